/*
 * Called once a LoadingView dismissal animation has finished playing.
 */
package com.telbenex.launcher.theme;

public interface DismissCallback {
    void onFinished();
}

/*
 * Outcomes reported when AdLoader's loading view finishes dismissing: closed, failed, or ad ready.
 */
package com.telbenex.launcher.theme;

public interface AdCallback {
    void onCloseRequested();
    void onAdFailed();
    void onAdReady();
}

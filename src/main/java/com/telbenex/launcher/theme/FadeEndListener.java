/*
 * Forwards the end of LoadingView's outro animator set to the dismiss callback, skipping a null
 * callback. Cancelling a running animator also triggers onAnimationEnd in Android, so the callback
 * runs in that case too.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;

class FadeEndListener implements Animator.AnimatorListener {
    final LoadingView owner;
    final DismissCallback callback;

    FadeEndListener(LoadingView owner, DismissCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

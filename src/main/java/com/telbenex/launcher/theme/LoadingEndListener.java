/*
 * Ends a dismissal: when the 500 ms finish animator ends, it runs the dismiss callback and then
 * sets finished, which stops AnimationThread's redraw loop.
 */
package com.telbenex.launcher.theme;

import android.animation.Animator;

class LoadingEndListener implements Animator.AnimatorListener {
    final LoadingView owner;
    final DismissCallback callback;

    LoadingEndListener(LoadingView owner, DismissCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The callback runs before finished is set, so the render thread keeps requesting redraws
        // while the callback executes.
        if (callback != null) {
            callback.onFinished();
        }
        owner.finished = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

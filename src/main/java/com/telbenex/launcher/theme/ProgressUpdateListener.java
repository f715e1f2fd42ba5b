/*
 * Copies the startup animator's value, from 0 up to 0.8 over 2000 ms, into the view's progress for
 * drawFrame.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    ProgressUpdateListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.progress = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
    }
}

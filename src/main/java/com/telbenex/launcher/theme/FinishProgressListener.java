/*
 * Copies the finish animator's value, rising from 0.8 to 1.0, into the view's progress, which
 * drawFrame reads on the next redraw.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class FinishProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    FinishProgressListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.progress = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
    }
}

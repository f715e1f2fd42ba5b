/*
 * Fades the loading spinner while its animation runs by writing each frame's value into the alpha
 * of the owning LoadingView's spinner paint.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class SpinnerFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    SpinnerFadeListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Parsing the value's text accepts whatever boxed number type the animator supplies.
        float value = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
        // Maps 1.0 to 0.0 onto spinner alpha 255 to 0. For example, 0.5 gives Math.round(127.5) =
        // 128.
        owner.spinnerPaint.setAlpha(Math.round(value * 0xFF));
    }
}

/*
 * Maps the fade-in value, from 0 to 1, onto the alpha of fadePaint, which draws the top bitmap;
 * for example, 0.5 gives round(127.5) = 128.
 */
package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class TopBitmapFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    TopBitmapFadeListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
        owner.fadePaint.setAlpha(Math.round(value * 0xFF));
    }
}

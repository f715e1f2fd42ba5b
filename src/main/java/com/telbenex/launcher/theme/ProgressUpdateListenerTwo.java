package com.telbenex.launcher.theme;

import android.animation.ValueAnimator;

class ProgressUpdateListenerTwo implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView owner;

    ProgressUpdateListenerTwo(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Writes 0.8 to 1.0 into the same progress field that ProgressUpdateListener uses.
        owner.progress = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
    }
}

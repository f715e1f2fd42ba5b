/*
 * Background loop that advances the spinner angle by 3 degrees about every 10 ms and requests a
 * redraw, until the view's finished flag is set.
 */
package com.telbenex.launcher.theme;

class AnimationThread extends Thread {
    final LoadingView owner;

    AnimationThread(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!owner.finished) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            owner.nextAngle();
            owner.postInvalidate();
        }
    }
}

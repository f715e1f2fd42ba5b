/*
 * Fires after 2000 ms and sets timedOut so that canShowAd can act on ad A's state.
 */
package com.telbenex.launcher.theme;

class AdTimeoutTask implements Runnable {
    final AdLoader owner;

    AdTimeoutTask(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.timedOut = true;
        if (owner.canShowAd()) {
            owner.showAdWhenReady();
        }
    }
}

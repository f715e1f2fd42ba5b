/*
 * Runs 5000 ms after loading starts, but only if ad A has neither loaded nor failed by then. It
 * reports result "0" with the elapsed time, sets fallbackFired so that canShowAd dismisses as
 * skipped, and then detaches A's listener.
 */
package com.telbenex.launcher.theme;

class AdFallbackTask implements Runnable {
    final AdLoader owner;

    AdFallbackTask(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long endTime = System.currentTimeMillis();
        owner.reportAdReturn(AdLoader.TEMAI_APP_A_VALUE, owner.themeId, "0", "" + (endTime - owner.startTime));
        owner.fallbackFired = true;
        owner.canShowAd();
        owner.adA.setListener(null);
    }
}

/*
 * Reports ad B's load result, "2" on load or "1" on error, timed from startTimeB. Unlike ad A's
 * listener, it never changes the loader's flags or the loading view.
 */
package com.telbenex.launcher.theme;

import com.telbenex.launcher.theme.ads.AdListener;

class AdLoadListenerB implements AdListener {

    final AdLoader owner;

    /**
     * Result code set by tryShowAd just before B is shown and sent with each click report; it is
     * null until then.
     */
    private String result;

    AdLoadListenerB(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        long endTime = System.currentTimeMillis();
        // Ad B reports as TEMAI_APP_B_VALUE, and its load time is measured from startTimeB.
        owner.reportAdReturn(AdLoader.TEMAI_APP_B_VALUE, owner.themeId, "2", "" + (endTime - owner.startTimeB));
    }

    @Override
    public void onAdError() {
        long endTime = System.currentTimeMillis();
        owner.reportAdReturn(AdLoader.TEMAI_APP_B_VALUE, owner.themeId, "1", "" + (endTime - owner.startTimeB));
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClicked() {
        owner.reportAdClick(AdLoader.TEMAI_APP_B_VALUE, result, owner.themeId);
    }

    public void setResult(String result) {
        this.result = result;
    }
}

/*
 * Receives ad A's load events. Each outcome cancels the pending fallback, reports result "2" or
 * "1" with the time since startTime, and hands over to AdLoader.canShowAd, which decides whether
 * to show A now or dismiss the loading view.
 */
package com.telbenex.launcher.theme;

import com.telbenex.launcher.theme.ads.AdListener;

class AdLoadListenerA implements AdListener {
    final AdLoader owner;

    private String result;

    AdLoadListenerA(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        // Cancelling the fallback keeps it from reporting a second result and dismissing as
        // skipped.
        owner.handler.removeCallbacks(owner.fallbackTask);
        long endTime = System.currentTimeMillis();
        owner.reportAdReturn(AdLoader.TEMAI_APP_A_VALUE, owner.themeId, "2", "" + (endTime - owner.startTime));
        // Before the timeout canShowAd returns false, and AdTimeoutTask shows the ad later.
        if (owner.canShowAd()) {
            owner.showAdWhenReady();
        }
    }

    @Override
    public void onAdError() {
        owner.handler.removeCallbacks(owner.fallbackTask);
        long endTime = System.currentTimeMillis();
        owner.reportAdReturn(AdLoader.TEMAI_APP_A_VALUE, owner.themeId, "1", "" + (endTime - owner.startTime));
        // Once timedOut is set, canShowAd sees failedA and dismisses with AdDismissListener;
        // before that, AdTimeoutTask's call picks it up.
        owner.failedA = true;
        owner.canShowAd();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClicked() {
        owner.reportAdClick(AdLoader.TEMAI_APP_A_VALUE, result, owner.themeId);
    }

    public void setResult(String result) {
        this.result = result;
    }
}

/*
 * Runs after the loading view's finish animation once ad A is ready. It notifies onAdReady, clears
 * loading so tryShowAd can move on to ad B, reports the show with A's result code, and shows A.
 */
package com.telbenex.launcher.theme;

class AdReadyListener implements DismissCallback {
    final AdLoader owner;

    AdReadyListener(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        if (owner.callback != null) {
            owner.callback.onAdReady();
        }
        owner.loading = false;
        String result = owner.toResultCode(owner.adA.getType());
        if (owner.loadListenerA != null) {
            owner.loadListenerA.setResult(result);
        }
        owner.reportAdShow(result, AdLoader.TEMAI_APP_A_VALUE, owner.themeId);
        owner.adA.show();
        // shownA stops canShowAd from returning true again, so ad A is shown once.
        owner.shownA = true;
    }
}

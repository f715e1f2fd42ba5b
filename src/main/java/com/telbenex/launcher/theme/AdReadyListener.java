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
        owner.adReady = false;
        // The result is set before show() so a click on ad A reports its type.
        String result = owner.toResultCode(owner.adA.getType());
        if (owner.loadListenerA != null) {
            owner.loadListenerA.setResult(result);
        }
        owner.reportAdShow(result, "1", owner.themeId);
        owner.adA.show();
        // skipped stops canShowAd from returning true again, so ad A is shown once.
        owner.skipped = true;
    }
}

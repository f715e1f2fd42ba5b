package com.telbenex.launcher.theme;

class AdDismissListener implements DismissCallback {
    final AdLoader owner;

    AdDismissListener(AdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        if (owner.callback != null) {
            owner.callback.onCloseRequested();
        }
        // With loading cleared, tryShowAd falls through to ad B or returns false.
        owner.loading = false;
    }
}

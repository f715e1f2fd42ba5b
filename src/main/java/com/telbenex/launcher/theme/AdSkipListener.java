/*
 * Dismiss callback used when the fallback fired with no ad: it notifies onAdFailed and clears
 * loading.
 */
package com.telbenex.launcher.theme;

class AdSkipListener implements DismissCallback {

    final AdLoader owner;

    AdSkipListener(AdLoader owner) {

        this.owner = owner;
    }

    @Override
    public void onFinished() {
        if (owner.callback != null) {
            owner.callback.onAdFailed();
        }
        owner.loading = false;
    }
}

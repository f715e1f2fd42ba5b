package com.telbenex.launcher.theme.ads;

/**
 * Replies of an ad unit.
 */
public interface AdListener {
    void onAdLoaded();
    void onAdError();
    void onAdClosed();
    void onAdImpression();
    void onAdClicked();
}

package com.telbenex.launcher.theme.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's ad unit; no network is reached. A load answers "loaded" a second
 * later on the main looper, as a network would, and show() reports an impression.
 */
public class AdSource {

    private static final long LOAD_DELAY_MS = 1000;

    private static final String TYPE = "stub";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdListener listener;

    private boolean ready;

    public AdSource(Context context, String placementId) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, LOAD_DELAY_MS);
    }

    public boolean isReady() {
        return ready;
    }

    public String getType() {
        return TYPE;
    }

    public void show() {
        ready = false;
        if (listener != null) {
            listener.onAdImpression();
        }
    }
}

package com.appsflyer;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the tracking SDK under the names AppsFlyerInit calls: it keeps the values it is
 * handed and logs them when tracking starts (tag AppsFlyer); nothing is sent.
 */
public class h {

    private static final h INSTANCE = new h();

    private boolean option;

    private String trackingValue;

    public static h ᵎˈ() {
        return INSTANCE;
    }

    public void ﹳˊ(boolean option) {
        this.option = option;
    }

    public void ʼʻ(String trackingValue) {
        this.trackingValue = trackingValue;
    }

    public void ᵎˈ(Application application, String devKey) {
        Log.i("AppsFlyer", "start devKey=" + devKey + " option=" + option + " trackingValue=" + trackingValue);
    }
}

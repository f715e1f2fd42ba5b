/*
 * Application entry point: onCreate initialises the ad SDK with an app id, stores this object as
 * the static instance, and then initialises AppsFlyer. Because instance is assigned after initAds,
 * getInstance returns null until that point.
 */
package com.telbenex.launcher.theme;

import android.app.Application;

import com.cmcm.adsdk.CMAdManager;
import com.telbenex.apk.util.AppsFlyerInit;

public class ThemeApplication extends Application {

    private static ThemeApplication instance;

    public static ThemeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAds();
        instance = this;
        AppsFlyerInit.init(this);
    }

    public void initAds() {
        CMAdManager.applicationInit(getApplicationContext(), "YOUR_APP_ID", "");
    }
}

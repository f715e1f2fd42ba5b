/*
 * Starts the AppsFlyer SDK for the given Application. It turns off IMEI collection and, on KitKat
 * and later, supplies a tracking value from AppUtils as Android ID data. Only then does it start
 * tracking with the class's key, so both settings are in place when tracking begins.
 */
package com.telbenex.apk.util;

import android.app.Application;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.telbenex.launcher.cmbase.utils.AppUtils;

public class AppsFlyerInit {

    public static final String APPS_FLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void init(Application application) {

        AppsFlyerLib.getInstance().setCollectIMEI(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppsFlyerLib.getInstance().setAndroidIdData(AppUtils.getTrackingValue(application));
        }

        AppsFlyerLib.getInstance().startTracking(application, APPS_FLYER_KEY);

    }
}

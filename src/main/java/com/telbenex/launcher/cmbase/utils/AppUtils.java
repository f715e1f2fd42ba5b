/*
 * Supplies the device's Android ID, read from secure settings, as the value handed on for
 * tracking.
 */
package com.telbenex.launcher.cmbase.utils;

import android.content.Context;
import android.provider.Settings;

public class AppUtils {

    /** 交给统计SDK的值：设备的Android ID */
    public static String getTrackingValue(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

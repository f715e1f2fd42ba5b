/*
 * Resolves the app's distribution channel. A "channel" meta-data entry in the manifest takes
 * precedence over the value recorded by CmBaseSetup.init.
 */
package com.telbenex.launcher.cmbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CmUtils {

    /** CmBaseSetup.init记录的渠道号 */
    static String channelId;

    public static boolean hasChannel() {
        // False until CmBaseSetup.init has run, even when the manifest names a channel.
        return channelId != null;
    }

    /**
     * 渠道：manifest中application的meta-data "channel"，没有时为记录的渠道号
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            if (channel != null) {
                // Meta-data that is not a string, such as a number, is returned in its text form.
                return String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Null when there is no manifest entry and init has not run.
        return channelId;
    }
}

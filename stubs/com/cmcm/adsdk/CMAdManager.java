package com.cmcm.adsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's start: it only logs the call (tag CMAdManager).
 */
public class CMAdManager {

    public static void applicationInit(Context context, String appId, String channel) {
        Log.i("CMAdManager", "applicationInit appId=" + appId + " channel=" + channel);
    }
}

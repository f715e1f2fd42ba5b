/*
 * Copies the build's channel constant into CmUtils; call it before reading a channel from there.
 */
package com.telbenex.launcher.cmbase.utils;

import com.telbenex.theme.config.AppConstants;

public class CmBaseSetup {

    /** 记录本应用的渠道号 */
    public static void init() {
        CmUtils.channelId = AppConstants.CHANNEL_ID;
    }
}

/*
 * Recomputes the launcher status on each broadcast and passes it to the detail view, which may
 * then apply the theme automatically.
 */
package com.telbenex.launcher.theme.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装与卸载时刷新启动器状态
 */
class PackageReceiver extends BroadcastReceiver {
    final ThemeBaseActivity owner;

    PackageReceiver(ThemeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.mThemeDetail.setLauncherStatus(owner.getThemeStatus());
    }
}

/*
 * Tracks the bound theme-manager service for ThemeBaseActivity, keeping owner.mActionService set
 * while connected and null after a disconnect. An apply requested before the connection exists is
 * remembered and starts once the service connects.
 */
package com.telbenex.launcher.theme.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telbenex.launcher.theme.service.ManagerBinder;

class ManagerServiceConnection implements ServiceConnection {
    final ThemeBaseActivity owner;
    /** 连接后开始应用主题 */
    private boolean applyOnConnected;

    ManagerServiceConnection(ThemeBaseActivity owner) {
        this.owner = owner;
    }

    void setApplyOnConnected() {
        applyOnConnected = true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.mActionService = ManagerBinder.Stub.asInterface(service);
        if (applyOnConnected) {
            // Cleared before beginApplyTheme so a later reconnect does not apply the theme again.
            applyOnConnected = false;
            owner.beginApplyTheme();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.mActionService = null;
    }
}

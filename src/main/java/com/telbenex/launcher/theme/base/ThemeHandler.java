/*
 * Bound to the main looper whichever thread creates it, so messages sent from the Timer and
 * download threads are handled on the UI thread, where dialogs and toasts can be used.
 */
package com.telbenex.launcher.theme.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 主线程Handler，执行其他线程交来的工作
 */
class ThemeHandler extends Handler {
    /** 应用主题超时 */
    static final int MSG_TIMEOUT = 1;
    /** 启动器安装包已下载 */
    static final int MSG_INSTALL = 2;

    final ThemeBaseActivity owner;

    ThemeHandler(ThemeBaseActivity owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            owner.dismissProgressDialog();
            Toast.makeText(owner, R.string.theme_apply_failed, Toast.LENGTH_SHORT).show();
        } else if (msg.what == MSG_INSTALL) {
            // When install returns false, nothing more is done.
            ThemeInstaller.install(owner);
        }
    }
}

/*
 * Turns a back press on the quit dialog into leaving the app, in this order: stats report,
 * dismiss, return to the launcher, finish.
 */
package com.telbenex.launcher.theme.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 退出对话框中的返回键：统计、关闭对话框、返回启动器并结束
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final ThemeBaseActivity owner;

    BackKeyListener(ThemeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys fall through to the dialog's normal key handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting on key-up only runs the exit once per press. Returning true for the key-down as
        // well keeps the dialog's own back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            owner.reportBackClick(owner.isThemeInstalled() ? "1" : "2", "2");
            dialog.dismiss();
            owner.returnToLauncher();
            owner.finish();
        }
        return true;
    }
}

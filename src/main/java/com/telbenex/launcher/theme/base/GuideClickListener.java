/*
 * Handles the guide dialog's button by dismissing the dialog first and only then calling the
 * owner's market action.
 */
package com.telbenex.launcher.theme.base;

import android.view.View;

import com.telbenex.launcher.theme.base.view.GuideDialog;

/**
 * 引导对话框按钮：关闭对话框并打开应用商店
 */
class GuideClickListener implements View.OnClickListener {
    final ThemeBaseActivity owner;
    final GuideDialog dialog;

    GuideClickListener(ThemeBaseActivity owner, boolean notInstalled, GuideDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.onMarketButtonClick();
    }
}

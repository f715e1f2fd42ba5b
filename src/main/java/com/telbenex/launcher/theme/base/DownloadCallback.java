/*
 * Completes an apply-theme request on the UI thread. It stops the timeout timer and hides the
 * progress dialog, then opens the launcher on success or shows a failure toast.
 */
package com.telbenex.launcher.theme.base;

import android.widget.Toast;

import com.telbenex.theme.config.ResultCallback;

class DownloadCallback implements ResultCallback {
    final ThemeBaseActivity owner;

    DownloadCallback(ThemeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, String returnData, String[] params) {
        // Cancelling first keeps the timeout from also firing and showing a second failure toast.
        owner.mTimer.cancel();
        owner.dismissProgressDialog();
        if (success) {
            owner.goToLauncher();
        } else {
            Toast.makeText(owner, R.string.theme_apply_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

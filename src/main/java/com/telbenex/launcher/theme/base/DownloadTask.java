/*
 * Makes the remote applyTheme call on a background thread and passes the boolean result to the
 * callback from onPostExecute on the UI thread. owner.mActionService must be connected before
 * execute is called.
 */
package com.telbenex.launcher.theme.base;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.telbenex.theme.config.ResultCallback;

/**
 * 在后台线程请求启动器主题服务应用主题，结果在UI线程交给回调
 */
class DownloadTask extends AsyncTask<Void, Void, Boolean> {
    final ThemeBaseActivity owner;
    final String themeKey;
    final ResultCallback callback;

    DownloadTask(ThemeBaseActivity owner, String themeKey, ResultCallback callback) {
        this.owner = owner;
        this.themeKey = themeKey;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // mActionService is set by ManagerServiceConnection and becomes null after the service
            // disconnects.
            return owner.mActionService.applyTheme(themeKey);
        } catch (RemoteException e) {
            // A binder failure counts as a failed apply, and the callback still runs.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // returnData and params are always null from this task.
        callback.onResult(success, null, null);
    }
}

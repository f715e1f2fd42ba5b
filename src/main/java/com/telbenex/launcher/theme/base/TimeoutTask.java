/*
 * Runs on the Timer's thread and forwards the timeout to the main-thread handler, which shows the
 * failure.
 */
package com.telbenex.launcher.theme.base;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final ThemeBaseActivity owner;

    TimeoutTask(ThemeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mHandler.sendEmptyMessage(ThemeHandler.MSG_TIMEOUT);
    }
}

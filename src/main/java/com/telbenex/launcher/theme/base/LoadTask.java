/*
 * Downloads the launcher package into the APK folder. Unless cancel was called in the meantime, it
 * then tells the UI-thread handler to start installation.
 */
package com.telbenex.launcher.theme.base;

import com.telbenex.apk.util.ApkStorage;

import java.io.File;

/**
 * 下载启动器安装包，完成后交由UI线程安装
 */
class LoadTask implements Runnable {
    final ThemeBaseActivity owner;
    final String url;
    /**
     * volatile, so a cancel made on another thread is seen by the thread that runs run.
     */
    private volatile boolean cancelled;

    LoadTask(ThemeBaseActivity owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        File dir = ApkStorage.getApkDir(owner, ApkStorage.getDownloadDirName());
        boolean loaded = ThemeBaseActivity.downloadFile(url, new File(dir, ApkStorage.getApkFileName()));
        // cancel does not stop a download that is in progress; it only skips the install step. A
        // failed download sends nothing.
        if (loaded && !cancelled) {
            owner.mHandler.sendEmptyMessage(ThemeHandler.MSG_INSTALL);
        }
    }
}

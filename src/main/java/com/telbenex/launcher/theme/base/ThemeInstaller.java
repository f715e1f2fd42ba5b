/*
 * Finds the package that LoadTask downloaded, in the same folder and under the same file name, and
 * hands it to the system installer through a view intent.
 */
package com.telbenex.launcher.theme.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telbenex.apk.util.ApkStorage;

import java.io.File;

/**
 * 打开系统安装器安装下载好的启动器安装包
 */
public class ThemeInstaller {

    public static boolean install(Context context) {
        File apk = new File(ApkStorage.getApkDir(context, ApkStorage.getDownloadDirName()),
                ApkStorage.getApkFileName());
        if (!apk.exists()) {
            // Returns false, without starting anything, when no package has been downloaded.
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because context may not be an activity, and a non-activity context can only start
        // an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Returns false when no app handles the package type.
            return false;
        }
        return true;
    }
}

/*
 * Looks up this app's resources by name and returns the app's external preview folder.
 */
package com.telbenex.apk.util;

import android.content.Context;

import java.io.File;

public class ThemeUtil {

    /** 本应用中该名称与类型的资源id，没有时为0 */
    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 预览图目录，按需创建 */
    public static File getPreviewDir(Context context) {
        // Can return null when shared storage is not available.
        return context.getExternalFilesDir("preview");
    }
}

/*
 * Finds or creates a directory for downloaded APK files, checks whether the fixed-name APK is
 * already there, and keeps a random session id. getApkDir picks a base path by trying the primary
 * storage volume, then the secondary one, then an app-private directory, and appends a fixed
 * subfolder plus the caller's directory name. On API 14 and later, the volume list and each
 * volume's state come from StorageManager through Reflect.invoke by method name. Below that, the
 * single external storage directory and its state are used. The session id is shared static state
 * and stays null until resetSessionId runs.
 */
package com.telbenex.apk.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class ApkStorage {

    private static final String DOWNLOAD_DIR_NAME = "DownloadedApk";

    private static final String APK_NAME = "launcher.apk";

    /**
     * Null until resetSessionId is first called, so getSessionId returns null before that.
     */
    private static UUID sessionId;

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDownloadDirName() {
        return DOWNLOAD_DIR_NAME;
    }

    /**
     * get the APKs download folder, creates it as needed.
     */
    public static File getApkDir(Context context, String dirName) {
        if (context == null) {
            return null;
        }

        // Fallback order: if volume 0 is not mounted but volume 1 is, the primary lookup gives
        // null and path becomes volume 1's path.
        String path = getPrimaryStoragePath(context);
        if (TextUtils.isEmpty(path)) {
            path = getSecondaryStoragePath(context);
        }
        if (TextUtils.isEmpty(path)) {
            // getDir makes a private directory named dirName, and the fixed subfolder and dirName
            // are then appended below it again.
            path = context.getDir(dirName, Context.MODE_PRIVATE).getAbsolutePath();
        }

        if (!TextUtils.isEmpty(path)) {
            File file = new File(path + "/" + "CMLauncher" + "/" + dirName);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The mkdirs result is not checked; an existence test decides instead, so a directory
            // that could not be made yields null.
            return file.exists() ? file : null;
        }
        return null;
    }

    /**
     * get session ID
     */
    public static String getSessionId() {
        return sessionId != null ? sessionId.toString() : null;
    }

    public static String getSecondaryStoragePath(Context context) {
        String secondaryStoragePath = null;
        // Below API 14 this returns the same external storage directory as getPrimaryStoragePath.
        if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            StorageManager storageManager = (StorageManager)
                    context.getSystemService(Context.STORAGE_SERVICE);
            String[] volumePaths = (String[]) Reflect.invoke("getVolumePaths", storageManager,
                    String[].class, null, null);
            // Needs at least two volumes; the second entry is taken as secondary storage.
            if (volumePaths != null && volumePaths.length >= 2
                    && isStorageMounted(context, volumePaths[1])) {
                secondaryStoragePath = volumePaths[1];
            }
        } else {
            secondaryStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return secondaryStoragePath;
    }

    public static String getPrimaryStoragePath(Context context) {
        String primaryStoragePath = null;
        if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            StorageManager storageManager = (StorageManager)
                    context.getSystemService(Context.STORAGE_SERVICE);
            String[] volumePaths = (String[]) Reflect.invoke("getVolumePaths", storageManager,
                    String[].class, null, null);
            if (volumePaths != null && volumePaths.length >= 1
                    && isStorageMounted(context, volumePaths[0])) {
                primaryStoragePath = volumePaths[0];
            }
        } else {
            primaryStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return primaryStoragePath;
    }

    /**
     * create new session ID
     */
    public static void resetSessionId() {
        // Each call replaces the previous id with a new random UUID.
        sessionId = UUID.randomUUID();
    }

    /**
     * @return true if the apk exists in the download folder
     */
    public static boolean isApkDownloaded(Context context, String dirName) {
        // If getApkDir returns null, the File is built from the bare file name alone, as the
        // File(File, String) constructor does with a null parent.
        File downloadedApkFolder = getApkDir(context, dirName);
        String filename = getApkFileName();
        return new File(downloadedApkFolder, filename).exists();
    }

    public static String getApkFileName() {
        return APK_NAME;
    }

    public static boolean isStorageMounted(Context context, String path) {
        boolean mounted = false;
        if (path == null) {
            return false;
        }

        // On API 14 and later the state of this specific path is compared with MEDIA_MOUNTED;
        // older versions ignore path and check the one external storage state.
        if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            StorageManager storageManager = (StorageManager)
                    context.getSystemService(Context.STORAGE_SERVICE);
            try {
                String state = (String) Reflect.invoke("getVolumeState", storageManager,
                        String.class, new Class[]{String.class},
                        new Object[]{path});
                mounted = Environment.MEDIA_MOUNTED.equals(state);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the state lookup reports the path as not
                // mounted.
                return mounted;
            }
        } else {
            mounted = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        }
        return mounted;
    }
}

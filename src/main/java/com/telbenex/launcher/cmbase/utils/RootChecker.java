/*
 * Looks for a named executable in a fixed list of system binary directories, mainly to tell
 * whether su is present; a single shared instance is created on first use.
 */
package com.telbenex.launcher.cmbase.utils;

import java.io.File;

public class RootChecker {

    private static final String[] searchPaths = {
        "/system/sbin/",
        "/system/xbin/",
        "/system/bin/",
    };

    private static RootChecker instance = null;

    public static RootChecker getInstance() {
        if(instance == null) {
            instance = new RootChecker();
        }
        return instance;
    }

    public boolean isSuAvailable() {
        return null != findBinary("su");
    }

    /**
     * Returns the first existing candidate in array order, so su present in both /system/xbin/ and
     * /system/bin/ yields /system/xbin/su; returns null if none exists.
     */
    public String findBinary(String name) {
        // names that already contain a path are returned unchanged
        if (name.indexOf('/') == -1) {
            for (int i = 0; i < searchPaths.length; i++) {
                try {
                    String path = searchPaths[i] + name;
                    File file = new File(path);
                    if (file.exists()) {
                        return path;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            return null;
        }
        return name;
    }
}

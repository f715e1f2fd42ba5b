package com.telbenex.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telbenex.launcher.theme.service.ManagerBinder;

/**
 * Stand-in for the launcher app's theme service (package com.telbenex.launcher, action
 * android.service.theme.ManagerService): it records the key it is asked to apply as the
 * launcher's current theme and answers true.
 */
public class ThemeManagerService extends Service {

    private static String currentTheme;

    public static String getCurrentTheme() {
        return currentTheme;
    }

    private final ManagerBinder.Stub binder = new ManagerBinder.Stub() {
        @Override
        public boolean applyTheme(String themeKey) {
            currentTheme = themeKey;
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

package com.telbenex.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.telbenex.launcher.ThemeManagerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for tests and the README example: the launcher and the app's start. */
public final class LauncherHost {

    public static final String LAUNCHER = "com.telbenex.launcher";

    public static final ComponentName SERVICE =
            new ComponentName(LAUNCHER, ThemeManagerService.class.getName());

    /** Installs the launcher stand-in from stubs/ as com.telbenex.launcher with its theme service. */
    public static void installLauncher(int versionCode) {
        installLauncher(versionCode, Robolectric.setupService(ThemeManagerService.class).onBind(null));
    }

    public static void installLauncher(int versionCode, IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = LAUNCHER;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LAUNCHER;
        pm.installPackage(info);
        pm.addServiceIfNotPresent(SERVICE);
        pm.addIntentFilterForService(SERVICE, new IntentFilter("android.service.theme.ManagerService"));
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);
    }

    /** Launches the start activity from the manifest's launcher intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static ActivityController<ThemeActivity> start(Intent extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Class<ThemeActivity> type = (Class<ThemeActivity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(type, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Lets ad A load and show, then uses up ad B with one back press, as a user would. */
    public static void passAds(ThemeActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
    }

    /** Runs the main looper until the condition holds, for work handed over by other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in 5 s");
        }
    }

    public static String buttonText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.theme_controll)).getText().toString();
    }
}

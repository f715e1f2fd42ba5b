/*
 * Robolectric tests that click the theme screen's launcher button (R.id.theme_controll) in
 * different device states and check where the click leads. It can lead to an ACTION_VIEW intent
 * for the com.android.vending package, to a download of a channel-specific APK followed by an
 * install intent, to a direct install of an APK already on disk, or to an ApplyDialog. Each path
 * is also checked by an exact "ThemeStats" log line whose click= value differs from path to path.
 * The two install tests call installPackageInstaller before building the activity, and the install
 * intent is checked against the APK path from ApkStorage.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cm.config.CmConfig;
import com.sun.net.httpserver.HttpServer;
import com.telbenex.apk.util.ApkStorage;
import com.telbenex.launcher.theme.LauncherHost;
import com.telbenex.launcher.theme.R;
import com.telbenex.launcher.theme.ThemeActivity;
import com.telbenex.launcher.theme.base.view.ApplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * Shared by the install intent check and the installer's intent filter; with
     * checkActivities(true), an intent whose type does not match this filter cannot be started.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /** Records the launcher APK URL and downloads from the test's local server instead. */
    public static class LocalDownloadActivity extends ThemeActivity {
        /**
         * Static because Robolectric.buildActivity creates the instance, so the URL must be set
         * before the activity is built.
         */
        static String localUrl;
        /**
         * One entry per startLoading call; an empty list means no download was started.
         */
        final List<String> urls = new ArrayList<>();

        @Override
        public void startLoading(String url) {
            urls.add(url);
            super.startLoading(localUrl);
        }
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("ThemeStats").stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** A device with the system's package installer and no store app. */
    private static void installPackageInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType(APK_MIME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        shadowOf(app).checkActivities(true);
    }

    /**
     * The tests delete this file to force a download, or write it to force a direct install.
     */
    private static File apkFile() {
        return new File(ApkStorage.getApkDir(RuntimeEnvironment.getApplication(),
                ApkStorage.getDownloadDirName()), ApkStorage.getApkFileName());
    }

    private static void assertInstallerOpened(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be checked only once.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(APK_MIME, install.getType());
        assertEquals(apkFile().getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void missingOrOldLauncherOpensTheStore() throws Exception {
        Activity activity = LauncherHost.start(null).get();
        activity.findViewById(R.id.theme_controll).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // %3D is an encoded "=", so the referrer reads utm_source=launcher_theme.
        assertTrue(store.getDataString().endsWith("id=com.telbenex.launcher&referrer=utm_source%3Dlauncher_theme"));
        // With no launcher installed, the store path logs click=8.
        assertTrue(logged("beautify_theme_detail click=8 inlet=2 context=1"));

        // The store is still opened after installLauncher(100), but the log shows click=6.
        LauncherHost.installLauncher(100);
        activity = LauncherHost.start(null).get();
        activity.findViewById(R.id.theme_controll).performClick();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        assertTrue(logged("beautify_theme_detail click=6 inlet=2 context=1"));
    }

    @Test
    public void withoutAStoreTheChannelsLauncherIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "launcher apk".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back to build localUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/launcher.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        LocalDownloadActivity.localUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/launcher.apk";
        installPackageInstaller();
        // Each row holds a channel meta-data value (null for none) and the one URL the screen is
        // expected to pass to startLoading for it.
        String[][] channels = {
                {null, "https://downloads.launcher.example/launcher/apk/launcher-10033.apk"},
                {"ibd_apk_opera", "https://downloads.launcher.example/launcher/apk/launcher-10034_opera.apk"},
                {"ibd_apk_samsung", "https://downloads.launcher.example/launcher/apk/launcher-10035_samsung.apk"},
        };
        try {
            for (String[] channel : channels) {
                Application app = RuntimeEnvironment.getApplication();
                Bundle metaData = new Bundle();
                metaData.putString("channel", channel[0]);
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                        .applicationInfo.metaData = channel[0] == null ? null : metaData;
                // Deleting the file left by the previous iteration keeps each channel on the
                // download path instead of the direct install path.
                apkFile().delete();
                LocalDownloadActivity activity = Robolectric.buildActivity(LocalDownloadActivity.class).setup().get();
                activity.findViewById(R.id.theme_controll).performClick();
                // List.of with one element asserts exactly one startLoading call, with the
                // expected URL.
                assertEquals(List.of(channel[1]), activity.urls);
                assertTrue(logged("beautify_theme_detail click=11 inlet=2 context=1"));
                // The download finishes off the click's call stack, so this polls until an
                // activity start is queued; peek leaves it in place for assertInstallerOpened.
                LauncherHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                assertInstallerOpened(activity);
                assertEquals("launcher apk", new String(Files.readAllBytes(apkFile().toPath()), StandardCharsets.UTF_8));
            }
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above failed.
            server.stop(0);
        }
    }

    @Test
    public void aDownloadedApkIsInstalledWithoutADownload() throws Exception {
        installPackageInstaller();
        // A one-byte file is enough: the click installs it directly, records no URL and logs
        // click=12.
        Files.write(apkFile().toPath(), new byte[] {1});
        LocalDownloadActivity activity = Robolectric.buildActivity(LocalDownloadActivity.class).setup().get();
        activity.findViewById(R.id.theme_controll).performClick();
        assertTrue(activity.urls.isEmpty());
        assertInstallerOpened(activity);
        assertTrue(logged("beautify_theme_detail click=12 inlet=2 context=1"));
    }

    @Test
    public void bigThemePromptShowsOnceAndItsButtonOpensTheStore() throws Exception {
        // At 20000 the button reads "Update the launcher", yet this click shows the ApplyDialog
        // prompt.
        LauncherHost.installLauncher(20000);
        Activity activity = LauncherHost.start(null).get();
        activity.findViewById(R.id.theme_controll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApplyDialog && dialog.isShowing());
        // The prompt's config flag is off once it has shown, which is why the second click below
        // gets no ApplyDialog.
        assertFalse(CmConfig.getInstance(activity).isBigThemePromptEnabled());

        // Takes the first child of the dialog's content view; that view's second child is the
        // button that opens the store.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());

        activity.findViewById(R.id.theme_controll).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ApplyDialog);
        ThemeBaseActivity applying = (ThemeBaseActivity) activity;
        // Polls until mProgressDialog is cleared, so the apply started by the second click
        // finishes before the test ends.
        LauncherHost.waitFor(() -> applying.mProgressDialog == null);
    }
}

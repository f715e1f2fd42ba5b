/*
 * Tests the ad flow of ThemeActivity under Robolectric. Frames are paused, and time is advanced in
 * 17 ms steps, so the loading view's animation only moves with the test clock. RecordingCallback
 * sits between the ad loader and the activity: it logs which callback ended the loading view and
 * then forwards it. Outcomes are read from the callback list, from whether the loading view is
 * still attached, and from counts of ThemeStats log lines.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerProperties;
import com.telbenex.launcher.theme.ads.AdSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Records which AdCallback call ended the loading view, then lets the activity handle it. */
    static class RecordingCallback implements AdCallback {
        final ThemeActivity activity;
        final List<String> calls = new ArrayList<>();

        RecordingCallback(ThemeActivity activity) {
            this.activity = activity;
            // Replacing the loader's callback puts this recorder in front of the activity; each
            // method below still forwards, so the activity reacts as usual.
            activity.mAdLoader.setCallback(this);
        }

        @Override
        public void onCloseRequested() {
            calls.add("onCloseRequested");
            activity.onCloseRequested();
        }

        @Override
        public void onAdFailed() {
            calls.add("onAdFailed");
            activity.onAdFailed();
        }

        @Override
        public void onAdReady() {
            calls.add("onAdReady");
            activity.onAdReady();
        }
    }

    /** Frames follow the test's clock, so the loading view's animation cannot run time forward. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static long statsCount(String prefix) {
        // Counts ThemeStats log messages that start with the prefix, so a test can assert that a
        // stat was logged exactly once.
        return ShadowLog.getLogsForTag("ThemeStats").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    /** Runs the clock forward frame by frame, so animations see each frame. */
    private static void idleSeconds(int seconds) {
        // 60 steps of 17 ms make 1.02 s per requested second, e.g. idleSeconds(4) runs 4080 ms.
        for (int frame = 0; frame < seconds * 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Ad A's network gives no answer: its pending reply is dropped and a unit that never loads takes its place. */
    private static void silenceAdA(AdLoader loader) {
        // The old source's listener is cleared first, so any reply it still has pending can't
        // reach the loader.
        loader.adA.setListener(null);
        loader.adA = new AdSource(RuntimeEnvironment.getApplication(), "silent");
        loader.adA.setListener(loader.loadListenerA);
    }

    @Test
    public void applicationStartReachesTheAdAndTrackingSdks() {
        Application app = RuntimeEnvironment.getApplication();
        // The log is cleared so that the first CMAdManager line comes from the onCreate call
        // below.
        ShadowLog.clear();
        app.onCreate();
        assertSame(app, ThemeApplication.getInstance());
        assertEquals("applicationInit appId=YOUR_APP_ID channel=",
                ShadowLog.getLogsForTag("CMAdManager").get(0).msg);
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        // The tracking SDK is configured not to collect the IMEI.
        assertEquals("false", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.COLLECT_IMEI));
    }

    @Test
    public void loadedAdAIsShownOnceThroughOnAdReady() throws Exception {
        ThemeActivity activity = LauncherHost.start(null).get();
        RecordingCallback callback = new RecordingCallback(activity);
        // Ten seconds gives ad A time to load and be shown.
        idleSeconds(10);
        assertEquals(List.of("onAdReady"), callback.calls);
        // A null parent means the loading view was detached once the ad was shown.
        assertNull(activity.mAdLoader.getView().getParent());
        // Exactly one show stat for value=1, so ad A is shown only once.
        assertEquals(1, statsCount("beautify_theme_adSDK_showAD class=0 value=1 themeid=launcher_theme"));
    }

    @Test
    public void failedAdAClosesThroughOnCloseRequested() throws Exception {
        ThemeActivity activity = LauncherHost.start(null).get();
        RecordingCallback callback = new RecordingCallback(activity);
        silenceAdA(activity.mAdLoader);
        // An error is simulated straight through the loader's listener for ad A.
        activity.mAdLoader.loadListenerA.onAdError();
        idleSeconds(10);
        // A load error ends the view through onCloseRequested, not onAdFailed.
        assertEquals(List.of("onCloseRequested"), callback.calls);
        assertNull(activity.mAdLoader.getView().getParent());
    }

    @Test
    public void noAnswerWithinFiveSecondsFailsThroughOnAdFailed() throws Exception {
        ThemeActivity activity = LauncherHost.start(null).get();
        RecordingCallback callback = new RecordingCallback(activity);
        silenceAdA(activity.mAdLoader);
        // 4 steps of 1.02 s give 4080 ms, still inside the five-second wait, so no callback may
        // have run yet.
        idleSeconds(4);
        assertTrue(callback.calls.isEmpty());
        // Another 6120 ms brings the total to 10.2 s, past the timeout, which must then fire
        // onAdFailed once.
        idleSeconds(6);
        assertEquals(List.of("onAdFailed"), callback.calls);
        assertNull(activity.mAdLoader.getView().getParent());
        // The timeout logs a ReturnAD stat with result=0.
        assertEquals(1, statsCount("beautify_theme_adSDK_ReturnAD value=1 themeid=launcher_theme result=0 "));
    }

    @Test
    public void closingTheScreenWhileLoadingStopsTheRenderThread() throws Exception {
        ActivityController<ThemeActivity> controller = LauncherHost.start(null);
        LoadingView view = (LoadingView) controller.get().mAdLoader.getView();
        idleSeconds(1);
        // Destroying the activity while the loading view still animates must end its render
        // thread.
        controller.pause().stop().destroy();
        // Waits up to one second for the render thread to finish, then requires that it has
        // exited.
        view.renderThread.join(1000);
        assertFalse(view.renderThread.isAlive());
    }

    @Test
    public void backShowsAdBOnceAfterTheLoadingView() throws Exception {
        ThemeActivity activity = LauncherHost.start(null).get();
        // The first tryShowAd reports true.
        assertTrue(activity.mAdLoader.tryShowAd());
        idleSeconds(3);
        // With ad B shown, back must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, statsCount("beautify_theme_adSDK_showAD class=0 value=2 themeid=launcher_theme"));
        assertEquals(1, statsCount("beautify_theme_back_click cminstalled=2 click=2"));
        // Ad B can be shown only once: a second try returns false and logs no further show stat.
        assertFalse(activity.mAdLoader.tryShowAd());
        assertEquals(1, statsCount("beautify_theme_adSDK_showAD class=0 value=2"));
    }

    @Test
    public void resultCodesFollowTheAdType() throws Exception {
        AdLoader loader = LauncherHost.start(null).get().mAdLoader;
        // The ad type string sets the result code: "fbi_native" gives 1, "cmi_banner" gives 2, and
        // null gives 0.
        assertEquals("1", loader.toResultCode("fbi_native"));
        assertEquals("2", loader.toResultCode("cmi_banner"));
        assertEquals("0", loader.toResultCode(null));
    }
}

/*
 * Tests applying a theme through the launcher's bound theme service. A click on the apply button
 * shows a progress dialog and calls the service. The result returns from another thread, so the
 * tests poll the main looper for the dialog to clear or for an activity to start. Success leaves
 * this package as the service's current theme and starts the launcher's home screen. A false
 * answer or a timeout shows the apply_failed toast and keeps the screen open.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbenex.launcher.ThemeManagerService;
import com.telbenex.launcher.theme.LauncherHost;
import com.telbenex.launcher.theme.R;
import com.telbenex.launcher.theme.service.ManagerBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {

    /**
     * Shared success check: the dialog is gone, the service holds this package as its theme, and a
     * home intent aimed at the launcher package was started.
     */
    private static void assertAppliedAndHome(ThemeBaseActivity activity) throws Exception {
        // The apply answer comes back from another thread, so the test waits until an activity
        // start is recorded.
        LauncherHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(null, activity.mProgressDialog);
        assertEquals(activity.getPackageName(), ThemeManagerService.getCurrentTheme());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LauncherHost.LAUNCHER, home.getPackage());
    }

    @Test
    public void applyReachesTheBoundServiceAndGoesHome() throws Exception {
        // The launcher is installed before start, so the service can already be bound when the
        // button is clicked.
        LauncherHost.installLauncher(60000);
        ThemeBaseActivity activity = LauncherHost.start(null).get();
        activity.findViewById(R.id.theme_controll).performClick();
        assertTrue(activity.mProgressDialog.isShowing());
        assertAppliedAndHome(activity);
    }

    @Test
    public void applyBindsFirstWhenTheServiceIsNotConnected() throws Exception {
        ThemeBaseActivity activity = LauncherHost.start(null).get();
        // Here the launcher appears only after start, so the click has to bind the service before
        // it can apply.
        LauncherHost.installLauncher(60000);
        activity.findViewById(R.id.theme_controll).performClick();
        // No service connection exists right after the click; the apply only goes ahead once
        // binding completes.
        assertTrue(activity.mActionService == null);
        assertAppliedAndHome(activity);
    }

    @Test
    public void failedApplyKeepsTheScreenAndSaysSo() throws Exception {
        // A service that refuses every theme drives the failure path.
        LauncherHost.installLauncher(60000, new ManagerBinder.Stub() {
            @Override
            public boolean applyTheme(String themeKey) {
                return false;
            }
        });
        ThemeBaseActivity activity = LauncherHost.start(null).get();
        activity.findViewById(R.id.theme_controll).performClick();
        LauncherHost.waitFor(() -> activity.mProgressDialog == null);
        assertEquals(activity.getString(R.string.theme_apply_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // On failure no home intent is started and the activity stays open.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAnswerWithinTheTimeoutDismissesTheDialog() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // This service blocks until the latch opens, so the apply call never answers by itself.
        LauncherHost.installLauncher(60000, new ManagerBinder.Stub() {
            @Override
            public boolean applyTheme(String themeKey) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                }
                return true;
            }
        });
        ThemeBaseActivity activity = LauncherHost.start(null).get();
        activity.findViewById(R.id.theme_controll).performClick();
        // The real timer is cancelled and the timeout task is run directly, so the test controls
        // when the timeout happens.
        activity.mTimer.cancel();
        new TimeoutTask(activity).run();
        LauncherHost.waitFor(() -> activity.mProgressDialog == null);
        assertEquals(activity.getString(R.string.theme_apply_failed), ShadowToast.getTextOfLatestToast());
        // Opening the latch lets the blocked binder call return, so its thread does not stay stuck
        // after the test.
        answer.countDown();
    }
}

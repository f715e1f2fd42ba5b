/*
 * Robolectric tests of the theme screen, mostly started through LauncherHost. They cover the
 * button text for each launcher install state, thumbnail previews and how they close, a
 * package-added broadcast that switches the button to "Apply" and applies the theme, and the first
 * and later open events. The last test checks that the screen finishes when it has no theme list.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telbenex.launcher.ThemeManagerService;
import com.telbenex.launcher.theme.LauncherHost;
import com.telbenex.launcher.theme.R;
import com.telbenex.launcher.theme.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    @Test
    public void buttonWordsFollowTheLauncherState() throws Exception {
        // No launcher reads "Get", 100 and 20000 read "Update", and 60000 reads "Apply", so the
        // switch to "Apply" falls above 20000 and at or below 60000.
        assertEquals("Get the launcher", LauncherHost.buttonText(LauncherHost.start(null).get()));
        LauncherHost.installLauncher(100);
        assertEquals("Update the launcher", LauncherHost.buttonText(LauncherHost.start(null).get()));
        LauncherHost.installLauncher(20000);
        assertEquals("Update the launcher", LauncherHost.buttonText(LauncherHost.start(null).get()));
        LauncherHost.installLauncher(60000);
        assertEquals("Apply", LauncherHost.buttonText(LauncherHost.start(null).get()));
    }

    @Test
    public void thumbnailOpensItsPreviewAndClickOrBackClosesIt() throws Exception {
        ThemeActivity activity = LauncherHost.start(null).get();
        ViewGroup thumbs = activity.findViewById(R.id.theme_thumbs);
        // Clicking thumbnail index 1 is expected to show R.drawable.launcher_preview2.
        assertEquals(3, thumbs.getChildCount());
        thumbs.getChildAt(1).performClick();
        assertTrue(activity.isPreviewShowing());
        ViewGroup container = activity.findViewById(R.id.container);
        // The preview is added as the last child of container, on top of the other views, and
        // theme_detail is hidden while it shows.
        View preview = container.getChildAt(container.getChildCount() - 1);
        assertEquals(R.drawable.launcher_preview2,
                shadowOf(((ImageView) preview).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.theme_detail).getVisibility());

        // A click on the preview closes it and makes theme_detail visible again.
        preview.performClick();
        assertFalse(activity.isPreviewShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_detail).getVisibility());

        LauncherHost.passAds(activity);
        thumbs.getChildAt(0).performClick();
        // Back while a preview shows closes only the preview and must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isPreviewShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launcherInstalledWhileOpenChangesTheButtonAndApplies() throws Exception {
        ThemeActivity activity = LauncherHost.start(null).get();
        LauncherHost.installLauncher(60000);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + LauncherHost.LAUNCHER)));
        // Idling the main looper delivers the broadcast before the button text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apply", LauncherHost.buttonText(activity));
        // Applying ends in ThemeManagerService's binder, which records the key; the test polls
        // until that key is this app's package name.
        LauncherHost.waitFor(() -> activity.getPackageName().equals(ThemeManagerService.getCurrentTheme()));
    }

    @Test
    public void openEventIsLoggedAsFirstThenLaterLaunch() throws Exception {
        LauncherHost.start(null);
        LauncherHost.start(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ThemeStats");
        // Two starts give one action=1 (first) line and one action=2 (later) line, both with
        // cmlinstalled=0 because no launcher is installed.
        long first = logs.stream().filter(l -> l.msg.startsWith("beautify_theme_open action=1 inlet=2 cmlinstalled=0")).count();
        long later = logs.stream().filter(l -> l.msg.startsWith("beautify_theme_open action=2 inlet=2 cmlinstalled=0")).count();
        assertEquals(1, first);
        assertEquals(1, later);
    }

    public static class EmptyThemeActivity extends ThemeActivity {
        @Override
        protected List loadThemeList() {
            return null;
        }
    }

    @Test
    public void screenFinishesWithoutAThemeList() {
        // Only create() runs, so the screen must already be finishing by the end of onCreate.
        assertTrue(Robolectric.buildActivity(EmptyThemeActivity.class).create().get().isFinishing());
    }
}

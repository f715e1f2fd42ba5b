/*
 * Tests the back button on the theme screen after the ads are used up. A first back shows
 * QuitDialog. Its negative button, a back key-up inside it, or a second back press leaves for the
 * launcher home with a Theme_moveToDefault extra. Its positive button opens the personalization
 * screen when the launcher is installed, and a web theme list when it is not. The start extras
 * from_cml_theme and from_cml change what back does.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.telbenex.launcher.theme.LauncherHost;
import com.telbenex.launcher.theme.R;
import com.telbenex.launcher.theme.ThemeActivity;
import com.telbenex.launcher.theme.base.view.QuitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /**
     * passAds spends one back press on ad B, so the back press here is the first one that reaches
     * the quit logic.
     */
    private static ThemeActivity startAndBack(Intent extras) throws Exception {
        ThemeActivity activity = LauncherHost.start(extras).get();
        LauncherHost.passAds(activity);
        activity.onBackPressed();
        return activity;
    }

    private static Dialog quitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog must be a QuitDialog that is still showing.
        assertTrue(dialog instanceof QuitDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Leaving means a home intent for the launcher package with the Theme_moveToDefault extra, and
     * the activity finishing.
     */
    private static void assertReturnedToLauncher(ThemeActivity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LauncherHost.LAUNCHER, home.getPackage());
        assertTrue(home.hasExtra("Theme_moveToDefault"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstBackShowsTheDialogWhoseNegativeButtonLeaves() throws Exception {
        ThemeActivity activity = startAndBack(null);
        Dialog dialog = quitDialog();
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertReturnedToLauncher(activity);
    }

    @Test
    public void positiveButtonOpensPersonalizationOrTheThemeList() throws Exception {
        ThemeActivity activity = startAndBack(null);
        quitDialog().findViewById(R.id.btn_positive).performClick();
        // With no launcher installed, the positive button opens the theme list page in a browser
        // intent and finishes the screen.
        assertEquals("http://theme.launcher.example/themelist/?f=themequit",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // With the launcher installed at version 100 or 60000, the positive button opens
        // PersonalizationActivity instead.
        for (int version : new int[] {100, 60000}) {
            LauncherHost.installLauncher(version);
            activity = startAndBack(null);
            quitDialog().findViewById(R.id.btn_positive).performClick();
            assertEquals("com.telbenex.launcher.wallpaper.PersonalizationActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backInTheDialogLeaves() throws Exception {
        ThemeActivity activity = startAndBack(null);
        Dialog dialog = quitDialog();
        // Key-down alone leaves the dialog open; only the matching key-up closes it and leaves.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertReturnedToLauncher(activity);
    }

    @Test
    public void secondBackLeaves() throws Exception {
        ThemeActivity activity = startAndBack(null);
        quitDialog();
        // A second back while the dialog is showing leaves directly.
        activity.onBackPressed();
        assertReturnedToLauncher(activity);
    }

    @Test
    public void fromCmlThemeLeavesWithoutTheDialogAndFromCmlStartsNoLauncher() throws Exception {
        // When started with from_cml_theme, back skips the dialog and leaves at once.
        ThemeActivity activity = startAndBack(new Intent().putExtra("from_cml_theme", true));
        assertNull(ShadowDialog.getLatestDialog());
        assertReturnedToLauncher(activity);

        // When started with from_cml, one more back finishes the activity, but no activity is
        // started, so no launcher home intent is sent.
        activity = startAndBack(new Intent().putExtra("from_cml", true));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

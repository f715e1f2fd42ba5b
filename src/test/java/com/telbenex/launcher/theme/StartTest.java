/*
 * Checks that the manifest's application and launcher activity are the theme ones, and that with
 * no launcher installed the apply button offers the install guide.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telbenex.launcher.theme.base.view.ThemeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromTheManifestOnTheThemeScreen() throws Exception {
        // Robolectric builds the application class named in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThemeApplication);
        Activity activity = LauncherHost.start(null).get();
        assertTrue(activity instanceof ThemeActivity);
        assertTrue(activity.findViewById(R.id.theme_detail) instanceof ThemeDetail);
        // No launcher package is installed in this test, so the button shows the install text.
        assertEquals(activity.getString(R.string.launcher_guide_install), LauncherHost.buttonText(activity));
    }
}

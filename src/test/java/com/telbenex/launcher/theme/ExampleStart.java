package com.telbenex.launcher.theme;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start example: the host installs the launcher stand-in and starts the app. */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() throws Exception {
        LauncherHost.installLauncher(60000);
        ThemeActivity activity = LauncherHost.start(null).get();
        System.out.println("Apply button: " + LauncherHost.buttonText(activity));
        System.out.println("Previews: "
                + ((ViewGroup) activity.findViewById(R.id.theme_thumbs)).getChildCount());
    }
}

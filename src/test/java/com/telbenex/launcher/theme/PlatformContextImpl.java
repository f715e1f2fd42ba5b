package com.telbenex.launcher.theme;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every implicit service intent; the platform refuses it only for apps that
 * target 21 or more, and this app targets less (ThemeBaseActivity binds with a null package while
 * no launcher is installed).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class PlatformContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent intent) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(intent);
        }
    }
}

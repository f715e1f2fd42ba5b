/*
 * Keeps a share intent and chooser title from construction and, on show, launches them through the
 * system chooser.
 */
package com.telbenex.launcher.theme.base.view.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 用系统选择器分享
 */
public class ShareHelper {

    private final Intent mIntent;
    private final CharSequence mChooserTitle;

    /** chooserTitle为null时使用系统默认标题 */
    public ShareHelper(Activity activity, Intent intent, CharSequence chooserTitle) {
        mIntent = intent;
        mChooserTitle = chooserTitle;
    }

    public void show(Activity activity) {
        // Wraps the stored intent in a chooser intent, so the system picker opens before any
        // target starts.
        activity.startActivity(Intent.createChooser(mIntent, mChooserTitle));
    }
}

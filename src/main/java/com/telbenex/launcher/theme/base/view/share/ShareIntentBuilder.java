/*
 * Builds one ACTION_SEND intent that carries an optional file stream, a subject and body text.
 */
package com.telbenex.launcher.theme.base.view.share;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 分享Intent（ACTION_SEND），带图片及文字
 */
public class ShareIntentBuilder {

    /**
     * @param packageName 分享目标应用，null时由用户选择
     * @param mimeType    null时为image/*
     */
    public static Intent build(String packageName, String imagePath, String title, String text,
            String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null package leaves the intent implicit, so any app that handles the type may receive
        // it.
        intent.setPackage(packageName);
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        intent.setType(mimeType != null ? mimeType : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}

/*
 * Untitled dialog that the caller fills with its own content.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 退出对话框，内容由调用者设置
 */
public class QuitDialog extends Dialog {

    public QuitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

/*
 * Untitled waiting dialog, built in code, that shows a spinner and one line of text.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 应用主题时的等待对话框：进度圈及一行文字
 */
public class ProgressDialog extends Dialog {

    private final TextView mMessage;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default horizontal orientation puts the text to the right of the spinner.
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        // Blank until setMessageText is called.
        mMessage = new TextView(context);
        layout.addView(mMessage);
        setContentView(layout);
    }

    public void setMessageText(String text) {
        mMessage.setText(text);
    }
}

/*
 * Untitled dialog whose body is assembled by setGuideContent: the caller's view, followed by one
 * or two buttons in a vertical column.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 安装或更新启动器的引导对话框：内容及一到两个按钮
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context);
        // requestWindowFeature must be called before any content is set, so it runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** secondButtonText为-1时没有第二个按钮 */
    public void setGuideContent(View content, int buttonText, int secondButtonText,
            View.OnClickListener listener, View.OnClickListener secondListener) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // content must not already have a parent, because addView rejects a child that has one.
        layout.addView(content);
        addButton(layout, buttonText, listener);
        // Example: a secondButtonText of -1 gives a single button, and secondListener is ignored.
        if (secondButtonText != -1) {
            addButton(layout, secondButtonText, secondListener);
        }
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, int text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}

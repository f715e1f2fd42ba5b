/*
 * Untitled dialog, built in code, with a message and an update button. The button tells the
 * listener to open the market and then closes the dialog.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.launcher.theme.base.R;

/**
 * 大主题提示：本主题需要更新版本的启动器
 */
public class ApplyDialog extends Dialog implements View.OnClickListener {

    private ThemeClickListener mListener;

    public ApplyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.apply_dialog_msg);
        layout.addView(message);
        Button button = new Button(context);
        button.setText(R.string.theme_detail_btn_update);
        button.setOnClickListener(this);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Must be set before the button is pressed, because onClick calls it directly.
     */
    public void setListener(ThemeClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog showing.
        mListener.onMarketButtonClick();
        dismiss();
    }
}

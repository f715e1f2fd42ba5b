/*
 * Button label whose highlight is the view's selected state; ThemeDetail clears it on resume and
 * on stop.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可高亮的按钮文字，高亮状态由背景的state_selected显示
 */
public class HighlightTextView extends TextView {

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void highlight() {
        setSelected(true);
    }
}

/*
 * Click callback shared by the theme detail view and the apply dialog.
 */
package com.telbenex.launcher.theme.base.view;

import android.view.View;

/**
 * 主题详情控件的点击回调：缩略图与应用按钮的点击经由onClick，市场按钮经由onMarketButtonClick
 */
public interface ThemeClickListener extends View.OnClickListener {
    void onMarketButtonClick();
}

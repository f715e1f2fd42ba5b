/*
 * Detail panel with a row of preview thumbnails and one action button whose text follows the
 * launcher status. It must be inflated from a layout that contains the theme_thumbs and
 * theme_controll children. The click listener must be set before setThemeList, because each
 * thumbnail takes the listener that is current at that moment. Clicks on thumbnails and on the
 * button reach the same listener, which can tell them apart by the view or its tag.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbenex.launcher.theme.base.LauncherStatus;
import com.telbenex.launcher.theme.base.R;

import java.util.List;

/**
 * 主题详情控件，展示主题预览缩略图及应用按钮
 */
public class ThemeDetail extends LinearLayout {

    private LinearLayout mThumbs;
    private HighlightTextView mControll;
    private ThemeClickListener mListener;
    private LauncherStatus mStatus;
    private boolean mAutoApply;

    public ThemeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumbs = findViewById(R.id.theme_thumbs);
        mControll = findViewById(R.id.theme_controll);
    }

    public void setOnThemeClickListener(ThemeClickListener listener) {
        mListener = listener;
        mControll.setOnClickListener(listener);
    }

    /** 缩略图为图片资源id，tag为其在列表中的位置 */
    public void setThemeList(List list) {
        // Each thumbnail is a quarter of the screen width wide and 16/9 of that tall; a
        // 1080-pixel-wide screen gives 270 by 480 in integer math.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < list.size(); i++) {
            ImageView thumb = new ImageView(getContext());
            thumb.setImageResource((Integer) list.get(i));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag is the list position, so the listener knows which preview was clicked.
            thumb.setTag(i);
            thumb.setOnClickListener(mListener);
            mThumbs.addView(thumb, new ViewGroup.LayoutParams(size, size * 16 / 9));
        }
    }

    public void setIsAutoApply(boolean autoApply) {
        mAutoApply = autoApply;
    }

    public void setLauncherStatus(LauncherStatus status) {
        if (status == LauncherStatus.UnInstall) {
            mControll.setText(R.string.launcher_guide_install);
        } else if (status == LauncherStatus.CanApply) {
            mControll.setText(R.string.theme_detail_btn_apply);
        } else {
            mControll.setText(R.string.theme_detail_btn_update);
        }
        // True only when a known earlier status changes to CanApply; the first call has no earlier
        // status and never counts. Example: UnInstall then CanApply gives true, while CanApply
        // then CanApply gives false.
        boolean justInstalled = mStatus != null && mStatus != LauncherStatus.CanApply
                && status == LauncherStatus.CanApply;
        mStatus = status;
        if (mAutoApply && justInstalled) {
            // performClick sends the button's click to the listener as if it had been tapped, so a
            // launcher installed while this screen waits leads to an apply without another tap.
            mControll.performClick();
        }
    }

    public void setBlurBackground(Drawable background) {
        setBackground(background);
    }

    public void hideDetail() {
        setVisibility(View.GONE);
    }

    public void showDetail() {
        setVisibility(View.VISIBLE);
    }

    public void onResume() {
        // Clears the highlight on the button, both here and in onStop.
        mControll.setSelected(false);
    }

    public void onStop() {
        mControll.setSelected(false);
    }
}

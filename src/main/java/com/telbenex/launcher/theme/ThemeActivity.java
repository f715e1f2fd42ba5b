/*
 * Supplies this theme's key, group key and three preview images to the shared theme screen. When
 * ads are on, it also lays an ad loader's view over the whole content. The loader reports back
 * through the AdCallback methods, and each of them removes that overlay. The back key first gives
 * the loader a chance to show an ad.
 */
package com.telbenex.launcher.theme;

import android.os.Bundle;
import android.view.ViewGroup;

import com.telbenex.launcher.theme.base.ThemeBaseActivity;
import com.telbenex.theme.config.ThemeFlags;

import java.util.Arrays;
import java.util.List;

/**
 * 主题界面：本主题的预览图，加载广告时显示LoadingView
 */
public class ThemeActivity extends ThemeBaseActivity implements AdCallback {

    /**
     * Null when ads are off, so every use has to allow for that.
     */
    AdLoader mAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ThemeFlags.SHOW_ADS) {
            mAdLoader = new AdLoader(this, false, getString(R.string.theme_id));
            mAdLoader.setCallback(this);
            // addContentView stacks the view above the layout set by the base activity, so it
            // covers the screen until it is removed.
            addContentView(mAdLoader.getView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected String getThemeKey() {
        return getPackageName();
    }

    @Override
    protected String getThemeGroupKey() {
        return getPackageName();
    }

    @Override
    protected List loadThemeList() {
        return Arrays.asList(R.drawable.launcher_preview1, R.drawable.launcher_preview2,
                R.drawable.launcher_preview3);
    }

    @Override
    public void onBackPressed() {
        // When tryShowAd returns true, the press is consumed and the activity stays open.
        if (mAdLoader != null && mAdLoader.tryShowAd()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reached only through the AdCallback methods, and this activity registers as callback only
     * after creating mAdLoader.
     */
    private void removeLoadingView() {
        ((ViewGroup) findViewById(android.R.id.content)).removeView(mAdLoader.getView());
    }

    @Override
    public void onCloseRequested() {
        removeLoadingView();
    }

    @Override
    public void onAdFailed() {
        removeLoadingView();
    }

    @Override
    public void onAdReady() {
        removeLoadingView();
    }
}

/*
 * Loads up to two ads for a theme and sequences them with a LoadingView. Construction starts the
 * spinner view and begins loading ad A. It posts a 2000 ms timeout and a 5000 ms fallback on a
 * Handler and, unless skipSecondAd is set, also loads ad B. Package-private flags (loading,
 * timedOut, failedA, fallbackFired, shownA) are shared with the listener and task classes, and
 * canShowAd reads them to choose between showing A, dismissing as closed, or dismissing as failed.
 * Load, return, show and click events are reported through ThemeStats.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.telbenex.launcher.theme.ads.AdSource;
import com.telbenex.launcher.theme.base.stats.ThemeStats;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper class to manage ads
 */
public class AdLoader {
    /**
     * Delay before timedOut is set; until then canShowAd neither shows nor dismisses, so the
     * loader keeps the spinner up at least this long.
     */
    private static final int TIMEOUT_MS = 2000;
    /**
     * Delay before AdFallbackTask gives up on an ad A that has neither loaded nor failed.
     */
    private static final int FALLBACK_DELAY_MS = 5 * 1000;

    private final static boolean ENABLED = false;

    private static final String PLACEMENT_ID_A = "YOUR_PLACEMENT_ID_1";
    private static final String PLACEMENT_ID_B = "YOUR_PLACEMENT_ID_2";

    private Context context;
    private LoadingView loadingView;

    AdSource adA;
    private AdSource adB;

    AdLoadListenerA loadListenerA;
    private AdLoadListenerB loadListenerB;

    private String adTag;
    private String adLabel;
    boolean loading;
    boolean shownA;
    private boolean skipSecondAd;

    boolean timedOut;
    boolean failedA;
    boolean fallbackFired;

    AdCallback callback;

    Handler handler;
    Runnable timeoutTask = new AdTimeoutTask(this);
    Runnable fallbackTask = new AdFallbackTask(this);

    long startTime;
    long startTimeB;
    String themeId;

    private boolean resultReported;

    /**
     * initLoadingView runs first so that loadingView exists and loading is true before any ad
     * listener or posted task reaches canShowAd.
     */
    public AdLoader(Context context, boolean skipSecondAd, String themeId) {
        this.context = context;
        this.skipSecondAd = skipSecondAd;
        this.themeId = themeId;

        initLoadingView();

        setupAds();
    }

    private void setupAds() {
        adA = new AdSource(context, PLACEMENT_ID_A);
        loadListenerA = new AdLoadListenerA(this);
        adA.setListener(loadListenerA);
        adA.load();
        startTime = System.currentTimeMillis();
        reportAdLoad(TEMAI_APP_A_VALUE, themeId);

        // new Handler() binds to the constructing thread's Looper, so the loader must be built on
        // a thread that has one. The 2000 ms timeout runs before the 5000 ms fallback. Example: if
        // A loads at 1200 ms, canShowAd returns false and the timeout shows A at 2000 ms; if A
        // loads at 3000 ms, it is shown at once.
        handler = new Handler();
        handler.postDelayed(fallbackTask, FALLBACK_DELAY_MS);
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        // B is loaded up front so that tryShowAd can show it right after the loading screen ends.
        if (!skipSecondAd) {
            adB = new AdSource(context, PLACEMENT_ID_B);
            adB.load();
            startTimeB = System.currentTimeMillis();
            loadListenerB = new AdLoadListenerB(this);
            adB.setListener(loadListenerB);
            reportAdLoad(TEMAI_APP_B_VALUE, themeId);
        }
    }

    /**
     * loading starts true, so tryShowAd returns true until a dismiss listener clears it.
     */
    private void initLoadingView() {
        loadingView = new LoadingView(context);
        loading = true;
    }


    /**
     * Returns true while the loading screen is up or when it shows ad B, and false otherwise.
     * resultReported makes the B branch one-shot, so a call after B has been shown returns false.
     */
    public boolean tryShowAd() {
        if (loading) {
            return true;
        } else if (!skipSecondAd && adB != null && adB.isReady() && !resultReported) {
            resultReported = true;
            String result = toResultCode(adB.getType());
            if (loadListenerB != null) {
                loadListenerB.setResult(result);
            }
            reportAdShow(result, TEMAI_APP_B_VALUE, themeId);
            // skipSecondAd is false inside this branch, so both values passed are
            // TEMAI_APP_B_VALUE.
            reportBackClick(skipSecondAd ? TEMAI_APP_A_VALUE
                    : TEMAI_APP_B_VALUE,TEMAI_APP_B_VALUE);
            adB.show();
            return true;
        } else {
            return false;
        }
    }

    public View getView() {
        return loadingView;
    }

    /**
     * Does nothing if ad A is not ready or there is no view; otherwise the finish animation plays
     * and AdReadyListener shows A when it ends.
     */
    void showAdWhenReady() {
        if (adA != null && adA.isReady() && loadingView != null) {
            loadingView.dismiss(new AdReadyListener(this));
        }
    }

    /**
     * Before the timeout this does nothing. Afterwards: if A has failed, it dismisses to close. If
     * the fallback fired without A, it dismisses as failed. Otherwise it returns true unless ad A
     * was already shown. The dismiss branches return false.
     */
    boolean canShowAd() {
        if (timedOut) {
            if (failedA) {
                if (loadingView != null) {
                    loadingView.dismiss(new AdDismissListener(this));
                }
            } else if (fallbackFired) {
                // no ad loaded before fallback fired, hide
                if (loadingView != null) {
                    loadingView.dismiss(new AdSkipListener(this));
                }
            } else {
                if (!shownA) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * This only affects tryShowAd, because adB is created only in the constructor. Turning it off
     * after building with true leaves adB null, so B is never shown.
     */
    public void setSkipSecondAd(boolean skipSecondAd) {
        this.skipSecondAd = skipSecondAd;
    }


    private static final String TEMA_BACKCLICK = "beautify_theme_back_click";
    static final String TEMAI_APP_A_VALUE = "1";
    static final String TEMAI_APP_B_VALUE = "2";

    private void reportBackClick(String clickValue , String type) {
        ThemeStats.report(false, TEMA_BACKCLICK, "cminstalled", clickValue, "click", type);
    }

    private static final String TEMA_ADCLICK = "beautify_theme_adSDK_clickAD";

    final void reportAdClick(String value, String adType , String themeId) {
        ThemeStats.report(false, TEMA_ADCLICK, "click", value, "class", adType, "themeid", themeId);
    }

    private static boolean isCmiType(String type) {
        return !TextUtils.isEmpty(type) && type.startsWith("cmi");
    }

    private static boolean isFbType(String type) {
        return !TextUtils.isEmpty(type) && type.startsWith("fbi");
    }

    /**
     * Maps an ad type prefix to a result code: "fbi..." gives "1", "cmi..." gives "2", and a null,
     * empty or other type gives "0".
     */
    final String toResultCode(String type) {
        if (isFbType(type)) {
            return "1";
        } else if (isCmiType(type)) {
            return "2";
        } else {
            return "0";
        }
    }

    private static final String TEMAI_APP_AD_LOAD = "beautify_theme_adSDK_LoadAD";

    private void reportAdLoad(String adTag ,String themeId ) {
        ThemeStats.report(false, TEMAI_APP_AD_LOAD, "value", adTag , "themeid",themeId);
    }

    private static final String TEMAI_APP_SHOW_AD = "beautify_theme_adSDK_showAD";

    final void reportAdShow(String value, String type , String themeId) {
        ThemeStats.report(false, TEMAI_APP_SHOW_AD, "class", value, "value", type, "themeid",themeId);
    }

    private static final String TEMAI_APP_AD_RETURN = "beautify_theme_adSDK_ReturnAD";

    final void reportAdReturn(String adType , String themeId , String resultCode , String loadTime) {
        ThemeStats.report(false, TEMAI_APP_AD_RETURN, "value", adType , "themeid", themeId,"result",resultCode , "loadtime" , loadTime);
    }


    /**
     * Creates a new SimpleDateFormat on each call and formats the current time in the default
     * locale and time zone.
     */
    public static String formatNow(){
        Date nowTime = new  Date();
        SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return time.format(nowTime);
    }

}

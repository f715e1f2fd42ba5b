/*
 * Shows one theme's detail screen and applies the theme through the home-screen launcher app when
 * that launcher is installed. onCreate stores the theme key, group and app context in static
 * fields, loads the subclass's theme list into a ThemeDetail view, checks which companion apps are
 * installed, binds the launcher's manager service, registers a package receiver and schedules a
 * daily alarm. Taps on the apply button go through getThemeStatus, and the LauncherStatus it
 * returns picks the next step: the big-theme dialog, applying through the bound service, or
 * opening the store, which falls back to downloading the launcher APK. The first back press shows
 * a quit dialog, and a later one returns to the launcher. Subclasses supply getThemeKey,
 * getThemeGroupKey and loadThemeList.
 */
package com.telbenex.launcher.theme.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm.config.CmConfig;
import com.telbenex.apk.util.ApkStorage;
import com.telbenex.apk.util.IoUtil;
import com.telbenex.apk.util.ThemeUtil;
import com.telbenex.launcher.cmbase.utils.CmBaseSetup;
import com.telbenex.launcher.cmbase.utils.CmUtils;
import com.telbenex.launcher.notify.ThemeAlarmReceiver;
import com.telbenex.launcher.theme.base.stats.ThemeStats;
import com.telbenex.launcher.theme.base.view.ApplyDialog;
import com.telbenex.launcher.theme.base.view.GuideDialog;
import com.telbenex.launcher.theme.base.view.HighlightTextView;
import com.telbenex.launcher.theme.base.view.ProgressDialog;
import com.telbenex.launcher.theme.base.view.QuitDialog;
import com.telbenex.launcher.theme.base.view.ThemeClickListener;
import com.telbenex.launcher.theme.base.view.ThemeDetail;
import com.telbenex.launcher.theme.base.view.share.ShareHelper;
import com.telbenex.launcher.theme.base.view.share.ShareIntentBuilder;
import com.telbenex.launcher.theme.service.ManagerBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 抽象主题Activity，包含主题功能及应用信息
 */
public abstract class ThemeBaseActivity extends Activity implements View.OnClickListener, ThemeClickListener {

    private static final int DEFAULT_MODE = 2;

    /** 应用主题请求超时时间  */
    private static final long TIMEOUT_MS = 60 * 1000;

    /**
     * buildPlayStoreUrl appends this app's "theme_id" string resource to this base, so the theme
     * id becomes the value of the referrer source parameter.
     */
    private static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.telbenex.launcher&referrer=utm_source%3D";

    /**
     * Appended to the share_theme_msg text in shareTheme, so the link is the last part of the
     * shared message.
     */
    private static final String SHARE_URL = "https://goo.gl/XGthJ0";

    private static final int MODE_NONE = 0;

    /**
     * Passed as the first argument of every ThemeStats.report call in this class except the open
     * event in onCreate, which passes true.
     */
    private static final boolean DEBUG = false;

    private static final String TAG = "ThemeBaseActivity";  // Tag

    /** 主题管理服务Action  */
    private static final String MANAGER_SERVICE_ACTION = "android.service.theme.ManagerService";

    /** 启动器包名 */
    public static final String LAUNCHER_PACKAGE = "com.telbenex.launcher";

    /** samsung渠道内包版 */
    private static final String CHANNEL_SAMSUNG = "ibd_apk_samsung";
    /** opera渠道内包版 */
    private static final String CHANNEL_OPERA   = "ibd_apk_opera";

    /**
     * Fallback download used by openMarket when the app channel matches neither CHANNEL_OPERA nor
     * CHANNEL_SAMSUNG, including when no channel is available.
     */
    private static final String DEFAULT_APK_URL = "https://downloads.launcher.example/launcher/apk/launcher-10033.apk";

    /** opera apk */
    private static final String OPERA_APK_URL = "https://downloads.launcher.example/launcher/apk/launcher-10034_opera.apk";

    /**
     * fetchPreviewUrl appends this app's package name to this query and reads the "image_url"
     * field of the JSON reply.
     */
    private static final String URL_GET_URL_BY_PACKAGE = "http://api.launcher.example/Theme/getUrlByPackage?package=";

    /** 锁屏应用包名 */
    private static final String LOCKER_PACKAGE = "com.cmcm.locker";

    /** 壁纸市场包名 */
    private static final String WALLPAPER_MARKET_PACKAGE = "com.telbenex.wallpaper.market";

    /**
     * Put with an empty value by returnToLauncher only; goToLauncher sends the same home intent
     * without it.
     */
    private static final String EXTRA_MOVE_TO_DEFAULT   = "Theme_moveToDefault";

    /**
     * Read in onCreate into mFromCml; when it is true, returnToLauncher does nothing.
     */
    private static final String EXTRA_FROM_CML          = "from_cml";

    /** 从CML主题入口进入时，进入方式统计为1 */
    private static final String EXTRA_FROM_CML_THEME    = "from_cml_theme";

    /**
     * Caches the share image URL; checkPreviewImage fetches it from the network only while this
     * key is absent.
     */
    private static final String PREF_SHARE_IMG_URL      = "pref_share_img_url";

    /** 如果是第一次进入，则进入方式统计为1 */
    private static final String PREF_LAUNCHED           = "pref_launched";

    /**
     * Flags value passed to queryIntentActivities by both the locker check and the wallpaper
     * market check.
     */
    private static final int QUERY_FLAG     = 1;

    /** 应用主题所需的启动器最低版本号 */
    private static final int MIN_APPLY_VERSION = 11901;

    /** 支持大主题的启动器最低版本号 */
    private static final int BIG_THEME_VERSION = 50000;

    /** 主题应用Dialog和退出Dialog */
    ProgressDialog mProgressDialog;
    /**
     * Created on the first back press and reused by onClick and onDestroy to dismiss it.
     */
    private QuitDialog mQuitDialog;

    /**
     * Replaced by each startUrlRequest call, which schedules a TimeoutTask on it.
     */
    Timer mTimer;
    /** 主题详情控件，展示主题预览缩略图及相关内容 */
    protected ThemeDetail mThemeDetail;

    /**
     * Parent that receives the PreviewView overlay while a thumbnail is enlarged.
     */
    private FrameLayout mContainer;
    /**
     * Non-null exactly while the preview overlay is shown; onBackPressed closes it before it
     * considers the quit dialog.
     */
    private PreviewView mPreviewView;

    /** 标记是否首次点击返回键  */
    private boolean mFirstBack = true;
    /** 主题预览列表  */
    private List mThemeList;
    /** Launcher主屏包名  */
    private String mLauncherPackage;

    String mImageUrl;

    /**
     * Registered in onCreate and unregistered in onDestroy; it stays null when onCreate finishes
     * early.
     */
    private PackageReceiver mPackageReceiver;

    /**
     * Used only to build the alarm intent and schedule the repeating alarm in onCreate.
     */
    private ThemeAlarmReceiver mAlarmReceiver = new ThemeAlarmReceiver();

    Handler mHandler = new ThemeHandler(this);

    /**
     * Connection passed to bindService and unbindService on the application context; onClick calls
     * setApplyOnConnected on it before binding.
     */
    private ManagerServiceConnection mManagerConn = new ManagerServiceConnection(this);
    /**
     * Checked before applying a theme and before unbinding in onDestroy; null means the service is
     * not usable from here.
     */
    ManagerBinder mActionService;

    /**
     * The current APK download runnable; startLoading cancels it before replacing it.
     */
    private LoadTask loadTask;
    private ApplyDialog mApplyDialog;

    /** 标记是否从CML进入 */
    private boolean mFromCml    = false;
    /** 标记是否从CML主题入口进入 */
    private boolean mFromCmlTheme = false;

    /**
     * cmInstalled is "1" when the launcher is installed and "2" when it is not; cmClick is "1"
     * when the quit dialog is shown and "3" when the back press leaves directly.
     */
    final void reportBackClick(String cmInstalled, String cmClick) {
        ThemeStats.report(DEBUG, "beautify_theme_back_click", "cminstalled", cmInstalled, "click", cmClick);
    }

    /**
     * 返回启动器
     */
    final void goToLauncher() {
        // Sends a home intent limited to the launcher package; setPackage sits inside the try, so
        // a missing launcher or any start failure is swallowed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            intent.setPackage(LAUNCHER_PACKAGE);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    final void returnToLauncher() {
        // When entered from CML the activity only finishes, so the caller's task is not covered by
        // the launcher's home screen.
        if (mFromCml) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(EXTRA_MOVE_TO_DEFAULT, "");
        try {
            intent.setPackage(LAUNCHER_PACKAGE);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private boolean openUrl(Context context, String url) {
        // Returns false only when no activity can handle the VIEW intent; other exceptions are not
        // caught here.
        boolean result = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private void openThemeList() {
        // Opens the web theme list used by the quit dialog's positive button; a failure to start
        // leaves the user where they are.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://theme.launcher.example/themelist/?f=themequit"));
        try {
            startActivity(intent);
        } catch (Exception e) {}
    }

    private void openPersonalization() {
        Intent intent = new Intent();
        // Explicit component inside the launcher package; the target, TARGET_PAGE and inlet extras
        // are interpreted by that activity.
        intent.setClassName(LAUNCHER_PACKAGE, "com.telbenex.launcher.wallpaper.PersonalizationActivity");
        intent.putExtra("target", 2);
        intent.putExtra("TARGET_PAGE", 1);
        intent.putExtra("inlet", "22");
        try {
            startActivity(intent);
        } catch (Exception e) {}
    }

    private boolean openMarket(Context context, String url, boolean notInstall) {
        // Returns false without side effects for null input; otherwise the result reports whether
        // the store opened, an install started or a download started.
        if (context == null || url == null) {
            return false;
        }
        boolean result;
        Uri localUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, localUri);
        // Restricts the VIEW intent to the store app package, so a device without that app throws
        // and the catch block takes over.
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // notInstall picks the stats code: "8" when the launcher is missing and "6" when it
            // only needs an update.
            if (notInstall) {
                ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "8", "inlet", "2", "context", "1");
            } else {
                ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "6", "inlet", "2", "context", "1");
            }
            result = true;
        } catch (Exception ex) {
            // 没有应用商店时，改为下载启动器安装包
            String apkUrl;
            String channel = null;
            // The channel is read only when CmUtils reports one, so devices without a channel fall
            // through to DEFAULT_APK_URL.
            if (CmUtils.hasChannel()) {
                channel = CmUtils.getChannel(context);
            }
            if (channel != null && CHANNEL_OPERA.equals(channel)) {
                apkUrl = OPERA_APK_URL;
            } else if (channel != null && CHANNEL_SAMSUNG.equals(channel)) {
                apkUrl = "https://downloads.launcher.example/launcher/apk/launcher-10035_samsung.apk";
            } else {
                apkUrl = DEFAULT_APK_URL;
            }

            // An APK already in the download directory is installed directly and the result is
            // ThemeInstaller's; otherwise a background download starts and the result is true at
            // once.
            if (ApkStorage.isApkDownloaded(this, ApkStorage.getDownloadDirName())) {
                result = ThemeInstaller.install(this);
                ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "12", "inlet", "2", "context", "1");
            } else {
                startLoading(apkUrl);
                ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "11", "inlet", "2", "context", "1");
                result = true;
            }
        }
        return result;
    }

    private File getPreviewFile() {
        File baseDir = ThemeUtil.getPreviewDir(this);
        // Named after this app's package, so each theme keeps its own preview file in the shared
        // preview directory.
        File file = new File(baseDir, getPackageName() + ".preview.jpg");
        return file;
    }

    private boolean isLauncherVersionAtLeast(int versionCode) {
        // Returns false when the launcher is absent or the lookup throws; for example, an
        // installed versionCode of 12000 checked against 11901 gives true.
        boolean result = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
            if (info.versionCode >= versionCode) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 检查锁屏应用是否安装
     */
    private boolean isLockerInstalled() {
        // True only when at least one activity resolves inside LOCKER_PACKAGE; a null
        // PackageManager, a null list or an exception all give false.
        boolean result = false;

        PackageManager pm = getPackageManager();
        if (pm != null) {
            Intent intent = new Intent();
            intent.setPackage(LOCKER_PACKAGE);
            try {
                List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, QUERY_FLAG);
                if (resolveList != null) {
                    result = resolveList.size() > 0 ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 取消加载
     */
    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    public static boolean downloadFile(String fileUrl, File dstFile) {
        // The parent directory is created only when the target file does not exist yet, because an
        // existing file implies its directory is already there.
        if (!dstFile.exists()) {
            File dir = dstFile.getParentFile();
            dir.mkdirs();
        }

        boolean result = false;

        InputStream in = null;
        FileOutputStream out = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(fileUrl);
            HttpResponse response = client.execute(get);
            // Any non-200 status returns false before the output file is opened, so no file is
            // created for that response.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return false;
            }
            HttpEntity entity = response.getEntity();

            in = entity.getContent();
            out = new FileOutputStream(dstFile);
            int bufferSize = 1028 * 1;
            byte[] buffer = new byte[bufferSize];
            int readLength = 0;
            // Copies the body in 1028-byte chunks until read returns -1; result becomes true only
            // after the whole stream has been written.
            while ((readLength = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLength);
            }
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Both streams are closed on every path, and close errors are ignored so they cannot
            // change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    private void copyPreviewImage(File dstFile) {
        String name1 = "launcher_preview1";

        // getIdentifier returns 0 when the drawable is missing, in which case nothing is written
        // and the destination file stays absent.
        int resid = getResources().getIdentifier(name1, "drawable", getPackageName());
        if (resid > 0) {
            InputStream in = getResources().openRawResource(resid);
            IoUtil.writeToFile(dstFile.getAbsolutePath(), in);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private String fetchPreviewUrl() {
        // Returns null when the request gives null, the reply is not JSON, or "image_url" is
        // missing, because getString throws in that case.
        String jsonStr = IoUtil.httpGet(URL_GET_URL_BY_PACKAGE + getPackageName());
        String result = null;
        if (jsonStr != null) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                result = json.getString("image_url");
            } catch (Exception e) {}
        }
        return result;
    }

    private void shareTheme(String imagePath) {
        // The share text is the localized message followed directly by SHARE_URL.
        String text = getString(R.string.share_theme_msg) + SHARE_URL;
        String title = getString(R.string.share_title);
        Intent intent = ShareIntentBuilder.build(null, imagePath, title, text, null);
        new ShareHelper(this, intent, null).show(this);
    }

    /**
     * 检查分享图片地址是否与缓存地址一致，不一致时准备本地预览图
     */
    private boolean checkPreviewImage(String imgUrl) {
        String imgUrlSaved = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_SHARE_IMG_URL, null);
        // Only an empty cache triggers the network fetch, and only a non-null result is stored, so
        // a failed fetch is retried on the next call.
        if (imgUrlSaved == null) {
            imgUrlSaved = fetchPreviewUrl();
            if (imgUrlSaved != null) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_SHARE_IMG_URL, imgUrlSaved).commit();
            }
        }
        // True means imgUrl matches the cached URL; otherwise the local preview file is created
        // from the bundled drawable if it is not there yet, and false is returned.
        if (imgUrlSaved != null && isSameValue(imgUrl, imgUrlSaved)) {
            return true;
        }
        File previewImage = getPreviewFile();
        if (!previewImage.exists()) {
            copyPreviewImage(previewImage);
        }
        return false;
    }

    /** 共用方法实现 */

    void dismissProgressDialog() {
        // Nulling the field after dismissing makes repeated calls harmless.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessageText("");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Dismisses only a showing dialog and swallows errors, so onDestroy can call it on dialogs
     * that were never created or are already gone.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Turns the big-theme prompt off in CmConfig, so later getThemeStatus calls stop returning
     * BigThemeNeedUpdate and the next tap takes the CanApply path.
     */
    private void showBigThemeDialog() {
        mApplyDialog = new ApplyDialog(this);
        mApplyDialog.setListener(this);
        mApplyDialog.setCanceledOnTouchOutside(false);
        mApplyDialog.show();
        CmConfig.getInstance(this).setBigThemePromptEnabled(false);
    }

    /**
     * 显示安装或更新启动器的引导对话框
     */
    private void showGuideDialog(boolean notInstalled) {
        // Stats code "7" means the launcher is not installed and "5" means it needs an update, the
        // same split as in openMarket.
        ThemeStats.report(DEBUG, "beautify_theme_detail", "click", notInstalled ? "7" : "5", "inlet", "2", "context", "1");
        GuideDialog guideDialog = new GuideDialog(this);
        GuideClickListener listener = new GuideClickListener(this, notInstalled, guideDialog);
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.launcher_guide_install_layout, null);
            ((TextView) view.findViewById(R.id.guide_word_title)).getPaint().setFakeBoldText(true);
            String content = getString(notInstalled ? R.string.laucher_guide_uninstall_word : R.string.laucher_guide_content_word);
            try {
                // Newlines are removed from the localized text so it wraps freely in the guide
                // layout.
                content = Pattern.compile("\n").matcher(content).replaceAll("");
            } catch (Exception e) {}
            ((TextView) view.findViewById(R.id.guide_word_content)).setText(content);
            guideDialog.setGuideContent(view, notInstalled ? R.string.launcher_guide_install : R.string.theme_detail_btn_update, -1, listener, null);
        } catch (Throwable e) {}
        guideDialog.show();
    }

    void beginApplyTheme() {
        // An earlier progress dialog is dismissed first so only one stays on screen while the
        // request runs.
        dismissDialog(mProgressDialog);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        startUrlRequest(getThemeKey());
    }

    /**
     * 开始请求URL
     */
    private void startUrlRequest(String themeKey) {
        // Starts the DownloadTask for the theme key, then schedules a TimeoutTask after
        // TIMEOUT_MS, which is 60,000 ms.
        ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "2", "inlet", "2", "context", "1");
        DownloadCallback callback = new DownloadCallback(this);
        DownloadTask task = new DownloadTask(this, themeKey, callback);
        task.execute();
        mTimer = new Timer();
        mTimer.schedule(new TimeoutTask(this), TIMEOUT_MS);
    }

    /**
     * 检查壁纸市场是否安装
     */
    private boolean isWallpaperMarketInstalled() {
        // Same resolution test as isLockerInstalled, applied to WALLPAPER_MARKET_PACKAGE.
        boolean result = false;
        PackageManager pm = getPackageManager();
        if (pm != null) {
            Intent intent = new Intent();
            intent.setPackage(WALLPAPER_MARKET_PACKAGE);
            try {
                List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, QUERY_FLAG);
                if (resolveList != null) {
                    result = resolveList.size() > 0 ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean isSameValue(String text1, String text2) {
        // The values are the same when IoUtil.compare returns 0; the arguments are passed in
        // reverse order.
        return IoUtil.compare(text2, text1) == 0;
    }

    private void bindManagerService() {
        // mLauncherPackage is set only by getThemeStatus, so that must run first, as it does in
        // onCreate and in onClick before this call.
        if (TextUtils.isEmpty(mLauncherPackage)) {
            return;
        }
        Intent service = new Intent(MANAGER_SERVICE_ACTION);
        service.setPackage(mLauncherPackage);
        // Binds on the application context, so onDestroy must unbind on that same context.
        getApplicationContext().bindService(service, mManagerConn, Context.BIND_AUTO_CREATE);
    }

    final LauncherStatus getThemeStatus() {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            return LauncherStatus.UnInstall;
        }
        Intent service = new Intent(MANAGER_SERVICE_ACTION);
        List<ResolveInfo> services = null;
        try {
            services = getPackageManager().queryIntentServices(service, PackageManager.GET_SERVICES);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (services != null) {
            // Keeps the last non-empty package that answers the manager action, but stops at
            // LAUNCHER_PACKAGE so that package wins whenever it is present.
            for (ResolveInfo temp: services) {
                if (temp != null && temp.serviceInfo != null) {
                    String pkg = temp.serviceInfo.packageName;
                    if (!TextUtils.isEmpty(pkg)) {
                        mLauncherPackage = pkg;
                        if (LAUNCHER_PACKAGE.equals(pkg)) {
                            break;
                        }
                    }
                }
            }
        }

        // If nothing answers now, a package found by an earlier call is still checked here, and a
        // missing package gives UnInstall through the failed lookup.
        if (!TextUtils.isEmpty(mLauncherPackage)) {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = pm.getPackageInfo(mLauncherPackage, 0);
            } catch (Exception ex) {
            }
            if (pkgInfo != null) {
                // For example, versionCode 11000 gives NeedUpdate; 30000 gives BigThemeNeedUpdate
                // while the prompt is on and CanApply after it is off; 60000 always gives
                // CanApply.
                if (pkgInfo.versionCode < MIN_APPLY_VERSION) {
                    return LauncherStatus.NeedUpdate;
                } else {
                    if (CmConfig.getInstance(this).isBigThemePromptEnabled() && pkgInfo.versionCode < BIG_THEME_VERSION) {
                        return LauncherStatus.BigThemeNeedUpdate;
                    }
                    return LauncherStatus.CanApply;
                }
            }
        }
        return LauncherStatus.UnInstall;
    }

    /**
     * Copied from the subclass in onCreate so static callers can read the current theme without an
     * activity reference.
     */
    private static String themeKey = null;
    private static String themeGroup = null;

    private static Application application = null;
    /**
     * Set in onCreate or through setAppContext and read by getAppContext.
     */
    static Context appContext = null;

    /**
     * Defaults used until initScreenSize runs.
     */
    private static int screenWidth = 480;
    private static int screenHeight = 800;


    /**
     * Stores the size as if the device were in portrait: landscape metrics of 1920x1080 become
     * width 1080 and height 1920.
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int curOritation = activity.getResources().getConfiguration().orientation;
        if (curOritation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        } else {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    // Set ApplicationContext
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String buildPlayStoreUrl(Context context) {
	// When theme_id is missing, getIdentifier returns 0 and getString throws
	// Resources.NotFoundException, so callers get an exception rather than a bare base URL.
	int resId = context.getResources().getIdentifier("theme_id", "string", context.getPackageName());
        String themeid = context.getResources().getString(resId);
        return PLAY_STORE_URL + themeid;
    }

    public static String getThemeGroup() {
        return themeGroup;
    }

    public static String getCurrentThemeKey() {
        return themeKey;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }


    public static Context getAppContext() {
        return appContext;
    }

    public static Application getBaseApplication() {
        return application;
    }


    /** 返回键处理 */
    @Override
    public void onBackPressed () {
        // The preview overlay is closed first, so a back press never reaches the quit dialog while
        // a thumbnail is enlarged.
        if (mPreviewView != null) {
            closePreview();
        } else {
            // The quit dialog appears only for the first back press and never when entered from
            // the CML theme entry; after that, back leaves at once.
            if (mFirstBack && !mFromCmlTheme) {
                reportBackClick(isThemeInstalled() ? "1" : "2", "1");
                Drawable bg = getResources().getDrawable(R.drawable.theme_quit_dialog_img);
                mQuitDialog = new QuitDialog(this);
                mQuitDialog.setContentView(R.layout.custom_alert_dialog);
                mQuitDialog.setCanceledOnTouchOutside(false);
                mQuitDialog.findViewById(R.id.btn_negative).setOnClickListener(this);
                mQuitDialog.findViewById(R.id.btn_positive).setOnClickListener(this);
                mQuitDialog.setOnKeyListener(new BackKeyListener(this));

                int bgWidth = bg.getIntrinsicWidth();
                int bgHeight = bg.getIntrinsicHeight();

                ViewGroup.LayoutParams lp = mQuitDialog.findViewById(R.id.header_layout).getLayoutParams();
                // The header is 90% of the screen width, and its height keeps the image's aspect:
                // a 600x300 image on a 1080px screen gives width 972 and height 300*972/600 = 486.
                lp.width = (int) (0.9f * getResources().getDisplayMetrics().widthPixels);
                lp.height = bgHeight * lp.width / bgWidth;
                mQuitDialog.findViewById(R.id.header_layout).setLayoutParams(lp);
                mQuitDialog.show();
                ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "15", "inlet", "2", "context", "1");
                // Cleared so the next back press exits instead of showing the dialog again.
                mFirstBack = false;

            } else {
                reportBackClick(isThemeInstalled() ? "1" : "2", "3");
                returnToLauncher();
                finish();
            }

        }
    }

    /**
     * 点击回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Status is read again on every tap, so installing or updating the launcher while the
        // screen is open changes the action.
        if (v.getId() == R.id.theme_controll) {
            LauncherStatus status = getThemeStatus();
            if (status == LauncherStatus.BigThemeNeedUpdate) {
                showBigThemeDialog();
            } else if (status == LauncherStatus.CanApply) {
                ((HighlightTextView) v).highlight();
                // When the service is not yet bound, the connection is told to apply once
                // connected and the bind is started.
                if (mActionService != null) {
                    beginApplyTheme();
                } else {
                    mManagerConn.setApplyOnConnected();
                    bindManagerService();
                }

            } else {
                // Both UnInstall and NeedUpdate go to the store; only the stats code and
                // notInstall differ.
                boolean notInstalled = (status == LauncherStatus.UnInstall);
                String str = buildPlayStoreUrl(this);
                openMarket(this, str, notInstalled);
            }
            // Any apply tap also turns the next back press into a direct exit.
            mFirstBack = false;
        } else if (v.getId() == R.id.btn_negative) {
            ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "17", "inlet", "2", "context", "1");
            dismissDialog(mQuitDialog);
            returnToLauncher();
            finish();
        } else if (v.getId() == R.id.btn_positive) {
            ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "16", "inlet", "2", "context", "1");
            LauncherStatus status = getThemeStatus();
            // BigThemeNeedUpdate and UnInstall both lead to the web theme list; only CanApply and
            // NeedUpdate open the launcher's personalization screen.
            if (status == LauncherStatus.CanApply || status == LauncherStatus.NeedUpdate) {
                openPersonalization();
            } else {
                openThemeList();
            }
            dismissDialog(mQuitDialog);
            finish();
        } else {
            Object tag = v.getTag();
            if (tag != null) {
                ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "4", "inlet", "2", "context", "1");
                // Tagged views carry an Integer index into mThemeList, which the preview uses as
                // its starting item.
                int current = (Integer) tag;
                mPreviewView = new PreviewView(this);
                mPreviewView.setData(current, mThemeList);
                mPreviewView.setImageClickLinstener(new ImageClickListener(this));
                mThemeDetail.hideDetail();
                mContainer.addView(mPreviewView);
            }
        }
    }

    /**
     * Activity Lifecycle Operation Implement
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
        // Static context, application, key and group are set before the layout is inflated, so
        // views built from it can read them.
        CmBaseSetup.init();
        ThemeBaseActivity.appContext = getApplicationContext();
        ThemeBaseActivity.application = getApplication();
        themeKey = getThemeKey();
        themeGroup = getThemeGroupKey();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setFullscreen(true);
        Intent intent = getIntent();

        // The launch extras are read before any logic that depends on mFromCml or mFromCmlTheme.
        mFromCml = intent.getBooleanExtra(EXTRA_FROM_CML, false);
	mFromCmlTheme = intent.getBooleanExtra(EXTRA_FROM_CML_THEME, false);

        setContentView(R.layout.theme_main_activity);

        initScreenSize(this);

        mThemeList = loadThemeList();
        // A null list finishes before the receiver is registered and the views are looked up,
        // which is why onDestroy, onResume and onStop check for null.
        if (mThemeList == null) {
            finish();
            return;
        }

        mThemeDetail = findViewById(R.id.theme_detail);
        mContainer = findViewById(R.id.container);
        mThemeDetail.setIsAutoApply(true);
        mThemeDetail.setOnThemeClickListener(this);
        mThemeDetail.setThemeList(mThemeList);

        // getThemeStatus runs before bindManagerService because it is the call that fills
        // mLauncherPackage.
        LauncherStatus themeStatus = getThemeStatus();
        boolean lockerInstalled = isLockerInstalled();
        boolean wallpaperMarketInstalled = isWallpaperMarketInstalled();


        // 使用Service方式实现主题控制
        bindManagerService();

        ThemeStats.report(DEBUG, "beautify_theme_detail", "click", "0", "inlet", "2", "context", "1");

        // Read before it is written, so the first launch reports action "1" and later launches
        // report "2".
        boolean launched = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_LAUNCHED, false);
        if (!launched) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_LAUNCHED, true).apply();
        }

        int contactsPreviewId = ThemeUtil.getResourceId(this, "contacts_preview", "drawable");
        int lockscreenPreviewId = ThemeUtil.getResourceId(this, "lockscreen_new_preview", "drawable");
        /**
         * 大主题状态，由联系人预览图和锁屏预览图是否存在决定
         * */
        int bigState = 0;
        // bigState is 1 with both previews, 3 with only the contacts preview, 2 with only the lock
        // screen preview, and 0 with neither.
        if ((contactsPreviewId > 0) && (lockscreenPreviewId > 0)) {
            bigState = 1;
        } else if ((contactsPreviewId > 0) && (lockscreenPreviewId <= 0)) {
            bigState = 3;
        } else if ((contactsPreviewId <= 0) && (lockscreenPreviewId > 0)) {
            bigState = 2;
        }

        ThemeStats.report(true, "beautify_theme_open", "action", launched ? "2" : "1",
                "inlet", mFromCmlTheme ? "1" : "2", // 进入方式：1表示从CML主题入口进入，2表示其他
                "cmlinstalled", themeStatus == LauncherStatus.UnInstall ? "0" : "1", // 启动器是否已安装：1已安装，0未安装
                "lockerinstalled", lockerInstalled ? "1" : "0",  // 锁屏是否已安装：1已安装，0未安装
                "context", "1",
                "hdinstalled", wallpaperMarketInstalled ? "1" : "0", // 壁纸市场是否已安装：1已安装，0未安装
                "bigtheme", "" + bigState);

        mThemeDetail.setLauncherStatus(themeStatus);
        mThemeDetail.setBlurBackground(loadBlurBackground());

        // Register packages receiver
        mPackageReceiver = new PackageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(mPackageReceiver, intentFilter);

        // Schedule alarm
        Intent pushIntent = mAlarmReceiver.createIntent(this);
        // The first alarm fires half an hour after launch and repeats every day.
        long firstTime = System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR;
        mAlarmReceiver.scheduleAlarm(this, pushIntent, firstTime, AlarmManager.INTERVAL_DAY);
    }


    @Override
    protected void onDestroy() {
        // Unbinds only when the service reference is set; a bind whose connection never produced a
        // service is not unbound here.
        if (mActionService != null) {
            getApplicationContext().unbindService(mManagerConn);
        }
        dismissDialog(mProgressDialog);
        dismissDialog(mQuitDialog);
        dismissDialog(mApplyDialog);

        if (mPackageReceiver != null) {
            unregisterReceiver(mPackageReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (mThemeDetail != null) {
            mThemeDetail.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (mThemeDetail != null) {
            mThemeDetail.onStop();
        }
        super.onStop();
    }

    /**
     * Subclasses override this to turn the guide off; the base always returns true.
     */
    protected boolean isGuideEnabled() {
        return true;
    }

    /** 判断启动器是否已安装 */
    public boolean isThemeInstalled() {
        return getThemeStatus() != LauncherStatus.UnInstall;
    }

    /** 判断主题预览界面是否显示  */
    public boolean isPreviewShowing() {
        return mPreviewView != null;
    }

    /** 判断来源：true表示从CML主题入口进入 */
    public boolean isFromCmlTheme() {
        return mFromCmlTheme;
    }

    /**
     * Theme Key
     *
     * @return
     */
    protected abstract String getThemeKey();

    /**
     * Theme Group Key
     * @return
     */
    protected abstract String getThemeGroupKey();

    /**
     * Load Thumb Item List
     * @return
     */
    protected abstract List loadThemeList();


    /**
     * Load default Blur Image Background
     * @return
     */
    public Drawable loadBlurBackground() {
        int resId = getResources().getIdentifier("blur_wallpaper", "drawable", getPackageName());
        return resId == 0 ? null : getResources().getDrawable(resId);
    }

    protected void refreshThemeDetail() {
        mThemeDetail.hideDetail();
    }

    /** 关闭预览界面 */
    final void closePreview() {
        // Shows the detail view again before removing the overlay, and nulling the field makes
        // isPreviewShowing false.
        mThemeDetail.showDetail();
        mContainer.removeView(mPreviewView);
        mPreviewView = null;
    }

    /**
     * 处理Full Screen
     * @param fullscreen
     */
    public void setFullscreen(boolean fullscreen) {
        // true sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN; false only adds
        // FLAG_FORCE_NOT_FULLSCREEN.
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * 在新线程中启动下载任务
     * @param apkUrl
     */
    public void startLoading(String apkUrl) {
        // Cancels any running download first so only one LoadTask is tracked, then runs the new
        // one on its own thread.
        cancelLoading();
        loadTask = new LoadTask(this, apkUrl);
        new Thread(loadTask).start();
    }

    public void restoreThemeDetail() {
        mThemeDetail.showDetail();
    }

    /** 市场按钮点击：打开应用商店 */
    @Override
    public void onMarketButtonClick() {
        // Passes notInstall as false, so opening the store reports stats code "6".
        openMarket(this, buildPlayStoreUrl(this), false);
    }

}

/*
 * Central singleton helper for an Android app. It owns the SQLite catalogue of apps, kinds and
 * tags, per-identity SharedPreferences, an ACache object store and an image cache, and it wraps
 * analytics, crash reporting, forum login and assorted navigation, shortcut and keyboard helpers.
 * getInstance builds the one instance from the first Context it receives. The constructor starts
 * third-party services and the image cache, then opens the database on a background thread, so
 * query methods return null or empty results until that thread finishes. Most stored state is
 * keyed by getUUID, which switches from the device id to the logged-in user's id after
 * setUserInfo, so preference files and cache keys change at login and logout. Saved lists are
 * comma-prefixed strings of "label;id;" or "label;base64title;base64url" entries, shared by
 * saveApp, saveUrl and the ordered parsers.
 */
package org.ixtenex.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.HttpCache;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.CacheManager;

import com.a.a.a.a.e;
import com.c.a.a;
import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mob.MobSDK;
import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.BBSSDK;
import com.mob.bbssdk.api.UserAPI;
import com.mob.bbssdk.gui.GUIManager;
import com.mob.bbssdk.gui.ReadHistoryManager;
import com.mob.bbssdk.gui.helper.ErrorCodeHelper;
import com.mob.bbssdk.theme1.BBSTheme1;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;
import com.mob.ums.OperationCallback;
import com.mob.ums.User;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.ixtenex.activity.NoticePicActivity;
import org.ixtenex.activity.OpenMenuActivity;
import org.ixtenex.activity.SplashActiviy;
import org.ixtenex.activity.TagsExamlpeActivity;
import org.ixtenex.activity.WebViewPopWindow;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.bean.BaseItem;
import org.ixtenex.bean.CategoryItem;
import org.ixtenex.config.Constants;
import org.xwalk.app.template.AppTemplateActivity;

/**
 * Except for the static helpers, members depend on myContext, so use them through getInstance. The
 * static ScreenWidth, ScreenHeight, defaultRadius and defaultBorderWidth hold zero until the first
 * instance has been constructed.
 */
public class DataManager {

    /**
     * Name of the bundled asset database and of its copy on disk; getDataBasePath also strips this
     * name from the database path to find the databases directory.
     */
    private static final String DEFAULT_DBNAME = "defaultDB.db";

    private static final String TAG = "DataManager";
    /**
     * Ping prefix: five echo requests with a ten-second overall deadline. testNetSpeed appends one
     * host name to it.
     */
    private static final String COMMAND = "/system/bin/ping -c 5 -w 10 ";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";
    private static final String COMMAND_SH = "sh";
    /**
     * Lazily created shared instance, assigned only inside getInstance.
     */
    private static DataManager dataManager = null;
    /**
     * Lazy caches filled on the first lookup that returns a non-empty value; an empty result is
     * looked up again on the next call.
     */
    private String PHONE_NUM = null;
    private String PHONE_INFO = null;
    private ACache dataCache;
    private HttpCache httpCache;
    /**
     * Created eagerly but configured in initImageCache. saveImageCache persists it under the same
     * CACHE_TAG that initData reads back, so the two must keep using one tag.
     */
    private ImageCache imageCache = new ImageCache();
    private static final String CACHE_TAG = "LightGames";
    /**
     * Relative at first; the constructor prefixes the external storage path, so it is an absolute
     * folder only after construction. saveDataLocalCache and setDataLocalCache keep their list
     * files here.
     */
    private String CACHE_FORDER_NAME = "/" + CACHE_TAG;
    /**
     * Device-level identity used when nobody is logged in. setDataLocalCache also reads this field
     * directly to find files written under the device id before login.
     */
    public static String UUID = "jjw";
    /**
     * Built once at class load from the device's Android release, model and build id.
     */
    public static String defultUserAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ") AppleWebKit/537.36 (KHTML, like Gecko) jjw_web/1.2.1.130 MJingjingwan/1.17 Mobile Safari/537.36";
    private User userinfo = null;
    /**
     * Defaults for the downloaded catalogue file name and the download and image URL prefixes.
     * startInitDatabase replaces each one with its online-config value when that value is
     * non-empty.
     */
    private String LAST_DBNAME = "lastdb_120.db";
    private String DEFAULT_DB_URL = "http://resource.example/dbD/";
    private String DEFAULT_IMG_URL_HEAD = "http://resource.example/";
    public Uri openUri = null;
    private Context myContext = null;
    private SQLiteDatabase database = null;
    private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static int ScreenWidth;
    public static int ScreenHeight;
    public static int defaultRadius;
    public static int defaultBorderWidth;

    /**
     * Set true only when StatService started without throwing and initTagInfo loaded the tag
     * lists; left false otherwise.
     */
    public boolean isOnlineConfigReady = false;

    /**
     * Comma-separated app id lists from online config, filled by initTagInfo and searched by
     * refreshTagImage to choose a badge.
     */
    public String tagBestIDs;//整体推荐
    public String tagGoodIDs;//好评
    public String tagNewIDs;//新
    public String tagHotIDs;//热门
    public String tagGiftIDs;//礼包
    public String tagCommIDs;//综合

    ArrayList<BaseItem> likeAppsCache = new ArrayList<BaseItem>();
    ArrayList<BaseItem> historyAppsCache = new ArrayList<BaseItem>();

    public HttpCache getHttpCache() {
        return httpCache;
    }

    public ACache getDataCache() {
        return dataCache;
    }

    WebViewPopWindow webViewPopWindow;

    /**
     * Returns a login callback in which every outcome records a MobclickAgent event and shows a
     * toast. myContext is cast to Activity only when an app must be opened after a successful
     * login.
     */
    public static OperationCallback getLoginCallBack(final Context myContext, final AppInfo app) {
        return new OperationCallback<User>() {
            @Override
            public void onSuccess(User me) {
                Toast.makeText(myContext, "登陆成功", Toast.LENGTH_LONG).show();
                MobclickAgent.onEvent(myContext, "AUTH_SUCC_" + me);
                if (null != me) {
                    // Order matters: "userinfo" is written before setUserInfo, so it lands in the
                    // preferences of the pre-login id. setUserInfo then switches getUUID to the
                    // user's id, and setDataLocalCache loads the saved lists into that user's
                    // preferences.
                    DataManager.getInstance(myContext).putLocalString("userinfo", me.toString());
                    DataManager.getInstance(myContext).setUserInfo(me);
                    DataManager.getInstance(myContext).setDataLocalCache();
                    if (app != null) {
                        DataManager.toWebView((Activity) myContext, app);
                    }
                    Log.d(TAG, "Authorize succeed:\n" + me.toString());
                } else {
                    Toast.makeText(myContext, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                MobclickAgent.onEvent(myContext, "AUTH_ERR");
                Toast.makeText(myContext, "登陆失败", Toast.LENGTH_LONG).show();
                // A failure is reported to CrashReport as a caught exception as well as printed.
                CrashReport.postCatchedException(t);
                t.printStackTrace();
            }

            @Override
            public void onCancel() {
                MobclickAgent.onEvent(myContext, "AUTH_CANCEL");
                Toast.makeText(myContext, "登陆取消", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Default imageCache listener. It sets the loaded bitmap stretched to the view and rounds
     * corners for RoundedImageView. Misses and failures show the bundled placeholder through
     * onGetImageFailed.
     */
    private ImageMemoryCache.OnImageCallbackListener defaultImageCallBack = new ImageMemoryCache.OnImageCallbackListener() {

        @Override
        public void onPreGet(String imageUrl, View view) {
        }

        @Override
        public void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache) {
            if (view != null && loadedImage != null) {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(loadedImage);
                // Only images fetched over the network fade in over 500 ms; cache hits appear at
                // once.
                if (!isInCache) {
                    imageView.startAnimation(getInAlphaAnimation(500));
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (imageView instanceof RoundedImageView) {
                    ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                    // The corner radius is 0.67 of defaultRadius unless the view has explicit,
                    // nearly square pixel sizes (differing by under 10); then width/256 is used.
                    // For example, a 128 by 128 view gives rat 0.5, so the radius is half
                    // defaultRadius. Match-parent and wrap-content sizes are negative, so those
                    // views keep 0.67.
                    float rat = 0.67f;
                    if (imageParams.width > 0 && imageParams.height > 0 && Math.abs(imageParams.width - imageParams.height) < 10) {
                        rat = imageParams.width / 256f;
                    }
                    ((RoundedImageView) imageView).setCornerRadius(defaultRadius * rat);
                }
            }
        }

        @Override
        public void onGetNotInCache(String imageUrl, View view) {
            if (view != null) {
                onGetImageFailed(view);
            }
        }

        @Override
        public void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason) {
            if (view != null) {
                onGetImageFailed(view);
            }
        }
    };

    /**
     * Placeholder path: decodes the bundled default icon, centres it without enlarging it, and
     * applies the full defaultRadius. It does nothing when decoding returns null.
     */
    private void onGetImageFailed(View view) {
        ImageView imageView = (ImageView) view;
        Bitmap bitmap = BitmapFactory.decodeResource(myContext.getResources(), R.drawable.defulticon1);
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (imageView instanceof RoundedImageView) {
                ((RoundedImageView) imageView).setCornerRadius(defaultRadius);
            }
        }
    }

    /**
     * Copies the four saved-list preferences into files named "<getUUID()>-KEY" in
     * CACHE_FORDER_NAME so they outlive the preferences. Empty values are skipped, so an emptied
     * list never overwrites its older file.
     */
    public void saveDataLocalCache() {
        String myApps = getLocalString("MY_LIKE_APPS", "");
        String myHisApps = getLocalString("MY_HISTORY_APPS", "");
        String myHisUrls = getLocalString("MY_LIKE_URLS", "");
        String mySearchHis = getLocalString("MY_SEARCH_HIS", "");
        if (!AndroidUtils.strIsEmpty(myApps)) {
            AndroidUtils.saveFile(getUUID() + "-MY_LIKE_APPS", myApps, CACHE_FORDER_NAME);
        }
        if (!AndroidUtils.strIsEmpty(myHisApps)) {
            AndroidUtils.saveFile(getUUID() + "-MY_HISTORY_APPS", myHisApps, CACHE_FORDER_NAME);
        }
        if (!AndroidUtils.strIsEmpty(myHisUrls)) {
            AndroidUtils.saveFile(getUUID() + "-MY_LIKE_URLS", myHisUrls, CACHE_FORDER_NAME);
        }
        if (!AndroidUtils.strIsEmpty(mySearchHis)) {
            AndroidUtils.saveFile(getUUID() + "-MY_SEARCH_HIS", mySearchHis, CACHE_FORDER_NAME);
        }
    }

    /**
     * Reverse of saveDataLocalCache. It reads the files for the current id, and for each value
     * that comes back empty it retries with the device UUID's file. It then writes only non-empty
     * values into the current preferences, so nothing is ever cleared here.
     */
    public void setDataLocalCache() {
        String myApps = AndroidUtils.readFile(getUUID() + "-MY_LIKE_APPS", CACHE_FORDER_NAME);
        String myHisApps = AndroidUtils.readFile(getUUID() + "-MY_HISTORY_APPS", CACHE_FORDER_NAME);
        String myHisUrls = AndroidUtils.readFile(getUUID() + "-MY_LIKE_URLS", CACHE_FORDER_NAME);
        String mySearchHis = AndroidUtils.readFile(getUUID() + "-MY_SEARCH_HIS", CACHE_FORDER_NAME);

        //如果取不到则查找原来的UUID
        if (AndroidUtils.strIsEmpty(myHisUrls)) {
            myHisUrls = AndroidUtils.readFile(UUID + "-MY_LIKE_URLS", CACHE_FORDER_NAME);
        }
        if (AndroidUtils.strIsEmpty(myHisApps)) {
            myHisApps = AndroidUtils.readFile(UUID + "-MY_HISTORY_APPS", CACHE_FORDER_NAME);
        }
        if (AndroidUtils.strIsEmpty(myApps)) {
            myApps = AndroidUtils.readFile(UUID + "-MY_LIKE_APPS", CACHE_FORDER_NAME);
        }
        if (AndroidUtils.strIsEmpty(mySearchHis)) {
            mySearchHis = AndroidUtils.readFile(UUID + "-MY_SEARCH_HIS", CACHE_FORDER_NAME);
        }

        if (!AndroidUtils.strIsEmpty(myHisUrls)) {
            putLocalString("MY_LIKE_URLS", myHisUrls);
        }
        if (!AndroidUtils.strIsEmpty(myHisApps)) {
            putLocalString("MY_HISTORY_APPS", myHisApps);
        }
        if (!AndroidUtils.strIsEmpty(myApps)) {
            putLocalString("MY_LIKE_APPS", myApps);
        }
        if (!AndroidUtils.strIsEmpty(mySearchHis)) {
            putLocalString("MY_SEARCH_HIS", mySearchHis);
        }
    }

    /**
     * Clears the four lists only in the current identity's preferences. The files are not touched,
     * so a later setDataLocalCache can restore them.
     */
    public void clearDataLocalCache() {
        putLocalString("MY_LIKE_URLS", "");
        putLocalString("MY_HISTORY_APPS", "");
        putLocalString("MY_LIKE_APPS", "");
        putLocalString("MY_SEARCH_HIS", "");
    }

    /**
     * Persists the image cache index under CACHE_TAG; initImageCache restores it under the same
     * tag on the next start.
     */
    public void saveImageCache() {
        imageCache.saveDataToDb(myContext, CACHE_TAG);
    }

    //这个方法是将dp转化为像素值
    public static int dp2px(Context context, int dp) {
        // Truncates the result. For example, at density 1.5, 3 dp becomes 4.5 and is returned as
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounds half up. At the same density, 3 dp gives 4.5 + 0.5 = 5, so it can differ from dp2px
     * by one pixel.
     */
    public static int dip2px(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }

    private Object readResolve() {
        return dataManager;
    }

    /**
     * The method is synchronized and also checks again inside the class lock. Only the Context
     * from the first call is kept for the app's lifetime, and the Context on later calls is
     * ignored.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (null == dataManager) {
            synchronized (DataManager.class) {
                if (null == dataManager) {
                    dataManager = new DataManager(context);
                }
            }
        }
        return dataManager;
    }

    /**
     * Construction order: getUUID runs before anything keyed by identity. startThirdPartyService
     * starts StatService before startInitDatabase reads the online overrides through
     * getUmengString. The image cache is configured before any load, and the database opens last
     * on its own thread.
     */
    private DataManager(Context context) {
        myContext = context;
        httpCache = CacheManager.getHttpCache(context);
        dataCache = ACache.get(context);
        CACHE_FORDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_FORDER_NAME;
        WindowManager wm = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);
        // Size of the default display at construction time; these values are not refreshed
        // afterwards.
        ScreenWidth = wm.getDefaultDisplay().getWidth();
        ScreenHeight = wm.getDefaultDisplay().getHeight();
        defaultRadius = dp2px(myContext,15);
        defaultBorderWidth = dp2px(myContext, 2);
        getUUID();
        AndroidUtils.addPermission(getDataBasePath());
        startThirdPartyService(myContext);
        initImageCache();
        startInitDatabase();
    }


    /**
     * The listener set here is reinstalled by loadImage if it is ever cleared. Reads time out
     * after 10000 ms, and initData restores the entries persisted under CACHE_TAG before the cache
     * folder is set.
     */
    private void initImageCache() {
        imageCache.setOnImageCallbackListener(defaultImageCallBack);
        imageCache.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst());
        imageCache.setHttpReadTimeOut(10 * 1000);
        imageCache.setOpenWaitingQueue(false);
        imageCache.setValidTime(-1);
        imageCache.initData(myContext, CACHE_TAG);
        imageCache.setContext(myContext);
        imageCache.setCacheFolder(getCachePath());
    }

    public String getDataBasePath() {
        // Removes "/defaultDB.db" from the database file path to get the databases directory,
        // creating it if missing. For example, ".../databases/defaultDB.db" becomes
        // ".../databases".
        String sqldbPath = myContext.getApplicationContext().getDatabasePath(DEFAULT_DBNAME).getAbsolutePath().replaceAll("/" + DEFAULT_DBNAME, "");
        File sqldir = new File(sqldbPath);
        if (!sqldir.exists()) {
            sqldir.mkdirs();
        }
        return sqldbPath;
    }

    public AnimationSet getLogoAnimate(int dur) {
        return getLogoAnimate(dur, 10);
    }

    /**
     * Rotates about the view centre from 0 to 360×rep degrees over dur×rep ms, so each turn still
     * takes dur ms at constant speed. For example, dur 800 with the default rep 10 spins 3600
     * degrees in 8000 ms, then repeats up to 100 more times, reversing direction on each pass.
     */
    public AnimationSet getLogoAnimate(int dur, int rep) {
        AnimationSet myanim = new AnimationSet(true);
        RotateAnimation animation = new RotateAnimation(0f, 360 * rep, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(dur * rep);// 设置动画持续时间
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(100);
        myanim.addAnimation(animation);
        return myanim;
    }

    /**
     * App-private cache directory, created if missing; initImageCache points the image cache
     * folder here.
     */
    public String getCachePath() {
        String cachePath = myContext.getApplicationContext().getCacheDir().getAbsolutePath();
        File cache = new File(cachePath);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cachePath;
    }

    /**
     * The three online overrides are read before openDatabase, so a download in openDatabase uses
     * the overridden file name and URL.
     */
    public void startInitDatabase() {
        LAST_DBNAME = getUmengString("LAST_DBNAME", LAST_DBNAME);
        DEFAULT_DB_URL = getUmengString("DEFAULT_DB_URL", DEFAULT_DB_URL);
        DEFAULT_IMG_URL_HEAD = getUmengString("DEFAULT_IMG_URL_HEAD", DEFAULT_IMG_URL_HEAD);
        openDatabase();
    }

    /**
     * Runs on a new thread and first closes any open handle. If a previously downloaded
     * LAST_DBNAME file exists, it opens that file. Otherwise it copies and opens the bundled
     * database so queries work meanwhile, then downloads. onFinish calls openDatabase again, which
     * takes the first branch once the downloaded file exists. Exceptions are only printed. The
     * database field is written here and read by query methods on other threads.
     */
    public void openDatabase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (database != null && database.isOpen()) {
                        database.close();
                    }
                    String sqldbPath = myContext.getApplicationContext().getDatabasePath(DEFAULT_DBNAME).getAbsolutePath();
                    String lastSqldbPath = myContext.getApplicationContext().getDatabasePath(LAST_DBNAME).getAbsolutePath();
                    File lastSqldbFile = new File(lastSqldbPath);
                    if (lastSqldbFile.exists()) {//读取上一次更新的数据库
                        database = SQLiteDatabase.openDatabase(lastSqldbPath, null, SQLiteDatabase.OPEN_READWRITE);
                        // Online SQL is applied only to the downloaded database, never to the
                        // bundled copy.
                        runOnlineSQL();
                    } else {
                        copyDatabase(sqldbPath);
                        DownLoadTask downLoadTask = new DownLoadTask(myContext, DEFAULT_DB_URL + LAST_DBNAME, LAST_DBNAME,
                                new DownLoadTask.FinishBlock() {
                                    @Override
                                    public void onFinish() {
                                        openDatabase();
                                    }
                                });
                        downLoadTask.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Copies the asset only when the target file does not exist yet, so an existing copy is kept
     * as is. The open happens on every call, and a failure is printed and leaves database
     * unchanged.
     */
    public void copyDatabase(String sqldbPath) {
        try {
            File dbfile = new File(sqldbPath);
            if (!dbfile.exists()) {
                InputStream myInput = myContext.getAssets().open(DEFAULT_DBNAME);
                FileOutputStream fos = new FileOutputStream(sqldbPath);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks until read returns 0 or -1.
                while ((count = myInput.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                myInput.close();
            }
            database = SQLiteDatabase.openDatabase(sqldbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static AlphaAnimation getInAlphaAnimation(long duration) {
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAlphaAnimation.setDuration(duration);
        return inAlphaAnimation;
    }

    /**
     * Attaches a new a to targetView at its top-right corner. newNumbers is applied through
     * setBadgeCount and the following call with 10 and the red button colour only when it is zero
     * or more. A negative value skips both calls.
     */
    public static a showRedPoint(Context myContext, View targetView, int newNumbers) {
        a badgeView = new a(myContext);
        badgeView.setTargetView(targetView);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeView.setClickable(false);
        badgeView.setShadowLayer(1, -1, -1, Color.WHITE);
        if (newNumbers >= 0) {
            badgeView.setBadgeCount(newNumbers);
            badgeView.a(10, myContext.getResources().getColor(R.color.red_btn_bg_color));
        }
        return badgeView;
    }

    /**
     * Returns 0 when the platform has no status_bar_height dimension.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = myContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = myContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns null when the asset is missing or cannot be decoded, and reports each such failure
     * to CrashReport. loadImage and getBitmap rely on that null to fall back to the network.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        try {
            AssetManager am = context.getResources().getAssets();
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return image;
    }

    public void loadImage(Constants.TabType type, int iconId, String targetUrl, ImageView imageView) {
        // The public overloads build an asset path "<label>/<icon name>" from the tab type and the
        // int or string icon id, then delegate to the private loader.
        loadImage(type.getLabel() + "/" + type.buildIconNameFromInt(iconId), targetUrl, imageView, null);
    }

    public void loadImage(Constants.TabType type, String iconId, String targetUrl, ImageView imageView) {
        loadImage(type.getLabel() + "/" + type.buildIconNameFromString(iconId), targetUrl, imageView, null);
    }

    public void loadImage(Constants.TabType type, int iconId, String targetUrl, ImageView imageView, final ImageMemoryCache.OnImageCallbackListener imageCallBack) {
        loadImage(type.getLabel() + "/" + type.buildIconNameFromInt(iconId), targetUrl, imageView, imageCallBack);
    }

    public void loadImage(Constants.TabType type, String iconId, String targetUrl, ImageView imageView, final ImageMemoryCache.OnImageCallbackListener imageCallBack) {
        loadImage(type.getLabel() + "/" + type.buildIconNameFromString(iconId), targetUrl, imageView, imageCallBack);
    }

    /**
     * Works on a new thread. The bundled asset is tried first and shown through post on the UI
     * thread. Otherwise imageCache loads targetUrl, or DEFAULT_IMG_URL_HEAD plus the asset path
     * when targetUrl is empty, and the cache listener sets the image. For example, a label "icon"
     * with name "12.png" falls back to DEFAULT_IMG_URL_HEAD + "icon/12.png".
     */
    private void loadImage(final String assetPath, final String targetUrl, final ImageView imageView, final ImageMemoryCache.OnImageCallbackListener imageCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageCache.getOnImageCallbackListener() == null) {
                        imageCache.setOnImageCallbackListener(defaultImageCallBack);
                    }
                    final Bitmap bitMap = getImageFromAssetsFile(myContext, assetPath);
                    if (null != bitMap) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitMap);
                                if (imageView instanceof RoundedImageView) {
                                    ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                                    float rat = 0.67f;
                                    // Same radius rule as the default listener, but it scales by
                                    // height. For the nearly square views that reach this line,
                                    // height and width differ by under 10 pixels.
                                    if (imageParams.width > 0 && imageParams.height > 0 && Math.abs(imageParams.width - imageParams.height) < 10) {
                                        rat = imageParams.height / 256f;
                                    }
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ((RoundedImageView) imageView).setCornerRadius(defaultRadius * rat);
                                }
                            }
                        });
                    } else {
                        if(!AndroidUtils.strIsEmpty(targetUrl))
                            imageCache.get(targetUrl, imageView);
                        else
                            imageCache.get(DEFAULT_IMG_URL_HEAD + assetPath, imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        }).start();
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public AppInfo getAppCache(int appId, Constants.AppKind appKind) {
        // The key is the kind prefix followed by the id, with no user suffix, so this object cache
        // is shared across identities, unlike the string and int caches below.
        return (AppInfo) getDataCache().getAsObject(appKind.getPrefix() + appId);
    }

    public void putAppCache(int appId, Constants.AppKind appKind, BaseItem appInfo) {
        getDataCache().put(appKind.getPrefix() + appId, appInfo);
    }

    public String getStringCache(String key) {
        // Keys get "_<getUserId()>" appended, so the same key reads a different value before and
        // after login.
        return getDataCache().getAsString(key + "_" + getUserId());
    }

    public void putStringCache(String key, String value) {
        // The two-argument form passes a fixed saveTime of 315360000; the three-argument form lets
        // the caller choose it.
        getDataCache().put(key + "_" + getUserId(), value, 315360000);
    }

    public void putStringCache(String key, String value, int saveTime) {
        getDataCache().put(key + "_" + getUserId(), value, saveTime);
    }

    public int getIntCache(String key) {
        Integer value = (Integer) getDataCache().getAsObject(key + "_" + getUserId());
        // A missing entry returns 0, so a stored 0 and an absent key cannot be told apart.
        return value == null ? 0 : value;
    }

    public void putIntCache(String key, int value) {
        getDataCache().put(key + "_" + getUserId(), value, 315360000);
    }

    public void putIntCache(String key, int value, int saveTime) {
        getDataCache().put(key + "_" + getUserId(), value, saveTime);
    }

    public String getUserId() {
        // Identity used in cache keys; identical to getUUID.
        return getUUID();
    }


    public static void onResume(Context mContext) {
        // Forwards activity lifecycle to MobclickAgent; pair it with onPause in each activity.
        MobclickAgent.onResume(mContext);
    }

    public static void onPause(Context mContext) {
        MobclickAgent.onPause(mContext);
    }

    /**
     * Three independent steps. Bugly init reads BUGLY_APPID from manifest meta-data, and a failure
     * is shown through showToast, which needs an Activity context. StatService start then loads
     * the tag lists and sets isOnlineConfigReady; a failure is reported and clears the flag.
     * MobclickAgent settings and BBSTheme1.init run whatever happened before.
     */
    public void startThirdPartyService(final Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String buglyId = appInfo.metaData.getString("BUGLY_APPID");
            Bugly.init(context, buglyId, isDebug());
        } catch (Exception ex) {
            showToast(context, "bugly init error " + ex.getMessage());
        }
        try {
            StatService.startStatService(myContext, "YOUR_MTA_APP_KEY", "3.3.1");
            Log.d("MTA", "MTA初始化成功");
            initTagInfo();
            isOnlineConfigReady = true;
        } catch (Exception ex) {
            Log.d("MTA", "MTA初始化失败" + ex);
            CrashReport.postCatchedException(ex);
            isOnlineConfigReady = false;
        }
        // Analytics encryption and uncaught-exception capture are switched on, and debug mode
        // follows isDebug.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(isDebug());

        BBSTheme1.init();
    }

    public static void hideTitleAndNavigation(Window win) {
        // From KitKat onward only the translucent status bar flag is set; on older versions the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void showNoticeBar(final Context context, int smiId, String label, final String url) {
        // Records an event and shows a notification bar inside R.id.tips_layout of the activity. A
        // tap opens url in the web view, so context must be an Activity.
        MobclickAgent.onEvent(context, "SHOW_NOTICE_BAR");
        com.a.a.a.a.b cfg = new com.a.a.a.a.b.a()
                .a(1000L).b(30000L).b("#FFFFFFFF").a("#FF444444").c("#FFFFFFFF").a(5)
                .b(45).d(2).c(3)
                .a();
        e.a((Activity) context, label, com.a.a.a.a.c.thumbSlider, R.id.tips_layout, cfg)
                .a(R.drawable.message)
                .a(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataManager.toWebView((Activity) context, url);
                    }
                })
                .m();
    }

    /**
     * Posts to the UI thread, so it can be called from background threads. context is cast to
     * Activity and must be one.
     */
    public static void showToast(Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void open(Activity context, AppInfo app) {
        open(context, app, 0);
    }

    public static void open(Activity context, AppInfo app, int where) {
        // Starts OpenMenuActivity with the app serialized under "app" and the origin code under
        // "fromwhere". The two-argument overload passes 0.
        MobclickAgent.onEvent(context, "OPEN_MENU_" + app.id);
        Intent intent = new Intent(context, OpenMenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", app);
        bundle.putInt("fromwhere", where);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toWebView(Activity context, AppInfo app, int from) {
        // from is used both as the "where" extra and as the request code, so onActivityResult can
        // tell launches apart. A null app does nothing.
        if (app != null) {
            MobclickAgent.onEvent(context, "TOWEBVIEW_APP_" + app.id);
            android.content.Intent intent = new android.content.Intent(context, AppTemplateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("app", app);
            intent.putExtra("where", from);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, from);
        }
    }

    public static void toWebView(Activity context, AppInfo app) {
        // Default request code 785, which the URL overloads also end up using.
        toWebView(context, app, 785);
    }

    public static void toWebView(Activity context, String url, Constants.AppKind appKind) {
        // Wraps a bare URL in an AppInfo carrying only kind and url, then launches it with code
        // 785.
        MobclickAgent.onEvent(context, "TOWEBVIEW_URL_" + url);
        AppInfo appInfo = new AppInfo();
        appInfo.kind = appKind;
        appInfo.url = url;
        toWebView(context, appInfo);
    }

    public static void toWebView(Activity context, String url) {
        // Logs its own event and then calls the URL overload, which logs another, so each call
        // records two events.
        MobclickAgent.onEvent(context, "TOWEBVIEW_OTHER_" + url);
        toWebView(context, url, Constants.AppKind.OTHER);
    }


    static void addDesktopShortcut(String title, String url,Activity act,AppInfo info) {
        // Legacy launcher broadcast that allows duplicates and uses the myicon resource. Tapping
        // the shortcut starts AppTemplateActivity with the serialized app.
        Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);

        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", true); // 允许重复创建

        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                act, R.drawable.myicon
        );
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClass(act, AppTemplateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", info);
        shortcutIntent.putExtras(bundle);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        // 广播通知桌面
        act.sendBroadcast(shortcut);
    }

    public String getLocalString(String key, String def) {
        // The single-key forms use getUUID() as the preferences file name, so each identity has
        // its own file. The "where" overloads take a caller-named file that does not change at
        // login.
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }

    public String getLocalString(String where, String key, String def) {
        SharedPreferences sp = myContext.getSharedPreferences(where, Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }

    public int getLocalInt(String key, int def) {
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        return sp.getInt(key, def);
    }

    public boolean getLocalBool(String key, boolean def) {
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    public long getLocalLong(String key, long def) {
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        return sp.getLong(key, def);
    }

    public void putLocalString(String key, String value) {
        // commit writes synchronously, so the value is on disk when the method returns, and the
        // caller's thread blocks for that write.
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLocalString(String where, String key, String value) {
        SharedPreferences sp = myContext.getSharedPreferences(where, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLocalInt(String key, int value) {
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLocalBool(String key, boolean value) {
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLocalLong(String key, long value) {
        SharedPreferences sp = myContext.getSharedPreferences(getUUID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    public String getUmengString(String key, String def) {
        // Reads an online-config custom property through StatConfig and logs every lookup. An
        // exception or an empty value falls back to def.
        String res = def;
        try {
            res = StatConfig.getCustomProperty(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getOnlineConfig", key + ":" + res + ":" + def);
        res = AndroidUtils.strIsEmpty(res) ? def : res;
        return res;
    }

    public int getUmengInt(String key, int def) {
        // A parse failure and a parsed value of 0 both return def. For example, "0" with def 5
        // gives 5, and "abc" with def 5 also gives 5, so 0 cannot be configured.
        int res = 0;
        try {
            res = Integer.parseInt(getUmengString(key, "" + def));
        } catch (Exception e) {
            e.printStackTrace();
        }
        res = res == 0 ? def : res;
        return res;
    }

    public static void showNoticePic(Context context, int picId, String picUrl, String clickUrl) {
        // Starts NoticePicActivity with the image URL as "showurl", the click target as "tourl"
        // and the picture id as "picId".
        Intent intent = new Intent(context, NoticePicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("showurl", picUrl);
        bundle.putString("tourl", clickUrl);
        bundle.putInt("picId", picId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //根据name获取最佳App

    public List<AppInfo> getAppsByKey(String key) {
        // Removes only the first comma, wherever it is. For example, "ab,c" becomes "abc" and
        // "a,b,c" becomes "ab,c".
        if (key.contains(",")) {
            key = key.replaceFirst(",", "");
        }
        // null when the database is not open, and an empty list when it is open but nothing
        // matches, so callers must check for null.
        List<AppInfo> apps = null;
        if (database != null && database.isOpen()) {
            apps = new ArrayList<>();
            // Parameterized LIKE with % on both sides, so a % or _ typed in key also acts as a
            // wildcard.
            Cursor cursor = database.rawQuery("select * from apps where name like ?", new String[]{"%" + key + "%"});
            while (cursor.moveToNext()) {
                apps.add(getAppFromCursor(cursor));
            }
            cursor.close();
        }
        return apps;
    }

    //根据title获取最佳App

    public List<AppInfo> getAppsByKeyDes(String key) {
        if (key.contains(",")) {
            key = key.replaceFirst(",", "");
        }
        List<AppInfo> apps = null;
        if (database != null && database.isOpen()) {
            apps = new ArrayList<>();
            // Matches on title but excludes rows whose name matches, so for the same key the
            // result never overlaps getAppsByKey's.
            Cursor cursor = database.rawQuery("select * from apps where title like ? and name not like ?", new String[]{"%" + key + "%", "%" + key + "%"});
            while (cursor.moveToNext()) {
                apps.add(getAppFromCursor(cursor));
            }
            cursor.close();
        }
        return apps;
    }

    //根据以,分隔的Id列表获取App

    public List<AppInfo> getAppsByStr(String appstr) {
        // Rows come back in database order, not the order of ids in appstr; getAppsByStrWithOrder
        // keeps that order. A leading comma is stripped, and splitIds also drops blank ids.
        // Returns null when the database is closed.
        if (appstr.startsWith(",")) {
            appstr = appstr.replaceFirst(",", "");
        }
        List<AppInfo> apps = null;
            if (database != null && database.isOpen()) {
                apps = new ArrayList<>();
                String[] ids = splitIds(appstr);
                Cursor cursor = database.rawQuery("select * from apps where id in (" + placeholders(ids.length) + ")", ids);
                while (cursor.moveToNext()) {
                    apps.add(getAppFromCursor(cursor));
                }
                cursor.close();
            }
        return apps;
    }

    //返回以,分隔的Id列表获取最佳App，并保持默认顺序

    public List<AppInfo> getAppsByStrWithOrder(String appstr) {
        // Never returns null. Each saved entry is split on ";". OTHER entries become an AppInfo
        // with the name decoded from items[1] and the url from items[2]. Other entries are looked
        // up by items[1] one at a time, so the saved order is kept. For example, ",K;7;,K;3;"
        // yields app 7 and then app 3. A malformed entry throws, and the entries parsed before it
        // are returned.
        List<AppInfo> apps = new ArrayList<>();

        try {
            if(!AndroidUtils.strIsEmpty(appstr)) {
                if (appstr.startsWith(",")) {
                    appstr = appstr.replaceFirst(",", "");
                }
                if (database != null && database.isOpen()) {
                    for (String itemapp : appstr.split(",")) {
                        String[] items=itemapp.split(";");
                        if(Constants.AppKind.OTHER.getLabel().equals(items[0])){
                            AppInfo app=new AppInfo();
                            app.kind= Constants.AppKind.OTHER;
                            app.name=new String(Base64.decode(items[1], Base64.DEFAULT),"UTF-8");
                            app.url=new String(Base64.decode(items[2], Base64.DEFAULT),"UTF-8");
                            apps.add(app);
                        }else {
                            // LIKE without wildcards behaves as an exact match for plain digit
                            // ids; an id with no row adds nothing.
                            Cursor cursor = database.rawQuery("select * from apps where id like ?", new String[]{items[1]});
                            while (cursor.moveToNext()) {
                                apps.add(getAppFromCursor(cursor));
                            }
                            cursor.close();
                        }
                    }


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return apps;
    }

    //返回以,分隔的Id列表获取最佳App，并保持默认顺序

    public List<AppInfo> getAppsByStrRank(String appstr) {
        // Same ordered lookup for plain comma-separated ids without kind labels. For example,
        // "5,2" returns app 5 and then app 2.
        List<AppInfo> apps = new ArrayList<>();

        try {
            if(!AndroidUtils.strIsEmpty(appstr)) {
                if (appstr.startsWith(",")) {
                    appstr = appstr.replaceFirst(",", "");
                }
                if (database != null && database.isOpen()) {
                    for (String itemapp : appstr.split(",")) {

                            Cursor cursor = database.rawQuery("select * from apps where id like ?", new String[]{itemapp});
                            while (cursor.moveToNext()) {
                                apps.add(getAppFromCursor(cursor));
                            }
                            cursor.close();

                    }


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return apps;
    }

    //从key对应的列表中移除App
    public String removeLikeByName(String key, AppInfo app) {
        // For each saved entry it builds ";<base64 name>;" for OTHER entries or ";<app.id>;"
        // otherwise. It remembers "," plus the last entry that contains that string and returns
        // the stored list with that entry removed, without saving it. When nothing matches or the
        // database is closed, it returns "" rather than the unchanged list.
        String removeStr = "";
        String str = getInstance(myContext).getLocalString(key, "");
        String res = "";
        try {
            if (database != null && database.isOpen()) {
                for (String itemapp : str.split(",")) {
                    String[] items = itemapp.split(";");
                    String urlName="";
                    if(Constants.AppKind.OTHER.getLabel().equals(items[0])){
                        urlName=";" + Base64.encodeToString(app.name.getBytes(), Base64.DEFAULT)+";" ;
                    }else{
                        urlName= ";" + app.id + ";" ;
                    }
                    if(!AndroidUtils.strIsEmpty(urlName)) {
                        if (itemapp.contains(urlName)) {
                            removeStr = "," + itemapp;
                        }
                    }
                }
                if (!AndroidUtils.strIsEmpty(removeStr)) {
                    res = str.replace(removeStr, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    //根据appId获取最小排序的App （排序为数字由小到大）

    public AppInfo getAppByTypeRank(int kind) {

        // Picks the lowest-rank row of the given type through order by rank with limit 1. Returns
        // null when there is none or the database is closed.
        AppInfo app = null;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from apps where type like ? order by rank asc limit 1", new String[]{kind + ""});
            while (cursor.moveToNext()) {
                app = getAppFromCursor(cursor);
            }
            cursor.close();
        }
        return app;

    }

    //根据id获取App
    public AppInfo getAppsById(String appId) {

        // If several rows match, the last one read wins. Returns null when nothing matches or the
        // database is closed.
        AppInfo app = null;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.rawQuery("select * from apps where id like ?", new String[]{appId});
            while (cursor.moveToNext()) {
                app = getAppFromCursor(cursor);
            }
            cursor.close();
        }
        return app;
    }

    //根据url获取App
    public AppInfo getAppsByUrl(String url) {
        // No database lookup: the url is simply wrapped as an OTHER app.
        AppInfo app = new AppInfo();
        app.kind=Constants.AppKind.OTHER;
        app.url=url;
        return app;
    }

    //根据Kind获取排序的APP字符串
    public String getAppsByKind(int kid) {
        String appstr = "";
        // Joins the ids of every app of the type in rank order. For example, ids 4 and 9 give
        // ",4,9", and after the leading comma is removed, "4,9". Returns "" when none match or the
        // database is closed. kid is an int concatenated into the SQL.
        if (database != null && database.isOpen()) {

            Cursor cursor = database.rawQuery("select * from apps where type like " + kid + " order by rank asc", null);
            while (cursor.moveToNext()) {
                appstr += "," + cursor.getInt(0);
            }
            cursor.close();
            appstr = appstr.replaceFirst(",", "");

        }
        return appstr;
    }

    //根据str获取kinds

    public ArrayList<CategoryItem> getKindsByStr(String kid) {
        // Builds a CategoryItem from the first four columns of each matching kind row, ordered by
        // rank. Returns null when the database is closed.
        if (kid.startsWith(",")) {
            kid = kid.replaceFirst(",", "");
        }
        ArrayList<CategoryItem> kinds = null;
        if (database != null && database.isOpen()) {
            kinds = new ArrayList<>();
            String[] ids = splitIds(kid);
            Cursor cursor = database.rawQuery("select * from kind where id in (" + placeholders(ids.length) + ") order by rank asc", ids);
            while (cursor.moveToNext()) {
                CategoryItem kind = new CategoryItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                kinds.add(kind);
            }
            cursor.close();
        }
        return kinds;
    }

    public ArrayList<CategoryItem> getTagsByStr(String tIDs) {
        // Same for the tag table, but without rank ordering. A leading comma needs no stripping
        // because splitIds discards the empty token.
        ArrayList<CategoryItem> kinds = null;
        if (database != null && database.isOpen()) {
            kinds = new ArrayList<>();
            String[] ids = splitIds(tIDs);
            Cursor cursor = database.rawQuery("select * from tag where id in (" + placeholders(ids.length) + ")", ids);
            while (cursor.moveToNext()) {
                CategoryItem kind = new CategoryItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                kinds.add(kind);
            }
            cursor.close();
        }
        return kinds;
    }

    public String getTagsStrByStr(String tIDs){
        // Joins column 1 of the matching tags. For example, names "A" and "B" become ",A,B" and
        // then "A,B". Returns "" when none match or the database is closed.
        String tags="";
        if(tIDs.startsWith(",")){
            tIDs=tIDs.replaceFirst(",","");
        }

        if(database!=null && database.isOpen()) {
            String[] ids = splitIds(tIDs);
            Cursor cursor = database.rawQuery("select * from tag where id in (" + placeholders(ids.length) + ")", ids);

            while (cursor.moveToNext()) {

                tags+=","+cursor.getString(1);

            }
            cursor.close();
        }
        return tags.replaceFirst(",","");
    }

    /**
     * Splits on commas, trims, and drops blanks. For example, " 3, ,7," gives {"3","7"}, and null
     * gives an empty array, so the placeholder count always equals the argument count.
     */
    private static String[] splitIds(String ids) {
        List<String> args = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                String trimmed = id.trim();
                if (trimmed.length() > 0) {
                    args.add(trimmed);
                }
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * For example, placeholders(3) gives "?,?,?" and placeholders(0) gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    public void runOnlineSQL() {
        // Runs only when RUN_ONLINE_SQL is exactly 1. ONLINE_SQL is split on ";", so no single
        // statement may contain a semicolon itself, and blank pieces are skipped.
        if (getUmengInt("RUN_ONLINE_SQL", 0) == 1) {
            String str = getUmengString("ONLINE_SQL", null);
            if (!AndroidUtils.strIsEmpty(str) && database != null && database.isOpen()) {
                String[] strs = str.split(";");
                for (int i = 0; i < strs.length; i++) {
                    str = strs[i];
                    if (!AndroidUtils.strIsEmpty(str)) {
                        Cursor cursor = database.rawQuery(str, null);
                        // rawQuery defers execution until the cursor is moved, so moveToFirst is
                        // what makes each statement run before the cursor is closed.
                        cursor.moveToFirst();
                        cursor.close();
                    }
                }
            }
        }

    }

    public static int getRandomColorBackgrand(int tag) {
        // Six backgrounds. tag 0 picks a random index from 0 to 5, tags 1 to 5 are fixed, and a
        // tag of 6 or more is clamped to the last entry. Callers must not pass a negative tag.
        int[] res = {
                R.drawable.color1_radius_bg,
                R.drawable.color2_radius_bg,
                R.drawable.color3_radius_bg,
                R.drawable.color4_radius_bg,
                R.drawable.color5_radius_bg,
                R.drawable.color6_radius_bg,
        };
        if (tag == 0) {
            Random random = new Random();

            tag = random.nextInt(6);
        }
        if (tag >= res.length) {
            tag = res.length - 1;
        }
        return res[tag];
    }

    public void saveApp(AppInfo app, String key) {

        // Moves the app to the front of the list. For example, stored ",K;3;,K;5;" and saving app
        // 5 removes ",K;5;" and prepends it, giving ",K;5;,K;3;". The trailing ";" keeps id 1 from
        // matching ",K;12;".
        String res = getLocalString(key, "");
        String remove = app.kind.getLabel()+ ";" + app.id + ";" ;
        String remove2 = ","+ remove;
        res = res.replace(remove2, "");
        res = remove2 + res;
        putLocalString(key, res);
        MobclickAgent.onEvent(myContext, "SAVE_APP_" + app.id);
    }

    public void saveUrl(AppInfo app, String title, String key) {
        // Same move-to-front for web pages, using the entry ",label;base64(title);base64(url)".
        // Base64 output contains no commas or semicolons, so the separators stay unambiguous.
        // removeUrl and HasSavedUrl rebuild the exact same string, so title and url must match
        // byte for byte.
        String res = getLocalString(key, "");
        String urlName = app.kind.getLabel() + ";" + Base64.encodeToString(title.getBytes(),Base64.DEFAULT) + ";" + Base64.encodeToString(app.url.getBytes(),Base64.DEFAULT);
        String remove2 = ","+ urlName;
        res = res.replace(remove2, "");
        res = remove2 + res;
        putLocalString(key, res);
        MobclickAgent.onEvent(myContext, "SAVE_URL");
    }

    public void removeApp(AppInfo app, String key) {
        // String.replace removes every copy of the entry. If the entry is absent, the list is
        // saved back unchanged.
        String res = getLocalString(key, "");
        String remove = app.kind.getLabel()+ ";" + app.id + ";" ;
        String remove2 = ","+ remove;
        res = res.replace(remove2, "");
        putLocalString(key, res);
        MobclickAgent.onEvent(myContext, "REMOVE_APP_" + app.id);
    }

    public void removeUrl(AppInfo app, String title, String key) {
        String res = getLocalString(key, "");
        String urlName = app.kind.getLabel() + ";" + Base64.encodeToString(title.getBytes(),Base64.DEFAULT) + ";" + Base64.encodeToString(app.url.getBytes(),Base64.DEFAULT);
        String remove2 = ","+ urlName;
        res = res.replace(remove2, "");
        putLocalString(key, res);
        MobclickAgent.onEvent(myContext, "REMOVE_URL");
    }

    public boolean HasSavedApp(AppInfo app, String key) {
        // Uses the same ",label;id;" boundary as saveApp, so a prefix id does not count as saved.
        String res = getLocalString(key, "");
        String remove = app.kind.getLabel()+ ";" + app.id + ";" ;
        String remove2 = ","+ remove;
        return res.contains(remove2);
    }

    public boolean HasSavedUrl(AppInfo app, String title, String key) {
        // Rebuilds the saveUrl entry; a different title for the same url counts as not saved.
        String res = getLocalString(key, "");
        String urlName = app.kind.getLabel() + ";" + Base64.encodeToString(title.getBytes(),Base64.DEFAULT) + ";" + Base64.encodeToString(app.url.getBytes(),Base64.DEFAULT);
        String remove2 = ","+ urlName;
        return res.contains(remove2);
    }

    /**
     * One of these five hosts is chosen at random for each measurement.
     */
    private static String[] pingUrl={"www.taobao.com","www.baidu.com","www.qq.com","www.sina.com","www.163.com"};
    /**
     * Blocking: runs ping in a child sh process and waits up to its ten-second deadline, so call
     * it off the main thread. It always sends a message with what 1 and the float "netspeed",
     * which is the parsed average round-trip in ms, or -1 when any step fails.
     */
    public static void testNetSpeed(final Handler handler) {

        Random random=new Random();
        int rand=random.nextInt(5);
        String workCmd=COMMAND+pingUrl[rand];
        float receivemillisecond = -1;
        try {
            String result = "";
            Log.i(TAG, "execute command start : " + workCmd);
            Process process = null;
            DataOutputStream os = null;
            BufferedReader successResult = null;
            BufferedReader errorResult = null;
            try {
                // The command and then "exit" go to the shell's stdin, so the shell ends once ping
                // finishes and waitFor can return.
                process = Runtime.getRuntime().exec(COMMAND_SH);
                os = new DataOutputStream(process.getOutputStream());
                os.write(workCmd.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
                os.writeBytes(COMMAND_EXIT);
                os.flush();
                int status = process.waitFor();
                // A non-zero exit status, for example when the host is unreachable, skips parsing
                // and leaves -1.
                if (status == 0) {//status=0 为执行成功
                    StringBuilder errorMsg = new StringBuilder();
                    successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String lineStr;
                    try {
                        // Only the last stdout line, ping's summary, is kept in result.
                        while ((lineStr = successResult.readLine()) != null) {
                            result = lineStr;
                            Log.i(TAG, " command line item : " + lineStr);
                        }
                        Log.i(TAG, result);
                        while ((lineStr = errorResult.readLine()) != null) {
                            errorMsg.append(lineStr);
                        }
                        Log.i(TAG, String.format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ", errorMsg, status));
                        // Field 4 of the slash split is the average. For example, "rtt
                        // min/avg/max/mdev = 10.1/20.2/30.3/4.4 ms" splits into "rtt min", "avg",
                        // "max", "mdev = 10.1", "20.2", and so on, giving 20.2.
                        String[] sArr = result.split("/");
                        result = sArr[4];
                        try {
                            receivemillisecond = result.isEmpty() ? receivemillisecond : Float.parseFloat(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (successResult != null) {
                        successResult.close();
                    }
                    if (errorResult != null) {
                        errorResult.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (process != null) {
                    process.destroy();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Sent even after a failure, so the handler always gets a reply.
        Message msg = new Message();
        Bundle bd = new Bundle();
        bd.putFloat("netspeed", receivemillisecond);
        msg.setData(bd);
        msg.what = 1;
        handler.sendMessage(msg);
    }

    public User getUserInfo() {
        return userinfo;
    }

    public void setUserInfo(User user) {
        // A null user is ignored. Setting userinfo switches getUUID to the user's id. The forum
        // account and nickname are the id cut to its first 10 characters when it is longer; for
        // example, a 14-character id keeps its first 10. The password is characters 8 through 23
        // of AndroidUtils.md5(userid). Exceptions are reported to CrashReport.
        if (user != null) {
            try {
                userinfo = user;
                String userid = user.id.get();
                String accountid = user.id.get();
                String nickname = user.id.get();
                if(userid.length()>10) {
                    accountid = userid.substring(0, 10);
                    nickname=accountid;
                }
                // Asynchronous; forumLogin's callbacks handle the result, including registering
                // the account when it does not exist.
                getInstance(myContext).forumLogin(accountid, AndroidUtils.md5(userid).substring(8, 24), nickname);
                MobclickAgent.onEvent(myContext, "SAVE_USERINFO_CACHE" + userinfo.nickname + "_" + userinfo.id);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    public void removeUserInfo() {
        // userinfo is cleared first, so getUUID falls back to the device id and the two writes
        // below go into the device id's preferences, not the user's.
        try {
            userinfo = null;
            putLocalString("userinfo", "");
            putLocalInt("platform", -1);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public String getUserInfoParamStr() {
        // Returns "" when nobody is logged in.
        String res = "";
        try {
            if (userinfo != null) {
                res = userinfo.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean isNewDayByKey(String key) {
        // yyyyMMdd read as an integer grows with each calendar day. The first call for a key
        // returns true because the stored default is 0. Each true result stores today, so it is
        // returned at most once per day per key and identity.
        boolean res = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        int today = Integer.parseInt(format.format(date));
        int lastDate = getLocalInt(getUUID()+"_lastdate_" + key, 0);
        if (today > lastDate) {
            putLocalInt(getUUID()+"_lastdate_" + key, today);
            res = true;
        }
        return res;
    }

    public boolean isSomeTimeAgoByKey(String key, long timeSpecial) {
        // Same pattern with milliseconds: true when more than timeSpecial ms have passed since the
        // last true. For example, 3600000 yields true at most once an hour, and the first call is
        // always true.
        boolean res = false;
        long lastTime = getLocalLong(getUUID()+"_sometimeago_" + key, 0);
        if (System.currentTimeMillis() - lastTime > timeSpecial) {
            putLocalLong(getUUID()+"_sometimeago_" + key, System.currentTimeMillis());
            res = true;
        }
        return res;
    }

    public void toShareActivity(final Activity context, final AppInfo app) {

        // Maps app fields to the share sheet: name as title, descUrl as the title link, title as
        // body text, iconUrl as image and url as the link.
        OnekeyShare oks = new OnekeyShare();
        // 决定启用客户端还是web授权
        oks.disableSSOWhenAuthorize();

        // 设置分享内容
        oks.setTitle(app.name);  //分享标题
        oks.setTitleUrl(app.descUrl);
        oks.setText(app.title);
        oks.setImageUrl(app.iconUrl);
        oks.setUrl(app.url);

        // 执行
        oks.show(context);
    }

    public static void addShortcut(Context context,AppInfo app) {
        // Three guards each toast and return: a null app, an existing shortcut with the same
        // title, and no icon bitmap. The icon comes from the bundled icon asset first, then
        // app.iconUrl through getBitmap, which does network I/O on the calling thread.
        if(app==null){
            DataManager.getInstance(context).showToast(context,"创建图标失败! (＞﹏＜)");
            return;
        }
        if (hasShortcut(context,app.name)) {//判断是否已经创建过
            DataManager manager = DataManager.getInstance(context);
            manager.showToast(context,"图标已创建~");
            return;
        }
        String iconAssetPath= Constants.TabType.ICON.getLabel() + "/" + Constants.TabType.ICON.buildIconNameFromInt(app.id);
        Bitmap iconBitmap=getBitmap(context,iconAssetPath,app.iconUrl);
        if(null==iconBitmap){
            DataManager.getInstance(context).showToast(context,"创建图标失败!o(╥﹏╥)o");
            return;
        }
        Intent shortcut = new Intent(ACTION_ADD_SHORTCUT); // 行为,添加快捷方式
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.name); //快捷方式的标题
        shortcut.putExtra("duplicate", false); //不允许重复创建
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);//快捷方式的图标
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClass(context, SplashActiviy.class); //点击快捷方式打开SplashActiviy
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setData(Uri.parse("lightgames://game:80/open?id="+app.id));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent); //快捷方式点击经过的Activity
        context.sendBroadcast(shortcut);
        DataManager manager = DataManager.getInstance(context);
        manager.showToast(context, "创建图标成功~");
        MobclickAgent.onEvent(context,"ADD_SHORTCUT_"+app.id+"_"+app.name);
    }

    public static void delShortcut(Context context, String title) {
        // The launcher identifies the shortcut to remove by its title together with the package's
        // launch intent.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", false); //是否创建多个快捷方式
        String packageName = context.getPackageName();
        Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(shortcut);
        MobclickAgent.onEvent(context,"DELETE_SHORTCUT_"+title);
    }

    public static boolean hasShortcut(Context context, String title) {
        // Queries the launcher favorites provider, picked by SDK level, for a row with exactly
        // this title. A null cursor, when the provider is missing or refuses the query, counts as
        // false.
        boolean result = false;
        String uriStr;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        }else if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        }else{
            uriStr = "content://com.android.launcher3.settings/favorites?notify=true";
        }
        Uri contentUri = Uri.parse(uriStr);
        final Cursor c = context.getContentResolver().query(contentUri, null,
                "title=?", new String[] { title }, null);
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        if (c != null) {
            c.close();
        }
        return result;
    }


    public static Bitmap getBitmap(Context context, String assetPath, String imageUrl) {
        // Uses the asset when assetPath is non-null and it decodes. Otherwise it does an HTTP GET
        // of imageUrl with a 10-second connect timeout and decodes only a 200 response. Anything
        // else returns null and reports the exception.
        Bitmap bitmap = null;
        try {
            if(assetPath != null) {
                bitmap = getImageFromAssetsFile(context, assetPath);
            }
            if (bitmap == null) {
                URL myFileUrl = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    //解析获得图片
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return bitmap;
    }

    public String getNativePhoneNumber() {
        if (AndroidUtils.strIsEmpty(PHONE_NUM)) {
            PHONE_NUM = AndroidUtils.getNativePhoneNumber(myContext);
        }
        return PHONE_NUM;
    }

    public String getPhoneInfo() {
        if (AndroidUtils.strIsEmpty(PHONE_INFO)) {
            PHONE_INFO = AndroidUtils.getPhoneInfo(myContext);
        }
        return PHONE_INFO;
    }

    public String getUUID() {
        // The logged-in user's id takes precedence over the device UUID, and UUID is recomputed
        // through AndroidUtils.getUUID only when empty. Preference file names and cache keys come
        // from here, so every such lookup depends on login state.
        String res="";
        if (userinfo != null) {
            res = userinfo.id.get();
        } else {
            if (AndroidUtils.strIsEmpty(UUID)) {
                UUID = AndroidUtils.getUUID(myContext);
            }
            res = UUID;
        }
        return res;
    }

    public static void hideRedPoint(a redPoint) {
        // Detaches the badge from its parent, if any; null is ignored.
        if(redPoint!=null) {
            ViewGroup redGroup = (ViewGroup) redPoint.getParent();
            if(redGroup!=null) {
                redGroup.removeView(redPoint);
            }
        }
    }

    public static final boolean isDebug(){
        // Constant false, passed to Bugly.init and MobclickAgent.setDebugMode.
        return false;
    }

    public void initTagInfo() {
        // Each list is "" when the property is not configured, and refreshTagImage then skips it.
        tagBestIDs = getUmengString("TAG_BEST", "");
        tagGoodIDs = getUmengString("TAG_GOOD", "");
        tagNewIDs = getUmengString("TAG_NEW", "");
        tagHotIDs = getUmengString("TAG_HOT", "");
        tagGiftIDs=getUmengString("TAG_GIFT","");
        tagCommIDs=getUmengString("TAG_COMM","");
    }

    public void refreshTagImage(ImageView tagImage,int appid) {
        // Checks in priority order hot, good, new, best, comm, gift; the first list containing the
        // id picks the drawable, and no match hides the view. Both sides are wrapped in commas:
        // "3,15" becomes ",3,15," and contains ",15," but not ",1,". A tap opens
        // TagsExamlpeActivity only when the singleton's context is an Activity.
        if(tagImage!=null) {
            tagImage.setVisibility(View.VISIBLE);
            if (!AndroidUtils.strIsEmpty(tagHotIDs) && ("," + tagHotIDs + ",").contains(String.format(",%d,", appid))) {
                tagImage.setImageResource(R.drawable.tag_hot);
            } else if (!AndroidUtils.strIsEmpty(tagGoodIDs) && ("," + tagGoodIDs + ",").contains(String.format(",%d,", appid))) {
                tagImage.setImageResource(R.drawable.tag_good);
            } else if (!AndroidUtils.strIsEmpty(tagNewIDs) && ("," + tagNewIDs + ",").contains(String.format(",%d,", appid))) {
                tagImage.setImageResource(R.drawable.tag_new);
            } else if (!AndroidUtils.strIsEmpty(tagBestIDs) && ("," + tagBestIDs + ",").contains(String.format(",%d,", appid))) {
                tagImage.setImageResource(R.drawable.tag_best);
            } else if (!AndroidUtils.strIsEmpty(tagCommIDs) && ("," + tagCommIDs + ",").contains(String.format(",%d,", appid))) {
                tagImage.setImageResource(R.drawable.tag_comm);
            } else if (!AndroidUtils.strIsEmpty(tagGiftIDs) && ("," + tagGiftIDs + ",").contains(String.format(",%d,", appid))) {
                tagImage.setImageResource(R.drawable.tag_gift);
            } else {
                tagImage.setVisibility(View.GONE);
            }
            tagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myContext instanceof Activity){
                        Intent intent=new Intent(myContext, TagsExamlpeActivity.class);
                        myContext.startActivity(intent);
                    }
                }
            });
        }
    }

    public static void closeKeyboard(Context context) {
        //隐藏键盘
            View view = ((Activity) context).getWindow().peekDecorView();
            // peekDecorView returns null before the window has a decor view, and then nothing is
            // hidden. context must be an Activity.
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
    public static void showKeyboard(Activity context,View view){
        //显示键盘
        if(view!=null){
            // Focus comes first because showSoftInput opens the keyboard for the focused view.
            view.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    private AppInfo getAppFromCursor(Cursor cursor) {
        // Reads columns by position, 0 to 10 and 12 to 19, skipping 11. The apps table column
        // order must match the AppInfo constructor's parameters.
        return new AppInfo(
                cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getInt(6),
                cursor.getString(7),
                cursor.getInt(8),
                cursor.getInt(9),
                cursor.getInt(10),
                cursor.getString(12),
                cursor.getString(13),
                cursor.getString(14),
                cursor.getString(15),
                cursor.getInt(16),
                cursor.getInt(17),
                cursor.getInt(18),
                cursor.getInt(19)
        );
    }

    public void forumRegiest(final String username, final String password, final String nickname) {
        // Registers with an email formed from nickname plus "@null.com". Success logs in at once
        // with the same credentials. Errors other than 606 are toasted, and every error is
        // reported.
        UserAPI userAPI = BBSSDK.getApi(UserAPI.class);
        userAPI.register(username, password, nickname + "@null.com", false, new APICallback<com.mob.bbssdk.model.User>() {
            public void onSuccess(API api, int action, com.mob.bbssdk.model.User result) {
                Log.d("forumRegiest:onSuccess", username + ":" + nickname + ":" + result);
                DataManager.getInstance(myContext).forumLogin(username, password, nickname);
            }

            public void onError(API api, int action, int errorCode, Throwable details) {
                if (errorCode != 606) {
                    ErrorCodeHelper.toastError(myContext, errorCode, details);
                }
                CrashReport.postCatchedException(details);
                Log.d("forumRegiest:onError", username + ":" + nickname + ":" + details);
            }
        });
    }

    public void forumLogin(final String username, final String password, final String nickname) {
        UserAPI userAPI = BBSSDK.getApi(UserAPI.class);

        userAPI.login(username, password, 0, "", false, new APICallback<com.mob.bbssdk.model.User>() {
            public void onSuccess(API api, int action, com.mob.bbssdk.model.User result) {
                // Code 606 shows nothing, and 605 shows the matching error string. Any other code
                // broadcasts login and refreshes the avatar. It also uploads the avatar once per
                // username on a new thread, because forumUpdateUserInfo downloads it
                // synchronously.
                if (result.errorCode != 606) {
                    if (result.errorCode == 605) {
                        DataManager.getInstance(myContext).showToast(myContext, myContext.getString(ResHelper.getStringRes(DataManager.getInstance(myContext).myContext, "bbs_error_code_605")));
                    } else {
                        GUIManager.sendLoginBroadcast();
                        GUIManager.getInstance().forceUpdateCurrentUserAvatar((GUIManager.AvatarUpdatedListener) null);

                        if (!getLocalBool("forumUpdateUserInfo_" + username, false)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    forumUpdateUserInfo(username, getUserInfo());
                                }
                            }).start();
                        }
                    }
                }
                Log.d("forumLogin:onSuccess", username + ":" + nickname + ":" + result);
            }

            public void onError(API api, int action, int errorCode, Throwable details) {
                // Code 601 triggers registration, whose success calls forumLogin again. Other
                // codes are toasted, and every error is reported.
                if (errorCode == 601) {
                    forumRegiest(username, password, nickname);
                } else {
                    ErrorCodeHelper.toastError(myContext, errorCode, details);
                }
                CrashReport.postCatchedException(details);
                Log.d("forumLogin:onError", username + ":" + nickname + ":" + details);
            }
        });
    }

    public void forumLogout() {
        UserAPI userAPI = BBSSDK.getApi(UserAPI.class);
        // Both outcomes clear the read history and account and broadcast logout, so local forum
        // state is cleared even when the server call fails. An error is also toasted.
        userAPI.logout(false, new APICallback<Boolean>() {
            @Override
            public void onSuccess(API api, int action, Boolean result) {
                ReadHistoryManager.getInstance().clearReaded();
                GUIManager.getInstance().clearAccount();
                GUIManager.sendLogoutBroadcast();
            }

            @Override
            public void onError(API api, int action, int errorCode, Throwable details) {
                ReadHistoryManager.getInstance().clearReaded();
                GUIManager.getInstance().clearAccount();
                GUIManager.sendLogoutBroadcast();
                ErrorCodeHelper.toastError(MobSDK.getContext(), errorCode, details);
            }
        });
    }

    public void forumUpdateUserInfo(final String username, final User user) {
        try {
            // Needs a user with at least one avatar URL. It downloads the first one on the calling
            // thread, saves it, and uploads it as the avatar. Success stores the per-username flag
            // that stops forumLogin from repeating the upload, and any Throwable is caught and
            // reported.
            if (null == user || null == user.avatar || null == user.avatar.get() || user.avatar.get().length == 0) {
                return;
            }
            Bitmap avatarbitmap = getBitmap(myContext, null, user.avatar.get()[0]);
            UserAPI userAPI = BBSSDK.getApi(UserAPI.class);
            userAPI.updateUserInfo(0,
                    BitmapHelper.saveBitmap(myContext, avatarbitmap),
                    (String) null,
                    (String) null,
                    (String) null, false, new APICallback<com.mob.bbssdk.model.User>() {
                        @Override
                        public void onSuccess(API api, int action, com.mob.bbssdk.model.User result) {
                            Log.d("forumUserInfo:onSuccess", user.nickname.get() + ":" + result);
                            DataManager.getInstance(myContext).putLocalBool("forumUpdateUserInfo_" + username, true);
                        }

                        @Override
                        public void onError(API api, int action, int errorCode, Throwable details) {
                            ErrorCodeHelper.toastError(myContext, errorCode, details);
                            CrashReport.postCatchedException(details);
                            Log.d("forumUserInfo:onError", user.nickname.get() + ":" + details);
                        }
                    });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }catch (Throwable t){
            t.printStackTrace();
            CrashReport.postCatchedException(t);
        }
    }

    public static void gotoMiuiPermission(Activity context) {

        // Fallback chain: gotoMeizuPermission, then gotoMiuiPermission, then gotoHuaweiPermission,
        // then the app details page. Each step opens its screen by explicit action or component
        // and moves to the next step when startActivity throws.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            gotoHuaweiPermission(context);
        }
    }

    public static void gotoMeizuPermission(Activity context) {

        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            gotoMiuiPermission(context);
        }
    }

    public static void gotoHuaweiPermission(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Last fallback; this startActivity is outside any try, so an exception here reaches
            // the caller.
            context.startActivity(getAppDetailSettingIntent(context));
        }

    }

    // API 9 and above open the app's details page in system settings. Older versions use the
    // legacy InstalledAppDetails screen.
    public static Intent getAppDetailSettingIntent(Activity context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

}

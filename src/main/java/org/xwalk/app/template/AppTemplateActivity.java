/*
 * Shows one web page or web game in a WebView, chosen from an AppInfo in the launch intent or
 * looked up from the query of the intent's data URI. onCreate resolves the app and its start
 * address, sets the orientation, hides the toolbars, starts a background thread that keeps
 * measuring the network, and then initUI configures the WebView, wires the toolbar and loads the
 * page. The web clients report progress and titles, and the speed thread reports results, through
 * myRefreshUiHandler messages (what 0, 1 and 99), so views are changed on the main thread. Swipes,
 * the float view and the toolbar animations share isShowMenu to slide the header and bottom bars
 * in and out. Back, close and exit choose between history navigation, a confirmation dialog and
 * finishing, and close may start MainActivity first.
 */
package org.xwalk.app.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.ixtenex.activity.ContactActivity;
import org.ixtenex.activity.MainActivity;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.ui.BarrageView;
import org.ixtenex.ui.FloatView;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;
import org.ixtenex.util.NetWorkUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Callbacks and listeners assume app, myWebView and the toolbar views are set, which holds once
 * onCreate has resolved an app and initUI has run.
 */
public class AppTemplateActivity extends Activity {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName();

    /**
     * Set to this activity in onCreate; the anonymous listeners, dialogs and handler use it as
     * their Context.
     */
    private Activity context = null;
    private RelativeLayout contentLayout;

    /**
     * True while the progress bar is visible, so the handler switches it to VISIBLE only once per
     * load.
     */
    boolean isProgressShow = false;
    private int offset = 0;
    /**
     * Stays OTHER until onCreate copies app.kind; GAME turns off swipe toggling in
     * dispatchTouchEvent and creates the float view in initUI.
     */
    private AppKind appKind = AppKind.OTHER;

    /**
     * Created only for GAME apps, in initFloatView; onDestroy clears its children and drops it.
     */
    private FloatView floatView = null;

    private int lastErrorCode = 0;

    private WebView myWebView;
    private RoundedImageView webImageView;
    private Button myButton;
    private NumberProgressBar myProgressBar;
    private EditText titleEditText;
    private CheckBox likeCheckBox;

    private FrameLayout myNetFrameLayout;

    private ImageButton refreshImageButton;
    private ImageButton backImageButton;
    private ImageButton forwordImageButton;
    private ImageButton shareButton;
    private ImageButton menuButton;
    private AppInfo app = null;
    /**
     * Start address; onCreate replaces it when an app is resolved, and both error callbacks pass
     * this field, not the failing request, to onHttpErr.
     */
    private String url = "http://www.3464.com/tools/GetUserAgent/index.asp";

    private int isLandcape = 0;

    /**
     * Remembers whether the last speed result was a failure, so the reconnect toast appears once,
     * on the change from false to true.
     */
    boolean hasNetwork = true;

    /**
     * True between onPause and onResume and after onDestroy; the barrage runnable skips adding
     * views while it is set.
     */
    boolean isOnPause = false;

    boolean showBarrageView = false;

    private LinearLayout headerLayout;
    private LinearLayout bottomLayout;

    /**
     * Must match the real visibility of the bars; onCreate sets it false together with hiding both
     * layouts so the first show animates.
     */
    private boolean isShowMenu = true;

    /**
     * Built in initTitleAnimate; the header ones move by its own height upward, the bottom ones by
     * its own height downward.
     */
    private TranslateAnimation mShowAction, mHiddenAction, mBShowAction, mBHiddenAction;

    /**
     * Animates the bars only when the requested state differs from isShowMenu, so repeated calls
     * during one long swipe do not restart the slide; the WebView padding is set on every call.
     * Example: isShowMenu false and isShow true makes both bars slide in and gives the page a 40dp
     * top padding.
     */
    private void showOrHideMenu(boolean isShow) {
        if (isShow) {
            if (!isShowMenu) {
                if (headerLayout != null && mShowAction != null) {
                    headerLayout.startAnimation(mShowAction);
                    headerLayout.setVisibility(View.VISIBLE);
                }
                if (bottomLayout != null && mBShowAction != null) {
                    bottomLayout.startAnimation(mBShowAction);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            if (myWebView != null) {
                // The 40dp top padding keeps page content from sitting under the visible header.
                myWebView.setPadding(0, DataManager.dip2px(context, 40.0f), 0, 0);
            }
        } else {
            if (isShowMenu) {
                // The header stays VISIBLE here; mHiddenAction's end listener sets it GONE so the
                // slide-out can be seen.
                if (headerLayout != null && mHiddenAction != null) {
                    headerLayout.startAnimation(mHiddenAction);

                }
                if (bottomLayout != null && mBHiddenAction != null) {
                    bottomLayout.startAnimation(mBHiddenAction);
                }
            }
            if (myWebView != null) {
                myWebView.setPadding(0, 0, 0, 0);
            }
        }

        // Stored after the animations, so the next call compares against the state just applied.
        isShowMenu = isShow;
    }

    /**
     * Read from the intent extra "where" (default 0); close() starts MainActivity only when it
     * equals 784.
     */
    private int where = 0;

    /**
     * Logs every event with action and position. GAME apps pass events straight on; for other
     * kinds only y1 and y2 are compared, and the event is always handed to super so the page still
     * scrolls while the bars toggle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, ev.getAction() + ":" + ev.getX() + ":" + ev.getY());

        boolean returnvalue = false;
        if (appKind == AppKind.GAME) {
            returnvalue = super.dispatchTouchEvent(ev);
        } else {
            // a vertical swipe of more than 150px hides or shows the toolbars
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = ev.getX();
                y1 = ev.getY();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                x2 = ev.getX();
                y2 = ev.getY();
                // Distance is measured from the ACTION_DOWN point, not the previous move. Example:
                // down at y1=800 and a move to y2=600 gives 200 > 150 and hides the bars; later
                // moves keep calling showOrHideMenu(false), which then changes only padding.
                if (y1 - y2 > 150) {
                    showOrHideMenu(false);
                } else if (y2 - y1 > 150) {
                    showOrHideMenu(true);
                }
            }
            returnvalue = super.dispatchTouchEvent(ev);
        }
        return returnvalue;
    }

    /**
     * With no app the key is ignored. Web pages (isGame 0) step back through history and close
     * when there is none; games go to the exit() confirmation.
     */
    @Override
    public void onBackPressed() {
        if (app == null) {

        } else if (app.isGame == 0) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                close();
            }
        } else {
            exit();
        }
    }

    /**
     * Order matters: the app and url are resolved before orientation and UI, initTitleAnimate runs
     * before any showOrHideMenu can use the animations, and initUI runs last because it reads url
     * and app.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywebview2);

        // Opens the favicon database in the private "icons" directory.
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
        // Cleared before startTestNetSpeed so the new thread keeps looping.
        stopCheckNet = false;
        context = this;

        Intent intent = getIntent();


        // The serialized "app" extra is the default; a data URI below can replace it.
        app = (AppInfo) intent.getSerializableExtra("app");
        Uri uri = intent.getData();

        where = intent.getIntExtra("where", 0);

        // The URI query picks the lookup: all digits looks up by id, for example "123" calls
        // getAppsById("123"); a domain-like string uses getAppsByUrl; an empty or other query
        // keeps the extra.
        if (uri != null) {
            String myUrl = uri.getQuery();
            if (AndroidUtils.strIsEmpty(myUrl)) {

            } else if (myUrl.matches("[0-9]+")) {
                app = DataManager.getInstance(this).getAppsById(myUrl);
            } else if (myUrl.matches("^((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}(/)")) {
                app = DataManager.getInstance(this).getAppsByUrl(myUrl);
            }
        }


        if (intent != null && app != null) {
            isLandcape = intent.getIntExtra("isLandcape", 0);
            // sortOrder picks the start address: 1 uses descUrl, 2 uses giftUrl, anything else
            // uses url.
            url = app.sortOrder == 1 ? app.descUrl : (app.sortOrder == 2 ? app.giftUrl : app.url);

            if (!AndroidUtils.isHttp(url)) {
                url = "http://" + url;
            }

            appKind = app.kind;
            // The event name carries the app kind, giving one analytics event per kind.
            MobclickAgent.onEvent(context, "WEBVIEW_OPEN_" + appKind);
        }

        // Without an app there is nothing to show; returning here keeps initUI from reading a null
        // app.
        if (app == null) {
            finish();
            return;
        }

        // Non-game pages are always forced to screen 1, which the check below maps to portrait.
        if (app.isGame == 0) {
            app.screen = 1;
        }

        // screen 0 is landscape, 1 portrait, any other value follows the sensor.
        if (app.screen == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (app.screen == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }


        headerLayout = (LinearLayout) this.findViewById(R.id.head_layout);
        bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);

        // Hiding both bars and clearing the flag together keeps isShowMenu equal to what is on
        // screen.
        isShowMenu = false;
        headerLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        initTitleAnimate();
        // The thread can post results before initUI runs; the handler's null checks cover that
        // window.
        startTestNetSpeed();
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            DataManager.showToast(this, getResources().getString(R.string.no_network));
        }

        initUI();
    }

    /**
     * Restarts the timing and traffic baselines: lastTime feeds pauseDuration and lastMobile feeds
     * exit(). WebView timers paused in onPause are resumed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        lastTime = System.currentTimeMillis();
        if (myWebView != null) {
            myWebView.resumeTimers();
            myWebView.onResume();
        }
        DataManager.onResume(this);
        isOnPause = false;

        // TrafficStats reports bytes; dividing the received plus sent total by 1024 stores
        // kilobytes.
        lastMobile = (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes()) / 1024;
    }

    /**
     * Reports the time on screen before pausing the WebView and its timers, then marks the
     * activity paused for the barrage runnable.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        pauseDuration();
        if (myWebView != null) {
            myWebView.pauseTimers();
            myWebView.onPause();
        }
        DataManager.onPause(this);
        isOnPause = true;
    }

    /**
     * Elapsed milliseconds since the last onResume are cast to int and sent with the app id, game
     * flag and url; it reads app fields, so app must be set.
     */
    private void pauseDuration() {
        int duration = (int) (System.currentTimeMillis() - lastTime);
        Map<String, String> map_value = new HashMap<String, String>();
        map_value.put("id", app.cpId);
        map_value.put("isgame", "" + app.isGame);
        map_value.put("url", app.url);
        MobclickAgent.onEventValue(this, "RESUME_TO_PAUSE", map_value, duration);
    }

    /**
     * Sets stopCheckNet, which the speed thread checks only after its sleep, so it may run up to
     * nextTime seconds longer. The WebView is blanked, its history cleared, then detached and
     * destroyed; if onCreate finished early it is null and skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCheckNet = true;
        if (myWebView != null) {
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();

            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            // Runs after the WebView has been removed from its parent on the line above, so it is
            // no longer in the view hierarchy.
            myWebView.destroy();
            myWebView = null;
        }

        if (floatView != null) {
            floatView.removeAllViews();
            floatView = null;
        }
        isOnPause = true;
    }

    /**
     * An empty url returns at once. Before Lollipop a CookieSyncManager is created first. Stored
     * cookies for the url are read and written back, then persisted with sync() before Lollipop or
     * flush() after; with no stored cookies nothing is written.
     */
    public static void syncCookies(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookies)) {
            cookieManager.setCookie(url, cookies);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
            cookies = cookieManager.getCookie(url);
        }
    }

    /**
     * Settings are applied before the clients are attached and the page loaded, so the first load
     * already uses them and reports through the clients; then each toolbar view is looked up and
     * wired.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {
        myWebView = (WebView) this.findViewById(R.id.mainwebview);
        myWebView.getSettings().setJavaScriptEnabled(true);

        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Online pages use normal caching; offline, cached copies are used even when expired, and
        // the network is tried only when nothing is cached.
        if (NetWorkUtil.isNetworkAvailable(context)) {
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 16 * 1024 * 1024 = 16777216 bytes of application cache.
        myWebView.getSettings().setAppCacheMaxSize(16 * 1024 * 1024);

        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);

        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setAppCachePath(DataManager.getInstance(this).getCachePath());

        myWebView.getSettings().setAllowFileAccess(true);

        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setSaveFormData(true);

        myWebView.getSettings().setUseWideViewPort(true);

        myWebView.getSettings().setAllowContentAccess(true);
        // Pages loaded from file URLs cannot read other file URLs, even though file access itself
        // is allowed above.
        myWebView.getSettings().setAllowFileAccessFromFileURLs(false);

        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setBlockNetworkImage(false);

        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check; false lets
        // media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 HTTPS pages may load HTTP content; older versions keep their own
            // default.
            myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        myWebView.getSettings().setGeolocationDatabasePath(DataManager.getInstance(this).getCachePath());
        myWebView.getSettings().setGeolocationEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.setWebViewClient(myResourceClient);
        myWebView.setWebChromeClient(myChromeClient);



        // Cookies are synced before the first load so the page request carries them.
        syncCookies(this, url);

        myWebView.loadUrl(url, null);


        // Only games react: any touch hides the bars if shown. Returning false in all cases lets
        // the WebView handle the touch itself.
        myWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (appKind != AppKind.GAME)
                    return false;

                if (isShowMenu)
                    showOrHideMenu(false);
                return false;
            }

        });
        myNetFrameLayout = (FrameLayout) this.findViewById(R.id.net_framelayout);
        myProgressBar = (NumberProgressBar) this.findViewById(R.id.web_progressBar);
        // Range 0 to 100 matches the values WebChromeClient reports.
        myProgressBar.setMax(100);
        myButton = (Button) this.findViewById(R.id.button1);

        webImageView = (RoundedImageView) this.findViewById(R.id.web_imageView);
        // Focus goes to the icon so the title field does not take focus and open the keyboard at
        // start.
        webImageView.requestFocus();
        titleEditText = (EditText) this.findViewById(R.id.title_editText);
        titleEditText.clearFocus();
        // Stays disabled while loading; the handler enables it one second after progress reaches
        // 100.
        titleEditText.setEnabled(false);

        // Gaining focus swaps the title for the current address to edit and opens the keyboard if
        // it is not active; losing focus shows the page title as a hint and hides the keyboard.
        titleEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleEditText.setText(myWebView.getUrl());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    if (!imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else {
                    titleEditText.setText("");
                    titleEditText.setHint(myWebView.getTitle());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }

            }
        });

        // Focus is requested on any touch; returning false lets the field's normal touch handling
        // continue.
        titleEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                titleEditText.requestFocus();
                return false;
            }
        });

        refreshImageButton = (ImageButton) this.findViewById(R.id.refresh_imageButton);
        refreshImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myWebView.reload();

            }
        });

        backImageButton = (ImageButton) this.findViewById(R.id.back_imageView);
        // Unlike onBackPressed, games go to the exit dialog even when the page has history.
        backImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app != null && app.isGame == 1) {
                    exit();
                } else if (myWebView.canGoBack()) {
                    myWebView.goBack();
                } else {
                    close();
                }

            }
        });

        forwordImageButton = (ImageButton) this.findViewById(R.id.forword_imageView);
        forwordImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (myWebView.canGoForward())
                    myWebView.goForward();
            }
        });

        likeCheckBox = (CheckBox) this.findViewById(R.id.like_checkbox);
        // Disabled until onPageFinished enables it, except for listed apps, which are enabled now
        // with the state read from the saved likes.
        likeCheckBox.setEnabled(false);

        if (app.kind != AppKind.OTHER) {
            likeCheckBox.setEnabled(true);
            likeCheckBox.setChecked(DataManager.getInstance(context).HasSavedApp(app, "MY_LIKE_APPS"));
        }


        likeCheckBox.startAnimation(DataManager.getInstance(this).getLogoAnimate(3000));
        // The CheckBox has already toggled when onClick runs, so unchecked means the user wants
        // removal (confirmed by dialog) and checked means save.
        likeCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!likeCheckBox.isChecked()) {
                    removeLike();
                } else {
                    saveLike();
                }
            }
        });

        shareButton = (ImageButton) this.findViewById(R.id.share_imageView);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager.getInstance(context).toShareActivity(context, app);
            }
        });

        menuButton = (ImageButton) this.findViewById(R.id.menu_imageView);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });


        if (appKind == AppKind.GAME) {
            initFloatView();
        }

        // Listed apps are stored in history once here; OTHER pages are stored per page in
        // onPageFinished.
        if (app.kind != AppKind.OTHER) {
            DataManager.getInstance(this).saveApp(app, "MY_HISTORY_APPS");
        }
    }

    /**
     * Y values are fractions of each bar's own height: the header shows from -1.0 to 0 and hides
     * from 0 to -1.0, the bottom bar uses +1.0. All four last 500 ms, and only the two hide
     * listeners act, setting their bar GONE at the end.
     */
    private void initTitleAnimate() {
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mShowAction.setDuration(500);


        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        mHiddenAction.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (headerLayout != null) {
                    headerLayout.setVisibility(View.GONE);
                }
            }
        });


        mBShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mBShowAction.setDuration(500);

        mBShowAction.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });


        mBHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mBHiddenAction.setDuration(500);
        mBHiddenAction.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts a runnable that reposts itself every 500 ms whether or not the activity is paused;
     * only adding a BarrageView is skipped while paused.
     */
    private void showComplians() {
        final String[] texts = getResources().getStringArray(R.array.default_text_array);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        final Handler handler = new Handler();
        Runnable createBarrageView = new Runnable() {
            @Override
            public void run() {
                if (!isOnPause) {
                    BarrageView barrageView = new BarrageView(AppTemplateActivity.this);
                    // nextInt(length) yields 0 to length-1; an empty string array makes nextInt(0)
                    // throw.
                    barrageView.setText(texts[new Random().nextInt(texts.length)]);
                    addContentView(barrageView, lp);
                }

                handler.postDelayed(this, 500);
            }
        };
        handler.post(createBarrageView);
    }

    /**
     * OTHER pages are saved by current title under MY_LIKE_URLS, listed apps under MY_LIKE_APPS;
     * then the two launcher shortcut permissions are requested and a shortcut is added from
     * onFinish or onGuarantee.
     */
    private void saveLike() {
        if (app.kind == AppKind.OTHER) {
            DataManager.getInstance(this).saveUrl(app, myWebView.getTitle(), "MY_LIKE_URLS");
        } else {
            DataManager.getInstance(this).saveApp(app, "MY_LIKE_APPS");
        }

        DataManager.getInstance(context).showToast(context, "收藏成功");
        likeCheckBox.setChecked(true);


        List<PermissionItem> permissonItems = new ArrayList<>();
        permissonItems.add(new PermissionItem("com.android.launcher.permission.INSTALL_SHORTCUT", "[添加图标权限]", me.weyye.hipermission.R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem("com.android.launcher.permission.UNINSTALL_SHORTCUT", "[删除图标权限]", me.weyye.hipermission.R.drawable.permission_ic_phone));

        HiPermission.create(this).b(me.weyye.hipermission.R.style.PermissionAnimFade).permissions(permissonItems).checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Log.d("permissonItems", "onClose");
            }

            @Override
            public void onFinish() {
                Log.d("permissonItems", "onFinish");

                // getLocalBool defaults to false, so no shortcut is made unless "AutoIcon" has
                // been stored as true.
                if (DataManager.getInstance(context).getLocalBool("AutoIcon", false)) {
                    DataManager.getInstance(context).addShortcut(context, app);
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                Log.d("permissonItems", "onDeny");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Log.d("permissonItems", "onGuarantee");
                if (DataManager.getInstance(context).getLocalBool("AutoIcon", false)) {
                    DataManager.getInstance(context).addShortcut(context, app);
                }
            }
        });


    }

    /**
     * A confirmation dialog decides; cancel re-checks the box because the click already unchecked
     * it. Confirm removes the page or app from the likes, for apps also requests the shortcut
     * removal permission whose callbacks only log, and leaves the box unchecked.
     */
    private void removeLike() {
        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setCustomImage(R.drawable.bg_off).setTitleText("取消收藏")
                .setContentText("确定取消收藏[" + app.name + "]?").setConfirmText("确定").setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                likeCheckBox.setChecked(true);


            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                if (app.kind == AppKind.OTHER) {
                    DataManager.getInstance(context).removeUrl(app, myWebView.getTitle(), "MY_LIKE_URLS");
                } else {
                    DataManager.getInstance(context).removeApp(app, "MY_LIKE_APPS");


                    List<PermissionItem> permissonItems = new ArrayList<>();
                    permissonItems.add(new PermissionItem("com.android.launcher.permission.UNINSTALL_SHORTCUT", "[删除图标权限]", me.weyye.hipermission.R.drawable.permission_ic_phone));
                    HiPermission.create(AppTemplateActivity.this).b(me.weyye.hipermission.R.style.PermissionAnimFade).permissions(permissonItems).checkMutiPermission(new PermissionCallback() {
                        @Override
                        public void onClose() {
                            Log.i(TAG, "onClose");
                        }

                        @Override
                        public void onFinish() {
                            Log.i(TAG, "onFinish");
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            Log.i(TAG, "onDeny");
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Log.i(TAG, "onGuarantee");
                        }
                    });
                }
                sweetAlertDialog.dismissWithAnimation();
                likeCheckBox.setChecked(false);
            }
        }).show();
    }

    /**
     * Builds the menu popup each time it is called; description and gift entries are hidden for
     * non-games, and close picks close() for pages or the exit dialog for games.
     */
    private void showPopupWindow(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.webview_pop_layout, null);
        LinearLayout descLayout = (LinearLayout) contentView.findViewById(R.id.desc_layout);
        LinearLayout giftLayout = (LinearLayout) contentView.findViewById(R.id.gift_layout);
        LinearLayout supportLayout = (LinearLayout) contentView.findViewById(R.id.support_layout);
        LinearLayout closeLayout = (LinearLayout) contentView.findViewById(R.id.close_layout);
        LinearLayout iconLayout = (LinearLayout) contentView.findViewById(R.id.addicon_layout);

        if (app.isGame == 0) {
            descLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
        }
        descLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myWebView.loadUrl(app.descUrl);
            }
        });

        giftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myWebView.loadUrl(app.giftUrl);
            }
        });

        supportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactActivity.class);
                context.startActivity(intent);
            }
        });

        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null) {
                    if (app.isGame == 0) {
                        AppTemplateActivity.this.close();
                    } else {
                        exit();
                    }
                }
            }
        });


        iconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DataManager.addShortcut(context, app);
            }
        });

        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size before it
        // is shown.
        contentView.measure(0, 0);
        // The height gets 10% extra so the popup clears the anchor once its frame is added.
        int popupHeight = (int) (contentView.getMeasuredHeight() * 1.1);
        int popupWidth = contentView.getMeasuredWidth();

        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return false;
            }

        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.dialog_holo_dark_frame));

        // place the popup above the anchor view
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: anchor at (500, 1800), measured width 300 and height 400 give popupHeight 440
        // and a position of (440, 1360).
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 5, location[1] - popupHeight);
    }

    /**
     * Milliseconds at the last onResume; pauseDuration subtracts it.
     */
    private long lastTime = 0;

    /**
     * Handles cache quota, progress, titles, JS alerts and geolocation prompts for myWebView.
     */
    private WebChromeClient myChromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested space each time, so a need of 1 MB gets 2 MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (newProgress <= 100) {

                if (titleEditText != null && titleEditText.isEnabled())
                    titleEditText.setEnabled(false);

                // Progress is sent as message what 0 with a "progress" extra, and the handler
                // updates the bar; the title field is kept disabled while loading.
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putInt("progress", newProgress);
                msg.setData(bd);
                msg.what = 0;
                myRefreshUiHandler.sendMessage(msg);

            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Text is cleared so the new title shows as the hint.
            titleEditText.setText("");
            titleEditText.setHint(title);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true tells the WebView the alert is handled here; the script stays blocked
            // until OK calls result.confirm().
            super.onJsAlert(view, url, message, result);
            new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setCustomImage(R.drawable.bg_off).setTitleText("提示")
                    .setContentText(message).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    MobclickAgent.onEvent(context, "JS_ALERT_CONFIRM");
                    result.confirm();
                    sweetAlertDialog.dismiss();
                }
            }).show();

            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setCustomImage(R.drawable.bg_off).setTitleText("获取位置")
                    .setContentText("是否允许[" + origin + "]获取您的位置?").setConfirmText("允许").setCancelText("拒绝").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    callback.invoke(origin, false, false);
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    callback.invoke(origin, true, false);
                }
            }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            MobclickAgent.onEvent(context, "WEB_REQUEST_LBS");

            List<PermissionItem> permissonItems = new ArrayList<>();
            permissonItems.add(new PermissionItem("android.permission.ACCESS_COARSE_LOCATION", "[网络定位权限]", R.drawable.permission_ic_location));
            permissonItems.add(new PermissionItem("android.permission.ACCESS_FINE_LOCATION", "[GPS定位权限]", R.drawable.permission_ic_location));
            HiPermission.create(AppTemplateActivity.this).b(me.weyye.hipermission.R.style.PermissionAnimFade).permissions(permissonItems).checkMutiPermission(new PermissionCallback() {
                @Override
                public void onClose() {
                    Log.i(TAG, "onClose");
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "onFinish");
                }

                @Override
                public void onDeny(String permission, int position) {
                    Log.i(TAG, "onDeny");
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    Log.i(TAG, "onGuarantee");
                }
            });

        }
    };

    /**
     * Overrides dispatchMessage, so super's normal delivery runs first and the switch then acts on
     * msg.what for every message.
     */
    @SuppressLint("HandlerLeak")
    private Handler myRefreshUiHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {

                // At 100 a Timer fires after 1000 ms on its own thread, cancels itself and posts
                // back to the UI thread to hide the bar and enable the title; below 100 the bar is
                // made visible once.
                case 0:
                    if (myProgressBar != null) {
                        final int pro = msg.getData().getInt("progress");

                        myProgressBar.setProgress(pro);
                        if (pro == 100) {
                            final Timer hideTimer = new Timer();

                            hideTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    hideTimer.cancel();
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            myProgressBar.setVisibility(View.GONE);
                                            isProgressShow = false;
                                            titleEditText.setEnabled(true);
                                        }
                                    });
                                }
                            }, 1000);

                        } else if (!isProgressShow) {
                            myProgressBar.setVisibility(View.VISIBLE);
                            isProgressShow = true;
                        }
                    }
                    break;

                // Buckets: above 0 and below 50 uses lv and 30 s; 0 or less marks no network and 5
                // s; [50, 200) huang and 25 s; [200, 500) ju and 20 s; [500, 2000) cheng and 15 s;
                // 2000 or more logs a slow event, hong and 5 s. Example: 120 picks huang, so the
                // thread next sleeps 25 s.
                case 1:
                    // the measured delay picks the indicator colour and the next check interval
                    if (myNetFrameLayout != null) {

                        float speed = msg.getData().getFloat("netspeed");

                        if (speed > 0 && speed < 50) {
                            if (!hasNetwork) {
                                hasNetwork = true;
                                DataManager.showToast(context, getApplication().getResources().getString(R.string.can_conect_to_network_refresh));
                            }
                            myNetFrameLayout.setBackgroundResource(R.color.lv);
                            myNetFrameLayout.setVisibility(View.VISIBLE);
                            nextTime = 30;
                        } else if (speed <= 0) {
                            hasNetwork = false;
                            nextTime = 5;
                            // Leaves the switch early, so the indicator keeps whatever colour and
                            // visibility it had.
                            break;
                        } else {
                            if (!hasNetwork) {
                                hasNetwork = true;
                                DataManager.showToast(context, getApplication().getResources().getString(R.string.can_conect_to_network_refresh));
                            }

                            if (speed >= 50 && speed < 200) {
                                myNetFrameLayout.setBackgroundResource(R.color.huang);
                                nextTime = 25;
                            } else if (speed >= 200 && speed < 500) {
                                myNetFrameLayout.setBackgroundResource(R.color.ju);
                                nextTime = 20;
                            } else if (speed >= 500 && speed < 2000) {
                                myNetFrameLayout.setBackgroundResource(R.color.cheng);
                                nextTime = 15;
                            } else {
                                MobclickAgent.onEvent(context, "NET_SPPEED_SLOW");
                                myNetFrameLayout.setBackgroundResource(R.color.hong);
                                nextTime = 5;
                            }

                            myNetFrameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;


                // Shows the "msg" string from the message bundle as a long toast.
                case 99:
                    Toast.makeText(context, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Tracks page start and finish and routes errors and link clicks through onHttpErr.
     */
    private WebViewClient myResourceClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (favicon == null) {
                url = "http://cdn.website.h.qhimg.com/index.php?domain="
                        + AndroidUtils.url2Domain(url);
                if (webImageView != null && !url.isEmpty()) {
                    DataManager.getInstance(context).getImageCache()
                            .get(url, webImageView);
                }
            } else {
                webImageView.setImageBitmap(favicon);
            }

        }

        @Override
        public void onPageFinished(WebView view, String myUrl) {
            super.onPageFinished(view, myUrl);
            likeCheckBox.setEnabled(true);
            try {
                if (app.kind == AppKind.OTHER
                        && !(view.getTitle().startsWith("https//") || view
                        .getTitle().startsWith("mini.")
                        || view.getTitle().startsWith("http//"))) {

                    DataManager.getInstance(context).saveUrl(app, view.getTitle(),
                            "MY_HISTORY_APPS");
                    likeCheckBox.setChecked(DataManager.getInstance(context)
                            .HasSavedUrl(app, myWebView.getTitle(),
                                    "MY_LIKE_URLS"));
                }

                lastErrorCode = 0;

                if (app.isGame == 1) {
                    // The try/catch inside the script keeps pages without an autoplay function
                    // from raising a JS error.
                    view.loadUrl("javascript:try{autoplay();}catch(e){}");
                    view.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                    view.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // The view is null and the start address is passed, so only a non-web start address is
            // handed to another app; a web one leads to nothing.
            onHttpErr(null, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Same as the HTTP error case: the start address is passed, not failingUrl.
            onHttpErr(null, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            onHttpErr(view, url);
            return true;

        }
    };

    // non-web schemes are handed to other apps, web urls stay in the WebView
    private void onHttpErr(WebView view, String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://") && !url.startsWith("ftp://") && !url.startsWith("ftps://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e1) {
                CrashReport.postCatchedException(e1);
            }
        } else {
            if (view != null) {
                view.loadUrl(url);
                return;
            }
        }
    }

    /**
     * Touch positions for swipe detection; x values are stored, only y values are compared.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Volatile because the main thread writes it and the speed thread reads it.
     */
    private volatile boolean stopCheckNet = false;
    /**
     * Seconds between speed tests, default 20; the handler resets it from each result.
     */
    private int nextTime = 20;

    /**
     * Each call starts a new thread that tests, sleeps nextTime seconds, then stops if
     * stopCheckNet is set, so at least one test runs after a stop request. An interrupted sleep is
     * reported and the loop continues.
     */
    public void startTestNetSpeed() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {

                    DataManager.testNetSpeed(myRefreshUiHandler);
                    try {
                        Thread.sleep(nextTime * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                    if (stopCheckNet)
                        break;
                }
            }
        }).start();
    }

    /**
     * Creates the float view once; each click toggles the bars against isShowMenu.
     */
    private void initFloatView() {
        if (floatView == null) {
            floatView = new FloatView(this);
            floatView.setOnFloatViewClickListener(new FloatView.OnFloatViewClickListener() {
                @Override
                public void onFloatViewClick() {
                    if (isShowMenu)
                        showOrHideMenu(false);
                    else
                        showOrHideMenu(true);
                }
            });
        }
    }

    /**
     * Mobile traffic in KB taken at onResume or when Wi-Fi drops; exit() measures from it.
     */
    private long lastMobile = 0;

    /**
     * Computes (current mobile KB minus lastMobile) / 2 and mentions it only above 1. Example:
     * baseline 1000 KB and now 1300 KB give 150. Confirming logs an analytics event and calls
     * close().
     */
    private void exit() {

        final long mobile = ((TrafficStats.getMobileRxBytes() + TrafficStats
                .getMobileTxBytes()) / 1024 - lastMobile) / 2;

        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setCustomImage(R.drawable.bg_off).setTitleText("退出游戏")
                .setContentText("是否退出当前游戏?" + (mobile > 1 ? "\n本次消耗了" + mobile + "KB手机流量" : ""))
                .setConfirmText("退出").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                MobclickAgent.onEvent(context, "EXIT_WEBVIEW_BACK");
                sweetAlertDialog.dismiss();
                close();
            }
        }).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * For where 784 MainActivity is started before finishing; any other value only finishes.
     */
    private void close() {
        if (where == 784) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        this.finish();
    }

    /**
     * Writes the outer lastMobile, resetting the traffic baseline when Wi-Fi disconnects or is
     * turned off. RSSI changes are ignored; a connect shows a toast with the SSID.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            } else if (intent.getAction().equals(
                    WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                System.out.println("网络状态改变");
                NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    lastMobile = (TrafficStats.getMobileRxBytes() + TrafficStats
                            .getMobileTxBytes()) / 1024;
                    DataManager.getInstance(context).showToast(context, "wifi网络连接断开");
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    DataManager.getInstance(context).showToast(context,
                            "连接到网络 " + wifiInfo.getSSID());
                }
            } else if (intent.getAction().equals(
                    WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra defaults to DISABLED, so it is handled like Wi-Fi being turned
                // off.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    lastMobile = (TrafficStats.getMobileRxBytes() + TrafficStats
                            .getMobileTxBytes()) / 1024;
                    DataManager.getInstance(context).showToast(context, "关闭wifi");
                } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    DataManager.getInstance(context).showToast(context, "开启wifi");
                }
            }

        }
    }
}

/*
 * Shows a login popup with three social-login buttons and signs the user in through ShareSDK. A
 * tap checks that the matching client app is installed, records a numeric platform code, attaches
 * the shared listener and asks the platform for the user's profile. When the listener gets a
 * non-null result, it stores the platform code and the exported account data through DataManager
 * and hands any AppInfo from the launching intent to DataManager.toWebView. It then closes the
 * activity. Errors and cancellations only show a toast and send analytics events, and errors are
 * also reported to Bugly.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.light.studio.games.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends BaseActivity {
    private final static  String TAG = "LoginActivity";
    private LinearLayout blockLayout;
    private ImageButton sinaButton;
    private ImageButton qqButton;
    private Context context = null;
    private AppInfo app=null;
    /**
     * Stays -1 until a login starts. The click handler sets it to 0 for Sina Weibo, 1 for QQ or 2
     * for WeChat before calling showUser, so onComplete can read which platform succeeded.
     */
    private int platformType = -1;
    private ImageButton weichatButton;

    /**
     * A single listener serves all three platforms, so the stored platform code comes from
     * platformType rather than from the Platform argument.
     */
    private PlatformActionListener authListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            Toast.makeText(
                    getApplicationContext(),
                    "Authorize succeed " + platform,
                    Toast.LENGTH_LONG).show();
            MobclickAgent.onEvent(context, "AUTH_SUCC_" + platform);
            //返回值可能为null,因此需要判断
            if (result != null&&platform!=null) {
                // Tapping QQ and then succeeding stores 1 here, because the QQ branch assigned
                // platformType before showUser.
                DataManager.getInstance(context).putLocalInt("platform", platformType);
                DataManager.getInstance(context).putLocalString("userinfo", platform.getDb().exportData());
                DataManager.getInstance(context).setDataLocalCache();
                // app is null when the launching intent carried no "app" extra; in that case the
                // activity just closes after saving the data.
                if(app!=null){
                    // The cast holds because context is this activity, assigned in onCreate.
                    DataManager.getInstance(context).toWebView((Activity)context, app);
                }
                finish();
                Log.d(TAG, "Authorize succeed: " + platform.getName());
            } else {
                // Reached when result or platform is null; concatenating a null platform gives the
                // text "null" instead of throwing.
                Toast.makeText(
                        getApplicationContext(),
                        "获取用户信息失败" + platform,
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            MobclickAgent.onEvent(context, "AUTH_ERR_" + platform);
            Toast.makeText(
                    getApplicationContext(),
                    "登陆失败" + platform,
                    Toast.LENGTH_LONG).show();
            // 这里可以把错误报告到bugly
            CrashReport.postCatchedException(throwable);
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            MobclickAgent.onEvent(context, "AUTH_CANCEL_" + platform);
            Toast.makeText(
                    getApplicationContext(),
                    "登陆取消" + platform,
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_pop_layout);
        DataManager.hideTitleAndNavigation(getWindow());
        // The listeners read context when they run, so it is assigned here in onCreate, before any
        // button can be tapped.
        context = this;
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which leaves app null for
        // the success path to check.
        app = (AppInfo) intent.getSerializableExtra("app");
        blockLayout = (LinearLayout) findViewById(R.id.block_layout);
        // Tapping the block layout closes the popup without starting a login.
        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        sinaButton = (ImageButton) findViewById(R.id.sina_button);
        qqButton = (ImageButton) findViewById(R.id.qq_button);
        weichatButton = (ImageButton) findViewById(R.id.weichat_button);

        sinaButton.setOnClickListener(platformClickListener);
        qqButton.setOnClickListener(platformClickListener);
        weichatButton.setOnClickListener(platformClickListener);
        DataManager.getInstance(LoginActivity.this).saveDataLocalCache();


    }

    protected View.OnClickListener platformClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The event name carries the raw numeric view ID, not a platform name.
            MobclickAgent.onEvent(context, "AUTH_START_" + view.getId());
            switch (view.getId()) {
                case R.id.sina_button:
                    // If the client package is missing, a toast is shown and platformType keeps
                    // its previous value.
                    if (AndroidUtils.checkPackage("com.sina.weibo", (Activity) context)) {
                        platformType = 0;
                        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        // 设置监听
                        platform.setPlatformActionListener(authListener);
                        // 执行登陆
                        platform.showUser(null);
                    } else {
                        Toast.makeText(context, "未安装[新浪微博]客户端", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.qq_button:
                    if (AndroidUtils.checkPackage("com.tencent.mobileqq", (Activity) context)) {
                        platformType = 1;
                        Platform platform = ShareSDK.getPlatform(QQ.NAME);
                        platform.setPlatformActionListener(authListener);
                        platform.showUser(null);
                    } else {
                        Toast.makeText(context, "未安装[QQ]客户端", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.weichat_button:
                    if (AndroidUtils.checkPackage("com.tencent.mm", (Activity) context)) {
                        platformType = 2;
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(authListener);
                        platform.showUser(null);
                    } else {
                        Toast.makeText(context, "未安装[微信]客户端", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be paired in every activity.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated later
        // by setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

/*
 * Splash screen that shows an optional ad image and then opens MainActivity. The ad comes from a
 * JSON string read through getUmengString, which falls back to a built-in default. With an image
 * URL a repeating timer counts down; otherwise enterMain is scheduled after 300 ms. enterMain
 * opens MainActivity only when the online config is ready and the network is up, and otherwise
 * shows a toast and reschedules itself through scheduleEnter. Timer tasks move to the UI thread
 * with runOnUiThread before touching views or starting activities.
 */
package org.ixtenex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.light.studio.games.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.ixtenex.config.Constants;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;
import org.ixtenex.util.NetWorkUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActiviy extends BaseActivity {

    private Timer timer;
    private SystemBarTintManager statusBar;
    private Button skipButton;
    /**
     * Ticks left before the ad countdown enters the main screen; the trace at the timer below
     * shows how it counts.
     */
    private int countdown = 2;
    private String adImageUrl = "";
    private String adContentUrl = "";
    private ImageView adImageView = null;
    private int adSubId = 0;
    /**
     * Delay used by scheduleEnter; set to 300 when there is no ad and to 200000 after a failed
     * entry check.
     */
    private int delayMillis = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        Uri uri = getIntent().getData();
        if(uri!=null){
            Log.d("SplashActiviy","uri:"+uri.toString());
        }
        statusBar = new SystemBarTintManager(this);
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setTintResource(R.color.darkgray);
        skipButton = (Button) findViewById(R.id.skip_button);
        skipButton.setEnabled(true);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        adImageView = (ImageView) findViewById(R.id.ad_imageView);
        adImageView.setTag("default.png");
        String ad = DataManager.getInstance(this).getUmengString("SPLASH_AD", "{\"subId\": 11020,\"appType\": 3,\"imgurl\": \"https://image.egret.com/game/gamePic/183/91838/pub_0_publicity.jpg\",\"contenturl\": \"\"}");
        if (!AndroidUtils.strIsEmpty(ad)) {
            // Keys are read in the order imgurl, contenturl, subId, and a missing key stops the
            // rest. A config without contenturl therefore keeps its image, but adSubId stays 0 and
            // taps on it do nothing.
            try {
                JSONObject jsonObject = new JSONObject(ad);
                adImageUrl = jsonObject.getString("imgurl");
                adContentUrl = jsonObject.getString("contenturl");
                adSubId = jsonObject.getInt("subId");
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

        if (!AndroidUtils.strIsEmpty(adImageUrl)) {
            MobclickAgent.onEvent(this, "SPLASH_AD_SHOW" + adSubId);
            DataManager.getInstance(this).loadImage(Constants.TabType.AD, adSubId, adImageUrl, adImageView);
            skipButton.setVisibility(View.VISIBLE);
            final int appid = adSubId;
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(SplashActiviy.this, "SPLASH_AD_CLICK" + adSubId);
                    if (appid > 0) {
                        // Cancels the timer first so the countdown cannot also call enterMain
                        // after the web view opens.
                        cancelTimer();
                        DataManager.toWebView(SplashActiviy.this,DataManager.getInstance(SplashActiviy.this).getAppsById(""+appid),784);
                        finish();
                    }
                }
            });
            timer = new Timer();
            // The first tick comes at 500 ms, then one every 500 ms. countdown goes from 2 to 1,
            // then from 1 to 0, and the third tick, at about 1500 ms, sees 0 and calls enterMain,
            // which cancels the timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                enterMain();
                            }
                            countdown--;
                        }
                    });
                }
            }, 500, 500);

        } else {
            skipButton.setText("跳过");
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setEnabled(true);
            delayMillis = 300;
            scheduleEnter();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Replaces any running timer with a one-shot task that calls enterMain after delayMillis.
     */
    private void scheduleEnter(){
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enterMain();
                    }
                });
            }
        }, delayMillis);
    }

    private void enterMain() {
        // Stops the countdown; the field is not cleared, but scheduleEnter cancels and replaces it
        // anyway.
        if (timer != null) {
            timer.cancel();
        }

        // Both failure paths retry after 200000 ms instead of quitting, and the skip button still
        // lets the user try again sooner.
        if(!DataManager.getInstance(this).isOnlineConfigReady){
            DataManager.showToast(this, getResources().getString(R.string.init_failed));
            delayMillis = 200000;
            scheduleEnter();
        }else if (!NetWorkUtil.isNetworkAvailable(this)) {
            DataManager.showToast(this, getResources().getString(R.string.cannot_conect_to_network));
            delayMillis = 200000;
            scheduleEnter();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // A launching URI is handed over through DataManager.openUri rather than through the
            // MainActivity intent.
            if(getIntent().getData()!=null){
                DataManager.getInstance(this).openUri = getIntent().getData();
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending timer so no task starts MainActivity after this screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

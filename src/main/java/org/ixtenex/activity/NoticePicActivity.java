/*
 * Shows a notice image as a popup: the image comes from the showurl extra, a tap on it opens a
 * target, and the close icon finishes the activity. The picId extra picks that target: a positive
 * id opens the web view of the app with that id when DataManager finds it, and 0 or below opens
 * the tourl link instead. Resume and pause are reported to Umeng analytics, and the base context
 * is wrapped by Calligraphy so its fonts apply.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 *
 * 图片公告弹窗activity
 */
public class NoticePicActivity extends BaseActivity {
    private RelativeLayout blockLayout;
    private RoundedImageView noticeImageView;
    private Context context;
    private FrameLayout clickLayout;
    private int clickCount = 0;
    private ImageView closeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_pic_layout);
        DataManager.hideTitleAndNavigation(getWindow());
        context = this;
        blockLayout = (RelativeLayout) findViewById(R.id.block_layout);
        clickLayout = (FrameLayout) findViewById(R.id.click_framelayout);
        noticeImageView = (RoundedImageView) findViewById(R.id.notice_imageView);
        closeImageView = (ImageView) findViewById(R.id.close_imageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            final String showurl = intent.getStringExtra("showurl");
            final String tourl = intent.getStringExtra("tourl");
            // picId defaults to 0 when the extra is missing, which sends taps to the tourl link.
            final int id = intent.getIntExtra("picId",0);

            // The picture id goes to loadImage along with the URL and the notice tab type.
            DataManager.getInstance(context).loadImage(Constants.TabType.NOTICE, id, showurl, noticeImageView);
            noticeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCount < 0) {

                    } else {
                        if(id > 0) {
                            AppInfo appInfo = DataManager.getInstance(context).getAppsById("" + id);
                            if (appInfo != null) {
                                // A positive id with a matching app opens its web view with 784 as
                                // the extra argument; a positive id without a match does nothing
                                // on tap.
                                DataManager.getInstance(context).toWebView((Activity) context, appInfo, 784);
                            }
                        }else{

                            DataManager.getInstance(context).toWebView((Activity) context,tourl, Constants.AppKind.OTHER);
                        }
                    }
                    // Each tap is counted after it has been handled.
                    clickCount++;
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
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
}

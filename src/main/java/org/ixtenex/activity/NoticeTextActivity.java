/*
 * Shows a text notice as a popup that closes when either the surrounding block or the close icon
 * is tapped. Both paths call finish on this activity, and resume and pause are reported to Umeng
 * analytics so the screen's time is tracked.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.util.DataManager;

/**
 * 文本公告弹窗activity
 */
public class NoticeTextActivity extends BaseActivity {
    private LinearLayout blockLayout;
    private TextView contentTextView;
    private Context context;
    private ImageView closeImageView;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_pop_layout);
        DataManager.hideTitleAndNavigation(getWindow());
        context = this;
        blockLayout = (LinearLayout) findViewById(R.id.block_layout);
        // Tapping the surrounding block dismisses the popup, just like the close icon.
        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentTextView = (TextView) findViewById(R.id.notice_content_textView);
        closeImageView = (ImageView) findViewById(R.id.close_imageView);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the report in onPause, so Umeng can tell when this screen is shown and left.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Contact screen listing several handles, each copied to the clipboard when tapped, plus buttons
 * for the feedback screen and an external games page. onCreate hides the weibo and wechat rows and
 * gives every handle text one shared copyListener. It then sets up both buttons and asks the
 * feedback API for the unread count so it can draw a badge on the contact button.
 * attachBaseContext wraps the context for Calligraphy fonts, and onResume and onPause report the
 * screen to the analytics agent.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Callable;

import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactActivity extends Activity {
	/**
	 * This activity, for the feedback callback and copyListener.
	 */
	private Context context;
	private LinearLayout weiboLayout;
	private TextView weiboText;
	private LinearLayout wechatLayout;
	private TextView wechatText;
	private LinearLayout qqLayout;
	private TextView qqText;
	private LinearLayout baiduLayout;
	private TextView baiduText;
	private LinearLayout emailLayout;
	private TextView emailText;
	private LinearLayout qq2Layout;
	private TextView qq2Text;
	private Button contactButton;
	private Button gameButton;
	private com.readystatesoftware.systembartint.SystemBarTintManager tintManager;
	private ViewGroup rootLayout;
	/**
	 * Badge over contactButton. It stays null until the unread-count callback succeeds, which is
	 * why onError checks it before hiding it.
	 */
	private com.c.a.a redPoint = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.contact_layout);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		rootLayout.setPadding(0, DataManager.getInstance(this).getStatusBarHeight(), 0, 0);
		weiboLayout = (LinearLayout) this.findViewById(R.id.weibo_layout); 
		// Both rows are hidden, yet their texts still get copyListener below; a hidden view
		// receives no taps.
		weiboLayout.setVisibility(View.GONE);
		wechatLayout = (LinearLayout) this.findViewById(R.id.wechat_layout); 
		wechatLayout.setVisibility(View.GONE);
		
		qqLayout = (LinearLayout) this.findViewById(R.id.qq_layout); 
		baiduLayout = (LinearLayout) this.findViewById(R.id.baidu_layout); 
		emailLayout = (LinearLayout) this.findViewById(R.id.email_layout); 
		qq2Layout = (LinearLayout) this.findViewById(R.id.qq2_layout); 
		
		weiboText = (TextView) this.findViewById(R.id.weibo_textView2); 
		wechatText = (TextView) this.findViewById(R.id.wechat_textView2); 
		qqText = (TextView) this.findViewById(R.id.qq_textView2); 
		baiduText = (TextView) this.findViewById(R.id.baidu_textView2); 
		qq2Text = (TextView) this.findViewById(R.id.qq2_textView2); 
		emailText = (TextView) this.findViewById(R.id.email_textView2); 
		
		// All six texts share one listener that copies whichever view was tapped, so each must be
		// a TextView.
		weiboText.setOnClickListener(copyListener);
		wechatText.setOnClickListener(copyListener);
		qqText.setOnClickListener(copyListener);
		baiduText.setOnClickListener(copyListener);
		qq2Text.setOnClickListener(copyListener);
		emailText.setOnClickListener(copyListener);
		
		contactButton = (Button) this.findViewById(R.id.contact_button); 
		contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both Callables passed to the feedback screen are no-ops that return null.
				FeedbackAPI.openFeedbackActivity(new Callable() {
				    @Override
				    public Object call() throws Exception {
				        return null;
				    }
				}, new Callable() {
				    @Override
				    public Object call() throws Exception {
				        return null;
				    }
				});
			}
		});
		
		gameButton = (Button) this.findViewById(R.id.game_button); 
		gameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a fixed page in whatever app handles VIEW for that URI; startActivity
				// throws if no app does.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://gamecenter.egret-labs.org/Mine.question");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {

			@Override
			public void onSuccess(int unreadCount) {
				// DataManager.showRedPoint builds the badge from the count, and the result is kept
				// so that a later error can hide it.
				redPoint = DataManager.showRedPoint(context, contactButton, unreadCount);
			}

			@Override
			public void onError(int code, String message) {
				// Before any success redPoint is null, so an error on the first request changes
				// nothing.
				if(redPoint!=null){
					redPoint.setVisibility(View.GONE);
				}
			}
		});
		
		tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);//状态栏是否将颜色画到状态栏。
		tintManager.setTintResource(R.color.my_color_bule1);	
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
		// attachBaseContext runs before onCreate inflates the layout, so the wrapped context is in
		// place for every view of this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
    
    private View.OnClickListener copyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This is the older android.text.ClipboardManager, whose setText takes the tapped
			// view's text directly; a toast then confirms the copy.
			ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cm.setText(((TextView)v).getText());
			DataManager.showToast(context,"复制成功~");
		}
    };
}

/*
 * Shows the app's version and offers two actions: an upgrade check and a terms-of-service page.
 * onCreate pads the root layout below the status bar, tints the bar, builds the version label and
 * sets both click listeners. The update listener compares the local version code read here with a
 * remote VERSION_CODE value from DataManager. onResume and onPause report the screen to the
 * analytics agent.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.light.studio.games.R;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class AboutActivity extends Activity {
	/**
	 * This activity, for the click listeners.
	 */
	private Activity instance;
	private TextView versionText;
	private Button updateButton;
	private TextView termsText;
	/**
	 * Read once in onCreate; every update-button click compares it with the remote value.
	 */
	private int versionCode = 0;
	private com.readystatesoftware.systembartint.SystemBarTintManager tintManager;
	private ViewGroup rootLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		instance = this;
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		// Padding by the status bar height keeps the content below the tinted bar.
		rootLayout.setPadding(0, DataManager.getInstance(this).getStatusBarHeight(), 0, 0);
		
		tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);//状态栏是否将颜色画到状态栏。
		tintManager.setTintResource(R.color.my_color_bule1);	
		
		versionText = (TextView) this.findViewById(R.id.version_textView);
		updateButton = (Button) this.findViewById(R.id.checkupdate_button);
		termsText = (TextView) this.findViewById(R.id.law_textView);
		versionCode = AndroidUtils.getVersionCode(this);
		// The name and code are joined with a dot, so name 1.2 and code 7 give "Version: 1.2.7".
		versionText.setText("Version: "+AndroidUtils.getVersionName(this)+"."+versionCode);
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A local code above the remote one (0 when unset) only shows a toast that the
				// version is current. An equal or lower code starts Beta.checkUpgrade.
				if(versionCode > DataManager.getInstance(instance).getUmengInt("VERSION_CODE",0)){
					DataManager.showToast(instance,"当前版本已是最新");
				}else{
					Beta.checkUpgrade(false,false);
				}
			}
		});
		final String url = DataManager.getInstance(instance).getUmengString("TERM_OF_SERVICE","");
		// With no terms URL the link is hidden, so the listener below, which parses that URL, gets
		// no taps.
		if(AndroidUtils.strIsEmpty(url)){
			termsText.setVisibility(View.GONE);
		}
		termsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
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

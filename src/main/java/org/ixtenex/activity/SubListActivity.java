/*
 * Screen that lists the apps named by the intent extra "content", under the title from the "title"
 * extra. getAppsByStr turns the content string into AppInfo items, and a SearchResultAdapter shows
 * them. It inherits BaseActivity2, so its onCreate, onResume and onPause also run that class's
 * DataManager window and lifecycle calls before the MobclickAgent calls here.
 */
package org.ixtenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ixtenex.adapter.SearchResultAdapter;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubListActivity extends BaseActivity2 {

	private TextView titleView;
	private ListView appsListView;
	private ViewGroup rootLayout;
	private SystemBarTintManager statusBar;
	private static final String TAG = "SubListActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sublist_layout);
		this.rootLayout = (ViewGroup)findViewById(R.id.root_layout);
		// Top padding equal to the status bar height keeps the content below the tinted status bar
		// that is set up at the end of onCreate.
		this.rootLayout.setPadding(0,DataManager.getInstance(this).getStatusBarHeight(),0,0);
		appsListView = (ListView) findViewById(R.id.apps_listView);
		titleView = (TextView) findViewById(R.id.midle_title);
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		titleView.setText(title);
		List<AppInfo> apps = DataManager.getInstance(this).getAppsByStr(content);
		SearchResultAdapter appListAdapter = new SearchResultAdapter(this, apps,null,false);
		appsListView.setAdapter(appListAdapter);
		statusBar = new SystemBarTintManager(this);
		statusBar.setStatusBarTintEnabled(true);
		statusBar.setTintResource(R.color.my_color_green1);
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
	/**
	 * Calligraphy wraps the context so inflated text uses its fonts; the BaseActivity2 override
	 * just passes the wrapped context on.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}

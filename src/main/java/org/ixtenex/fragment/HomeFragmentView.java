/*
 * Builds the home tab from JSON configuration. The constructor inflates the home layout into this
 * RelativeLayout. loadHeader then fills the auto-scrolling banner, and loadSections adds one view
 * per active section to the content list. Each JSON string comes from DataManager.getUmengString
 * under a key, with an entry of the static sectionJsonMap as the default argument. Section entries
 * resolve app ids through DataManager.getAppsById, and each section's appType picks the view it
 * gets: icon list, tab list, banner, list rows or description card. The menu and search controls
 * are disabled for one second after creation.
 */
package org.ixtenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.light.studio.games.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ixtenex.activity.MainActivity;
import org.ixtenex.adapter.BannerPagerAdapter;
import org.ixtenex.adapter.SearchResultAdapter;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.ui.AppBannerView;
import org.ixtenex.ui.AppDetailView;
import org.ixtenex.ui.AppListView;
import org.ixtenex.ui.MyImageView;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class HomeFragmentView extends RelativeLayout{
	private static final String TAG = "MessageFragment";
	/**
	 * Built-in defaults keyed by section id, with -1 for the section index and -2 for the banner.
	 * A section listed in the index has a default only if its subId appears here as a key.
	 */
	private static Map<Integer, String> sectionJsonMap = new HashMap<Integer, String>();

	static {
		// 版块列表
		String headJson = "{\"content\":[{\"startTime\":0,\"subId\":0,\"endTime\":1609257600},{\"startTime\":0,\"subId\":1,\"endTime\":1609257600},{\"startTime\":0,\"subId\":3,\"endTime\":1609257600},{\"startTime\":0,\"subId\":6,\"endTime\":1609257600},{\"startTime\":0,\"subId\":9,\"endTime\":1609257600}]}";
		// Each index entry gives a subId with startTime and endTime in epoch seconds; loadSections
		// builds a section only when the current time falls strictly between them.
		sectionJsonMap.put(-1, headJson);

		// banner
		String bannerJson = "{\"content\":[{\"id\":11020,\"url\":\"\",\"iconUrl\":\"\"},{\"id\":11023,\"url\":\"\",\"iconUrl\":\"\"},{\"id\":11003,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11012,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":21004,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":4002,\"iconUrl\":\"\",\"url\":\"\"}]}";
		// For banner entries with a positive id, the app is looked up by that id, and a non-empty
		// iconUrl replaces the app's icon.
		sectionJsonMap.put(-2, bannerJson);

		String section3Json = "{\"subId\":3,\"content\":[{\"iconUrl\":\"\",\"id\":8004,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":8012,\"url\":\"\"}],\"title\":\"鱼潮来了,又到一年捕鱼季\",\"imgurl\":\"\",\"appType\":12,\"desc\":\"鱼潮来了是一款指尖捕鱼休闲竞技手机游戏，精美的深海场景，丰富的关卡挑战，多种不同捕鱼竞技模式选择。色彩缤纷的海洋，数百种不同深海鱼群，多种技能释放，让你置身其中。\"}";
		// The appType value picks the view built in loadSection; the description kind also reads
		// title, desc and imgurl from the top level.
		sectionJsonMap.put(3, section3Json);

		String section6Json = "{\"subId\":1,\"title\":\"我是传奇\",\"content\":[{\"id\":11010,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11044,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11005,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11011,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11017,\"iconUrl\":\"\",\"url\":\"\"},{\"iconUrl\":\"\",\"id\":11019,\"url\":\"\"},{\"id\":11009,\"iconUrl\":\"\",\"url\":\"\"}],\"appType\":2}";
		sectionJsonMap.put(6, section6Json);

		String section9Json = "{\"content\":[{\"id\":21006,\"url\":\"\",\"iconUrl\":\"\"},{\"id\":21008,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":16005,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":14001,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":14005,\"iconUrl\":\"\",\"url\":\"\"},{\"iconUrl\":\"\",\"id\":13021,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":13006,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":13003,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":11031,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":11045,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":9002,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":9003,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":8010,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":4005,\"url\":\"\"},{\"iconUrl\":\"\",\"id\":4003,\"url\":\"\"}],\"appType\":11,\"subId\":9}";
		sectionJsonMap.put(9, section9Json);

		String section1Json = "{\"subId\":1,\"title\":\"大IP,大制作\",\"content\":[{\"id\":11020,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11004,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11023,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11044,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":21010,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":11049,\"iconUrl\":\"\",\"url\":\"\"},{\"iconUrl\":\"\",\"id\":11010,\"url\":\"\"},{\"id\":8002,\"iconUrl\":\"\",\"url\":\"\"}],\"appType\":2}";
		sectionJsonMap.put(1, section1Json);

		String section0Json = "{\"subId\":0,\"title\":\"常用工具\",\"content\":[{\"id\":23001,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":24001,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":25001,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":26002,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":29001,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":27001,\"iconUrl\":\"\",\"url\":\"\"},{\"id\":23001,\"iconUrl\":\"\",\"url\":\"\"},{\"iconUrl\":\"\",\"id\":32001,\"url\":\"\"}],\"appType\":2}";
		sectionJsonMap.put(0, section0Json);
	}

	private AutoScrollViewPager headPager;
	private MyImageView menuImage;
	private TextView searchView;
	private LinearLayout contentLayout;
	private TextView bottomText;
	private com.c.a.a badgeView = null;


	private Context context;

	public HomeFragmentView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Inflating with this view as the container and attachToRoot true places the layout
		 // inside this view, the same way as in the forum view.
		 createView(inflater, this, null);

	}

	public Context getActivity() {
		return context;
	}

	public View createView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {
		View recommedLayout = inflater.inflate(R.layout.tab1_layout, container,
				true);
		Log.d(TAG, "onCreateView---->");

		contentLayout = (LinearLayout) recommedLayout
				.findViewById(R.id.content_layout);
		headPager = (AutoScrollViewPager) recommedLayout
				.findViewById(R.id.auto_scroll_view_pager);
		bottomText = (TextView) recommedLayout
				.findViewById(R.id.bottom_TextView);

		searchView = (TextView) recommedLayout
				.findViewById(R.id.search_textview);
		// getActivity's Context is cast to MainActivity, so this view must be created with a
		// MainActivity or the click throws ClassCastException.
		searchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity())
						.onTabSelected(16);
			}
		});

		menuImage = (MyImageView) recommedLayout
				.findViewById(R.id.menu_imageview);
		menuImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggleResideMenu();
			}
		});
		// Both controls start disabled and are re-enabled by the delayed runnable below, so taps
		// in the first second are ignored.
		menuImage.setEnabled(false);
		searchView.setEnabled(false);

		// The header is built before the sections, and sections are appended to contentLayout in
		// index order.
		loadHeader();
		loadSections();

		// new Handler() binds to the looper of the constructing thread, so the runnable runs on
		// that thread 1000 ms later.
		new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
				menuImage.setEnabled(true);
				searchView.setEnabled(true);
			}}, 1000);

		return recommedLayout;
	}

	/**
	 * Reads the index under "INDEX". bottomText is shown whenever the index has at least one
	 * entry, even if none is active now.
	 */
	private void loadSections() {
		try {
			String jsonStr = DataManager.getInstance(getActivity())
					.getUmengString("INDEX", sectionJsonMap.get(-1));
			// An empty string adds nothing and leaves bottomText at its layout visibility.
			if (!AndroidUtils.strIsEmpty(jsonStr)) {
				JSONObject detailObj = new JSONObject(jsonStr);
				JSONArray contentArray = detailObj.getJSONArray("content");
				int count = contentArray.length();
				if (count > 0) {// 存在版块
					bottomText.setVisibility(View.VISIBLE);
					for (int i = 0; i < count; i++) {
						JSONObject section = contentArray.getJSONObject(i);
						long startTime = section.getInt("startTime");
						long endTime = section.getInt("endTime");
						// The time is converted to seconds to match the config. For example, with
						// startTime 0 and endTime E, a section appears while 0 < now < E and is
						// skipped at exactly E.
						long currentTime = System.currentTimeMillis() / 1000;
						if (currentTime > startTime && currentTime < endTime) {
							int subId = section.getInt("subId");
							loadSection(subId);
						}
					}
				} else {
					bottomText.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * The key is built from the id: section 3 reads "INDEX_SUB_3" with sectionJsonMap.get(3) as
	 * its default, and an id with no entry passes null.
	 */
	private void loadSection(int sectionId) {
		try {
			String jsonStr = DataManager
					.getInstance(getActivity())
					.getUmengString("INDEX_SUB_" + sectionId,
							sectionJsonMap.get(sectionId));
			if (!AndroidUtils.strIsEmpty(jsonStr)) {
				JSONObject detailObj = new JSONObject(jsonStr);
				int appType = detailObj.getInt("appType");
				JSONArray contentArray = detailObj.getJSONArray("content");
				List<AppInfo> subList = new ArrayList<AppInfo>();
				for (int i = 0; i < contentArray.length(); i++) {
					JSONObject content = contentArray.getJSONObject(i);
					AppInfo tempInfo = null;
					int id = content.getInt("id");
					// A positive id looks up a known app; any other id builds an AppInfo from
					// iconUrl and url. Lookups that return null are dropped, so the list can be
					// shorter than content.
					if (id > 0) {
						tempInfo = DataManager.getInstance(getActivity())
								.getAppsById(id + "");
					} else {
						String iconUrl = content.getString("iconUrl");
						String url = content.getString("url");
						tempInfo = new AppInfo(iconUrl, url);
					}
					if (tempInfo != null) {
						subList.add(tempInfo);
					}
				}
				// appType is compared with TabType positions; a value that matches none adds no
				// view.
				if (appType == TabType.ICON.getPosition()) {
					// ICON passes 0 and the section title, while TAB passes 1 and no title.
					contentLayout.addView(new AppListView(getActivity(),
							0, subList, detailObj
							.getString("title")));
				} else if (appType == TabType.TAB.getPosition()) {
					contentLayout.addView(new AppListView(getActivity(),
							1, subList, null));
				} else if (appType == TabType.BANNER.getPosition()) {
					AppBannerView view = new AppBannerView(getActivity(),
							subList, true);
					contentLayout.addView(view);
				} else if (appType == TabType.LIST.getPosition()) {
					// The adapter only produces row views: each is added straight to contentLayout
					// with no convertView or parent, so every item becomes its own view.
					SearchResultAdapter adapter = new SearchResultAdapter(
							getActivity(), subList, null, false);
					for (int i = 0; i < adapter.getCount(); i++) {
						contentLayout.addView(adapter.getView(i, null, null));
					}
				} else if (appType == TabType.DESC.getPosition()) {
					// A description section must carry imgurl, title and desc; if one is missing,
					// getString throws, the catch below runs, and the section is skipped.
					String imgUrl = detailObj.getString("imgurl");
					String title = detailObj.getString("title");
					String desc = detailObj.getString("desc");
					contentLayout.addView(new AppDetailView(getActivity(),
							imgUrl, title, desc, subList));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Reads the banner under "HEAD" with the -2 default; an empty string hides the pager.
	 */
	private void loadHeader() {
		try {
			String jsonStr = DataManager
					.getInstance(getActivity())
					.getUmengString("HEAD", sectionJsonMap.get(-2));
			if (AndroidUtils.strIsEmpty(jsonStr)) {
				headPager.setVisibility(View.GONE);
			} else {

				List<AppInfo> headList = new ArrayList<AppInfo>();
				JSONObject detailObj = new JSONObject(jsonStr);
				JSONArray contentArray = detailObj.getJSONArray("content");
				for (int i = 0; i < contentArray.length(); i++) {
					JSONObject content = contentArray.getJSONObject(i);
					AppInfo tempInfo = null;
					int id = content.getInt("id");
					if (id > 0) {
						tempInfo = DataManager.getInstance(getActivity())
								.getAppsById(id + "");
						// iconUrl is read even for known apps, so an entry without it throws and
						// stops the banner build.
						String iconUrl = content.getString("iconUrl");
						// 配置了图标时覆盖默认图标
						if (tempInfo != null
								&& !AndroidUtils.strIsEmpty(iconUrl)) {
							tempInfo.iconUrl = iconUrl;
						}
					} else {
						String iconUrl = content.getString("iconUrl");
						String url = content.getString("url");
						tempInfo = new AppInfo(iconUrl, url);
					}
					if (tempInfo != null) {
						headList.add(tempInfo);
					}
				}
				// If every lookup failed, the list is empty and the pager is hidden.
				if (headList.size() > 0) {
					headPager.setVisibility(View.VISIBLE);
					// Setting the limit to the item count keeps every banner page alive.
					headPager.setOffscreenPageLimit(headList.size());

					// Height is width × 260 / 640 in integer math; for example, a width of 1080
					// gives 280800 / 640 = 438.
					int screenWidth = DataManager.ScreenWidth;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							screenWidth,
							screenWidth * 260 / 640);
					headPager.setLayoutParams(lp);

					headPager.setAdapter(new BannerPagerAdapter(getActivity(),
							headList, false).setInfiniteLoop(false));
					// Pages advance every 10000 ms, and the factor scales the swipe animation
					// duration by 2.0.
					headPager.setInterval(10000);
					headPager.setStopScrollWhenTouch(true);
					// With cycling on, auto-scroll wraps from the last page to the first even
					// though the adapter's infinite loop is off.
					headPager.setCycle(true);
					headPager.setBorderAnimation(true);
					headPager.setAutoScrollDurationFactor(2.0);
					headPager.startAutoScroll();
					headPager.setPadding(-1, 0, -1, 0);
				} else {
					headPager.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
}

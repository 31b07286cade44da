/*
 * Provides the related tab of a detail screen. onCreateView inflates the layout and fills its
 * content container with three AppListView instances, each built with 0, an empty AppInfo list and
 * a null title, so no app data is supplied here. onResume and onPause bracket the page for Umeng
 * analytics, and onResume updates PageState.currentPage.
 */
package org.ixtenex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.activity.PageState;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.ui.AppListView;

import java.util.ArrayList;

public class DetailRelateFragment extends BaseDetailFragment {
	private LinearLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View relateLayout = inflater.inflate(R.layout.detail_relate_layout,
				container, false);
		contentLayout = (LinearLayout) relateLayout
				.findViewById(R.id.content_layout);

		// Each list gets its own new, empty ArrayList, so the three views share no data.
		for (int i = 0; i < 3; i++) {
			contentLayout.addView(new AppListView(getActivity(),
					0, new ArrayList<AppInfo>(), null));
		}

		return relateLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DetailRelateFragment");
		PageState.currentPage = "detail_relate";
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailRelateFragment");
	}
}

/*
 * Builds a banner strip from a list of apps by inflating a layout into itself. When the list has
 * entries it sizes an auto-scrolling pager from the screen width, gives it a BannerPagerAdapter
 * and starts scrolling at once; otherwise the whole view is hidden.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.light.studio.games.R;

import java.util.List;

import org.ixtenex.adapter.BannerPagerAdapter;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;

public class AppBannerView extends LinearLayout{

	private Context context = null;
	private AutoScrollViewPager viewPager;
	public AppBannerView(Context context,final List<AppInfo> apps,boolean rounded){
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.app_banner_layout, this, true);
		// Null and empty lists take the same path: the pager is never set up and the view is set
		// to GONE, so it takes no space in its parent.
		if(apps != null && apps.size()>0){
			viewPager = (AutoScrollViewPager) view.findViewById(R.id.banner_view_pager);
			int padding_small = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
			int padding_large = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			viewPager.setPadding(0, padding_small, padding_large*2, padding_small);
			// Height keeps a 140:600 ratio to the screen width; for a 1080 px wide screen,
			// 140*1080/600 = 252 px, with the multiply done before the integer divide.
			int height = 140*DataManager.ScreenWidth / 600;
			viewPager.setLayoutParams(new LayoutParams(DataManager.ScreenWidth, height));
			viewPager.setAdapter(new BannerPagerAdapter(context, apps,rounded).setInfiniteLoop(false));
			// Pages advance every 10000 ms, touching stops the auto-scroll, and cycle mode wraps
			// from the last page back to the first.
			viewPager.setInterval(10000);
			viewPager.setStopScrollWhenTouch(true);
			viewPager.setCycle(true);
			viewPager.setBorderAnimation(true);
			viewPager.setAutoScrollDurationFactor(2.0);
			viewPager.startAutoScroll();
		}else{
			this.setVisibility(View.GONE);
		}
	}
}

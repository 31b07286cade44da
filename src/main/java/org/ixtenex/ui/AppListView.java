/*
 * Builds a home-page section from a list of apps in one of two modes chosen by type. Type 0 shows
 * a titled strip of AppListItemView rows, and type 1 shows a strip of banner images sized from the
 * screen width. Each entry's click sends an analytics event carrying its position, then opens the
 * app through DataManager. Any other type leaves the inflated layout as it is, with no items
 * added.
 */
package org.ixtenex.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class AppListView extends LinearLayout {
	
	private Context appContext = null;
	private RelativeLayout titleLayout;
	private TextView titleView;
	private HorizontalScrollView scrollContent1, scrollContent2;
	private LinearLayout mainLayout, contentLayout;
	

	/**
	 * context must be an Activity, since the click handlers cast it, and appBeans must be non-null
	 * for either type.
	 */
	public AppListView(final Context context, int type, List<AppInfo> appBeans, String title) {
		super(context);
		this.appContext = context;
		LayoutInflater inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parentView = inflater.inflate(R.layout.app_list_layout, this, true);
		
		mainLayout = (LinearLayout)parentView.findViewById(R.id.main_layout);
		titleLayout = (RelativeLayout)parentView.findViewById(R.id.title_layout);
		scrollContent1 = (HorizontalScrollView)parentView.findViewById(R.id.scroll_content1_layout);
		scrollContent2 = (HorizontalScrollView)parentView.findViewById(R.id.scroll_content2_layout);
		titleView = (TextView)parentView.findViewById(R.id.title_textview);
		
		if(type == 0) {
			titleView.setVisibility(View.VISIBLE);
			// A null title keeps whatever text the layout defines.
			if(title != null)	titleView.setText(title);
			mainLayout.setBackgroundResource(R.drawable.item_click_bg);
			scrollContent2.setVisibility(View.GONE);
			contentLayout = (LinearLayout)parentView.findViewById(R.id.content_layout);
			for(int i=0; i<appBeans.size(); i++) {
				// The loop index is copied into a final local so each listener reports its own
				// position; for example, the third app sends "INDEX_ICON_2".
				final int index = i;
				final AppInfo app = appBeans.get(index);
				AppListItemView appListItemView = new AppListItemView(context, app,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(appContext, "INDEX_ICON_"+index);
								DataManager.getInstance(context).toWebView((Activity)context, app);
							}
						});
				contentLayout.addView(appListItemView);
			}
		}else if(type == 1) { //image list
			titleView.setVisibility(View.GONE);
			scrollContent1.setVisibility(View.GONE);
			contentLayout = (LinearLayout)parentView.findViewById(R.id.content2_layout);
			titleLayout.setVisibility(View.GONE);
			// 7dp converted to pixels, for example 14px at density 2.
			int margin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
			// Negative padding equal to each image's margin offsets the margins that sit at the
			// container's outer edges.
			contentLayout.setPadding(-margin, -margin, -margin, -margin);
			for(int i=0; i<appBeans.size(); i++) {
				final int index = i;
				final AppInfo app = appBeans.get(i);
				// Each banner is half the screen wide with a 600:270 aspect ratio, computed in
				// integer steps. At ScreenWidth 1080 that is 540 by 540*270/600 = 243 px.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						DataManager.ScreenWidth / 2,
						DataManager.ScreenWidth / 2 * 270 / 600);
				lp.setMargins(margin, margin, margin, margin);
				RoundedImageView roundedImageView = new RoundedImageView(context);
				roundedImageView.setLayoutParams(lp);
				contentLayout.addView(roundedImageView);
				DataManager.getInstance(context).loadImage(TabType.TAB, app.id, app.iconUrl, roundedImageView);
				roundedImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(appContext, "INDEX_TAB_"+index);
						// Apps with a positive id open through their AppInfo; all others open
						// their url as AppKind.OTHER.
						if(app.id > 0)	DataManager.getInstance(context).toWebView((Activity)context, app);
						else	DataManager.getInstance(context).toWebView((Activity)context, app.url, AppKind.OTHER);
					}
				});
			}
		}
	}

}

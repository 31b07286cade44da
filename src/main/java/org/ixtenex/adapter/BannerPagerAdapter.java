/*
 * Supplies banner pages to a pager, building each page as a plain or rounded image view and
 * loading the banner image through DataManager. With infinite looping on, the pager is told there
 * are Integer.MAX_VALUE pages and each page index is folded back onto the real list by modulo, so
 * swiping never reaches an end. Pages are recycled, with a BannerHolder stored in each view's tag
 * and its data refreshed on every bind.
 */
package org.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.util.DataManager;

public class BannerPagerAdapter extends RecyclingPagerAdapter {
	private List<AppInfo> items = new ArrayList<AppInfo>();
	private Context context;
	/**
	 * Captured once in the constructor; the modulo in toRealPosition keeps using this size even if
	 * the list changes later.
	 */
	private int realCount;
	private boolean infiniteLoop;
	private boolean rounded=false;
	
	public BannerPagerAdapter(Context context, List<AppInfo> apps,boolean rounded) {
		this.context = context;
		this.items = apps;
		realCount = ListUtils.getSize(items);
		this.rounded=rounded;
		infiniteLoop = false;
	}
	
	@Override
	public int getCount() {
		return infiniteLoop && realCount > 0 ? Integer.MAX_VALUE : ListUtils.getSize(items);
	}

	private int toRealPosition(int position) {
		// With 3 banners, page 7 maps to item 1. getCount reports the huge count only when
		// realCount is positive, which keeps this modulo away from zero.
		return infiniteLoop ? position % realCount : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		final AppInfo data = items.get(toRealPosition(position));
		BannerHolder holder = null;
		if (view == null) {
			holder = new BannerHolder();
			holder.imageView = rounded? new RoundedImageView(context):new ImageView(context);
			view=holder.imageView;
			view.setTag(holder);
		} else {
			holder = (BannerHolder) view.getTag();
		}
		holder.data = data;

		holder.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "INDEX_BANNER_CLICK_"+data.id);
				// Banners with a positive id open as an app entry; the rest open their raw URL as
				// an OTHER kind.
				if(data.id>0){
					DataManager.getInstance(context).toWebView((Activity)context, data);
				}else{
					DataManager.getInstance(context).toWebView((Activity)context, data.url,AppKind.OTHER);
				}
					
			}
		});

		DataManager.getInstance(context).loadImage(TabType.BANNER,data.id, data.iconUrl, holder.imageView);

		return view;
	}


	public boolean isInfiniteLoop() {
		return infiniteLoop;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public BannerPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.infiniteLoop = isInfiniteLoop;
		return this;
	}

	public static class BannerHolder {
		ImageView imageView;
		public AppInfo data=null;
	}
	
}

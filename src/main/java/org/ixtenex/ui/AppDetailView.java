/*
 * Builds a detail section with a title, a description, a banner image and one row per app. Each
 * row comes from a SearchResultAdapter's getView, called with no recycled view and no parent, and
 * is appended to the content layout. The banner image is loaded only once, while the first app is
 * handled.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.ixtenex.adapter.SearchResultAdapter;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.ixtenex.util.DataManager;

public class AppDetailView extends LinearLayout {

	private TextView detailView;
	private RoundedImageView iconView;
	private LinearLayout contentLayout;
	private View rootView;
	private TextView titleView;

	public AppDetailView(Context context,String bannerImg,String title,String description,List<AppInfo> list) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.index_app_detail_layout, this, true);
		detailView = (TextView) rootView.findViewById(R.id.detail_textView);
		iconView = (RoundedImageView) rootView.findViewById(R.id.title_imageView);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		titleView = (TextView) rootView.findViewById(R.id.title_textView);
		SearchResultAdapter adapter = new SearchResultAdapter(context, list,null,true);
		// The list must not be null; an empty list adds no rows and loads no banner image.
		for(int i = 0;i<list.size();i++){
			final AppInfo info = list.get(i);
			if(i == 0){
				// The image is keyed by the first app's id, but its address comes from bannerImg.
				DataManager.getInstance(context).loadImage(Constants.BANNER, info.id, bannerImg, iconView);
			}
			View view = adapter.getView(i, null, null);
			contentLayout.addView(view);
		}
		titleView.setText(title);
		detailView.setText(description);
	}
}

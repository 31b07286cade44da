/*
 * Shows a ranked list of apps, marking the top three rows with medal images and every later row
 * with its 1-based rank number. Each row loads its icon through DataManager, shows a tag image for
 * game entries, and has two actions: the open button goes to the web view and tapping the row
 * background calls DataManager.open. Both actions first log an analytics event whose name combines
 * the rank type from the constructor with the app id.
 */
package org.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;

public class RankListAdapter extends BaseAdapter {
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	private Context context;
	/**
	 * Given by the caller and used only to tell the analytics events of different rank lists
	 * apart.
	 */
	private int rankType = 0;

	public RankListAdapter(Context mcontext, List<AppInfo> mList, int type) {
		apps = mList;
		context = mcontext;
		rankType = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return (apps == null) ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RankViewHolder listItemView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rank_list_item_layout, null);
			// 获取控件对象
			listItemView = new RankViewHolder();
			listItemView.background = (LinearLayout) convertView
					.findViewById(R.id.bg_linearlayout);
			listItemView.rankNumber = (TextView) convertView
					.findViewById(R.id.rank_textView);
			listItemView.name = (TextView) convertView
					.findViewById(R.id.name_textview);
			listItemView.desc = (TextView) convertView
					.findViewById(R.id.desc_textview);
			listItemView.typeText = (TextView) convertView
					.findViewById(R.id.type_textview);
			listItemView.count = (TextView) convertView
					.findViewById(R.id.count_textview);
			listItemView.icon = (RoundedImageView) convertView
					.findViewById(R.id.icon_imageView);
			listItemView.medal = (ImageView) convertView
					.findViewById(R.id.medal_imageView);
			listItemView.openButton = (Button) convertView
					.findViewById(R.id.open_button);
			listItemView.tag = (ImageView) convertView
					.findViewById(R.id.tag_imageView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (RankViewHolder) convertView.getTag();
		}

		final AppInfo app = apps.get(position);

		// Every row loads an icon from iconType, id and iconUrl; unlike the other lists there is
		// no first-letter tile for OTHER kinds.
		DataManager.getInstance(context).loadImage(app.iconType, app.id,
				app.iconUrl, listItemView.icon);

		// Both rank markers are hidden first because a recycled row may still show the medal or
		// number of the row it held before; the switch then turns on exactly one.
		listItemView.medal.setVisibility(View.GONE);
		listItemView.rankNumber.setVisibility(View.GONE);

		switch (position) {
		case 0:
			listItemView.medal.setVisibility(View.VISIBLE);
			listItemView.medal.setImageResource(R.drawable.rank1);
			break;
		case 1:
			listItemView.medal.setVisibility(View.VISIBLE);
			listItemView.medal.setImageResource(R.drawable.rank2);
			break;
		case 2:
			listItemView.medal.setVisibility(View.VISIBLE);
			listItemView.medal.setImageResource(R.drawable.rank3);
			break;

		default:
			listItemView.rankNumber.setVisibility(View.VISIBLE);
			// Positions are 0-based, so position 3 shows 4, the first rank after the three medals.
			listItemView.rankNumber.setText((position + 1) + "");
			break;
		}
		// Only rows with isGame 1 show a tag image; other rows hide the one a recycled row had.
		if (app.isGame == 1) {
			DataManager.getInstance(context).refreshTagImage(listItemView.tag,
					app.id);
		} else {
			listItemView.tag.setVisibility(View.GONE);
		}

		listItemView.name.setText(app.name);
		listItemView.desc.setText(app.title);
		listItemView.count.setText(app.getTypeName());
		listItemView.typeText.setText(app.getTypeName());

		listItemView.openButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// For rank type 2 and app id 15 the event name is RANK_TOWEB2_15.
				MobclickAgent.onEvent(context, "RANK_TOWEB" + rankType + "_"
						+ app.id);
				DataManager.getInstance(context).toWebView((Activity) context,
						app);
			}
		});

		// The row action is bound to the background layout rather than convertView; it logs
		// RANK_OPEN with the same rank type and id before opening.
		listItemView.background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(context, "RANK_OPEN" + rankType + "_"
						+ app.id);
				DataManager.getInstance(context).open((Activity) context, app);
			}
		});
		return convertView;
	}

	class RankViewHolder {
		TextView rankNumber;
		RoundedImageView icon;
		TextView name;
		TextView desc;
		TextView count;
		TextView typeText;
		Button openButton;
		ImageView medal;
		ImageView tag;
		LinearLayout background;
	}

}

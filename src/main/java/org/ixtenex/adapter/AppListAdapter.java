/*
 * Backs a list of saved apps, either liked entries or history entries depending on the type passed
 * in, and lets the user delete rows from both the stored value and the in-memory list. getView
 * inflates a row once, caches its widgets in an AppListHolder kept as the view tag, then rebinds
 * every field on each call so recycled rows carry nothing over. Delete buttons show only while
 * deleteMode is on; toggleDeleteMode flips the flag without redrawing, so callers follow it with
 * refresh(). Taps hand the entry to DataManager.
 */
package org.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.util.DataManager;

public class AppListAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor, so deletions made here also shrink that
	 * list.
	 */
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	private boolean deleteMode = false;
	private Context context;
	// 0: liked apps, 1: history apps
	private int type=0;

	public AppListAdapter(Context mcontext, List<AppInfo> mList,int mtype) {
		apps = mList;
		context = mcontext;
		type=mtype;
	}

	@Override
	public int getCount() {
		return apps.size();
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
		AppListHolder listItemView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_list_item_delete_layout, null);
			// 获取控件对象
			listItemView = new AppListHolder();
			listItemView.firstLetter = (TextView) convertView
					.findViewById(R.id.first_textview);
			listItemView.firstLetter.setVisibility(View.GONE);
			listItemView.name = (TextView) convertView
					.findViewById(R.id.name_textview);
			listItemView.typeText = (TextView) convertView
					.findViewById(R.id.type_textview);
			listItemView.icon = (RoundedImageView) convertView
					.findViewById(R.id.icon_imageview);
			listItemView.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete_imageView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (AppListHolder) convertView.getTag();
		}

		if (!deleteMode) {
			listItemView.deleteButton.setVisibility(View.GONE);
		} else {
			listItemView.deleteButton.setVisibility(View.VISIBLE);
		}
		final AppInfo app = apps.get(position);
		listItemView.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type chosen at construction picks the storage key. removeLikeByName returns
				// the stored value with this entry taken out, and that result is written back
				// under the same key before the row leaves the list. Types other than 0 and 1 skip
				// storage and only drop the row locally.
				if(type==0){
					DataManager.getInstance(context).putLocalString("MY_LIKE_APPS",
							DataManager.getInstance(context).removeLikeByName("MY_LIKE_APPS", app));
				}else if(type==1){
					DataManager.getInstance(context).putLocalString("MY_HISTORY_APPS",
							DataManager.getInstance(context).removeLikeByName("MY_HISTORY_APPS", app));
				}
				apps.remove(position);
				refresh();
			}
		});

		// OTHER entries have no icon, so the row shows the first character of the name on a
		// colored tile instead; an empty name stays empty.
		if (app.kind == AppKind.OTHER) {
			String first = app.name;
			if (first.length() > 0)
				first = first.substring(0, 1);
			listItemView.firstLetter.setText(first);
			listItemView.firstLetter.setVisibility(View.VISIBLE);
			listItemView.icon.setVisibility(View.GONE);
			// The background index is the name length mod 6, so it runs from 0 to 5; a
			// seven-letter name gives 1.
			listItemView.firstLetter.setBackgroundResource(DataManager
					.getRandomColorBackgrand(app.name.length() % 6));
		} else {
			listItemView.firstLetter.setVisibility(View.GONE);
			listItemView.icon.setVisibility(View.VISIBLE);
			DataManager.getInstance(context).loadImage(app.iconType,
					app.id, app.iconUrl, listItemView.icon);
		}

		listItemView.name.setText(app.name);
		listItemView.typeText.setText(app.getTypeName());

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DataManager.getInstance(context).toWebView((Activity) context,
						app);

			}
		});

		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DataManager.getInstance(context).open((Activity) context, app);
				// Returning false leaves the long press unconsumed, so the framework may still run
				// the click listener above when the finger lifts.
				return false;
			}
		});
		return convertView;
	}

	public void toggleDeleteMode() {
		deleteMode = !deleteMode;

	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	class AppListHolder {
		RoundedImageView icon;
		TextView firstLetter;
		TextView name;
		TextView typeText;
		ImageView deleteButton;
	}

}

/*
 * Lists the user's liked URLs and apps, with a delete mode that swaps each row's open button for a
 * delete button. Rows are inflated once, their widgets cached in a LikeUrlHolder tag, and every
 * field is rebound on each getView so recycled rows carry nothing over. Deleting rewrites the
 * stored liked-URL value through DataManager, removes the row from the shared list and redraws.
 * The open button sends the entry to the web view, while tapping elsewhere on the row calls
 * DataManager.open.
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
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.util.DataManager;

public class LikeUrlAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor, so deletions made here also shrink that
	 * list.
	 */
	private List<AppInfo> urls = new ArrayList<AppInfo>();
	private boolean deleteMode = false;
	private Context context;

	public LikeUrlAdapter(Context mcontext, List<AppInfo> mList) {
		urls = mList;
		context = mcontext;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LikeUrlHolder listItemView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.likeurl_item_layout, null);
			// 获取控件对象
			listItemView = new LikeUrlHolder();
			listItemView.firstLetter = (TextView) convertView
					.findViewById(R.id.first_textview);
			listItemView.firstLetter.setVisibility(View.GONE);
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
			listItemView.openButton = (Button) convertView
					.findViewById(R.id.open_button);
			listItemView.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete_imageView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (LikeUrlHolder) convertView.getTag();
		}

		// Exactly one of the two buttons is visible at a time, chosen by deleteMode.
		if (!deleteMode) {
			listItemView.deleteButton.setVisibility(View.GONE);
			listItemView.openButton.setVisibility(View.VISIBLE);
		} else {
			listItemView.deleteButton.setVisibility(View.VISIBLE);
			listItemView.openButton.setVisibility(View.GONE);
		}
		final AppInfo app = urls.get(position);
		listItemView.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// removeLikeByName returns the stored value with this entry taken out, and that
				// result is saved back under the same key before the row leaves the in-memory
				// list.
				DataManager.getInstance(context).putLocalString("MY_LIKE_URLS",
						DataManager.getInstance(context).removeLikeByName("MY_LIKE_URLS", app));
				urls.remove(position);
				refresh();
			}
		});

		// Entries of kind OTHER show the first character of their name on a colored tile and their
		// URL as the description; other kinds load an icon and show their title. The tile index is
		// the name length mod 6, so a ten-letter name uses index 4.
		if (app.kind == AppKind.OTHER) {
			String first = app.name;
			if (first.length() > 0)
				first = first.substring(0, 1);
			listItemView.firstLetter.setText(first);
			listItemView.firstLetter.setVisibility(View.VISIBLE);
			listItemView.icon.setVisibility(View.GONE);
			listItemView.firstLetter.setBackgroundResource(DataManager
					.getRandomColorBackgrand(app.name.length() % 6));
			listItemView.desc.setText(app.url);
		} else {
			listItemView.firstLetter.setVisibility(View.GONE);
			listItemView.icon.setVisibility(View.VISIBLE);
			DataManager.getInstance(context).loadImage(app.iconType,
					app.id, app.iconUrl, listItemView.icon);
			listItemView.desc.setText(app.title);
		}

		listItemView.name.setText(app.name);
		// Appending an empty string turns users into its text form for the count view.
		listItemView.count.setText(app.users + "");
		listItemView.typeText.setText(app.getTypeName());

		listItemView.openButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataManager.getInstance(context).toWebView((Activity) context,
						app);
			}
		});

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DataManager.getInstance(context).open((Activity) context, app);
			}
		});
		return convertView;
	}

	/**
	 * Only flips the flag; call refresh() afterwards so rows already on screen switch buttons.
	 */
	public void toggleDeleteMode() {
		deleteMode = !deleteMode;

	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void refresh() {
		notifyDataSetChanged();

	}

	class LikeUrlHolder {
		RoundedImageView icon;
		TextView firstLetter;
		TextView name;
		TextView desc;
		TextView count;
		TextView typeText;
		ImageView deleteButton;
		Button openButton;
	}

}

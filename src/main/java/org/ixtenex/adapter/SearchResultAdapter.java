/*
 * Shows search results in either the index layout or the normal sublist layout and colors the
 * search keyword red where it appears. Rows are inflated once and their widgets cached in a
 * SearchViewHolder tag; each getView rebinds every field, first with plain text and then, when a
 * keyword is set, replaces the name or description with a highlighted copy. replaceData and clear
 * change the list in place and redraw, and setKeyword changes the keyword for later binds.
 */
package org.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class SearchResultAdapter extends BaseAdapter {
	private List<AppInfo> results = new ArrayList<AppInfo>();
	private Context context;
	private String keyword = null;
	/**
	 * Read only when a row is first inflated, so it fixes which layout rows use; recycled rows
	 * keep the layout they were built with.
	 */
	private boolean indexMode = false;

	public SearchResultAdapter(Context mcontext, List<AppInfo> mList, String key, boolean isIndex) {
		indexMode = isIndex;
		results = mList;
		context = mcontext;
		keyword = key;
	}

	/**
	 * Takes effect on rows bound after the call; rows already on screen keep their old highlight
	 * until the adapter redraws.
	 */
	public void setKeyword(String key) {
		this.keyword = key;
	}

	@Override
	public int getCount() {
		return (results == null) ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void replaceData(List<AppInfo> data) {
		if (results != null && data != null) {
			// removeAll with the list itself empties it in place, and since the constructor keeps
			// the caller's list, the caller sees the new contents too. A null list or null data
			// leaves everything unchanged and skips the redraw.
			results.removeAll(results);
			results.addAll(data);
			notifyDataSetChanged();
		}

	}

	public void clear() {
		if (results != null) {
			results.removeAll(results);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchViewHolder listItemView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					(indexMode ? R.layout.sublist_item_layout2 : R.layout.sublist_item_layout), null);
			// 获取控件对象
			listItemView = new SearchViewHolder();
			listItemView.background = (LinearLayout) convertView.findViewById(R.id.bg_linearlayout);
			listItemView.firstLetter = (TextView) convertView.findViewById(R.id.first_textview);
			listItemView.firstLetter.setVisibility(View.GONE);
			listItemView.name = (TextView) convertView.findViewById(R.id.name_textview);
			listItemView.desc = (TextView) convertView.findViewById(R.id.desc_textview);
			listItemView.typeText = (TextView) convertView.findViewById(R.id.type_textview);
			listItemView.count = (TextView) convertView.findViewById(R.id.count_textview);
			listItemView.icon = (RoundedImageView) convertView.findViewById(R.id.icon_imageView);
			listItemView.openButton = (Button) convertView.findViewById(R.id.open_button);
			listItemView.tag = (ImageView) convertView.findViewById(R.id.tag_imageView);
			convertView.setTag(listItemView);
		} else {
			listItemView = (SearchViewHolder) convertView.getTag();
		}

		final AppInfo app = results.get(position);

		if (app.kind == AppKind.OTHER) {
			String first = app.name;
			if (first.length() > 0)
				first = first.substring(0, 1);
			listItemView.firstLetter.setText(first);
			listItemView.firstLetter.setVisibility(View.VISIBLE);
			listItemView.icon.setVisibility(View.GONE);
			listItemView.firstLetter
					.setBackgroundResource(DataManager.getRandomColorBackgrand(app.name.length() % 6));
			listItemView.desc.setText(app.url);
		} else {
			listItemView.firstLetter.setVisibility(View.GONE);
			listItemView.icon.setVisibility(View.VISIBLE);
			DataManager.getInstance(context).loadImage(app.iconType, app.id, app.iconUrl, listItemView.icon);
			listItemView.desc.setText(app.title);
		}

		listItemView.name.setText(app.name);
		// 关键字标红
		if (!AndroidUtils.strIsEmpty(keyword)) {
			// Any exception while highlighting, such as from a null title, is swallowed and leaves
			// the plain texts already set.
			try {
				// The name is searched first, and the title only when the keyword is absent from
				// the name. For keyword ball and name Football, start is 4 and end 8, so ball
				// turns red in the name.
				int start = app.name.indexOf(keyword);
				int end = start + keyword.length();
				if (start < 0 || end <= start) {
					start = app.title.indexOf(keyword);
					end = start + keyword.length();
					// A title match goes into the description view, so for an OTHER entry it
					// replaces the URL set above with the highlighted title; with no match in
					// either, both texts stay plain.
					SpannableStringBuilder style = new SpannableStringBuilder(app.title);
					if (start >= 0 && end > start) {
						style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						listItemView.desc.setText(style);
					}
				} else {
					SpannableStringBuilder style = new SpannableStringBuilder(app.name);
					style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					listItemView.name.setText(style);
				}

			} catch (Exception ex) {

			}

		}

		// Game entries get their tag image from DataManager; other rows hide the tag so a recycled
		// row does not keep one.
		if (app.isGame == 1) {
			DataManager.getInstance(context).refreshTagImage(listItemView.tag, app.id);
		} else {
			listItemView.tag.setVisibility(View.GONE);
		}

		listItemView.count.setText(app.getTypeName());
		listItemView.typeText.setText(app.getTypeName());

		listItemView.openButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				DataManager.getInstance(context).toWebView((Activity) context, app);

			}
		});

		listItemView.background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DataManager.getInstance(context).open((Activity) context, app);
			}
		});
		return convertView;
	}

	class SearchViewHolder {
		RoundedImageView icon;
		TextView firstLetter;
		TextView name;
		TextView desc;
		TextView count;
		TextView typeText;
		Button openButton;
		ImageView tag;
		LinearLayout background;
	}

}

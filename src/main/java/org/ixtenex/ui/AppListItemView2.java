/*
 * Builds one list row for an AppInfo by inflating the given layout into this LinearLayout, looking
 * up its child views by id and filling them from the app's fields. The open button gets the
 * caller's click listener, and the icon is loaded through DataManager using the app's icon type,
 * id and url.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;

public class AppListItemView2 extends LinearLayout{
	
	private Context itemContext;
	private View itemView;
	
	private RoundedImageView iconImage;
	private TextView rankText, nameText, descText, typeText, countText;
	private Button openButton;

	public AppListItemView2(Context context, AppInfo app, int layout, OnClickListener onClickListener) {
		super(context);
		// A null app leaves an empty view: the layout is never inflated, so no child views exist.
		if(app == null) return;
		this.itemContext = context;
		LayoutInflater inflater = (LayoutInflater) itemContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout passed in must contain every id looked up below; a missing one yields null,
		// and the first call on it throws.
		itemView = inflater.inflate(layout, this, true);
		
		rankText = (TextView) itemView.findViewById(R.id.rank_textView);
		nameText = (TextView) itemView.findViewById(R.id.name_textview);
		descText = (TextView) itemView.findViewById(R.id.desc_textview);
		typeText = (TextView) itemView.findViewById(R.id.type_textview);
		countText = (TextView) itemView.findViewById(R.id.count_textview);
		iconImage = (RoundedImageView)itemView.findViewById(R.id.icon_imageView);
		openButton = (Button) itemView.findViewById(R.id.open_button);
		DataManager.getInstance(context).loadImage(app.iconType, app.id, app.iconUrl, iconImage);
		// The rank label is hidden in this row variant.
		rankText.setVisibility(View.GONE);
		nameText.setText(app.name);
		descText.setText(app.title);
		countText.setText(app.getTypeName());
		typeText.setText(app.getTypeName());
		openButton.setOnClickListener(onClickListener);
		
	}

}

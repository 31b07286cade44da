/*
 * Shows one app as a list row with an icon, a name and a type label, and turns a touch that ends
 * on the row into a click on the inflated item view. With a null AppInfo nothing is inflated and
 * no listener is set.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.ixtenex.util.DataManager;

public class AppListItemView extends LinearLayout {

	private Context context = null;
	private View itemView;
	private RoundedImageView iconView;
	private TextView nameView;
	private TextView typeView;

	public AppListItemView(Context context, AppInfo info,View.OnClickListener clickListener) {
		super(context);
		if (info != null) {
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.app_list_item_layout, this, true);
			iconView = (RoundedImageView) itemView.findViewById(R.id.icon_imageview);
			nameView = (TextView) itemView.findViewById(R.id.name_textview);
			typeView = (TextView) itemView.findViewById(R.id.type_textview);
			// Passes null as the address, so the icon is requested by the app id alone.
			DataManager.getInstance(context).loadImage(Constants.ICON, info.id, null, iconView);
			nameView.setText(info.name);
			typeView.setText(info.getTypeName());
			itemView.setOnClickListener(clickListener);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children still receive the event first, but their result is ignored and true is
		// returned, so this view claims every gesture it is given.
		super.dispatchTouchEvent(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// On release, the touch offset is added to the left and top edges and compared with
			// the right and bottom; with left 0 and right 400, an x of 350 passes and 450 does
			// not.
			if (getLeft() + x < getRight() && getTop() + y < getBottom()) {
				itemView.callOnClick();
			}
			break;
		default:
			break;
		}
		return true;
	}

}

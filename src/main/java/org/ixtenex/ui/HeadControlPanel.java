/*
 * Holds the top title bar. After inflation it finds the title text and two icons and paints a
 * fixed blue background; setMiddleTitle then switches the title text, the background color and the
 * icon visibility by a tab key string.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.light.studio.games.R;

public class HeadControlPanel extends RelativeLayout {

	public HeadControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Used only until the first setMiddleTitle call replaces the background.
	 */
	private static final int DEFAULT_BG_COLOR = Color.rgb(21, 126, 203) ;
	private Context context;
	private TextView titleView;
	private ImageView menuView;
	private ImageView chatView;
	@Override
	protected void onFinishInflate() {
		titleView = (TextView)findViewById(R.id.midle_title);
		menuView = (ImageView)findViewById(R.id.menu_imageview);
		chatView = (ImageView)findViewById(R.id.chat_imageview);
		setBackgroundColor(DEFAULT_BG_COLOR);
	}
	public void resetTitle(){
		if(titleView != null){
			// Acts only once the title view exists, after inflation, and resets to the recommend
			// tab.
			setMiddleTitle("recommend");
		}
	}
	//设置标题
	public void setMiddleTitle(String type){
		// Both icons are hidden first and only "recommend" shows them again; an unknown key hides
		// them and leaves the title and color unchanged.
		menuView.setVisibility(View.GONE);
		chatView.setVisibility(View.GONE);
		switch (type) {
		case "recommend":
			titleView.setText(R.string.tab1_title);
			menuView.setVisibility(View.VISIBLE);
			chatView.setVisibility(View.VISIBLE);
			setBackgroundColor(getResources().getColor(R.color.my_color_orange1));
			break;
		case "rank":
			titleView.setText(R.string.tab2_title);
			setBackgroundColor(getResources().getColor(R.color.my_color_green1));
			break;
		case "like":
			titleView.setText(R.string.tab3_title);
			setBackgroundColor(getResources().getColor(R.color.my_color_yello));
			break;
		case "kind":
			titleView.setText(R.string.tab4_title);
			setBackgroundColor(getResources().getColor(R.color.my_color_red));
			break;
		case "comm":
			titleView.setText(R.string.tab6_title);
			setBackgroundColor(getResources().getColor(R.color.my_color_bule1));
			break;
		default:
			break;
		}
	}
}

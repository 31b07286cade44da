/*
 * Builds a tab button that pairs an icon with a short label. Only the attribute-set constructor
 * inflates the layout and finds its views. With the plain constructor every setter does nothing
 * and the getters return null. setChecked turns the label white and picks a checked icon by a tab
 * bit value.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.light.studio.games.R;

//带图标带文子的按钮
public class ImageText extends RelativeLayout {
		
	private Context context = null;
	private ImageView image = null;
	private TextView text = null;
	private RelativeLayout content = null;
	private int checkedTextColor = Color.WHITE;
	private int textColor = Color.GRAY;
	
	public ImageText(Context context) {
		super(context);
		this.context = context;
	}
	
	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.image_text_layout, this, true);
		image = (ImageView)findViewById(R.id.image_iamge_text);
		text = (TextView)findViewById(R.id.text_iamge_text);
		content = (RelativeLayout)findViewById(R.id.content_layout);
		// A button with the btn_like id shows a separate background image instead of the label, so
		// later setImage and setChecked calls change that image.
		if(getId() == R.id.btn_like){
			image = (ImageView)findViewById(R.id.image_iamgebg);
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		}
	}
	//图标设置
	public void setImage(int resid){
		if(image != null){
			image.setImageResource(resid);
		}
	}
	//图标获得
	public ImageView getImage(){
		return image;
	}
	//内容布局获得
	public RelativeLayout getContentLayout(){
		return content;
	}
	//文言设置
	public void setText(String txt){
		if(text != null){
			text.setText(txt);
			// Each call also resets the size to 12 and the color to gray, which undoes the white
			// color of a checked label.
			text.setTextSize(12);
			text.setTextColor(textColor);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true keeps every touch from the icon and label children, so the button handles
		// them as one click target.
		return true;
	}
	
	private void setSize(int width,int height){
	}
	public void setChecked(int itemID){
		if(text != null){
			text.setTextColor(checkedTextColor);
		}
		int src=-1;
		switch (itemID) {
		case 1:
			src = R.drawable.up;
			break;
		case 2:
			src = R.drawable.rank;
			break;
		case 8:
			src = R.drawable.apps;
			break;
		case 32:
			src = R.drawable.chat;
			break;
		case 16:
			src = R.drawable.search;
			break;
		// Value 4 returns before the image is touched, so the button keeps whatever icon it had.
		case 4:
			return;
		default:
			break;
		}
		if(image != null){
			image.setImageResource(src);
		}
	}
}

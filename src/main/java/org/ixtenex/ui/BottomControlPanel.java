/*
 * Runs a bottom tab bar of five ImageText buttons that are found after inflation. A click resets
 * every button to its off icon and label, checks the touched button, records it in checkedIndex,
 * starts a colored circle from its center and reports a tab type of 1, 2, 4, 8 or 32 through
 * BottomCallback. setBtnChecked makes the same selection from code after a 300 ms timer hops back
 * to the UI thread, and index 0 turns the first button into a search tab. onDraw reads the shared
 * centerX, centerY, radius, alpha and circleColor fields to paint and grow the circle on each
 * frame.
 */
package org.ixtenex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.light.studio.games.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ixtenex.util.DataManager;

public class BottomControlPanel extends LinearLayout implements OnClickListener{

	private Context context = null;
	private ImageText btnRecommend = null;
	private ImageText btnRank = null;
	private ImageText btnLike = null;
	private ImageText btnKind = null;
	private ImageText btnChat = null;
	/**
	 * Set only on first launch from showRedPoint, and passed to hideRedPoint when the chat tab is
	 * clicked.
	 */
	private com.c.a.a redPointView = null;
	private int backgroundColor = Color.WHITE;
	private BottomCallback bottomCallback = null;
	private List<ImageText> imageTexts = new ArrayList<ImageText>();
	/**
	 * Circle state shared by startCircleReveal and onDraw; each reveal restarts alpha at 0 and
	 * radius at 20.
	 */
	int alpha = 0;
	boolean animating = false;
	float centerX = 0;
	float centerY = 0;
	int radius = 20;
	/**
	 * Holds a color resource id, not a color value; onDraw resolves it through getColor.
	 */
	int circleColor = R.color.bai;
	/**
	 * Stays -1 until a tab is chosen; 0 is search and 1 to 5 are the buttons in order, a different
	 * scale from the tabtype bit values.
	 */
	int checkedIndex = -1;

	public BottomControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	//开启或禁用底部Controls按钮
	public void setBottomEnable(boolean isEnable){
		if(btnRecommend != null){
			btnRecommend.setEnabled(isEnable);
		}
		if(btnRank != null){
			btnRank.setEnabled(isEnable);
		}
		if(btnLike != null){
			btnLike.setEnabled(isEnable);
		}
		if(btnKind != null){
			btnKind.setEnabled(isEnable);
		}
		if(btnChat != null){
			btnChat.setEnabled(isEnable);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		btnRecommend = (ImageText)findViewById(R.id.btn_recommend);
		btnRank = (ImageText)findViewById(R.id.btn_rank);
		btnLike = (ImageText)findViewById(R.id.btn_like);
		btnKind = (ImageText)findViewById(R.id.btn_kind);
		btnChat = (ImageText)findViewById(R.id.btn_chat);

		//检测是否第一次进入应用，如果是第一次则显示小气泡提示
		if(!DataManager.getInstance(getContext()).getLocalBool("isFirstIn", false)){
			redPointView = DataManager.getInstance(context).showRedPoint(context, btnChat.getContentLayout(), 1);
		}
		this.setBackgroundColor(backgroundColor);
		this.setOrientation(HORIZONTAL);
	}
	//获得点赞按钮
	public ImageText getLikeImageText(){
		return btnLike;
	}
	//恢复按钮全部到默认状
	public void resetButtons(){
		if(btnRecommend != null){
			btnRecommend.setImage(R.drawable.up_off);
			btnRecommend.setText(context.getString(R.string.tab1_title));
		}
		if(btnRank != null){
			btnRank.setImage(R.drawable.rank_off);
			btnRank.setText(context.getString(R.string.tab2_title));
		}
		if(btnLike != null){
			btnLike.setImage(R.drawable.bg_off);
			btnLike.setText(context.getString(R.string.tab3_title));
		}
		if(btnKind != null){
			btnKind.setImage(R.drawable.apps_off);
			btnKind.setText(context.getString(R.string.tab4_title));
		}
		if(btnChat != null){
			btnChat.setImage(R.drawable.chat_off);
			btnChat.setText(context.getString(R.string.tab6_title));
		}
		// Children get click listeners only here, so resetButtons must run once before the bar
		// responds to taps.
		bindClickListeners();
	}
	//绑定按钮的点击响应事件
	private void bindClickListeners(){
		// Every direct child gets this panel as its listener; a child with an unknown id still
		// resets the buttons and reports tabtype -1.
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			View v = getChildAt(i);
			if(v != null){
				v.setOnClickListener(this);
			}
		}
	}
	//绑定底部Controls状态变化通知接口
	public void setBottomCallback(BottomCallback bottomCallback){
		this.bottomCallback = bottomCallback;
	}

	//底部Controls状态变化通知接口，供外界实现，以此接受状态变化回调
	public interface BottomCallback{
		public void onTabSelected(int tabtype);
	}

	@Override
	public void onClick(View v) {
		// Resetting first means only the clicked button is left checked.
		resetButtons();
		int tabtype = -1;
		switch (v.getId()) {
		case R.id.btn_recommend:
			tabtype = 1;
			checkedIndex = 1;
			startCircleReveal(btnRecommend,R.color.my_color_orange1);
			btnRecommend.setChecked(1);
			break;
		case R.id.btn_rank:
			tabtype = 2;
			checkedIndex = 2;
			startCircleReveal(btnRank,R.color.my_color_green1);
			btnRank.setChecked(2);
			break;
		case R.id.btn_like:
			// Tab types are bits 1, 2, 4, 8 and 32 while checkedIndex counts 1 to 5; the value 16
			// is used for the search state in setSearchChecked.
			tabtype = 4;
			checkedIndex = 3;
			startCircleReveal(btnLike,R.color.my_color_yello);
			btnLike.setChecked(4);
			break;
		case R.id.btn_kind:
			tabtype = 8;
			checkedIndex = 4;
			startCircleReveal(btnKind,R.color.my_color_red);
			btnKind.setChecked(8);
			break;
		case R.id.btn_chat:
			tabtype = 32;
			checkedIndex = 5;
			startCircleReveal(btnChat,R.color.my_color_bule1);
			btnChat.setChecked(32);
			// Recording isFirstIn as true stops later inflations from creating the marker, and the
			// current marker is hidden.
			DataManager.getInstance(getContext()).putLocalBool("isFirstIn", true);
			DataManager.hideRedPoint(redPointView);
			break;
		default:
			break;
		}
		if(bottomCallback != null){
			bottomCallback.onTabSelected(tabtype);
		}
	}
	//设置选中之一以改变状态
	public void setBtnChecked(final int index){
		// Repeating the current index returns at once; this path never calls BottomCallback.
		if(checkedIndex == index){
			return;
		}
		// The change waits 300 ms on a Timer thread, which cancels itself when it fires, and the
		// UI work is posted through the context, so that context must be an Activity.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resetButtons();
						checkedIndex = index;
						switch (index) {
						// Indexes 0 and 1 share the first button: 0 shows it as search and 1 as
						// recommend.
						case 0:
							setSearchChecked(true);
							break;
						case 1:
							setSearchChecked(false);
							break;
						case 2:
							btnRank.setChecked(2);
							startCircleReveal(btnRank,R.color.my_color_green1);
							break;
						case 3:
							btnLike.setChecked(4);
							startCircleReveal(btnLike,R.color.my_color_yello);
							break;
						case 4:
							btnKind.setChecked(8);
							startCircleReveal(btnKind,R.color.my_color_red);
							break;
						case 5:
							btnChat.setChecked(32);
							startCircleReveal(btnChat,R.color.my_color_bule1);
							break;

						default:
							break;
						}
					}
				});
			}
		}, 300);
	}
	//设置搜索状态
	public void setSearchChecked(boolean ischecked){
		if(!ischecked){
			if(btnRecommend != null){
				checkedIndex = 1;
				btnRecommend.setImage(R.drawable.up);
				btnRecommend.setText(context.getString(R.string.tab1_title));
				btnRecommend.setChecked(1);
				startCircleReveal(btnRecommend,R.color.my_color_orange1);
			}
		}else{
			if(btnRecommend != null){
				checkedIndex = 0;
				btnRecommend.setImage(R.drawable.search);
				btnRecommend.setText(context.getString(R.string.tab5_title));
				btnRecommend.setChecked(16);
				startCircleReveal(btnRecommend,R.color.my_color_purple1);
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r,int b) {
		super.onLayout(changed, l, t, r, b);
	}
	//以按钮中心为圆心开始绘制扩散圆
	private void startCircleReveal(ImageText imageText,int mycolor) {
		// The center is in the parent's coordinates; a button at x 200 with width 100 gives
		// centerX 250.
		centerX = imageText.getX()+ imageText.getWidth() / 2;
		centerY = imageText.getY()+ imageText.getHeight() / 2;
		alpha = 0;
		radius = 20;
		circleColor = mycolor;
		animating = true;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Paint circlePaint = new Paint();
		circlePaint.setColor(getResources().getColor(circleColor));
		circlePaint.setAlpha(alpha);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
		if (animating) {
			// Each frame adds 10 to alpha until 250 and 10 to radius, capped at three quarters of
			// the height; for a 100 px bar the radius goes 30, 40 and on to 80, is clamped to 75,
			// and the animation ends at alpha 60.
			if(alpha < 250){
				alpha+=10;	
			}
			radius += 10;
			if (radius > (int)((float) getHeight()*0.75)) {
				animating = false;
				radius = (int) ((float)getHeight()*0.75);
			}
		}
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		invalidate();
	}
}

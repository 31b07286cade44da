/*
 * Shows a small draggable button in its own window through WindowManager and keeps it docked to a
 * screen edge. A drag moves the window under the finger. On release, a short gesture counts as a
 * click, and the view then jumps to the nearest edge; one second later it slides half off that
 * edge and fades to half opacity. Position and alpha live in static fields, so a new instance
 * reappears where the last one was left. The constructor adds the window, and removeFromWindow
 * takes it down.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.light.studio.games.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.ixtenex.util.AndroidUtils;

public class FloatView extends LinearLayout {
	private Context context;
	public int viewWidth;
	public int viewHeight;
	private int statusBarHeight;
	private int screenWidth;
	private int screenHeight;

	private float downX;
	private float downY;
	private float pressRawX;
	private float pressRawY;
	private float moveRawX;
	private float moveRawY;

	private Runnable snapTask;

	private View contentView;

	/**
	 * Shared by all instances; initView reads (0,0) as meaning no position has been saved.
	 */
	private static int savedX = 0;
	private static int savedY = 0;
	private static float savedAlpha = 1.0f;
	private static String savedTag;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private OnFloatViewClickListener clickListener;

	public interface OnFloatViewClickListener {
		public void onFloatViewClick();
	}

	public FloatView(Context context) {
		this(context, null);
	}

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		viewWidth = AndroidUtils.dip2px(30);
		viewHeight = AndroidUtils.dip2px(30);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		contentView = View.inflate(context, R.layout.floatimg, this);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = viewWidth;
		layoutParams.height = viewHeight;

		setViewAlpha(savedAlpha);

		// If no position is saved, or the saved one lies too far right or down for this screen,
		// the view falls back to the left edge, one third of the way down. A half-hidden position
		// such as x = -viewWidth/2 still passes the check.
		if (savedX == 0 && savedY == 0) {
			layoutParams.x = 0;
			layoutParams.y = screenHeight / 3;
		} else {
			if (savedX <= screenWidth - viewWidth / 2 && savedY <= screenHeight - viewHeight / 2) {
				layoutParams.x = savedX;
				layoutParams.y = savedY;
			} else {
				layoutParams.x = 0;
				layoutParams.y = screenHeight / 3;
				savedX = layoutParams.x;
				savedY = layoutParams.y;
			}
		}
		windowManager.addView(this, layoutParams);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every event is sent to onTouchEvent, which returns true, so touches never reach child
		// views and the whole window acts as one drag handle.
		return onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press restores full opacity and cancels any pending half-hide, so that task
			// cannot move the view mid-drag.
			setViewAlpha(1.0f);
			removeCallbacks(snapTask);
			moveRawX = event.getRawX();
			// Raw y is shifted by the status bar height to match window coordinates. moveRaw
			// starts equal to pressRaw, so a tap with no move measures zero travel.
			moveRawY = event.getRawY() - getStatusBarHeight();
			pressRawX = event.getRawX();
			pressRawY = event.getRawY() - getStatusBarHeight();
			// The touch offset inside the view is kept so that updatePosition moves the window
			// without it jumping under the finger.
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveRawX = event.getRawX();
			moveRawY = event.getRawY() - getStatusBarHeight();
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// pressRawX/pressRawY keep the press point, and moveRawX/moveRawY follow the latest
			// move. A tap is a gesture that ends within 20px of where it started on both axes.
			if (Math.abs(pressRawX - moveRawX) < 20.0f
					&& Math.abs(pressRawY - moveRawY) < 20.0f && clickListener != null) {
				clickListener.onFloatViewClick();
			}
			snapToEdge();
			break;
		}
		return true;
	}

	private void snapToEdge() {
		int side;
		// Computes the distances from the view's centre to each edge, and the smallest one wins;
		// ties go to left, then right, then top. Example on a 1080x1920 screen with a 90px view at
		// (500,100): the centre is (545,145) and the distances are 545, 145, 535 and 1775. The
		// view snaps to the top (y = 0, side 2), and x is left unchanged.
		float viewCenterX = layoutParams.x + viewWidth / 2;
		float viewCenterY = layoutParams.y + viewHeight / 2;

		float dxLeft = viewCenterX;
		float dyTop = viewCenterY;
		float dxRight = screenWidth - dxLeft;
		float dyBottom = screenHeight - dyTop;
		float result = minDistance(dxLeft, dyTop, dxRight, dyBottom);
		if (result == dxLeft) {
			layoutParams.x = 0;
			side = 0;
		} else if (result == dxRight) {
			layoutParams.x = screenWidth - viewWidth;
			side = 1;
		} else if (result == dyTop) {
			layoutParams.y = 0;
			side = 2;
		} else {
			// The bottom limit matches updatePosition's: screen height less the status bar and the
			// view height.
			layoutParams.y = screenHeight - viewHeight - getStatusBarHeight();
			side = 3;
		}

		windowManager.updateViewLayout(this, layoutParams);
		savedX = layoutParams.x;
		savedY = layoutParams.y;
		scheduleSnap(side);
	}

	private void scheduleSnap(int side) {
		snapTask = new EdgeSnapTask(side);
		// The side is stored in the task so the delayed half-hide moves along the same axis.
		postDelayed(snapTask, 1000);
	}

	private void updatePosition() {
		// The window origin is the finger position minus the touch offset, clamped so the view
		// stays within the screen width and within the height below the status bar.
		layoutParams.x = (int) (moveRawX - downX);
		layoutParams.y = (int) (moveRawY - downY);
		if (layoutParams.x < 0) {
			layoutParams.x = 0;
		}
		if (layoutParams.y < 0) {
			layoutParams.y = 0;
		}
		if (layoutParams.x + viewWidth > screenWidth) {
			layoutParams.x = screenWidth - viewWidth;
		}
		if (layoutParams.y + viewHeight > screenHeight - getStatusBarHeight()) {
			layoutParams.y = screenHeight - getStatusBarHeight() - viewHeight;
		}
		windowManager.updateViewLayout(this, layoutParams);
		savedX = layoutParams.x;
		savedY = layoutParams.y;
	}

	private int getStatusBarHeight() {
		// The height is read by reflection from the platform's internal dimen resource and cached.
		// If the lookup fails, it stays 0, no offset is applied, and the lookup is retried on each
		// call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int statusBarHeightId = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private float minDistance(float x1, float y1, float x2, float y2) {
		float min1 = Math.min(x1, y1);
		float min2 = Math.min(x2, y2);
		return Math.min(min1, min2);
	}

	private class EdgeSnapTask implements Runnable {
		int side;

		public EdgeSnapTask(int side) {
			this.side = side;
		}

		@Override
		public void run() {
			if (layoutParams == null || windowManager == null) {
				return;
			}
			// Moves the view half past the edge it snapped to, so half stays visible to grab; for
			// example, x = -45 for a 90px view on the left side.
			if (side == 0) {
				layoutParams.x = -viewWidth / 2;
			} else if (side == 1) {
				layoutParams.x = screenWidth - viewWidth / 2;
			} else if (side == 2) {
				layoutParams.y = -viewHeight / 2;
			} else if (side == 3) {
				layoutParams.y = screenHeight - viewHeight / 2 - getStatusBarHeight();
			}
			windowManager.updateViewLayout(FloatView.this, layoutParams);
			setViewAlpha(0.5f);
			savedX = layoutParams.x;
			savedY = layoutParams.y;
		}
	}

	/**
	 * Real display height minus usable height. If getRealMetrics cannot be invoked, realHeight
	 * stays 0 and the result is negative.
	 */
	public int getNavBarHeight(Context context) {
		return getRealScreenHeight(context) - getScreenHeight(context);
	}

	public int getRealScreenHeight(Context ctx) {
		int realHeight = 0;
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			realHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}

	public int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public void show() {
		// The constructor already adds the view, so it is added only when it has no parent.
		if (getParent() == null) {
			windowManager.addView(this, layoutParams);
		}
	}

	public void setOnFloatViewClickListener(OnFloatViewClickListener onFloatViewClickListener) {
		this.clickListener = onFloatViewClickListener;
	}

	public void removeFromWindow() {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
		}
		// Clears the pending half-hide and drops the window references; EdgeSnapTask returns early
		// when they are null.
		removeCallbacks(snapTask);
		snapTask = null;
		windowManager = null;
		layoutParams = null;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public void setViewAlpha(float alpha) {
		// Below Honeycomb, alpha is not applied and savedAlpha keeps its old value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setAlpha(alpha);
			savedAlpha = alpha;
		}
	}

}

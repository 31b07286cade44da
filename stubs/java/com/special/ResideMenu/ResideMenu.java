// Stand-in for the ResideMenu library: a side menu behind the activity's content, shown by sliding the content aside.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * attachToActivity moves the window's content into this view, above two item lists. Opening
 * slides the content aside to show the list of that side; a touch on the content closes the menu,
 * and a sideways swipe opens it from a side whose swipe is not disabled.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    /**
     * Content slides aside by 0.6 of this view's width and shrinks to 0.8 of its size, both fixed
     * here, whereas the library lets the scale be changed through setScaleValue.
     */
    private static final float SHIFT = 0.6f;
    private static final float SCALE = 0.8f;

    private final LinearLayout leftList;
    private final LinearLayout rightList;
    private final ScrollView leftScroll;
    private final ScrollView rightScroll;
    private final Set<Integer> swipeDisabled = new HashSet<Integer>();
    private final int touchSlop;
    private View content;
    private boolean opened;
    private float downX;
    private boolean closeOnUp;

    public ResideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftList = newList(context);
        rightList = newList(context);
        leftScroll = wrap(context, leftList, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rightScroll = wrap(context, rightList, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    private static LinearLayout newList(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    private ScrollView wrap(Context context, LinearLayout list, int gravity) {
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        scroll.setVisibility(GONE);
        addView(scroll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return scroll;
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        (direction == DIRECTION_LEFT ? leftList : rightList).addView(item);
    }

    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled.add(direction);
    }

    /** Shows the given resource behind the menu. */
    public void setBackground(int resId) {
        // Sets this view's own background, whereas the library shows the resource in an image view
        // of its own behind the menu.
        setBackgroundResource(resId);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        if (content == null) {
            return;
        }
        opened = true;
        boolean left = direction == DIRECTION_LEFT;
        leftScroll.setVisibility(left ? VISIBLE : GONE);
        rightScroll.setVisibility(left ? GONE : VISIBLE);
        float shift = getWidth() * SHIFT;
        content.animate().translationX(left ? shift : -shift).scaleX(SCALE).scaleY(SCALE).setDuration(250);
    }

    public void closeMenu() {
        opened = false;
        if (content != null) {
            content.animate().translationX(0).scaleX(1).scaleY(1).setDuration(250);
        }
    }

    /** Whether x lies on the content slid aside by an open menu. */
    private boolean onContent(float x) {
        float tx = content.getTranslationX();
        float half = content.getWidth() * SCALE / 2;
        float centre = content.getLeft() + content.getWidth() / 2f + tx;
        return x >= centre - half && x <= centre + half;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            closeOnUp = opened && onContent(downX);
            return closeOnUp;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeOpens(ev.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                swipeOpens(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
                if (closeOnUp) {
                    closeOnUp = false;
                    closeMenu();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Opens the menu when a swipe from downX to x goes far enough toward an enabled side. */
    private boolean swipeOpens(float x) {
        float dx = x - downX;
        int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        // The menu opens all at once after a swipe of more than three touch slops, whereas the
        // library moves and shrinks the content along with the finger during the swipe.
        if (opened || content == null || Math.abs(dx) <= touchSlop * 3 || swipeDisabled.contains(direction)) {
            return false;
        }
        openMenu(direction);
        return true;
    }
}

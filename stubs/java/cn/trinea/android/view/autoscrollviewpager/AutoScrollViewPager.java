// Stand-in for trinea's AutoScrollViewPager: a ViewPager that moves to the next page on a timer.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * After startAutoScroll it moves one page on every interval; at the last page it goes back to
 * the first when cycling, else stops. A touch pauses it while stopScrollWhenTouch is set.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean stopScrollWhenTouch = true;
    private boolean cycle = true;
    private boolean borderAnimation = true;
    private boolean autoScrolling;
    private boolean pausedByTouch;
    private FactorScroller scroller;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (scrollOnce()) {
                handler.postDelayed(this, interval);
            } else {
                autoScrolling = false;
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /** Puts in a scroller whose duration can be stretched for automatic moves. */
    private void installScroller() {
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            Field i = ViewPager.class.getDeclaredField("sInterpolator");
            i.setAccessible(true);
            scroller = new FactorScroller(getContext(), (Interpolator) i.get(null));
            f.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    private void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(next);
    }

    /** Moves to the next page; false when there is none to move to. */
    private boolean scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return count == 1;
        }
        int target = getCurrentItem() + 1;
        boolean smooth = true;
        if (target >= count) {
            if (!cycle) {
                return false;
            }
            target = 0;
            smooth = borderAnimation;
        }
        if (scroller != null) {
            scroller.useFactor = true;
        }
        setCurrentItem(target, smooth);
        if (scroller != null) {
            scroller.useFactor = false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** Whether the jump from the last page back to the first slides (true) or cuts. */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    /** Stretches the slide of automatic moves by factor. */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    private static class FactorScroller extends Scroller {
        double factor = 1;
        boolean useFactor;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * (useFactor ? factor : 1)));
        }
    }
}

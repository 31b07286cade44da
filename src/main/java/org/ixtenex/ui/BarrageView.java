package org.ixtenex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * One line of text that runs once from the right edge to past the left edge, at a random height,
 * and then removes this view from its parent. It takes no touches, so the screen below stays
 * usable.
 */
public class BarrageView extends FrameLayout {
    private final Random random = new Random();
    private final TextView textView;
    private boolean started = false;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(6));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Starts once, on the first layout that knows the width.
        if (!started && getWidth() > 0) {
            started = true;
            runAcross();
        }
    }

    private void runAcross() {
        textView.setTranslationY(random.nextInt(Math.max(1, getHeight() - textView.getHeight())));
        TranslateAnimation animation = new TranslateAnimation(getWidth(), -textView.getWidth(), 0, 0);
        animation.setDuration(5000 + random.nextInt(3000));
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed on the next turn of the loop, not while the parent is drawing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(BarrageView.this);
                        }
                    }
                });
            }
        });
        textView.startAnimation(animation);
    }
}

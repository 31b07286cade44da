// Stand-in for the notice bar library's bar view (named as the code names it): a text and icon bar shown for a while in a container.
package com.a.a.a.a;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Built by e.a(activity, text, effect, containerId, config); m() adds it to the container, slides
 * it in and takes it away once the configured time has passed.
 */
public class e extends LinearLayout {
    private final Activity activity;
    private final c effect;
    private final int containerId;
    private final b config;
    private final ImageView icon;

    private e(Activity activity, String text, c effect, int containerId, b config) {
        super(activity);
        this.activity = activity;
        this.effect = effect;
        this.containerId = containerId;
        this.config = config;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(config.paddingDp);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.backgroundColor);
        background.setCornerRadius(dp(config.radiusDp));
        setBackground(background);
        icon = new ImageView(activity);
        icon.setColorFilter(config.iconColor, PorterDuff.Mode.SRC_IN);
        icon.setVisibility(GONE);
        int iconSize = dp(config.heightDp) - 2 * padding;
        addView(icon, new LayoutParams(iconSize, iconSize));
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(config.textColor);
        label.setMaxLines(config.maxLines);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(padding, 0, 0, 0);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public static e a(Activity activity, String text, c effect, int containerId, b config) {
        return new e(activity, text, effect, containerId, config);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public e a(int iconRes) {
        icon.setImageResource(iconRes);
        icon.setVisibility(VISIBLE);
        return this;
    }

    public e a(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    /** Shows the bar at the top of the container, then takes it away after the show time. */
    public void m() {
        ViewGroup container = (ViewGroup) activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        container.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(config.heightDp)));
        startAnimation(effect.in(config.animationMillis));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation(effect.out(config.animationMillis));
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(e.this);
                        }
                    }
                }, config.animationMillis);
            }
        }, config.animationMillis + config.showMillis);
    }
}

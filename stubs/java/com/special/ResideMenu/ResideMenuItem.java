// Stand-in for the ResideMenu library's ResideMenuItem: one side-menu row, an icon and a title.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one horizontal, vertically centred row in code: a 40dp square icon, then a white 18sp
 * title 56dp tall and padded 12dp from the icon; setTitle and getIcon reach these views
 * afterwards.
 */
public class ResideMenuItem extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    public ResideMenuItem(Context context, int iconRes, String titleText) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding((int) (12 * density), 0, 0, 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (56 * density)));
        title.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView getIcon() {
        return icon;
    }
}

// Stand-in for the forum SDK's main forum view: a title bar and a note that the forum is not available.
package com.mob.bbssdk.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.model.ForumForum;

/**
 * The title bar's "我的" button sets the bar's tag to 1 and its "发帖" button to 3, then clicks the
 * bar, whose click listener the app sets. No forum or thread list is served, so no item is ever
 * clicked and the item listeners are not kept.
 */
public class MainView extends LinearLayout {
    public static final int TAG_PROFILE = 1;
    public static final int TAG_WRITE_POST = 3;

    private final LinearLayout titleBar;
    private final TextView message;
    /** The thread list, which the app refreshes after a login; no forum server fills it. */
    private final ForumThreadView forumThreadView;

    public interface ForumItemClickListener {
        void onItemClick(ForumForum forum);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(titleButton("我的", TAG_PROFILE));
        TextView title = new TextView(context);
        title.setText("论坛");
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(titleButton("发帖", TAG_WRITE_POST));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        forumThreadView = new ForumThreadView(context);
    }

    private TextView titleButton(String text, final int tag) {
        TextView button = new TextView(getContext());
        button.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.setTag(tag);
                titleBar.performClick();
            }
        });
        return button;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void setThreadItemClickListener(ForumThreadListView.OnItemClickListener listener) {
    }

    public void setForumItemClickListener(ForumItemClickListener listener) {
    }

    /** The forum server is not rebuilt: loading shows that it is not available. */
    public void loadData() {
        message.setText(BBSViewBuilder.NOT_AVAILABLE);
    }
}

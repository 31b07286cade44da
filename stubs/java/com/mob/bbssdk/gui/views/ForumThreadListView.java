// Stand-in for the forum SDK's thread list view; only its item-click listener type is used.
package com.mob.bbssdk.gui.views;

import android.content.Context;
import android.view.View;

import com.mob.bbssdk.model.ForumThread;

public class ForumThreadListView extends View {

    public interface OnItemClickListener {
        void onItemClick(int position, ForumThread thread);
    }

    public ForumThreadListView(Context context) {
        super(context);
    }
}

// Stand-in for the forum SDK's page listing one forum's threads: says the forum is not available.
package com.mob.bbssdk.gui.pages.forum;

import android.content.Context;
import android.widget.Toast;

import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.model.ForumForum;

public class PageForumThread {

    /** No forum server serves the forum's threads, so there is nothing to load. */
    public void initPage(ForumForum forum) {
    }

    public void show(Context context) {
        Toast.makeText(context, BBSViewBuilder.NOT_AVAILABLE, Toast.LENGTH_LONG).show();
    }
}

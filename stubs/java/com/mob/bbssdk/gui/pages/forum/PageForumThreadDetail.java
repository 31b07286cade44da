// Stand-in for the forum SDK's thread page: says the forum is not available.
package com.mob.bbssdk.gui.pages.forum;

import android.content.Context;
import android.widget.Toast;

import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.model.ForumThread;

public class PageForumThreadDetail {

    /** No forum server serves the thread, so there is nothing to load. */
    public void setForumThread(ForumThread thread) {
    }

    public void show(Context context) {
        Toast.makeText(context, BBSViewBuilder.NOT_AVAILABLE, Toast.LENGTH_LONG).show();
    }
}

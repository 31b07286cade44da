// Stand-in for the forum SDK's thread view: no forum server is reached, so a refresh finds nothing.
package com.mob.bbssdk.gui.views;

import android.content.Context;
import android.view.View;

public class ForumThreadView extends View {

    public ForumThreadView(Context context) {
        super(context);
    }

    public void refreshData() {
    }
}

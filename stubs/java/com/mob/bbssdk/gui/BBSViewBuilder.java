// Stand-in for the forum SDK's page builder: builds the forum pages, which only say the forum is away.
package com.mob.bbssdk.gui;

import com.mob.bbssdk.gui.pages.forum.PageForumThread;
import com.mob.bbssdk.gui.pages.forum.PageForumThreadDetail;

public class BBSViewBuilder {
    /** What the forum stand-ins show the user. */
    public static final String NOT_AVAILABLE = "论坛服务在此不可用";
    private static final BBSViewBuilder INSTANCE = new BBSViewBuilder();

    public static BBSViewBuilder getInstance() {
        return INSTANCE;
    }

    public PageForumThreadDetail buildPageForumThreadDetail() {
        return new PageForumThreadDetail();
    }

    public PageForumThread buildPageForumThread() {
        return new PageForumThread();
    }
}

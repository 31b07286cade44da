/*
 * Drives the forum tab of MainActivity under Robolectric, starting logged out. It opens the tab
 * and checks the unavailable text and the title bar. It then checks that both title bar buttons
 * toast a cancelled login for a guest, and show other toasts once DataManager has logged a user
 * in. The After method logs out again, so no login carries into the next test.
 */
package org.ixtenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;
import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.gui.GUIManager;

import org.ixtenex.AppTest;
import org.ixtenex.activity.MainActivity;
import org.ixtenex.util.DataManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForumChatViewTest extends AppTest {

    @After
    public void logOutOfTheForum() {
        GUIManager.sendLogoutBroadcast();
    }

    @Test
    public void forumTabShowsTheForumAndItsButtonsAskAGuestToLogIn() throws Exception {
        // Logs out before the activity is built, so the tab starts in the guest state whatever ran
        // earlier.
        GUIManager.sendLogoutBroadcast();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1200);
        View forumView = main.findViewById(R.id.chat_mainView);
        // The forum view is expected to stay hidden until its tab button is tapped.
        assertEquals(View.GONE, forumView.getVisibility());

        main.findViewById(R.id.btn_chat).performClick();
        idle(300);
        assertEquals(View.VISIBLE, forumView.getVisibility());
        // Child 1 of the forum view should hold the builder's NOT_AVAILABLE text and child 0 the
        // title bar, whose children 0 and 2 are the profile and write-post buttons.
        assertEquals(BBSViewBuilder.NOT_AVAILABLE, ((TextView) ((ViewGroup) forumView).getChildAt(1)).getText().toString());
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) forumView).getChildAt(0);
        View profile = titleBar.getChildAt(0);
        View writePost = titleBar.getChildAt(2);
        assertEquals("我的", ((TextView) profile).getText().toString());

        // a guest is sent to the login screen (here: cancelled) for the profile and for a post
        profile.performClick();
        idle(100);
        assertEquals("登陆取消", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next assertion sees the toast from the write-post tap,
        // not the one left by the profile tap.
        ShadowToast.reset();
        writePost.performClick();
        idle(100);
        assertEquals("登陆取消", ShadowToast.getTextOfLatestToast());

        // once the app has logged the user into the forum (first time: registers), both open
        DataManager.getInstance(main).forumLogin("forumtester", "secret", "forumtester");
        idle(200);
        // The login is expected to be visible to GUIManager before the buttons are tapped again.
        assertTrue(GUIManager.isLogin());
        profile.performClick();
        assertEquals("登录服务在此不可用", ShadowToast.getTextOfLatestToast());
        writePost.performClick();
        assertEquals("论坛服务在此不可用", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests MainActivity's tab bar with its status-bar tints, the search page and back, the
 * double-back exit, the notice picture, deep links held until their app exists, and the launcher
 * badge driven by push messages. Small helpers read state from the views: the tint view's colour,
 * the single visible page, the first tab's label, and the next started activity of a class. Tests
 * that open several activities or pause and resume read only starts recorded after the previous
 * read.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.light.studio.games.R;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.ui.BottomControlPanel;
import org.ixtenex.ui.ImageText;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.app.template.AppTemplateActivity;

public class MainActivityTest extends AppTest {

    /** The colour of the status bar tint, the view the tint manager adds to the window. */
    private static int statusBarColor(MainActivity main) {
        // The tint is taken as the first direct child of the decor view that is not a ViewGroup;
        // its background must be a ColorDrawable or the cast fails.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (!(decor.getChildAt(i) instanceof ViewGroup)) {
                return ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor();
            }
        }
        throw new AssertionError("no status bar tint");
    }

    /** Index of the one visible page; fails when several are. */
    private static int shownPage(MainActivity main) {
        // Pages are the container's children in the order they were added; the tests expect chat
        // at 1, rank 2, like 3, kind 4, recommend 5 and search 0.
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.fragment_content);
        int shown = -1;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible page fails here, because shown is no longer -1.
                assertEquals(-1, shown);
                shown = i;
            }
        }
        // -1 when no page is visible.
        return shown;
    }

    private static String firstButtonText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.btn_recommend).findViewById(R.id.text_iamge_text)).getText().toString();
    }

    @Test
    public void tabBarSwitchesPagesAndTintsTheStatusBar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup work posted during the first 1.1 seconds run before layout positions
        // are read.
        idle(1100);
        int[] top = new int[2];
        main.findViewById(R.id.fragment_content).getLocationInWindow(top);
        int statusBar = DataManager.getInstance(main).getStatusBarHeight();
        // The page container's top in window coordinates must be at or below the status bar, so
        // the content starts beneath it.
        assertTrue(statusBar > 0 && top[1] >= statusBar);
        // Each row holds a tab button id, the page index it shows and the colour resource of its
        // status-bar tint.
        int[][] tabs = {{R.id.btn_rank, 2, R.color.my_color_green1}, {R.id.btn_like, 3, R.color.my_color_yello},
                {R.id.btn_kind, 4, R.color.my_color_red}, {R.id.btn_chat, 1, R.color.my_color_bule1},
                {R.id.btn_recommend, 5, R.color.my_color_orange1}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(tab[1], shownPage(main));
            assertEquals(main.getColor(tab[2]), statusBarColor(main));
        }

        main.findViewById(R.id.search_textview).performClick();
        assertEquals(0, shownPage(main));
        // The search page changes the first tab's label to tab5_title and the tint to purple; back
        // returns to page 5 and restores tab1_title.
        assertEquals(main.getString(R.string.tab5_title), firstButtonText(main));
        assertEquals(main.getColor(R.color.my_color_purple1), statusBarColor(main));
        main.onBackPressed();
        assertEquals(5, shownPage(main));
        assertEquals(main.getString(R.string.tab1_title), firstButtonText(main));

        // checking another tab from code, then the first again, leaves the first checked
        BottomControlPanel panel = (BottomControlPanel) main.findViewById(R.id.bottom_layout);
        panel.setBtnChecked(2);
        // 400 ms after each setBtnChecked call lets posted work settle before the next call.
        idle(400);
        panel.setBtnChecked(1);
        idle(400);
        ImageView first = ((ImageText) main.findViewById(R.id.btn_recommend)).getImage();
        // getCreatedFromResId names the resource the drawable was loaded from, here R.drawable.up.
        assertEquals(R.drawable.up, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Real time passes, so the second press falls more than two seconds after the first, shows
        // the toast again and does not exit.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());

        // The previous manager is kept so the finally block can put it back.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception carrying its status, so the JVM keeps
                // running and the test can read "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press follows the previous one at once, well inside two seconds.
            main.onBackPressed();
            fail("a second press within two seconds exits");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
    }

    @Test
    public void noticePicturePopsUpOnANewDayOrWhenNoticeTypeIsOne() throws Exception {
        settings("NOTICE_ID", "42", "NOTICE_URL", "http://127.0.0.1:9/notice.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        // The first activity with a notice id and URL starts NoticePicActivity with them as picId
        // and showurl.
        Intent notice = nextStarted(main, NoticePicActivity.class);
        assertEquals(42, notice.getIntExtra("picId", 0));
        assertEquals("http://127.0.0.1:9/notice.png", notice.getStringExtra("showurl"));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        // A second activity with the same settings starts no notice.
        assertNull(nextStarted(main, NoticePicActivity.class));

        settings("NOTICE_TYPE", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        // With NOTICE_TYPE 1 the notice opens again, and the expected picId is 11039, not 42.
        assertEquals(11039, nextStarted(main, NoticePicActivity.class).getIntExtra("picId", 0));
    }

    @Test
    public void linkToAnUnknownAppStaysPendingUntilTheAppIsThere() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 1, 1, "http://127.0.0.1:9/seven");
        db.close();
        // The controller is kept so pause and resume can be driven later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DataManager manager = DataManager.getInstance(main);
        // Waits on the catalogue before openUri is set by hand.
        awaitCatalogue(manager);
        // id 99 is not in the catalogue yet, so the link cannot open at the next resume.
        manager.openUri = Uri.parse("lightgames://game:80/open?id=99");
        // A pause then resume runs the resume path, where the pending link is checked.
        controller.pause().resume();
        idle(100);
        assertNull(nextStarted(main, AppTemplateActivity.class));
        assertNotNull(manager.openUri);

        // The same lastdb_120.db file the catalogue was written to is opened in place, and row 99
        // is added to it.
        db = SQLiteDatabase.openDatabase(app.getDatabasePath("lastdb_120.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        addApp(db, 99, "ninety-nine", 1, 1, "http://127.0.0.1:9/99");
        db.close();
        controller.pause().resume();
        idle(100);
        assertEquals(99, ((AppInfo) nextStarted(main, AppTemplateActivity.class).getSerializableExtra("app")).id);
        // Once the link opens, openUri is cleared.
        assertNull(manager.openUri);
    }

    @Test
    public void pushMessagesSetTheLauncherBadgeUntilMainIsGone() throws Exception {
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        // A receiver for the badge action is registered, so a broadcast for that action has a
        // receiver to resolve to.
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Field field = MobPush.class.getDeclaredField("RECEIVERS");
        field.setAccessible(true);
        List<?> receivers = (List<?>) field.get(null);
        // The last entry of MobPush's static list is taken as the receiver MainActivity added
        // during setup.
        MobPushReceiver receiver = (MobPushReceiver) receivers.get(receivers.size() - 1);
        // An empty notification is delivered straight to the receiver without going through the
        // push service.
        receiver.onNotifyMessageReceive(app, new MobPushNotifyMessage());

        List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        // The newest broadcast carries a count of 1 and the app's package name.
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        controller.destroy();
        // Destroying the activity takes its receiver out of the static list.
        assertFalse(receivers.contains(receiver));
    }

    /** The next started activity of that class, skipping others, or null. */
    private static Intent nextStarted(MainActivity main, Class<?> type) {
        // Each call consumes one recorded start, so intents skipped here are gone for later calls.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}

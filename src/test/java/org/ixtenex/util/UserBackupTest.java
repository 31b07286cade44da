/*
 * Checks how DataManager carries a guest's lists into a login. Opening LoginActivity backs up the
 * current user's favourites, history, favourite pages and searches to files named id-KEY in
 * LightGames on external storage. A successful login through the login callback switches the user
 * id and restores lists from that user's backups. For any list the user has no backup of, the
 * guest's value is used. The int cache is also kept per user.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.mob.ums.User;

import org.ixtenex.AppTest;
import org.ixtenex.activity.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserBackupTest extends AppTest {

    private static String folder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/LightGames";
    }

    /** A guest with favourites, history, web pages and searches, backed up as the login screen opens. */
    private DataManager guestOpensTheLogin(Activity host) throws Exception {
        DataManager manager = DataManager.getInstance(host);
        manager.putLocalString("MY_LIKE_APPS", ",game;7;");
        manager.putLocalString("MY_HISTORY_APPS", ",game;8;,game;7;");
        // A page favourite in the ",other;name;address" form the web view writes, with both parts
        // in Base64.
        manager.putLocalString("MY_LIKE_URLS", ",other;cGFnZQ==;aHR0cDovLzEyNy4wLjAuMTo5L3BhZ2U=");
        manager.putLocalString("MY_SEARCH_HIS", ",seven");
        // Opening the login screen is what writes the backup files; no login happens here.
        Robolectric.buildActivity(LoginActivity.class).setup();
        return manager;
    }

    @Test
    public void guestListsAreBackedUpAndRestoredForTheUserWhoSignsIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataManager manager = guestOpensTheLogin(host);
        // Before any login the UUID is the guest's id, which names the backup files.
        String guest = manager.getUUID();
        assertEquals(",game;7;", AndroidUtils.readFile(guest + "-MY_LIKE_APPS", folder()));
        assertEquals(",seven", AndroidUtils.readFile(guest + "-MY_SEARCH_HIS", folder()));

        // Calls onSuccess directly, as a finished login would, then idles so the queued work and
        // the toast run.
        DataManager.getLoginCallBack(host, null).onSuccess(new User("user-1", "one"));
        idle(100);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals("user-1", manager.getUUID());
        // With no backups of their own, user-1 gets all four of the guest's lists.
        assertEquals(",game;7;", manager.getLocalString("MY_LIKE_APPS", ""));
        assertEquals(",game;8;,game;7;", manager.getLocalString("MY_HISTORY_APPS", ""));
        assertEquals(",other;cGFnZQ==;aHR0cDovLzEyNy4wLjAuMTo5L3BhZ2U=", manager.getLocalString("MY_LIKE_URLS", ""));
        assertEquals(",seven", manager.getLocalString("MY_SEARCH_HIS", ""));
    }

    @Test
    public void intCacheKeepsEachUsersValueAndZeroForAUserWithNone() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataManager manager = DataManager.getInstance(host);
        manager.putIntCache("level", 3);
        assertEquals(3, manager.getIntCache("level"));

        DataManager.getLoginCallBack(host, null).onSuccess(new User("user-3", "three"));
        idle(100);
        // user-3 has no stored level, so the cache answers 0 rather than the guest's 3.
        assertEquals(0, manager.getIntCache("level"));
    }

    @Test
    public void userWithBackupsGetsTheirOwnListsAndTheGuestsOnlyWhereTheyHaveNone() throws Exception {
        // user-2 has backups for likes and searches only, so their history has to come from the
        // guest.
        AndroidUtils.saveFile("user-2-MY_LIKE_APPS", ",game;9;", folder());
        AndroidUtils.saveFile("user-2-MY_SEARCH_HIS", ",nine", folder());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataManager manager = guestOpensTheLogin(host);
        String guest = manager.getUUID();

        DataManager.getLoginCallBack(host, null).onSuccess(new User("user-2", "two"));
        idle(100);
        assertEquals(",game;9;", manager.getLocalString("MY_LIKE_APPS", ""));
        assertEquals(",nine", manager.getLocalString("MY_SEARCH_HIS", ""));
        assertEquals(",game;8;,game;7;", manager.getLocalString("MY_HISTORY_APPS", ""));
        // The guest's own value stays readable under the guest id after the switch.
        assertEquals(",game;7;", manager.getLocalString(guest, "MY_LIKE_APPS", ""));

        // a user signed in backs up under their own id
        manager.putLocalString("MY_LIKE_APPS", ",game;10;");
        // Opening the login screen again backs up under user-2 and leaves the guest's file as it
        // was.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(",game;10;", AndroidUtils.readFile("user-2-MY_LIKE_APPS", folder()));
        assertEquals(",game;7;", AndroidUtils.readFile(guest + "-MY_LIKE_APPS", folder()));
    }
}

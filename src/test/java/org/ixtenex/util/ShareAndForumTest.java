/*
 * Checks two outward paths. The first shares an app from OpenMenuActivity through the system
 * chooser. The second is the forum account that DataManager.setUserInfo sets up for a user,
 * through the forum SDK's GUIManager and UserAPI. Each forum test first broadcasts a logout so it
 * starts signed out, and builds its user id from System.nanoTime so repeated runs use new
 * accounts.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.light.studio.games.R;
import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.BBSSDK;
import com.mob.bbssdk.api.UserAPI;
import com.mob.bbssdk.gui.GUIManager;
import com.mob.ums.User;

import org.ixtenex.AppTest;
import org.ixtenex.activity.OpenMenuActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareAndForumTest extends AppTest {

    @Test
    public void shareHandsTheAppsNameTitleAndUrlToTheChooser() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 1, 1, "http://127.0.0.1:9/seven");
        db.close();
        Activity host = catalogueHost();
        // Passes the AppInfo read from the catalogue as the "app" extra, which the menu reads.
        Intent open = new Intent(host, OpenMenuActivity.class).putExtra("app", DataManager.getInstance(host).getAppsById("7"));
        Activity menu = Robolectric.buildActivity(OpenMenuActivity.class, open).setup().get();
        menu.findViewById(R.id.toshare_button).performClick();

        // The share tap starts a chooser whose EXTRA_INTENT holds the ACTION_SEND. Its subject is
        // the name, and its text is the title and the url joined by a newline.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("seven", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("seven title\nhttp://127.0.0.1:9/seven", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newUserGetsAForumAccountRegisteredAndLoggedIn() throws Exception {
        GUIManager.sendLogoutBroadcast();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "n" followed by up to nine digits of the clock, a name the forum has not seen, so the
        // account is registered and then logged in.
        DataManager.getInstance(host).setUserInfo(new User("n" + System.nanoTime() % 1000000000L, "Ann"));
        idle(100);
        assertTrue(GUIManager.isLogin());
    }

    @Test
    public void firstForumLoginPushesTheUsersAvatar() throws Exception {
        GUIManager.sendLogoutBroadcast();
        // Serves a 16 by 16 image and returns its address, which becomes the user's avatar.
        String avatar = servePicture("/avatar.png", 16, 16);
        DataManager manager = DataManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        String id = "a" + System.nanoTime() % 1000000000L;
        manager.setUserInfo(new User(id, "Cat", avatar));
        idle(500);
        assertTrue(GUIManager.isLogin());
        // The flag forumUpdateUserInfo_ plus the user id marks that the avatar push has been done
        // for that user.
        assertTrue(manager.getLocalBool("forumUpdateUserInfo_" + id, false));
    }

    @Test
    public void forumLoginErrorOtherThanUnknownAccountIsToldAndNotRegistered() throws Exception {
        GUIManager.sendLogoutBroadcast();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Ids longer than ten characters log in under their first ten, here one taken with another password.
        String taken = "t" + (System.nanoTime() % 1000000000L + 1000000000L);
        BBSSDK.getApi(UserAPI.class).register(taken.substring(0, 10), "other", "x@null.com", false,
                new APICallback<com.mob.bbssdk.model.User>() {
                    public void onSuccess(API api, int action, com.mob.bbssdk.model.User result) {
                    }

                    public void onError(API api, int action, int errorCode, Throwable details) {
                    }
                });
        // The "xyz" suffix only lengthens the id; the login still uses the first ten characters,
        // which are now registered with the password "other".
        DataManager.getInstance(host).setUserInfo(new User(taken + "xyz", "Bob"));
        idle(100);
        assertFalse(GUIManager.isLogin());
        // Error 602 is shown as a toast with the ten-character name, and the user stays signed
        // out.
        assertEquals("论坛错误 602: wrong password for " + taken.substring(0, 10), ShadowToast.getTextOfLatestToast());
    }
}

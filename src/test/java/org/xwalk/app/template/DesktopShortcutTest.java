package org.xwalk.app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.light.studio.games.R;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.AppTest;
import org.ixtenex.activity.SplashActiviy;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ShadowWebIconDatabase.class)
public class DesktopShortcutTest extends AppTest {
    private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private String iconUrl;

    /** Serves the apps' icons on 127.0.0.1. */
    @Before
    public void serveIcons() throws Exception {
        iconUrl = servePicture("/icon.png", 48, 48);
    }

    @After
    public void stop() {
        AppTemplateActivityTest.closeAll();
    }

    /**
     * Points the entry's icon at the local server, so making a shortcut can fetch a real bitmap.
     */
    private AppInfo game(int id) {
        AppInfo game = AppTemplateActivityTest.entry(id, 1, 1, 0);
        game.iconUrl = iconUrl;
        return game;
    }

    /**
     * Reads every broadcast sent since the test began, so the counts below add up across the steps
     * of one test rather than resetting.
     */
    private static List<Intent> shortcuts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (INSTALL_SHORTCUT.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void webViewMenuPutsTheAppOnTheDesktopAsADeepLink() throws Exception {
        AppTemplateActivity web = AppTemplateActivityTest.open(game(7), 785);
        web.findViewById(R.id.menu_imageView).performClick();
        AppTemplateActivityTest.popupItem(R.id.addicon_layout).performClick();

        assertEquals(1, shortcuts().size());
        Intent shortcut = shortcuts().get(0);
        assertEquals("app7", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull((Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("lightgames://game:80/open?id=7", launch.getDataString());
        assertEquals(SplashActiviy.class.getName(), launch.getComponent().getClassName());
        assertEquals("创建图标成功~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFavouriteGetsItsIconOnlyWithAutoIconAndAnIconThatCannotBeHadIsTold() throws Exception {
        // With both launcher permissions granted, the only difference between the first and second
        // favourite below is the AutoIcon setting.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT");
        AppTemplateActivityTest.open(game(1), 785).findViewById(R.id.like_checkbox).performClick();
        assertTrue(shortcuts().isEmpty());

        // From here on, ticking the favourite box also sends a shortcut.
        DataManager.getInstance(null).putLocalBool("AutoIcon", true);
        AppTemplateActivityTest.open(game(2), 785).findViewById(R.id.like_checkbox).performClick();
        assertEquals(1, shortcuts().size());
        assertEquals("app2", shortcuts().get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        AppInfo noIcon = game(3);
        // Nothing in this test listens on port 9, so the icon fetch fails. The count stays at 1,
        // which is app2's shortcut, and the failure toast is shown instead.
        noIcon.iconUrl = "http://127.0.0.1:9/icon.png";
        AppTemplateActivity web = AppTemplateActivityTest.open(noIcon, 785);
        web.findViewById(R.id.menu_imageView).performClick();
        AppTemplateActivityTest.popupItem(R.id.addicon_layout).performClick();
        assertEquals(1, shortcuts().size());
        assertEquals("创建图标失败!o(╥﹏╥)o", ShadowToast.getTextOfLatestToast());
    }
}

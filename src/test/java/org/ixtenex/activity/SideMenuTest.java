/*
 * Opens MainActivity and drives its ResideMenu side menu. Rows are found by walking the decor view
 * for a ResideMenuItem whose second child's text equals a title; they are clicked, and each
 * started intent is read in order from the shadow activity. Before using the menu, the tests idle
 * and then drain any intents MainActivity started on its own, so later reads see only the menu's.
 * Further tests cover the camera permission round trip before the QR scanner, the login row for a
 * signed-in user, and the permission row's fallback to the system app details screen.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;
import com.mining.app.zxing.MipcaActivityCapture;
import com.mob.ums.User;
import com.special.ResideMenu.ResideMenuItem;

import org.ixtenex.AppTest;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends AppTest {

    /** The side menu row with that title. */
    private static View item(View root, String title) {
        // Depth-first search. A row matches when it is a ResideMenuItem whose child at index 1 is
        // a TextView with exactly this title. The first match in child order wins, and null means
        // no row matched.
        if (root instanceof ResideMenuItem && title.equals(((TextView) ((ViewGroup) root).getChildAt(1)).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View item(Activity main, int title) {
        // Resolves the string resource first, so rows can be looked up by their resource title.
        return item(main.getWindow().getDecorView(), main.getString(title));
    }

    private static Intent next(Activity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static String nextClass(Activity main) {
        return next(main).getComponent().getClassName();
    }

    @Test
    public void menuOpensFromHomeAndEachRowDoesItsPart() throws Exception {
        // Camera is granted up front, so the QR row starts the scanner directly; the scan test
        // covers the asking path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After idling 1100, this loop empties the intents MainActivity started on launch, so the
        // next() calls below see only what the menu rows start.
        idle(1100);
        while (next(main) != null) {
            // the notice popup of a new day
        }
        main.findViewById(R.id.menu_imageview).performClick();
        assertTrue(main.resideMenu.isOpened());

        // The login row is found by its literal text. With no signed-in user, the click ends in
        // the login-cancelled toast after idling.
        item(main.getWindow().getDecorView(), "点击登录").performClick();
        idle(100);
        assertEquals("登陆取消", ShadowToast.getTextOfLatestToast());
        item(main, R.string.side_menu_qr).performClick();
        Intent scan = next(main);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scanner intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((scan.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        item(main, R.string.side_menu_contract).performClick();
        assertEquals(ContactActivity.class.getName(), nextClass(main));
        item(main, R.string.side_menu_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextClass(main));
        item(main, R.string.side_menu_option).performClick();
        Intent settings = next(main);
        // The option row opens the system application details screen for this app, addressed by a
        // package: uri.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", main.getPackageName(), null), settings.getData());
        item(main, R.string.side_menu_permission).performClick();
        // The permission row passes this app's package name in the "packageName" extra.
        assertEquals(main.getPackageName(), next(main).getStringExtra("packageName"));

        // The same menu icon toggles the menu closed again.
        main.findViewById(R.id.menu_imageview).performClick();
        assertFalse(main.resideMenu.isOpened());
    }

    @Test
    public void scanAsksForTheCameraFirstAndOpensOnlyWhenGranted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        while (next(main) != null) {
            // the notice popup of a new day
        }
        // Runs the request twice, first denied and then granted. Since the denial leaves the
        // camera ungranted, the second click asks again.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            item(main, R.string.side_menu_qr).performClick();
            idle(50);
            Intent ask = next(main);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
            // Builds the permission result the way the platform returns it: the names and results
            // arrays are paired by index.
            Intent result = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {answer});
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, result);
            idle(50);
            Intent scan = next(main);
            if (answer == PackageManager.PERMISSION_DENIED) {
                assertNull(scan);
            } else {
                assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
            }
        }
    }

    @Test
    public void signedInUserGetsTheProfileAndIsGreetedWhenShownWithAnAvatar() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With a user set but no avatar url, the row keeps its sign-in title, and the click shows
        // a different toast from the no-user case.
        DataManager.getInstance(host).setUserInfo(new User("u1", "Ann"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        item(main.getWindow().getDecorView(), "点击登录").performClick();
        assertEquals("登录服务在此不可用", ShadowToast.getTextOfLatestToast());

        // With an avatar url, the rebuilt MainActivity titles the row with a greeting built from
        // the user name, as in "欢迎, Ann".
        DataManager.getInstance(host).setUserInfo(new User("u1", "Ann", "http://127.0.0.1:9/ann.png"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(item(main.getWindow().getDecorView(), "欢迎, Ann"));
    }

    @Test
    public void permissionPageFallsBackToTheAppDetailsWithoutAVendorScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers a settings activity that answers APPLICATION_DETAILS_SETTINGS with a package
        // uri and turns on checkActivities, so only resolvable intents can start. The permission
        // row must then fall back to this details screen for this package.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        filter.addDataScheme("package");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(settings, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        item(main, R.string.side_menu_permission).performClick();
        Intent details = next(main);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(main.getPackageName(), details.getData().getSchemeSpecificPart());
    }
}

/*
 * Runs SplashActiviy with the SPLASH_AD setting holding different JSON and checks whether it shows
 * the ad, what it starts and when, and whether it finishes. A valid ad with an image shows the
 * skip button and the picture, and the countdown then starts MainActivity. A tap on an ad whose
 * subId names a catalogue app opens that app in AppTemplateActivity and stops the countdown. A
 * missing subId, unparsable JSON, no network and an unready online config each take their own
 * path, as the tests below show.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.app.template.AppTemplateActivity;

public class SplashActiviyTest extends AppTest {

    /**
     * Waits through awaitStarted for the next started activity and returns its class name, or null
     * when none was started.
     */
    private static String startedClass(Activity activity) throws InterruptedException {
        Intent next = awaitStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void adShowsWithSkipAndTheCountdownEntersMain() throws Exception {
        settings("SPLASH_AD", "{\"subId\": 7, \"imgurl\": \"" + servePicture("/ad.png", 3, 2) + "\", \"contenturl\": \"\"}");
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip_button).getVisibility());
        // After idling 900 the picture has loaded but nothing has started yet; the countdown's
        // MainActivity start comes later and is awaited by startedClass.
        idle(900);

        ImageView ad = (ImageView) splash.findViewById(R.id.ad_imageView);
        assertEquals(3, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnTheAdOpensItsAppInTheWebViewAndStopsTheCountdown() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 1, 1, "http://127.0.0.1:9/seven");
        db.close();
        settings("SPLASH_AD", "{\"subId\": 7, \"imgurl\": \"" + servePicture("/ad.png", 3, 2) + "\", \"contenturl\": \"\"}");
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        // Waits for the catalogue to load, so subId 7 can be resolved when the ad is tapped.
        awaitCatalogue(DataManager.getInstance(splash));
        splash.findViewById(R.id.ad_imageView).performClick();

        ShadowActivity.IntentForResult web = shadowOf(splash).getNextStartedActivityForResult();
        // Also consumes the next plain started intent, so the check after idling 1700 only sees
        // what the countdown might start next.
        shadowOf(splash).getNextStartedActivity();
        assertEquals(AppTemplateActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(784, web.requestCode);
        assertEquals(7, ((AppInfo) web.intent.getSerializableExtra("app")).id);
        assertTrue(splash.isFinishing());
        idle(1700);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adWithoutSubIdIgnoresTapsAndBadAdJsonShowsNoAd() throws Exception {
        // Without subId, the ad image still shows, but a tap neither finishes the splash nor
        // starts anything.
        settings("SPLASH_AD", "{\"imgurl\": \"" + servePicture("/ad.png", 3, 2) + "\"}");
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        idle(900);
        ImageView ad = (ImageView) splash.findViewById(R.id.ad_imageView);
        assertEquals(3, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        ad.performClick();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Unparsable: no ad, and main follows after 300 ms instead of the countdown.
        settings("SPLASH_AD", "{\"subId\": 7, \"imgurl\": ");
        splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        assertNull(((ImageView) splash.findViewById(R.id.ad_imageView)).getDrawable());
        assertEquals(MainActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void withoutNetworkOrConfigItToastsAndSkipRetries() throws Exception {
        // subId 0 with empty urls gives no ad. The current network info is kept so it can be
        // restored after the network is reported disconnected.
        settings("SPLASH_AD", "{\"subId\": 0, \"imgurl\": \"\", \"contenturl\": \"\"}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<SplashActiviy> controller = Robolectric.buildActivity(SplashActiviy.class).setup();
        Activity splash = controller.get();
        // Polls up to 100 times, idling 50 each, for the cannot-connect toast; the splash must
        // start nothing in this state.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(50);
        }
        assertEquals(app.getString(R.string.cannot_conect_to_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // isOnlineConfigReady is a public field on the shared DataManager. While it is false, skip
        // only toasts init_failed; once it is true, skip enters MainActivity.
        DataManager.getInstance(splash).isOnlineConfigReady = false;
        shadowOf(cm).setActiveNetworkInfo(up);
        splash.findViewById(R.id.skip_button).performClick();
        assertEquals(app.getString(R.string.init_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        DataManager.getInstance(splash).isOnlineConfigReady = true;
        splash.findViewById(R.id.skip_button).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        controller.destroy();
    }
}

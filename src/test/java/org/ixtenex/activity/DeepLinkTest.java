/*
 * Follows a deep link end to end. App 7 is put into the catalogue and SPLASH_AD is set. The link
 * is given to SplashActiviy, and the intent it starts is given to MainActivity. MainActivity's
 * started activities are then searched for AppTemplateActivity carrying app 7.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.xwalk.app.template.AppTemplateActivity;

public class DeepLinkTest extends AppTest {

    @Test
    public void shortcutLinkThroughTheSplashOpensThatAppInTheWebView() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 1, 1, "http://127.0.0.1:9/seven");
        // The database is closed before the activities open the same file.
        db.close();
        // SPLASH_AD is a JSON object with subId 0 and empty image and content URLs.
        settings("SPLASH_AD", "{\"subId\": 0, \"imgurl\": \"\", \"contenturl\": \"\"}");
        // The id=7 query value names the row added above.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lightgames://game:80/open?id=7"));
        Activity splash = Robolectric.buildActivity(SplashActiviy.class, link).setup().get();
        Intent toMain = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        idle(200);

        Intent toWeb = shadowOf(main).getNextStartedActivity();
        // Other starts are skipped. If none is AppTemplateActivity, toWeb ends null and the next
        // line throws, failing the test.
        while (toWeb != null && !AppTemplateActivity.class.getName().equals(toWeb.getComponent().getClassName())) {
            toWeb = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(7, ((AppInfo) toWeb.getSerializableExtra("app")).id);
    }
}

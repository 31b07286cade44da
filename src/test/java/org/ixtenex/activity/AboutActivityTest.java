/*
 * Checks AboutActivity against configured settings: the version label, the toast the update button
 * gives with and without a remote version code, and the terms link, which opens the configured URL
 * and is hidden when no URL is set.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTest {

    @Test
    public void showsTheVersionAsksForTheNewerOneAndOpensTheTerms() throws Exception {
        // settings takes key/value pairs; here a remote version code of 5 and a terms URL.
        settings("VERSION_CODE", "5", "TERM_OF_SERVICE", "http://127.0.0.1:9/terms");
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("Version: 1.0.1", ((TextView) about.findViewById(R.id.version_textView)).getText().toString());
        about.findViewById(R.id.checkupdate_button).performClick();
        // The click's work is posted, so the looper runs before the latest toast is read.
        idle(50);
        assertEquals("没有可用的升级服务", ShadowToast.getTextOfLatestToast());

        View terms = about.findViewById(R.id.law_textView);
        assertEquals(View.VISIBLE, terms.getVisibility());
        terms.performClick();
        // The terms open outside the app, through an ACTION_VIEW intent whose data is the
        // configured URL.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:9/terms", page.getDataString());
    }

    @Test
    public void sameRemoteVersionStillChecksAndNoRemoteVersionMeansLatestWithNoTermsLink() throws Exception {
        settings("VERSION_CODE", "1");
        Activity same = Robolectric.buildActivity(AboutActivity.class).setup().get();
        same.findViewById(R.id.checkupdate_button).performClick();
        idle(50);
        // A remote code of 1 gives the same toast as 5, so only the presence of a code decides the
        // toast here.
        assertEquals("没有可用的升级服务", ShadowToast.getTextOfLatestToast());

        // Called with no pairs, so the next activity sees neither a version code nor a terms URL.
        settings();
        Activity none = Robolectric.buildActivity(AboutActivity.class).setup().get();
        none.findViewById(R.id.checkupdate_button).performClick();
        idle(50);
        assertEquals("当前版本已是最新", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.findViewById(R.id.law_textView).getVisibility());
    }
}

/*
 * Shows WebViewPopWindow at the bottom of a plain host and checks that it is full width and loads
 * its url into webView1 with JavaScript on. It also checks that its WebViewClient keeps followed
 * links inside the same web view.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewPopWindowTest extends AppTest {

    @Test
    public void popupShowsThePageFullWidthAndKeepsLinksInside() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewPopWindow popup = new WebViewPopWindow(host, "http://127.0.0.1:9/page");
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        idle(50);

        assertTrue(popup.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
        WebView web = (WebView) popup.getContentView().findViewById(R.id.webView1);
        assertTrue(web.isShown());
        assertEquals("http://127.0.0.1:9/page", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // shouldOverrideUrlLoading returns true and loads the next url itself, so the link stays
        // in this popup's web view instead of leaving it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/next"));
        assertEquals("http://127.0.0.1:9/next", shadowOf(web).getLastLoadedUrl());
    }
}

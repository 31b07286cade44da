/*
 * Drives the notice popups through Robolectric. DataManager.showNoticePic does not hand back the
 * popup; it starts NoticePicActivity from a catalogue host, so the tests capture that intent and
 * build the activity from it. They then click its image and close views and check which screen it
 * starts and whether it finishes. host() must run first so that app 7 exists in the catalogue the
 * popup's click resolves against. The text notice and the tag legend are built directly or from a
 * started intent in the same way, then checked for their content and for closing on tap.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class NoticePopupsTest extends AppTest {

    /**
     * Seeds the catalogue with app 7 and closes the database before catalogueHost() builds the
     * activity. With that, notice id 7 resolves to an app while id 8 stays unknown.
     */
    private Activity host() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 1, 1, "http://127.0.0.1:9/seven");
        db.close();
        return catalogueHost();
    }

    private Activity notice(Activity host, int picId, String picUrl, String clickUrl) {
        DataManager.showNoticePic(host, picId, picUrl, clickUrl);
        // The started intent is replayed into a real NoticePicActivity, so the extras that
        // showNoticePic packed reach the popup under test.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticePicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NoticePicActivity.class, intent).setup().get();
    }

    @Test
    public void noticePictureShowsOpensItsAppAndCloses() throws Exception {
        String url = servePicture("/notice.png", 37, 23);
        Activity notice = notice(host(), 7, url, url);
        ImageView image = (ImageView) notice.findViewById(R.id.notice_imageView);
        // The picture loads asynchronously. This polls up to 100 times, idling 20 each round,
        // until the drawable is the 37-wide served image; the size asserts below fail if it never
        // arrives.
        for (int i = 0; i < 100 && (image.getDrawable() == null || image.getDrawable().getIntrinsicWidth() != 37); i++) {
            idle(20);
        }
        assertEquals(37, image.getDrawable().getIntrinsicWidth());
        assertEquals(23, image.getDrawable().getIntrinsicHeight());

        image.performClick();
        // A click on a notice with app id 7 starts an activity for result with request code 784,
        // carrying the catalogue's AppInfo for id 7 as the "app" extra.
        IntentForResult web = shadowOf(notice).getNextStartedActivityForResult();
        assertEquals(784, web.requestCode);
        assertEquals(7, ((AppInfo) web.intent.getSerializableExtra("app")).id);
        notice.findViewById(R.id.close_imageView).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void noticeWithoutAppOpensItsPageAndOneWithAnUnknownAppOpensNothing() throws Exception {
        Activity host = host();
        // With id 0 no catalogue app is used. The click builds an AppInfo from the click URL and
        // gives it kind OTHER.
        Activity page = notice(host, 0, "", "http://127.0.0.1:9/page");
        page.findViewById(R.id.notice_imageView).performClick();
        AppInfo target = (AppInfo) shadowOf(page).getNextStartedActivity().getSerializableExtra("app");
        assertEquals("http://127.0.0.1:9/page", target.url);
        assertEquals(Constants.AppKind.OTHER, target.kind);

        // Id 8 was never added to the catalogue, so the click starts nothing and the popup stays
        // open.
        Activity unknown = notice(host, 8, "", "http://127.0.0.1:9/page");
        unknown.findViewById(R.id.notice_imageView).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void textNoticeClosesOnItsIconOrBackdrop() throws Exception {
        // Built with no intent extras, the text notice shows its default text.
        Activity text = Robolectric.buildActivity(NoticeTextActivity.class).setup().get();
        assertEquals("暂无公告", ((TextView) text.findViewById(R.id.notice_content_textView)).getText().toString());
        text.findViewById(R.id.close_imageView).performClick();
        assertTrue(text.isFinishing());

        // A fresh activity is needed because the first one is already finishing; this one checks
        // that the backdrop layout closes it too.
        Activity again = Robolectric.buildActivity(NoticeTextActivity.class).setup().get();
        again.findViewById(R.id.block_layout).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void tagImageOpensTheTagLegendWhichClosesOnTap() throws Exception {
        // Lists id 7 in the TAG_HOT setting, so refreshTagImage is expected to show a visible,
        // clickable tag for id 7.
        settings("TAG_HOT", "7,");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView tag = new ImageView(host);
        DataManager.getInstance(host).refreshTagImage(tag, 7);
        assertEquals(View.VISIBLE, tag.getVisibility());
        tag.performClick();

        // The tag click starts TagsExamlpeActivity. The legend is built from that intent and must
        // finish when its content layout is tapped.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TagsExamlpeActivity.class.getName(), intent.getComponent().getClassName());
        Activity legend = Robolectric.buildActivity(TagsExamlpeActivity.class, intent).setup().get();
        assertTrue(legend.findViewById(R.id.content_layout).isShown());
        legend.findViewById(R.id.content_layout).performClick();
        assertTrue(legend.isFinishing());
    }
}

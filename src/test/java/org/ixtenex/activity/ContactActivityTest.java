/*
 * Checks ContactActivity after setup. The weibo and wechat rows are hidden, tapping the QQ text
 * copies it and shows a toast, a badge sits beside the feedback button, and the help button opens
 * a fixed game-centre URL through an ACTION_VIEW intent.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactActivityTest extends AppTest {

    @Test
    public void textsCopyOnTapFeedbackGetsItsBadgeAndHelpOpensTheGameCentre() throws Exception {
        Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // Lets startup work posted to the main looper, including the badge, finish before the
        // views are read.
        idle(100);

        assertEquals(View.GONE, contact.findViewById(R.id.weibo_layout).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.wechat_layout).getVisibility());
        TextView qq = (TextView) contact.findViewById(R.id.qq_textView2);
        // The text is replaced before the tap, so the copied value shows the view's current text
        // and not a configured number.
        qq.setText("12345678");
        qq.performClick();
        idle(50);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard comes from the application context and is the same service the tap wrote
        // to.
        assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功~", ShadowToast.getTextOfLatestToast());

        // the unread count (0 from the feedback service) lays a badge over the feedback button, hidden
        View feedback = contact.findViewById(R.id.contact_button);
        ViewGroup box = (ViewGroup) feedback.getParent();
        // Exactly two children: the button at index 0 and the added badge at index 1.
        assertEquals(2, box.getChildCount());
        TextView badge = (TextView) box.getChildAt(1);
        assertEquals("0", badge.getText().toString());
        assertEquals(View.GONE, badge.getVisibility());

        contact.findViewById(R.id.game_button).performClick();
        Intent help = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The URL is fixed in the code and does not come from settings.
        assertEquals("http://gamecenter.egret-labs.org/Mine.question", help.getDataString());
    }
}

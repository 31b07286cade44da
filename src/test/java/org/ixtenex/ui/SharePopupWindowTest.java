/*
 * Checks the bottom share sheet built from a layout and a click listener. Once shown at the bottom
 * of a plain activity's window, it uses the AnimBottom animation and its qq_button is on screen.
 * Each tapped platform button's id reaches the listener in tap order.
 */
package org.ixtenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.light.studio.games.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    @Test
    public void sheetShowsThePlatformButtonsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the id of every view handed to the listener, in the order of the clicks.
        final List<Integer> tapped = new ArrayList<Integer>();
        SharePopupWindow sheet = new SharePopupWindow(activity, R.layout.login_pop_layout,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tapped.add(v.getId());
                    }
                });
        sheet.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Runs the main looper's queued work, so showing the popup has finished before its state
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.isShowing());
        assertEquals(R.style.AnimBottom, sheet.getAnimationStyle());
        View content = sheet.getContentView();
        View qq = content.findViewById(R.id.qq_button);
        assertEquals(View.VISIBLE, qq.getVisibility());
        assertTrue(qq.isShown());

        qq.performClick();
        content.findViewById(R.id.weichat_button).performClick();
        assertEquals(2, tapped.size());
        assertEquals(R.id.qq_button, (int) tapped.get(0));
        assertEquals(R.id.weichat_button, (int) tapped.get(1));
    }
}

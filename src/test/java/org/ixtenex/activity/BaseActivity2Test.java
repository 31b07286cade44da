/*
 * Drives BaseActivity2.switchTo with plain fragments added under the fragment_content id. The
 * named tag's fragment is shown, every other fragment is hidden, and currentTag records the tag. A
 * second instance and a tag with no fragment are checked too, along with the translucent status
 * flag that setup leaves on the window.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivity2Test extends AppTest {

    @Test
    public void switchToShowsThePageOfTheTagAndHidesTheOthers() throws Exception {
        BaseActivity2 base = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        // The flag is tested as a bit of the window's flags mask.
        assertTrue((base.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // A FrameLayout with the fragment_content id becomes the content view, so fragments added
        // to that id have a parent view.
        FrameLayout container = new FrameLayout(base);
        container.setId(R.id.fragment_content);
        base.setContentView(container);
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // commitNow adds both fragments at once, before switchTo runs.
        base.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, first, "first").add(R.id.fragment_content, second, "second").commitNow();

        base.switchTo("first");
        // Flushes any transaction switchTo committed, so isHidden reflects the switch.
        base.getSupportFragmentManager().executePendingTransactions();
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        assertEquals("first", base.currentTag);

        base.switchTo("second");
        base.getSupportFragmentManager().executePendingTransactions();
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());

        // a new instance shows the page of the tag the earlier one showed last
        BaseActivity2 next = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        FrameLayout nextContainer = new FrameLayout(next);
        nextContainer.setId(R.id.fragment_content);
        next.setContentView(nextContainer);
        Fragment page = new Fragment();
        // The page is added already hidden, so it can only be visible afterwards through switchTo.
        next.getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, page, "second").hide(page).commitNow();
        next.switchTo("second");
        next.getSupportFragmentManager().executePendingTransactions();
        assertFalse(page.isHidden());

        // A tag with no matching fragment leaves every page hidden and does not throw.
        base.switchTo("no page");
        base.getSupportFragmentManager().executePendingTransactions();
        assertTrue(first.isHidden() && second.isHidden());
    }
}

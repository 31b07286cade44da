/*
 * Sets a FrameLayout with id fragment_content as a PageState's content, then switches between the
 * detail_info, detail_relate and detail_comment fragments by tag. show() flushes pending
 * transactions, then checks that the static PageState.currentPage equals the tag and that exactly
 * one fragment view fills the container. A fragment shown before must come back as the same
 * instance, reattached, while the one it replaces is detached.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.ixtenex.fragment.DetailCommentFragment;
import org.ixtenex.fragment.DetailInfoFragment;
import org.ixtenex.fragment.DetailRelateFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PageStateTest extends AppTest {

    private PageState page;
    private FrameLayout container;

    private Fragment show(String tag) throws Exception {
        page.switchTo(tag);
        // Applies whatever switchTo committed, so the container and currentPage reflect the switch
        // before they are checked.
        page.getFragmentManager().executePendingTransactions();
        idle(20);
        assertEquals(tag, PageState.currentPage);
        assertEquals(1, container.getChildCount());
        Fragment shown = page.getFragmentManager().findFragmentByTag(tag);
        assertSame(shown.getView(), container.getChildAt(0));
        return shown;
    }

    private void open() {
        page = Robolectric.buildActivity(PageState.class).setup().get();
        // The container takes the fragment_content id, which is where the switched fragments are
        // expected to land.
        container = new FrameLayout(page);
        container.setId(R.id.fragment_content);
        page.setContentView(container);
    }

    @Test
    public void switchesTheThreeDetailPagesKeepingEachOne() throws Exception {
        open();

        Fragment info = show("detail_info");
        assertTrue(info instanceof DetailInfoFragment);
        assertEquals(10, ((ViewGroup) info.getView().findViewById(R.id.review_image_contentlayout)).getChildCount());
        Fragment relate = show("detail_relate");
        assertTrue(relate instanceof DetailRelateFragment);
        assertTrue(info.isDetached());
        assertEquals(3, ((ViewGroup) relate.getView().findViewById(R.id.content_layout)).getChildCount());
        assertTrue(show("detail_comment") instanceof DetailCommentFragment);

        assertSame(info, show("detail_info"));
        assertFalse(info.isDetached());
        assertTrue(relate.isDetached());

        // a second page state keeps its own current page
        PageState first = page;
        // currentPage is static, so the second page's switch leaves it at detail_relate. The first
        // page must then still reattach its own relate fragment rather than create another.
        FrameLayout firstContainer = container;
        open();
        show("detail_relate");
        page = first;
        container = firstContainer;
        assertSame(relate, show("detail_relate"));
    }
}

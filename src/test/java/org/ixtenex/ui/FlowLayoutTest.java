/*
 * Checks that the FlowLayout holding the search tab's hot keywords places its buttons left to
 * right and starts a new row when the next button would pass the width. The keyword list comes
 * from settings and the main screen's search page is opened. The layout is then measured and laid
 * out twice: first at a width that fits every button, then at one that fits only two.
 */
package org.ixtenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.light.studio.games.R;

import org.ixtenex.fragment.PageTest;
import org.ixtenex.fragment.SearchTabView;
import org.junit.Test;

public class FlowLayoutTest extends PageTest {

    /**
     * Measures with an exact width and an unspecified height, so the measured height is whatever
     * the rows need, then lays the view out at that height.
     */
    private static void measureAndLayout(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void searchKeywordButtonsWrapToNewRowsWhenTheWidthRunsOut() throws Exception {
        settings("SEARCH_HOT_KEYS", "one,two,three,four,five,six");
        ViewGroup hot = (ViewGroup) page(startMain(), SearchTabView.class).findViewById(R.id.hot_layout);
        FlowLayout flow = (FlowLayout) hot.getChildAt(1);
        assertEquals(6, flow.getChildCount());
        View first = flow.getChildAt(0);
        View last = flow.getChildAt(5);

        measureAndLayout(flow, 100000);
        int oneRow = flow.getMeasuredHeight();
        assertEquals(first.getTop(), last.getTop());
        assertTrue(last.getLeft() > first.getRight());

        // Two and a half button widths: with a 120 px first button this is 300 px, room for two
        // buttons beside each other but not a third. The next assertion checks that the second
        // button does fit.
        int narrow = first.getMeasuredWidth() * 2 + first.getMeasuredWidth() / 2;
        measureAndLayout(flow, narrow);
        assertEquals(first.getTop(), flow.getChildAt(1).getTop());
        View wrapped = flow.getChildAt(2);
        assertEquals(0, wrapped.getLeft());
        assertTrue(wrapped.getTop() >= first.getBottom());
        assertTrue(last.getTop() > wrapped.getTop());
        assertTrue(last.getRight() <= narrow);
        // Six buttons at two per row need at least three rows.
        assertTrue(flow.getMeasuredHeight() >= 3 * oneRow);
    }
}

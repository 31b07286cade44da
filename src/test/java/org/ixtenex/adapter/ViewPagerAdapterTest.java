/*
 * Checks, under Robolectric, that ViewPagerAdapter puts each given view into a ViewPager as a
 * page, and that a BannerPagerAdapter given no apps reports a count of zero even with infinite
 * looping on.
 */
package org.ixtenex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixtenex.bean.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {

    @Test
    public void pagesTwoViewsInAViewPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<View> pages = new ArrayList<View>();
        pages.add(new TextView(activity));
        pages.add(new TextView(activity));
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.setCurrentItem(1);
        // Runs what the pager posted to the main looper, so its pages are attached before the
        // assertions read their parents.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertSame(pager, pages.get(1).getParent());
        // With two pages and item 1 current, both views are expected to be attached, since
        // ViewPager keeps the page next to the current one as well.
        assertSame(pager, pages.get(0).getParent());

        // an endless banner of no pages has no pages
        ViewPager banner = new ViewPager(activity);
        activity.setContentView(banner);
        banner.setAdapter(new BannerPagerAdapter(activity, new ArrayList<AppInfo>(), false).setInfiniteLoop(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getAdapter().getCount());
    }
}

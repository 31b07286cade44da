/*
 * Feeds the home page settings JSON for a banner (HEAD), a list of sections (INDEX) and one block
 * per section (INDEX_SUB_n), with two apps in the catalogue, and checks what the home page builds
 * from them. The first test expects one view per section and checks that tapping an app, the menu
 * and the search box each lead to the right place. The second expects sections outside their time
 * window, sections of an unknown kind, and ids missing from the catalogue to be left out.
 */
package org.ixtenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;
import com.special.ResideMenu.ResideMenu;

import org.ixtenex.activity.MainActivity;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.ui.AppBannerView;
import org.ixtenex.ui.AppDetailView;
import org.ixtenex.ui.AppListView;
import org.junit.Test;
import org.xwalk.app.template.AppTemplateActivity;

public class HomeFragmentViewTest extends PageTest {

    /**
     * Builds one INDEX entry, e.g. section(3, 0, 2000000000) gives
     * {"subId":3,"startTime":0,"endTime":2000000000}; the second test compares the times with
     * seconds since the epoch, and 2000000000 keeps a section open for the whole run.
     */
    private static String section(int subId, long start, long end) {
        return "{\"subId\":" + subId + ",\"startTime\":" + start + ",\"endTime\":" + end + "}";
    }

    private static String items(int... ids) {
        StringBuilder json = new StringBuilder();
        for (int id : ids) {
            // Puts a comma before every item but the first, so items(101, 102) yields two objects
            // joined by one comma and a call with no ids yields [].
            json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"iconUrl\":\"\",\"url\":\"\"}");
        }
        return "[" + json + "]";
    }

    /**
     * Adds two apps, 101 named alpha and 102 named beta, and closes the database before startMain
     * builds the main screen.
     */
    private MainActivity startWithApps() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 101, "alpha", 11, 1, "http://127.0.0.1:9/alpha");
        addApp(db, 102, "beta", 11, 1, "http://127.0.0.1:9/beta");
        db.close();
        return startMain();
    }

    @Test
    public void homeShowsTheBannerAndEachKindOfSectionAndOpensWhatIsTapped() throws Exception {
        // Each INDEX_SUB block picks its kind by appType; the assertions below expect 2 to give an
        // AppListView with its title, 4 an AppBannerView and 12 an AppDetailView, with the section
        // views kept in INDEX order.
        settings("HEAD", "{\"content\":" + items(101, 102) + "}",
                "INDEX", "{\"content\":[" + section(1, 0, 2000000000) + "," + section(2, 0, 2000000000) + ","
                        + section(3, 0, 2000000000) + "," + section(4, 0, 2000000000) + ","
                        + section(5, 0, 2000000000) + "]}",
                "INDEX_SUB_1", "{\"appType\":2,\"title\":\"Top picks\",\"content\":" + items(101, 102) + "}",
                "INDEX_SUB_2", "{\"appType\":3,\"content\":" + items(102) + "}",
                "INDEX_SUB_3", "{\"appType\":4,\"content\":" + items(101, 102) + "}",
                "INDEX_SUB_4", "{\"appType\":11,\"content\":" + items(102) + "}",
                "INDEX_SUB_5", "{\"appType\":12,\"title\":\"Deep sea\",\"desc\":\"Fish all day\",\"imgurl\":\"\","
                        + "\"content\":" + items(101) + "}");
        MainActivity main = startWithApps();
        HomeFragmentView home = page(main, HomeFragmentView.class);

        ViewPager banner = (ViewPager) home.findViewById(R.id.auto_scroll_view_pager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Two banner pages, one for each HEAD id, since both are in the catalogue.
        assertEquals(2, banner.getAdapter().getCount());

        ViewGroup sections = (ViewGroup) home.findViewById(R.id.content_layout);
        assertEquals(5, sections.getChildCount());
        AppListView icons = (AppListView) sections.getChildAt(0);
        assertEquals("Top picks", ((TextView) icons.findViewById(R.id.title_textview)).getText().toString());
        ViewGroup iconRow = (ViewGroup) icons.findViewById(R.id.content_layout);
        assertEquals(2, iconRow.getChildCount());
        assertEquals(1, ((ViewGroup) sections.getChildAt(1).findViewById(R.id.content2_layout)).getChildCount());
        assertTrue(sections.getChildAt(2) instanceof AppBannerView);
        // Section 4 lists only app 102, whose name is beta.
        assertEquals("beta", ((TextView) sections.getChildAt(3).findViewById(R.id.name_textview)).getText().toString());
        AppDetailView detail = (AppDetailView) sections.getChildAt(4);
        assertEquals("Deep sea", ((TextView) detail.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_TextView).getVisibility());

        tap(iconRow.getChildAt(1));
        // Tapping the second icon should start AppTemplateActivity with the tapped AppInfo, here
        // id 102, in the app extra.
        assertEquals(102, ((AppInfo) started(main, AppTemplateActivity.class).getSerializableExtra("app")).id);

        tap(home.findViewById(R.id.menu_imageview));
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The menu button is expected to open the ResideMenu, which sits as child 0 of the
        // window's decor view.
        assertTrue(((ResideMenu) decor.getChildAt(0)).isOpened());

        tap(home.findViewById(R.id.search_textview));
        // Search swaps pages: SearchTabView becomes visible and the home page is hidden.
        assertEquals(View.VISIBLE, page(main, SearchTabView.class).getVisibility());
        assertEquals(View.GONE, home.getVisibility());
    }

    @Test
    public void sectionsOutsideTheirTimeWindowOrOfUnknownKindAndUnknownAppsAreLeftOut() throws Exception {
        // In seconds, to match startTime and endTime; section 1 ended a minute ago and section 2
        // opens in a minute.
        long now = System.currentTimeMillis() / 1000;
        settings("HEAD", "{\"content\":" + items(999) + "}",
                "INDEX", "{\"content\":[" + section(1, 0, now - 60) + "," + section(2, now + 60, 2000000000) + ","
                        + section(3, 0, 2000000000) + "," + section(4, 0, 2000000000) + "]}",
                "INDEX_SUB_1", "{\"appType\":2,\"title\":\"Ended\",\"content\":" + items(101) + "}",
                "INDEX_SUB_2", "{\"appType\":2,\"title\":\"Not yet\",\"content\":" + items(101) + "}",
                "INDEX_SUB_3", "{\"appType\":99,\"content\":" + items(101) + "}",
                "INDEX_SUB_4", "{\"appType\":2,\"title\":\"Now\",\"content\":" + items(999, 101) + "}");
        HomeFragmentView home = page(startWithApps(), HomeFragmentView.class);

        // HEAD lists only id 999, which is not in the catalogue, so no banner page is left and the
        // pager is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.auto_scroll_view_pager).getVisibility());
        ViewGroup sections = (ViewGroup) home.findViewById(R.id.content_layout);
        // Only section 4 is kept: 1 and 2 fall outside their windows and 3 has appType 99; inside
        // it id 999 is dropped, leaving one icon for 101.
        assertEquals(1, sections.getChildCount());
        assertEquals("Now", ((TextView) sections.getChildAt(0).findViewById(R.id.title_textview)).getText().toString());
        assertEquals(1, ((ViewGroup) sections.getChildAt(0).findViewById(R.id.content_layout)).getChildCount());
    }
}

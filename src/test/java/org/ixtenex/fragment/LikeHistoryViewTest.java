/*
 * Stores favourite apps, history and favourite pages through DataManager, then opens the like tab
 * of MainActivity and checks its three tabs. The tests expect each list newest first and check
 * that a tapped favourite opens. They check that delete mode removes one entry, which stays gone
 * after the tab is reopened, and that an empty history shows its message. The last test checks
 * that the AutoIcon checkbox stores its value and asks for the shortcut permissions.
 */
package org.ixtenex.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.activity.MainActivity;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.xwalk.app.template.AppTemplateActivity;

public class LikeHistoryViewTest extends PageTest {

    private MainActivity main;
    private LikeHistoryView like;

    /** Favourites 7 then 17 (the newest first), history 8 and two saved pages, as the web view saves them. */
    private void openLikes(boolean withHistory) throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 11, 1, "http://127.0.0.1:9/7");
        addApp(db, 8, "eight", 23, 0, "http://127.0.0.1:9/8");
        addApp(db, 17, "seventeen", 11, 1, "http://127.0.0.1:9/17");
        db.close();
        // manager() opens the catalogue before anything is saved, so getAppsById can find the rows
        // just added.
        DataManager manager = manager();
        manager.saveApp(manager.getAppsById("17"), "MY_LIKE_APPS");
        // Saved after 17, so 7 is expected first and the grid reads seven,seventeen.
        manager.saveApp(manager.getAppsById("7"), "MY_LIKE_APPS");
        if (withHistory) {
            manager.saveApp(manager.getAppsById("8"), "MY_HISTORY_APPS");
        }
        // Page B is saved last and is expected first; neither URL belongs to an app in the
        // catalogue.
        manager.saveUrl(manager.getAppsByUrl("http://127.0.0.1:9/a"), "Page A", "MY_LIKE_URLS");
        manager.saveUrl(manager.getAppsByUrl("http://127.0.0.1:9/b"), "Page B", "MY_LIKE_URLS");
        main = startMain();
        tap(main.findViewById(R.id.btn_like));
        like = page(main, LikeHistoryView.class);
    }

    private ViewGroup view(int id) {
        return (ViewGroup) like.findViewById(id);
    }

    private void showTab(int position) {
        tap(view(R.id.flattab).getChildAt(position));
    }

    private String stored(String key) {
        return DataManager.getInstance(main).getLocalString(key, "");
    }

    @Test
    public void tabsSwitchBetweenFavouritesHistoryAndPagesAndAFavouriteOpens() throws Exception {
        openLikes(true);
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.like_gridview).getVisibility());
        assertEquals("seven,seventeen", texts(view(R.id.like_gridview), R.id.name_textview));
        // With favourites present the no-data text is expected to stay hidden.
        assertEquals(View.INVISIBLE, like.findViewById(R.id.nodata_TextView).getVisibility());

        showTab(1);
        assertEquals(View.INVISIBLE, view(R.id.like_gridview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.history_gridview).getVisibility());
        assertEquals("eight", texts(view(R.id.history_gridview), R.id.name_textview));

        showTab(2);
        assertEquals(View.INVISIBLE, view(R.id.history_gridview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.other_listView).getVisibility());
        assertEquals("Page B,Page A", texts(view(R.id.other_listView), R.id.name_textview));
        assertEquals("http://127.0.0.1:9/b,http://127.0.0.1:9/a", texts(view(R.id.other_listView), R.id.desc_textview));

        showTab(0);
        assertEquals(View.VISIBLE, view(R.id.like_gridview).getVisibility());
        // Cell 1 is seventeen, so the started AppTemplateActivity should carry app id 17.
        tap(laidOut(view(R.id.like_gridview)).getChildAt(1));
        assertEquals(17, ((AppInfo) started(main, AppTemplateActivity.class).getSerializableExtra("app")).id);
    }

    @Test
    public void deleteModeRemovesJustTheTappedEntryForGoodAndAnEmptyTabSaysSo() throws Exception {
        openLikes(false);
        // The header delete button puts the grid into delete mode, which shows a delete icon on
        // each cell.
        tap(like.findViewById(R.id.delete_imageView));
        View first = laidOut(view(R.id.like_gridview)).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.delete_imageView).getVisibility());
        // Removes seven, the first cell; tapping btn_like again reloads the tab, and seventeen
        // must still be listed and still saved.
        tap(first.findViewById(R.id.delete_imageView));
        assertEquals("seventeen", texts(view(R.id.like_gridview), R.id.name_textview));
        tap(main.findViewById(R.id.btn_like));
        assertEquals("seventeen", texts(view(R.id.like_gridview), R.id.name_textview));
        assertTrue(DataManager.getInstance(main).HasSavedApp(DataManager.getInstance(main).getAppsById("17"), "MY_LIKE_APPS"));

        showTab(1);
        // openLikes(false) saved no history, so this tab shows the no-data text instead of a grid.
        assertEquals(View.VISIBLE, like.findViewById(R.id.nodata_TextView).getVisibility());
        assertEquals("没有历史记录哦~ (≖ ‿ ≖)✧ ",
                ((TextView) like.findViewById(R.id.nodata_TextView)).getText().toString());

        showTab(2);
        tap(like.findViewById(R.id.delete_imageView));
        // Deletes Page B, the first row of the pages list.
        tap(laidOut(view(R.id.other_listView)).getChildAt(0).findViewById(R.id.delete_imageView));
        tap(main.findViewById(R.id.btn_like));
        assertEquals("Page A", texts(view(R.id.other_listView), R.id.name_textview));

        // A second tap on the header delete button leaves delete mode, so the row's delete icon
        // goes and its open button shows again.
        tap(like.findViewById(R.id.delete_imageView));
        View row = laidOut(view(R.id.other_listView)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.delete_imageView).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.open_button).getVisibility());
    }

    @Test
    public void autoIconSettingIsStoredAndAsksForTheShortcutPermissions() throws Exception {
        openLikes(false);
        tap(like.findViewById(R.id.autoshow_checkBox));
        assertTrue(DataManager.getInstance(main).getLocalBool("AutoIcon", false));
        Intent ask;
        // Skips other started activities until the permission request, which Android sends as an
        // intent with this action.
        do {
            ask = shadowOf(main).getNextStartedActivity();
        } while (ask != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.getAction()));
        assertArrayEquals(new String[] {Manifest.permission.INSTALL_SHORTCUT, Manifest.permission.UNINSTALL_SHORTCUT},
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        tap(like.findViewById(R.id.autoshow_checkBox));
        // Reading with a default of true shows that false was written, not just left unset.
        assertFalse(DataManager.getInstance(main).getLocalBool("AutoIcon", true));
    }
}

/*
 * Checks the per-entry action menu that the lists open through DataManager.open. Each test builds
 * an AppInfo with entry(), lets open start OpenMenuActivity from a plain host, then clicks buttons
 * and reads the started intents, the clipboard, the toasts and the stored favourites. Opening in
 * the web view always goes to AppTemplateActivity, and the sortOrder of the passed AppInfo tells
 * the three targets apart: 0 after open, 1 after detail, 2 after gift. Game entries (isGame 1)
 * show the detail, gift and support rows; an entry with isGame 0 hides them.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.app.template.AppTemplateActivity;

public class OpenMenuActivityTest extends AppTest {

    static AppInfo entry(int id, int isGame) {
        String url = "http://127.0.0.1:9/app" + id;
        return new AppInfo(id, "app" + id, "app" + id + " title", url, url + "/desc", url + "/gift", 1, "",
                isGame, 1, id, "summary", "cp" + id, isGame == 1 ? "game" : "app", "kind1", 100, 0, 2, 2);
    }

    /** Opens the menu of the entry the way the lists do (DataManager.open). */
    private OpenMenuActivity menu(AppInfo info) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Creates the DataManager instance for the list host before open is called on it.
        DataManager.getInstance(list);
        DataManager.open(list, info);
        return Robolectric.buildActivity(OpenMenuActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static AppInfo openedInWebView(Activity menu) {
        // Takes the next started intent, asserts it targets AppTemplateActivity and returns its
        // "app" extra. If nothing was started, the null intent makes this throw instead of
        // returning.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(AppTemplateActivity.class.getName(), intent.getComponent().getClassName());
        return (AppInfo) intent.getSerializableExtra("app");
    }

    @Test
    public void menuOfAGameCopiesSharesAsksForSupportAndOpensIt() throws Exception {
        OpenMenuActivity menu = menu(entry(7, 1));
        assertEquals("app7 title", ((TextView) menu.findViewById(R.id.name_textView)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.detail_layout).getVisibility());

        // Copy puts the entry's url (app7's url here) on the clipboard and shows the copy
        // confirmation toast.
        menu.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:9/app7", clipboard.getText().toString());
        assertEquals("复制成功~", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.toshare_button).performClick();
        // The started intent wraps the real share intent in EXTRA_INTENT, and that inner intent
        // has the entry name as its subject.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("app7", share.getStringExtra(Intent.EXTRA_SUBJECT));

        menu.findViewById(R.id.support_button).performClick();
        assertEquals(ContactActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Support opens ContactActivity but, unlike open, detail and close, leaves the menu
        // running.
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.open_button).performClick();
        AppInfo opened = openedInWebView(menu);
        assertEquals(7, opened.id);
        assertEquals(0, opened.sortOrder);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void detailAndGiftOpenTheirPagesCloseLeavesAndAWebAppHasOnlyTheCommonButtons() throws Exception {
        OpenMenuActivity detail = menu(entry(7, 1));
        detail.findViewById(R.id.detail_button).performClick();
        assertEquals(1, openedInWebView(detail).sortOrder);
        assertTrue(detail.isFinishing());

        OpenMenuActivity gift = menu(entry(7, 1));
        gift.findViewById(R.id.gift_button).performClick();
        assertEquals(2, openedInWebView(gift).sortOrder);

        OpenMenuActivity closed = menu(entry(7, 1));
        closed.findViewById(R.id.close_button).performClick();
        assertTrue(closed.isFinishing());
        // Close only finishes; no activity is started.
        assertNull(shadowOf(closed).getNextStartedActivity());
        OpenMenuActivity backdrop = menu(entry(7, 1));
        backdrop.findViewById(R.id.block_layout).performClick();
        assertTrue(backdrop.isFinishing());

        // Entry 8 with isGame 0 hides the detail, gift and support rows, while the common copy
        // button stays visible.
        OpenMenuActivity webApp = menu(entry(8, 0));
        assertEquals(View.GONE, webApp.findViewById(R.id.detail_layout).getVisibility());
        assertEquals(View.GONE, webApp.findViewById(R.id.gift_layout).getVisibility());
        assertEquals(View.GONE, webApp.findViewById(R.id.support_layout).getVisibility());
        assertEquals(View.VISIBLE, webApp.findViewById(R.id.copy_button).getVisibility());
    }

    @Test
    public void deleteTakesTheEntryOutOfTheFavourites() throws Exception {
        OpenMenuActivity menu = menu(entry(7, 1));
        // Both entries are saved under MY_LIKE_APPS, so the delete must remove only the menu's own
        // entry, 7.
        DataManager.getInstance(menu).saveApp(entry(8, 1), "MY_LIKE_APPS");
        DataManager.getInstance(menu).saveApp(entry(7, 1), "MY_LIKE_APPS");
        // the row is not offered from any list (no caller asks for it), its button still works
        assertEquals(View.GONE, menu.findViewById(R.id.delete_layout).getVisibility());

        // After saving 8 and then 7 and deleting 7, the stored string must be exactly ",game;8;",
        // and the menu finishes.
        menu.findViewById(R.id.delete_button).performClick();
        assertEquals(",game;8;", DataManager.getInstance(menu).getLocalString("MY_LIKE_APPS", ""));
        assertTrue(menu.isFinishing());
    }
}

/*
 * Opens the search page from the home page's search box, with three apps in the catalogue and one
 * of them retitled, and checks searching. A hot word or a typed word is expected to match names
 * first and then titles, marking the match red in the name or the description. Only a typed word
 * that finds something is stored in MY_SEARCH_HIS, once, until the delete dialog clears it. The
 * back button steps from the results to the keyword page, then back to the home page.
 */
package org.ixtenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.light.studio.games.R;

import java.time.Duration;

import org.ixtenex.activity.MainActivity;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTabViewTest extends PageTest {

    private MainActivity main;
    private SearchTabView search;

    private void openSearch() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 1, "Dragon Quest", 11, 1, "http://127.0.0.1:9/quest");
        addApp(db, 2, "Sky Racer", 11, 1, "http://127.0.0.1:9/racer");
        addApp(db, 3, "Puzzle Box", 23, 0, "http://127.0.0.1:9/box");
        // Gives app 2 a title that contains Dragon, so it matches Dragon only by title, not by
        // name.
        db.execSQL("update apps set title = ? where id = ?", new Object[] {"Race the Dragon", 2});
        db.close();
        main = startMain();
        tap(page(main, HomeFragmentView.class).findViewById(R.id.search_textview));
        search = page(main, SearchTabView.class);
    }

    /** Types the words into the search box and presses Enter. */
    private void type(String words) {
        EditText box = (EditText) search.findViewById(R.id.search_editText);
        box.setText(words);
        // Sends Enter down and up as one key press, which is expected to run the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Waits 400 ms of looper time so that whatever the search posted has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private String history() {
        return DataManager.getInstance(main).getLocalString("MY_SEARCH_HIS", "");
    }

    /** The texts of the keyword buttons under the given block (hot words or history). */
    private String words(int block) {
        ViewGroup layout = (ViewGroup) search.findViewById(block);
        // The keyword buttons sit in the block's last child; each word gets a leading comma, so
        // two words read ,Dragon,Puzzle and no words give nothing.
        ViewGroup flow = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < flow.getChildCount(); i++) {
            words.append(",").append(((TextView) flow.getChildAt(i)).getText());
        }
        return words.toString();
    }

    private static void assertRed(CharSequence text, int start, int end) {
        // Requires exactly one red foreground span running from start to end, end exclusive.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(start, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(end, ((Spanned) text).getSpanEnd(spans[0]));
    }

    @Test
    public void hotWordFindsByNameThenTitleMarkedRedAndTypedWordGoesToHistory() throws Exception {
        settings("SEARCH_HOT_KEYS", "Dragon,Puzzle", "TAG_HOT", "1,");
        openSearch();
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(",Dragon,Puzzle", words(R.id.hot_layout));

        ViewGroup hot = (ViewGroup) search.findViewById(R.id.hot_layout);
        // Child 1 of the hot block holds the word buttons, and its child 0 is Dragon.
        tap(((ViewGroup) hot.getChildAt(1)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView results = (ListView) search.findViewById(R.id.result_content_listview);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.hot_content_scrollview).getVisibility());
        assertEquals(2, results.getChildCount());
        TextView first = (TextView) results.getChildAt(0).findViewById(R.id.name_textview);
        assertEquals("Dragon Quest", first.getText().toString());
        // Dragon spans characters 0 to 6 of the name Dragon Quest.
        assertRed(first.getText(), 0, 6);
        View second = results.getChildAt(1);
        assertEquals("Sky Racer", ((TextView) second.findViewById(R.id.name_textview)).getText().toString());
        // Sky Racer matched by its title, Race the Dragon, shown in the description view, where
        // Dragon sits at 9 to 15.
        assertRed(((TextView) second.findViewById(R.id.desc_textview)).getText(), 9, 15);
        // Game 1 is in TAG_HOT, so its row shows a tag.
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.tag_imageView).getVisibility());

        // the row of the tagged game, shown again for an app, has no tag
        tap(((ViewGroup) hot.getChildAt(1)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, results.getChildCount());
        assertEquals(View.GONE, results.getChildAt(0).findViewById(R.id.tag_imageView).getVisibility());
        // Tapping hot words adds nothing to the history.
        assertEquals("", history());

        type("Quest");
        assertEquals(1, results.getChildCount());
        // The typed word found a result, so it is stored with a leading comma.
        assertEquals(",Quest", history());

        // The first back returns from the results to the hot words and history, and the second
        // leaves search for the home page.
        tap(search.findViewById(R.id.back_imageview));
        assertEquals(View.VISIBLE, search.findViewById(R.id.hot_content_scrollview).getVisibility());
        assertEquals(View.INVISIBLE, results.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(",Quest", words(R.id.history_layout));

        tap(search.findViewById(R.id.back_imageview));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, page(main, HomeFragmentView.class).getVisibility());
    }

    @Test
    public void noResultToastsAndKeepsNoHistoryAndHistoryKeepsEachWordOnceUntilCleared() throws Exception {
        openSearch();
        type("Nothing");
        // A word with no match toasts search_no_result, empties the box, keeps the keyword page
        // showing and stores nothing.
        assertEquals(main.getString(R.string.search_no_result), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) search.findViewById(R.id.search_editText)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.hot_content_scrollview).getVisibility());
        assertEquals("", history());

        type("Sky Racer");
        type("Sky");
        type("Sky Racer");
        // Sky Racer, typed twice, is kept once and stays where it was first stored.
        assertEquals(",Sky Racer,Sky", history());
        tap(search.findViewById(R.id.cancel_imageView));
        // The history buttons are expected in the same order as the stored string.
        assertEquals(",Sky Racer,Sky", words(R.id.history_layout));

        tap(search.findViewById(R.id.delete_imageView));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog clears the stored history and hides the history block.
        tap(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals("", history());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history_layout).getVisibility());
    }
}

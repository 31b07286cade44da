/*
 * Puts games in the catalogue, sets the comma-separated id lists TAG_HOT, TAG_NEW and TAG_GOOD,
 * and checks the three tabs of RankFragment. Rows follow the order of each list and skip ids that
 * are not in the catalogue. The first three rows get medal images and the fourth its number. Each
 * row shows a tag image chosen by whole-id matches against the lists, and a list that is not set
 * gives no rows.
 */
package org.ixtenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.activity.MainActivity;
import org.ixtenex.bean.AppInfo;
import org.junit.Test;
import org.xwalk.app.template.AppTemplateActivity;

public class RankFragmentTest extends PageTest {

    private MainActivity main;
    private RankFragment rank;

    private void openRank(int... ids) throws Exception {
        SQLiteDatabase db = catalogue();
        for (int id : ids) {
            addApp(db, id, "game" + id, 11, 1, "http://127.0.0.1:9/" + id);
        }
        db.close();
        main = startMain();
        tap(main.findViewById(R.id.btn_rank));
        rank = page(main, RankFragment.class);
    }

    private ListView list() {
        return laidOut((ListView) rank.findViewById(R.id.rank_listview));
    }

    private String names() {
        return texts(list(), R.id.name_textview);
    }

    private void showTab(int position) {
        tap(((ViewGroup) rank.findViewById(R.id.flattab)).getChildAt(position));
    }

    /**
     * Returns the resource id the image was created from when it is VISIBLE, else 0, so a hidden
     * medal compares equal to 0.
     */
    private static int image(View row, int id) {
        ImageView view = (ImageView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void tabsShowTheHotNewAndWellRatedListsWithMedalsForTheFirstThree() throws Exception {
        // Lists end in a comma; id 9 in TAG_GOOD has no game and is skipped.
        settings("TAG_HOT", "3,1,2,4,", "TAG_NEW", "2,", "TAG_GOOD", "4,9,1,");
        openRank(1, 2, 3, 4);
        assertEquals(View.VISIBLE, rank.getVisibility());
        // The hot tab shows first, in TAG_HOT order 3,1,2,4.
        assertEquals("game3,game1,game2,game4", names());

        ListView list = list();
        assertEquals(R.drawable.rank1, image(list.getChildAt(0), R.id.medal_imageView));
        assertEquals(R.drawable.rank2, image(list.getChildAt(1), R.id.medal_imageView));
        assertEquals(R.drawable.rank3, image(list.getChildAt(2), R.id.medal_imageView));
        assertEquals(0, image(list.getChildAt(3), R.id.medal_imageView));
        // The fourth row has no medal and shows its rank number instead.
        assertEquals("4", ((TextView) list.getChildAt(3).findViewById(R.id.rank_textView)).getText().toString());
        assertEquals(R.drawable.tag_hot, image(list.getChildAt(0), R.id.tag_imageView));

        showTab(1);
        assertEquals("game2", names());
        showTab(2);
        assertEquals("game4,game1", names());

        // Row 0 of the good tab is game4, so its open button should start the game with id 4.
        tap(list().getChildAt(0).findViewById(R.id.open_button));
        assertEquals(4, ((AppInfo) started(main, AppTemplateActivity.class).getSerializableExtra("app")).id);
    }

    @Test
    public void eachGameGetsTheTagOfItsOwnIdAndAnEmptyTagListShowsNoRows() throws Exception {
        settings("TAG_HOT", "11,", "TAG_NEW", "1,11,");
        openRank(1, 11);
        assertEquals("game11", names());

        showTab(1);
        assertEquals("game1,game11", names());
        ListView list = list();
        // game1 is only in TAG_NEW, since the hot list's 11 must not match id 1; game11 is in both
        // lists and shows the hot tag.
        assertEquals(R.drawable.tag_new, image(list.getChildAt(0), R.id.tag_imageView));
        assertEquals(R.drawable.tag_hot, image(list.getChildAt(1), R.id.tag_imageView));

        showTab(2);
        // TAG_GOOD was never set, so the good tab has no rows.
        assertEquals("", names());
    }
}

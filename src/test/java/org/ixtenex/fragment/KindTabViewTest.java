/*
 * Fills the kind and apps tables, names kinds 11 and 13 as game kinds and 23 as an app kind in
 * settings, and checks the category tab of MainActivity. Cells are expected in rank order, so
 * Puzzle (rank 1) comes before Action (rank 2), and kind 30, in neither list, never shows. The tab
 * strip switches between the game and app grids. A cell opens SubListActivity with that kind's
 * apps, or toasts when the kind has none.
 */
package org.ixtenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.light.studio.games.R;

import org.ixtenex.activity.InterestActivity;
import org.ixtenex.activity.MainActivity;
import org.ixtenex.activity.SubListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class KindTabViewTest extends PageTest {

    private MainActivity main;
    private KindTabView kinds;

    /**
     * Inserts one kind row with nameEn as the lower-cased name; insertOrThrow fails the test on a
     * duplicate id.
     */
    private static void addKind(SQLiteDatabase db, int id, String name, int rank) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("nameCn", name);
        row.put("nameEn", name.toLowerCase());
        row.put("rank", rank);
        db.insertOrThrow("kind", null, row);
    }

    private void openKinds() throws Exception {
        settings("GAME_TYPES", "11,13", "APP_TYPES", "23");
        SQLiteDatabase db = catalogue();
        addKind(db, 11, "Action", 2);
        addKind(db, 13, "Puzzle", 1);
        addKind(db, 23, "Tools", 1);
        addKind(db, 30, "Unlisted", 0);
        // The fourth argument matches the kind id: hero and ninja fall under Action (11), notes
        // under Tools (23), and Puzzle (13) gets no app.
        addApp(db, 1, "hero", 11, 1, "http://127.0.0.1:9/hero");
        addApp(db, 2, "ninja", 11, 1, "http://127.0.0.1:9/ninja");
        addApp(db, 3, "notes", 23, 0, "http://127.0.0.1:9/notes");
        db.close();
        main = startMain();
        tap(main.findViewById(R.id.btn_kind));
        kinds = page(main, KindTabView.class);
    }

    private ViewGroup view(int id) {
        return (ViewGroup) kinds.findViewById(id);
    }

    @Test
    public void categoryGridsSwitchAndACellListsThatCategorysApps() throws Exception {
        openKinds();
        assertEquals(View.VISIBLE, kinds.getVisibility());
        assertEquals("Puzzle,Action", texts(view(R.id.game_gridview), R.id.type_name_textView));

        tap(view(R.id.flattab).getChildAt(1));
        // The game grid is made INVISIBLE rather than GONE while the app grid shows.
        assertEquals(View.INVISIBLE, view(R.id.game_gridview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.app_gridview).getVisibility());
        assertEquals("Tools", texts(view(R.id.app_gridview), R.id.type_name_textView));

        tap(view(R.id.flattab).getChildAt(0));
        assertEquals(View.VISIBLE, view(R.id.game_gridview).getVisibility());
        // laidOut gives the grid its cells; cell 1 is Action because of the rank order, so its
        // list should hold hero and ninja.
        tap(laidOut(view(R.id.game_gridview)).getChildAt(1));
        Intent toList = started(main, SubListActivity.class);
        assertEquals("Action", toList.getStringExtra("title"));
        // Builds the list activity from the captured intent, as the system would when starting it.
        SubListActivity list = Robolectric.buildActivity(SubListActivity.class, toList).setup().get();
        assertEquals("Action", ((TextView) list.findViewById(R.id.midle_title)).getText().toString());
        assertEquals("hero,ninja", texts((ViewGroup) list.findViewById(R.id.apps_listView), R.id.name_textview));

        tap(kinds.findViewById(R.id.idea_imageview));
        assertNotNull(started(main, InterestActivity.class));
    }

    @Test
    public void categoryWithoutAppsSaysSoAndOpensNothing() throws Exception {
        openKinds();
        // Cell 0 is Puzzle, which has no app, so the tap is expected to toast and start nothing.
        tap(laidOut(view(R.id.game_gridview)).getChildAt(0));
        assertEquals("no apps", ShadowToast.getTextOfLatestToast());
        assertNull(started(main, SubListActivity.class));

        // the cell that showed Action's app icon, bound again to Puzzle with no app, shows no icon
        GridView games = (GridView) laidOut(view(R.id.game_gridview));
        View cell = games.getChildAt(1);
        ((ImageView) cell.findViewById(R.id.type_icon_imageview)).setImageResource(R.drawable.myicon);
        games.getAdapter().getView(0, cell, games);
        assertNull(((ImageView) cell.findViewById(R.id.type_icon_imageview)).getDrawable());
    }
}

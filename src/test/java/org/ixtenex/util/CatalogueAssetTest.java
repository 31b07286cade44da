/*
 * Checks that the catalogue database bundled as the asset defaultDB.db has the tables and column
 * order that the app's queries and the AppInfo row constructor rely on. The asset is copied to the
 * app's database path, opened read-write and shown to hold no apps. It is then given one kind row
 * and one app row, which are read back by column index.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants.AppKind;
import org.ixtenex.config.Constants.TabType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueAssetTest {

    @Test
    public void bundledSchemaAnswersTheAppQueriesInConstructorOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File copy = context.getDatabasePath("defaultDB.db");
        copy.getParentFile().mkdirs();
        InputStream in = context.getAssets().open("defaultDB.db");
        FileOutputStream out = new FileOutputStream(copy);
        byte[] buffer = new byte[1024];
        int count;
        // Copies in 1 KB chunks until read returns -1 at the end of the asset.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        out.close();
        in.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

        Cursor empty = db.rawQuery("select * from apps", null);
        assertEquals(0, empty.getCount());
        empty.close();
        db.execSQL("insert into kind (id, nameCn, nameEn, rank) values (?, ?, ?, ?)", new Object[] {11, "k", "K", 1});
        // The kind's id, nameCn and rank sit at columns 0, 1 and 3, as the assertion below proves.
        Cursor kind = db.rawQuery("select * from kind where id in (?) order by rank asc", new String[] {"11"});
        kind.moveToNext();
        assertEquals("11 k 1", kind.getInt(0) + " " + kind.getString(1) + " " + kind.getInt(3));
        kind.close();
        // The columns are named, so the insert order does not matter here. But select * returns
        // them in table order, and the indices below depend on that order.
        db.execSQL("insert into apps (id, name, title, url, descUrl, giftUrl, type, iconUrl, isGame, screen, rank,"
                + " tags, summary, cpId, kind, typeName, users, sortOrder, iconType, imageKey)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {11010, "n", "t", "u", "d", "g", 11, "i", 1, 0, 3, "1,2", "s", "cp", "game", "RPG",
                        42, 2, 3, 12});

        // "type like 11" matches the inserted row's type of 11.
        Cursor cursor = db.rawQuery("select * from apps where type like 11 order by rank asc", null);
        cursor.moveToNext();
        // The arguments follow the table's column order except column 11, the tags, which this
        // constructor does not take. A shift in the schema would put a value into the wrong field
        // and fail the assertions below.
        AppInfo app = new AppInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8),
                cursor.getInt(9), cursor.getInt(10), cursor.getString(12), cursor.getString(13),
                cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getInt(17),
                cursor.getInt(18), cursor.getInt(19));
        cursor.close();
        db.close();

        assertEquals(11010, app.id);
        assertEquals("n t u d g i", app.name + " " + app.title + " " + app.url + " " + app.descUrl + " "
                + app.giftUrl + " " + app.iconUrl);
        assertEquals("s cp RPG", app.summary + " " + app.cpId + " " + app.getTypeName());
        assertEquals("1 0 42 2", app.isGame + " " + app.screen + " " + app.users + " " + app.sortOrder);
        // The text kind "game" becomes AppKind.GAME, and the stored numbers 3 and 12 become the
        // TabType values TAB and DESC.
        assertEquals(AppKind.GAME, app.kind);
        assertEquals(TabType.TAB, app.iconType);
        assertEquals(TabType.DESC, app.imageKey);
    }
}

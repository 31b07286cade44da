/*
 * Drives DataManager's catalogue update against a local HTTP server. The database named by
 * LAST_DBNAME is fetched from DEFAULT_DB_URL into a ".tp" file, resumed with a Range request when
 * such a file is left over, and then opened, with optional SQL from settings run on it. Each test
 * sets the server's flags, starts DataManager through start() and polls with awaitApp until app 42
 * shows the expected name. Storage is faked with ShadowStatFs and the network with the
 * connectivity shadow. The ranges list records every request the server saw.
 */
package org.ixtenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

public class CatalogueDownloadTest extends AppTest {

    private HttpServer server;
    /**
     * The whole catalogue file the server hands out, which is also the size a finished download
     * must have.
     */
    private byte[] served;
    /** The Range header of each request ("" when none). */
    private final List<String> ranges = new ArrayList<String>();
    /** Whether the server answers without Content-Length (chunked), and whether it ignores ranges. */
    private boolean chunked;
    private boolean ignoresRange;

    /** Serves a catalogue holding app 42 as /lastdb_200.db, honouring "bytes=N-" ranges unless told to ignore them. */
    @Before
    public void serveCatalogue() throws Exception {
        // Builds a catalogue holding app 42. The file it lands in, lastdb_120.db, is read into
        // served and deleted, so app 42 can only appear by downloading it.
        SQLiteDatabase db = catalogue();
        addApp(db, 42, "forty-two", 1, 1, "http://127.0.0.1:9/42");
        db.close();
        File file = app.getDatabasePath("lastdb_120.db");
        served = Files.readAllBytes(file.toPath());
        file.delete();
        // Port 0 lets the system pick a free port, so repeated runs do not clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lastdb_200.db", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                // The handler runs on the server's thread while the test reads the list, so
                // additions are made under its lock.
                synchronized (ranges) {
                    ranges.add(range == null ? "" : range);
                }
                // Keeps only the digits of the header, so "bytes=5000-" gives 5000. With no
                // header, or with ignoresRange set, the file is sent from byte 0.
                int from = range == null || ignoresRange ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
                // Sends 200 for the whole file and 206 for a part. A length of 0 makes the server
                // send a chunked body with no Content-Length; otherwise the length is the bytes
                // left, such as served.length - 5000.
                exchange.sendResponseHeaders(from == 0 ? 200 : 206, chunked ? 0 : served.length - from);
                OutputStream out = exchange.getResponseBody();
                out.write(served, from, served.length - from);
                out.close();
            }
        });
        server.start();
        // Reports 100000 free blocks on the data directory, enough for the download;
        // noDownloadWithoutStorageOrNetwork lowers this to 15000.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Puts the download's file name and the server's address first, then the caller's extra key,
     * value pairs, and returns the DataManager for a fresh activity.
     */
    private DataManager start(String... moreSettings) throws Exception {
        List<String> values = new ArrayList<String>(Arrays.asList("LAST_DBNAME", "lastdb_200.db",
                "DEFAULT_DB_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        values.addAll(Arrays.asList(moreSettings));
        settings(values.toArray(new String[0]));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return DataManager.getInstance(activity);
    }

    /** Waits until the open catalogue holds app id under the name. */
    private static void awaitApp(DataManager manager, String id, String name) throws Exception {
        // Gives up silently after 300 tries of at least 20 ms each, so a catalogue that never
        // shows the name fails at the caller's next assertion.
        for (int i = 0; i < 300; i++) {
            try {
                AppInfo found = manager.getAppsById(id);
                if (found != null && name.equals(found.name)) {
                    return;
                }
            } catch (IllegalStateException reopening) {
                // the catalogue was closed under the query while DataManager reopened it
            }
            idle(20);
        }
    }

    @Test
    public void firstRunCopiesTheBundledCatalogueThenDownloadsAndOpensTheNewOneRunningItsSql() throws Exception {
        DataManager manager = start("RUN_ONLINE_SQL", "1",
                "ONLINE_SQL", "update apps set name = 'renamed' where id = 42;");
        // The bundled catalogue has to be copied into place first, before the download is looked
        // for.
        awaitCatalogue(manager);
        assertTrue(app.getDatabasePath("defaultDB.db").exists());

        awaitApp(manager, "42", "renamed");
        assertEquals("renamed", manager.getAppsById("42").name);
        assertTrue(app.getDatabasePath("lastdb_200.db").exists());
        // No leftover ".tp" file means the finished download was moved to its final name.
        assertFalse(new File(app.getDatabasePath("lastdb_200.db").getPath() + ".tp").exists());
        // A first download, with no partial file present, asks without any Range header.
        assertFalse(ranges.isEmpty() || ranges.toString().contains("bytes"));
    }

    @Test
    public void downloadResumesFromThePartialFile() throws Exception {
        resumeFromThePartialFile();
    }

    /**
     * Leaves the first 5000 bytes of the catalogue as an earlier, broken off download, starts, and
     * checks the download asked for the rest and ended with the whole catalogue, opened.
     */
    private void resumeFromThePartialFile() throws Exception {
        String path = app.getDatabasePath("lastdb_200.db").getPath();
        new File(path).getParentFile().mkdirs();
        FileOutputStream partial = new FileOutputStream(path + ".tp");
        partial.write(served, 0, 5000);
        partial.close();

        DataManager manager = start();
        awaitApp(manager, "42", "forty-two");
        assertEquals("forty-two", manager.getAppsById("42").name);
        // The server saw a request starting at byte 5000, and the final file is exactly the served
        // size, so the part already on disk was not written twice.
        assertTrue(ranges.contains("bytes=5000-"));
        assertEquals(served.length, new File(path).length());
    }

    @Test
    public void downloadWithoutContentLengthCompletes() throws Exception {
        chunked = true;
        DataManager manager = start();
        awaitApp(manager, "42", "forty-two");
        assertEquals("forty-two", manager.getAppsById("42").name);
        // Without a Content-Length the download has to end where the stream closes, and the result
        // still matches the served size.
        assertEquals(served.length, app.getDatabasePath("lastdb_200.db").length());
    }

    @Test
    public void resumedDownloadWithoutContentLengthCompletes() throws Exception {
        chunked = true;
        resumeFromThePartialFile();
    }

    @Test
    public void resumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
        // The server answers the resume with 200 and the whole file. The length check in
        // resumeFromThePartialFile would fail if that body were appended to the 5000 bytes already
        // on disk.
        ignoresRange = true;
        resumeFromThePartialFile();
    }

    @Test
    public void noDownloadWithoutStorageOrNetwork() throws Exception {
        // With 15000 free blocks instead of 100000, the download stops before any request is made.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 15000, 15000);
        DataManager manager = start();
        awaitCatalogue(manager);
        idle(500);
        assertNull(manager.getAppsById("42"));

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Clears DataManager's static instance by reflection, so getInstance builds a new one that
        // meets the missing network afresh.
        Field field = DataManager.class.getDeclaredField("dataManager");
        field.setAccessible(true);
        field.set(null, null);
        manager = start();
        awaitCatalogue(manager);
        idle(500);
        assertNull(manager.getAppsById("42"));
        // No request reached the server in either case.
        assertTrue(ranges.isEmpty());
        assertFalse(app.getDatabasePath("lastdb_200.db").exists());
    }

    @Test
    public void onlineSqlIsNotRunUnlessAskedFor() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 5, "five", 1, 1, "http://127.0.0.1:9/5");
        db.close();
        // Only RUN_ONLINE_SQL 0 and an update for app 5 are set; there is no download file name or
        // server address.
        settings("RUN_ONLINE_SQL", "0", "ONLINE_SQL", "update apps set name = 'renamed' where id = 5");
        DataManager manager = DataManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        awaitCatalogue(manager);
        idle(200);
        // The unchanged name shows the SQL was skipped, and the empty ranges show nothing was
        // downloaded.
        assertEquals("five", manager.getAppsById("5").name);
        assertTrue(ranges.isEmpty());
    }
}

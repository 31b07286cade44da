package org.ixtenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.ixtenex.util.DataManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: each starts with no DataManager, empty online settings and no catalogue
 * but the bundled one. Helpers write settings, fill a catalogue and run the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context app;
    private HttpServer pictureServer;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field field = DataManager.class.getDeclaredField("dataManager");
        field.setAccessible(true);
        field.set(null, null);
        settings();
    }

    /** Online settings as key, value pairs, read by StatConfig from a properties file. */
    protected static void settings(String... keysAndValues) throws Exception {
        File file = File.createTempFile("settings", ".properties");
        file.deleteOnExit();
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.write(keysAndValues[i] + "=" + keysAndValues[i + 1].replace("\\", "\\\\") + "\n");
        }
        out.close();
        System.setProperty("stat.custom.properties", file.getPath());
    }

    /** The catalogue an earlier download left under the default LAST_DBNAME, opened for writing. */
    protected SQLiteDatabase catalogue() throws Exception {
        File file = app.getDatabasePath("lastdb_120.db");
        file.getParentFile().mkdirs();
        InputStream in = app.getAssets().open("defaultDB.db");
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** A catalogue row: a game (isGame 1) or app of kind (type) with the given name and url. */
    protected static void addApp(SQLiteDatabase db, int id, String name, int type, int isGame, String url) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("name", name);
        row.put("title", name + " title");
        row.put("url", url);
        row.put("descUrl", url + "/desc");
        row.put("giftUrl", url + "/gift");
        row.put("type", type);
        row.put("iconUrl", "");
        row.put("isGame", isGame);
        row.put("screen", 1);
        row.put("rank", id);
        row.put("tags", "");
        row.put("summary", name + " summary");
        row.put("cpId", "cp" + id);
        row.put("kind", isGame == 1 ? "game" : "app");
        row.put("typeName", "kind" + type);
        row.put("users", 100 + id);
        row.put("sortOrder", 0);
        row.put("iconType", 2);
        row.put("imageKey", 2);
        db.insertOrThrow("apps", null, row);
    }

    /** Serves a blank PNG of the given size at path on 127.0.0.1 until the test ends; returns its url. */
    protected String servePicture(String path, int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        pictureServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictureServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        pictureServer.start();
        return "http://127.0.0.1:" + pictureServer.getAddress().getPort() + path;
    }

    @After
    public void stopPictureServer() {
        if (pictureServer != null) {
            pictureServer.stop(0);
        }
    }

    /** Runs the main looper for at least the given time, real and simulated, so worker threads and timers post. */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (long advanced = 0; advanced < millis || System.currentTimeMillis() < end; advanced += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to five seconds for the next activity that the given one starts. */
    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 100 && next == null; i++) {
            idle(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** A plain first activity that made DataManager, as the splash does, once the catalogue is open. */
    protected static Activity catalogueHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        awaitCatalogue(DataManager.getInstance(host));
        return host;
    }

    /** Waits until DataManager has its catalogue open. */
    protected static void awaitCatalogue(DataManager manager) throws Exception {
        Field field = DataManager.class.getDeclaredField("database");
        field.setAccessible(true);
        for (int i = 0; i < 250 && field.get(manager) == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

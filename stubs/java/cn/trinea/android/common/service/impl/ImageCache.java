// Stand-in for trinea android-common's ImageCache: the image memory cache plus image files in a folder, listed in a database across runs.
package cn.trinea.android.common.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each downloaded image is written to the cache folder (the context's cache dir when none is set);
 * saveDataToDb lists those files in the database named after the tag and initData reads the list
 * back on the next run.
 */
public class ImageCache extends ImageMemoryCache {
    private static final String TABLE = "image_cache";

    private final Map<String, DiskEntry> disk = new HashMap<String, DiskEntry>();
    private Context context;
    private String cacheFolder;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    /** Reads back the files that saveDataToDb listed under tag. */
    public void initData(Context context, String tag) {
        if (!context.getDatabasePath(dbName(tag)).exists()) {
            return;
        }
        SQLiteDatabase db = open(context, tag);
        try {
            Cursor c = db.query(TABLE, new String[] {"url", "path", "enter_time"}, null, null, null, null, null);
            try {
                synchronized (disk) {
                    while (c.moveToNext()) {
                        if (new File(c.getString(1)).isFile()) {
                            disk.put(c.getString(0), new DiskEntry(c.getString(1), c.getLong(2)));
                        }
                    }
                }
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    /** Lists the cached files under tag so that initData finds them on the next run. */
    public void saveDataToDb(Context context, String tag) {
        SQLiteDatabase db = open(context, tag);
        try {
            db.beginTransaction();
            try {
                db.delete(TABLE, null, null);
                synchronized (disk) {
                    for (Map.Entry<String, DiskEntry> e : disk.entrySet()) {
                        ContentValues values = new ContentValues();
                        values.put("url", e.getKey());
                        values.put("path", e.getValue().path);
                        values.put("enter_time", e.getValue().enterTime);
                        db.insert(TABLE, null, values);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }

    private static String dbName(String tag) {
        return "ImageCache_" + tag + ".db";
    }

    private static SQLiteDatabase open(Context context, String tag) {
        SQLiteDatabase db = context.openOrCreateDatabase(dbName(tag), Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (url TEXT PRIMARY KEY, path TEXT, enter_time INTEGER)");
        return db;
    }

    @Override
    protected Bitmap loadFromDisk(String url) {
        DiskEntry e;
        synchronized (disk) {
            e = disk.get(url);
            if (e != null && (isExpired(e.enterTime) || !new File(e.path).isFile())) {
                disk.remove(url);
                e = null;
            }
        }
        return e == null ? null : BitmapFactory.decodeFile(e.path);
    }

    @Override
    protected void saveToDisk(String url, byte[] data) {
        File folder = cacheFolder != null ? new File(cacheFolder)
                : context != null ? new File(context.getCacheDir(), "ImageCache") : null;
        if (folder == null) {
            return;
        }
        folder.mkdirs();
        File file = new File(folder, md5(url));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            synchronized (disk) {
                disk.put(url, new DiskEntry(file.getAbsolutePath(), System.currentTimeMillis()));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    private static class DiskEntry {
        final String path;
        final long enterTime;

        DiskEntry(String path, long enterTime) {
            this.path = path;
            this.enterTime = enterTime;
        }
    }
}

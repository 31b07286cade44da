/*
 * Stores each entry as one file in the cache folder. The file holds an 8-byte expiry time in
 * milliseconds, followed by the payload. The payload is either Java-serialized bytes or UTF-8
 * text. The put methods serialize or encode the value and pass it to write. The get methods go
 * through read, which checks the header, deletes expired files and returns the payload bytes.
 * Nothing is held in memory, so every ACache made by get over the same context sees the same
 * files.
 */
package org.ixtenex.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Data cache: one file per key in the app's cache folder, each headed by the time it expires.
 * An expired entry reads as null and is deleted.
 */
public class ACache {
    /**
     * No currentTimeMillis value can exceed this, so an entry stored with it never expires.
     */
    private static final long NEVER = Long.MAX_VALUE;

    private final File folder;

    private ACache(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /** Keeps value with no expiry. */
    public void put(String key, Serializable value) {
        write(key, serialize(value), NEVER);
    }

    /** Keeps value for saveTime seconds. */
    public void put(String key, Serializable value, int saveTime) {
        write(key, serialize(value), expiry(saveTime));
    }

    /** Keeps value as text for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // Text is stored as raw UTF-8 rather than serialized, so it must be read back with
        // getAsString. getAsObject would fail to deserialize it and return null.
        try {
            write(key, value.getBytes("UTF-8"), expiry(saveTime));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // A class missing or changed since the value was written lands in the catch below
                // as null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static long expiry(int saveTime) {
        // Seconds become milliseconds in long arithmetic, so large values do not overflow int.
        // Example: 3600 gives now + 3,600,000. Zero or a negative value gives an expiry already
        // reached or past.
        return System.currentTimeMillis() + saveTime * 1000L;
    }

    private File file(String key) {
        try {
            // Encoding makes any key a single file name: "a/b" becomes "a%2Fb", so keys cannot
            // reach other folders.
            return new File(folder, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new File(folder, String.valueOf(key.hashCode()));
        }
    }

    private static byte[] serialize(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Null here makes write skip the entry, leaving any earlier file for the key in place.
            return null;
        }
    }

    private void write(String key, byte[] data, long expiresAt) {
        if (data == null) {
            return;
        }
        try {
            // FileOutputStream truncates an existing file, so a second put replaces the first
            // entry whole.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeLong(expiresAt);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            try {
                // The header is compared before any payload is read. An expired file is closed
                // before it is deleted; the close in finally then runs on an already closed
                // stream.
                if (System.currentTimeMillis() > in.readLong()) {
                    in.close();
                    f.delete();
                    return null;
                }
                // The payload is whatever follows the 8-byte header.
                byte[] data = new byte[(int) f.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

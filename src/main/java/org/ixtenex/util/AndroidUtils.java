/*
 * Static helpers with no shared state. They cover UTF-8 file reading and writing, file permissions
 * and sizes, device and package facts, an MD5 hex digest, url checks and a dp-to-pixel conversion.
 * Each method stands on its own. Several turn a failure into null, false, zero or an empty string
 * instead of throwing; md5 instead wraps any failure in IllegalStateException.
 */
package org.ixtenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class AndroidUtils {

    public static boolean strIsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Writes content as UTF-8 to folder/fileName, creating the folder. */
    public static void saveFile(String fileName, String content, String folder) {
        try {
            File dir = new File(folder);
            // mkdirs returns false when the folder already exists; the result is ignored and the
            // write still goes ahead.
            dir.mkdirs();
            // An existing file is truncated and replaced. A null content throws
            // NullPointerException, which this catch does not cover.
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads folder/fileName as UTF-8, or null when it cannot be read. */
    public static String readFile(String fileName, String folder) {
        File file = new File(folder, fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                // read returns -1 at end of file, which ends the loop.
                while ((count = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, count);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens path to reading, writing and listing by everyone. */
    public static void addPermission(String path) {
        File file = new File(path);
        // The second argument false grants the permission to all users, not only the owner.
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    public static String getUUID(Context context) {
        // The ANDROID_ID value comes from the system settings and is returned without any change.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Lower-case hex MD5 of str. */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps each byte to 0..255, so byte -1 prints as "ff", not as a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null str fails inside the try, so it also surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The SIM's own number, or null when it is unknown or not permitted. */
    public static String getNativePhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number itself may give null or an empty string when the SIM does not store
            // the number.
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getPhoneInfo(Context context) {
        return "Model: " + Build.MODEL + ", Brand: " + Build.BRAND + ", Android: " + Build.VERSION.RELEASE
                + ", SDK: " + Build.VERSION.SDK_INT;
    }

    /** True when the package is installed. */
    public static boolean checkPackage(String packageName, Activity activity) {
        try {
            // Flag 0 asks only whether the package exists; NameNotFoundException means it does
            // not.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Host part of url, e.g. www.example.com for http://www.example.com/a. */
    public static String url2Domain(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static boolean FileExist(String path) {
        return new File(path).exists();
    }

    public static long FileSize(String path) {
        // File.length gives 0 for a missing file, the same as for an empty one.
        return new File(path).length();
    }

    public static boolean FileRename(String from, String to) {
        // renameTo reports failure as false, never by exception.
        return new File(from).renameTo(new File(to));
    }

    public static int dip2px(float dipValue) {
        // This uses the system's display metrics and rounds to nearest: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

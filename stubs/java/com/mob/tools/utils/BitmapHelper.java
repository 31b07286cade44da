// Stand-in for the Mob tools' bitmap helper: saves a bitmap to a file.
package com.mob.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapHelper {

    /** Writes bitmap as a PNG file in the app's cache folder and returns the file's path. */
    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = File.createTempFile("bitmap", ".png", context.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}

// Stand-in for the statistics SDK's online config: values come from a local UTF-8 properties file.
package com.tencent.stat;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class StatConfig {
    /** System property naming the properties file that holds the online config. */
    public static final String PROPERTY = "stat.custom.properties";

    /** The value of key in the file named by the system property, else def. */
    public static String getCustomProperty(String key, String def) {
        String path = System.getProperty(PROPERTY);
        if (path == null) {
            return def;
        }
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            Log.w("StatConfig", "cannot read " + path, e);
            return def;
        }
        return properties.getProperty(key, def);
    }
}

// Stand-in for the Mob tools' resource helper: resource lookup by name and a lenient cast.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {

    /** The id of the app's string resource with this name, or 0 when there is none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** value as def's type, or def when value is null or of another type. */
    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object value, T def) {
        if (value == null || (def != null && !def.getClass().isInstance(value))) {
            return def;
        }
        return (T) value;
    }
}

// Stand-in for the Mob SDK core: gives the running application's context.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    /** The application context, taken from the running process (nothing calls an init here). */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : ((Context) app).getApplicationContext();
        } catch (ReflectiveOperationException e) {
            Log.w("MobSDK", "no application context", e);
            return null;
        }
    }
}

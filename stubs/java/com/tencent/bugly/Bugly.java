// Stand-in for the crash/upgrade SDK's entry point: there is no crash or upgrade service to join.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        Log.d("Bugly", "no crash service here; app id " + appId);
    }
}

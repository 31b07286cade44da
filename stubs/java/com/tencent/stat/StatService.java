// Stand-in for the statistics SDK: starting it always succeeds; its online config is StatConfig.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void startStatService(Context context, String appKey, String sdkVersion) {
        Log.d("StatService", "started; online config from system property " + StatConfig.PROPERTY);
    }
}

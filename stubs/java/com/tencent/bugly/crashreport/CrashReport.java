// Stand-in for the crash-report SDK: caught exceptions go to the log, nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception", t);
    }
}

// Stand-in for the sign-in SDK: there is no sign-in service, so no user is logged in.
package com.mob.ums;

import android.os.Handler;
import android.os.Looper;

public class UMSSDK {

    /** Answers on the main thread with no user (null). */
    public static void getLoginUser(final OperationCallback<User> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }
}

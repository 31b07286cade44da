// Stand-in for the sign-in SDK's screens: there is no sign-in service, so a login is cancelled.
package com.mob.ums.gui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mob.MobSDK;
import com.mob.ums.OperationCallback;
import com.mob.ums.User;

public class UMSGUI {

    /** Reports a cancel on the main thread. */
    public static void showLogin(final OperationCallback<User> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    public static void showProfilePage() {
        Toast.makeText(MobSDK.getContext(), "登录服务在此不可用", Toast.LENGTH_LONG).show();
    }
}

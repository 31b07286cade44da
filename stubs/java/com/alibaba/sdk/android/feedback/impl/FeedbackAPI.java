// Stand-in for the feedback SDK: no feedback service here, so there are no replies and no feedback page.
package com.alibaba.sdk.android.feedback.impl;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.mob.MobSDK;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    /** Says that the feedback service is not available here; the callables are not run. */
    public static void openFeedbackActivity(Callable onSuccess, Callable onFailure) {
        Toast.makeText(MobSDK.getContext(), "反馈服务在此不可用", Toast.LENGTH_LONG).show();
    }

    /** Answers 0 on the main thread. */
    public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }
}

// Stand-in for the forum SDK's error helper: shows a forum error code to the user.
package com.mob.bbssdk.gui.helper;

import android.content.Context;
import android.widget.Toast;

import com.mob.tools.utils.ResHelper;

public class ErrorCodeHelper {

    /** Toasts the app's string "bbs_error_code_<code>" if it has one, else the code and details. */
    public static void toastError(Context context, int errorCode, Throwable details) {
        int res = ResHelper.getStringRes(context, "bbs_error_code_" + errorCode);
        String text = res != 0 ? context.getString(res)
                : "论坛错误 " + errorCode + (details == null ? "" : ": " + details.getMessage());
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}

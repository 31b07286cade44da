// Stand-in for the upgrade SDK: there is no upgrade service, and the user is told so.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.mob.MobSDK;

public class Beta {

    public static void checkUpgrade(boolean manual, boolean silent) {
        Toast.makeText(MobSDK.getContext(), "没有可用的升级服务", Toast.LENGTH_LONG).show();
    }
}

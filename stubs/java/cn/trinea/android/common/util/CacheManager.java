// Stand-in for trinea android-common's CacheManager: hands out the one shared HttpCache.
package cn.trinea.android.common.util;

import android.content.Context;

import cn.trinea.android.common.service.HttpCache;

public class CacheManager {
    private static HttpCache httpCache;

    public static synchronized HttpCache getHttpCache(Context context) {
        if (httpCache == null) {
            httpCache = new HttpCache();
        }
        return httpCache;
    }
}

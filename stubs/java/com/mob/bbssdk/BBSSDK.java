// Stand-in for the forum SDK's entry point: hands out its one API, the in-memory UserAPI.
package com.mob.bbssdk;

import com.mob.bbssdk.api.UserAPI;

public class BBSSDK {
    private static final UserAPI USER_API = new UserAPI();

    public static <T extends API> T getApi(Class<T> type) {
        return type.cast(USER_API);
    }
}

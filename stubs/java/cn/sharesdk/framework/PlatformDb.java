// Stand-in for the share SDK's per-platform store of sign-in data; no sign-in fills it here.
package cn.sharesdk.framework;

import org.json.JSONObject;

public class PlatformDb {

    /** The stored sign-in data as JSON: an empty object, since no sign-in happens here. */
    public String exportData() {
        return new JSONObject().toString();
    }
}

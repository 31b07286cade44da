// Stand-in for the forum SDK's theme: the stand-in views have one plain look, so there is nothing to set.
package com.mob.bbssdk.theme1;

public class BBSTheme1 {

    public static void init() {
    }
}

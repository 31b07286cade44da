package org.ixtenex.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Builds the support-library page that BaseActivity2.switchTo shows for a tag.
 */
public class SubFragmentFactory {

    public static Fragment create(Context context, String tag) {
        // The project has no support-library fragments, so no tag has a page; BaseActivity2 then
        // only hides the pages it holds.
        return null;
    }
}

package org.ixtenex.fragment;

import android.app.Fragment;
import android.content.Context;

/**
 * Base of the detail tab pages. Each page records its tag in PageState.currentPage when it
 * resumes, and getDetailFragment builds the page for such a tag.
 */
public abstract class BaseDetailFragment extends Fragment {

    /**
     * Returns a new page for "detail_info", "detail_relate" or "detail_comment", and null for any
     * other tag.
     */
    public static BaseDetailFragment getDetailFragment(Context context, String tag) {
        if ("detail_info".equals(tag)) {
            return new DetailInfoFragment();
        } else if ("detail_relate".equals(tag)) {
            return new DetailRelateFragment();
        } else if ("detail_comment".equals(tag)) {
            return new DetailCommentFragment();
        }
        return null;
    }
}

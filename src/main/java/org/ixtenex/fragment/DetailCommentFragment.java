/*
 * Shows the comment tab of a detail screen: onCreateView inflates the comment layout and keeps its
 * content container, while onResume and onPause bracket the page for Umeng analytics and onResume
 * also records the current page in the shared PageState field.
 */
package org.ixtenex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.activity.PageState;

public class DetailCommentFragment extends BaseDetailFragment {
    private LinearLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View commLayout = inflater.inflate(R.layout.detail_comm_layout, container, false);
        contentLayout = (LinearLayout) commLayout.findViewById(R.id.content_layout);
        return commLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DetailCommFragment");
        // PageState.currentPage is a static field, so it holds whichever page resumed most
        // recently.
        PageState.currentPage = "detail_comment";
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailCommFragment");
    }
}

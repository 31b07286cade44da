package org.ixtenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.light.studio.games.R;

import org.ixtenex.adapter.RankListAdapter;
import org.ixtenex.ui.FlatTabGroup;
import org.ixtenex.util.DataManager;

/**
 * Rank page with hot, new and well-rated lists of apps, switched by a three-tab group.
 */
public class RankFragment extends RelativeLayout {
    private FlatTabGroup tabGroup = null;
    private ListView rankListView = null;
    private Context activity;

    public Context getActivity() {
        return activity;
    }

    public RankFragment(Context context) {
        super(context);
        activity = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createView(li, this, null);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取tab2的视图
        View rankLayout = inflater.inflate(R.layout.tab2_layout, container, true);
        rankListView = (ListView) rankLayout.findViewById(R.id.rank_listview);
        // tab切换
        tabGroup = (FlatTabGroup) rankLayout.findViewById(R.id.flattab);
        tabGroup.setSelection(0);
        tabGroup.setOnTabCheckedListener(new FlatTabGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(FlatTabGroup group, int pos) {
                showRank(pos);
            }
        });
        showRank(0);
        return rankLayout;
    }

    /**
     * Fills the list from the tag id list at pos: 0 hot, 1 new, 2 well rated. The position is
     * also the adapter's rankType. The lists are read again on every switch.
     */
    private void showRank(int pos) {
        DataManager dataManager = DataManager.getInstance(getActivity());
        String[] rankIds = {dataManager.tagHotIDs, dataManager.tagNewIDs, dataManager.tagGoodIDs};
        if (pos < 0 || pos >= rankIds.length) {
            return;
        }
        rankListView.setAdapter(new RankListAdapter(getActivity(),
                dataManager.getAppsByStrRank(rankIds[pos]), pos));
    }
}

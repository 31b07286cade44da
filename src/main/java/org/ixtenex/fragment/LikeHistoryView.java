/*
 * Shows three saved lists in one tabbed view: liked apps, app history and browsed pages. Each is
 * an AppInfo list bound to its own adapter and reloaded by refreshData from comma strings in
 * DataManager local storage. The FlatTabGroup decides which list is visible and records
 * currentTab, and the delete button uses currentTab to toggle delete mode on the matching adapter.
 * One touch listener shared by all three lists slides the delete bar away on an upward drag and
 * back on a downward drag. A checkbox stores an auto-icon preference and, when checked, requests
 * the shortcut permissions through HiPermission.
 */
package org.ixtenex.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.ixtenex.adapter.AppListAdapter;
import org.ixtenex.adapter.LikeUrlAdapter;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.ui.FlatTabGroup;
import org.ixtenex.util.DataManager;

public class LikeHistoryView extends RelativeLayout {
    private final String tag = getClass().getName();
    private FlatTabGroup tabGroup = null;
    private GridView likeGridView = null;
    private GridView historyGridView = null;
    private ListView otherListView = null;
    private RelativeLayout deleteLayout = null;
    private ImageView deleteImageView = null;
    private TextView emptyTextView;
    private CheckBox autoShowCheckBox;

    /**
     * These lists are created once and handed by reference to the adapters, so refreshData clears
     * and refills them in place before notifying; assigning new list objects would leave the
     * adapters showing the old ones.
     */
    private List<AppInfo> likeList = new ArrayList<>();
    private List<AppInfo> historyList = new ArrayList<>();
    private List<AppInfo> urlList = new ArrayList<>();

    private TranslateAnimation showAnimation, hideAnimation;

    private AppListAdapter likeAdapter, historyAdapter;
    private LikeUrlAdapter urlAdapter;
    /**
     * Last tab position reported by the tab group. It starts at 0 to match setSelection(0) and
     * selects which adapter the delete button acts on.
     */
    private int currentTab = 0;

    // 触屏监听
    float downX = 0, moveX = 0, downY = 0, moveY = 0;
    /**
     * The down point and latest move point are shared by the three lists because they share this
     * listener. Vertical drags are checked first: a drag more than 50 px up hides the delete bar,
     * and more than 50 px down shows it. For example, down at y=400 and a move to y=330 gives
     * 400-330=70 > 50, so the bar hides. Horizontal drags over 100 px reach empty branches.
     * Returning false leaves scrolling and taps to the list itself.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.i(tag, event.getAction() + ":" + event.getX() + ":" + event.getY());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moveX = event.getX();
                moveY = event.getY();
                if (downY - moveY > 50) {// 上滑
                    // The visibility check keeps the animation from restarting on every further
                    // move event of the same drag once the threshold is passed.
                    if (deleteLayout != null && deleteLayout.getVisibility() == View.VISIBLE) {
                        deleteLayout.startAnimation(hideAnimation);
                        deleteLayout.setVisibility(View.GONE);
                    }

                } else if (moveY - downY > 50) {// 下滑
                    if (deleteLayout != null && deleteLayout.getVisibility() != View.VISIBLE) {
                        deleteLayout.startAnimation(showAnimation);
                        deleteLayout.setVisibility(View.VISIBLE);
                    }

                } else if (downX - moveX > 100) {// 左滑

                } else if (moveX - downX > 100) {// 右滑

                }
            }
            return false;
        }
    };

    private Context activity;

    public Context getActivity() {
        return activity;
    }

    public LikeHistoryView(Context context) {

        super(context);
        this.activity = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createView(li, this, null);
    }


    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取tab3的视图
        View likeLayout = inflater.inflate(R.layout.tab3_layout, container, true);
        deleteLayout = (RelativeLayout) likeLayout.findViewById(R.id.delete_layout);
        // The bar starts visible, so a downward drag does nothing until an upward drag has hidden
        // it.
        deleteLayout.setVisibility(View.VISIBLE);
        deleteImageView = (ImageView) likeLayout.findViewById(R.id.delete_imageView);
        autoShowCheckBox = (CheckBox) likeLayout.findViewById(R.id.autoshow_checkBox);
        likeGridView = (GridView) likeLayout.findViewById(R.id.like_gridview);
        historyGridView = (GridView) likeLayout.findViewById(R.id.history_gridview);
        historyGridView.setVisibility(View.INVISIBLE);
        otherListView = (ListView) likeLayout.findViewById(R.id.other_listView);
        otherListView.setVisibility(View.INVISIBLE);
        emptyTextView = (TextView) likeLayout.findViewById(R.id.nodata_TextView);
        emptyTextView.setVisibility(View.INVISIBLE);

        likeGridView.setOnTouchListener(touchListener);
        otherListView.setOnTouchListener(touchListener);
        historyGridView.setOnTouchListener(touchListener);
        // The show animation moves the bar from one own height below its place up to its place.
        // The hide animation below does the reverse. Each lasts 500 ms.
        showAnimation = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 1f,//
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(500);

        hideAnimation = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(500);

        // tab切换
        tabGroup = (FlatTabGroup) likeLayout.findViewById(R.id.flattab);
        tabGroup.setSelection(0);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i("", checkedId + "");
            }
        });
        tabGroup.setOnTabCheckedListener(new FlatTabGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(FlatTabGroup group, int pos) {
                // Each case shows one list, hides the other two, and shows the empty text with a
                // tab-specific message when that tab's list is empty. Positions outside 0–2 change
                // no visibility but still update currentTab.
                switch (pos) {
                    case 0:
                        likeGridView.setVisibility(View.VISIBLE);
                        otherListView.setVisibility(View.INVISIBLE);
                        historyGridView.setVisibility(View.INVISIBLE);
                        if (likeList == null || likeList.size() <= 0) {
                            emptyTextView.setVisibility(View.VISIBLE);
                            emptyTextView.setText("还没有收藏哦~ (\uff61\u30fb`ω´\uff65)");
                        } else {
                            emptyTextView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 1:
                        likeGridView.setVisibility(View.INVISIBLE);
                        otherListView.setVisibility(View.INVISIBLE);
                        historyGridView.setVisibility(View.VISIBLE);
                        if (historyList == null || historyList.size() <= 0) {
                            emptyTextView.setVisibility(View.VISIBLE);
                            emptyTextView.setText("没有历史记录哦~ (≖ ‿ ≖)✧ ");
                        } else {
                            emptyTextView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 2:
                        likeGridView.setVisibility(View.INVISIBLE);
                        otherListView.setVisibility(View.VISIBLE);
                        historyGridView.setVisibility(View.INVISIBLE);
                        if (urlList == null || urlList.size() <= 0) {
                            emptyTextView.setVisibility(View.VISIBLE);
                            emptyTextView.setText("没有网页浏览记录哦~ (｀･ω･´)");
                        } else {
                            emptyTextView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:

                        break;
                }
                currentTab = pos;
            }
        });

        autoShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written under "AutoIcon" on every change, checked or not; only
                // checking it triggers the permission request, whose callbacks just log.
                DataManager.getInstance(getActivity()).putLocalBool("AutoIcon", isChecked);
                if (isChecked) {
                    List<PermissionItem> permissonItems = new ArrayList<>();
                    permissonItems.add(new PermissionItem(Manifest.permission.INSTALL_SHORTCUT, "[添加图标权限]", R.drawable.permission_ic_location));
                    permissonItems.add(new PermissionItem(Manifest.permission.UNINSTALL_SHORTCUT, "[删除图标权限]", R.drawable.permission_ic_location));
                    HiPermission.create(getActivity()).b(me.weyye.hipermission.R.style.PermissionAnimFade).permissions(permissonItems).checkMutiPermission(
                            new PermissionCallback() {

                                @Override
                                public void onClose() {
                                    Log.i(tag, "onClose");
                                }

                                @Override
                                public void onFinish() {
                                    Log.i(tag, "onFinish");

                                }

                                @Override
                                public void onDeny(String permission, int position) {
                                    Log.i(tag, "onDeny");

                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    Log.i(tag, "onGuarantee");

                                }
                            });
                }
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The analytics event name is built from isDeleteMode() read before the toggle.
                // The adapter then toggles delete mode and redraws so items show or drop their
                // delete state.
                switch (currentTab) {
                    case 0: // 收藏
                        MobclickAgent.onEvent(getActivity(), "LIKE_DELETE_" + likeAdapter.isDeleteMode());
                        if (likeAdapter != null) {
                            likeAdapter.toggleDeleteMode();
                            likeAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1: // 历史
                        MobclickAgent.onEvent(getActivity(), "HIS_DELETE_" + historyAdapter.isDeleteMode());
                        if (historyAdapter != null) {
                            historyAdapter.toggleDeleteMode();
                            historyAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2: // 网页
                        MobclickAgent.onEvent(getActivity(), "URL_DELETE_" + urlAdapter.isDeleteMode());
                        if (urlAdapter != null) {
                            urlAdapter.toggleDeleteMode();
                            urlAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 初始化组件和视图
        likeAdapter = new AppListAdapter(getActivity(), likeList, 0);
        // All three adapters must exist before refreshData runs, because refreshData skips any
        // list whose adapter is null.
        likeGridView.setAdapter(likeAdapter);
        historyAdapter = new AppListAdapter(getActivity(), historyList, 1);
        historyGridView.setAdapter(historyAdapter);
        urlAdapter = new LikeUrlAdapter(getActivity(), urlList);
        otherListView.setAdapter(urlAdapter);

        refreshData();
        return likeLayout;
    }

    /**
     * For each list, clears it, reads its comma string from local storage (MY_LIKE_APPS,
     * MY_HISTORY_APPS, MY_LIKE_URLS, each defaulting to empty) and parses it in stored order with
     * getAppsByStrWithOrder. Clearing first keeps repeated calls from duplicating entries. The
     * method is public so callers can resync the view after the stored strings change.
     */
    public void refreshData() {
        if (likeList != null && likeAdapter != null) {
            likeList.clear();
            String myApps = DataManager.getInstance(getActivity()).getLocalString("MY_LIKE_APPS", "");
            Log.d("refreshData:apps", myApps);
            likeList.addAll(DataManager.getInstance(getActivity()).getAppsByStrWithOrder(myApps));
            likeAdapter.notifyDataSetChanged();
        }
        if (historyList != null && historyAdapter != null) {
            historyList.clear();
            String myHisApps = DataManager.getInstance(getActivity()).getLocalString("MY_HISTORY_APPS", "");
            Log.d("refreshData:hisApps", myHisApps);
            historyList.addAll(DataManager.getInstance(getActivity()).getAppsByStrWithOrder(myHisApps));
            historyAdapter.notifyDataSetChanged();
        }
        if (urlList != null && urlAdapter != null) {
            urlList.clear();
            String myHisUrls = DataManager.getInstance(getActivity()).getLocalString("MY_LIKE_URLS", "");
            Log.d("refreshData:otherApps", myHisUrls);
            urlList.addAll(DataManager.getInstance(getActivity()).getAppsByStrWithOrder(myHisUrls));
            urlAdapter.notifyDataSetChanged();
        }
        // The empty message is decided from the like list alone and uses the like-tab text,
        // matching the initial tab 0.
        if (likeList != null && likeList.size() > 0) {
            emptyTextView.setVisibility(View.INVISIBLE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("还没有收藏哦~ (\uff61\u30fb`ω´\uff65)");
        }
    }
}

/*
 * Implements a search page. Pressing Enter with text runs searchApps, which merges DataManager
 * name and description matches into the result list and appends the key to a comma-separated
 * search history in local storage. While no results are shown, a scroll area shows hot-keyword
 * buttons from a config string and history buttons; tapping either searches without touching
 * history. resetSearch and cancelSearch return from results to that keyword area, and handleBack
 * either does the same or leaves the page through MainActivity. The constructor context must be a
 * MainActivity, since createView registers this view there and handleBack calls into it.
 */
package org.ixtenex.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.light.studio.games.R;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.activity.MainActivity;
import org.ixtenex.adapter.SearchResultAdapter;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.ui.FlowLayout;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class SearchTabView extends RelativeLayout {
    private EditText searchEditText;
    private ImageView cancelImageView;
    private ImageView backImageView;
    private TextView noDataTextView;
    private ScrollView hotContentScrollView;
    private ListView resultListView;
    private LinearLayout historyLayout, hotLayout;
    private ImageView deleteImageView;

    private SearchResultAdapter resultAdapter;
    private List<AppInfo> resultList = new ArrayList<>();

    /**
     * rootView's context builds the dialog and buttons; activity, the constructor context, is used
     * for DataManager calls and the MainActivity casts.
     */
    private View rootView;
    private Context context;
    private Context activity;
    String hotKeys;
    String[] hotKeyList;

    public Context getActivity() {
        return activity;
    }

    public SearchTabView(Context context) {
        super(context);
        activity = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createView(li, this, null);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取tab5的视图
        rootView = inflater.inflate(R.layout.tab5_layout, container, true);
        context = rootView.getContext();

        searchEditText = (EditText) rootView.findViewById(R.id.search_editText);
        cancelImageView = (ImageView) rootView.findViewById(R.id.cancel_imageView);
        cancelImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch();
            }
        });
        noDataTextView = (TextView) rootView.findViewById(R.id.nodata_TextView);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.history_layout);
        backImageView = (ImageView) rootView.findViewById(R.id.back_imageview);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.hot_layout);
        hotContentScrollView = (ScrollView) rootView.findViewById(R.id.hot_content_scrollview);
        resultListView = (ListView) rootView.findViewById(R.id.result_content_listview);
        deleteImageView = (ImageView) rootView.findViewById(R.id.delete_imageView);
        hotContentScrollView.setVisibility(View.VISIBLE);
        noDataTextView.setVisibility(View.INVISIBLE);
        resultListView.setVisibility(View.INVISIBLE);
        // The hot-key string is split once here so refreshHotKeys can make one button per entry.
        hotKeys = DataManager.getInstance(getActivity()).getUmengString("SEARCH_HOT_KEYS",
                "传奇,牛牛,仙境物语,三国,一骑学院,暗影之怒");
        hotKeyList = hotKeys.split(",");

        deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Asks for confirmation first. Confirming stores an empty string under
                // MY_SEARCH_HIS and rebuilds the history area, which then hides because the string
                // is empty.
                new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setCustomImage(R.drawable.bg_off)
                        .setTitleText("清空").setContentText("是否清空搜索记录?").setConfirmText("清空").setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                DataManager.getInstance(getActivity()).putLocalString("MY_SEARCH_HIS", "");
                                refreshHistory(); // 隐藏历史记录
                            }
                        }).show();

            }
        });

        backImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any path that empties the box, by the user or by setText(""), restores the
                // keyword area without closing the keyboard. resetSearch only calls setText("")
                // when text is present, so this listener does not re-enter it endlessly.
                if (searchEditText.getText().length() <= 0) {
                    resetSearch(false);
                }
            }
        });

        searchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Enter searches when there is text, otherwise it only switches back to the
                // keyword area. Returning true for Enter stops further handling of that key; other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (searchEditText.getText().length() > 0) {
                        searchApps(searchEditText.getText().toString(), false);
                    } else {
                        hotContentScrollView.setVisibility(View.VISIBLE);
                        resultListView.setVisibility(View.INVISIBLE);
                    }
                    consumed = true;
                }
                return consumed;
            }
        });

        ((MainActivity) getActivity()).setCurrentPage(this);

        // 初始化组件和视图
        resultAdapter = new SearchResultAdapter(getActivity(), resultList, null, false);
        // The adapter starts with the shared resultList; searchApps later replaces its contents
        // with replaceData.
        resultListView.setAdapter(resultAdapter);

        // Both keyword areas are built once here. History is rebuilt again after each reset or
        // clear so new searches appear.
        refreshHotKeys();
        refreshHistory();
        return rootView;
    }

    /**
     * Writes the key into the box before searching so the text watcher sees non-empty text. Hot
     * and history buttons pass true, so tapping them never appends to history.
     */
    private void searchKey(String key, boolean isHis) {
        searchEditText.setText(key);
        searchApps(key, isHis);
    }

    /**
     * Name matches come first, followed by description matches; no duplicates are removed here.
     * The lists are merged only when both are non-null, so a null description result still lets
     * name results show.
     */
    private void searchApps(String key, boolean isFromHis) {
        List<AppInfo> result = DataManager.getInstance(getActivity()).getAppsByKey(key);
        List<AppInfo> desResult = DataManager.getInstance(getActivity()).getAppsByKeyDes(key);
        if (result != null && desResult != null) {
            result.addAll(desResult);
            desResult.clear();
        }
        if (result != null && result.size() > 0) {
            noDataTextView.setVisibility(View.INVISIBLE);
            hotContentScrollView.setVisibility(View.INVISIBLE);
            resultListView.setVisibility(View.VISIBLE);
            DataManager.closeKeyboard(getActivity());
            ((SearchResultAdapter) resultListView.getAdapter()).setKeyword(key);
            ((SearchResultAdapter) resultListView.getAdapter()).replaceData(result);
            // Scrolling to the top and redrawing are deferred 300 ms on a Handler tied to the
            // calling thread's looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    resultListView.setSelection(0);
                    ((SearchResultAdapter) resultListView.getAdapter()).notifyDataSetChanged();
                }
            }, 300);

            if (!isFromHis) {
                String hisKeys = DataManager.getInstance(getActivity()).getLocalString("MY_SEARCH_HIS", "");
                // History is stored with a leading comma, like ",a,b". Wrapping both sides in
                // commas makes the check match whole keys. For example, ",a,b," contains ",a,", so
                // "a" is not added again, but it does not contain ",ab,", so "ab" is appended,
                // giving ",a,b,ab".
                if (!(hisKeys + ",").contains("," + key + ",")) {
                    hisKeys += ("," + key);
                    DataManager.getInstance(getActivity()).putLocalString("MY_SEARCH_HIS", hisKeys);
                }
            }
        } else {
            // Clearing the box after the toast triggers afterTextChanged, which resets the view
            // back to the keyword area.
            DataManager.showToast(getActivity(), getActivity().getString(R.string.search_no_result));
            if (!AndroidUtils.strIsEmpty(searchEditText.getText().toString())) {
                searchEditText.setText("");
            }
        }
    }

    private void cancelSearch() {
        resetSearch(true);
    }

    /**
     * isClick is true for the cancel button and back handling, which also close the keyboard; the
     * text-watcher path passes false. The result adapter is cleared and history rebuilt so the
     * keyword area is current.
     */
    private void resetSearch(boolean isClick) {
        if (!AndroidUtils.strIsEmpty(searchEditText.getText().toString())) {
            searchEditText.setText("");
        }
        if (isClick) {
            DataManager.closeKeyboard(getActivity());
        }
        hotContentScrollView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.INVISIBLE);
        ((SearchResultAdapter) resultListView.getAdapter()).clear();
        refreshHistory();
    }

    /**
     * Builds one FlowLayout of buttons and adds it to hotLayout. The background index is
     * Math.abs(hashCode % 6), always 0–5, so a keyword keeps the same background; a hashCode of
     * -13 gives -13 % 6 = -1, and abs gives 1.
     */
    private void refreshHotKeys() {
        for (int k = 1; k < hotLayout.getChildCount(); k++) {
            hotLayout.removeViewAt(k);
        }

        if (!AndroidUtils.strIsEmpty(hotKeys) && hotKeyList.length > 0) {
            FlowLayout hotSearchViewGroup = new FlowLayout(context);
            for (int i = 0; i < hotKeyList.length; i++) {
                final String content = hotKeyList[i];
                Button button = new Button(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(layoutParams);
                button.setPadding(20, 0, 20, 0);
                button.setBackgroundResource(DataManager.getRandomColorBackgrand(Math.abs(content.hashCode() % 6)));
                button.setText(content);
                button.setTextColor(Color.WHITE);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchKey(content, true);
                    }
                });
                Log.d("refeshHotkeys", content);
                hotSearchViewGroup.addView(button);
            }
            hotLayout.addView(hotSearchViewGroup);
            hotLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshHistory() {
        for (int k = 1; k < historyLayout.getChildCount(); k++) {
            historyLayout.removeViewAt(k);
        }

        String hisKeys = DataManager.getInstance(getActivity()).getLocalString("MY_SEARCH_HIS", "");
        final String[] hisKey = hisKeys.split(",");
        // Because stored history begins with a comma, split yields an empty first element. A
        // length of 1 or less therefore means no keys, and the loop starts at 1. For example,
        // ",a,b" splits to ["", "a", "b"], giving buttons for "a" and "b".
        if (AndroidUtils.strIsEmpty(hisKeys) || hisKey.length <= 1) {
            historyLayout.setVisibility(View.INVISIBLE);
            return;
        }

        FlowLayout historySearchViewGroup = new FlowLayout(context);
        for (int i = 1; i < hisKey.length; i++) {
            final String content = hisKey[i];
            Button button = new Button(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            button.setBackgroundResource(DataManager.getRandomColorBackgrand(Math.abs(content.hashCode() % 6)));
            button.setPadding(20, 0, 20, 0);
            button.setText(content);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKey(content, true);
                }
            });
            Log.d("refeshHistory", content);
            historySearchViewGroup.addView(button);
        }
        historyLayout.addView(historySearchViewGroup);
        historyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When no results are showing, closes the keyboard, asks MainActivity to select tab 1 and
     * unchecks search in its bottom panel. Otherwise back only leaves the results and stays on
     * this page.
     */
    public void handleBack() {
        if (resultListView.getVisibility() != View.VISIBLE) {
            DataManager.closeKeyboard(getActivity());
            ((MainActivity) getActivity()).onTabSelected(1);
            ((MainActivity) getActivity()).bottomPanel.setSearchChecked(false);
        } else {
            cancelSearch();
        }
    }

    /**
     * Public hook for opening the keyboard on the search box; the cast requires an Activity
     * context.
     */
    public void showSearchKeyboard() {
        DataManager.showKeyboard((Activity) getActivity(), searchEditText);
    }

}

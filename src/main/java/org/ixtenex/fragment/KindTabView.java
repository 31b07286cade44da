/*
 * Builds a two-tab category screen inside this RelativeLayout. The constructor inflates the
 * layout, and createView wires a FlatTabGroup that switches between a game grid and an app grid,
 * each backed by a TypeGridAdapter over CategoryItem lists loaded through DataManager. Tapping the
 * idea image starts InterestActivity. Both adapters cast the stored context to Activity, so this
 * view must be constructed with an Activity context.
 */
package org.ixtenex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.light.studio.games.R;

import java.util.ArrayList;

import org.ixtenex.activity.InterestActivity;
import org.ixtenex.adapter.TypeGridAdapter;
import org.ixtenex.bean.CategoryItem;
import org.ixtenex.ui.FlatTabGroup;
import org.ixtenex.util.DataManager;

public class KindTabView extends RelativeLayout {
	private FlatTabGroup tabGroup = null;
	private GridView gameGridView = null;
	private GridView appGridView = null;
	private ImageView ideaImageView;

	private TypeGridAdapter gameAdapter, appAdapter;
	private ArrayList<CategoryItem> gameKinds, appKinds;
	/**
	 * Context given to the constructor. Listeners use it to start activities, and the adapters
	 * receive it cast to Activity.
	 */
	private Context activity;

	public Context getActivity() {
		return activity;
	}

	public KindTabView(Context context) {

		super(context);
		activity = context;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation uses this view as container with attachToRoot true, so the layout becomes a
		// child of this view; the returned root is not kept here.
		createView(li, this, null);
	}

	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取tab4的视图
		View kindLayout = inflater.inflate(R.layout.tab4_layout, container, true);
		gameGridView = (GridView) kindLayout.findViewById(R.id.game_gridview);
		appGridView = (GridView) kindLayout.findViewById(R.id.app_gridview);
		// Only the game grid starts visible, matching the tab-0 selection made below.
		appGridView.setVisibility(View.INVISIBLE);
		ideaImageView = (ImageView) kindLayout.findViewById(R.id.idea_imageview);
		ideaImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), InterestActivity.class);

				activity.startActivity(intent);
			}
		});
		// Category ids arrive as a comma-separated string from getUmengString, falling back to the
		// literal default, and getKindsByStr turns that string into CategoryItem objects.
		gameKinds = DataManager.getInstance(getContext()).getKindsByStr(
				DataManager.getInstance(getContext()).getUmengString("GAME_TYPES", "11,13,9,21,8,4,16,14"));
		appKinds = DataManager.getInstance(getContext()).getKindsByStr(
				DataManager.getInstance(getContext()).getUmengString("APP_TYPES",
						"23,24,25,26,27,28,29,30,31,32,33,34"));
		// tab切换
		tabGroup = (FlatTabGroup) kindLayout.findViewById(R.id.flattab);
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
				// Both grids stay attached and only their visibility flips; INVISIBLE keeps each
				// grid's layout space. Position 0 shows games, 1 shows apps, and any other
				// position leaves both unchanged.
				switch (pos) {
				case 0:
					gameGridView.setVisibility(View.VISIBLE);
					appGridView.setVisibility(View.INVISIBLE);
					break;
				case 1:
					gameGridView.setVisibility(View.INVISIBLE);
					appGridView.setVisibility(View.VISIBLE);
					break;
				default:

					break;
				}
			}
		});

		// 初始化组件和视图
		gameAdapter = new TypeGridAdapter((Activity) getActivity(), gameKinds);
		// The adapter constructors above cast the context to Activity, which throws
		// ClassCastException if the view was built from a non-Activity context.
		gameGridView.setAdapter(gameAdapter);
		appAdapter = new TypeGridAdapter((Activity) getActivity(), appKinds);
		appGridView.setAdapter(appAdapter);
		return kindLayout;
	}
}

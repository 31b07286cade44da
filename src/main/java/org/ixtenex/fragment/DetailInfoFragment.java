/*
 * Builds the info tab of a detail screen with a row of ten rounded images. onCreateView inflates
 * the layout and then appends two batches of five RoundedImageViews to the review image container,
 * giving each view to DataManager.loadImage with a fixed icon URL. onResume and onPause report
 * page start and end to Umeng, and onResume also sets PageState.currentPage.
 */
package org.ixtenex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.activity.PageState;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.util.DataManager;

public class DetailInfoFragment extends BaseDetailFragment {
	private LinearLayout contentLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View infoLayout = inflater.inflate(R.layout.detail_info_layout,
				container, false);
		contentLayout = (LinearLayout) infoLayout
				.findViewById(R.id.review_image_contentlayout);

		// getDimension returns pixels as a float; the cast truncates it, and the result is used on
		// all four sides of every image.
		int margin = (int) getResources().getDimension(R.dimen.defaultmargin);
		for (int i = 0; i < 5; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			RoundedImageView riv = new RoundedImageView(getActivity());
			riv.setLayoutParams(lp);
			contentLayout.addView(riv);
			// The loop index is passed as the position, so both batches use positions 0 to 4 under
			// TabType.DETAIL; only the URL differs between them.
			DataManager
					.getInstance(getActivity())
					.loadImage(TabType.DETAIL, i,
							"http://img.example/v1/activity/iphone/defulticon3.png",
							riv);
		}
		// The second batch is appended after the first, so the container ends up with ten views:
		// five with the first icon, then five with the second.
		for (int i = 0; i < 5; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			RoundedImageView riv = new RoundedImageView(getActivity());
			riv.setLayoutParams(lp);
			contentLayout.addView(riv);
			DataManager
					.getInstance(getActivity())
					.loadImage(TabType.DETAIL, i,
							"http://img.example/v1/activity/iphone/defulticon2.png",
							riv);
		}

		return infoLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DetailInfoFragment");
		PageState.currentPage = "detail_info";
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailInfoFragment");
	}
}

/*
 * Pop-up action menu for a single app passed in the intent extra "app". onCreate binds the views,
 * fills in the name and icon, and hides rows that do not apply. Every button shares
 * buttonListener, which dispatches on the view id. Open, detail and gift hand the app to
 * DataManager.toWebView and close the menu, while share, copy and support leave it open.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OpenMenuActivity extends BaseActivity {
	/**
	 * Holds this so the anonymous listeners can pass an Activity to DataManager.
	 */
	private Activity activity;
	private LinearLayout blockLayout;
	private TextView nameTextView;
	private RoundedImageView iconView;
	private ImageButton openButton,detailButton,giftButton, supportButton;
	private ImageButton deleteButton;
	private ImageButton copyButton;
	private ImageButton shareButton;
	private ImageButton closeButton;
	private AppInfo appInfo = null;
	private LinearLayout deleteLayout, giftLayout, supportLayout, detailLayout;
	private int source = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu_pop_layout);
		DataManager.hideTitleAndNavigation(getWindow());
		activity = this;
		Intent intent = this.getIntent();
		// onCreate reads appInfo.title and other fields of appInfo directly below, so this extra
		// must be present.
		this.appInfo = (AppInfo) intent.getSerializableExtra("app");
		this.source = intent.getIntExtra("fromwhere", 0);
		blockLayout = (LinearLayout) this.findViewById(R.id.block_layout);
		// Any tap on the block layout closes the menu.
		blockLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenMenuActivity.this.finish();
			}
		});
		iconView = (RoundedImageView) findViewById(R.id.icon_imageView);
		deleteLayout = (LinearLayout) this.findViewById(R.id.delete_layout);
		giftLayout = (LinearLayout) this.findViewById(R.id.gift_layout);
		supportLayout = (LinearLayout) this.findViewById(R.id.support_layout);
		detailLayout = (LinearLayout) this.findViewById(R.id.detail_layout);
		nameTextView = (TextView) findViewById(R.id.name_textView);
		openButton = (ImageButton) findViewById(R.id.open_button);
		this.detailButton = (ImageButton) findViewById(R.id.detail_button);
		this.giftButton = (ImageButton) findViewById(R.id.gift_button);
		copyButton = (ImageButton) findViewById(R.id.copy_button);
		shareButton = (ImageButton) findViewById(R.id.toshare_button);
		closeButton = (ImageButton) findViewById(R.id.close_button);
		this.supportButton = (ImageButton) this.findViewById(R.id.support_button);
		deleteButton = (ImageButton) findViewById(R.id.delete_button);

		openButton.setOnClickListener(this.buttonListener);
		this.detailButton.setOnClickListener(this.buttonListener);
		this.giftButton.setOnClickListener(this.buttonListener);
		copyButton.setOnClickListener(this.buttonListener);
		shareButton.setOnClickListener(this.buttonListener);
		closeButton.setOnClickListener(this.buttonListener);
		this.supportButton.setOnClickListener(this.buttonListener);
		deleteButton.setOnClickListener(this.buttonListener);

		nameTextView.setText(appInfo.title);
		DataManager.getInstance(activity).loadImage(appInfo.imageKey, appInfo.id, appInfo.iconUrl, iconView);
		// The delete row is always hidden here, so the delete case in buttonListener runs only if
		// something else makes the row visible.
		this.deleteLayout.setVisibility(View.GONE);
		// Entries with isGame equal to 0 also lose the detail, gift and support rows.
		if(this.appInfo.isGame == 0) {
			this.detailLayout.setVisibility(View.GONE);
			this.giftLayout.setVisibility(View.GONE);
			this.supportLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Created at construction, before onCreate runs, so the field is already set when onCreate
	 * registers it on each button.
	 */
	protected View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.open_button:
				// Open forwards appInfo with whatever sortOrder it arrived with; detail and gift
				// overwrite sortOrder with 1 and 2 before making the same call.
				if (appInfo != null) {
					DataManager.toWebView(activity,appInfo);
					OpenMenuActivity.this.finish();
				}
				break;
				case R.id.detail_button:
					if (appInfo != null) {
						appInfo.sortOrder = 1;
						DataManager.toWebView(activity,appInfo);
						OpenMenuActivity.this.finish();
					}
					break;
			case R.id.gift_button:
				if (appInfo != null) {
					appInfo.sortOrder = 2;
					DataManager.toWebView(activity,appInfo);
					OpenMenuActivity.this.finish();
				}
			 	break;
			 	case R.id.support_button:
			 		// Starts ContactActivity without finishing, so the menu stays underneath it.
			 		Intent intent = new Intent(activity, ContactActivity.class);
			 		activity.startActivity(intent);
				break;
			case R.id.toshare_button:
				if (appInfo != null) {
					DataManager.getInstance(activity).toShareActivity(activity,appInfo);
				}
				break;
			case R.id.copy_button:
				if (appInfo != null) {
					// Copies the app url as plain text through the older text ClipboardManager,
					// then shows a confirmation toast.
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(appInfo.url);
					DataManager.showToast(activity, "复制成功~");
				}
				break;
			case R.id.delete_button:
				if (appInfo != null) {
					// Entries of kind OTHER are dropped with removeUrl and the title from the list
					// keyed "MY_LIKE_URLS"; every other kind goes through removeApp with
					// "MY_LIKE_APPS".
					if(appInfo.kind==Constants.AppKind.OTHER){
						DataManager.getInstance(activity).removeUrl(appInfo, appInfo.title, "MY_LIKE_URLS");
					}else{
						DataManager.getInstance(activity).removeApp(appInfo,"MY_LIKE_APPS");
					}					
					deleteLayout.setVisibility(View.GONE);
					OpenMenuActivity.this.finish();
				}
				break;
			case R.id.close_button:
				OpenMenuActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context with Calligraphy so the menu's text views use its configured fonts.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}

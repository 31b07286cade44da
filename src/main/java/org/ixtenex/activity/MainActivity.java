/*
 * Hosts the app's main screen: six page views stacked in one FrameLayout, a bottom tab panel whose
 * callback shows one page at a time, and a left slide-out menu with login, QR scan, agreement,
 * about, settings and permission items. onCreate builds the menu first, then the pages and the
 * panel, schedules an optional notice popup and registers a push receiver, which onDestroy removes
 * again. Each onResume refreshes the logged-in user and then opens any pending deep link held by
 * DataManager. onTabSelected turns bit flags into child indices that are fixed by the add order in
 * initFragments. The search page reference given through setCurrentPage changes how keyboard and
 * back presses are handled.
 */
package org.ixtenex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.light.studio.games.R;
import com.mining.app.zxing.MipcaActivityCapture;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.ums.OperationCallback;
import com.mob.ums.UMSSDK;
import com.mob.ums.User;
import com.mob.ums.gui.UMSGUI;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.ixtenex.fragment.ForumChatView;
import org.ixtenex.fragment.HomeFragmentView;
import org.ixtenex.fragment.KindTabView;
import org.ixtenex.fragment.LikeHistoryView;
import org.ixtenex.fragment.RankFragment;
import org.ixtenex.fragment.SearchTabView;
import org.ixtenex.ui.BottomControlPanel;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements BottomCallback so the bottom panel reports tab clicks through onTabSelected.
 */
public class MainActivity extends FragmentActivity implements BottomControlPanel.BottomCallback {
	public BottomControlPanel bottomPanel = null;
	ResideMenu resideMenu = null;
	private LinearLayout rootLayout;
	private Context context;
	private ResideMenuItem loginItem;
	private View searchTabView;
	private View kindTabView;
	private View likeHistoryView;
	private View homeFragmentView;
	com.readystatesoftware.systembartint.SystemBarTintManager statusBarTint;
	private View forumChatView;

	private View rankFragment;
	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_main);
		lastTag = "";

		context = this;
		selectedItemId = 0;
		pageState = 0;
		pendingIndex = 0;
		animationRepeat = 5;
		DataManager.hideTitleAndNavigation(getWindow());
		// Pads the root layout down by the status bar height, so content starts below the status
		// bar once the window hides its title and navigation.
		findViewById(R.id.root_layout).setPadding(0, DataManager.getInstance(this).getStatusBarHeight(), 0, 0);
		initResideMenu();
		initFragments();
		// 公告
		if(DataManager.getInstance(context).getUmengInt("NOTICE_TYPE",0) == 1 ||
				DataManager.getInstance(MainActivity.this).isNewDayByKey("Constant.NOTICE_ID")){
			// The notice is shown when the remote NOTICE_TYPE value is 1 or the notice key reports
			// a new day. The popup is posted one second after creation, and its id and URLs come
			// from remote settings with built-in defaults.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DataManager.showNoticePic(MainActivity.this,
							DataManager.getInstance(context).getUmengInt("NOTICE_ID", 11039),
							DataManager.getInstance(context).getUmengString("NOTICE_URL", ""),
							DataManager.getInstance(context).getUmengString("NOTICE_URL", ""));
				}
			}, 1000);
		}

		// Every delivered, received or opened push message sets the launcher badge to 1 rather
		// than adding to it. Tag and alias results are only logged.
		pushReceiver = new MobPushReceiver() {
			@Override
			public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
				// 自定义消息送达的回调
				Log.d("MobPush:CustomMessage", message.toString());
				ShortcutBadger.applyCount(context, 1);

			}

			@Override
			public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
				// 通知消息送达的回调
				Log.d("MobPush:NotifyMessage", message.toString());
				ShortcutBadger.applyCount(context, 1);

			}

			@Override
			public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
				// 通知消息被点击的回调
				Log.d("MobPush:NotifyOpened", message.toString());
				ShortcutBadger.applyCount(context, 1);


			}


			@Override
			public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
				// 标签操作成功或失败的回调
				Log.d("MobPush:TagsCallback", tags.toString());

			}
			@Override
			public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
				// 别名操作成功或失败的回调
				Log.d("MobPush:AliasCallback", alias);
			}

		};
		// Registered here and removed in onDestroy; the two calls must stay paired so the receiver
		// this instance adds is taken off when it is destroyed.
		MobPush.addPushReceiver(pushReceiver);
		// Starts the logo animation on the like tab image with a 3000 ms duration; speedHandler
		// can restart it with timing based on a measured speed.
		bottomPanel.getLikeImageText().getImage().startAnimation(DataManager.getInstance(context).getLogoAnimate(3000));
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataManager.onResume(this);
		animationRepeat = 5;
		// All three outcomes of the login lookup end in handleOpenUri, so a pending deep link is
		// handled whether or not user data was refreshed. Stored user info and the menu item are
		// updated only when a user with a non-empty nickname comes back.
		UMSSDK.getLoginUser(new OperationCallback() {
			@Override
			public void onSuccess(Object object) {
				User user = (User) object;
				onUserLoaded(user);
			}
			@Override
			public void onFailed(Throwable throwable) {
				super.onFailed(throwable);
				handleOpenUri();
			}
			@Override
			public void onCancel() {
				super.onCancel();
				handleOpenUri();
			}
			public void onUserLoaded(User user) {
				Log.d("getLoginUser", "onSuccess");

				if (user != null) {
					if (!AndroidUtils.strIsEmpty(user.nickname.get())) {
						DataManager.getInstance(context).setUserInfo(user);
						updateUserInfo();
					}
				}
				handleOpenUri();
			}
		});
	}

	/**
	 * Opens the app named by the id query parameter of the deep link held in DataManager. The link
	 * is cleared only once a matching app is found; with no match it stays and is tried again on
	 * the next onResume. Example: a link with query id=42 looks up app 42 and opens its web view.
	 */
	private void handleOpenUri() {
		Uri uri = DataManager.getInstance(this).openUri;
		if (uri != null) {
			String idStr = uri.getQueryParameter("id");
			Log.d(TAG, "uri:" + uri.toString() + "\nid:" + idStr);
			AppInfo appInfo = DataManager.getInstance(context).getAppsById(idStr);
			if (appInfo != null) {
				DataManager.getInstance(context).toWebView((Activity) context, appInfo);
				DataManager.getInstance(MainActivity.this).openUri = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataManager.onPause(this);
	}

	private SearchTabView currentPage = null;

	private FrameLayout fragmentContainer = null;
	private ArrayList<View> pageViews = null;
	private MobPushReceiver pushReceiver;

	/**
	 * Creates the six page views and adds them at fixed indices 0 to 5: search, forum, rank, like
	 * history, kind, home. onTabSelected reads pages back by these indices, so reordering the adds
	 * means changing its mapping too.
	 */
	private void initFragments() {
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);

		searchTabView = new SearchTabView(this);

		homeFragmentView = new HomeFragmentView(this);
		rankFragment = new RankFragment(this);
		likeHistoryView = new LikeHistoryView(this);
		kindTabView = new KindTabView(this);
		forumChatView = new ForumChatView(this);

		fragmentContainer.addView(searchTabView, 0);
		fragmentContainer.addView(forumChatView, 1);
		fragmentContainer.addView(rankFragment, 2);
		fragmentContainer.addView(likeHistoryView, 3);
		fragmentContainer.addView(kindTabView, 4);
		fragmentContainer.addView(homeFragmentView, 5);

		statusBarTint = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
		statusBarTint.setStatusBarTintEnabled(true);

		statusBarTint.setTintResource(R.color.my_color_orange1);

		// 初始化主界面底部Panel
		bottomPanel = (BottomControlPanel) findViewById(R.id.bottom_layout);
		if (bottomPanel != null) {
			bottomPanel.resetButtons();
			bottomPanel.setBottomCallback(this);
			bottomPanel.setBottomEnable(false);
		}
		// The panel starts disabled and is enabled again one second later, so taps in the first
		// second after creation are ignored.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				bottomPanel.setBottomEnable(true);
			}
		}, 1000);
		// Checks tab 1, the same flag onTabSelected maps to the home view at index 5.
		selectDefaultTab();

	}

	/**
	 * Builds the left menu from two parallel arrays, where titles[i] labels icon[i], so both must
	 * keep the same length and order. The switch keys on the icon resource id to choose each
	 * item's click action, so two items sharing an icon would share an action.
	 */
	private void initResideMenu() {
		resideMenu = new ResideMenu(this);
		resideMenu.attachToActivity(this);

		int[] titles = new int[] {R.string.side_menu_login, R.string.side_menu_qr, R.string.side_menu_contract,
				R.string.side_menu_about, R.string.side_menu_option, R.string.side_menu_permission};
		int[] icon = new int[] {R.drawable.guest_male, R.drawable.barcode_scanner, R.drawable.agreement,
				R.drawable.about,R.drawable.option, R.drawable.permission};
		for (int i = 0; i < titles.length; i++) {
			ResideMenuItem item = new ResideMenuItem(this, icon[i], getResources().getString(titles[i]));
			item.setBackgroundResource(R.drawable.open_item_button_bg_touming);
			switch (icon[i]) {
			case R.drawable.guest_male:
				// Kept so updateUserInfo can change this item's title and icon later; the call at
				// the end of this case makes the item show the current user from the start.
				this.loginItem = item;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						User user = DataManager.getInstance(context).getUserInfo();
						// With no stored user the login screen opens, using DataManager's login
						// callback; otherwise the profile page opens.
						if (user == null) {
							UMSGUI.showLogin(DataManager.getLoginCallBack(context, null));
						} else {
							UMSGUI.showProfilePage();
						}
					}
				});
				updateUserInfo();
				break;
			case R.drawable.about:
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, AboutActivity.class);
						context.startActivity(intent);
					}
				});
				break;
			case R.drawable.agreement:
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ContactActivity.class);
						context.startActivity(intent);
					}
				});
				break;
			case R.drawable.barcode_scanner:
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startQrScan();
					}
				});
				break;

				case R.drawable.notice:
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, NoticeTextActivity.class);
							context.startActivity(intent);
						}
					});
					break;
				case R.drawable.option:
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(DataManager.getAppDetailSettingIntent(MainActivity.this));
						}
					});
					break;
				case R.drawable.permission:
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DataManager.gotoMeizuPermission((Activity)context);

						}
					});
					break;
			default:
				break;
			}
			item.setClickable(true);
			item.setPadding(20, 0, 20, 0);
			resideMenu.addMenuItem(item, ResideMenu.DIRECTION_LEFT);
		}
		// Both swipe directions are disabled, so the menu opens only through toggleResideMenu.
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
	}

	/**
	 * Asks for the camera permission, then opens the scanner activity from either onFinish or
	 * onGuarantee; closing or denying only logs. FLAG_ACTIVITY_CLEAR_TOP makes an existing scanner
	 * instance in the task come to the front, with the activities above it closed.
	 */
	public void startQrScan() {

		List<PermissionItem> permissonItems = new ArrayList<>();
		permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "[相机权限]", R.drawable.permission_ic_camera));
		HiPermission.create(this)
				.b(me.weyye.hipermission.R.style.PermissionAnimFade)
				.permissions(permissonItems)
				.checkMutiPermission(new PermissionCallback() {
					@Override
					public void onClose() {
						Log.i(TAG, "onClose");
					}

					@Override
					public void onFinish() {
						Log.i(TAG, "onFinish");
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

					@Override
					public void onDeny(String permission, int position) {
						Log.i(TAG, "onDeny");
					}

					@Override
					public void onGuarantee(String permission, int position) {
						Log.i(TAG, "onGuarantee");
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

	}

	/**
	 * Sets the menu background the first time it is toggled, then opens the left menu when it is
	 * closed and closes it otherwise.
	 */
	public void toggleResideMenu() {
		if(resideMenu.getBackground() == null){
			resideMenu.setBackground(R.drawable.sidebg);
		}
		if (resideMenu != null && !resideMenu.isOpened()) {
			resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
		} else {
			resideMenu.closeMenu();
		}
	}

	/**
	 * Tab state: selectedItemId keeps the last flags passed to onTabSelected, and selectedIndex
	 * the page index they chose.
	 */
	private String lastTag = "";
	private int selectedItemId = 0;
	private int selectedIndex = 0;
	private int pageState = 0;

	// 底部导航栏
	@Override
	public void onTabSelected(int nItemId) {
		// Maps the panel's flags to a page index and a status bar color. Bits are tested from 1
		// upward and the first set bit wins: 1 gives home (5), 2 rank (2), 4 like history (3), 8
		// kind (4), 0x10 search (0), 0x20 forum (1). Example: flags 0x12 pick rank, because bit 2
		// is tested before 0x10. With no known bit set, selectedIndex keeps its last value and the
		// tint falls back to the divider color.
		selectedItemId = nItemId;
		int nColorId = R.color.divider_color;
		if ((nItemId & 1) != 0) {
			selectedIndex = 5;
			nColorId = R.color.my_color_orange1;

		} else if ((nItemId & 2) != 0) {
			selectedIndex = 2;
			nColorId = R.color.my_color_green1;

		} else if ((nItemId & 4) != 0) {
			selectedIndex = 3;
			nColorId = R.color.my_color_yello;

		} else if ((nItemId & 8) != 0) {
			selectedIndex = 4;
			nColorId = R.color.my_color_red;

		} else if ((nItemId & 0x10) != 0) {
			selectedIndex = 0;
			bottomPanel.setSearchChecked(true);
			nColorId = R.color.my_color_purple1;
		} else if ((nItemId & 0x20) != 0) {
			selectedIndex = 1;
			nColorId = R.color.my_color_bule1;
		}
		// Hides every page except the chosen one, calling setVisibility only when the state
		// differs. Showing search raises its keyboard, showing like history refreshes its data,
		// and showing the forum loads its data from a runnable posted 100 ms later, after this
		// method has returned.
		for (int i = 0; i < 6; i++) {
			View view = fragmentContainer.getChildAt(i);
			if (view != null) {
				if (i != selectedIndex) {
					if (view.getVisibility() != View.GONE) {
						view.setVisibility(View.GONE);
					}
				} else {
					if (view.getVisibility() != View.VISIBLE) {
						view.setVisibility(View.VISIBLE);
					}
					if (i == 0 && currentPage != null) {
						currentPage.showSearchKeyboard();
					}
					if (i == 3 && (view instanceof LikeHistoryView)) {
						((LikeHistoryView) view).refreshData();
					}
					if (i == 1){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								((ForumChatView) forumChatView).initData();
							}
						},100);

					}

				}
			}
		}

		statusBarTint.setTintResource(nColorId);

	}

	int animationRepeat = 6;
	int animationDuration = 4000;
	/**
	 * Retimes the logo animation from a speed passed in the message data. For what 1 the speed
	 * band picks a duration and a repeat value, and the count passed on is
	 * animationRepeat*1000/animationDuration+1. Example: speed 100 gives 2500 ms and 50, so
	 * 50*1000/2500+1 = 21; a speed of 0 or below gives 30*1000/5000+1 = 7. For what 2 the
	 * animation restarts with the current duration. Any exception is printed and sent to Bugly
	 * instead of being thrown.
	 */
	private final Handler speedHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			try {
				switch (msg.what) {
				case 1:
					float speed = msg.getData().getFloat("netspeed");
					if (speed <= 0) {
						animationDuration = 5000;
						animationRepeat = 30;
					} else if (speed > 0 && speed < 50) {
						animationDuration = 1500;
						animationRepeat = 60;
					} else if (speed >= 50 && speed < 200) {
						animationDuration = 2500;
						animationRepeat = 50;
					} else if (speed >= 200 && speed < 500) {
						animationDuration = 3500;
						animationRepeat = 40;
					} else if (speed >= 500 && speed < 2000) {
						animationDuration = 3500;
						animationRepeat = 40;
					} else {
						// Speeds of 2000 or more land here and also log an analytics event.
						MobclickAgent.onEvent(context, "NET_SPPEED_SLOW");
						animationDuration = 5000;
						animationRepeat = 30;
					}
					Log.d("testNetSpeed", animationRepeat + ":" + animationDuration + ":" + speed);
					bottomPanel.getLikeImageText().getImage()
							.startAnimation(DataManager.getInstance(context).getLogoAnimate(animationDuration, animationRepeat * 1000 / animationDuration + 1));
					break;
				case 2:
					bottomPanel.getLikeImageText().getImage().startAnimation(DataManager.getInstance(context).getLogoAnimate(animationDuration));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}

		}
	};
	int pendingIndex = 0;
	int[] tabColors = {R.color.my_color_purple1, R.color.my_color_orange1, R.color.my_color_green1, R.color.my_color_yello,
			R.color.my_color_red, R.color.my_color_bule1};

	/**
	 * Checks the default tab in the bottom navi panel.
	 */
	private void selectDefaultTab() {
		bottomPanel.setBtnChecked(1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 998) {
			} else if (requestCode == 997) {
			} else if (requestCode == 785) {
				// Request code 785 applies the last tab again, so its page is shown and refreshed
				// the same way as in onTabSelected; nothing happens while no tab has been chosen
				// yet.
				if (selectedItemId != 0) {
					onTabSelected(selectedItemId);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When the stored user has a non-empty avatar array, shows a welcome title with the nickname
	 * and loads the first avatar entry into the menu icon. Otherwise the item goes back to the
	 * login prompt and the default icon. Does nothing until initResideMenu has set loginItem.
	 */
	private void updateUserInfo() {
		if (loginItem != null) {
			User userInfo = DataManager.getInstance(context).getUserInfo();
			if (userInfo != null && userInfo.avatar != null && userInfo.avatar.get() != null && userInfo.avatar.get().length > 0) {

				loginItem.setTitle("欢迎, " + userInfo.nickname.get());
				DataManager.getInstance(context).loadImage(Constants.TabType.ICON, -1, userInfo.avatar.get()[0],
						loginItem.getIcon());
			} else {
				loginItem.setTitle("点击登录");
				loginItem.getIcon().setImageResource(R.drawable.guest_male);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Closes DataManager's database and removes the push receiver added in onCreate before the
		// superclass teardown.
		DataManager.getInstance(this).closeDatabase();
		MobPush.removePushReceiver(pushReceiver);
		super.onDestroy();
	}

	/**
	 * Receives the search page, so onTabSelected can raise its keyboard and onBackPressed can pass
	 * back presses to it.
	 */
	public void setCurrentPage(SearchTabView page) {
		currentPage = page;
	}

	private long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		// On the search tab, once a page has been set, back presses go to that page. Otherwise a
		// second press within 2000 ms of the first ends the process: a press at 10000 ms shows the
		// toast, one at 11500 ms exits, and one at 12500 ms would show the toast again.
		// lastBackPressTime starts at 0, so the first press always shows the toast.
		if ((selectedItemId & 0x10) != 0 && currentPage != null) {
			currentPage.handleBack();
		} else {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				DataManager.showToast(this, "再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {

		// Wraps the base context with Calligraphy so its font handling applies to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

}

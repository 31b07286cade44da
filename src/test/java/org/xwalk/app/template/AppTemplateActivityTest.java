/*
 * Exercises AppTemplateActivity, the web view that an app, game or page opens in when
 * DataManager.toWebView starts it. Helpers build AppInfo rows (entry), start the activity from the
 * intent that toWebView fires (open), and read back the last loaded URL, saved lists, the latest
 * dialog and popup items. Each opened activity is kept in OPENED and torn down after the test.
 * Tests cover page and orientation choice, history and favourites, confirmations before leaving or
 * unliking, the popup menu, link intents, geolocation prompts and the network delay indicator.
 */
package org.xwalk.app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.light.studio.games.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.ixtenex.AppTest;
import org.ixtenex.activity.ContactActivity;
import org.ixtenex.activity.MainActivity;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.ui.FloatView;
import org.ixtenex.util.DataManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@Config(shadows = ShadowWebIconDatabase.class)
public class AppTemplateActivityTest extends AppTest {
    /**
     * Static, like the helpers that fill it; closeAll empties it after destroying each activity in
     * it.
     */
    private static final List<ActivityController<AppTemplateActivity>> OPENED = new ArrayList<>();

    /** Destroys the web views a test opened, which ends their network checks. */
    @After
    public void closeWebViews() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<AppTemplateActivity> controller : OPENED) {
            // Takes each activity through pause, stop and destroy, the order in which an activity
            // leaves.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A catalogue entry as DataManager reads it from its row. */
    static AppInfo entry(int id, int isGame, int screen, int sortOrder) {
        String url = "http://127.0.0.1:9/app" + id;
        // Constructor order: the url yields the /desc and /gift pages, type is 1, the icon is
        // empty and rank equals the id. Kind is "game" or "app" by isGame, with 100 users, then
        // sortOrder and 2 for the last two numbers.
        return new AppInfo(id, "app" + id, "app" + id + " title", url, url + "/desc", url + "/gift", 1, "",
                isGame, screen, id, "summary", "cp" + id, isGame == 1 ? "game" : "app", "kind1", 100, sortOrder, 2, 2);
    }

    /** Opens the entry in the web view the way the app does (DataManager.toWebView with request code where). */
    static AppTemplateActivity open(AppInfo info, int where) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // toWebView only starts an intent on the host; that intent is taken from the host's shadow
        // and used to build and set up the activity.
        DataManager.toWebView(host, info, where);
        ActivityController<AppTemplateActivity> controller =
                Robolectric.buildActivity(AppTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static String lastLoaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.mainwebview)).getLastLoadedUrl();
    }

    static String saved(String key) {
        // Relies on the DataManager instance that the opened activity already created.
        return DataManager.getInstance(null).getLocalString(key, "");
    }

    static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tap(SweetAlertDialog dialog, int button) throws InterruptedException {
        dialog.findViewById(button).performClick();
        // The 300 ms of idle lets the click's handling and the dialog's dismissal finish before
        // the next check.
        idle(300);
    }

    static View popupItem(int id) {
        // The latest popup window the application showed, which is the menu opened just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void aGameOpensInTheWebViewAndIsPlayedFavouredSharedAndLeft() throws Exception {
        // A cookie set before opening has to survive the web view's setup.
        CookieManager.getInstance().setCookie("http://127.0.0.1:9/forum", "user=1");
        // A game (isGame 1) with screen 0 and sortOrder 0, opened with request code 785.
        AppTemplateActivity web = open(entry(7, 1, 0, 0), 785);

        assertEquals("http://127.0.0.1:9/app7", lastLoaded(web));
        assertEquals("user=1", CookieManager.getInstance().getCookie("http://127.0.0.1:9/forum"));
        // switching away and back keeps the game where it was
        OPENED.get(0).pause().resume();
        // Zero reloads after pause and resume.
        assertEquals(0, shadowOf((WebView) web.findViewById(R.id.mainwebview)).getReloadInvocations());
        // Screen 0 on a game asks for landscape; history starts with ",game;7;" and the top bar
        // stays hidden until asked for.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        assertEquals(",game;7;", saved("MY_HISTORY_APPS"));
        assertEquals(View.GONE, web.findViewById(R.id.head_layout).getVisibility());

        // a game shows its toolbars by a tap on the floating button
        FloatView button = null;
        // Looks for the FloatView among the views the window manager holds; the loop keeps the
        // last one it finds.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(web.getWindowManager())).getViews()) {
            button = view instanceof FloatView ? (FloatView) view : button;
        }
        // showing the button that is already in the window keeps it there once
        button.show();
        int buttons = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(web.getWindowManager())).getViews()) {
            buttons += view == button ? 1 : 0;
        }
        assertEquals(1, buttons);
        // A down and an up at the same point, 10 ms apart, count as a tap rather than a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, web.findViewById(R.id.head_layout).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.bottom_layout).getVisibility());

        CheckBox like = (CheckBox) web.findViewById(R.id.like_checkbox);
        assertFalse(like.isChecked());
        like.performClick();
        assertTrue(like.isChecked());
        // Liking saves an entry in the same ",game;7;" form that history uses.
        assertEquals(",game;7;", saved("MY_LIKE_APPS"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        web.findViewById(R.id.share_imageView).performClick();
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("app7", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("app7 title\nhttp://127.0.0.1:9/app7", share.getStringExtra(Intent.EXTRA_TEXT));

        // leaving a game asks first
        web.onBackPressed();
        // Back on a game shows the exit dialog, and confirming it finishes the activity.
        assertEquals("退出游戏", dialog().getTitleText());
        tap(dialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(web.isFinishing());
    }

    @Test
    public void sortOrderPicksThePageAndScreenTheOrientation() throws Exception {
        assertEquals("http://127.0.0.1:9/app1/desc", lastLoaded(open(entry(1, 1, 1, 1), 785)));
        assertEquals("http://127.0.0.1:9/app2/gift", lastLoaded(open(entry(2, 1, 1, 2), 785)));
        AppInfo bare = entry(3, 1, 1, 0);
        bare.url = "127.0.0.1:9/bare";
        assertEquals("http://127.0.0.1:9/bare", lastLoaded(open(bare, 785)));

        // For a game, screen 1 gives portrait and screen 2 gives sensor; screen 0 gave landscape
        // in the test above.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(entry(4, 1, 1, 0), 785).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, open(entry(5, 1, 2, 0), 785).getRequestedOrientation());
        // a web app is always upright, whatever its screen
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(entry(6, 0, 0, 0), 785).getRequestedOrientation());
    }

    @Test
    public void aLinkOpensItsCatalogueIdOrWebAddressAndNothingToOpenCloses() throws Exception {
        Intent none = new Intent(app, AppTemplateActivity.class);
        // An intent with no data finishes at create, and so does a link whose query 99 leads to
        // nothing the activity can open.
        assertTrue(Robolectric.buildActivity(AppTemplateActivity.class, none).create().get().isFinishing());
        Intent unknown = new Intent(app, AppTemplateActivity.class).setData(Uri.parse("lightgames://game:80/open?99"));
        assertTrue(Robolectric.buildActivity(AppTemplateActivity.class, unknown).create().get().isFinishing());

        Intent page = new Intent(app, AppTemplateActivity.class).setData(Uri.parse("lightgames://game:80/open?www.game.test/"));
        ActivityController<AppTemplateActivity> controller = Robolectric.buildActivity(AppTemplateActivity.class, page).setup();
        assertEquals("http://www.game.test/", lastLoaded(controller.get()));
        // Added to OPENED so teardown destroys it like the activities started by open.
        OPENED.add(controller);
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        WebView page = (WebView) open(entry(8, 0, 1, 0), 785).findViewById(R.id.mainwebview);
        final List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(allow);
            }
        };
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://map.test", callback);
        // The page's callback is not answered until the user picks, and the dialog names the
        // origin that asks.
        assertTrue(answers.isEmpty());
        assertEquals("是否允许[http://map.test]获取您的位置?", dialog().getContentText());
        tap(dialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://map.test", callback);
        tap(dialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        // There is one answer per prompt, in order: cancel gave false and confirm gave true.
        assertEquals("[false, true]", answers.toString());
    }

    @Test
    public void historyKeepsTheLastOpenedFirst() throws Exception {
        open(entry(1, 1, 1, 0), 785);
        open(entry(2, 0, 1, 0), 785);
        open(entry(1, 1, 1, 0), 785);
        // Reopening app 1 moves it to the front rather than adding a second entry.
        assertEquals(",game;1;,app;2;", saved("MY_HISTORY_APPS"));
    }

    @Test
    public void aBareUrlIsKeptWithItsPageTitleOnceLoadedAndCanBeFavouredAndRemoved() throws Exception {
        AppInfo url = new AppInfo();
        url.url = "http://127.0.0.1:9/page";
        AppTemplateActivity web = open(url, 785);
        CheckBox like = (CheckBox) web.findViewById(R.id.like_checkbox);
        // A bare URL has no catalogue entry, so it can be neither liked nor kept in history until
        // its page has loaded and given a title.
        assertFalse(like.isEnabled());
        assertEquals("", saved("MY_HISTORY_APPS"));

        WebView page = (WebView) web.findViewById(R.id.mainwebview);
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:9/page");
        // The entry is ",other;" followed by the title in Base64, ";" and the address in Base64.
        String entry = ",other;" + Base64.encodeToString(page.getTitle().getBytes(), Base64.DEFAULT) + ";"
                + Base64.encodeToString("http://127.0.0.1:9/page".getBytes(), Base64.DEFAULT);
        assertEquals(entry, saved("MY_HISTORY_APPS"));
        assertTrue(like.isEnabled());

        like.performClick();
        assertEquals(entry, saved("MY_LIKE_URLS"));
        // The second click asks before removing; confirming empties the list, unchecks the box and
        // closes the dialog.
        like.performClick();
        tap(dialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("", saved("MY_LIKE_URLS"));
        assertFalse(like.isChecked());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void removingAFavouriteAsksFirstAndCancelKeepsIt() throws Exception {
        // Saves app 7 as a favourite first, so the check box opens already checked.
        DataManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).saveApp(entry(7, 1, 0, 0), "MY_LIKE_APPS");
        AppTemplateActivity web = open(entry(7, 1, 0, 0), 785);
        CheckBox like = (CheckBox) web.findViewById(R.id.like_checkbox);
        assertTrue(like.isChecked());

        like.performClick();
        // Unliking asks first, with the app's name in the message. Cancel keeps the favourite, and
        // confirm removes it.
        assertEquals("取消收藏", dialog().getTitleText());
        assertEquals("确定取消收藏[app7]?", dialog().getContentText());
        tap(dialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(like.isChecked());
        assertEquals(",game;7;", saved("MY_LIKE_APPS"));

        like.performClick();
        tap(dialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        assertFalse(like.isChecked());
        assertEquals("", saved("MY_LIKE_APPS"));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void popupMenuOpensDetailGiftSupportAndClosesAskingFirstForAGame() throws Exception {
        AppTemplateActivity game = open(entry(7, 1, 0, 0), 785);
        // The menu button opens a popup whose items load the desc and gift pages in this web view
        // and start ContactActivity for support.
        game.findViewById(R.id.menu_imageView).performClick();
        popupItem(R.id.desc_layout).performClick();
        assertEquals("http://127.0.0.1:9/app7/desc", lastLoaded(game));
        popupItem(R.id.gift_layout).performClick();
        assertEquals("http://127.0.0.1:9/app7/gift", lastLoaded(game));
        popupItem(R.id.support_layout).performClick();
        assertEquals(ContactActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Close on a game asks first, as back does, and cancel leaves the game running.
        popupItem(R.id.close_layout).performClick();
        assertEquals("退出游戏", dialog().getTitleText());
        tap(dialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        assertFalse(game.isFinishing());

        // a web app has no detail or gift page and closes without asking
        AppTemplateActivity webApp = open(entry(8, 0, 1, 0), 785);
        webApp.findViewById(R.id.menu_imageView).performClick();
        // A web app hides the detail and gift items, and its close item finishes the activity
        // straight away.
        assertEquals(View.GONE, popupItem(R.id.desc_layout).getVisibility());
        assertEquals(View.GONE, popupItem(R.id.gift_layout).getVisibility());
        popupItem(R.id.close_layout).performClick();
        assertTrue(webApp.isFinishing());
    }

    @Test
    public void aWebAppSwipesItsToolbarsInGoesBackAndLeavingWhatTheSplashOpenedReturnsToTheMainScreen() throws Exception {
        // Request code 784 rather than 785 is the case where leaving starts MainActivity, as
        // checked at the end.
        AppTemplateActivity webApp = open(entry(8, 0, 1, 0), 784);
        webApp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Dragging down by 300 px shows both toolbars.
        webApp.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        assertEquals(View.VISIBLE, webApp.findViewById(R.id.head_layout).getVisibility());
        assertEquals(View.VISIBLE, webApp.findViewById(R.id.bottom_layout).getVisibility());
        WebView page = (WebView) webApp.findViewById(R.id.mainwebview);
        // Back goes back in the page's history while it can; only when it cannot does the activity
        // finish.
        shadowOf(page).setCanGoBack(true);
        webApp.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(webApp.isFinishing());
        shadowOf(page).setCanGoBack(false);
        webApp.onBackPressed();
        assertTrue(webApp.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(webApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkIndicatorTakesTheColourOfTheMeasuredDelayAndOfflineIsToldOnOpening() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the page shows the no_network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppTemplateActivity web = open(entry(7, 1, 0, 0), 785);
        assertEquals(web.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        View indicator = web.findViewById(R.id.net_framelayout);
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        // A negative delay leaves the indicator hidden. Then 300 ms shows it in ju, 30 ms in lv
        // and 5000 ms in hong.
        measured(web, -1f);
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        measured(web, 300f);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(web.getResources().getColor(R.color.ju), ((ColorDrawable) indicator.getBackground()).getColor());
        measured(web, 30f);
        assertEquals(web.getResources().getColor(R.color.lv), ((ColorDrawable) indicator.getBackground()).getColor());
        measured(web, 5000f);
        assertEquals(web.getResources().getColor(R.color.hong), ((ColorDrawable) indicator.getBackground()).getColor());
    }

    /** Hands the web view a measured ping delay, as DataManager.testNetSpeed reports it. */
    private static void measured(AppTemplateActivity web, float millis) throws Exception {
        // Reaches the activity's private handler by reflection and sends it message 1 with the
        // delay under "netspeed". The 50 ms of idle afterwards lets the handler run before the
        // colour is checked.
        Field field = AppTemplateActivity.class.getDeclaredField("myRefreshUiHandler");
        field.setAccessible(true);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putFloat("netspeed", millis);
        msg.setData(data);
        msg.what = 1;
        ((Handler) field.get(web)).sendMessage(msg);
        idle(50);
    }
}

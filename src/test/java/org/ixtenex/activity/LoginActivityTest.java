/*
 * Tests LoginActivity's third-party sign-in. login() stores app 7, reads its AppInfo through
 * DataManager from a host activity and opens the screen with it as the "app" extra. listener reads
 * the private authListener field, so the tests call the SDK callbacks directly instead of going
 * through the SDK. Success stores the platform and the user info and opens the app; a null result
 * or an error stores nothing and keeps the screen open.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.light.studio.games.R;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.util.DataManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity login() throws Exception {
        SQLiteDatabase db = catalogue();
        addApp(db, 7, "seven", 1, 1, "http://127.0.0.1:9/seven");
        // Closed before DataManager opens the same database file.
        db.close();
        Activity host = catalogueHost();
        Intent intent = new Intent(host, LoginActivity.class);
        // The AppInfo travels as the "app" extra, and the started activity later carries it on
        // under the same key.
        intent.putExtra("app", DataManager.getInstance(host).getAppsById("7"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** What the platform SDK calls back on the listener the screen gave it. */
    private static PlatformActionListener listener(LoginActivity login) throws Exception {
        // getDeclaredField only sees fields declared on LoginActivity itself, so the field must
        // stay there under this name.
        Field field = LoginActivity.class.getDeclaredField("authListener");
        field.setAccessible(true);
        return (PlatformActionListener) field.get(login);
    }

    @Test
    public void signInNeedsTheClientThenStoresTheUserAndOpensTheApp() throws Exception {
        LoginActivity login = login();
        // No Weibo client package exists in the environment, so the tap ends in the toast naming
        // the missing client.
        login.findViewById(R.id.sina_button).performClick();
        assertEquals("未安装[新浪微博]客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With a package of that name installed, the QQ tap gives a different toast and leaves the
        // screen open.
        shadowOf(login.getPackageManager()).installPackage(qq);
        login.findViewById(R.id.qq_button).performClick();
        idle(50);
        assertEquals("登陆取消QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // An empty user map is passed as a successful user-info result.
        listener(login).onComplete(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_USER_INFO,
                new HashMap<String, Object>());
        DataManager manager = DataManager.getInstance(login);
        // QQ is stored as platform 1, and the user map is stored as JSON, "{}" for the empty map.
        assertEquals(1, manager.getLocalInt("platform", -1));
        assertEquals("{}", manager.getLocalString("userinfo", ""));
        // Success starts the app's activity with the same AppInfo and finishes the login screen.
        assertEquals(7, ((AppInfo) shadowOf(login).getNextStartedActivity().getSerializableExtra("app")).id);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInWithoutUserDataOrWithAnErrorStoresNothingAndStaysOpen() throws Exception {
        LoginActivity login = login();
        // A null map gives a failure toast and stores nothing.
        listener(login).onComplete(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_USER_INFO, null);
        assertEquals("获取用户信息失败QQ", ShadowToast.getTextOfLatestToast());
        listener(login).onError(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_USER_INFO, new Exception("refused"));
        assertEquals("登陆失败QQ", ShadowToast.getTextOfLatestToast());

        // Neither callback wrote the user info, so the default "" comes back.
        assertEquals("", DataManager.getInstance(login).getLocalString("userinfo", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // Tapping block_layout is one way to close the screen without signing in.
        login.findViewById(R.id.block_layout).performClick();
        assertTrue(login.isFinishing());
    }
}

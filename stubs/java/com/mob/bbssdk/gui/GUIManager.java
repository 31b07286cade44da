// Stand-in for the forum SDK's GUI manager: keeps the forum login state that the app announces.
package com.mob.bbssdk.gui;

import android.content.Context;
import android.widget.Toast;

public class GUIManager {
    private static final GUIManager INSTANCE = new GUIManager();
    private static volatile boolean loggedIn;

    public interface LoginListener {
        void OnLoggedIn();

        void OnCancel();
    }

    public interface AvatarUpdatedListener {
    }

    public static GUIManager getInstance() {
        return INSTANCE;
    }

    public static boolean isLogin() {
        return loggedIn;
    }

    public static void sendLoginBroadcast() {
        loggedIn = true;
    }

    public static void sendLogoutBroadcast() {
        loggedIn = false;
    }

    public void clearAccount() {
        loggedIn = false;
    }

    /** No forum view shows an avatar here, so there is nothing to update. */
    public void forceUpdateCurrentUserAvatar(AvatarUpdatedListener listener) {
    }

    public static void writePost(Context context, LoginListener listener) {
        Toast.makeText(context, BBSViewBuilder.NOT_AVAILABLE, Toast.LENGTH_LONG).show();
    }
}

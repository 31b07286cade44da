// Stand-in for the forum SDK's user API: accounts are kept in memory, no forum server is reached.
package com.mob.bbssdk.api;

import android.os.Handler;
import android.os.Looper;

import com.mob.bbssdk.API;
import com.mob.bbssdk.APICallback;
import com.mob.bbssdk.model.User;

import java.util.HashMap;
import java.util.Map;

/** Answers on the main thread. Parameters named unused* play no part here. */
public class UserAPI implements API {
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
    public static final int ACTION_LOGOUT = 3;
    public static final int ACTION_UPDATE_USER_INFO = 4;

    public static final int ERROR_UNKNOWN_USER = 601;
    public static final int ERROR_WRONG_PASSWORD = 602;
    public static final int ERROR_NOT_LOGGED_IN = 603;
    public static final int ERROR_USER_EXISTS = 606;

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private User current;

    public synchronized void register(String username, String password, String email, boolean unusedFlag,
            APICallback<User> callback) {
        if (users.containsKey(username)) {
            error(callback, ACTION_REGISTER, ERROR_USER_EXISTS, "account already registered: " + username);
            return;
        }
        User user = new User();
        user.userName = username;
        user.email = email;
        users.put(username, user);
        passwords.put(username, password);
        success(callback, ACTION_REGISTER, user);
    }

    public synchronized void login(String username, String password, int unusedId, String unusedText,
            boolean unusedFlag, APICallback<User> callback) {
        User user = users.get(username);
        if (user == null) {
            error(callback, ACTION_LOGIN, ERROR_UNKNOWN_USER, "unknown account: " + username);
        } else if (!passwords.get(username).equals(password)) {
            error(callback, ACTION_LOGIN, ERROR_WRONG_PASSWORD, "wrong password for " + username);
        } else {
            current = user;
            success(callback, ACTION_LOGIN, user);
        }
    }

    public synchronized void logout(boolean unusedFlag, APICallback<Boolean> callback) {
        current = null;
        success(callback, ACTION_LOGOUT, Boolean.TRUE);
    }

    /** Sets the logged-in user's avatar to avatarPath; the other profile values are not kept. */
    public synchronized void updateUserInfo(int unusedId, String avatarPath, String unusedText1,
            String unusedText2, String unusedText3, boolean unusedFlag, APICallback<User> callback) {
        if (current == null) {
            error(callback, ACTION_UPDATE_USER_INFO, ERROR_NOT_LOGGED_IN, "no user logged in");
            return;
        }
        current.avatar = avatarPath;
        success(callback, ACTION_UPDATE_USER_INFO, current);
    }

    private <T> void success(final APICallback<T> callback, final int action, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(UserAPI.this, action, result);
            }
        });
    }

    private void error(final APICallback<?> callback, final int action, final int code, String message) {
        final Throwable details = new Throwable(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(UserAPI.this, action, code, details);
            }
        });
    }
}

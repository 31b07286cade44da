// Stand-in for the forum SDK's user record, as the in-memory UserAPI keeps it.
package com.mob.bbssdk.model;

public class User {
    public String userName;
    public String email;
    /** Path of the avatar image file, or null. */
    public String avatar;
    /** 0: the account answered normally. */
    public int errorCode;

    @Override
    public String toString() {
        return "User{userName=" + userName + ", email=" + email + ", avatar=" + avatar
                + ", errorCode=" + errorCode + "}";
    }
}

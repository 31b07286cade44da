// Stand-in for the sign-in SDK's user: id, nickname and avatar URLs, each read through get().
package com.mob.ums;

import java.util.Arrays;

public class User {
    public final Value<String> id;
    public final Value<String> nickname;
    public final Value<String[]> avatar;

    public User(String id, String nickname, String... avatar) {
        this.id = new Value<String>(id);
        this.nickname = new Value<String>(nickname);
        // A user without avatar URLs has an empty avatar list.
        this.avatar = new Value<String[]>(avatar);
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", nickname=" + nickname + ", avatar=" + Arrays.toString(avatar.get()) + "}";
    }

    public static class Value<T> {
        private final T value;

        Value(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}

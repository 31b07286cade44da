// Stand-in for the notice bar library's configuration and its builder (named as the code names them).
package com.a.a.a.a;

import android.graphics.Color;

public class b {
    final long animationMillis;
    final long showMillis;
    final int textColor;
    final int backgroundColor;
    final int iconColor;
    final int paddingDp;
    final int heightDp;
    final int maxLines;
    final int radiusDp;

    private b(a builder) {
        animationMillis = builder.animationMillis;
        showMillis = builder.showMillis;
        textColor = builder.textColor;
        backgroundColor = builder.backgroundColor;
        iconColor = builder.iconColor;
        paddingDp = builder.paddingDp;
        heightDp = builder.heightDp;
        maxLines = builder.maxLines;
        radiusDp = builder.radiusDp;
    }

    /** Builds a configuration; each setter returns the builder. */
    public static class a {
        private long animationMillis = 500;
        private long showMillis = 3000;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;
        private int iconColor = Color.WHITE;
        private int paddingDp = 8;
        private int heightDp = 48;
        private int maxLines = 1;
        private int radiusDp;

        /** How long the bar takes to slide in or out. */
        public a a(long millis) {
            animationMillis = millis;
            return this;
        }

        /** How long the bar stays before it leaves. */
        public a b(long millis) {
            showMillis = millis;
            return this;
        }

        /** Background colour, as #AARRGGBB. */
        public a a(String color) {
            backgroundColor = Color.parseColor(color);
            return this;
        }

        /** Text colour, as #AARRGGBB. */
        public a b(String color) {
            textColor = Color.parseColor(color);
            return this;
        }

        /** Colour the icon is drawn in, as #AARRGGBB. */
        public a c(String color) {
            iconColor = Color.parseColor(color);
            return this;
        }

        /** Padding around the icon and text, in dp. */
        public a a(int dp) {
            paddingDp = dp;
            return this;
        }

        /** Height of the bar, in dp. */
        public a b(int dp) {
            heightDp = dp;
            return this;
        }

        /** Corner radius of the bar, in dp. */
        public a c(int dp) {
            radiusDp = dp;
            return this;
        }

        /** Most lines of text shown. */
        public a d(int lines) {
            maxLines = lines;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}

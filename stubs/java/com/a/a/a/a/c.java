// Stand-in for the notice bar library's effect enum (named as the code names it): how the bar comes and goes.
package com.a.a.a.a;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public enum c {
    /** Slides down into place and back up out of it. */
    thumbSlider;

    Animation in(long duration) {
        return slide(-1f, 0f, duration);
    }

    Animation out(long duration) {
        return slide(0f, -1f, duration);
    }

    private static Animation slide(float fromY, float toY, long duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}

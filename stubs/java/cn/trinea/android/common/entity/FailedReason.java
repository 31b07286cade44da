// Stand-in for trinea android-common's FailedReason: why an image could not be got.
package cn.trinea.android.common.entity;

public class FailedReason {
    public final Throwable cause;

    public FailedReason(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "FailedReason: " + cause;
    }
}

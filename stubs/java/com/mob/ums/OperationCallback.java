// Stand-in for the sign-in SDK's callback: the outcome of one sign-in operation.
package com.mob.ums;

public class OperationCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFailed(Throwable t) {
    }

    public void onCancel() {
    }
}

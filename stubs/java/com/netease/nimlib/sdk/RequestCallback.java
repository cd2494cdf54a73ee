// Stand-in for NetEase IM's com.netease.nimlib.sdk.RequestCallback (not served).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}

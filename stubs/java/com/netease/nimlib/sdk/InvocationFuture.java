// Stand-in for NetEase IM's com.netease.nimlib.sdk.InvocationFuture (not served): where a request's result is reported.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

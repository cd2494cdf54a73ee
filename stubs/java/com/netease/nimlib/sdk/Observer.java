// Stand-in for NetEase IM's com.netease.nimlib.sdk.Observer (not served).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}

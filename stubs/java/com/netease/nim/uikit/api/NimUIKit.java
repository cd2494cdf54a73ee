// Stand-in for NetEase IM's UI kit entry com.netease.nim.uikit.api.NimUIKit (not served): sign-in only.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NIMClient.login(loginInfo, callback);
    }
}

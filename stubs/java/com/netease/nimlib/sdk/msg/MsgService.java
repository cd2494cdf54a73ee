// Stand-in for NetEase IM's com.netease.nimlib.sdk.msg.MsgService (not served): sending a message (NIMClient does it).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);
}

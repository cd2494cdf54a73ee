// Stand-in for NetEase IM's com.netease.nimlib.sdk.msg.model.IMMessage (not served): a text message of a one-to-one
// session, whose id is the other account (the receiver of a sent message, the sender of a received one).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class IMMessage implements Serializable {
    private final String sessionId, content;

    public IMMessage(String sessionId, String content) {
        this.sessionId = sessionId;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContent() {
        return content;
    }
}

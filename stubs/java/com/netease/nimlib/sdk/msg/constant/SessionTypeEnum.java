// Stand-in for NetEase IM's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum (not served): one-to-one sessions only.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum { P2P }

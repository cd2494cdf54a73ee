// Stand-in for NetEase IM's com.netease.nimlib.sdk.StatusCode (not served): the online states of the client.
package com.netease.nimlib.sdk;

public enum StatusCode { UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, PWD_ERROR }

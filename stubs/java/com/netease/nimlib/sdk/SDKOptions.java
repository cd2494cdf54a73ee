// Stand-in for NetEase IM's com.netease.nimlib.sdk.SDKOptions (not served): type only (the app passes null).
package com.netease.nimlib.sdk;

public class SDKOptions {
}

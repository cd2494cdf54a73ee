package com.bit.communityOwner.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享页面
 */
public class WXEntryActivity extends WXCallbackActivity {

}

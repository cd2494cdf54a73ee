// Stand-in for the Umeng share SDK (com.umeng.socialize): the activity WeChat returns a share result to. No WeChat
// app answers here, so it only closes again.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

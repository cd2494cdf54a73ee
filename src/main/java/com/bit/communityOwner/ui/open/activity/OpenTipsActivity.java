/*
 * Shows a static help screen: it inflates the tips layout, applies the shared status bar styling
 * and sets a title bar reading "更多帮助" with no extra actions.
 */
package com.bit.communityOwner.ui.open.activity;

import android.os.Bundle;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

public class OpenTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_tips);
        setStatusBar();
        setCusTitleBar("更多帮助",0,"",0,null);
    }
}

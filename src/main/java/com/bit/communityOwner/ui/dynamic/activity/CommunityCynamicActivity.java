/*
 * Hosts a single DynamicFragment in fl_content, with a plain title bar.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.os.Bundle;

import com.bit.communityOwner.ui.dynamic.fragment.DynamicFragment;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

/**
 * 社区动态页面：从功能菜单进入，页面内容就是小区广播（DynamicFragment）
 */
public class CommunityCynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_cynamic);
        setCusTitleBar("社区动态", 0, "", 0, null);
        // After a recreation the fragment manager restores the fragment it already had, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new DynamicFragment()).commit();
        }
    }
}

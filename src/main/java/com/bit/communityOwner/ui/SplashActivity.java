/*
 * Picks the first real screen from the stored login and community, forwards any EXTRA_BUNDLE to
 * it, and then finishes.
 */
package com.bit.communityOwner.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.fuxingwuye.R;

/**
 * 启动页：未登录去登录，已登录未选小区去选小区，否则进主页；推送消息（EXTRA_BUNDLE）带给下一页
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_splash);
        // The login check comes first, so a missing login goes to LoginActivity even when a
        // community is stored.
        Class<?> next = BaseApplication.getUserLoginInfo() == null ? LoginActivity.class
                : BaseApplication.getSelectCommunityInfo() == null ? SelectCommunityActivity.class : MainActivity.class;
        Intent intent = new Intent(this, next);
        Bundle bundle = getIntent().getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            intent.putExtra("EXTRA_BUNDLE", bundle);
        }
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so pressing back on the next
        // screen never returns here.
        finish();
    }
}

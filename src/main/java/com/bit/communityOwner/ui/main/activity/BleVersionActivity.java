/*
 * Shows the versionCode and chengxiAndCheckCode strings, both passed as intent extras, in two text
 * views under a titled bar.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

public class BleVersionActivity extends BaseActivity {
    private String chengxiAndCheckCode;
    private String versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_ble_version);
        setCusTitleBar("查看版本号", 0, "", 0, null);
        // getStringExtra returns null for an absent extra. Both values are shown exactly as
        // received.
        chengxiAndCheckCode = getIntent().getStringExtra("chengxiAndCheckCode");
        versionCode = getIntent().getStringExtra("versionCode");
        TextView tv_version = findViewById(R.id.tv_version);
        TextView tv_check = findViewById(R.id.tv_check);
        tv_version.setText(versionCode);
        tv_check.setText(chengxiAndCheckCode);
    }
}

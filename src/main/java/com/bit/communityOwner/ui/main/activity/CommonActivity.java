/*
 * Displays a static page from activity_common whose title bar text is taken from the intent's
 * "title" extra; it loads no data and handles no clicks of its own.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

/**
 * 通用页（智能车闸、智能家居、社区服务）：标题取自 extra "title"，功能暂未开放
 */
public class CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        setCusTitleBar(getIntent().getStringExtra("title"), 0, "", 0, null);
    }
}

/*
 * Starts Bugly crash reporting with the app id from string resources, turning off automatic
 * upgrade checks before Bugly.init runs.
 */
package com.bit.communityOwner.util;

import android.content.Context;

import com.bit.fuxingwuye.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

/**
 * 腾讯 Bugly：崩溃上报与升级检查
 */
public class BygglyUtil {

    public static void init(Context context) {
        // 升级只在"关于"页手动检查
        Beta.autoCheckUpgrade = false;
        Bugly.init(context.getApplicationContext(), context.getString(R.string.bugly_app_id), false);
    }
}

package com.bit.communityOwner.util;

import android.content.Context;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.fuxingwuye.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯 Bugly：崩溃上报与升级检查。上报发往当前环境的服务器（BaseApplication.getBaseUrl()）
 */
public class BygglyUtil {

    private static boolean inited;

    public static void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        Context app = context.getApplicationContext();
        try {
            // 升级只在"关于"页手动检查
            Beta.autoCheckUpgrade = false;
            CrashReport.setServerUrl(BaseApplication.getBaseUrl() + "/bugly/rqd/async");
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
            strategy.setAppVersion(CommonUtils.getVersionName(app));
            strategy.setEnableNativeCrashMonitor(false);
            Bugly.init(app, app.getString(R.string.bugly_app_id), false, strategy);
        } catch (LinkageError e) {
            // Bugly 的字节码只能在 Android 上加载（桌面 JVM 校验不通过），此时不做上报
        }
    }
}

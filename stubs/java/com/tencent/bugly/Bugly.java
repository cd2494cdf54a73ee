package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly (crash reports and upgrades). The served SDK's obfuscated classes fail verification on
 * the desktop JVM that runs the app here, so this keeps the initialised context for {@link com.tencent.bugly.beta.Beta}.
 */
public class Bugly {
    public static Context applicationContext;
    public static String appId;

    public static void init(Context context, String appId, boolean debug) {
        applicationContext = context.getApplicationContext();
        Bugly.appId = appId;
    }
}

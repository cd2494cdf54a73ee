package com.tencent.bugly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Tencent Bugly (crash reports and upgrades). The served SDK's obfuscated classes fail verification on
 * the desktop JVM that runs the app here, so this keeps the initialised context, and the activity in front, on which
 * {@link com.tencent.bugly.beta.Beta} shows its upgrade dialog.
 */
public class Bugly {
    public static Context applicationContext;
    public static String appId;
    public static Activity resumed;

    public static void init(Context context, String appId, boolean debug) {
        Context app = context.getApplicationContext();
        if (app != applicationContext && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                }

                public void onActivityStarted(Activity a) {
                }

                public void onActivityResumed(Activity a) {
                    resumed = a;
                }

                public void onActivityPaused(Activity a) {
                    if (resumed == a) {
                        resumed = null;
                    }
                }

                public void onActivityStopped(Activity a) {
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                public void onActivityDestroyed(Activity a) {
                }
            });
        }
        applicationContext = app;
        Bugly.appId = appId;
    }
}

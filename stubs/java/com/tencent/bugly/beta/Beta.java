package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

/** Stand-in for Bugly's upgrade check: there is no upgrade server here, so a check finds no newer version. */
public class Beta {
    public static boolean autoCheckUpgrade = true;

    public static void checkUpgrade() {
        if (Bugly.applicationContext != null) {
            Toast.makeText(Bugly.applicationContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}

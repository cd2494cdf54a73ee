package com.tencent.bugly.beta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.bugly.Bugly;

/**
 * Stand-in for Bugly's upgrade check. The upgrade service here publishes the version that the system property
 * {@code bugly.upgrade.version} names (none when it is unset); a check compares it with the app's own versionName and
 * offers the newer one in a dialog, or says that this is the latest version.
 */
public class Beta {
    public static boolean autoCheckUpgrade = true;

    public static void checkUpgrade() {
        Context c = Bugly.applicationContext;
        if (c == null) {
            return;
        }
        String published = System.getProperty("bugly.upgrade.version");
        String own;
        try {
            own = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            own = "";
        }
        if (published == null || compare(published, own) <= 0) {
            Toast.makeText(c, "已经是最新版本", Toast.LENGTH_SHORT).show();
        } else if (Bugly.resumed == null) {
            Toast.makeText(c, "发现新版本 " + published, Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(Bugly.resumed).setTitle("发现新版本 " + published)
                    .setMessage("当前版本 " + own + "，可升级到 " + published)
                    .setPositiveButton("立即更新", null).setNegativeButton("下次再说", null).show();
        }
    }

    /** Compares version names by their numbers, part by part: "v1.10.0" is newer than "v1.9". */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        return i < p.length && !p[i].isEmpty() ? Integer.parseInt(p[i]) : 0;
    }
}

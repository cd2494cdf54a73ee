/*
 * Sets the status bar colour and switches its icons to dark through one of three paths chosen by
 * type: MIUIHelper for 1, reflection on WindowManager.LayoutParams for 2, and the platform
 * light-status-bar flag for 3 from Marshmallow on. StatusBarLightMode returns the type that worked
 * or 0, so a 0 result tells the caller to try another type.
 */
package com.bit.lib.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bit.lib.util.statusbar.impl.MIUIHelper;

import java.lang.reflect.Field;

/**
 * 状态栏颜色与深色字体（type 1 MIUI，2 Flyme，3 Android 6.0+）
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int colorId) {
        // Below Lollipop nothing happens, since Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    /**
     * 设置深色字体，成功时返回type，否则返回0
     */
    public static int StatusBarLightMode(Activity activity, int type) {
        boolean ok = false;
        if (type == 1) {
            ok = new MIUIHelper().setStatusBarLightMode(activity, true);
        } else if (type == 2) {
            ok = flymeLightMode(activity.getWindow());
        } else if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            ok = true;
        }
        return ok ? type : 0;
    }

    private static boolean flymeLightMode(Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only on some vendor builds; elsewhere getDeclaredField throws and
            // the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field read with getInt(null) and ORed into the params' instance
            // flags; setAttributes then pushes the changed params to the window.
            meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

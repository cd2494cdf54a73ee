/*
 * Switches status bar text dark or light by loading a vendor window flag through reflection and
 * setting or clearing it on the activity's window. Returns false when the window is null or when
 * any reflective step throws, and true only when every step succeeded.
 */
package com.bit.lib.util.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.bit.lib.util.statusbar.IStatusBarFontHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MIUIHelper implements IStatusBarFontHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {

        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The flag is passed second in both cases and is passed first only for dark text,
                // so light text passes 0 as the first argument.
                extraFlagField.invoke(window, isFontColorDark ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}

/*
 * Contract for switching status bar text between dark and light, returning whether it took effect.
 */
package com.bit.lib.util.statusbar;

import android.app.Activity;

public interface IStatusBarFontHelper {

    boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) ;
}

/*
 * Static helpers for the version name, tap debouncing and dp-to-pixel conversion.
 */
package com.bit.communityOwner.util;

import android.content.Context;

public class CommonUtils {

    private static final int FAST_CLICK_DELAY = 1000;
    /**
     * Static and shared by every caller of isFastClick, so an accepted tap on one screen affects
     * the next check on any other.
     */
    private static long lastClickTime;

    /**
     * 当前版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 距上次点击不足1秒为快速点击
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_DELAY;
        // Only accepted taps move the window: taps 600 ms and 1100 ms after an accepted one give
        // true, then false.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 15 dip at density 1.5 is 22.5, giving 23.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

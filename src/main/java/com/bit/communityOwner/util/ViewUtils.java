/*
 * Shortens the indicators of a TabLayout. It reads the private tab-strip field by reflection, then
 * gives every tab view equal weight plus left and right margins given in dp. If no strip field can
 * be read, the tabs are left untouched.
 */
package com.bit.communityOwner.util;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * 给 TabLayout 的每个标签左右加外边距（dp），使下划线变短；取不到标签条时不做改动
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip = null;
        // The names are tried in order, and the first field that exists and casts to LinearLayout
        // is used. A missing field or a failed cast falls through to the next name.
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                strip = (LinearLayout) field.get(tabs);
                break;
            } catch (Exception e) {
                // 不同版本字段名不同
            }
        }
        if (strip == null) {
            return;
        }
        // Converts dp to px: at density 3, 10 dp becomes 30 px, and the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes the tabs share the strip's width equally after their
            // margins. These params replace whatever the tab had before.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}

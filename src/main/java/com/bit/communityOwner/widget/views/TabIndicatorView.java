/*
 * One bottom-navigation tab built in code, with a 24dp icon above an 11sp title. It stores a
 * normal and a selected icon resource, and setTabSelected switches the view's selected state, the
 * title colour and the icon together.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航的一个标签：图标在上、文字在下，选中时换图标并把文字变为主题色
 */
public class TabIndicatorView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#2C8CF6");
    private final ImageView icon;
    private final TextView title;
    /**
     * Zero until setTabIcon is called; setTabSelected skips a zero resource and leaves the icon as
     * it is.
     */
    private int normalRes;
    private int selectedRes;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // 24dp converted to pixels, for example 48 at density 2.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setTextColor(COLOR_NORMAL);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabTitle(String text) {
        title.setText(text);
    }

    public void setTabIcon(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        // Reads the current selected state, so calling setTabIcon after setTabSelected still shows
        // the matching icon.
        icon.setImageResource(isSelected() ? selectedRes : normalRes);
    }

    public void setTabSelected(boolean selected) {
        // Sets the view's own selected state, which setTabIcon reads later.
        setSelected(selected);
        title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        int res = selected ? selectedRes : normalRes;
        if (res != 0) {
            icon.setImageResource(res);
        }
    }
}

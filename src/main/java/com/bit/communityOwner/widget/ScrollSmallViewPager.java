/*
 * Turns ScrollViewPager's onItemClick hook into a public listener, so a click on a carousel page
 * is forwarded with that page's position.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bit.communityOwner.widget.views.ScrollViewPager;

/**
 * 商圈的轮播图：点击某张图时回调它的位置
 */
public class ScrollSmallViewPager extends ScrollViewPager {

    public interface OnImageItemCLickLisner {
        void viewPagerItemClick(int position);
    }

    private OnImageItemCLickLisner lisner;

    public ScrollSmallViewPager(Context context) {
        super(context);
    }

    public ScrollSmallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageItemCLickLisner(OnImageItemCLickLisner lisner) {
        this.lisner = lisner;
    }

    @Override
    protected void onItemClick(int position) {
        // If no listener is set, clicks are dropped.
        if (lisner != null) {
            lisner.viewPagerItemClick(position);
        }
    }
}

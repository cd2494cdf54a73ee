/*
 * Image carousel. setDate copies the URLs into a list that the pager's adapter reads, rebuilds one
 * dot per image and resets to the first page. Each page is an ImageView filled through
 * GlideUtil.loadBigImage, and each page change repaints the dots. When auto-scroll is on, a
 * self-reposting runnable advances one page every INTERVAL milliseconds and wraps to the first
 * page; schedule is the one place that cancels and reposts it, and attaching and detaching the
 * view start and stop it.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setDate 给出图片地址，下方圆点指示当前页；开启自动轮播后每 3 秒翻一页，循环播放
 */
public class ScrollViewPager extends FrameLayout {

    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<String> urls = new ArrayList<>();
    private boolean autoScroll;

    /**
     * Advances one page and then reschedules itself, so the cycle continues until schedule or
     * detaching cancels it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // The modulo wraps from the last page back to the first: with 3 images, page 2
                // goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
            }
            schedule();
        }
    };

    public ScrollViewPager(Context context) {
        this(context, null);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Sits the dots 8dp above the bottom edge, which is 16 pixels at density 2.
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each page is built fresh from urls at its position, and the click listener
                // captures that same position for onItemClick.
                GlideUtil.loadBigImage(getContext(), urls.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position);
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new
                // URLs replace the pages already shown.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * 图片地址；null 为清空
     */
    public void setDate(ArrayList<String> list) {
        // The list is copied, so later changes to the caller's list don't reach the pager.
        urls.clear();
        if (list != null) {
            urls.addAll(list);
        }
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        // The size check in the loop condition leaves no dots for zero or one image; for 4 images
        // it adds 4 dots of 6dp, each with 3dp on both sides.
        for (int i = 0; urls.size() > 1 && i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // Jumps to the first page without animation, and showDot(0) colours the new dots right
        // away.
        pager.setCurrentItem(0, false);
        showDot(0);
        // Restarts the timer so the first automatic turn comes a full interval after the new data.
        schedule();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        schedule();
    }

    /**
     * 点击第 position 张图；子类处理
     */
    protected void onItemClick(int position) {
    }

    private void schedule() {
        // Cancelling first keeps at most one advance pending, however often schedule is called.
        removeCallbacks(next);
        // Nothing is posted when auto-scroll is off or there is at most one image.
        if (autoScroll && urls.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Every dot gets a new oval, white for the current page and half-transparent white for
            // the others.
            d.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels by the screen density, truncating the result: 6dp at density 1.5
        // is 9 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending advance so that a detached view stops turning pages.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-scroll on reattach if it is still enabled and there are at least two
        // images.
        schedule();
    }
}

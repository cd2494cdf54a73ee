/*
 * Wraps a click listener so it runs at most once per interval, timed from the last click that went
 * through; clicks inside the interval go to IAgain instead, if one was given. Each proxy keeps its
 * own timestamp.
 */
package com.bit.lib.util;

import android.view.View;

/**
 * 防止重复点击：间隔时间内的再次点击不执行，交给IAgain处理
 */
public class ClickProxy implements View.OnClickListener {
    private final View.OnClickListener origin;
    private long lastClick = 0;
    /**
     * Interval in milliseconds; the one-argument constructor keeps this 1000 and leaves IAgain
     * null.
     */
    private long times = 1000;
    private IAgain mIAgain;

    public ClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    public ClickProxy(View.OnClickListener origin, long times, IAgain again) {
        this.origin = origin;
        this.times = times;
        this.mIAgain = again;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The >= lets a click exactly times ms after the last accepted one through.
        if (now - lastClick >= times) {
            lastClick = now;
            if (origin != null) {
                origin.onClick(v);
            }
        } else if (mIAgain != null) {
            mIAgain.onAgain();
        }
    }

    public interface IAgain {
        void onAgain();
    }
}

/*
 * ListView whose rows reveal a delete button when swiped left. onInterceptTouchEvent records the
 * down point and finds the touched row's content (last child) and button width (first child). It
 * claims the gesture once the movement turns horizontal. onTouchEvent then moves the content and,
 * on release, snaps it fully open or shut. openContent remembers the one open row. A down on any
 * other place closes it and consumes that touch.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 左滑显示删除按钮的 ListView。行布局（FrameLayout 等）的第一个子控件是靠右的删除按钮，最后一个子控件是
 * 盖住它的内容；左滑把内容移开按钮的宽度，同一时间只有一行打开。
 */
public class SlideDeleteListView extends ListView {

    /**
     * Minimum travel in px before a move counts as a drag, taken from the system's scaled touch
     * slop.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding;
    private View touchedContent;
    private int touchedDeleteWidth;
    /**
     * Content view of the single open row, or null. It is shared by both touch handlers and
     * resetItemView.
     */
    private View openContent;

    public SlideDeleteListView(Context context) {
        this(context, null);
    }

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否有一行的删除按钮露出
     */
    public boolean isBtnDelShow() {
        return openContent != null;
    }

    /**
     * 收起打开的行
     */
    public void resetItemView() {
        if (openContent != null) {
            openContent.setTranslationX(0);
            openContent = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            touchedContent = null;
            // On empty space pointToPosition gives INVALID_POSITION (-1), and getChildAt then
            // receives an out-of-range index and returns null. touchedContent stays null in that
            // case.
            View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            // Rows with one child have no button, so touchedContent stays null and isHorizontal
            // stays false.
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                ViewGroup group = (ViewGroup) row;
                touchedContent = group.getChildAt(group.getChildCount() - 1);
                touchedDeleteWidth = group.getChildAt(0).getWidth();
            }
            if (openContent != null && openContent != touchedContent) {
                // 点到别处先收起打开的行
                resetItemView();
                // Intercepting this down means the tap that closes a row does not also click a
                // row.
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontal(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (sliding || isHorizontal(ev)) {
                    sliding = true;
                    // Dragging the open row starts from its open offset. With a 200 px button and
                    // a 50 px drag to the right: -200 + 50 = -150.
                    float base = touchedContent == openContent ? -touchedDeleteWidth : 0;
                    // Clamped to [-touchedDeleteWidth, 0], so the content never moves right of its
                    // rest position or past the button.
                    touchedContent.setTranslationX(Math.max(-touchedDeleteWidth, Math.min(0, base + ev.getX() - downX)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // The snap threshold is half the button width: with 200 px, -101 opens the row
                    // and -100 closes it.
                    if (touchedContent.getTranslationX() < -touchedDeleteWidth / 2f) {
                        touchedContent.setTranslationX(-touchedDeleteWidth);
                        openContent = touchedContent;
                    } else {
                        touchedContent.setTranslationX(0);
                        // Closing the dragged row forgets any open row. A different open row was
                        // already reset on the down event.
                        openContent = null;
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // The move counts as horizontal only on a row whose button has non-zero width, when x
        // moved past the touch slop and further than y.
        return touchedContent != null && touchedDeleteWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}

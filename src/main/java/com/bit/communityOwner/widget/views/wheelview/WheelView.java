/*
 * Vertical picker that shows strings in a scrolling column of fixed-height rows, three rows tall,
 * with the selected row in the middle. setItems rebuilds the column with a blank row above and
 * below the items, then select colours the chosen row and scrolls it into the middle. Tapping a
 * row selects it, and 200ms after a drag is released the row nearest the scroll position is
 * selected.
 */
package com.bit.communityOwner.widget.views.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示三行，中间一行为选中项；滑动停下后对齐到最近的一项，点击某项也会选中它
 */
public class WheelView extends ScrollView {

    private static final int VISIBLE_ROWS = 3;
    private final LinearLayout column;
    /**
     * The 40dp row height, used by both the row layout and the index-to-scroll arithmetic.
     */
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    private int selected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    /**
     * 设置选项并选中第 selectedIndex 项
     */
    public void setItems(List<String> list, int selectedIndex) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        column.removeAllViews();
        // A blank top row, so item i sits at (i + 1) * itemHeight and scrolling to i * itemHeight
        // places it in the middle row.
        column.addView(new View(getContext()), new LinearLayout.LayoutParams(1, itemHeight));
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(items.get(i));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            column.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // A blank bottom row lets the last item scroll up to the middle.
        column.addView(new View(getContext()), new LinearLayout.LayoutParams(1, itemHeight));
        // Clamps the index into range: 7 with 5 items becomes 4, and -2 becomes 0; an empty list
        // gives 0.
        select(Math.max(0, Math.min(selectedIndex, items.size() - 1)));
    }

    public int getSelectedPosition() {
        return selected;
    }

    public String getSelectedItem() {
        // Returns null when there is no item at the selected index, as after an empty list.
        return selected < items.size() ? items.get(selected) : null;
    }

    private void select(final int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            // Child i + 1 skips the top spacer.
            TextView tv = (TextView) column.getChildAt(i + 1);
            tv.setTextColor(i == index ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
        // Posted so the scroll runs after the new rows are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, index * itemHeight);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed to three rows: 40dp at density 2 is 80 pixels, so the view is 240
        // pixels tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 松手后按停下的位置选中最近的一项
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!items.isEmpty()) {
                        // Rounds to the nearest row and clamps it to the list: scrollY 130 with
                        // 80-pixel rows gives 1.625, so row 2.
                        select(Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight))));
                    }
                }
            }, 200);
        }
        return handled;
    }
}

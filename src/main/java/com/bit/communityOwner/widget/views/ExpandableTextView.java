/*
 * Shows a block of text that collapses to five lines with a toggle label below when it runs
 * longer, and expands to full length when the toggle is tapped. setText stores the wanted state
 * and posts apply, which reads the laid-out line count and then sets the toggle text and the line
 * limit. Tapping the toggle flips the state, reapplies it and reports the new state to the
 * listener.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 5 行时收起并显示 "全文"，点击展开为全部并显示 "收起"
 */
public class ExpandableTextView extends LinearLayout {

    /**
     * Called after each tap on the toggle with the new state; setText never calls it.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    private static final int MAX_COLLAPSED_LINES = 5;
    private final TextView content;
    private final TextView toggle;
    /**
     * True means show every line; it survives a setText call only if the caller passes it back, as
     * a recycled list row would.
     */
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setTextColor(Color.parseColor("#2C8CF6"));
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped first so that apply and the listener both see the new state.
                expanded = !expanded;
                apply();
                if (listener != null) {
                    listener.onExpandStateChanged(expanded);
                }
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        setText(text, false);
    }

    /**
     * @param expanded 是否展开显示（列表里由数据保存，复用行时还原）
     */
    public void setText(CharSequence text, boolean expanded) {
        this.expanded = expanded;
        // Lifts any earlier five-line limit so the coming layout counts every line of the new
        // text.
        content.setMaxLines(Integer.MAX_VALUE);
        content.setText(text);
        toggle.setVisibility(GONE);
        // 行数在排版后才知道
        content.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the new text has been laid out, when getLineCount reflects it.
                apply();
            }
        });
    }

    public void setListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    private void apply() {
        content.setMaxLines(Integer.MAX_VALUE);
        // Text of five lines or fewer needs no toggle, so the toggle is hidden and the limit stays
        // lifted.
        if (content.getLineCount() <= MAX_COLLAPSED_LINES) {
            toggle.setVisibility(GONE);
            return;
        }
        toggle.setVisibility(VISIBLE);
        toggle.setText(expanded ? "收起" : "全文");
        // Only the collapsed state puts the limit back: eight lines collapsed show five under
        // "全文", and expanded show all eight under "收起".
        if (!expanded) {
            content.setMaxLines(MAX_COLLAPSED_LINES);
        }
    }
}

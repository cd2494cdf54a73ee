/*
 * Two-state toggle drawn as a pill with a white knob. With no listener set, a click flips the
 * state itself. With a listener, a click calls toggleToOn or toggleToOff and leaves the state
 * unchanged until the listener calls setOpened. setOpened and toggleSwitch set the state without
 * any callback and redraw.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击时若设置了监听，则按当前状态回调 toggleToOn / toggleToOff，由监听决定是否 setOpened；
 * 没有监听时直接切换
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The only state. onDraw reads it to choose the track colour and the knob side.
     */
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    // Nothing changes here; the switch stays as drawn unless the listener calls
                    // setOpened.
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /**
     * 设置状态（不回调监听）
     */
    public void toggleSwitch(boolean open) {
        setOpened(open);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp, which is 100x60 px at density 2. resolveSize uses an
        // EXACTLY spec as given and caps the default at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        // A corner radius of h/2 gives the track fully rounded ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves a 2 px rim. For a 100x60 view the knob centre is at x=30 when off and
        // x=70 when on, with y=30 and radius 28.
        float r = h / 2 - 2;
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}

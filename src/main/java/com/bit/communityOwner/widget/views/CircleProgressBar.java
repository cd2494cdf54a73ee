/*
 * Indeterminate ring spinner: a background circle is always drawn, and while running a 90-degree
 * arc is drawn over it at startAngle. start posts the tick runnable, which adds 6 degrees, redraws
 * and reposts itself every 16 ms while running is true. stop clears the flag, removes pending
 * ticks and resets the angle. The attach and detach overrides pause the loop while the view is
 * off-window and resume it when the view comes back.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：start 后一段弧沿圆环转动，stop 后停止；isRuning 表示是否在转
 */
public class CircleProgressBar extends View {

    /**
     * Delay in ms between ticks. At 6 degrees per tick a full turn takes 60 ticks, about 960 ms.
     */
    private static final long FRAME = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int bgColor = Color.parseColor("#E5E5E5");
    private int progressColor = Color.parseColor("#2C8CF6");
    private float startAngle;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop sees the flag and ends the loop without reposting.
            if (!running) {
                return;
            }
            // The modulo keeps the angle in [0, 360): 354 + 6 becomes 0.
            startAngle = (startAngle + 6) % 360;
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A clickable view consumes taps, so they do not reach views beneath the spinner.
        setClickable(true);
    }

    /**
     * 圆环底色和转动弧的颜色
     */
    public void setPbCirleColor(int bgColor, int progressColor) {
        this.bgColor = bgColor;
        this.progressColor = progressColor;
        invalidate();
    }

    public boolean isRuning() {
        return running;
    }

    public void start() {
        // Without this guard a second loop would start; two ticks each reposting themselves would
        // double the speed.
        if (running) {
            return;
        }
        running = true;
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        startAngle = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing before posting leaves a single queued tick after the view is reattached.
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped while detached, but running stays true, so reattaching resumes
        // the spin.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/30 of the smaller side but never below 4 px: a 300 px side gives 10, a
        // 90 px side gives 4.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 30f);
        paint.setStrokeWidth(stroke);
        // The stroke is centred on the oval edge, so insetting by a full stroke keeps the ring
        // inside the view bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (running) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, startAngle, 90, false, paint);
        }
    }
}

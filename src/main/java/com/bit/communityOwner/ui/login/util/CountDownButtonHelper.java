/*
 * Drives a countdown on a TextView button. start() disables the button and starts a CountDownTimer
 * whose ticks write the remaining whole seconds; onFinish re-enables it, restores defaultText and
 * notifies the optional listener. Each helper owns one timer, created in the constructor.
 */
package com.bit.communityOwner.ui.login.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复文字和可用状态
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final String defaultText;
    private final CountDownTimer timer;
    /**
     * Optional, and read only when the timer ends, so it can be set before or after start.
     */
    private OnFinishListener listener;

    /**
     * @param max      倒计时秒数
     * @param interval 间隔秒数
     */
    public CountDownButtonHelper(final TextView button, final String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        // 多给一点余量，使第一次显示为 max 秒
        timer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}

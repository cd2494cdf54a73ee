package com.bit.communityOwner.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

/**
 * 文件描述：验证码在指定时间内不能重复点击
 */

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          The TextView
     * @param millisInFuture      The number of millis in the future from the call
     *                            to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                            is called.
     * @param countDownInterval The interval along the way to receive
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    //计时过程显示
    @Override
    public void onTick(long millisUntilFinished) {
        // The text shows whole seconds left, truncated, so 59999 ms shows "59s". The first two
        // characters are red: "59s" colors "59" and "9s" colors "9s". The text always has at least
        // two characters, so the span stays in range.
        mTextView.setClickable(false);
        mTextView.setText(millisUntilFinished / 1000 + "s");
        mTextView.setBackgroundResource(R.drawable.bg_btn_blue);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    //计时完毕的方法
    @Override
    public void onFinish() {
        // Restores the label and the clickability that onTick turned off.
        mTextView.setText("获取验证码");
        //设置可点击
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.bg_btn_blue);
    }
}

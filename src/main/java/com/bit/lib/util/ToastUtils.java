/*
 * Shows short toasts from any thread by posting to a main-thread Handler when called off the main
 * thread. Only one toast is kept: each new one cancels the previous one, so rapid calls replace
 * the text instead of queueing.
 */
package com.bit.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bit.lib.OwerApp;

/**
 * 吐司，任意线程可调用，文字为空时不显示
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showShort(final String text) {
        // Checked on the caller's thread before posting, so blank text or a missing application
        // never schedules any work.
        if (StringUtils.isBlank(text) || OwerApp.getInstance().getApplication() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    /**
     * 同 showShort(text)，第二个参数不起作用
     */
    public static void showShort(String text, int unused) {
        showShort(text);
    }

    private static void show(String text) {
        // sToast is touched only inside show, which runs on the main thread in both paths, so it
        // needs no lock.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(OwerApp.getInstance().getApplication(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}

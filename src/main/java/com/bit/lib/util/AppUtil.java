/*
 * Static helpers for unit conversion, click throttling, screen and device queries, soft keyboard
 * control, space filtering and package info. The methods are independent of each other, except
 * that both isFastClick overloads share one static timestamp, so every caller in the process
 * throttles against the same last accepted click. Most helpers take a Context from the caller,
 * while getImei reads the application held by OwerApp instead.
 */
package com.bit.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bit.lib.OwerApp;

/**
 * 应用、设备、屏幕相关的工具
 */
public class AppUtil {
    /**
     * Milliseconds of the last click that isFastClick let through; it starts at 0, so a first call
     * is treated as slow.
     */
    private static long lastClickTime;

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp is 27.5 + 0.5 =
        // 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 与上次点击间隔不到1秒为快速点击
     */
    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    /**
     * Only a slow click moves the stamp, so taps inside the window keep measuring from the last
     * accepted one: with ms 1000 and a stamp at t, taps at t+600 and t+1100 are fast, then slow.
     */
    public static boolean isFastClick(int ms) {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < ms;
        if (!isFast) {
            lastClickTime = time;
        }
        return isFast;
    }

    public static DisplayMetrics getScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics from the activity's default display through WindowManager, while
        // getScreenWidth and getScreenHeight read the Context's resource metrics instead.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }

    public static void forceHideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is skipped; hiding goes through the view's window token, so it targets
        // whatever window the view is attached to.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获得焦点并弹出键盘
     */
    public static void autoOnActive(EditText editText) {
        // Both focusable flags are set before requestFocus so a view that was not focusable in
        // touch mode can still take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the input method may decline, so the keyboard is not
            // guaranteed to appear.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 禁止输入空格
     */
    public static void setEditTextInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the typed text as is; otherwise spaces are stripped from
                // the inserted text, so pasting "a b" inserts "ab".
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        };
        // Replaces every filter already set on the field, such as a length limit, with this one.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static boolean isInMainThread() {
        // True only when the calling thread's Looper is the main one; a worker thread without a
        // Looper gets null here and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * context所属的Activity还活着（非Activity的context视为存在）
     */
    public static boolean isContextExisted(Context context) {
        if (context == null) {
            return false;
        }
        // A dialog's context wraps the activity it was made on
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)
                && ((android.content.ContextWrapper) context).getBaseContext() != null) {
            // Unwraps one layer per pass, stopping at the first Activity, at a context that is not
            // a wrapper, or where the base context is null.
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context chain that reaches no Activity, such as the Application, counts as existing.
        return true;
    }

    public static String getLocalVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName and any lookup failure both give the empty string, so callers
            // never get null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识：不申请电话权限，用ANDROID_ID
     */
    public static String getImei() {
        Context context = OwerApp.getInstance().getApplication();
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null setting and any exception both map to the empty string.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}

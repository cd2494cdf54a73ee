/*
 * Collects status bar settings through chained setters and applies them to the activity's window
 * in init(). init does nothing below Lollipop or once the activity is gone, and the dark font flag
 * is applied only from Marshmallow on. The fields are read only by init, so setters called after
 * it take effect only on a further init call. destroy drops the activity and title bar references,
 * after which init returns at once.
 */
package com.bit.lib.util.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：链式设置后调用init()生效，页面销毁时调用destroy()
 */
public class ImmersionBar {
    private Activity mActivity;
    private boolean darkFont;
    /**
     * -1 means no colour was chosen and leaves the window's status bar colour untouched; any other
     * value is used as a colour resource id.
     */
    private int statusBarColor = -1;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private View titleBar;
    private int titleBarPadding;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        // getActivity() is null for a fragment that is not attached, and init then does nothing.
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * 只在4.4的导航栏上起作用，这里不需要处理
     */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    /**
     * 标题栏顶到状态栏下面
     */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public void init() {
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != -1) {
            window.setStatusBarColor(ContextCompat.getColor(mActivity, statusBarColor));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A false darkFont clears the flag, so a later init can undo an earlier dark setting;
            // the other visibility flags are kept.
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (fitsSystemWindows && content != null && content.getChildCount() > 0) {
            // Only the first child of the content frame is changed; with no children the setting
            // is ignored.
            content.getChildAt(0).setFitsSystemWindows(true);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // titleBarPadding is nonzero after the first pass, so repeated init calls on this instance
        // do not stack padding; a 63 px status bar on a 10 px top padding gives 73. If the
        // dimension is missing it stays 0 and the next init looks it up again.
        if (titleBar != null && titleBarPadding == 0) {
            int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            titleBarPadding = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + titleBarPadding,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public void destroy() {
        // Clearing these lets the activity and view be collected even while this object is still
        // referenced.
        mActivity = null;
        titleBar = null;
    }
}

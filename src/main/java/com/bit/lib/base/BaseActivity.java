/*
 * Abstract base activity for screens. Its onCreate locks the screen to portrait, drops the window
 * title, calls OssManager refreshToken when a token is stored, and styles the status bar.
 * Subclasses call setCusTitleBar once their layout is set, because it looks up the header views by
 * id and wires the back and right controls through ClickProxy. The setOnNoNetLayoutVisiable
 * overloads use network state, and for two of them cached responses, to decide whether to show the
 * ll_nonet overlay, then report the choice to a ClickNetProxy through onLoadDate.
 * showProgressDilog, setLoadingDialogTvRemark and dismissDialog share one LoadingView that is
 * created on first use and only touched on the UI thread.
 */
package com.bit.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.BaseState;
import com.bit.lib.net.SaveResponceDate;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ClickProxy;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.barlibrary.ImmersionBar;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.bit.lib.util.statusbar.StatusBarUtil;
import com.bit.lib.widge.LoadingView;
import com.example.lib.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements BaseState {
    /**
     * Null until showProgressDilog first creates it; after that the same instance is reused, and
     * onDestroy dismisses it.
     */
    public LoadingView loadingDialog;
    /**
     * Fetched on first use by hideSoftKeyBoard and cleared in onDestroy.
     */
    private InputMethodManager imm;
    public Context mContext;
    /**
     * These header views stay null until setCusTitleBar looks them up, so setTitleRightImageSize
     * and any direct use must come after that call.
     */
    public LinearLayout ll_heard_title;
    public TextView tv_title_center;
    public TextView tv_title_right;
    public RelativeLayout rl_title_back;
    public ImageView iv_title_right;
    /**
     * Assigned by each setOnNoNetLayoutVisiable overload; setNoNetLayoutGone does nothing while it
     * is still null.
     */
    protected LinearLayout ll_nonet;//没有网络时的布局
    public RelativeLayout rl_title_right;
    /**
     * Only set on API 23 and above when isImmersionBarEnabled returns true; onDestroy releases it
     * if present.
     */
    protected ImmersionBar mImmersionBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is added, so subclasses should
        // call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // A blank stored token skips the refresh entirely.
        if (!StringUtils.isBlank(OwerApp.getToken()))
            OssManager.getInstance().refreshToken();
        // On API 23 and above ImmersionBar gives a white bar with dark icons; older versions get a
        // black bar through setThemeColor, which itself only acts on API 21 and above.
        if (isImmersionBarEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initImmersionBar();
            } else {
                setThemeColor(R.color.black);
            }
        }
    }

    protected void initImmersionBar() {
        // Subclasses may override this method to change the bar styling; the result is kept so
        // onDestroy can release it.
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white);
        mImmersionBar.init();
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish, using whichever view still holds focus; with
        // no focused view nothing is hidden.
        super.finish();
        hideSoftKeyBoard();
    }

    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (imm == null)
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if ((localView != null) && (imm != null))
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Resources getResources() {
        // Every call resets the shared Resources configuration in place to Configuration defaults,
        // font scale 1 among them, so text sizes ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * 用于设置title布局
     **/
    public void setCusTitleBar(String title, int rightType, String rightText, int resod, View.OnClickListener onClickListener) {
        // Views are looked up again on each call, so the subclass layout must contain every header
        // id used here, or the view calls below fail with a NullPointerException.
        rl_title_back = findViewById(R.id.rl_title_back);
        tv_title_center = findViewById(R.id.tv_title_center);
        tv_title_right = findViewById(R.id.tv_title_right);
        iv_title_right = findViewById(R.id.iv_title_right);
        rl_title_right = findViewById(R.id.rl_title_right);
        ll_heard_title = findViewById(R.id.ll_heard_title);
        // A blank title leaves whatever text the layout already holds.
        if (!StringUtils.isBlank(title)) {//用于设置标题
            tv_title_center.setText(title);
        }
        // rightType picks the right-hand control: 0 hides text and image, 1 shows text only, 2
        // shows the image. Any other value leaves their visibility as the layout set it and
        // attaches no listener to rl_title_right.
        if (rightType == 0) {
            tv_title_right.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.GONE);
        } else if (rightType == 1) {
            tv_title_right.setVisibility(View.VISIBLE);
            iv_title_right.setVisibility(View.GONE);
            if (!StringUtils.isBlank(rightText)) {
                tv_title_right.setText(rightText);
            }
            // The listener goes on the rl_title_right container, so the text and the image share
            // one tap target.
            rl_title_right.setOnClickListener(new ClickProxy(onClickListener, 3000, null));
        } else if (rightType == 2) {
            // The image's word (rightText) shows beside it.
            tv_title_right.setVisibility(StringUtils.isBlank(rightText) ? View.GONE : View.VISIBLE);
            tv_title_right.setText(rightText);
            iv_title_right.setVisibility(View.VISIBLE);
            rl_title_right.setOnClickListener(new ClickProxy(onClickListener, 3000, null));
            // resod is read only in this branch, as the image's background resource.
            iv_title_right.setBackgroundResource(resod);
        }
        // The back area always finishes the activity, and the overridden finish then hides the
        // keyboard.
        rl_title_back.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 3000, null));
        // The status bar and header colors are reapplied on every call and override the layout's
        // values: a white header, #333333 text and the icon_backs back image.
        setStatusBar();
        ((ImageView) findViewById(R.id.iv_title_back)).setImageResource(R.drawable.icon_backs);
        ll_heard_title.setBackgroundColor(getResources().getColor(R.color.white));
        tv_title_center.setTextColor(Color.parseColor("#333333"));
        tv_title_right.setTextColor(Color.parseColor("#333333"));
    }

    /***
     * 用于设置图标大小
     */
    public void setTitleRightImageSize(int width, int height) {
        // The cast requires iv_title_right to sit in a RelativeLayout, and the sizes pass through
        // AppUtil.dp2px before they are applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_title_right.getLayoutParams();
        layoutParams.width = AppUtil.dp2px(this, width);
        layoutParams.height = AppUtil.dp2px(this, height);
        iv_title_right.setLayoutParams(layoutParams);
        iv_title_right.requestLayout();
    }

    /***
     * 用于设置状态栏不同机型适配
     */
    public void setStatusBar() {
        // On API 23 and above the bar is made white and StatusBarLightMode is applied once with
        // each of the types 1, 2 and 3; older versions fall back to a black bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.StatusBarLightMode(this, 1);
            StatusBarUtil.StatusBarLightMode(this, 2);
            StatusBarUtil.StatusBarLightMode(this, 3);
        } else {
            setThemeColor(R.color.black);
        }
    }

    public void setThemeColor(int color) {
        // Below API 21 this does nothing; color is a resource id, resolved through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing LoadingView from outliving the activity's window.
        if (loadingDialog != null)
            loadingDialog.dismiss();

        imm = null;
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /***
     *
     * @param baseMapList 当前页面所需要访问的接口集合
     * @param clickNetProxy 无网络情况下重试使用的点击回调
     */
    public void setOnNoNetLayoutVisiable(ArrayList<BaseMap> baseMapList, ClickNetProxy clickNetProxy) {
        // Loading goes ahead when isCashBaseMapEmpty reports false for the list or the network is
        // up. In that branch the overlay is looked up but its visibility is left as it was. Only
        // when both checks fail is the overlay stretched to screen size and shown, with tv_retry
        // wired to clickNetProxy and onLoadDate(false) reported.
        if (!StringUtils.isCashBaseMapEmpty(baseMapList) || NetUtils.isNetworkAvailable(this)) {
                ll_nonet = findViewById(R.id.ll_nonet);
                clickNetProxy.onLoadDate(true);
        } else {
            ll_nonet = findViewById(R.id.ll_nonet);
            ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
            layoutParams.width = AppUtil.getScreenWidth(this);
            layoutParams.height = AppUtil.getScreenHeight(this);
            ll_nonet.setLayoutParams(layoutParams);
            ll_nonet.requestLayout();
            findViewById(R.id.tv_retry).setOnClickListener(clickNetProxy);
            ll_nonet.setVisibility(View.VISIBLE);
            clickNetProxy.onLoadDate(false);

        }
    }

    /***
     *
     * @param baseMapList 当前页面所需要访问的接口集合
     * @param clickNetProxy 无网络情况下重试使用的点击回调
     */
    public void setOnNoNetLayoutVisiable(BaseMap baseMapList, ClickNetProxy clickNetProxy) {
        // The cache key of baseMapList selects the stored response in the SPUtils sheet named by
        // BaseNetUtis.getSheet. A missing entry makes Gson return null, which the checks below
        // treat as nothing cached.
        ll_nonet = findViewById(R.id.ll_nonet);
        //拿到当前页面所需要加载的接口数据
        String string = SPUtils.getInstance(BaseNetUtis.getSheet()).getString(baseMapList.getCashKey());
        SaveResponceDate saveResponceDate = new Gson().fromJson(string, SaveResponceDate.class);
        // Online, the overlay is not touched and loading proceeds. Offline, the overlay appears
        // when nothing usable is cached; otherwise the callback is told to load from the cache.
        if (NetUtils.isNetworkAvailable(this)) {
            clickNetProxy.onLoadDate(true);
        } else if (StringUtils.isBlank(string) || saveResponceDate == null || saveResponceDate.isTimeOut(baseMapList.getCashKey())) {
            ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
            layoutParams.width = AppUtil.getScreenWidth(this);
            layoutParams.height = AppUtil.getScreenHeight(this);
            ll_nonet.setLayoutParams(layoutParams);
            ll_nonet.requestLayout();
            findViewById(R.id.tv_retry).setOnClickListener(clickNetProxy);
            ll_nonet.setVisibility(View.VISIBLE);
            if (clickNetProxy != null)
                clickNetProxy.onLoadDate(false);
        } else {
            if (clickNetProxy != null)
                clickNetProxy.onLoadDate(true);
        }
    }

    /**
     * Decides on network state alone: offline, it shows the overlay and reports false; online, it
     * reports true and then hides any overlay left from an earlier call.
     */
    public void setOnNoNetLayoutVisiable(ClickNetProxy clickNetProxy) {
        ll_nonet = findViewById(R.id.ll_nonet);
        if (!NetUtils.isNetworkAvailable(this)) {
            ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
            layoutParams.width = AppUtil.getScreenWidth(this);
            layoutParams.height = AppUtil.getScreenHeight(this);
            ll_nonet.setLayoutParams(layoutParams);
            ll_nonet.requestLayout();
            findViewById(R.id.tv_retry).setOnClickListener(clickNetProxy);
            ll_nonet.setVisibility(View.VISIBLE);
            clickNetProxy.onLoadDate(false);
        } else {
            clickNetProxy.onLoadDate(true);
            ll_nonet.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before any overlay helper has looked up ll_nonet.
     */
    public void setNoNetLayoutGone() {
        if (ll_nonet != null)
            ll_nonet.setVisibility(View.GONE);
    }

    /**
     * On API 21 and above, content is laid out behind a transparent status bar; on API 19 and 20
     * the translucent-status flag is used instead; below 19 nothing changes. The activity passed
     * in is the one styled.
     */
    public void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 显示Ddilog
     */
    public void showProgressDilog() {
        // Once the activity is destroyed the call returns without showing anything. On the main
        // thread the dialog is created and shown directly; from other threads the same steps are
        // posted with runOnUiThread.
        if (isDestroyed()) {
            return;
        }
        if (AppUtil.isInMainThread()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingView(BaseActivity.this);
            }
            // The isShowing check means repeated calls leave a single visible dialog.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingView(BaseActivity.this);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 设置提示框文字
     */
    public void setLoadingDialogTvRemark(String loadingRemark){
        // Does nothing until showProgressDilog has created the dialog, so the text can only be set
        // after the first show.
        if (loadingDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setTvRemark(loadingRemark);
                }
            });
        }
    }

    /**
     * dismiss ddialog
     */
    public void dismissDialog() {
        if (isDestroyed()) {
            return;
        }
        // Dismissal is always posted to the UI thread, even from the main thread, and checks
        // isShowing again when it runs.
        if (loadingDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Subclasses return false to skip all status-bar setup in onCreate.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}

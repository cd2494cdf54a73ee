/*
 * Base activity for app screens. In onCreate it locks portrait, refreshes OSS credentials when a
 * login token is present, and styles the status bar: ImmersionBar on API 23+, and a black bar
 * below that. Subclasses call setCusTitleBar and the setOnNoNetLayoutVisiable variants after
 * setting a content view, because these look up title-bar, ll_nonet and tv_retry views by id. One
 * lazily created loadingDialog is shared by the show, remark and dismiss methods and is dismissed
 * in onDestroy. The soft keyboard is hidden on finish.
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

public abstract class BaseNewActivity extends AppCompatActivity implements BaseState {
    public Context mContext;
    private InputMethodManager imm;
    public LoadingView loadingDialog;
    public RelativeLayout rl_title_back;
    public TextView tv_title_center;
    public TextView tv_title_right;
    public ImageView iv_title_right;
    public RelativeLayout rl_title_right;
    protected ImmersionBar mImmersionBar;
    public LinearLayout ll_heard_title;
    protected LinearLayout ll_nonet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so it runs here, ahead of
        // any subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        mContext = this;
        // refreshToken re-checks whether the stored credentials have expired, so calling it on
        // every screen creation only triggers a network fetch when needed.
        if (!StringUtils.isBlank(OwerApp.getToken())) {
            OssManager.getInstance().refreshToken();
        }

        // Subclasses that return false from isImmersionBarEnabled skip both branches and style the
        // status bar themselves.
        if (isImmersionBarEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initImmersionBar();
            } else {
                // Below API 23 a dark status-bar font cannot be requested the same way, so a black
                // bar keeps the system icons readable.
                setThemeColor(R.color.black);
            }
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * The instance is kept in mImmersionBar so that onDestroy can release it.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white);
        mImmersionBar.init();
    }

    @Override
    public void finish() {
        super.finish();
        // getCurrentFocus still returns the focused view after super.finish, so the keyboard can
        // be hidden from its window token.
        hideSoftKeyBoard();
    }


    /**
     * The InputMethodManager is fetched once and cached; onDestroy clears it. With no focused
     * view, nothing happens.
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();

        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if ((localView != null) && (imm != null)) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Resources getResources() {//禁止字体因系统字体大小的变化而变化
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Requires a content layout that contains all the title-bar ids, or the lookups return null.
     * rightType 0 hides both right views and attaches no right listener, 1 shows text and 2 shows
     * an image. Any other value leaves the layout's own visibility and attaches no listener.
     */
    public void setCusTitleBar(String title, int rightType, String rightTitle, int rightDrawableID, final View.OnClickListener onClickListener) {
        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        rl_title_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        ll_heard_title = (LinearLayout) findViewById(R.id.ll_heard_title);
        if (!StringUtils.isBlank(title)) {
            tv_title_center.setText(title);
        }
        if (rightType == 0) {
            tv_title_right.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.GONE);
        } else if (rightType == 1) { // 设置文案
            tv_title_right.setVisibility(View.VISIBLE);
            iv_title_right.setVisibility(View.GONE);
            if (!StringUtils.isBlank(rightTitle)) {
                tv_title_right.setText(rightTitle);
            }

            // The listener goes on the rl_title_right container, not on the text, so the whole
            // right area is clickable.
            rl_title_right.setOnClickListener(new ClickProxy(onClickListener, 3000, null));

        } else if (rightType == 2) { // 设置图片
            tv_title_right.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.VISIBLE);
            rl_title_right.setOnClickListener(new ClickProxy(onClickListener, 3000, null));
            // The drawable is set as the background, so it stretches to the view's size rather
            // than being scaled as image content.
            iv_title_right.setBackgroundResource(rightDrawableID);
        }

        // The back button is wrapped in the same ClickProxy with 3000 as the right button.
        rl_title_back.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, 3000, null));
        // This runs after onCreate's styling and replaces it with setStatusBar's white or black
        // bar.
        setStatusBar();
        ((ImageView) findViewById(R.id.iv_title_back)).setImageResource(R.drawable.icon_backs);
        ll_heard_title.setBackgroundColor(getResources().getColor(R.color.white));
        tv_title_center.setTextColor(Color.parseColor("#333333"));
        tv_title_right.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * w and h are in dp and are converted with dp2px. setCusTitleBar must run first so that
     * iv_title_right is set, and the view's parent must be a RelativeLayout for the cast to hold.
     */
    public void setTitleRightImageSize(int w, int h) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_title_right.getLayoutParams();
        params.width = AppUtil.dp2px(this, w);
        params.height = AppUtil.dp2px(this, h);
        iv_title_right.setLayoutParams(params);
        iv_title_right.requestLayout();
    }

    /**
     * On API 23+ the bar is white, and StatusBarLightMode is called with each of 1, 2 and 3 in
     * turn. Below that the bar falls back to black.
     */
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.StatusBarLightMode(this, 1);
            StatusBarUtil.StatusBarLightMode(this, 2);
            StatusBarUtil.StatusBarLightMode(this, 3);
        } else {
            setThemeColor(R.color.black);
        }
    }

    /**
     * colorId is a resource id, resolved with ContextCompat. Below API 21 the window has no
     * status-bar colour setter, so nothing happens.
     */
    public void setThemeColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int color = ContextCompat.getColor(this, colorId);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        imm = null;
        if (mImmersionBar != null)
            mImmersionBar.destroy();//必须调用该方法，防止内存泄漏
    }

    /**
     * 无缓存且无网络时显示无网络布局
     */
    public void setOnNoNetLayoutVisiable(ArrayList<BaseMap> list, ClickNetProxy listener) {
        // Shows the full-screen overlay only when the cached list is empty (by isCashBaseMapEmpty)
        // and there is no network. In every case the listener learns through onLoadDate whether to
        // load: false when the overlay is shown, true otherwise.
        if (StringUtils.isCashBaseMapEmpty(list) && !NetUtils.isNetworkAvailable(this)) {
            ll_nonet = (LinearLayout) findViewById(R.id.ll_nonet);
            // The overlay is resized to the full screen so that it covers the content below it.
            ViewGroup.LayoutParams params = ll_nonet.getLayoutParams();
            params.width = AppUtil.getScreenWidth(this);
            params.height = AppUtil.getScreenHeight(this);
            ll_nonet.setLayoutParams(params);
            ll_nonet.requestLayout();
            TextView tv_retry = (TextView) findViewById(R.id.tv_retry);
            tv_retry.setOnClickListener(listener);
            ll_nonet.setVisibility(View.VISIBLE);
            listener.onLoadDate(false);
        } else {
            // ll_nonet is still looked up so that setNoNetLayoutGone can hide it later. This
            // branch does not change its visibility.
            ll_nonet = (LinearLayout) findViewById(R.id.ll_nonet);
            listener.onLoadDate(true);
        }
    }

    /**
     * 无网络且缓存不可用时显示无网络布局
     */
    public void setOnNoNetLayoutVisiable(BaseMap map, ClickNetProxy listener) {
        ll_nonet = (LinearLayout) findViewById(R.id.ll_nonet);
        // The cached JSON is read from the BaseNetUtis sheet under the map's cache key and parsed
        // before the network check.
        String cash = SPUtils.getInstance(BaseNetUtis.getSheet()).getString(map.getCashKey());
        SaveResponceDate saveResponceDate = new Gson().fromJson(cash, SaveResponceDate.class);
        if (!NetUtils.isNetworkAvailable(this)) {
            // While offline, the overlay appears when there is no usable cache: the stored string
            // is blank, it parsed to null, or isTimeOut reports it expired for the key. A fresh
            // cache lets loading proceed offline.
            if (StringUtils.isBlank(cash) || (saveResponceDate == null || saveResponceDate.isTimeOut(map.getCashKey()))) {
                ViewGroup.LayoutParams params = ll_nonet.getLayoutParams();
                params.width = AppUtil.getScreenWidth(this);
                params.height = AppUtil.getScreenHeight(this);
                ll_nonet.setLayoutParams(params);
                ll_nonet.requestLayout();
                TextView tv_retry = (TextView) findViewById(R.id.tv_retry);
                tv_retry.setOnClickListener(listener);
                ll_nonet.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onLoadDate(false);
                }
            } else {
                if (listener != null) {
                    listener.onLoadDate(true);
                }
            }
        } else {
            listener.onLoadDate(true);
        }
    }

    /**
     * Decides on connectivity alone. When online it also hides the overlay, which the other two
     * variants do not do.
     */
    public void setOnNoNetLayoutVisiable(ClickNetProxy listener) {
        ll_nonet = (LinearLayout) findViewById(R.id.ll_nonet);
        if (!NetUtils.isNetworkAvailable(this)) {
            ViewGroup.LayoutParams params = ll_nonet.getLayoutParams();
            params.width = AppUtil.getScreenWidth(this);
            params.height = AppUtil.getScreenHeight(this);
            ll_nonet.setLayoutParams(params);
            ll_nonet.requestLayout();
            TextView tv_retry = (TextView) findViewById(R.id.tv_retry);
            tv_retry.setOnClickListener(listener);
            ll_nonet.setVisibility(View.VISIBLE);
            listener.onLoadDate(false);
        } else {
            listener.onLoadDate(true);
            ll_nonet.setVisibility(View.GONE);
        }
    }

    public void setNoNetLayoutGone() {
        // ll_nonet is only assigned by the setOnNoNetLayoutVisiable variants, so before any of
        // them runs there is nothing to hide.
        if (null != ll_nonet) {
            ll_nonet.setVisibility(View.GONE);
        }
    }


    /**
     * Acts on the passed activity's window. On API 21+ the content is laid out behind a
     * transparent status bar. On 19–20 the translucent-status flag is added. Below 19 nothing
     * changes.
     */
    public void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();

                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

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
     * One dialog instance is reused and shown only if it is not already visible, so repeated calls
     * do not stack dialogs.
     */
    public void showProgressDilog() {
        if (isDestroyed()) {
            return;
        }
        if (AppUtil.isInMainThread()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingView(BaseNewActivity.this);

            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            // Off the main thread, the work is posted to the UI thread, and the destroyed check is
            // repeated there because the activity may be destroyed before the Runnable runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingView(BaseNewActivity.this);
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Does nothing until showProgressDilog has created the dialog. The text update is always
     * posted to the UI thread.
     */
    public void setLoadingDialogTvRemark(String remark) {
        if (loadingDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setTvRemark(remark);
                }
            });
        }
    }

    /**
     * The dismiss is posted, and isShowing is checked inside the Runnable because the dialog's
     * state may change before it runs.
     */
    public void dismissDialog() {
        if (isDestroyed()) {
            return;
        }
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


}

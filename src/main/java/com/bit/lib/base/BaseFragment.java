/*
 * Abstract base fragment that inflates getLayoutId into mView and runs initViewAndData only on
 * that first inflation, then applies ImmersionBar status-bar styling on API 23 and above. It saves
 * whether it is hidden and reapplies that state when it is recreated. It repeats BaseActivity's
 * loading dialog and no-network overlay helpers, finding views inside mView. onAttach casts the
 * host to BaseActivity, and setUserVisibleHint drives the onVisible and onInvisible hooks.
 */
package com.bit.lib.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.BaseState;
import com.bit.lib.net.SaveResponceDate;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.barlibrary.ImmersionBar;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.bit.lib.widge.LoadingView;
import com.example.lib.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements BaseState {
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Kept after the first inflation; later onCreateView calls return this same view and skip
     * initViewAndData.
     */
    protected View mView;
    /**
     * Holds the hint value last seen by setUserVisibleHint.
     */
    protected boolean isVisible;
    /**
     * Set in onAttach by a cast, so a host that is not a BaseActivity throws ClassCastException.
     */
    protected BaseActivity mActivity;
    protected Context mContext;
    public LoadingView loadingDialog;
    /**
     * Assigned by the overlay helpers and null until one of them runs.
     */
    private LinearLayout ll_nonet;//没有网络时的布局
    protected ImmersionBar mImmersionBar;

    @Override
    public void onAttach(Context context) {
        this.mActivity = (BaseActivity) context;
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After recreation, the hidden flag saved in onSaveInstanceState is applied again, so a
        // fragment that was hidden stays hidden.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // Only the first call inflates and runs initViewAndData.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
            initViewAndData();
        }
        if (isImmersionBarEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initImmersionBar();
            }
        }

        return mView;
    }

    protected void initImmersionBar() {
        // Two init passes on the same builder: the first sets dark icons, fitsSystemWindows and a
        // white bar; the second adds keyboardEnable and turns off navigationBarWithKitkatEnable.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();

        mImmersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, its status-bar styling is reapplied; hiding it changes
        // nothing.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag written here is read back in onCreateView under the same key.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /**
     * 显示Ddilog
     */
    public void showProgressDilog() {
        // A detached fragment just returns, without throwing.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Same lazy create-and-show as BaseActivity, with the host activity as the dialog's
        // context.
        if (AppUtil.isInMainThread()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingView(getActivity());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingView(getActivity());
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
        // Needs an attached activity as well as an existing dialog.
        if (loadingDialog != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setTvRemark(loadingRemark);
                }
            });
        }
    }

    /***
     *
     * @param baseMapList 当前页面所需要访问的接口集合
     * @param clickNetProxy 无网络情况下重试使用的点击回调
     */
    public void setOnNoNetLayoutVisiable(ArrayList<BaseMap> baseMapList, ClickNetProxy clickNetProxy) {
        // Shows the overlay only when isCashBaseMapEmpty reports true and the network is down;
        // otherwise it reports onLoadDate(true). Lookups go through mView, so onCreateView must
        // have run first.
        if (StringUtils.isCashBaseMapEmpty(baseMapList) && !NetUtils.isNetworkAvailable(getActivity())) {
            ll_nonet = mView.findViewById(R.id.ll_nonet);
                ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
                layoutParams.width = AppUtil.getScreenWidth(getActivity());
                layoutParams.height = AppUtil.getScreenHeight(getActivity());
                ll_nonet.setLayoutParams(layoutParams);
                ll_nonet.requestLayout();
                mView.findViewById(R.id.tv_retry).setOnClickListener(clickNetProxy);
                ll_nonet.setVisibility(View.VISIBLE);
                clickNetProxy.onLoadDate(false);

        } else {
                clickNetProxy.onLoadDate(true);

        }
    }

    /***
     *
     * @param baseMapList 当前页面所需要访问的接口集合
     * @param clickNetProxy 无网络情况下重试使用的点击回调
     */
    public void setOnNoNetLayoutVisiable(BaseMap baseMapList, ClickNetProxy clickNetProxy) {
        // If the stored string is not blank but Gson parses it to null, the condition below is
        // false and onLoadDate(true) is reported.
        String string = SPUtils.getInstance(BaseNetUtis.getSheet()).getString(baseMapList.getCashKey());
        SaveResponceDate saveResponceDate = new Gson().fromJson(string, SaveResponceDate.class);
        // The overlay shows only when there is no network and either nothing is cached or the
        // cached entry has timed out.
        if ((StringUtils.isBlank(string) || (null != saveResponceDate && saveResponceDate.isTimeOut(baseMapList.getCashKey()))) && !NetUtils.isNetworkAvailable(getActivity())) {
            ll_nonet = mView.findViewById(R.id.ll_nonet);
                ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
                layoutParams.width = AppUtil.getScreenWidth(getActivity());
                layoutParams.height = AppUtil.getScreenHeight(getActivity());
                ll_nonet.setLayoutParams(layoutParams);
                ll_nonet.requestLayout();
                mView.findViewById(R.id.tv_retry).setOnClickListener(clickNetProxy);
                ll_nonet.setVisibility(View.VISIBLE);
                clickNetProxy.onLoadDate(false);

        } else {
                clickNetProxy.onLoadDate(true);

        }
    }

    /**
     * Unlike the two cache-aware overloads, this one also hides an overlay left from an earlier
     * call when the network is up.
     */
    public void setOnNoNetLayoutVisiable(ClickNetProxy clickNetProxy) {
        ll_nonet = mView.findViewById(R.id.ll_nonet);
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
            layoutParams.width = AppUtil.getScreenWidth(getActivity());
            layoutParams.height = AppUtil.getScreenHeight(getActivity());
            ll_nonet.setLayoutParams(layoutParams);
            ll_nonet.requestLayout();
            mView.findViewById(R.id.tv_retry).setOnClickListener(clickNetProxy);
            ll_nonet.setVisibility(View.VISIBLE);
            clickNetProxy.onLoadDate(false);

        } else {
            clickNetProxy.onLoadDate(true);
            ll_nonet.setVisibility(View.GONE);
        }
    }

    public void setNoNetLayoutGone() {
        if (ll_nonet != null)
            ll_nonet.setVisibility(View.GONE);
    }


    public void dismissDialog() {

        // Returns when detached or when the host is destroyed; otherwise dismissal is posted to
        // the UI thread and checks isShowing again when it runs.
        if (getActivity() == null) return;
        if ((getActivity()).isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, and each call fires exactly one of
        // onVisible or onInvisible, even when the value did not change.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 显示时调用
     */
    protected void onVisible() {
    }

    /**
     * 隐藏时调用
     */
    protected void onInvisible() {
    }

    /**
     * Layout resource inflated once by onCreateView.
     */
    protected abstract int getLayoutId();

    /**
     * Runs once, right after the first inflation; mView is set by then but not yet added to the
     * container.
     */
    protected abstract void initViewAndData();

    /**
     * Subclasses return false to skip ImmersionBar setup in onCreateView.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}

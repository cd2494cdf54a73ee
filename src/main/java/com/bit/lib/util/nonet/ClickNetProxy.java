/*
 * Click listener that checks network availability on every click and passes the result to
 * onLoadDate, adding a short toast when no network is found.
 */
package com.bit.lib.util.nonet;

import android.view.View;

import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;

public abstract class ClickNetProxy extends OnNoNetCash implements View.OnClickListener {
    @Override
    public abstract void onLoadDate(boolean isNet);

    @Override
    public void onClick(View v) {
        if (NetUtils.isNetworkAvailable(ActivityUtils.getTopActivityOrApp())) {
            onLoadDate(true);
        }else {
            // The offline branch still calls onLoadDate, with false, so subclasses handle both
            // cases.
            onLoadDate(false);
            ToastUtils.showShort("连接异常，请检查网络");
        }
    }
}

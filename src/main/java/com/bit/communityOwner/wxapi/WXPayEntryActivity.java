/*
 * Receives the outcome of a payment made through the WeChat SDK. onCreate and onNewIntent hand the
 * incoming intent to the SDK, which calls back onResp with the response. onResp stores the error
 * code, posts it on RxBus as a WXPayStateBean for subscribers, and closes the screen. The stored
 * code is also what onClick checks before opening the fee history.
 */
package com.bit.communityOwner.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bit.communityOwner.ui.main.activity.PropertyFeeHistoryActivity;
import com.bit.communityOwner.util.RxBus;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.BitLogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付成功界面,回调界面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    /**
     * Starts at -1 and is replaced only in onResp, so onClick treats the payment as not successful
     * until a response arrives.
     */
    private int payStatus = -1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, and the SDK then parses that
        // intent so its result reaches onResp again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        BitLogUtil.e(TAG, "PayFinish,errCode = " + resp.errCode);
        payStatus = resp.errCode;
        BitLogUtil.i("",payStatus+"");
        // The raw code is posted unchanged, and subscribers interpret it themselves.
        RxBus.get().post(new WXPayStateBean(payStatus));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_success:
                // Only code 0, the SDK's success code, opens the fee history; any other code just
                // closes the screen.
                if (payStatus == 0){
                    startActivity(new Intent(this, PropertyFeeHistoryActivity.class));
                }
                finish();
                break;
        }
    }
}

/*
 * Shows the outcome of a property fee payment from the integer "status" extra: 0 or 9000 means
 * success, -1 failure and -2 cancellation. On success it posts "pay_update" on RxBus so subscribed
 * screens reload their bills, and its button opens the payment history before closing. On failure
 * or cancellation the result text turns red, the button is relabelled for paying again, and the
 * button only closes the screen.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bit.communityOwner.util.RxBus;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeePayResultBinding;
import com.bit.lib.base.BaseActivity;

public class PropertyFeePayResultActivity extends BaseActivity {

    private ActivityPropertyFeePayResultBinding mBinding;
    /**
     * Missing "status" extra defaults to 0, which is handled as a successful payment.
     */
    private int payStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payStatus = getIntent().getIntExtra("status", 0);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_property_fee_pay_result);
        setStatusBar();
        mBinding.toolbar.actionBarTitle.setText("缴费结果");

        mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.btnPaySuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a success status opens the payment history; every status then closes this
                // screen.
                if (payStatus == 0 || payStatus==9000){
                    startActivity(new Intent(mContext, PropertyFeeHistoryActivity.class));
                }
                finish();
            }
        });

        initView();

    }
    private void initView(){
        // A status other than 0, 9000, -1 or -2 leaves the layout's default image and texts and
        // posts no event.
        switch (payStatus){
            case 0:
            case 9000://成功付款
                mBinding.ivPayResult.setImageResource(R.mipmap.ic_jfcg);
                mBinding.tvPayResult.setText("缴费成功");
                mBinding.tvPayReason.setText("成功缴纳物业管理费");
                // The bus event is posted once when the screen is created, not when the button is
                // pressed.
                RxBus.get().post("pay_update");//支付成功后通知相关界面刷新
                break;
            case -1://付款失败
                mBinding.ivPayResult.setImageResource(R.mipmap.ic_jfsb);
                mBinding.tvPayResult.setText("缴费失败");
                mBinding.tvPayReason.setText("很抱歉，您的物业管理费缴费失败，如有疑问请联系物业方。");
                mBinding.tvPayResult.setTextColor(Color.RED);
                mBinding.btnPaySuccess.setText("重新缴费");
                break;
            case -2://付款取消
                mBinding.ivPayResult.setImageResource(R.mipmap.ic_jfsb);
                mBinding.tvPayResult.setText("缴费取消");
                mBinding.tvPayReason.setText("很抱歉，您的物业管理费缴费失败，如有疑问请联系物业方。");
                mBinding.tvPayResult.setTextColor(Color.RED);
                mBinding.btnPaySuccess.setText("重新缴费");
                break;
        }
    }

}

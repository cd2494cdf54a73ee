/*
 * Shows one property-fee bill: it reads a bill id and a pay flag from the launching intent,
 * fetches that bill's detail list and fills the header fields plus one inflated row per fee item.
 * The pay flag only chooses between the tvPay button and the ll_bottom bar. Loading starts through
 * the base class's no-network callback. Tapping tvPay opens PayWayActivity for a result, and a
 * returned result code of 101 reloads the data and passes 101 back to this screen's caller.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.PropertyFeeDetailBean;
import com.bit.communityOwner.util.MoneyUtils;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeeDetailBinding;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

public class PropertyFeeDetailActivity extends BaseActivity {

    private ActivityPropertyFeeDetailBinding mBinding;
    /**
     * Read once from the "pay" extra and false when the extra is absent, which hides tvPay and
     * shows ll_bottom.
     */
    private boolean hasPay;
    /**
     * Bill id from the "id" extra; it goes into the request path and is forwarded to
     * PayWayActivity.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_property_fee_detail);
        mBinding.toolbar.actionBarTitle.setText("物业缴费");
        mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);
        LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        hasPay = getIntent().getBooleanExtra("pay", false);
        mBinding.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is sent, but onActivityResult looks only at the result code.
                startActivityForResult(new Intent(mContext, PayWayActivity.class).putExtra("id", id), 100);
            }
        });
        if (!hasPay) {
            mBinding.tvPay.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
            mBinding.tvPay.setVisibility(View.VISIBLE);
        }

        // Data is requested only when the base class's callback reports a network; with isNetWork
        // false nothing happens.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNetWork) {
                if (isNetWork) {
                    getData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started from here that returns 101 triggers a reload, and setResult(101)
        // hands the same code on to whoever started this screen.
        switch (resultCode) {
            case 101:
                getData();
                setResult(101);
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The id is put into the path with %s, so id "abc" gives
        // /v1/fees/property-bill/abc/details/list; no query parameters are sent.
        BaseNetUtis.getInstance().get(String.format("/v1/fees/property-bill/%s/details/list", id), null, new DateCallBack<PropertyFeeDetailBean>() {
            @Override
            public void onSuccess(int code, PropertyFeeDetailBean obj) {
                super.onSuccess(code, obj);
                setNoNetLayoutGone();
                // Only code 2 updates the views; code 5 calls the inherited getCode() and any
                // other code is ignored.
                switch (code) {
                    case 2:
                        if (obj != null) {
                            if (obj.getBillDetailList() != null && obj.getBillDetailList() != null) {
                                // Reloading must not duplicate previously added rows
                                mBinding.llChild.removeAllViews();
                                for (int i = 0; i < obj.getBillDetailList().size(); i++) {
                                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_property_fee_child, null);
                                    TextView tv_name = inflate.findViewById(R.id.tv_name);
                                    TextView tv_price = inflate.findViewById(R.id.tv_price);
                                    tv_name.setText(obj.getBillDetailList().get(i).getFeeItemName());
                                    // The fee is divided by 100.0 before formatting, so a
                                    // currentFee of 12345 reaches MoneyUtils as 123.45 and is
                                    // shown after a ¥ sign.
                                    tv_price.setText("¥" + MoneyUtils.getDivisionAmount(obj.getBillDetailList().get(i).getCurrentFee() / 100.0));
                                    mBinding.llChild.addView(inflate);
                                }
                            }
                            if (obj.getPropertyBill() != null) {
                                String title = obj.getPropertyBill().getTitle();
                                // An empty or null title leaves tvDay with whatever text it
                                // already had.
                                if (!TextUtils.isEmpty(title)) {
                                    mBinding.tvDay.setText(title );
                                }

                                mBinding.tvRoom.setText(obj.getPropertyBill().getRoomLocation());
                                // tvTotalPrice and tvTotle show the same bill total, scaled from
                                // hundredths like each row.
                                mBinding.tvTotalPrice.setText("¥" + MoneyUtils.getDivisionAmount(obj.getPropertyBill().getTotalPrice() / 100.0));
                                mBinding.tvTotle.setText("¥" + MoneyUtils.getDivisionAmount(obj.getPropertyBill().getTotalPrice() / 100.0));
                                // Status "0" blanks payer, payment way and pay time, "1" fills
                                // them, and any other status leaves those three views unchanged.
                                if (obj.getPropertyBill().getBillStatus().equals("0")) {
                                    mBinding.tvName.setText("");
                                    mBinding.tvPayWay.setText("");
                                    mBinding.tvPayTime.setText("");
                                } else if (obj.getPropertyBill().getBillStatus().equals("1")) {
                                    mBinding.tvName.setText(obj.getPropertyBill().getProprietorName());
                                    // receiveWay 1 is labelled as online collection and every
                                    // other value as manual collection.
                                    if (obj.getPropertyBill().getReceiveWay() == 1) {
                                        mBinding.tvPayWay.setText("线上收费");
                                    } else {
                                        mBinding.tvPayWay.setText("人工收费");
                                    }
                                    mBinding.tvPayTime.setText(TimeUtils.stampTodate(obj.getPropertyBill().getPayAt()));
                                }

                            }
                        }
                        break;
                    case 5:
                        getCode();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }


}

/*
 * Shows a coupon offer and lets the user claim it, use it, find the shop on a map or dial its
 * phone. getState holds the user's state for this coupon: -2 means not claimed, and 0, -1 and 1
 * are the unused, expired and used cases the existing comments label. It starts from the "getWay"
 * extra and is overwritten by each successful detail load and by a claim response. Details load
 * through the no-network proxy into counpdetailBean, which setViewData and the click handlers
 * read. Opening the detail screen uses request 100; a 101 result reloads the data.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CounpdetailBean;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class GetCouponActivity extends BaseActivity {
    /**
     * Request code passed to EasyPermissions when asking for the phone permission.
     */
    private static final int RC_PHONE = 1001;
    private static final String TAG = "GetCouponActivity";
    private TextView tv_get_use, tv_coupon_name, tv_shop_name_title, tv_coupon_desc, tv_shop_name, tv_shop_address, tv_coupon_validity, tv_coupon_condition, tv_coupon_tips;
    private RelativeLayout rl_positon;

    /**
     * Null until the first detail load succeeds. The map and phone handlers depend on it.
     */
    CounpdetailBean counpdetailBean;
    private TrapNetUtils trapNetUtils;
    private String couponID;
    /**
     * -2 stands for "not claimed" and sends a button tap to the claim request instead of the
     * status switch.
     */
    private int getState = -2;
    private LinearLayout llicon_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon);
        couponID = getIntent().getStringExtra("couponID");
        String getWay = getIntent().getStringExtra("getWay");
        BitLogUtil.e(TAG, "couponID==" + couponID + "  getWay=" + getWay);
        // A missing "getWay" falls back to -2. A value that is not a number makes parseInt throw.
        getState = getWay == null ? -2 : Integer.parseInt(getWay);
        initView();

        // initData is never called directly. Data loads only when the proxy reports a click.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isClick) {
                if (isClick) {
                    initData();
                }
            }
        });
    }


    private void initData() {
        trapNetUtils = new TrapNetUtils(this);
        // Only code 1 is handled. The bean is stored before setViewData because setViewData reads
        // the field, not the callback parameter.
        trapNetUtils.coupondetail(couponID, new TrapNetUtils.OnCallCounpDetialBackListener() {
            @Override
            public void onCallBack(int code, CounpdetailBean counpdetailBean) {
                if (code == 1) {
                    setNoNetLayoutGone();
                    GetCouponActivity.this.counpdetailBean = counpdetailBean;
                    setViewData();
                }
            }
        });
    }

    private void initView() {
        setCusTitleBar("优惠券", 0, "", 0,null);
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_shop_name_title = (TextView) findViewById(R.id.tv_shop_name_title);
        tv_get_use = (TextView) findViewById(R.id.tv_get_use);
        tv_coupon_desc = (TextView) findViewById(R.id.tv_coupon_desc);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        tv_coupon_validity = (TextView) findViewById(R.id.tv_coupon_validity);
        tv_coupon_condition = (TextView) findViewById(R.id.tv_coupon_condition);
        tv_coupon_tips = (TextView) findViewById(R.id.tv_coupon_tips);
        llicon_tel = (LinearLayout) findViewById(R.id.icon_tel);
        rl_positon = (RelativeLayout) findViewById(R.id.rl_positon);


        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(101);
                finish();
            }
        });
        rl_positon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until details have loaded.
                if (counpdetailBean == null){
                    return;
                }
                // Index 0 is sent as latitude and index 1 as longitude, so the list needs at least
                // two entries.
                List<Double> local = counpdetailBean.getLocal();
                Intent mailShopIntent = new Intent(GetCouponActivity.this, ShopMapActivity.class);
                mailShopIntent.putExtra("Lat", local.get(0));
                mailShopIntent.putExtra("Lng", local.get(1));
                mailShopIntent.putExtra("address", counpdetailBean.getAddress());
                startActivity(mailShopIntent);
            }
        });

        tv_get_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the coupon is not claimed yet, a tap posts the coupon id to the claim
                // endpoint. Otherwise the status switch below decides what happens.
                if (getState == -2) {
                    BaseMap map = new BaseMap();
                    map.put("couponId", couponID);
                    BaseNetUtis.getInstance().post("/v1/biz/couponToUser/add", map, new DateCallBack<CounpdetailBean>() {
                        @Override
                        public void onSuccess(int code, CounpdetailBean result) {
                            super.onSuccess(code, result);
                            // Only result code 2 counts as a successful claim. Other codes reach
                            // onSuccess but change nothing.
                            if (code == 2) {
                                setResult(101);
                                ToastUtils.showShort("领取成功");
                                // The new state comes from the claim response. The next tap then
                                // follows the status switch instead of claiming again.
                                getState = result.getUseStatus();
                                tv_get_use.setText("立即使用");
                                tv_get_use.setClickable(true);
                                tv_get_use.setEnabled(true);
                                tv_get_use.setSelected(true);
                                // The shown count is the loaded receiveNum plus one, and the
                                // stored bean is not updated. A loaded 4/10 shows 5/10.
                                tv_coupon_desc.setText("已领取" + (counpdetailBean.getReceiveNum() + 1) + "/" + counpdetailBean.getAmount());
                            }

                        }

                        @Override
                        public void onFailure(int code, ServiceException e) {
                            super.onFailure(code, e);
                            ToastUtils.showShort(e.getMsg());
                        }
                    });
                } else {

                    // Status 0 opens the detail screen for result. -1 and 1 relabel and disable
                    // the button. Any other value does nothing.
                    switch (getState) {
                        case 0:
                            //未使用
                            Intent intent = new Intent(GetCouponActivity.this, CouponDetailActivity.class);
                            intent.putExtra("couponId", couponID);
                            // Request 100 pairs with the check in onActivityResult.
                            startActivityForResult(intent, 100);
                            break;
                        case -1:
                            //已过期
                            tv_get_use.setText("已过期");
                            tv_get_use.setClickable(false);
                            tv_get_use.setEnabled(false);
                            break;
                        case 1:
                            //已使用
                            tv_get_use.setText("已使用");
                            tv_get_use.setClickable(false);
                            tv_get_use.setEnabled(false);
                            break;
                    }
                }
            }
        });

    }

    private void setViewData() {
        // When there is no couponToUserId the state is -2 whatever useStatus says. Otherwise it
        // mirrors useStatus.
        getState = counpdetailBean.getCouponToUserId() == null ? -2 : counpdetailBean.getUseStatus();
        tv_coupon_name.setText(counpdetailBean.getName());
        tv_shop_name_title.setText(counpdetailBean.getShopName());
        tv_shop_name.setText(counpdetailBean.getShopName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date endDate = new Date(counpdetailBean.getValidityEndAt());
        Date startDate = new Date(counpdetailBean.getValidityBeginAt());
        String endTime = sdf.format(endDate);
        String startTime = sdf.format(startDate);
        String formatTime = "有效期限" + startTime + "至" + endTime;
        tv_coupon_validity.setText(formatTime);
        tv_coupon_desc.setText("已领取" + counpdetailBean.getReceiveNum() + "/" + counpdetailBean.getAmount());
        tv_shop_address.setText(counpdetailBean.getAddress());
        tv_coupon_condition.setText(counpdetailBean.getCouponLimit());
        tv_coupon_tips.setText(counpdetailBean.getPrompt());
        // A claimed coupon's button follows useStatus: 0 is enabled and selected, -1 is disabled,
        // and any other value falls into the disabled else branch.
        if (counpdetailBean.getCouponToUserId() != null) {
            if (counpdetailBean.getUseStatus() == 0) {
                tv_get_use.setEnabled(true);
                tv_get_use.setSelected(true);
                tv_get_use.setText("立即使用");
            }else if (counpdetailBean.getUseStatus()==-1){
                tv_get_use.setEnabled(false);
                tv_get_use.setText("已过期");
            } else {
                tv_get_use.setEnabled(false);
                tv_get_use.setText("已使用");
            }
        } else {
            // An unclaimed coupon is disabled only when the received count equals the total
            // amount. Otherwise it stays enabled and unselected so the user can claim it.
            if (counpdetailBean.getReceiveNum() == counpdetailBean.getAmount()) {
                tv_get_use.setEnabled(false);
                tv_get_use.setText("已领完");
            } else {
                tv_get_use.setEnabled(true);
                tv_get_use.setSelected(false);
                tv_get_use.setText("免费领取");
            }

        }
        // The text color is forced to white after all branches, whatever the state.
        tv_get_use.setTextColor(Color.parseColor("#ffffff"));
        // A new listener is set on every setViewData, and each one creates its dialog helper
        // lazily once. Without CALL_PHONE it only requests the permission. With the permission, an
        // empty phone number shows a toast and no dialog appears.
        llicon_tel.setOnClickListener(new View.OnClickListener() {
            private CommonDialogUtils commonDialogUtils;

            @Override
            public void onClick(View v) {

                if (EasyPermissions.hasPermissions(GetCouponActivity.this, Manifest.permission.CALL_PHONE)) {
                    if (commonDialogUtils == null) {
                        commonDialogUtils = new CommonDialogUtils();
                    }
                    String mes = "是否拨打电话" + counpdetailBean.getTelPhone() + "?";
                    if (StringUtil.isEmpty(counpdetailBean.getTelPhone())) {
                        ToastUtils.showShort("商户暂未提供服务热线！");
                        return;
                    }
                    commonDialogUtils.showNomalDialog(GetCouponActivity.this, "", mes, "取消", "确定", new CommonDialogUtils.OnDialogItemClickListener() {
                        @Override
                        public void onItemClickPositon(int positon) {
                            // Only position 1 starts the dialer. The phone number is checked again
                            // before use. ACTION_DIAL opens the dialer with the number filled in
                            // and does not place the call.
                            switch (positon) {
                                case 1:
                                    if (!StringUtil.isEmpty(counpdetailBean.getTelPhone())) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + counpdetailBean.getTelPhone()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                            }
                        }
                    });
                } else {
                    EasyPermissions.requestPermissions(GetCouponActivity.this, "需要获取拨打电话权限", RC_PHONE, Manifest.permission.CALL_PHONE);
                }


            }
        });


    }

    /**
     * Reloads details when CouponDetailActivity, opened with request 100, returns 101. The button
     * state then reflects any change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets 101 for the caller before finishing, just like the title back button. Returning
        // false skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}

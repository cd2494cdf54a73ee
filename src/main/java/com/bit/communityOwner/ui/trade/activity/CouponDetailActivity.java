/*
 * Shows one coupon the user holds: its name, shop, validity range and a QR code for redeeming it.
 * Loading does not start in onCreate. getDate runs only from the no-network proxy callback, and
 * only when it reports a click. getDate reads the "couponId" extra and asks for the details.
 * Result code 1 fills the views, and code 2 shows an empty view. Both back paths set result 101,
 * which GetCouponActivity uses to reload after returning from request 100.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.CounpdetailBean;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.util.CommonUtils;
import com.bit.communityOwner.util.ScannerUtils;
import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseActivity {
    private static final String TAG = "CouponDetailActivity";
    private CustomEmptyView myEmptyLayout;
    private ImageView iv_code;
    private TextView tv_name, tv_shop_name, tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_coupon);
        initView();
    }


    private void initView() {
        setCusTitleBar("优惠券", 0, "", 0,null);
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(101);
                finish();
            }
        });
        // getDate is reached only when isClick is true. With any other call the screen stays
        // unfilled.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isClick) {
                if (isClick){
                    getDate();
                }
            }
        });
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        myEmptyLayout = (CustomEmptyView) findViewById(R.id.my_empty_layout);

    }

    /**
     * couponId comes from the launching intent. GetCouponActivity puts it there under this exact
     * key.
     */
    private void getDate() {
        String couponId = getIntent().getStringExtra("couponId");
        TrapNetUtils trapNetUtils = new TrapNetUtils(this);
        trapNetUtils.coupondetail(couponId, new TrapNetUtils.OnCallCounpDetialBackListener() {
            @Override
            public void onCallBack(int code, CounpdetailBean counpdetailBean) {
                // Code 1 fills the screen and code 2 shows the empty view. Any other code leaves
                // the screen as it is.
                if (code==1){
                    setNoNetLayoutGone();
                    tv_name.setText(counpdetailBean.getName());
                    tv_shop_name.setText(counpdetailBean.getShopName());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The begin and end values go to Date(long) as epoch milliseconds and are
                    // formatted as yyyy-MM-dd in the device's default time zone.
                    Date endDate = new Date(counpdetailBean.getValidityEndAt());
                    Date startDate = new Date(counpdetailBean.getValidityBeginAt());
                    String endTime = sdf.format(endDate);
                    String startTime = sdf.format(startDate);
                    String formatTime = "有效期限" + startTime + "至" + endTime;
                    tv_time.setText(formatTime);

                    // The QR code carries the consume page URL keyed by couponToUserId, not by
                    // couponId.
                    String url = BaseApplication.getBaseH5Url() + "/h5/coupon/consume.html?id=" + counpdetailBean.getCouponToUserId();
                    BitLogUtil.e(TAG, "url==" + url);
                    // The image view's current width and height are passed through dip2px as if
                    // they were dp values, and the result sets the bitmap size.
                    int dipQRCodeW = CommonUtils.dip2px(CouponDetailActivity.this, iv_code.getWidth());
                    int dipQRCodeH = CommonUtils.dip2px(CouponDetailActivity.this, iv_code.getHeight());
                    Bitmap QRcode = ScannerUtils.createQRImage(url, dipQRCodeW, dipQRCodeH, null);
                    iv_code.setImageBitmap(QRcode);
                } else if (code==2){
                    myEmptyLayout.setVisibility(View.VISIBLE);
                    myEmptyLayout.setEmptyImage(R.mipmap.icon_ysj_null);
                    myEmptyLayout.setEmptyText("优惠券已失效");
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish so the caller receives 101. Returning false after
        // finishing skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Lets a resident pay one property-fee bill through WeChat Pay or Alipay and then confirms the
 * outcome with the server. The bill id and amounts come from the launching intent or a later
 * details fetch, and the community's enabled platforms come from a trade-platform request. The pay
 * button checks the chosen radio button against that list before posting an order. The order
 * response goes to the WeChat SDK, an in-app web payment page, or an Alipay task on a worker
 * thread. WeChat results return through an RxBus subscription, Alipay results through mHandler,
 * and web results through onActivityResult. WeChat and Alipay successes are re-checked by
 * queryStatus before PropertyFeePayResultActivity opens, while the web path asks the user to
 * confirm through a dialog.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.bit.communityOwner.model.PayInfoBean;
import com.bit.communityOwner.model.PayResult;
import com.bit.communityOwner.model.PayWayBean;
import com.bit.communityOwner.model.PropertyFeeDetailBean;
import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.MoneyUtils;
import com.bit.communityOwner.util.ProgressDialogUtil;
import com.bit.communityOwner.util.RxBus;
import com.bit.communityOwner.wxapi.WXPayStateBean;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityPayWayBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayWayActivity extends BaseActivity {
    private ActivityPayWayBinding mBinding;
    private CommonDialogUtils commonDialogUtils;
    private IWXAPI api;
    /**
     * totalPrice is the display string, made by dividing the bill's totalPrice by 100 before
     * formatting; totalAmount holds the formatted totalAmount.
     */
    private String totalPrice, totalAmount;
    private LinearLayout ll_pay;
    private RadioButton rb_wx, rb_zfb;
    private PropertyFeeListBean.RecordsBean.PropertyBillBean bean;
    private String id;
    /**
     * The bill's undivided totalAmount, sent as is as the order's totalAmount in pay().
     */
    private double payAccount;
    /**
     * The selected platform, 1 for WeChat or 2 for Alipay. pay() sends it as the platform string,
     * and its success callback uses it to choose wxPay or aliPay.
     */
    private int payWay;
    private boolean canPay;
    /**
     * Platform codes enabled for the community, replaced by getPayWay. It starts empty, so until
     * that request succeeds the button handler refuses both payment choices.
     */
    private List<String> payWays = new ArrayList<>();

    /**
     * Message tag the Alipay worker thread uses to hand its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ProgressDialogUtil progressDialog;
    /**
     * Kept so onDestroy can dispose the RxBus subscription created in onCreate.
     */
    private Disposable payStateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        // The same IWXAPI instance is used later by the pay button for the install and version
        // checks and by wxPay to send the request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pay_way);

        mBinding.toolbar.actionBarTitle.setText("物业缴费");
        mBinding.toolbar.btnBack.setVisibility(View.VISIBLE);
        mBinding.toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rb_wx = (RadioButton) findViewById(R.id.rb_wx);//微信
        rb_zfb = (RadioButton) findViewById(R.id.rb_zfb);//支付宝
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        // A bill passed in as "bean" supplies the id and the amounts at once; otherwise only the
        // "id" extra is read, and the title and amount wait for getData.
        bean = (PropertyFeeListBean.RecordsBean.PropertyBillBean) getIntent().getSerializableExtra("bean");
        PropertyFeeDetailBean propertyFeeDetailBean = (PropertyFeeDetailBean) getIntent().getSerializableExtra("datPropertyFeeDetailBean");
        if (bean != null) {
            id = bean.getId();
            try{
                String title = bean.getTitle();
                if (title != null) {
                    // Titles containing 月 are cut to the text after 年 through 月 inclusive, so a
                    // title of the form "…年N月…" shows "N月". If 年 is absent, indexOf gives -1 and
                    // the cut starts at index 0.
                    if (title.indexOf("月") != -1) {
                        int start = title.indexOf("年");
                        int end = title.indexOf("月");
                        title = title.substring(start + 1, end + 1);
                    }
                    mBinding.tvContent.setText(title + "份待缴账单");
                }

                // Example: a totalPrice of 12345 becomes 123.45 before MoneyUtils formats it,
                // while payAccount keeps the undivided totalAmount for the order request.
                totalPrice = "" + MoneyUtils.getDivisionAmount(bean.getTotalPrice() / 100.0);
                totalAmount = MoneyUtils.getDivisionAmount(bean.getTotalAmount());
                payAccount = bean.getTotalAmount();
                mBinding.tvPrice.setText("¥" + totalPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Without a bill object only the id is known, and the amount and title are filled in
            // by getData.
            id = getIntent().getStringExtra("id");
        }
        initListener();

        // WeChat results arrive as WXPayStateBean events on the RxBus, and other event types are
        // ignored. State 0 is confirmed with the server through queryStatus; any other state goes
        // straight to the result screen as its status.
        payStateSubscription = RxBus.get().toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof WXPayStateBean) {
                    BitLogUtil.e("update_status..", "update_status.......................");
                    WXPayStateBean bean = (WXPayStateBean) o;
                    if (bean.getPayState() == 0) {
                        queryStatus();
                    } else {
                        startActivity(new Intent(PayWayActivity.this, PropertyFeePayResultActivity.class).putExtra("status", bean.getPayState()));
                    }

                }
            }
        });
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isClick) {
                // A reload needs an id. Both the bill details and the community's payment
                // platforms are fetched again only on an explicit click.
                if (isClick && id != null) {
                    getData(id);
                    getPayWay();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer reacts to later bus events
        payStateSubscription.dispose();
    }

    /**
     * Fetches the bill's details and refreshes the title and amount the same way onCreate does
     * from the intent bean. Code 5 hands off to getCode, and other codes are ignored.
     */
    private void getData(String id) {
        BaseNetUtis.getInstance().get(
                String.format("/v1/fees/property-bill/%s/details/list", id),
                null, new DateCallBack<PropertyFeeDetailBean>() {

                    @Override
                    public void onFailure(int code, ServiceException e) {
                        super.onFailure(code, e);
                    }

                    @Override
                    public void onSuccess(int code, PropertyFeeDetailBean bean) {
                        super.onSuccess(code, bean);
                        // Any successful response hides the no-network layout before the code is
                        // inspected.
                        setNoNetLayoutGone();
                        switch (code) {
                            case 2:
                                if (bean != null) {
                                    try{
                                        String title = bean.getPropertyBill().getTitle();
                                        if (title != null) {
                                            if (title.indexOf("月") != -1) {
                                                int start = title.indexOf("年");
                                                int end = title.indexOf("月");
                                                title = title.substring(start + 1, end + 1);
                                            }
                                            mBinding.tvContent.setText(title + "份待缴账单");
                                        }

                                        totalPrice = "" + MoneyUtils.getDivisionAmount(bean.getPropertyBill().getTotalPrice() / 100.0);
                                        totalAmount = MoneyUtils.getDivisionAmount(bean.getPropertyBill().getTotalAmount());
                                        payAccount = bean.getPropertyBill().getTotalAmount();
                                        mBinding.tvPrice.setText("¥" + totalPrice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                                break;
                            case 5:
                                getCode();
                                break;
                        }
                    }
                });
    }

    private void initListener() {
        mBinding.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canPay is reset on every click so an earlier selection cannot carry over. The
                // checked radio button must match code 1 or 2 in payWays.
                canPay = false;
                if (mBinding.rbWx.isChecked()) {
                    if (payWays != null) {
                        for (String platform : payWays) {
                            if (platform.equals("1")) {
                                canPay = true;
                                break;
                            }
                        }
                    }
                    if (!canPay) {
                        ToastUtils.showShort("该社区不支持微信支付");
                        return;
                    }
                    payWay = 1;
                    // WeChat needs an installed app, a supported API level no lower than the fixed
                    // threshold, and a successful registerApp before an order is placed. Failing
                    // either of the first two shows a toast, while a failed registration does
                    // nothing.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort("请先安装微信");
                    } else if (api.getWXAppSupportAPI() < 570425345) {
                        ToastUtils.showShort("您的微信版本不支持微信支付");
                    } else if (api.registerApp("YOUR_WX_APP_ID")) {
                        pay();
                    }
                } else if (mBinding.rbZfb.isChecked()) {
                    if (payWays != null) {
                        for (String platform : payWays) {
                            if (platform.equals("2")) {
                                canPay = true;
                                break;
                            }
                        }
                    }
                    if (!canPay) {
                        ToastUtils.showShort("该社区不支持支付宝支付");
                        return;
                    }
                    payWay = 2;
                    pay();
                }
            }
        });
    }

    /**
     * 获取支付方式
     */
    private void getPayWay() {
        // On code 2, replaces payWays and makes visible only the radio buttons whose codes appear;
        // an empty list hides the whole ll_pay section. Code 5 calls getCode.
        BaseNetUtis.getInstance().get(
                String.format("/v1/%s/trade-platform", OwerApp.getCommunityId()),
                null, new DateCallBack<PayWayBean>() {

                    @Override
                    public void onFailure(int code, ServiceException e) {
                        super.onFailure(code, e);
                    }

                    @Override
                    public void onSuccess(int code, PayWayBean bean) {
                        super.onSuccess(code, bean);
                        switch (code) {
                            case 2:
                                if (bean != null) {
                                    payWays = bean.getPlatforms();
                                    if (payWays.size() > 0) {
                                        ll_pay.setVisibility(View.VISIBLE);
                                        // Buttons whose codes are absent keep whatever visibility
                                        // the layout gave them.
                                        for (int i = 0; i < payWays.size(); i++) {
                                            if (payWays.get(i).equals("1")) {
                                                rb_wx.setVisibility(View.VISIBLE);
                                            }
                                            if (payWays.get(i).equals("2")) {
                                                rb_zfb.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        ll_pay.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 5:
                                getCode();
                                break;
                        }
                    }
                });
    }

    /**
     * 缴费下单
     */
    private void pay() {
        // The order body holds the bill id, the raw payAccount and the platform as a string such
        // as "1".
        BaseMap baseMap = new BaseMap();
        baseMap.put("id", id);
        baseMap.put("totalAmount", payAccount);
        baseMap.put("platform", payWay + "");

        BaseNetUtis.getInstance().post(
                "/v1/fees/property-bill/order", baseMap, new DateCallBack<PayInfoBean>() {
                    @Override
                    public void onFailure(int code, ServiceException e) {
                        super.onFailure(code, e);
                        ToastUtils.showShort(e.getMsg());
                    }

                    @Override
                    public void onSuccess(int code, PayInfoBean data) {
                        super.onSuccess(code, data);
                        switch (code) {
                            case 2:
                                // payWay is read when the response arrives, so it reflects the
                                // most recent button press.
                                if (payWay == 1) {
                                    wxPay(data);
                                } else {
                                    aliPay(data);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 微信支付调用
     */
    private void wxPay(PayInfoBean bean) {
        // tradeType 1 sends a native SDK request built from the server's signed fields. tradeType
        // 2 opens H5PayActivity with the server payment URL plus an encoded redirect_url, using
        // request code 10. Other trade types do nothing.
        if (bean.getTradeType() == 1) {
            PayReq request = new PayReq();
            request.appId = bean.getAppId();
            request.partnerId = bean.getPartnerId();
            request.prepayId = bean.getPrepayId();
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.packageValue = "Sign=WXPay";
            request.sign = bean.getSign();
            request.extData = "app data";
            api.sendReq(request);
        } else if (bean.getTradeType() == 2) {
            String paymentUrl = bean.getPaymentUrl();
            String redirect_url = "https://payment.example:80/pay-back";
            // The redirect target is URL-encoded because it travels as a query parameter inside
            // the payment URL.
            String redirect_url_encode = StringUtils.toURLEncoded(redirect_url);
            String url = paymentUrl + "&redirect_url=" + redirect_url_encode;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, H5PayActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * 支付宝支付调用
     */
    private void aliPay(PayInfoBean bean) {
        final String orderInfo = bean.getOrderInfo();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on a separate thread, and
                // the result map is posted to mHandler instead of touching views here.
                PayTask alipay = new PayTask(PayWayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                BitLogUtil.i("BitLogUtil", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * messages are handled on the main looper, where starting activities is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // A 9000 status is confirmed with the server through queryStatus rather than
                    // taken as final. 6001 opens the result screen with status -2, and every other
                    // value opens it with -1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryStatus();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            startActivity(new Intent(PayWayActivity.this, PropertyFeePayResultActivity.class).putExtra("status", -2));
                        } else {
                            startActivity(new Intent(PayWayActivity.this, PropertyFeePayResultActivity.class).putExtra("status", -1));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shared confirmation step for WeChat state 0 and Alipay 9000. It re-reads the bill and opens
     * the result screen with 9000 when billStatus is "1", also returning result code 101 to the
     * caller. Otherwise it opens the screen with -1, and the same happens on request failure.
     * Codes other than 2 open nothing.
     */
    private void queryStatus() {
        BaseNetUtis.getInstance().get(
                String.format("/v1/fees/property-bill/%s/details/list", id),
                null, new DateCallBack<PropertyFeeDetailBean>() {
                    @Override
                    public void onSuccess(int code, PropertyFeeDetailBean bean) {
                        super.onSuccess(code, bean);
                        switch (code){
                            case 2:
                                if (bean != null && bean.getPropertyBill() != null) {
                                    int status = -1;
                                    if (bean.getPropertyBill().getBillStatus().equals("1")) {
                                        status = 9000;
                                        setResult(101);
                                    }
                                    startActivity(new Intent(PayWayActivity.this, PropertyFeePayResultActivity.class).putExtra("status", status));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int code, ServiceException e) {
                        super.onFailure(code, e);
                        startActivity(new Intent(PayWayActivity.this, PropertyFeePayResultActivity.class).putExtra("status", -1));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_PAY_BACK from the web payment page marks the caller with 101 and asks the user to
        // confirm through the dialog.
        if (resultCode == H5PayActivity.RESULT_PAY_BACK) {
            setResult(101);
            showDialog();
        }
    }

    /**
     * Called from the dialog's confirm choice. billStatus "0" reopens the dialog so the user can
     * check again, and "1" closes this screen. Other statuses, and codes other than 2 and 5, leave
     * the screen as it is.
     */
    private void checkResult(String id) {
        BaseNetUtis.getInstance().get(
                String.format("/v1/fees/property-bill/%s/details/list", id),
                null, new DateCallBack<PropertyFeeDetailBean>() {

                    @Override
                    public void onFailure(int code, ServiceException e) {
                        super.onFailure(code, e);
                    }

                    @Override
                    public void onSuccess(int code, PropertyFeeDetailBean bean) {
                        super.onSuccess(code, bean);
                        switch (code) {
                            case 2:
                                if (bean != null && bean.getPropertyBill() != null) {
                                    if (bean.getPropertyBill().getBillStatus().equals("0")) {
                                        showDialog();
                                    } else if (bean.getPropertyBill().getBillStatus().equals("1")) {
                                        finish();
                                    }
                                }
                                break;
                            case 5:
                                getCode();
                                break;
                        }
                    }
                });
    }

    /**
     * One CommonDialogUtils is reused across calls. Position 1 runs checkResult for the current
     * id, and position 0 takes no action here.
     */
    private void showDialog() {
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        commonDialogUtils.showWxPayDialog(this, "", "", "", new CommonDialogUtils.OnDialogItemClickListener() {
            @Override
            public void onItemClickPositon(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        checkResult(id);
                        break;
                }
            }
        });
    }

}

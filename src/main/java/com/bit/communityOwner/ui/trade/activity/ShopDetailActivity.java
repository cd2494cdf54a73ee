/*
 * Shows one shop's details and lets the user browse its pictures, call it, open its location on a
 * map and open its coupons. onCreate reads the shop id from the intent and hands a fetch callback
 * to the no-network layout, which runs getShopDetial only once a network is reported. A successful
 * fetch stores the result in detialBean, and setViewDate then fills the text views and both image
 * adapters and rebuilds the coupon rows. Every click handler reads detialBean, so most of them do
 * nothing until the first fetch has succeeded. Returning from a coupon page with result 101
 * fetches the data again and redraws everything.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ShopDetialBean;
import com.bit.communityOwner.ui.trade.adapter.ShopImageDetailAdapter;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ClickProxy;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 商家详情
 *
 */

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_youhuixin, mBusinessTime, mShopAddress, mShopName, mShopTag, tv_shangjiatuijian;
    private LinearLayout mLLTel, ll_coupons;
    private CommonDialogUtils commonDialogUtils;
    private RelativeLayout rl_positon;
    private RecyclerView recleview_shop_image,recleView_tuijian;
    private ShopImageDetailAdapter shopImageDetailAdapter;
    /**
     * Read from the "shopID" intent extra in initeView; it forms the request path in both onCreate
     * and getShopDetial.
     */
    private String shopID;
    /**
     * Request code for the CALL_PHONE permission request, matched again in
     * onRequestPermissionsResult.
     */
    private static final int RC_PHONE=1001;
    /**
     * Stays null until a fetch succeeds with type 2; the click handlers check it before using it.
     */
    private ShopDetialBean detialBean;
    private ShopImageDetailAdapter shopImageTuiJianAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // initeView must run before apiUrl is built, because it assigns shopID; built earlier, the
        // path would contain "null".
        initeView();
        initeListener();

        String apiUrl="/v1/biz/shop/"+shopID+"/getInfo";
        // The cache key joins the request path with the community id and the user id, so each
        // shop, community and user gets its own entry; getShopDetial builds the same key.
        BaseMap<String> map=new BaseMap(apiUrl+ OwerApp.getCommunityId()+ OwerApp.getUsetId(),1000,2592000000l);
        // The proxy reports whether a network is available, and the fetch starts only when isNet
        // is true.
        setOnNoNetLayoutVisiable(map,new ClickNetProxy(){
            @Override
            public void onLoadDate(boolean isNet) {
                if(isNet){
                    getShopDetial();
                }
            }
        });
    }

    private void initeView() {
        setCusTitleBar("商户详情", 0, "", 0, null);
        shopID = getIntent().getStringExtra("shopID");

        rl_positon = findViewById(R.id.rl_positon);
        mShopName = findViewById(R.id.tv_shop_name);
        mShopTag = findViewById(R.id.tv_shop_tag);
        mBusinessTime = findViewById(R.id.tv_business_time);
        mShopAddress = findViewById(R.id.tv_shop_address);
        tv_youhuixin = findViewById(R.id.tv_youhuixin);
        tv_shangjiatuijian = findViewById(R.id.tv_shangjiatuijian);
        mLLTel = findViewById(R.id.ll_tel);
        recleview_shop_image = findViewById(R.id.recleview_shop_image);
        recleView_tuijian = findViewById(R.id.recleView_tuijian);
        ll_coupons = findViewById(R.id.ll_youhuiquian);
        recleview_shop_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both lists use the same adapter class, created with mode 1 for the shop pictures and
        // mode 2 for the recommendations; both later receive the whole bean in setViewDate.
        shopImageDetailAdapter = new ShopImageDetailAdapter(this, 1);
        recleview_shop_image.setAdapter(shopImageDetailAdapter);

        recleView_tuijian.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shopImageTuiJianAdapter = new ShopImageDetailAdapter(this, 2);
        recleView_tuijian.setAdapter(shopImageTuiJianAdapter);

        rl_positon.setOnClickListener(this);
    }

    private void initeListener() {
        // Tapping a shop picture opens ImageActivity with every picture URL, the tapped index as
        // the start page and type "1".
        shopImageDetailAdapter.setOnItemClickListener(new ShopImageDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ImageActivity.class);
                // Copies the pictures into an ArrayList so the whole list can be passed as a
                // single intent extra.
                ArrayList<String> list = new ArrayList<>();
                for (String picture : detialBean.getPicture()) {
                    list.add(picture);
                }
                intent.putExtra("imgUrls", list);
                intent.putExtra("pagerPosition", position);
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        });

        shopImageTuiJianAdapter.setOnItemClickListener(new ShopImageDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mLLTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CALL_PHONE already granted the confirm dialog opens at once; otherwise the
                // permission is requested and the same steps run in onRequestPermissionsResult.
                if ((EasyPermissions.hasPermissions(ShopDetailActivity.this, Manifest.permission.CALL_PHONE))) {

                    if (commonDialogUtils == null) {
                        commonDialogUtils = new CommonDialogUtils();
                    }
                    // Before any data has loaded there is no number, so the click is ignored.
                    if (detialBean == null) {
                        return;
                    }
                    String messages = "是否拨打电话" + detialBean.getTelPhone() + "?";
                    // An empty or missing number shows a toast instead of the dialog.
                    if (StringUtil.isEmpty(detialBean.getTelPhone())) {
                        ToastUtils.showShort("商户暂未提供服务热线！");
                        return;
                    }
                    commonDialogUtils.showNomalDialog(ShopDetailActivity.this, "", messages, "取消", "确定",
                            new CommonDialogUtils.OnDialogItemClickListener() {
                                @Override
                                public void onItemClickPositon(int position) {
                                    // Only dialog position 1 dials; any other position just closes
                                    // the dialog with no action.
                                    switch (position) {
                                        case 1:
                                            //打电话
                                            if (!StringUtil.isEmpty(detialBean.getTelPhone())) {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in; the user still has to press call.
                                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:" + detialBean.getTelPhone()));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                            break;
                                    }
                                }

                            });
                }else{
                    // The result comes back through onRequestPermissionsResult with RC_PHONE.
                    EasyPermissions.requestPermissions(ShopDetailActivity.this, "需要获取拨打电话权限", RC_PHONE, Manifest.permission.CALL_PHONE);
                }
            }

        });
    }

    /**
     * On a grant this repeats the click handler's steps (bean check, empty-number toast, confirm
     * dialog, dial); a denial, or any other request code, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        switch (requestCode){
            case RC_PHONE:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read.
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    if (commonDialogUtils == null) {
                        commonDialogUtils = new CommonDialogUtils();
                    }
                    if (detialBean == null) {
                        return;
                    }
                    String messages = "是否拨打电话" + detialBean.getTelPhone() + "?";
                    if (StringUtil.isEmpty(detialBean.getTelPhone())) {
                        ToastUtils.showShort("商户暂未提供服务热线！");
                        return;
                    }
                    commonDialogUtils.showNomalDialog(ShopDetailActivity.this, "", messages, "取消", "确定",
                            new CommonDialogUtils.OnDialogItemClickListener() {
                                @Override
                                public void onItemClickPositon(int position) {
                                    switch (position) {
                                        case 1:
                                            //打电话
                                            if (!StringUtil.isEmpty(detialBean.getTelPhone())) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:" + detialBean.getTelPhone()));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                            break;
                                    }
                                }

                            });
                }
                break;
        }
    }

    /**
     * Only the location row is handled; it opens ShopMapActivity once the shop has loaded and has
     * coordinates.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_positon:
                if (detialBean == null) {
                    return;
                }
                // The list holds latitude at index 0 and longitude at index 1; they go out as the
                // "Lat" and "Lng" extras that ShopMapActivity reads.
                List<Double> local = detialBean.getLocal();
                if (local.size() == 0) {
                    return;
                }
                Intent intent = new Intent(ShopDetailActivity.this, ShopMapActivity.class);
                intent.putExtra("Lat", local.get(0));
                intent.putExtra("Lng", local.get(1));
                intent.putExtra("address", detialBean.getAddress());
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the shop info for shopID; also called from onActivityResult to refresh after
     * returning from a coupon page.
     */
    private void getShopDetial() {
        String apiUrl="/v1/biz/shop/"+shopID+"/getInfo";
        BaseMap<String> map=new BaseMap(apiUrl+ OwerApp.getCommunityId()+ OwerApp.getUsetId(),1000,2592000000l);
        BaseNetUtis.getInstance().get(apiUrl, map,
                new DateCallBack<ShopDetialBean>() {
                    @Override
                    public void onSuccess(int type, ShopDetialBean detialBean) {
                        super.onSuccess(type, detialBean);
                        // Any successful response hides the no-network layout, whatever its type.
                        setNoNetLayoutGone();
                        // Only type 2 replaces detialBean and redraws the views; other success
                        // types leave the current data shown.
                        switch (type) {
                            case 2:
                                ShopDetailActivity.this.detialBean = detialBean;
                                setViewDate();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int type, ServiceException e) {
                        super.onFailure(type, e);
                    }
                });
    }

    /**
     * 加载优惠卷
     */
    public void addCoupons() {
        // Builds one row per coupon in ll_coupons from detialBean, and shows the coupon header
        // only when the list has entries; a null list hides the header and leaves the old rows in
        // place.
        if (detialBean.getCoupons()==null){
            tv_youhuixin.setVisibility(View.GONE);
            return;
        }
        if (detialBean.getCoupons().size() > 0) {
            tv_youhuixin.setVisibility(View.VISIBLE);
        } else {
            tv_youhuixin.setVisibility(View.GONE);
        }
        // Clears rows from an earlier load so a refresh does not append duplicates.
        ll_coupons.removeAllViews();
        for (int i = 0; i < detialBean.getCoupons().size(); i++) {
            final ShopDetialBean.CouponsBean couponsBean = detialBean.getCoupons().get(i);
            final View view = LayoutInflater.from(this).inflate(R.layout.item_cou, null);

            TextView tv_money = view.findViewById(R.id.tv_cou_money);
            LinearLayout ll_item = view.findViewById(R.id.ll_item);
            TextView tv_couName = view.findViewById(R.id.tv_cou_name);
            TextView tv_couDes = view.findViewById(R.id.tv_cou_des);
            TextView tv_couGetNum = view.findViewById(R.id.tv_cou_get_num);
            TextView tv_coGe = view.findViewById(R.id.tv_cou_ge);
            ImageView couponID = view.findViewById(R.id.couponID);
            GlideUtil.loadImageMiddle(mContext, couponsBean.getIcon(), couponID);
            tv_money.setText(couponsBean.getMaxPrice() + "");
            tv_couName.setText(couponsBean.getShopName() + "");
            tv_couDes.setText(couponsBean.getName() + "");
            // The received/total count is set only when the total is positive; for example 3
            // received of 10 shows "3/10".
            if (couponsBean.getAmount() > 0) {
                tv_couGetNum.setText(couponsBean.getReceiveNum() + "/" + couponsBean.getAmount());
            }
            int textColor = 0;
            // A non-null couponToUserId marks a coupon the user has already received, and then
            // useStatus decides the button: 0 is usable, -1 is expired, any other value is used.
            if (couponsBean.getCouponToUserId() != null) {
                if (couponsBean.getUseStatus() == 0) {
                    // 已领取但还可以使用
                    tv_coGe.setEnabled(true);
                    tv_coGe.setSelected(true);
                    tv_coGe.setText("立即使用");
                    textColor = getResources().getColor(R.color.color_theme);
                } else {
                    // 已使用或已过期
                    if (couponsBean.getUseStatus() == -1) {
                        tv_coGe.setEnabled(false);
                        tv_coGe.setText("已过期");
                    } else {
                        tv_coGe.setEnabled(false);
                        tv_coGe.setText("已使用");
                    }
                    textColor = Color.parseColor("#ffffff");
                }
            } else {
                // For a coupon not yet received, equal counts mean it is sold out; 5 received of 5
                // gives "已领完", and so does 0 of 0.
                if (couponsBean.getReceiveNum() == couponsBean.getAmount()) {
                    // 已领完
                    tv_coGe.setEnabled(false);
                    tv_coGe.setText("已领完");
                } else {
                    // 免费领取
                    tv_coGe.setEnabled(true);
                    tv_coGe.setSelected(false);
                    tv_coGe.setText("免费领取");
                }
                textColor = Color.parseColor("#ffffff");
            }
            // Only the usable case uses the theme color; every other state uses white text.
            tv_coGe.setTextColor(textColor);
            // A tap on any row opens GetCouponActivity for that coupon with request code 100.
            view.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopDetailActivity.this, GetCouponActivity.class);
                    intent.putExtra("couponID", couponsBean.getId());
                    // getWay carries the use status only for received coupons; for other coupons
                    // the extra is left out.
                    if (couponsBean.getCouponToUserId() != null) {
                        // 如果已领取则传入使用状态
                        intent.putExtra("getWay", couponsBean.getUseStatus() + "");
                    }
                    startActivityForResult(intent,100);
                }
            }));
            ll_coupons.addView(view);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen returning 101 triggers a new fetch that
        // rebuilds the text, the adapters and the coupon rows.
        if(resultCode == 101){
            BitLogUtil.e("onActivityResult"," resultCode="+resultCode);
            getShopDetial();

        }
    }

    /**
     * Copies detialBean into the views; runs only after a type-2 success, so the bean is set.
     */
    private void setViewDate() {
        mShopName.setText(detialBean.getName());
        StringBuffer sb = new StringBuffer();
        List<String> tag = detialBean.getTag();
        // Joins the tags with "|" and no leading separator; ["A","B","C"] gives "A|B|C".
        for (int i = 0; i < tag.size(); i++) {
            if (i == 0) {
                sb.append(tag.get(i));
            } else {
                sb.append("|" + tag.get(i));
            }
        }
        mShopTag.setText(sb.toString());
        // Shows the opening hours as "营业时间：" followed by begin and end joined by "-".
        mBusinessTime.setText("营业时间：" + detialBean.getServiceBeginAt() + "-" + detialBean.getServiceEndAt());
        mShopAddress.setText(detialBean.getAddress());
        shopImageDetailAdapter.setDetialBean(detialBean);
        shopImageTuiJianAdapter.setDetialBean(detialBean);
        // The recommendation header is hidden when goods is null or empty.
        if (detialBean.getGoods()==null||detialBean.getGoods().size()==0){
            tv_shangjiatuijian.setVisibility(View.GONE);
        }else {
            tv_shangjiatuijian.setVisibility(View.VISIBLE);
        }
        // Coupons are rebuilt last, after the rest of the view data is set.
        addCoupons();
    }
}

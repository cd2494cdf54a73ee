/*
 * Shows a paged list of coupons for one shop type from the fragment arguments, and opens the
 * coupon screen when a row is tapped. loadCounponListDate works out the page from the last stored
 * CouponBeanList and the isRefresh flag, then requests 10 records. In the callback it replaces or
 * appends the adapter's records. The loading listener sets isRefresh before each call, and
 * refreshComplete switches between the list and the empty layout by the adapter's record count and
 * ends both loading indicators. Coming back from the coupon screen with result code 101 reloads
 * from the first page.
 */
package com.bit.communityOwner.ui.trade.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CouponBeanList;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.communityOwner.ui.trade.adapter.NearYouhuiAdapter;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NearYouHuiFragment extends BaseFragment {

    private XRecyclerView recleView;
    private TrapNetUtils trapNetUtils;    //网络请求util
    private NearYouhuiAdapter nearYouhuiAdapter;//适配器
    private LinearLayout ll_nodate;//nolistdate对象
    private int page = 1;               //当前页数
    private boolean isRefresh = true;   //是否刷新,false为加载更多
    /**
     * Never assigned in this class, so each coupon request passes null as the tag.
     */
    private String tag = null;
    /**
     * Last response; its current and total page decide the next page and whether load-more
     * fetches.
     */
    private CouponBeanList couponBeanList;//优惠券list实体类
    private String type;// 当前的类型

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youhui;
    }

    @Override
    protected void initViewAndData() {
        // initView must come first: it creates the adapter used by initListener and sets type,
        // which the key on the next call includes while page is still 1.
        initView();
        initListener();

        setOnNoNetLayoutVisiable(new BaseMap("/v1/biz/shop/coupons" + OwerApp.getCommunityId() + OwerApp.getUsetId() + page + type, 500l , 2592000000L), new ClickNetProxy() {
            // The key above is the coupon path joined with community id, user id, page and type; a
            // reload from the no-network layout fetches only when isHand is true.
            @Override
            public void onLoadDate(boolean isHand) {
                if (isHand) {
                    loadCounponListDate();
                }
            }
        });


    }

    private void initView() {

        // The arguments must hold a ShopTypeBean under this key or the next line throws; its code
        // becomes type, so code 7 gives "7".
        ShopTypeBean bean = (ShopTypeBean) getArguments().getSerializable("ShopTypeBean");

        type = "" + bean.getCode();

        recleView = (XRecyclerView) mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nearYouhuiAdapter = new NearYouhuiAdapter(getActivity());
        recleView.setAdapter(nearYouhuiAdapter);
        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_nodate);
        trapNetUtils = new TrapNetUtils(getActivity());

    }

    /**
     * 如果有网络，并且recleview的适配器为空，就加载数据
     */
    public void refresh() {
        if (nearYouhuiAdapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadCounponListDate();
        }
    }

    /**
     * 加载数据
     */
    public void loadCounponListDate() {

        // Starts from the page of the last response, then a refresh resets to 1 and a load-more
        // adds 1; with current page 2 a load-more asks for page 3.
        if (couponBeanList != null) {
            page = couponBeanList.getCurrentPage();
        }

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }


        // The request asks for 10 coupons per page of this type.
        trapNetUtils.shopcoupons(page, 10, type, tag, new TrapNetUtils.OnCounponListLocateBackListener() {
            @Override
            public void onCallBack(int which, CouponBeanList couponBeanLis) {
                // Runs before the switch, so the no-network layout is hidden whatever the outcome.
                setNoNetLayoutGone();

                switch (which) {
                    case 1:
                        // Stored before branching so onLoadMore and the next page calculation read
                        // this response.
                        couponBeanList = couponBeanLis;
                        if (isRefresh) {
                            if (couponBeanList.getRecords() == null || couponBeanList.getRecords().size() == 0) {
                                //下拉刷新并且列表为空gone掉控件显示空布局
                                nearYouhuiAdapter.setDate(new ArrayList<CouponBeanList.RecordsBean>());
                                ll_nodate.setVisibility(View.VISIBLE);
                                recleView.setVisibility(View.GONE);
                                refreshComplete();
                                return;
                            }

                            List<CouponBeanList.RecordsBean> recordsBeen = new ArrayList<>();

                            // Records are copied into a fresh list before handing them to the
                            // adapter.
                            for (int i = 0; i < couponBeanLis.getRecords().size(); i++) {
                                recordsBeen.add(couponBeanLis.getRecords().get(i));
                            }

                            nearYouhuiAdapter.setDate(recordsBeen);

                        } else {

                            List<CouponBeanList.RecordsBean> recordsBeen = new ArrayList<>();

                            for (int i = 0; i < couponBeanLis.getRecords().size(); i++) {
                                recordsBeen.add(couponBeanLis.getRecords().get(i));
                            }

                            // Load-more appends rather than replacing the rows already shown.
                            nearYouhuiAdapter.addDate(recordsBeen);
                        }

                        // Shows the list if the adapter holds records, otherwise the empty layout.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (nearYouhuiAdapter.getRecordsBeans().size() == 0) {

                                    ll_nodate.setVisibility(View.VISIBLE);
                                    recleView.setVisibility(View.GONE);

                                } else {

                                    ll_nodate.setVisibility(View.GONE);
                                    recleView.setVisibility(View.VISIBLE);


                                }
                            }
                        });

                        refreshComplete();


                        break;

                    // Keeps the current rows and the stored response; only the loading indicators
                    // are ended.
                    case 2:

                        refreshComplete();

                        break;
                }


            }
        });

    }

    private void initListener() {
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                isRefresh = true;
                loadCounponListDate();

            }

            @Override
            public void onLoadMore() {

                // No response yet means no page count, so load-more just stops the indicator.
                if (couponBeanList == null) {
                    refreshComplete();
                    return;
                }

                // Fetches only while the current page is below the total page; at page 4 of 4 it
                // stops.
                if (couponBeanList.getCurrentPage() < couponBeanList.getTotalPage()) {
                    // Stays false until the next refresh, so refresh() or a no-network reload in
                    // between also pages forward.
                    isRefresh = false;

                    loadCounponListDate();
                } else {
                    refreshComplete();
                }

            }
        });

        nearYouhuiAdapter.setOnItemClickListener(new NearYouhuiAdapter.OnItemNeedClickListener() {
            @Override
            public void OnItemClick(CouponBeanList.RecordsBean recordsBean) {
                Intent intent = new Intent(getActivity(), GetCouponActivity.class);
                intent.putExtra("couponID", recordsBean.getId());
                // getWay is sent, as the use status in text form, only when the coupon has a
                // user-coupon id; otherwise the coupon screen gets only couponID.
                if (recordsBean.getCouponToUserId() != null) {
                    intent.putExtra("getWay", recordsBean.getUseStatus() + "");
                }

                // Request code 100 is sent, but onActivityResult below checks only the result
                // code.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 101 from any activity started by this fragment resets to page 1 and reloads the
        // whole list.
        if (resultCode == 101) {
            BitLogUtil.e("onActivityResult", " resultCode=" + resultCode);
            isRefresh = true;
            loadCounponListDate();
        }


    }

    /**
     * Used on every handled callback path, including the early return for an empty refresh, so
     * both the pull and load-more indicators are ended after each.
     */
    public void refreshComplete() {
        if (nearYouhuiAdapter.getRecordsBeans().size() == 0) {
            ll_nodate.setVisibility(View.VISIBLE);
            recleView.setVisibility(View.GONE);
        } else {
            ll_nodate.setVisibility(View.GONE);
            recleView.setVisibility(View.VISIBLE);
        }
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }

}

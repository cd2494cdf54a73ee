/*
 * Fragment that lists the user's coupons in one state, taken from the position argument, and pages
 * them from the server ten at a time through TrapNetUtils.couponToUser. The same position picks
 * the adapter's row style, the status sent to the server and which tab title of the hosting
 * CouponActivity shows the total count. Pull-to-refresh, refresh and a result code of 101 reload
 * from page one, while load-more fetches the next page only while the last response reports pages
 * left. Results replace or append to the adapter's rows depending on the shared isRefresh flag,
 * which loadDate also reads to choose the page number.
 */
package com.bit.communityOwner.ui.trade.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CounponListResponce;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
import com.bit.communityOwner.ui.trade.activity.CouponDetailActivity;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.communityOwner.ui.trade.adapter.ShopYouHuiJiandapter;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponFragment extends BaseFragment {


    private LinearLayout ll_nodate;
    private XRecyclerView recleView;
    /**
     * Latest successful response; onLoadMore reads its current and total page counts, and it stays
     * null until the first success.
     */
    private CounponListResponce counponListResponce;
    /**
     * One-based page of the last request; a failed load-more steps it back so the next attempt
     * asks for the same page again.
     */
    private int page = 1;
    private ShopYouHuiJiandapter shopYouHuiJiandapter;
    /**
     * True means the next loadDate restarts at page one and replaces the rows, false means it
     * requests the following page and appends.
     */
    private boolean isRefresh = true;
    private TrapNetUtils trapNetUtils;
    /**
     * Tab index from the fragment arguments; it doubles as the adapter's row style and, mapped in
     * loadDate, as the server status.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotshop;
    }

    @Override
    protected void initViewAndData() {
        // initeView must run first because it creates the list view and adapter that initeListener
        // attaches listeners to.
        initeView();
        initeListener();
    }

    private void initeView() {
        // getInt yields 0 when the key is absent, but the arguments bundle itself has to be
        // present.
        position = getArguments().getInt("position");
        trapNetUtils = new TrapNetUtils(getActivity());
        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_nodate);
        recleView = (XRecyclerView) mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recleView.setLayoutManager(linearLayout);
        shopYouHuiJiandapter = new ShopYouHuiJiandapter(getActivity(), position);
        recleView.setAdapter(shopYouHuiJiandapter);
        // When the callback reports a connection it loads, and loadDate then uses whatever
        // isRefresh holds at that moment.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean net) {
                if (net) {
                    loadDate();
                }
            }
        });
    }


    /**
     * Loads page one only when no rows are shown and a network is available, so calling it on a
     * filled list makes no request.
     */
    public void refresh() {
        if (shopYouHuiJiandapter.getItemCount() == 0) {
            if (NetUtils.isNetworkAvailable(getActivity())) {
                isRefresh = true;
                loadDate();
            }
        }
    }

    /**
     * Page arithmetic: a refresh resets to 1, a load-more from page 2 asks for page 3, and a
     * failure of that load-more sets page back to 2.
     */
    private void loadDate() {
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }
        //position 0未使用1已使用2已过期
        String status = position + "";
        // Tab 2 is sent as status -1 instead of its index; tabs 0 and 1 send their index as is.
        if (position == 2) {
            status = "-1";
        }
        trapNetUtils.couponToUser(page, 10, status, new TrapNetUtils.OnCounponCallBackListener() {
            @Override
            public void onCallBack(int code, CounponListResponce counponListResponce) {
                // Code 1 is handled as success and code 2 as failure; any other code changes
                // nothing, including the refresh spinners.
                switch (code) {
                    case 1:
                        setNoNetLayoutGone();
                        if (position == 0) {
                            if (code == 1) {
                                if (counponListResponce.getTotal() > 0) {
                                    // Casts the host to CouponActivity, so this fragment depends
                                    // on being inside it; a total of 7 gives the title 未使用(7), and
                                    // a zero total leaves the title as it was.
                                    TabLayout.Tab tabAt = ((CouponActivity) getActivity()).tablayout.getTabAt(0);
                                    tabAt.setText("未使用(" + counponListResponce.getTotal() + ")");
                                }
                            }
                        } else if (position == 1) {
                            if (counponListResponce.getTotal() > 0) {
                                TabLayout.Tab tabAt = ((CouponActivity) getActivity()).tablayout.getTabAt(1);
                                tabAt.setText("已使用(" + counponListResponce.getTotal() + ")");
                            }
                        } else if (position == 2) {
                            if (counponListResponce.getTotal() > 0) {
                                //下面过期的
                                TabLayout.Tab tabAt = ((CouponActivity) getActivity()).tablayout.getTabAt(2);
                                tabAt.setText("已过期(" + counponListResponce.getTotal() + ")");
                            }
                        }
                        // Stored before the empty check so onLoadMore sees the newest page counts
                        // even when the first page is empty.
                        CouponFragment.this.counponListResponce = counponListResponce;
                        if (isRefresh) {
                            // An empty first page shows the no-data view, hides the list and ends
                            // the spinners before returning, so the adapter is not updated.
                            if (CouponFragment.this.counponListResponce.getRecords() == null ||
                                    CouponFragment.this.counponListResponce.getRecords().size() == 0) {
                                ll_nodate.setVisibility(View.VISIBLE);
                                recleView.setVisibility(View.GONE);
                                refreshComplete();
                                return;
                            }
                            // Copies the records into a new list because setDate keeps the list it
                            // is given and a later addDate would otherwise append to the
                            // response's own list.
                            List<CounponListResponce.RecordsBean> recordsBeanList = new ArrayList<CounponListResponce.RecordsBean>();
                            for (int i = 0; i < counponListResponce.getRecords().size(); i++) {
                                recordsBeanList.add(counponListResponce.getRecords().get(i));
                            }
                            shopYouHuiJiandapter.setDate(recordsBeanList);
                        } else {
                            // Load-more appends a copied page to the rows already shown.
                            List<CounponListResponce.RecordsBean> recordsBeanList = new ArrayList<CounponListResponce.RecordsBean>();
                            for (int i = 0; i < counponListResponce.getRecords().size(); i++) {
                                recordsBeanList.add(counponListResponce.getRecords().get(i));
                            }
                            shopYouHuiJiandapter.addDate(recordsBeanList);
                        }
                        // The empty state is decided from the adapter's whole list, so a load-more
                        // that adds nothing keeps the earlier rows visible.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (shopYouHuiJiandapter.getRecordsBeanList().size() == 0) {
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
                    case 2:
                        // Only a failed load-more undoes its page step; a failed refresh keeps
                        // page at 1.
                        if (!isRefresh) {
                            page -= 1;
                        }
                        refreshComplete();
                        break;
                }
            }
        });
    }

    private void initeListener() {
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadDate();
            }

            @Override
            public void onLoadMore() {
                // Before any successful response there is no page count to compare, so the footer
                // spinner is just stopped.
                if (counponListResponce == null) {
                    refreshComplete();
                } else {
                    // With currentPage 2 and totalPage 3 the next page is fetched; at 3 of 3
                    // load-more ends without a request.
                    if (counponListResponce.getCurrentPage() < counponListResponce.getTotalPage()) {
                        isRefresh = false;
                        loadDate();
                    } else {
                        refreshComplete();
                    }
                }
            }
        });
        shopYouHuiJiandapter.setOnItemClickListener(new ShopYouHuiJiandapter.OnItemClickListener() {
            @Override
            public void OnItemClick(CounponListResponce.RecordsBean recordsBean) {
                // Taps act only on the unused tab; rows on the used and expired tabs ignore both
                // the row tap and the use button.
                if(position==0){
                    Intent intent = new Intent(getActivity(), GetCouponActivity.class);
                    intent.putExtra("couponId",recordsBean.getCouponId());
                    // The coupon id goes in under two key spellings and the use status as a
                    // string, with request code 100 so a returned result can trigger a reload.
                    intent.putExtra("couponID",recordsBean.getCouponId());
                    intent.putExtra("getWay",recordsBean.getUseStatus()+"");
                    startActivityForResult(intent,100);
                }
            }

            @Override
            public void OnUseClick(CounponListResponce.RecordsBean recordsBean) {
                if(position==0){
                    Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                    intent.putExtra("couponId",recordsBean.getCouponId());
                    startActivityForResult(intent,100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 101 reloads from page one whatever the request code was.
        if (resultCode == 101) {
            BitLogUtil.e("onActivityResult", " resultCode=" + resultCode);
            isRefresh=true;
            loadDate();
        }
    }

    public void refreshComplete() {
        // Both are called because this one method ends either a pull-to-refresh or a load-more.
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }
}

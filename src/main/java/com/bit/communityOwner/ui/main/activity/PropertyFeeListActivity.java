/*
 * Shows the owner's property fee bills in two lists: unpaid bills sit in a pay list inside the
 * header of a paged list of paid bills. getData requests the unpaid bills (status "0"), fills the
 * pay adapter and, on success, calls getHistory, which requests paid bills (status "1") ten per
 * page and either replaces or appends them depending on isRefresh. Loading starts from a
 * "pay_update" event on RxBus, a retry from the no-network layout, or a result code of 101 from a
 * started screen. Tapping a bill opens its detail screen, and the pay button opens the payment-way
 * screen, both for a result.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.ui.main.adapter.PropertyPayAdapter;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.communityOwner.util.MoneyUtils;
import com.bit.communityOwner.util.RxBus;
import com.bit.communityOwner.util.recyclerview.CommonRecycleViewAdapter;
import com.bit.communityOwner.util.recyclerview.ViewHolderHelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * <p>
 * <p>类名称：</p>物业缴费页
 */
public class PropertyFeeListActivity extends BaseActivity {

    private XRecyclerView xRecyHistory,xRecyPay;
    private LinearLayout ll_nodate;
    PropertyPayAdapter payAdapter;
    CommonRecycleViewAdapter historyAdapter;
    private TextView tv_jiaofei;
    /**
     * bean holds the last unpaid-bill response; feeListHistoryBeans holds the last paid-bill page
     * and supplies the current and total page counts used by onLoadMore.
     */
    private PropertyFeeListBean bean,feeListHistoryBeans;
    /**
     * One-based number of the last paid-bill page requested; getHistory moves it before each
     * request and rolls it back when a load-more fails.
     */
    private int page = 1;
    /**
     * Shared flag that tells getHistory whether to reset to page 1 and replace the list (true) or
     * advance a page and append (false).
     */
    private boolean isRefresh = true;
    /**
     * Kept so onDestroy can end the bus subscription made in initView.
     */
    private Disposable payUpdateSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_fee_list);

        // Views must exist before initDate attaches the history adapter and initListView attaches
        // listeners to both lists.
        initView();
        initDate();
        initListView();
    }

    private void initView() {

        setCusTitleBar("物业缴费",0,"",0,null);

        ll_nodate = (LinearLayout) findViewById(R.id.ll_nodate);

        //历史账单
        xRecyHistory = (XRecyclerView) findViewById(R.id.xrecy_history);
        xRecyHistory.setPullRefreshEnabled(false);
        xRecyHistory.setLoadingMoreEnabled(true);
        XRecyhelper.changeXRecyclerViewLoadingTextColor(xRecyHistory);
        xRecyHistory.setLayoutManager(new LinearLayoutManager(this));

        //物业缴费
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_pay, xRecyHistory, false);
        xRecyHistory.addHeaderView(view);
        tv_jiaofei = view.findViewById(R.id.tv_jiaofei);
        xRecyPay = view.findViewById(R.id.xrecy_pay);
        xRecyPay.setPullRefreshEnabled(false);
        xRecyPay.setLoadingMoreEnabled(false);
        XRecyhelper.changeXRecyclerViewLoadingTextColor(xRecyPay);
        xRecyPay.setLayoutManager(new LinearLayoutManager(this));
        payAdapter = new PropertyPayAdapter(this);
        xRecyPay.setLayoutManager(new LinearLayoutManager(this));
        xRecyPay.setAdapter(payAdapter);

        // Any component posting the string "pay_update" on RxBus makes this screen reload both
        // lists; other event types and strings are ignored.
        payUpdateSubscription = RxBus.get().toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                if (event instanceof String){
                    if (((String) event).equals("pay_update")){
                        getData();
                    }
                }
            }
        });

        // On a retry from the no-network layout, both lists are reloaded only when isError is
        // true.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isError) {
                if (isError){
                    getData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen no longer reacts to later bus events
        payUpdateSubscription.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a 101 from any started screen, whatever the request
        // code (10 or 100), triggers a full reload.
        switch (resultCode) {
            case 101:
                getData();
                break;
        }
    }

    private void initDate() {
        // Binds each paid bill to a row showing its title, room location and total price; the row
        // reuses the same detail screen as unpaid bills.
        historyAdapter = new CommonRecycleViewAdapter<PropertyFeeListBean.RecordsBean>(this, R.layout.item_property_fee_history) {
            @Override
            public void convert(ViewHolderHelper viewHolderHelper, int position, final PropertyFeeListBean.RecordsBean item) {
                // The title is written when it is non-empty; otherwise the text is cleared.
                if (!TextUtils.isEmpty(item.getPropertyBill().getTitle()))
                viewHolderHelper.setText(R.id.tv_title,item.getPropertyBill().getTitle());
                else
                viewHolderHelper.setText(R.id.tv_title,"");
                viewHolderHelper.setText(R.id.tv_state,item.getPropertyBill().getRoomLocation());
                // The total price is formatted by MoneyUtils.getDivisionAmount2 and prefixed with
                // the yuan sign.
                viewHolderHelper.setText(R.id.tv_price,"¥"+ MoneyUtils.getDivisionAmount2(item.getPropertyBill().getTotalPrice()));
                viewHolderHelper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,PropertyFeeDetailActivity.class);
                        intent.putExtra("id",item.getPropertyBill().getId());
                        // Paid bills open the detail screen with "pay" false, whereas unpaid bills
                        // pass true.
                        intent.putExtra("pay",false);
                        startActivityForResult(intent,10);
                    }
                });
            }
        };
        xRecyHistory.setAdapter(historyAdapter);
    }

    private void initListView() {

        payAdapter.setOnItemClickListener(new PropertyPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PropertyFeeListBean.RecordsBean bean) {
                Intent intent = new Intent(mContext,PropertyFeeDetailActivity.class);
                intent.putExtra("id",bean.getPropertyBill().getId());
                intent.putExtra("pay",true);
                startActivityForResult(intent,10);
            }

            @Override
            public void OnPayClick(PropertyFeeListBean.RecordsBean bean) {
                // Sends the bill's property bill object under "bean" to the payment-way screen
                // with request code 100.
                startActivityForResult(new Intent(mContext,PayWayActivity.class).putExtra("bean",bean.getPropertyBill()),100);
            }
        });

        xRecyHistory.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getHistory();
            }

            @Override
            public void onLoadMore() {
                // Before any paid-bill page has arrived there is nothing to page through, so the
                // loading footer is just stopped.
                if(feeListHistoryBeans == null){
                    refreshComplete();
                    return;
                }
                // Example: with currentPage 2 and totalPage 3 the next page is fetched; at 3 of 3
                // the footer is stopped and no request is made.
                if(feeListHistoryBeans.getCurrentPage() < feeListHistoryBeans.getTotalPage()){
                    isRefresh = false;
                    getHistory();
                }else {
                    refreshComplete();
                }
            }
        });
    }

    private void getData() {
        // Clears the pay list before the request so stale unpaid bills are not shown while it
        // runs.
        payAdapter.setDate(null);
        BaseMap map = new BaseMap<>();
        map.put("billStatusSet",new String[]{"0"});
        map.put("communityId",OwerApp.getCommunityId());
        map.put("proprietorId", OwerApp.getUsetId());
        // unpaid bills are always loaded as a single first page
        BaseNetUtis.getInstance().post("/v1/fees/property-bill/with-details/page?page=1&size=1000", map, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int code, PropertyFeeListBean info) {
                super.onSuccess(code, info);
                setNoNetLayoutGone();
                // Code 2 is handled as success and code 5 hands off to getCode; any other code
                // leaves the lists untouched.
                switch (code) {
                    case 2:
                        dismissDialog();
                        bean = info;
                        if (info != null){
                            payAdapter.setDate(bean.getRecords());
                        }
                        // The paid-bill request is chained here, so the history list is only
                        // reloaded after the unpaid bills have loaded successfully.
                        getHistory();
                        break;
                    case 5:
                        getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException error) {
                super.onFailure(code, error);
                dismissDialog();
            }
        });
    }

    private void getHistory() {
        BaseMap map = new BaseMap<>();
        map.put("billStatusSet",new String[]{"1"});
        map.put("communityId",OwerApp.getCommunityId());
        map.put("proprietorId", OwerApp.getUsetId());
        // Example: after page 1 has loaded, a load-more sets isRefresh false and this requests
        // page 2; a refresh resets page to 1.
        if(!isRefresh){
            page ++;
        }else {
            page = 1;
        }
        BaseNetUtis.getInstance().post("/v1/fees/property-bill/with-details/page?page=" + page + "&size=10", map, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int code, PropertyFeeListBean info) {
                super.onSuccess(code, info);
                switch (code) {
                    case 2:
                        feeListHistoryBeans = info;
                        if (info != null){
                            // A refresh replaces every row, while a load-more appends the new page
                            // below the existing rows.
                            if(isRefresh){
                                historyAdapter.replaceAll(info.getRecords());
                            }else {
                                historyAdapter.addAll(info.getRecords());
                            }
                        }
                        // The header label is shown only while the history adapter reports at
                        // least one item.
                        if (historyAdapter.getItemCount() > 0){
                            tv_jiaofei.setVisibility(View.VISIBLE);
                        }else {
                            tv_jiaofei.setVisibility(View.GONE);
                        }
                        refreshComplete();
                        // Runs after the history update so the empty-state check sees both lists'
                        // current counts.
                        setVisiable();
                        break;
                    case 5:
                        getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException error) {
                super.onFailure(code, error);
                // Undoes the increment from the failed load-more, so the next attempt asks for the
                // same page again; for example, a failed request for page 2 returns page to 1.
                if (!isRefresh) {
                    page--;
                }
                refreshComplete();
            }
        });
    }

    public void setVisiable() {
        // The empty layout is shown only when both the paid and unpaid lists are empty; otherwise
        // both lists are shown.
        if (historyAdapter.getItemCount() > 0 || payAdapter.getItemCount() > 0) {
            ll_nodate.setVisibility(View.GONE);
            xRecyHistory.setVisibility(View.VISIBLE);
            xRecyPay.setVisibility(View.VISIBLE);
        } else {
            ll_nodate.setVisibility(View.VISIBLE);
            xRecyHistory.setVisibility(View.GONE);
            xRecyPay.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the load-more and refresh states, since either request may have started the
     * history list's loading indicator.
     */
    public void refreshComplete(){
        xRecyHistory.loadMoreComplete();
        xRecyHistory.refreshComplete();
    }
}

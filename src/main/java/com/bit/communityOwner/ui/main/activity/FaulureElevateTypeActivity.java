/*
 * Lets the user pick one elevator of the current community from a paged list and returns it to the
 * caller. initView sets up an XRecyclerView and its adapter, registers the refresh and load-more
 * listeners, and passes a retry callback to the no-network layout; all of these lead to
 * loadTijinDate. loadTijinDate works out the page to fetch from isRefresh and from
 * elevatorListBean, the last successful response. It then replaces or appends the adapter data and
 * switches between the list and the empty view. Tapping a row finishes the activity with result
 * code 101 and the chosen record in the backDate extra.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.ui.main.adapter.SelectFaultElevatorTypeAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FaulureElevateTypeActivity extends BaseActivity {

    private XRecyclerView xRecyclerView;
    private LinearLayout ll_nodate;
    /**
     * page is the page last requested; size sets 15 rows per request.
     */
    private int page = 1, size = 15;
    /**
     * Picks the branch in loadTijinDate: true restarts at page 1 and replaces the adapter data,
     * false fetches the next page and appends it.
     */
    private boolean isRefresh = true;
    /**
     * Last successful response, or null once a refresh starts; its current page is the base for
     * the next load-more.
     */
    private ElevatorListBean elevatorListBean;
    private int mTotalPage;
    /**
     * Value passed in by the caller under secDate; when not blank it goes to the adapter's
     * setSelectPositon after each successful load.
     */
    private String secDate;
    private int selectedPositon;
    private SelectFaultElevatorTypeAdapter selectFaultTypeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faulure_elevate_type);
        initView();
    }

    private void initView() {
        setCusTitleBar("选择梯禁", 0, "", 0, null);
        selectedPositon = getIntent().getIntExtra("selectedPositon", -1);
        secDate = getIntent().getStringExtra("secDate");

        ll_nodate = (LinearLayout) findViewById(R.id.ll_nodate);
        xRecyclerView = (XRecyclerView) findViewById(R.id.lv_list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setRefreshProgressStyle(22);//设置进度条的样式
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);//下拉刷新的箭头图片
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(2);
        selectFaultTypeAdapter = new SelectFaultElevatorTypeAdapter(this);
        xRecyclerView.setAdapter(selectFaultTypeAdapter);

        inteListener();

        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isRetry) {
                // Only a retry reloads; the callback does nothing when isRetry is false.
                if (isRetry) {
                    loadTijinDate();
                }
            }
        });
    }

    private void inteListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Dropped so that, until this refresh succeeds, a load-more counts on from the
                // page field (now 1) rather than from the old response.
                elevatorListBean = null;
                loadTijinDate();
            }

            @Override
            public void onLoadMore() {
                // mTotalPage is 0 before any response, so a load-more at that point (1 > 0) goes
                // to the no-more branch.
                if (page <= mTotalPage) {
                    isRefresh = false;
                    loadTijinDate();
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setNoMore(true);
                }
            }
        });

        selectFaultTypeAdapter.setOnItemClickListener(new SelectFaultElevatorTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ElevatorListBean.RecordsBean recordsBean) {
                Intent intent = new Intent();
                intent.putExtra("backDate", recordsBean);
                // The caller reads back result code 101 with the record under backDate.
                setResult(101, intent);
                finish();
            }
        });
    }
    /**
     * Example: after a response whose current page is 2, a load-more requests page 3; a refresh
     * always requests page 1.
     */
    public void loadTijinDate() {

        // Because page is rebuilt from the last successful response, a failed load-more is
        // repeated with the same page number next time.
        if (elevatorListBean != null) {
            page = elevatorListBean.getCurrentPage();
        }
        if (isRefresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", OwerApp.getCommunityId());
        BaseNetUtis.getInstance().post("/v1/communityIoT/elevator/list?page=" + page + "&size=" + size, baseMap, new DateCallBack<ElevatorListBean>() {
            @Override
            public void onSuccess(int date, ElevatorListBean bean) {
                super.onSuccess(date, bean);
                setNoNetLayoutGone();
                switch (date) {
                    case 2:
                        // Stored even when null; the next load-more then counts on from the page
                        // field.
                        elevatorListBean = bean;
                        if (bean != null) {
                            mTotalPage = bean.getTotalPage();
                        }
                        if (isRefresh) {
                            if (bean != null) {
                                selectFaultTypeAdapter.setDate(bean);
                            }
                        } else {
                            // Reaching the last page switches the footer to no more data; the rows
                            // of that page are still appended below.
                            if (bean != null && bean.getCurrentPage() == bean.getTotalPage()) {
                                xRecyclerView.setNoMore(true);
                            }
                            if (bean != null) {
                                selectFaultTypeAdapter.addDate(bean);
                            }
                        }
                        // Both indicators are stopped, since this call may have come from either a
                        // refresh or a load-more.
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        if (!StringUtils.isBlank(secDate)) {
                            selectFaultTypeAdapter.setSelectPositon(secDate);
                        }
                        if (selectFaultTypeAdapter.getItemCount() > 0) {
                            ll_nodate.setVisibility(View.GONE);
                            xRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodate.setVisibility(View.VISIBLE);
                            xRecyclerView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int date, ServiceException e) {
                super.onFailure(date, e);
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                // A failure keeps whatever rows are already loaded and shows the empty view only
                // if there are none.
                if (selectFaultTypeAdapter.getItemCount() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodate.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

}

/*
 * Shows the repair records for the community and user id held by OwerApp as a paged,
 * pull-to-refresh list, and opens a record's details when it is tapped. onCreate builds the title
 * bar, then initData sets up an LRecyclerView whose refresh listener reloads page 1 and whose
 * load-more listener appends the next page. Both listeners post the same filter map to the fault
 * page endpoint and write into the shared mFaultManagementBeanList, page and mTotalPage. Both then
 * hand the list to showNotices, which pushes it into the adapter and installs the click handler.
 * The refresh() call at the end of initData starts the first load.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.FaultManagementBean;
import com.bit.communityOwner.ui.main.adapter.FaultManagerCommonAdapter;
import com.bit.communityOwner.util.GsonUtil;
import com.bit.communityOwner.util.Tag;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaultHistoryActivity extends BaseActivity {
    private TextView tvTitleBar;
    private RelativeLayout rlBback;
    private Context mContext;
    private FaultManagerCommonAdapter adapter;
    /**
     * Holds every loaded page in request order. The adapter is given this same list and the click
     * handler indexes into it, so a row position maps directly to an element here.
     */
    private List<FaultManagementBean.RecordsBean> mFaultManagementBeanList = new ArrayList<>();
    /**
     * Page count from the last successful response. It stays 0 until the first response arrives,
     * so a load-more before then goes straight to setNoMore.
     */
    private int mTotalPage;
    private LRecyclerView fm_xrecyclerview;
    /**
     * Number of the last page requested: refresh resets it to 1, and load-more advances it before
     * posting.
     */
    private int page=1;
    /**
     * Passed to refreshComplete after each request; the query strings hard-code 10, the same
     * value.
     */
    private int size=10;
    private BaseNetUtis baseNetUtis;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private String communityId;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_history);
        setStatusBar();
        // Stored before initData, which hands it to the adapter and layout manager; the detail
        // Intent also uses it.
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        tvTitleBar = (TextView) findViewById(R.id.action_bar_title);
        tvTitleBar.setText("报修记录");
        rlBback = (RelativeLayout) findViewById(R.id.rl_title_back);
        rlBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        communityId= OwerApp.getCommunityId();
        userId=OwerApp.getUsetId();
        fm_xrecyclerview= (LRecyclerView) findViewById(R.id.lv_fault_management);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.common_dp_10)
                .setColorResource(R.color.bs_grary3_bg)
                .build();
        //添加分割线
        fm_xrecyclerview.addItemDecoration(divider);
        fm_xrecyclerview.setRefreshProgressStyle(22);//设置进度条的样式
        fm_xrecyclerview.setLoadingMoreProgressStyle(4);
        fm_xrecyclerview.setArrowImageView(R.mipmap.iconfont_downgrey);//下拉刷新的箭头图片
        adapter = new FaultManagerCommonAdapter(mContext);
        // The list adapter is wrapped so LRecyclerView can place its refresh header and load-more
        // footer around the rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        fm_xrecyclerview.setAdapter(mLRecyclerViewAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fm_xrecyclerview.setLayoutManager(layoutManager);

        fm_xrecyclerview.setPullRefreshEnabled(true);//是否开启下拉刷新
        fm_xrecyclerview.setLoadMoreEnabled(true);//是否开启上拉加载更多
        fm_xrecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page, so later load-mores count
                // on from 1.
                page = 1;
                BaseMap baseMap = new BaseMap();
                baseMap.put("communityid", OwerApp.getCommunityId());
                baseMap.put("userid", OwerApp.getUsetId());
                // The filter keys are sent with null values; only community id and user id carry
                // values.
                baseMap.put("faulttype", null);
                baseMap.put("faultitem", null);
                baseMap.put("faultstatus", null);
                baseMap.put("evaluate", null);


                BaseNetUtis.getInstance().post("/v1/property/fault/queryFaultPage?page=" + page + "&size=" + 10, baseMap, new DateCallBack<FaultManagementBean>() {
                    @Override
                    public void onSuccess(int date, FaultManagementBean bean) {
                        super.onSuccess(date, bean);
                        switch (date) {
                            // Only status value 2 touches the list; any other value leaves the
                            // current rows as they are and does not stop the indicator.
                            case 2:
                                if (bean != null) {
                                    mTotalPage = bean.getTotalPage();
                                    // Clearing before addAll makes a refresh replace, rather than
                                    // extend, the rows from earlier pages.
                                    mFaultManagementBeanList.clear();
                                    mFaultManagementBeanList.addAll(bean.getRecords());
                                    fm_xrecyclerview.refreshComplete(size);
                                    showNotices(mFaultManagementBeanList);
                                }
                                // Reached even when bean is null, so the refresh header still
                                // stops on an empty response.
                                fm_xrecyclerview.refreshComplete(size);
                                break;
                        }
                    }
                    @Override
                    public void onFailure(int date, ServiceException e) {
                        super.onFailure(date, e);
                        // A failed refresh keeps the previous rows, while page is already back at
                        // 1; only the indicator is stopped.
                        fm_xrecyclerview.refreshComplete(size);
                    }
                });
            }
        });

        fm_xrecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with mTotalPage 3, two load-mores request pages 2 and 3; at page 3 the
                // test fails and the footer switches to no more data.
                if (page < mTotalPage) {
                    page += 1;
                    BaseMap baseMap = new BaseMap();
                    baseMap.put("communityid", OwerApp.getCommunityId());
                    baseMap.put("userid", OwerApp.getUsetId());
                    baseMap.put("faulttype", null);
                    baseMap.put("faultitem", null);
                    baseMap.put("faultstatus", null);
                    baseMap.put("evaluate", null);

                    BaseNetUtis.getInstance().post("/v1/property/fault/queryFaultPage?page=" + page + "&size=" + 10, baseMap, new DateCallBack<FaultManagementBean>() {
                        @Override
                        public void onSuccess(int date, FaultManagementBean bean) {
                            super.onSuccess(date, bean);
                            switch (date) {
                                case 2:
                                    if (bean != null) {
                                        mTotalPage = bean.getTotalPage();
                                        List<FaultManagementBean.RecordsBean> records = bean.getRecords();
                                            // Appends rather than replaces, so earlier pages stay
                                            // ahead of the new rows.
                                            mFaultManagementBeanList.addAll(records);
                                        showNotices(mFaultManagementBeanList);
                                    }
                                    fm_xrecyclerview.refreshComplete(size);
                                    break;
                            }
                        }
                        @Override
                        public void onFailure(int date, ServiceException e) {
                            super.onFailure(date, e);
                            // Steps page back so the next load-more asks for the same page again
                            // instead of skipping it.
                            page -= 1;
                            fm_xrecyclerview.refreshComplete(size);
                        }
                    });
                } else {
                    fm_xrecyclerview.setNoMore(true);
                }
            }
        });
        // Fires the refresh listener above, which performs the first page load.
        fm_xrecyclerview.refresh();
    }

    /**
     * Puts the given list into the adapter and redraws it. Callers pass mFaultManagementBeanList
     * itself, which the click handler relies on when it looks up a row by position.
     */
    public void showNotices(List<FaultManagementBean.RecordsBean> dataBeanList) {
        BitLogUtil.e(Tag.tag,GsonUtil.toJson(dataBeanList));
        adapter.setDatas(dataBeanList);
        adapter.notifyDataSetChanged();
        fm_xrecyclerview.refreshComplete(size);
        // Registered again on every call. The handler reads from mFaultManagementBeanList, not
        // from the argument.
        adapter.setOnItemClickListener(new FaultManagerCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FaultManagementBean.RecordsBean recordsBean=mFaultManagementBeanList.get(position);
                Intent intent=new Intent(mContext,FaultDetailsActivity.class);
                // The detail screen receives only the record id, under the key FaultID.
                intent.putExtra("FaultID",recordsBean.getId());
                FaultHistoryActivity.this.startActivity(intent);
            }
        });
    }
}

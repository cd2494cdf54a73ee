/*
 * Lists the owner's paid property-fee bills in a pull-to-refresh, load-more list, ten per page,
 * and opens PropertyFeeDetailActivity for a tapped bill with its pay button hidden. A refresh
 * resets the shared page counter to 1 and replaces the adapter's rows. A load-more advances the
 * counter and appends rows, and a failed load-more steps it back. The first request starts from
 * the base class's no-network callback. A code-2 response or a failure ends the list's refresh or
 * load state and dismisses the dialog.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.util.MoneyUtils;
import com.bit.communityOwner.util.recyclerview.CommonRecycleViewAdapter;
import com.bit.communityOwner.util.recyclerview.ViewHolderHelper;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeeHistoryBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class PropertyFeeHistoryActivity extends BaseActivity {

    /**
     * 1-based page number shared between requests; getData changes it before sending, not after
     * the response arrives.
     */
    private int page = 1;
    /**
     * Set by the refresh and load-more listeners; the response handler reads the final parameter
     * of getData instead, so each response is handled in the mode it was requested with.
     */
    private boolean isAdd;
    private ActivityPropertyFeeHistoryBinding mBinding;
    CommonRecycleViewAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_property_fee_history);
        mBinding.toolbar.actionBarTitle.setText("缴费记录");
        mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initListView();
        mBinding.myEmptyLayout.setVisibility(View.GONE);
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNetWork) {
                if (isNetWork) {
                    getData(false);
                }
            }
        });
    }

    private void initListView() {
        mBinding.lvHistory.setArrowImageView(R.mipmap.iconfont_downgrey);

        // Binds one bill per row; the rows come from replaceAll or addAll in getData.
        adapter = new CommonRecycleViewAdapter<PropertyFeeListBean.RecordsBean>(this, R.layout.item_property_fee_history) {
            @Override
            public void convert(ViewHolderHelper helper, int position, PropertyFeeListBean.RecordsBean item) {
                // A null title clears tv_title, so a recycled row keeps no earlier bill's title.
                String title = item.getPropertyBill().getTitle();
                if (title != null) {
                    helper.setText(com.example.lib.R.id.tv_title, title + "");

                } else {
                    helper.setText(com.example.lib.R.id.tv_title, "");
                }
                String BillType = "";
                // Status -1 and any value outside 0 to 2 give an empty state label, while 0, 1 and
                // 2 map to unpaid, paid and overdue.
                switch (item.getPropertyBill().getBillStatus()) {
                    case -1:
                        BillType = "";
                        break;
                    case 0:
                        BillType = "待缴费";
                        break;
                    case 1:
                        BillType = "已缴费";
                        break;
                    case 2:
                        BillType = "已超期";
                        break;
                }
                helper.setText(R.id.tv_state, BillType + "");
                // The raw totalPrice goes to MoneyUtils.getDivisionAmount2 without scaling here,
                // and the ¥ symbol sits in its own tv_doller view.
                helper.setText(R.id.tv_price, "" + MoneyUtils.getDivisionAmount2(item.getPropertyBill().getTotalPrice()));
                helper.setText(R.id.tv_doller, "¥");
                helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pay false makes the detail screen hide tvPay and show its bottom bar.
                        startActivity(new Intent(mContext, PropertyFeeDetailActivity.class)
                                .putExtra("id", item.getPropertyBill().getId())
                                .putExtra("pay", false));
                    }
                });
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mBinding.lvHistory.setLayoutManager(new LinearLayoutManager(this));
        mBinding.lvHistory.setAdapter(mLRecyclerViewAdapter);
        // Both gestures lead into getData and differ only in the isAdd flag.
        mBinding.lvHistory.setPullRefreshEnabled(true);
        mBinding.lvHistory.setLoadMoreEnabled(true);

        mBinding.lvHistory.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                isAdd = false;
                getData(isAdd);
            }
        });

        mBinding.lvHistory.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isAdd = true;
                getData(isAdd);
            }
        });
    }

    private void getData(final boolean isAdd) {
        BaseMap baseMap = new BaseMap();
//        0待缴费 1 已缴费 2 已超期
        String[] p = {"1"};
        // The filter asks only for status "1", the paid state in the legend above.
        baseMap.put("billStatusSet", p);
        baseMap.put("communityId", OwerApp.getCommunityId());
        // Example: with pages 1 and 2 loaded, a load-more sets page to 3, while a refresh sets it
        // back to 1.
        if (isAdd) {
            page = page + 1;
        } else {
            page = 1;
        }
        baseMap.put("proprietorId", OwerApp.getUsetId());

        // Page and size travel in the query string and the filters in the posted body; size 10
        // matches the value given to refreshComplete.
        BaseNetUtis.getInstance().post("/v1/fees/property-bill/with-details/page?page=" + page + "&size=10", baseMap, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int code, PropertyFeeListBean obj) {
                super.onSuccess(code, obj);
                setNoNetLayoutGone();
                switch (code) {
                    case 2:
                        // Ends the refresh or load-more state, passing the same page size of 10
                        // used in the URL.
                        mBinding.lvHistory.refreshComplete(10);
                        mBinding.myEmptyLayout.setVisibility(View.GONE);
                        dismissDialog();
                        // A non-empty page is appended on load-more and replaces the list on
                        // refresh.
                        if (obj.getRecords() != null && obj.getRecords().size() != 0) {
                            if (isAdd) {
                                adapter.addAll(obj.getRecords());
                            } else {
                                adapter.replaceAll(obj.getRecords());
                            }

                        } else {
                            // An empty page after the first leaves the existing rows as they are;
                            // only an empty first page shows the empty layout.
                            if (page == 1) {
                                mBinding.myEmptyLayout.setVisibility(View.VISIBLE);
                                mBinding.myEmptyLayout.setEmptyText("目前无内容");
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
                mBinding.lvHistory.refreshComplete(10);
                // Undoes the advance made before the request, so the next load-more asks for the
                // same page; for example, page 4 fails and page returns to 3.
                if (isAdd) {
                    page = page - 1;
                }
                // The empty layout with the network message is shown whether or not rows are
                // already in the list.
                mBinding.myEmptyLayout.setVisibility(View.VISIBLE);
                mBinding.myEmptyLayout.setEmptyText("请检查网络连接");
                dismissDialog();
            }
        });
    }


}

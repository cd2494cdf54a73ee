/*
 * Shows a paged list of release passes for the current user and community, fetched by posting to
 * the rpass page endpoint with releaseStatus "1". The loading listener sets isRefresh and calls
 * loadDate, which picks the page number and then replaces or appends the adapter's records. The
 * fields page, isRefresh and dataPagesBean are shared between the listener and the request
 * callback. A response with status 2 updates the list and switches to the empty view when no
 * records remain, and status 5 calls getCode instead. Tapping an item whose release status is 0
 * opens a detail screen for a result.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.PropertyBean;
import com.bit.communityOwner.model.bean.request.DataPagesBean;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.communityOwner.ui.main.adapter.AccessListdapter;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class AccessListHistoryActivity extends BaseActivity {

    private XRecyclerView recleView;
    private AccessListdapter accessListdapter;
    private TextView add_fxt;
    /**
     * 1-based page number sent in the URL; only loadDate changes it, and its failure callback can
     * step it back.
     */
    private int page = 1;
    /**
     * Chooses between replacing and appending records. It starts true, so a load that runs before
     * any listener call replaces the list.
     */
    private boolean isRefresh = true;
    /**
     * Holds the last successful response, which onLoadMore checks before asking for another page.
     */
    private DataPagesBean dataPagesBean;
    private CustomEmptyView myEmptyLayout;
    /**
     * Filled in initeView with the user and community ids, and read by every request for its
     * parameters.
     */
    private PropertyBean commonBean = new PropertyBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_list);
        // initeView has to run first because initeListener attaches listeners to recleView and
        // accessListdapter, which are only created there.
        initeView();
        initeListener();
    }

    private void initeView() {
        setCusTitleBar("放行条历史", 0, "", 0, null);
        setTitleRightImageSize(23, 23);

        myEmptyLayout = findViewById(R.id.my_empty_layout);
        myEmptyLayout.setEmptyImage(R.mipmap.icon_fxt_null);
        myEmptyLayout.setEmptyText("目前无待使用的放行条");
        recleView = findViewById(R.id.recleView);
        add_fxt = findViewById(R.id.add_fxt);
        add_fxt.setVisibility(View.GONE);

        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        recleView.setLayoutManager(new LinearLayoutManager(this));
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);

        commonBean.setUserId(OwerApp.getUsetId());
        commonBean.setCommunityId(OwerApp.getCommunityId());

        // Reloads only when the callback passes true.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isloadDate) {
                if (isloadDate) {
                    loadDate();
                }
            }
        });

        accessListdapter = new AccessListdapter(this);
        recleView.setAdapter(accessListdapter);

    }

    private void loadDate() {
        // When offline, the spinners are stopped before the page counter is touched, so the
        // counter stays unchanged.
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort("连接异常，请检查网络");
            refreshComplete();
            return;
        }


        // A refresh restarts from page 1. A load-more advances the counter before the request, and
        // a failed load-more steps it back.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        // The page size is fixed at 10. For example, a refresh sends page=1 and the next load-more
        // sends page=2.
        String url = "/v1/property/rpass/page?page=" + page + "&size=10";
        BaseMap params = new BaseMap<>();
        params.put("userId", commonBean.getUserId());
        params.put("communityId",commonBean.getCommunityId());
        params.put("releaseStatus","1");
        BaseNetUtis.getInstance().post(url, params, new DateCallBack<DataPagesBean<PassCodeBean>>() {
            @Override
            public void onSuccess(int status, DataPagesBean<PassCodeBean> passCodeBeanDataPagesBean) {
                super.onSuccess(status, passCodeBeanDataPagesBean);
                setNoNetLayoutGone();
                // For statuses other than 2 and 5 nothing is done, and a counter advanced by
                // load-more is kept.
                switch (status) {
                    case 2:
                        dataPagesBean = passCodeBeanDataPagesBean;
                        List<PassCodeBean> records = dataPagesBean.getRecords();

                        if (isRefresh) {
                            // A refresh swaps in the new records, while a load-more appends them
                            // to the ones already shown.
                            accessListdapter.setDate(records);
                        } else {
                            accessListdapter.addDate(records);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This checks the adapter's whole list, not just this page, so the
                                // empty view appears only when nothing is loaded at all.
                                if (accessListdapter.getRecordsBeanList().size() == 0) {
                                    myEmptyLayout.setVisibility(View.VISIBLE);
                                    recleView.setVisibility(View.GONE);
                                } else {
                                    myEmptyLayout.setVisibility(View.GONE);
                                    recleView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        refreshComplete();
                        break;
                    case 5:
                        // Status 5 skips the list update and the spinner reset here.
                        getCode();
                        break;

                }
            }

            @Override
            public void onFailure(int stutes, ServiceException error) {
                super.onFailure(stutes, error);
                // The page > 1 guard keeps the counter from dropping below 1. For example, a
                // failed request for page 3 leaves page at 2.
                if (!isRefresh && page > 1) {
                    page--;
                }
                refreshComplete();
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
                // Requests the next page only while the current page number does not exceed the
                // total the last response reported; dataPagesBean is the last successful response,
                // and without one nothing more is asked for.
                if (dataPagesBean != null && dataPagesBean.getCurrentPage() <= dataPagesBean.getTotal()) {
                    isRefresh = false;
                    loadDate();
                } else {
                    ToastUtils.showShort("没有更多数据了");
                }
                // Runs on both branches, so the load-more footer also stops when nothing more is
                // requested.
                refreshComplete();
            }
        });

        accessListdapter.setOnItemClickListener(new AccessListdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(PassCodeBean passCodeBean) {
                // Only passes whose release status is 0 react to a tap. They open the detail
                // screen with type 0 and request code 10.
                if (passCodeBean.getReleaseStatus() ==0) {
                    startActivityForResult(new Intent(mContext, ViaRecordDetailActivity.class)
                            .putExtra("bean", passCodeBean)
                            .putExtra("type", 0), 10);
                }


            }
        });
    }

    /**
     * Both indicators are reset because callers do not track whether a refresh or a load-more is
     * the one in progress.
     */
    public void refreshComplete() {
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }
}

/*
 * Lists the current user's release passes in the current community whose releaseStatus is 0, ten
 * per page, with pull-to-refresh and load-more. Both gestures set isRefresh and call loadDate,
 * which picks the page, posts the query and either replaces or appends the adapter's rows.
 * dataPagesBean keeps the last response so load-more can decide whether to go on. The add button
 * opens AccessActivity with request code 100, and result code 100 reloads from page one.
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

public class AccessListActivity extends BaseActivity {

    private XRecyclerView recleView;
    private AccessListdapter accessListdapter;
    private CustomEmptyView myEmptyLayout;
    private TextView add_fxt;

    /**
     * The page last requested: reset to 1 on refresh, advanced on load-more, and stepped back when
     * a load-more request fails.
     */
    private int page = 1;
    /**
     * The last successful page response; it is null until the first one arrives, and load-more is
     * refused while it is null.
     */
    private DataPagesBean dataPagesBean;
    private PropertyBean commonBean = new PropertyBean();
    /**
     * true replaces the list from page 1; false appends the next page.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_list);
        initeView();
        initeListener();
    }

    private void initeView() {
        setCusTitleBar("放行条", 2, "记录", R.mipmap.icon_jl_fxt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AccessListActivity.this, AccessListHistoryActivity.class);
                startActivity(intent);
            }
        });
        setTitleRightImageSize(23, 23);
        myEmptyLayout = (CustomEmptyView) findViewById(R.id.my_empty_layout);
        myEmptyLayout.setEmptyImage(R.mipmap.icon_fxt_null);
        myEmptyLayout.setEmptyText("目前无待使用的放行条");

        recleView = (XRecyclerView) findViewById(R.id.recleView);
        add_fxt = (TextView) findViewById(R.id.add_fxt);
        add_fxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AccessListActivity.this,AccessActivity.class);
                startActivityForResult(intent,100);
            }
        });
        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        recleView.setLayoutManager(new LinearLayoutManager(this));
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);

        commonBean.setUserId(OwerApp.getUsetId());
        commonBean.setCommunityId(OwerApp.getCommunityId());

        accessListdapter = new AccessListdapter(this);
        recleView.setAdapter(accessListdapter);

        // Loading starts through this callback, which calls loadDate only when it reports true.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isload) {
                if (isload) {
                    loadDate();
                }
            }
        });

    }


    private void loadDate() {

        // Without a network the indicators are stopped and page is left unchanged.
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort("连接异常，请检查网络");
            refreshComplete();
            return;
        }
        // After pages 1 and 2, a load-more moves page to 3; if that request fails, onFailure puts
        // it back to 2, so the next load-more asks for page 3 again.
        if (isRefresh) {
            page = 1;
        } else {
            page = page + 1;
        }

        String url = "/v1/property/rpass/page?page=" + page + "&size=10";
        BaseMap map = new BaseMap();
        map.put("userId", commonBean.getUserId());
        map.put("communityId", commonBean.getCommunityId());
        map.put("releaseStatus", "0");

        BaseNetUtis.getInstance().post(url, map, new DateCallBack<DataPagesBean<PassCodeBean>>() {
            @Override
            public void onSuccess(int requestCode, DataPagesBean<PassCodeBean> listBeans) {
                super.onSuccess(requestCode, listBeans);
                setNoNetLayoutGone();
                switch (requestCode) {
                    case 2:
                        dataPagesBean = listBeans;
                        List<PassCodeBean> listBean = dataPagesBean.getRecords();
                        if (isRefresh) {
                            accessListdapter.setDate(listBean);
                        } else {
                            accessListdapter.addDate(listBean);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The empty view depends on the adapter's whole list after the
                                // change, so an empty later page leaves the earlier rows visible.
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
                        getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException e) {
                super.onFailure(requestCode, e);
                if (!isRefresh) {
                    page = page - 1;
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
                // More is requested only while the last response's current page does not exceed
                // its total, and never before a response has come.
                if (dataPagesBean != null && dataPagesBean.getCurrentPage() <= dataPagesBean.getTotal()) {
                    isRefresh = false;
                    loadDate();
                } else {
                    ToastUtils.showShort("没有更多数据了");
                }
                refreshComplete();
            }
        });

        accessListdapter.setOnItemClickListener(new AccessListdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(PassCodeBean bean) {
                // Only passes with releaseStatus 0 open the detail screen, with type 0 and request
                // code 10.
                if (bean.getReleaseStatus()==0) {
                    startActivityForResult(new Intent(mContext, ViaRecordDetailActivity.class).putExtra("bean", bean).putExtra("type", 0), 10);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning 100 triggers a reload from page one, whatever the request code.
        if (resultCode==100){
            isRefresh = true;
            loadDate();
        }
    }

    /**
     * Stops both the load-more and the refresh indicator, so it serves either mode.
     */
    public void refreshComplete() {
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }

}

/*
 * Shows one tab of the user's fault records in an XRecyclerView with pull-to-refresh and
 * load-more, with the tab chosen by the "position" argument. initViewAndData builds the views
 * first and then attaches the listeners, because the listeners need recleView and repairdapter to
 * exist. loadDate posts a paged query and, depending on the shared isRefresh flag, either replaces
 * the adapter's rows or appends the next page. The faultManagementBean field keeps the last
 * response so later pages can be counted from it. Item buttons change a fault's status, open an
 * evaluation screen or delete the fault, and a successful change, a successful delete or certain
 * activity results reload page one.
 */
package com.bit.communityOwner.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.FaultDetailBean;
import com.bit.communityOwner.model.FaultManagementBean;
import com.bit.communityOwner.ui.main.activity.EvaluateActivity;
import com.bit.communityOwner.ui.main.activity.FaultDetailsActivity;
import com.bit.communityOwner.ui.main.adapter.Repairdapter;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RepairFragment  extends BaseFragment {
    /**
     * Page number sent in the query URL: 1 on refresh, otherwise one more than the currentPage of
     * the last kept response.
     */
    private  int page = 1;
    /**
     * Chooses between replacing and appending rows in loadDate's callback; each caller sets it
     * before calling loadDate, and it stays false after a load-more until something sets it back
     * to true.
     */
    private boolean isRefresh = true;
    private TrapNetUtils trapNetUtils;
    /**
     * Last non-null response; its currentPage and totalPage drive paging in loadDate and
     * onLoadMore.
     */
    private FaultManagementBean faultManagementBean;
    /**
     * Tab index read from the arguments; it picks the status filter in loadDate and is also handed
     * to the adapter.
     */
    private int position;
    private Repairdapter  repairdapter;
    private XRecyclerView  recleView;
    private LinearLayout  ll_nodate;
    private BaseNetUtis    baseNetUtis;
    @Override
    protected void initViewAndData() {
        initeView();
        initeListener();
    }

    private void initeView() {
        // getArguments() must be set; a Bundle without "position" yields 0, which selects the tab
        // that sends no status filter.
        position = getArguments().getInt("position");
        trapNetUtils = new TrapNetUtils(getActivity());
        ll_nodate = mView.findViewById(R.id.ll_nodate);
        recleView = mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        repairdapter = new Repairdapter(getActivity(),position);
        recleView.setAdapter(repairdapter);
        // The no-network retry reloads only when it is asked to show progress, and it uses
        // whatever isRefresh currently holds.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean showProgress) {
                if (showProgress)loadDate(true);
            }
        });
    }

    /**
     * show only toggles the progress indicator. Paging example: after a response with currentPage
     * 2, a load-more sends page=3&size=10. When isRefresh is false, faultManagementBean must
     * already be set, which onLoadMore checks before calling this.
     */
    public void loadDate(final boolean show){
        if(isRefresh)page = 1;
        else {
            page = faultManagementBean.getCurrentPage();
                page ++;
        }
        String FaultStatus = "";
        // Tab 0 sends a null faultstatus, and tabs 1, 2 and 3 send "1", "3" and "4"; any other
        // position keeps the empty string set above.
        switch (position){
            case 0:
                FaultStatus = null;
                break;
            case 1:
                FaultStatus = "1";
                break;
            case 2:
                FaultStatus = "3";
                break;
            case 3:
                FaultStatus = "4";
                break;

        }
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityid", OwerApp.getCommunityId());
        baseMap.put("userid", OwerApp.getUsetId());
        baseMap.put("faulttype",null);
        baseMap.put("faultitem",null);
        baseMap.put("faultstatus", FaultStatus);
        // Only the "4" tab adds evaluate "0"; every other tab sends null for it.
        baseMap.put("evaluate", FaultStatus != null && FaultStatus.equals("4") ?"0":null);
        baseMap.setShowProgress(show);
        BaseNetUtis.getInstance().post("/v1/property/fault/queryFaultPage?page="+page+"&size=10", baseMap,
                new DateCallBack<FaultManagementBean>() {
                    @Override
                    public void onSuccess(int code, FaultManagementBean dataSource) {
                        super.onSuccess(code, dataSource);
                        switch (code) {
                            case 2:
                                setNoNetLayoutGone();
                                // A null body keeps the previous bean, so the next load-more still
                                // counts from the last known page.
                                if(dataSource != null)   faultManagementBean = dataSource;
                                if(isRefresh){
                                    // On refresh, a missing or empty record list shows the no-data
                                    // layout and returns early, skipping the visibility update
                                    // below; the adapter's rows are left unchanged.
                                    if(dataSource != null && dataSource.getRecords() != null && dataSource.getRecords().size() != 0)
                                        repairdapter.setDate(dataSource.getRecords());
                                    else {
                                        ll_nodate.setVisibility(View.VISIBLE);
                                        recleView.setVisibility(View.GONE);
                                        refreshComplete();
                                        return;
                                    }
                                }else{
                                    // Load-more appends the new page's records to those already in
                                    // the adapter.
                                    if(dataSource != null) repairdapter.addDate(dataSource.getRecords());
                                }
                                // Visibility depends on the adapter's total row count after the
                                // change, so a load-more that returns nothing still shows the
                                // earlier rows.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(repairdapter.getRecordsBeanList().size() == 0){
                                            ll_nodate.setVisibility(View.VISIBLE);
                                            recleView.setVisibility(View.GONE);
                                        }else{
                                            ll_nodate.setVisibility(View.GONE);
                                            recleView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                // Stops both indicators once a code 2 response has been handled.
                                refreshComplete();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(int code, ServiceException serviceException) {
                        super.onFailure(code, serviceException);
                        // A failure only stops the indicators, and the list keeps its current
                        // rows.
                        refreshComplete();
                    }

                });
    }

    private void initeListener() {
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1, without the progress dialog.
                isRefresh = true;
                loadDate(false);
            }

            @Override
            public void onLoadMore() {
                // More pages are requested only while currentPage is below totalPage; otherwise
                // the footer is just stopped, as it is when no load has yet set faultManagementBean.
                if (faultManagementBean != null && faultManagementBean.getCurrentPage() <   faultManagementBean.getTotalPage()) {
                    isRefresh = false;
                    loadDate(false);
                } else {
                    refreshComplete();
                }
            }
        });
        // The detail screen is opened with request code 10; what it sends back is acted on only
        // through resultCode 101 in onActivityResult.
        repairdapter.setOnItemClickListener(new Repairdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(FaultManagementBean.RecordsBean item) {
                Intent intent = new Intent(mContext, FaultDetailsActivity.class);
                intent.putExtra("FaultID",item.getId());
                startActivityForResult(intent,10);
            }

            @Override
            public void OnDoClick(FaultManagementBean.RecordsBean item) {
                // Status 1 is sent to handleFault with new status 0. Status 4 with evaluate "0"
                // opens evaluation with request code 1. Because && binds tighter than ||, the
                // delete branch covers status -1, status 0, or status 4 with faultItem other than
                // 10 and evaluate other than "0". Any other combination does nothing.
                if(item.getFaultStatus() == 1)//已接修
                    handleFault(item.getId(), 0);
                else if(item.getFaultStatus() == 4&& item.getEvaluate().equals("0")){  //评价物业
                    Intent intent = new Intent(mContext,EvaluateActivity.class);
                    intent.putExtra("FaultID",item.getId());
                    startActivityForResult(intent,1);
                }else if(item.getFaultStatus() == -1||item.getFaultStatus() == 0||
                        item.getFaultStatus() == 4&&item.getFaultItem() !=10&&!item.getEvaluate().equals("0")){//删除
                    showProgressDilog();
                    // The delete is a GET on a path built from the fault id.
                    String url = "/v1/property/fault/"+item.getId()+"/delete";
                    BaseNetUtis.getInstance().get(url, null,
                            new DateCallBack<FaultDetailBean>() {
                                @Override
                                public void onSuccess(int code, FaultDetailBean dataSource) {
                                    super.onSuccess(code,dataSource);
                                    dismissDialog();
                                    switch (code) {
                                        case 2:
                                            // A code 2 without a body is shown as a failed delete
                                            // and does not reload the list.
                                            String msg="删除失败";
                                            if (dataSource != null) {
                                                msg="删除成功";
                                                isRefresh = true;
                                                loadDate(true);
                                            }
                                            ToastUtils.showShort(msg);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(int code, ServiceException serviceException) {
                                    super.onFailure(code, serviceException);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns 101 reloads page one with progress, whatever the request code
        // was.
        if (resultCode == 101){
            BitLogUtil.e("onActivityResult"," resultCode="+resultCode);
            isRefresh = true;
            loadDate(true);
        }
        //评价物业
        if (requestCode == 1&&resultCode == Activity.RESULT_OK) {
            // RESULT_OK is sent back after an evaluation is submitted.
            isRefresh = true;
            loadDate(true);
        }
    }

    /**
     * Stops both the load-more footer and the pull-refresh header, since either one may be running
     * when a load ends.
     */
    public void refreshComplete(){
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }
/**
 * 维修相关处理
 *
 * @param faultid
 * @param handlemark
 */
private void handleFault(String faultid, final int handlemark) {
    // Posts the fault id with the new status; a code 2 response with a body reloads page one, and
    // the dialog is dismissed on both success and failure.
    showProgressDilog();
    BaseMap baseMap = new BaseMap();
    baseMap.put("id",faultid);
    baseMap.put("faultStatus",handlemark);
    BaseNetUtis.getInstance().post("/v1/property/fault/editFaultStatus", baseMap,
            new DateCallBack<FaultDetailBean>() {
                @Override
                public void onSuccess(int code, FaultDetailBean dataSource) {
                    super.onSuccess(code,dataSource);
                    dismissDialog();
                    switch (code) {
                        case 2:
                            if (dataSource != null) {
                                isRefresh = true;
                                loadDate(true);
                            }
                            break;
                    }
                }
                @Override
                public void onFailure(int code, ServiceException serviceException) {
                    super.onFailure(code, serviceException);
                    dismissDialog();
                }
            });
}

    @Override
    protected int getLayoutId() {
        // The layout must contain ll_nodate and recleView, which initeView looks up by id.
        return R.layout.fragment_hotshop;
    }
}

/*
 * Shows who praised one dynamic in a pull-to-refresh list with load-more. The dynamic comes from
 * the starting Intent; the first request runs when the no-network proxy reports a connection. The
 * request goes through CommuityCynamicUtils, and each later page uses the adapter's lastTime as
 * its cursor. isRefresh and isCanLoadMore, shared between the loader and the list callbacks,
 * control when the adapter is reset and whether another page is asked for.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.ui.dynamic.adapter.PraiseRecyAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class PraiseListActivity extends BaseActivity {
    private XRecyclerView recleView;//recyclerview
    private LinearLayout ll_nodate;

    private PraiseRecyAdapter praiseRecyAdapter;
    private CommuityCynamicUtils commuityCynamicUtils;
    /**
     * Starts true so the first response is handled like a refresh.
     */
    private boolean isRefresh = true;
    private boolean isCanLoadMore = true;
    private CommutityCynamicBean commutityCynamicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_list);
        initView();
        initListener();
    }


    private void initView() {
        setCusTitleBar("点赞列表", 0, "发布", 0, null);
        // The starting Intent must carry this extra; loadPraiseList reads its id and type with no
        // null check.
        commutityCynamicBean = (CommutityCynamicBean) getIntent().getSerializableExtra("commutityCynamicBean");
        ll_nodate = (LinearLayout) findViewById(R.id.ll_nodate);
        recleView = (XRecyclerView) findViewById(R.id.recleView);

        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        recleView.setLayoutManager(new LinearLayoutManager(this));

        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        praiseRecyAdapter = new PraiseRecyAdapter(this);
        recleView.setAdapter(praiseRecyAdapter);
        commuityCynamicUtils= new CommuityCynamicUtils(this);

        // The first load happens here when the network is available; onCreate makes no request of
        // its own.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isHasNet) {
                if(isHasNet==true){
                    loadPraiseList("");
                }
            }
        });
    }
    /**
     * An empty orderTime asks for the first page; a non-empty one is the cursor taken from
     * adapter.lastTime.
     */
    private void loadPraiseList(String orderTime){
        commuityCynamicUtils.getPraise_list(commutityCynamicBean.getId(),""+100000,""+commutityCynamicBean.getType(),orderTime, new CommuityCynamicUtils.OnPraiseListCallBackListener(){
            @Override
            public void OnPublishCallBack(int resultCode, List<PraiseBean> date) {
                if(resultCode==1){
                    setNoNetLayoutGone();
                    // On a refresh, the adapter gets null once before the new rows, and the flag
                    // is cleared so later pages are only added.
                    if(isRefresh==true){
                        isRefresh=false;
                        praiseRecyAdapter.addDate(null);
                    }
                    if(date==null){
                        isCanLoadMore=false;
                    }else{
                        // Fewer than 20 rows marks the last page. For example, 15 rows disables
                        // load-more, while exactly 20 allows another request.
                        if(date.size()<20){
                            isCanLoadMore=false;
                        }else{
                            isCanLoadMore=true;
                        }
                        praiseRecyAdapter.addDate(date);
                    }
                }
                // Runs whatever the result code, so a failed request still shows the empty layout
                // when the adapter has no rows.
                if(praiseRecyAdapter.getItemCount()>0){
                    ll_nodate.setVisibility(View.GONE);
                    recleView.setVisibility(View.VISIBLE);
                }else{
                    ll_nodate.setVisibility(View.VISIBLE);
                    recleView.setVisibility(View.GONE);
                }
                // Stops both refresh and load-more indicators, whichever one started this request.
                refreshComplete();
            }
        });
    }

    private void initListener() {
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadPraiseList("");
            }

            @Override
            public void onLoadMore() {
                if (isCanLoadMore == true) {
                    // Asks for the next page only when rows exist and a positive lastTime is
                    // known; otherwise the load-more spinner is just stopped.
                    if (praiseRecyAdapter.getItemCount() > 0 && praiseRecyAdapter.lastTime > 0) {
                        loadPraiseList(""+praiseRecyAdapter.lastTime);
                    } else {
                        recleView.loadMoreComplete();
                    }
                } else {
                    ToastUtils.showShort("全部加载完成！");
                    refreshComplete();
                }
            }
        });
    }
    public void refreshComplete() {
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }
}

/*
 * Shows the current user's own comments in a pull-to-refresh list paged ten at a time. Refresh,
 * load-more, the no-network retry and a returned result all go through loadDate. Its callback
 * updates the adapter and isCanLoadMore, then calls refreshComplete. The host activity must be a
 * MyCynamicActivity, because several paths cast getActivity() to it.
 */
package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.dynamic.adapter.MyCommentRecyAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentFragment extends BaseFragment {
    private MyCommentRecyAdapter commentRecyAdapter;
    /**
     * isRefresh makes the next successful reply hand the adapter null first. isCanLoadMore turns
     * false once a reply is null or holds fewer than ten items.
     */
    private boolean isRefresh, isCanLoadMore = true;
    private XRecyclerView recleView;
    private LinearLayout ll_nodate;
    private CommuityCynamicUtils commuityCynamicUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_comment;
    }

    @Override
    protected void initViewAndData() {
        initView();
        // In 30*24*3600*1000L, the int part 30*24*3600 is 2,592,000. Only the last multiply is
        // done in long, so the result is 2,592,000,000 with no int overflow.
        BaseMap baseMap = new BaseMap("/v1/mom/comment/oneself/incremental-list" + OwerApp.getCommunityId() + OwerApp
                .getUsetId(), 1000L, 30 * 24 * 3600 * 1000L);
        setOnNoNetLayoutVisiable(baseMap, new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNoNetClick) {
                // Only a click on the no-network layout reloads. It reloads this list from the
                // start and also asks the host activity to load.
                if (isNoNetClick) {
                    loadDate("");
                    ((MyCynamicActivity) getActivity()).loadDate();
                }
            }
        });
        initListener();
    }


    //外部点击刷新
    public void refresh() {
        // Does not reload this list itself; when it is empty and the network is up, it only asks
        // the host activity to load.
        if (commentRecyAdapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity()))
            ((MyCynamicActivity) getActivity()).loadDate();

    }

    private void initListener() {
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadDate("");
            }

            @Override
            public void onLoadMore() {
                // The adapter's lastTime is the paging cursor. With no items, or a lastTime that
                // is not positive, there is nothing to page from, so only the footer is stopped.
                if (isCanLoadMore) {
                    if (commentRecyAdapter.getItemCount() > 0 && commentRecyAdapter.lastTime > 0) {
                        loadDate(commentRecyAdapter.lastTime + "");
                    } else {
                        recleView.loadMoreComplete();
                    }
                } else {
                    refreshComplete();
                }
            }
        });
        commentRecyAdapter.setOnClickCommentListener(new MyCommentRecyAdapter.OnCommentLoveClickListener() {
            @Override
            public void OnItemClick(int postion, CommentBean commentBean) {
                Intent intent = new Intent(getActivity(), CynamicDetialActivity.class);
                intent.putExtra("momentId", commentBean.getMomentId());
                startActivityForResult(intent, 10);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any activity started here that finishes with 102 reloads
        // this list and the host. isRefresh is set first so the reply's first step passes null to
        // the adapter.
        switch (resultCode) {
            case 102:
                isRefresh = true;
                loadDate("");
                ((MyCynamicActivity) getActivity()).loadDate();
                break;
        }
    }

    private void initView() {
        commuityCynamicUtils = new CommuityCynamicUtils(getActivity());
        ll_nodate = mView.findViewById(R.id.ll_nodate);
        recleView = mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recleView.getFootView().setPadding(0, 12, 0, 12);
        recleView.setLoadingMoreProgressStyle(2);
        recleView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
        recleView.setRefreshProgressStyle(22);
        recleView.setArrowImageView(R.mipmap.iconfont_downgrey);
        commentRecyAdapter = new MyCommentRecyAdapter(getActivity());
        recleView.setAdapter(commentRecyAdapter);
    }

    private void loadDate(String time) {
        // Asks for ten comments, starting from the first page when time is empty or from the given
        // cursor otherwise. Example: a reply of 7 adds them and sets isCanLoadMore false, so the
        // next load-more only stops the footer.
        commuityCynamicUtils.incrementalCcommentList("10", time, new CommuityCynamicUtils.OnCommentListCallBackListener
                () {

            @Override
            public void OnPublishCallBack(int status, List<CommentBean> commentList) {
                if (status == 1) {
                    BitLogUtil.e("", "CommentFragment=" + new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date
                            (System.currentTimeMillis())));
                    setNoNetLayoutGone();
                    // Done only on the first successful reply after a refresh; the flag is cleared
                    // so later pages are simply added.
                    if (isRefresh) {
                        isRefresh = false;
                        commentRecyAdapter.addDate(null);
                    }
                    if (commentList == null) {
                        isCanLoadMore = false;
                    } else {
                        if (commentList.size() < 10)
                            isCanLoadMore = false;
                        else
                            isCanLoadMore = true;
                        commentRecyAdapter.addDate(commentList);
                    }
                }
                // Runs whatever the status, so the spinners stop and the empty view is updated
                // even when the request fails.
                refreshComplete();
            }
        });
    }

    public void refreshComplete() {

        if (commentRecyAdapter.getItemCount() > 0) {
            ll_nodate.setVisibility(View.GONE);
            recleView.setVisibility(View.VISIBLE);
        } else {
            ll_nodate.setVisibility(View.VISIBLE);
            recleView.setVisibility(View.GONE);

        }
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }
}

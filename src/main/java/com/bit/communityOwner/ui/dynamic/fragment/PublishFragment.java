/*
 * Shows the current user's own published moments in a pull-to-refresh XRecyclerView backed by
 * CommunityCynamicRecyAdapter, and lets the user open a moment or toggle its praise. Loads go
 * through loadDate, with an empty cursor for the first page or the adapter's lastTime for the
 * next. A successful refresh calls setDate(null) before addDate appends. A praise toggle sends a
 * praise or cancel-praise request; on status 1 it updates that row in place and calls
 * setTypeResult on the host MyCynamicActivity. refreshComplete is the single place that stops the
 * indicators and swaps between the list and the empty layout.
 */
package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.dynamic.adapter.CommunityCynamicRecyAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/****************************************************
 * Tips           ：  我发布的Fragment*/


public class PublishFragment extends BaseFragment {
    /**
     * Shown in place of the recycler whenever the adapter has no rows.
     */
    private LinearLayout ll_nodate;
    private XRecyclerView recleView;
    /**
     * Marks the next successful load as a replacement; cleared as soon as that response is
     * handled.
     */
    private boolean isRefresh;
    private CommunityCynamicRecyAdapter communityCynamicRecyAdapter;
    private CommuityCynamicUtils commuityCynamicUtils;
    /**
     * True until a null list or a short page (under 10 items) arrives; it gates onLoadMore.
     */
    private boolean isCanLoadMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_publish;
    }

    @Override
    protected void initViewAndData() {
        initView();
        // Same cache key scheme as the praise list, built from this endpoint path plus the
        // community and user ids. The window is 30 days, 2,592,000,000 ms. isNext reloads this
        // list and the host.
        setOnNoNetLayoutVisiable(new BaseMap("/v1/mom/moment/oneself/incremental-list" + OwerApp.getCommunityId() + OwerApp.getUsetId(), 1000L, 30L * 24 * 60 * 60 * 1000), new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNext) {
                if (isNext) {
                    loadDate("");
                    ((MyCynamicActivity) getActivity()).loadDate();
                }
            }
        });

        initListener();
    }

    public void refresh() {
        // Does nothing if rows are already shown or there is no network, so calling it repeatedly
        // does not duplicate pages.
        if (communityCynamicRecyAdapter.getItemCount() == 0) {
            if (NetUtils.isNetworkAvailable(getActivity())) {
                loadDate("");
                ((MyCynamicActivity) getActivity()).loadDate();
            }
        }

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
                if (isCanLoadMore) {
                    // Paging needs existing rows and a positive lastTime cursor; otherwise only
                    // the footer is closed.
                    if (communityCynamicRecyAdapter.getItemCount() > 0) {
                        if (communityCynamicRecyAdapter.lastTime > 0) {
                            loadDate("" + communityCynamicRecyAdapter.lastTime);
                            return;
                        }
                    }
                    recleView.loadMoreComplete();
                } else{
                    // With no more pages, refreshComplete stops both indicators and re-applies the
                    // empty-state toggle.
                    refreshComplete();
                }
            }
        });


        communityCynamicRecyAdapter.setOnClickCommentListener(new CommunityCynamicRecyAdapter.OnCommentLoveClickListener() {
            @Override
            public void OnItemClick(CommutityCynamicBean communityCynamicBean) {
                Intent intent1 = new Intent(getActivity(), CynamicDetialActivity.class);
                intent1.putExtra("momentId", communityCynamicBean.getId());
                // The position extra is always 0 here, whichever row was tapped.
                intent1.putExtra("position", 0);
                startActivityForResult(intent1, 10);
            }

            @Override
            public void OnClickLove(final int position, CommutityCynamicBean communityCynamicBean) {
                // The current isPraised value picks the request, so a tap on a praised moment
                // cancels it and a tap on an unpraised one praises it.
                if (communityCynamicBean.getIsPraised()) {
                    commuityCynamicUtils.cacelPraise(communityCynamicBean.getId(), new CommuityCynamicUtils.OnPraiseCallBackListener() {
                        @Override
                        public void OnPublishCallBack(int status) {
                            if (status == 1) {
                                // The callback may arrive after the fragment has left its
                                // activity. The host is notified only when still attached, but the
                                // adapter row is updated either way.
                                if (getActivity() != null) {
                                    ((MyCynamicActivity) getActivity()).setTypeResult();
                                }
                                communityCynamicRecyAdapter.onCanclePraise(position);
                            }
                        }
                    });

                } else {
                    commuityCynamicUtils.praise(communityCynamicBean.getId(), new CommuityCynamicUtils.OnPraiseCallBackListener() {
                        @Override
                        public void OnPublishCallBack(int status) {
                            if (status == 1) {
                                if (getActivity() != null) {
                                    ((MyCynamicActivity) getActivity()).setTypeResult();
                                }
                                communityCynamicRecyAdapter.onPraise(position);
                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            ((MyCynamicActivity) getActivity()).setTypeResult();
            isRefresh = true;
            loadDate("");
            ((MyCynamicActivity) getActivity()).loadDate();
        }
    }

    private void initView() {
        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_nodate);
        recleView = (XRecyclerView) mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        // The helper restyles the loading text before the footer texts and styles below are
        // applied.
        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);
        recleView.setLoadingMoreProgressStyle(2);
        recleView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
        recleView.getFootView().setPadding(0, 12, 0, 12);
        recleView.setRefreshProgressStyle(22);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recleView.setFocusable(false);
        communityCynamicRecyAdapter = new CommunityCynamicRecyAdapter(getActivity(), 2);
        recleView.setAdapter(communityCynamicRecyAdapter);
        commuityCynamicUtils = new CommuityCynamicUtils(getActivity());
    }

    private void loadDate(final String lastTime) {
        // Unlike the praise list, no page size is passed; the 10 used in the size check below is
        // only a local threshold.
        commuityCynamicUtils.myself_incremental_list(lastTime, new CommuityCynamicUtils.OnCommunityListCallBackListener() {
            @Override
            public void OnPublishCallBack(int status, List<CommutityCynamicBean> list) {
                if (status == 1) {
                    setNoNetLayoutGone();
                    if (isRefresh) {
                        isRefresh = false;
                        // A refresh clears the rows with setDate(null) so the new first page
                        // replaces them instead of being appended.
                        communityCynamicRecyAdapter.setDate(null);
                    }
                    if (list == null) {
                        isCanLoadMore = false;
                    } else {
                        // Fewer than 10 items ends paging; for example, 7 items disable load-more,
                        // while 10 keep it on.
                        if (list.size() < 10) {
                            isCanLoadMore = false;
                        } else {
                            isCanLoadMore = true;
                        }
                        communityCynamicRecyAdapter.addDate(list);
                    }
                }
                // This is called whatever the status, so a failed request still ends the spinners
                // and updates the empty view.
                refreshComplete();

            }
        });
    }


    public void refreshComplete() {
        // The empty layout and the recycler are kept mutually exclusive based on the adapter's
        // item count.
        if (communityCynamicRecyAdapter.getItemCount() > 0) {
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

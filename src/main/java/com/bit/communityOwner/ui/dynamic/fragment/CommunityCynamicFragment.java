/*
 * Shows one category of community moments in a pull-to-refresh list paged ten at a time, with
 * inline like and unlike. The category is the "position" argument plus one, and it is also
 * appended to the string given to BaseMap for the no-network layout. Refresh, load-more, the
 * no-network retry and refreshNoDate all go through loadDate. Its callback fills the adapter, sets
 * isCanLoadMore and ends in refreshComplete. A like changes the bean and the visible row at once
 * and is set back when the reply status is not 1. refesh swaps in a fresh adapter and re-registers
 * every listener before reloading.
 */
package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.adapter.CommunityCynamicRecyAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class CommunityCynamicFragment extends BaseFragment {

    private static final String TAG = "CommunityCynamicFragment";
    private CommuityCynamicUtils commuityCynamicUtils;
    /**
     * isRefresh makes the next successful reply go through setDate(null). isCanLoadMore turns
     * false once a reply is null or holds fewer than ten items.
     */
    private boolean isRefresh, isCanLoadMore = true;
    private int momentType, position;
    private XRecyclerView recleView;
    private LinearLayout ll_nodate;
    private CommunityCynamicRecyAdapter communityCynamicRecyAdapter;
    /**
     * True from a drag or fling until the next idle state; it tells the idle branch whether Glide
     * was paused.
     */
    private boolean sIsScrolling;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_community_cynamic;
    }

    @Override
    protected void initViewAndData() {
        // getArguments() must be set and carry an int "position". Position 0 gives momentType 1,
        // and position 2 gives 3.
        position = getArguments().getInt("position");
        momentType = position + 1;
        initView();
        // The int product 30*24*3600 is 2,592,000, and the last multiply is done in long, giving
        // 2,592,000,000 with no int overflow.
        BaseMap baseMap = new BaseMap("/v1/mom/moment/incremental-list" + OwerApp.getCommunityId() + OwerApp
                .getUsetId() + momentType, 1000L, 30 * 24 * 3600 * 1000L);
        setOnNoNetLayoutVisiable(baseMap, new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNoNetClick) {
                if (isNoNetClick) {
                    loadDate("");
                }
            }
        });
        initListener();
    }

    private void initView() {
        commuityCynamicUtils = new CommuityCynamicUtils(getActivity());
        recleView = mView.findViewById(R.id.recycle_view);
        ll_nodate = mView.findViewById(R.id.ll_nodate);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        recleView.setRefreshProgressStyle(22);
        recleView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recleView.setLoadingMoreProgressStyle(2);
        recleView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
        AppUtil.forceHideKeyboard(getActivity(), recleView);

        // Zero change duration and no change animations mean that a row updated in place, such as
        // by a like, is redrawn without a cross-fade.
        recleView.getItemAnimator().setChangeDuration(0);
        recleView.setItemViewCacheSize(10);
        recleView.setDrawingCacheEnabled(true);
        recleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ((SimpleItemAnimator) recleView.getItemAnimator()).setSupportsChangeAnimations(false);
        communityCynamicRecyAdapter = new CommunityCynamicRecyAdapter(getActivity(), 1);
        // Stable ids let the list match rows across notifyDataSetChanged calls. The adapter built
        // in refesh is not given this setting.
        communityCynamicRecyAdapter.setHasStableIds(true);
        recleView.setAdapter(communityCynamicRecyAdapter);


    }

    private void initListener() {
        communityCynamicRecyAdapter.setOnClickCommentListener(new CommunityCynamicRecyAdapter
                .OnCommentLoveClickListener() {
            @Override
            public void OnItemClick(CommutityCynamicBean commutityCynamicBean) {
                //进入动态详情
                Intent intent = new Intent(getActivity(), CynamicDetialActivity.class);
                // The whole bean and the tab position go to the detail screen. A return with
                // result code 102 leads to refesh.
                intent.putExtra("commutityCynamicBean", commutityCynamicBean);
                intent.putExtra("position", position);
                startActivityForResult(intent, 10);
            }

            @Override
            public void OnClickLove(int postion, CommutityCynamicBean commutityCynamicBean) {
                //如果已经点赞,再次点击取消点赞
                if (commutityCynamicBean.getIsPraised()) {
                    if (NetUtils.isNetworkAvailable(getActivity())) {
                        // The holder position is postion + 1 because XRecyclerView places its
                        // refresh header ahead of the data rows. If the row is off screen, no
                        // holder is found and the bean stays unchanged.
                        RecyclerView.ViewHolder viewHolder = recleView.findViewHolderForAdapterPosition(postion + 1);
                        if (viewHolder != null && viewHolder instanceof CommunityCynamicRecyAdapter.MyViewolder) {
                            commutityCynamicBean.setIsPraised(false);
                            commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() - 1);
                            ((CommunityCynamicRecyAdapter.MyViewolder) viewHolder).iv_love.setBackgroundResource(R
                                    .mipmap.icon_love_unchecked);
                            ((CommunityCynamicRecyAdapter.MyViewolder) viewHolder).tv_iv_love.setText(commutityCynamicBean
                                    .getPraiseNum() + "");

                        }
                        // If the server does not apply the change, the bean is set back and the
                        // list is redrawn.
                        final boolean unlikeShown = !commutityCynamicBean.getIsPraised();
                        // unlikeShown is true only when the bean was changed above, so a failed
                        // reply undoes only a change that was really made. Example: 5 likes shown
                        // as 4; a status other than 1 restores praised and 5.
                        commuityCynamicUtils.cacelPraise(commutityCynamicBean.getId(), new CommuityCynamicUtils
                                .OnPraiseCallBackListener() {
                            @Override
                            public void OnPublishCallBack(int status) {
                                if (status != 1 && unlikeShown) {
                                    commutityCynamicBean.setIsPraised(true);
                                    commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() + 1);
                                    communityCynamicRecyAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                    } else {
                        ToastUtils.showShort("连接异常，请检查网络");
                    }
                } else {
                    if (NetUtils.isNetworkAvailable(getActivity())) {
                        // Uses the same header offset as above. Here the love area is also made
                        // clickable and the icon is switched to the checked image.
                        RecyclerView.ViewHolder viewHolder = recleView.findViewHolderForAdapterPosition(postion + 1);
                        if (viewHolder != null && viewHolder instanceof CommunityCynamicRecyAdapter.MyViewolder) {
                            commutityCynamicBean.setIsPraised(true);
                            commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() + 1);
                            ((CommunityCynamicRecyAdapter.MyViewolder) viewHolder).rl_love.setClickable(true);
                            ((CommunityCynamicRecyAdapter.MyViewolder) viewHolder).iv_love.setBackgroundResource(R
                                    .mipmap.icon_love_checked);
                            ((CommunityCynamicRecyAdapter.MyViewolder) viewHolder).tv_iv_love.setText(commutityCynamicBean
                                    .getPraiseNum() + "");
                        }
                        // Here too a change the server does not apply is set back.
                        final boolean likeShown = commutityCynamicBean.getIsPraised();
                        // likeShown mirrors unlikeShown: the count drops back by one only if it
                        // was raised here.
                        commuityCynamicUtils.praise(commutityCynamicBean.getId(), new CommuityCynamicUtils
                                .OnPraiseCallBackListener() {
                            @Override
                            public void OnPublishCallBack(int status) {
                                if (status != 1 && likeShown) {
                                    commutityCynamicBean.setIsPraised(false);
                                    commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() - 1);
                                    communityCynamicRecyAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                    } else {
                        ToastUtils.showShort("连接异常，请检查网络");
                    }

                }
            }

        });
        //RecyclerView下拉刷新和上拉加载更多
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadDate("");
            }

            @Override
            public void onLoadMore() {
                // The adapter's lastTime is the paging cursor. With no items, or a lastTime that
                // is not positive, only the footer is stopped.
                if (isCanLoadMore) {
                    if (communityCynamicRecyAdapter.getItemCount() > 0 && communityCynamicRecyAdapter.lastTime > 0) {
                        BitLogUtil.e(TAG, communityCynamicRecyAdapter.lastTime + "");
                        loadDate(communityCynamicRecyAdapter.lastTime + "");
                    } else {
                        recleView.loadMoreComplete();
                    }
                } else {
                    refreshComplete();
                }
            }
        });

       //列表滚动的时候禁止联网图
        recleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide is paused while the list is dragged or settling. It is resumed only on
                // reaching idle after such a pause, so going from idle to idle makes no Glide
                // call.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        Glide.with(getActivity()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (sIsScrolling) {
                            Glide.with(getActivity()).resumeRequests();
                        }
                        sIsScrolling = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void loadDate(String time) {
        // Covers a call made before initView has created the helper.
        if (commuityCynamicUtils == null)
            commuityCynamicUtils = new CommuityCynamicUtils(getActivity());
        // Asks for this fragment's momentType. An empty time gets the first page; otherwise the
        // adapter's lastTime is the cursor.
        commuityCynamicUtils.incremental_list(momentType, time, new CommuityCynamicUtils
                .OnCommunityListCallBackListener() {
            @Override
            public void OnPublishCallBack(int status, List<CommutityCynamicBean> commutityCynamicBeanList) {
                if (status == 1) {
                    setNoNetLayoutGone();
                    // Done only on the first successful reply after a refresh. The flag is cleared
                    // so later pages go through addDate alone.
                    if (isRefresh) {
                        isRefresh = false;
                        communityCynamicRecyAdapter.setDate(null);
                    }
                    if (commutityCynamicBeanList == null) {
                        isCanLoadMore = false;
                    } else {
                        // Ten is the page size: 10 items keep load-more on, while 9 items or a
                        // null list turn it off.
                        if (commutityCynamicBeanList.size() < 10)
                            isCanLoadMore = false;
                        else
                            isCanLoadMore = true;
                        communityCynamicRecyAdapter.addDate(commutityCynamicBeanList);
                    }
                }
                // Runs on any status, so the spinners stop and the empty layout matches the
                // adapter even after a failed request.
                refreshComplete();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any started screen that finishes with 102 triggers
        // refesh.
        switch (resultCode) {
            case 102:
                refesh();
                break;
        }
    }

    /**
     * Shows the empty layout instead of the list when the adapter has no items, then stops both
     * the footer and the header spinners.
     */
    public void refreshComplete() {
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

    //通知刷新
    public void refesh() {
        isRefresh = true;
        // The new adapter needs its click listener bound again by initListener. Clearing scroll
        // listeners first keeps initListener from adding a second Glide pause listener. isRefresh
        // is true, so the first reply passes through setDate(null).
        communityCynamicRecyAdapter = new CommunityCynamicRecyAdapter(getActivity(), 1);
        recleView.clearOnScrollListeners();
        initListener();
        recleView.setAdapter(communityCynamicRecyAdapter);
        loadDate("");
    }

    /**
     * The null check covers calls made before initView. It loads only when the list is empty and
     * the network is up.
     */
    public void refreshNoDate() {
        if (communityCynamicRecyAdapter != null && communityCynamicRecyAdapter.getItemCount() == 0 && NetUtils
                .isNetworkAvailable(getActivity()))
            loadDate("");

    }
}

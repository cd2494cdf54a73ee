/*
 * Shows the current user's praise list in a pull-to-refresh XRecyclerView, fetching pages of up to
 * 10 items through CommuityCynamicUtils and appending them to MyPraiseRecyAdapter. Every load goes
 * through loadDate. An empty lastTime asks for the first page, while load-more passes the
 * adapter's lastTime as a cursor. The isRefresh flag is set by pull-to-refresh or by a returning
 * detail screen, and it makes the next successful response call addDate(null) before the new page
 * is added. Whenever the host is also asked to reload, getActivity() is cast to MyCynamicActivity,
 * so the fragment must be hosted there.
 */
package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.dynamic.adapter.MyPraiseRecyAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/****************************************************
 * Tips           ：  我赏的Fragment*/


public class PraiseFragment extends BaseFragment {
    /**
     * Visible only when the adapter holds no rows, with the recycler hidden; the two views are
     * always swapped together.
     */
    private LinearLayout ll_nodate;
    private XRecyclerView recleView;
    /**
     * Set just before a load whose result should replace the rows; cleared by the first successful
     * response, so a failed request leaves it pending for the next one.
     */
    private boolean isRefresh;
    private MyPraiseRecyAdapter myPraiseRecyAdapter;
    private CommuityCynamicUtils commuityCynamicUtils;
    /**
     * Starts true so the first load-more is allowed; becomes false after a null list or a page
     * with fewer than 10 items.
     */
    private boolean isCanLoadMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_praise;
    }

    @Override
    protected void initViewAndData() {
        initView();
        // The key joins the path with the community and user ids. The last argument is 30 days in
        // milliseconds: 30*24*60*60*1000 = 2,592,000,000. When the no-net proxy reports isNext,
        // both this list and the host activity reload.
        setOnNoNetLayoutVisiable(new BaseMap("/v1/mom/praise/oneself/incremental-list" + OwerApp.getCommunityId() + OwerApp.getUsetId(), 1000L, 30L * 24 * 60 * 60 * 1000), new ClickNetProxy() {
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
        // Reloads only when nothing is shown yet and a network is available. isRefresh is not set
        // here, so the first page is simply appended to the empty adapter.
        if (myPraiseRecyAdapter.getItemCount() == 0) {
            if (NetUtils.isNetworkAvailable(getActivity())) {
                loadDate("");
                ((MyCynamicActivity) getActivity()).loadDate();
            }
        }
    }

    private void initView() {
        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_nodate);
        recleView = (XRecyclerView) mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        recleView.setLoadingMoreProgressStyle(2);
        recleView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
        recleView.getFootView().setPadding(0, 12, 0, 12);
        recleView.setRefreshProgressStyle(22);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myPraiseRecyAdapter = new MyPraiseRecyAdapter(getActivity());
        recleView.setAdapter(myPraiseRecyAdapter);
        commuityCynamicUtils = new CommuityCynamicUtils(getActivity());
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
                // A request is sent only when more pages are expected, rows exist and the cursor
                // is positive. For example, lastTime 0 just closes the footer without calling the
                // server.
                if (isCanLoadMore) {
                    if (myPraiseRecyAdapter.getItemCount() > 0) {
                        if (myPraiseRecyAdapter.lastTime > 0) {
                            loadDate("" + myPraiseRecyAdapter.lastTime);
                            return;
                        }
                    }
                    recleView.loadMoreComplete();
                } else {
                    // Once the end is reached, the footer texts are reset and both indicators are
                    // stopped so the footer does not keep spinning.
                    recleView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
                    recleView.loadMoreComplete();
                    recleView.refreshComplete();
                }
            }
        });


        myPraiseRecyAdapter.setOnClickCommentListener(new MyPraiseRecyAdapter.OnCommentLoveClickListener() {
            @Override
            public void OnItemClick(int position, PraiseBean communityCynamicBean) {
                Intent intent1 = new Intent(getActivity(), CynamicDetialActivity.class);
                intent1.putExtra("momentId", communityCynamicBean.getMomentId());
                // Request code 10 is not checked on return; onActivityResult reacts to resultCode
                // alone.
                startActivityForResult(intent1, 10);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 from any activity started here triggers a full replace-style reload of
        // this list and of the host's data.
        if (resultCode == 102) {
            isRefresh = true;
            loadDate("");
            ((MyCynamicActivity) getActivity()).loadDate();
        }
    }

    private void loadDate(final String lastTime) {
        // The page size is sent as the string "10" and must stay in step with the size check
        // below.
        commuityCynamicUtils.getOneselfPraiseList("10", lastTime, new CommuityCynamicUtils.OnPraiseListCallBackListener() {
            @Override
            public void OnPublishCallBack(int status, List<PraiseBean> list) {
                if (status == 1) {
                    setNoNetLayoutGone();
                    if (isRefresh) {
                        isRefresh = false;
                        // On a refresh, addDate(null) is called before the new page is added, and
                        // the flag is cleared so later pages append.
                        myPraiseRecyAdapter.addDate(null);
                    }
                    if (list == null) {
                        isCanLoadMore = false;
                    } else {
                        // A page with fewer than 10 items marks the end. Exactly 10 keeps
                        // load-more enabled even if the next page turns out empty.
                        if (list.size() < 10) {
                            isCanLoadMore = false;
                        } else {
                            isCanLoadMore = true;
                        }
                        myPraiseRecyAdapter.addDate(list);
                    }

                }
                // This runs for every status, so a failed request still stops the spinners and
                // re-evaluates the empty state.
                if (myPraiseRecyAdapter.getItemCount() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    recleView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodate.setVisibility(View.VISIBLE);
                    recleView.setVisibility(View.GONE);
                }
                recleView.loadMoreComplete();
                recleView.refreshComplete();

            }
        });
    }


    /**
     * Public so the host can finish the indicators; it repeats the empty-state toggle used at the
     * end of loadDate.
     */
    public void refreshComplete() {
        if (myPraiseRecyAdapter.getItemCount() > 0) {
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

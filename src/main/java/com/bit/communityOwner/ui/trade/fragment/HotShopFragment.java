/*
 * Shows a paged list of popular shops for one shop type taken from the fragment arguments, and
 * opens a shop's detail screen when a row is tapped. Pull-to-refresh and load-more both go through
 * loadShopListDate. That method picks the page from the last response and the isRefresh flag, then
 * fills or appends to the adapter in the network callback. The isRefresh flag and shopResponce are
 * the shared state: the loading listener sets the flag before each call. After each callback,
 * refreshComplete switches between the list and the empty layout by the adapter's record count and
 * ends both loading indicators.
 */
package com.bit.communityOwner.ui.trade.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.communityOwner.ui.trade.adapter.ZhouBianShopAdapter;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.ui.trade.util.XRecyhelper;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边的热门商家
 */
public class HotShopFragment extends BaseFragment {

    private XRecyclerView recleView;         //列表
    private TrapNetUtils trapNetUtils;             //网络请求util
    private ZhouBianShopAdapter zhouBianShopAdapter;    //适配器
    private LinearLayout ll_nodate;
    private int page = 1;               //当前页数
    private boolean isRefresh = true;   //是否刷新,false为加载更多
    /**
     * Last response received; its current and total page drive the next page number and whether
     * load-more may fetch again.
     */
    private ShopResponce shopResponce;            //热门商家返回的list
    /**
     * Never assigned in this class, so every request passes null as the tag.
     */
    private String tag = null;
    // 当前的类型
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotshop;
    }

    @Override
    protected void initViewAndData() {
        // Must run before the listeners and the no-network setup, since it creates the adapter and
        // sets type, which the cache key below includes; page is still 1 at that point.
        initView();

        initListener();

        //为无网络界面添加处理监听
        setOnNoNetLayoutVisiable(new BaseMap("/v1/biz/shop/popular" + OwerApp.getCommunityId() + OwerApp.getUsetId() + page + type, 500l , 2592000000L), new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isHand) {
                // Only a reload marked by isHand fetches the list again, using whatever the
                // isRefresh flag currently holds.
                if (isHand) {
                    loadShopListDate();
                }
            }
        });
    }

    /**
     * Fetches only when nothing is shown yet and the device has a network, so calling it on a
     * filled list does nothing.
     */
    public void refresh() {
        if (zhouBianShopAdapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadShopListDate();
        }

    }

    private void initView() {


        // The arguments must carry a ShopTypeBean under this key, or bean is null and the next
        // line throws; its code becomes the type string, for example code 3 gives "3".
        ShopTypeBean bean = (ShopTypeBean) getArguments().getSerializable("ShopTypeBean");

        type = "" + bean.getCode();

        recleView = (XRecyclerView) mView.findViewById(R.id.recleView);
        recleView.setPullRefreshEnabled(true);
        recleView.setLoadingMoreEnabled(true);
        recleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        XRecyhelper.changeXRecyclerViewLoadingTextColor(recleView);

        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_nodate);
        trapNetUtils = new TrapNetUtils(getActivity());

        zhouBianShopAdapter = new ZhouBianShopAdapter(getActivity());
        recleView.setAdapter(zhouBianShopAdapter);

    }

    /**
     * Picks the page, then requests 10 shops of this type; for example, after a response with
     * current page 3, a refresh asks for page 1 and a load-more asks for page 4.
     */
    public void loadShopListDate() {
        if (shopResponce != null) {
            page = shopResponce.getCurrentPage();
        }

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        trapNetUtils.shoppopular(page, 10, type, tag, new TrapNetUtils.OnHotShopListLocateBackListener() {
            @Override
            public void onCallBack(int which, ShopResponce shopresponce) {
                // The no-network layout is hidden for every callback outcome, before the switch
                // runs.
                mView.findViewById(R.id.ll_nonet).setVisibility(View.GONE);
                switch (which) {
                    case 1:

                        // Stored before the branches so onLoadMore later reads this response's
                        // paging.
                        shopResponce = shopresponce;

                        if (isRefresh) {
                            // An empty first page clears the adapter, shows the empty layout and
                            // returns.
                            if (shopResponce.getRecords() == null || shopResponce.getRecords().size() == 0) {
                                zhouBianShopAdapter.setDate(new ArrayList<ShopResponce.RecordsBean>());
                                ll_nodate.setVisibility(View.VISIBLE);
                                recleView.setVisibility(View.GONE);
                                refreshComplete();
                                return;
                            }
                            List<ShopResponce.RecordsBean> recordsBeen = new ArrayList<>();
                            // Records are copied into a new list; a refresh replaces the adapter
                            // contents, while a load-more appends to them.
                            for (int i = 0; i < shopresponce.getRecords().size(); i++) {
                                recordsBeen.add(shopresponce.getRecords().get(i));
                            }
                            zhouBianShopAdapter.setDate(recordsBeen);
                        } else {

                            List<ShopResponce.RecordsBean> recordsBeen = new ArrayList<>();
                            for (int i = 0; i < shopresponce.getRecords().size(); i++) {
                                recordsBeen.add(shopresponce.getRecords().get(i));
                            }
                            zhouBianShopAdapter.addDate(recordsBeen);
                        }

                        // Shows the list if the adapter holds any record, otherwise the empty
                        // layout.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (zhouBianShopAdapter.getRecordsBeans().size() == 0) {
                                    ll_nodate.setVisibility(View.VISIBLE);
                                    recleView.setVisibility(View.GONE);
                                } else {
                                    ll_nodate.setVisibility(View.GONE);
                                    recleView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        refreshComplete();


                        break;

                    // Leaves the list and the stored response as they were and only ends the
                    // loading indicators.
                    case 2:
                        refreshComplete();
                        break;
                }
            }
        });
    }

    private void initListener() {
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                isRefresh = true;
                loadShopListDate();

            }

            @Override
            public void onLoadMore() {
                // Nothing has loaded yet, so there is no page count to go on; the indicator is
                // just stopped.
                if (shopResponce == null) {
                    refreshComplete();
                    return;
                }

                // Fetches while the current page is below the total page; at page 5 of 5 it only
                // stops the indicator.
                if (shopResponce.getCurrentPage() < shopResponce.getTotalPage()) {
                    // Stays false until the next pull-to-refresh, so later calls to
                    // loadShopListDate keep paging forward.
                    isRefresh = false;

                    loadShopListDate();
                } else {
                    refreshComplete();
                }


            }
        });

        zhouBianShopAdapter.setOnItemClickListener(new ZhouBianShopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ShopResponce.RecordsBean recordsBean) {
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                // The shop's id goes to the detail screen under the extra key "shopID".
                intent.putExtra("shopID", recordsBean.getId());
                startActivity(intent);

            }
        });

    }

    /**
     * Called on each handled callback path, including the empty-refresh return, so both the pull
     * and load-more indicators are ended after a callback of 1 or 2.
     */
    public void refreshComplete() {
        if (zhouBianShopAdapter.getRecordsBeans().size() == 0) {
            ll_nodate.setVisibility(View.VISIBLE);
            recleView.setVisibility(View.GONE);
        } else {
            ll_nodate.setVisibility(View.GONE);
            recleView.setVisibility(View.VISIBLE);
        }
        recleView.loadMoreComplete();
        recleView.refreshComplete();
    }
}

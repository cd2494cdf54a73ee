/*
 * Builds the home screen: a pull-to-refresh list of community notices loaded page by page from the
 * server, under a header with an auto-scrolling banner and a paged grid of function shortcuts.
 * initViewAndData binds the views, shows the community name, registers on EventBus, loads the
 * first notice page, attaches the refresh, load-more and item-click listeners, then builds the
 * shortcut pages. The fields page, isRefresh, mTotalPage and noticeBeanDataPagesBean are shared by
 * the listeners and the network callback; they decide which page is requested and whether its
 * records replace or extend the list. A "changeCommunity" event resets that state, empties the
 * list and reloads everything, and onDestroy undoes the EventBus registration.
 */
package com.bit.communityOwner.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.model.bean.NoticeReqBean;
import com.bit.communityOwner.model.bean.RoleMenuResponceBean;
import com.bit.communityOwner.model.bean.request.DataPagesBean;
import com.bit.communityOwner.model.bean.request.NoticeBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.main.adapter.FragmentAdapter;
import com.bit.communityOwner.ui.main.adapter.ServicesAdapter;
import com.bit.communityOwner.ui.main.util.MainNetUtilt;
import com.bit.communityOwner.ui.main.util.QstUtils;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.communityOwner.widget.views.ScrollViewPager;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */

public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Notice list; its header view (inflated in initView) holds the banner, the shortcut pager and
     * the list title.
     */
    private XRecyclerView recyclerView;
    private LinearLayout ll_function_module;
    private LinearLayout ll_select_community;
    /**
     * One request body reused for every notice load; community id and publish status are set again
     * before each request.
     */
    NoticeReqBean mNoticeReq = new NoticeReqBean();
    private ServicesAdapter servicesAdapter;
    /**
     * page is the page number of the latest notice request; size is fixed at 10 and sent in the
     * query string.
     */
    private int page = 1, size = 10;
    /**
     * True makes the next load request page 1 and replace the list; false makes it request the
     * following page and append.
     */
    private boolean isRefresh = true;
    /**
     * Total pages reported by the latest successful response; onLoadMore compares page against it.
     */
    private int mTotalPage;
    /**
     * Latest successful response; when set, its current page overrides page before the next
     * request. Set to null to force a clean start.
     */
    private DataPagesBean<NoticeBean> noticeBeanDataPagesBean;
    private ViewPager function_viewpager;
    private ViewGroup ll_function_DotGroup;
    private TextView tv_choseHousing, tv_head;
    /**
     * Shortcut items for the current community, split into pages of 8 for the function pager.
     */
    private List<MainWorkBean> mainWorkBeanList;
    private int numberPages;
    private List<FuntionMoudleFragment> fragments = new ArrayList<>();
    private ScrollViewPager scrollViewpager;
    private CommunityNetUtils communityNetUtils;
    private MainNetUtilt mainNetUtilt;
    /**
     * One indicator dot per shortcut page; the selected page's dot is orange, the others gray.
     */
    private ImageView[] dotImageViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment_main;
    }

    @Override
    protected void initViewAndData() {
        // Order matters: initView creates recyclerView, tv_choseHousing and servicesAdapter, which
        // initDate, loadNoticeDate and initListener all use.
        initView();
        initDate();

        loadNoticeDate();

        initListener();
        // Each call rebuilds the shortcut pages from scratch, so calling it again later, from the
        // community callback or a refresh, is expected.
        initFunctionModule();

        //智能电梯
        ((MainActivity) getActivity()).zhinengdiantiCompany();

    }

    private void initView() {
        // 登录网易
        loginIM();

        recyclerView = (XRecyclerView) mView.findViewById(R.id.fm_xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
        recyclerView.getFootView().setPadding(0, 12, 0, 12);
        // Inflated without a parent and attached to the list as a header below, so the header
        // scrolls with the notices.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.f_header_hx, null);

        tv_head = (TextView) contentView.findViewById(R.id.tv_head);
        tv_head.getPaint().setFakeBoldText(true);

        //服务功能块
        function_viewpager = (ViewPager) contentView.findViewById(R.id.function_viewpager);
        ll_function_DotGroup = (ViewGroup) contentView.findViewById(R.id.ll_function_DotGroup);
        ll_function_module = (LinearLayout) contentView.findViewById(R.id.ll_function_module);

        // 頭打輪播View
        scrollViewpager = (ScrollViewPager) contentView.findViewById(R.id.scroll_viewpager);
        scrollViewpager.setAutoScroll(true);

        ArrayList<String> banngerTempTests = new ArrayList<>();
        banngerTempTests.add("1");
        banngerTempTests.add("2");
        banngerTempTests.add("3");
        scrollViewpager.setDate(banngerTempTests);

        // Unlike the header views above, the community label and selector are looked up in the
        // fragment's own root view.
        tv_choseHousing = (TextView) mView.findViewById(R.id.tv_choseHousing);

        ll_select_community = (LinearLayout) mView.findViewById(R.id.ll_select_community);
        recyclerView.addHeaderView(contentView);

        ll_select_community.setOnClickListener(this);
        servicesAdapter = new ServicesAdapter(getActivity());
        recyclerView.setAdapter(servicesAdapter);

        communityNetUtils = new CommunityNetUtils(getActivity());
        // When this callback delivers a non-null menu body, the shortcut grid is rebuilt so it
        // picks up the list now returned by getMainWorkBeanList.
        communityNetUtils.saveCommunityDate(new CommunityNetUtils.OnRoleMenuCallBackListener() {
            @Override
            public void onCallBack(int index, RoleMenuResponceBean.RoleMenuBean responseDataBody) {
                if (responseDataBody != null) {
                    initFunctionModule();
                }
            }
        });
    }

    private void initDate() {
        // With a blank community id the label shows the "切换小区" prompt; the selected community's
        // name is read only when an id exists.
        tv_choseHousing.setText(StringUtils.isBlank(OwerApp.getCommunityId()) ? "切换小区" : BaseApplication.getSelectCommunityInfo().getName());
        // The check matters because update() calls initDate again on every community change, and a
        // second register would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the stored response keeps loadNoticeDate from syncing page from stale
                // data; isRefresh then forces page 1.
                isRefresh = true;
                noticeBeanDataPagesBean = null;
                loadNoticeDate();
                initFunctionModule();
            }

            @Override
            public void onLoadMore() {
                // More pages are requested only while page is below the total; e.g. page 2 of 3
                // loads page 3, then at page 3 the footer shows "no more".
                if (page < mTotalPage) {
                    isRefresh = false;
                    loadNoticeDate();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }
        });
        servicesAdapter.setOnItemClickListener(new ServicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String title, int position) {

                NoticeBean data = servicesAdapter.getData(position);
                if (data == null){
                    return;
                }
                // Notices of type 2 with a non-empty url open in the in-app web page; all others
                // open the detail screen by id and title.
                if (data.getNoticeType() == 2 && !TextUtils.isEmpty(data.getUrl())){
                    //商城服务
                    Intent intent = new Intent(getActivity(), ShopServiceWebActivity.class);
                    intent.putExtra("url", data.getUrl());
                    intent.putExtra("title", data.getTitle());
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), NewsDetail.class);
                intent.putExtra("id", servicesAdapter.getData(position).getId());
                intent.putExtra("title", servicesAdapter.getData(position).getTitle());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_community:
                Intent intent = new Intent(getActivity(), SelectCommunityActivity.class);
                intent.putExtra("from", "FragmentMain");
                startActivity(intent);
                break;
        }
    }

    // 加载公告数据
    private void loadNoticeDate() {
        // With no selected community nothing is requested, but the refresh spinner still has to be
        // stopped.
        if (BaseApplication.getSelectCommunityInfo() == null) {
            recyclerView.refreshComplete();
            return;
        }
        // page is resynced from the last response, then moved: e.g. last currentPage 2 gives page
        // 3 on load-more, while a refresh always gives 1.
        if (noticeBeanDataPagesBean != null) {
            page = noticeBeanDataPagesBean.getCurrentPage();
        }

        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }

        // 查询公告Bean
        mNoticeReq.setCommunityId(OwerApp.getCommunityId());// 小区ID
        mNoticeReq.setPublishStatus(1);

        // 请求拼接网络缓存头_公告   // 刷新小区时刷新缓存
        BaseMap<NoticeReqBean> baseMap = new BaseMap<>("/v1/property/notice/page" + OwerApp.getCommunityId() + OwerApp.getUsetId() + page, 1000L, 1000L * 60 * 60 * 24 * 30);
        baseMap.setT(mNoticeReq);
        baseMap.setShowProgress(false);
        // Paging goes in the query string while the body carries the community id and publish
        // status.
        BaseNetUtis.getInstance().post("/v1/property/notice/page" + "?" + "page=" + page + "&" + "size=" + size, baseMap, new DateCallBack<DataPagesBean<NoticeBean>>() {
            @Override
            public void onSuccess(int s, DataPagesBean<NoticeBean> responseBean) {
                super.onSuccess(s, responseBean);
                // Only status 2 stores the response and changes the list; any other status still
                // falls through to stop the spinners below.
                if (s == 2) {
                    noticeBeanDataPagesBean = responseBean;
                    List<NoticeBean> records = noticeBeanDataPagesBean.getRecords();

                    mTotalPage = responseBean.getTotalPage();// 总页数
                    // On a refresh, non-empty records replace the list; an empty result leaves the
                    // current items showing.
                    if (isRefresh) {
                        if (records != null && !records.isEmpty()) {
                            servicesAdapter.setDatas(records);
                        }
                    } else {
                        // On load-more, reaching the last page switches the footer to "no more"
                        // before the records are appended.
                        if (responseBean.getCurrentPage() == responseBean.getTotalPage()) {
                            recyclerView.setNoMore(true);
                        }
                        if (records != null && !records.isEmpty()) {
                            servicesAdapter.addDate(records);
                        }
                    }
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // The list title is visible only while the adapter holds at least one notice.
                tv_head.setVisibility(servicesAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                // Even after a refresh, reaching the last page with more than 3 items shown also
                // switches the footer to "no more".
                if (responseBean.getCurrentPage() == responseBean.getTotalPage() && servicesAdapter.getItemCount() > 3) {
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A failed load-more steps page back, so the same page is asked for again.
                if (!isRefresh) {
                    page -= 1;
                }
                tv_head.setVisibility(servicesAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    //事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate eventUpMainDate) {
        // A community change refreshes the activity's data, the label, the notices and the
        // shortcut grid in turn.
        if (eventUpMainDate.getEvent().equals("changeCommunity")) {

            //防止activity销毁时，调用fragment的方法
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }

            ((MainActivity) getActivity()).zhinengdiantiCompany();

            // Checked again after calling into the activity, since the fragment must still be
            // attached before its views and resources are used.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            // 切换小区名称
            if (!com.inuker.bluetooth.library.utils.StringUtils.isBlank(BaseApplication.getSelectCommunityInfo().getName())) {
                tv_choseHousing.setText(BaseApplication.getSelectCommunityInfo().getName());
            }

            ((MainActivity) getActivity()).initDate();

            // 获取卡片信息
            ((MainActivity) getActivity()).getCardList();
            ((MainActivity) getActivity()).refreshCard();

            // Refreshes the community label; the registration check inside prevents registering
            // this subscriber twice.
            initDate();
            if(((MainActivity) getActivity()).refreshUtils!=null) {
                ((MainActivity) getActivity()).refreshUtils.RefreshAppData();
            }

            // 加载数据
            noticeBeanDataPagesBean = null;
            isRefresh = true;
            servicesAdapter.setDatas(null);
            loadNoticeDate();
            initFunctionModule();
            BitLogUtil.e("mainWorkBeanList", "update()");
            new QstUtils(getActivity()).login(null);
        } else if (eventUpMainDate.getEvent().equals("gonggaoxiaoxi")) {
            // A notice message only reloads page 1 of the notices; the shortcut grid and community
            // data are left alone.
            isRefresh = true;
            loadNoticeDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDate so events stop reaching this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录网易
     */
    private void loginIM() {
        if (mainNetUtilt == null) {
            mainNetUtilt = new MainNetUtilt(getActivity());
        }

        mainNetUtilt.getImToken(new MainNetUtilt.OnDateCallBack() {
            @Override
            public void OnCallBack(int status, Object o) {
                // Only status 1 is logged as a successful login; other statuses are ignored.
                if (status == 1) {
                    BitLogUtil.e("wfb", "MainFragment_网易云登录成功");
                }
            }
        });
    }

    /**
     * 初始化功能广场
     */
    private void initFunctionModule() {
        // Old page fragments are dropped so the new adapter holds only pages for the current list.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        if (mainWorkBeanList != null && mainWorkBeanList.size() != 0) {
            mainWorkBeanList.clear();
        }
        // A null result becomes an empty list, so the code below can always read its size.
        mainWorkBeanList = communityNetUtils.getMainWorkBeanList();
        if (mainWorkBeanList == null) mainWorkBeanList = new ArrayList<>();
        // Without the header pager bound there is nothing to lay out, so the rebuild stops after
        // refreshing the list.
        if (function_viewpager == null) {
            return;
        }
        ll_function_DotGroup.removeAllViews();
        // 防止报空
        if (mainWorkBeanList != null && mainWorkBeanList.size() != 0) {
            ll_function_module.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = ll_function_module.getLayoutParams();
            // More than 4 shortcuts get a 160dp tall block, 4 or fewer get 80dp.
            layoutParams.height = mainWorkBeanList.size() > 4 ? AppUtil.dp2px(getContext(), 160) : AppUtil.dp2px(getContext(), 80);
            ll_function_module.setLayoutParams(layoutParams);
            ll_function_module.requestLayout();
        } else {
            ll_function_module.setVisibility(View.GONE);
        }
        // Ceiling of size / 8: 8 items gives 1 page, 9 gives 2, 17 gives 3, and an empty list
        // gives 0.
        numberPages = mainWorkBeanList.size() % 8 == 0 ? mainWorkBeanList.size() / 8 : mainWorkBeanList.size() / 8 + 1;
        // A single page needs no indicator, so the dot row is hidden; any other count, including
        // 0, leaves it visible.
        if (numberPages == 1) {
            ll_function_DotGroup.setVisibility(View.GONE);
        } else {
            ll_function_DotGroup.setVisibility(View.VISIBLE);
        }
        // Every page but the last takes exactly 8 items and the last takes the rest; e.g. 19 items
        // give indexes 0–7, 8–15 and 16–18.
        for (int i = 1; i <= numberPages; i++) {
            FuntionMoudleFragment fragment = new FuntionMoudleFragment();
            Bundle bundle = new Bundle();
            if (numberPages == 1) {
                bundle.putSerializable("MainWorkBeanList", (Serializable) mainWorkBeanList);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                if (numberPages == 1) {
                    continue;
                }
                if (i != numberPages) {
                    List<MainWorkBean> fragmentList = new ArrayList<>();
                    for (int j = (i - 1) * 8; j < (i) * 8; j++) {
                        fragmentList.add(mainWorkBeanList.get(j));
                    }
                    bundle.putSerializable("MainWorkBeanList", (Serializable) fragmentList);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                } else {
                    List<MainWorkBean> fragmentList = new ArrayList<>();
                    for (int j = (numberPages - 1) * 8; j < mainWorkBeanList.size(); j++) {
                        fragmentList.add(mainWorkBeanList.get(j));
                    }
                    bundle.putSerializable("MainWorkBeanList", (Serializable) fragmentList);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }
        }

        // A new adapter on the child fragment manager is built on each rebuild, after the pager's
        // old views are cleared.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        function_viewpager.removeAllViews();
        function_viewpager.removeAllViewsInLayout();
        function_viewpager.setAdapter(adapter);

        // Dots are recreated to match the new page count; the first starts orange because the
        // pager opens on page 0.
        dotImageViews = new ImageView[numberPages];
        for (int i = 0; i < numberPages; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 0, 0);
            dotImageViews[i] = new ImageView(getActivity());
            if (i == 0) {
                dotImageViews[i].setBackgroundResource(R.drawable.dot_oval_orang);
            } else {
                dotImageViews[i].setBackgroundResource(R.drawable.dot_oval_gray);
            }
            ll_function_DotGroup.addView(dotImageViews[i], lp);
            ll_function_DotGroup.requestLayout();
        }
        //设置viewpager的page间距
        function_viewpager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        function_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks the selected page's dot orange and every other dot gray.
                for (int i = 0; i < dotImageViews.length; i++) {
                    dotImageViews[position].setBackgroundResource(R.drawable.dot_oval_orang);
                    if (position != i) {
                        dotImageViews[i].setBackgroundResource(R.drawable.dot_oval_gray);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}

/*
 * Builds the shop-browsing page of a community app: a pull-to-refresh list whose header shows a
 * photo carousel, a grid of convenience services and hot-shop and coupon previews, followed by a
 * paged list of local shops that can be narrowed by shop type or by a tag filter. Loading starts
 * with the cached-request check in loadCashDate, whose callback runs loadDate. loadDate fires the
 * carousel, type-list, hot-shop and coupon requests and then loadShopListDate, and each callback
 * fills its own header part and sets an emptiness flag. The shop-list callback combines those
 * flags into the whole-page empty view and sizes the list footer so the sort tab row can be
 * scrolled to the top even with few shops. A community-change event from EventBus clears the
 * header and reloads everything.
 */
package com.bit.communityOwner.ui.trade.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CouponBeanList;
import com.bit.communityOwner.model.bean.ShopItemListBean;
import com.bit.communityOwner.model.bean.ShopListLocateResponce;
import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.activity.HotShopActivity;
import com.bit.communityOwner.ui.trade.activity.NearYouHuiShopActivity;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.trade.activity.TradeMoreServiceActivity;
import com.bit.communityOwner.ui.trade.adapter.BusinessCircleAddapter;
import com.bit.communityOwner.ui.trade.adapter.ShopNewAdapter;
import com.bit.communityOwner.ui.trade.util.ShopSecPopUtils;
import com.bit.communityOwner.ui.trade.util.ShopShaiXuanPopUtils;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.widget.ScrollSmallViewPager;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Outer list; it holds the inflated business header followed by the ShopNewAdapter rows, and
     * drives refresh and load-more through the listener set in initListener.
     */
    private XRecyclerView recyclerView;
    /**
     * The same layout manager recyclerView uses, kept so the code can query the first visible
     * position and scroll to position 2 without casting the list each time.
     */
    private RecyclerView.LayoutManager manager;
    private ShopNewAdapter shopAdapter;
    /**
     * Views ending in 1 are copies inside the adapter's tab row and stay null until OnheaderView
     * hands them over; ll_foot and ll_foota_nodate likewise stay null until OnfootView runs.
     */
    private LinearLayout ll_title_tab, ll_nodate, ll_zhonghepaiming, ll_all_shop, ll_foot, ll_foota_nodate, ll_saixuan,ll_zhonghepaiming1, ll_all_shop1, ll_saixuan1;
    /**
     * Arrows ending in _h belong to the pinned tab in the fragment layout and are the ones
     * switched between the up and down images; the other three come from the adapter's tab row.
     */
    private ImageView iv_arrow_zhonghe_h, iv_arrow_shop_h, iv_arrow_saixuan_h, iv_arrow_shop, iv_arrow_saixuan, iv_arrow_zhonghe;
    private TextView tv_all_shop, tv_zhonghe, tv_saixuan, tv_all_shop1, tv_zhonghe1, tv_saixuan1;
    private GridView gridview;

    private ScrollSmallViewPager scrollViewPager;
    private BusinessCircleAddapter businessCircleAddapter;

    /**
     * Shop categories from the type-list request; null until that request succeeds, and each popup
     * entry point shows a toast and returns while it is null.
     */
    private List<ShopTypeBean> shopTypeBeanList;
    private ShopSecPopUtils shopSecPopUtils;
    private ShopShaiXuanPopUtils shopShaiXuanPopUtils;
    /**
     * Popup shared by the sort menu and the all-shops menu; while it is showing, neither of those
     * two menus opens again.
     */
    private PopupWindow typePopupWindow;
    /**
     * Entries of the all-shops menu: one fixed first entry followed by one entry per shop type, so
     * menu position p maps to shopTypeBeanList index p - 1.
     */
    private ShopItemListBean shopItemListBean;

    /**
     * Recreated on every loadDate call; loadShopListDate uses whichever instance was created last,
     * so it must not run before the first loadDate.
     */
    private TrapNetUtils trapNetUtils;

    /**
     * Page number sent with the latest shop-list request, recomputed in loadShopListDate from the
     * last response.
     */
    private int page = 1;
    /**
     * Query filters for the shop list: type is a shop-type code from the all-shops menu, tag a
     * value picked in the filter popup; choosing one clears the other, and loadDate clears both.
     */
    private String type, tag;
    /**
     * True makes the next shop-list response replace the adapter data and request page 1; false
     * appends the response and requests the next page.
     */
    private boolean isRefresh = true;
    private LinearLayout ll_content, rl_zhoubianyouhui, ll_remenshagnjia;
    /**
     * Set by a tab click so the next shop-list response scrolls the tab row back to the top once;
     * cleared after that response.
     */
    private boolean isSeletClick;
    /**
     * Last successful shop-list response; its current and total page drive paging, and null means
     * no page has been loaded yet for the current community.
     */
    private ShopListLocateResponce shopListLocateResponce;
    /**
     * One flag per page section; the whole-page empty view appears only when all five are true.
     */
    private boolean localShopsIsEmpty = false;
    private boolean guangGaoIsEmpty = false;
    private boolean grideIsEmpty = false;
    private boolean hotShopIsEmpty = false;
    private boolean nearyIsEmpty = false;

    /**
     * Last carousel response, kept for carousel clicks and for the more-services screen.
     */
    private ShopLunBoBean shopLunBoBean;
    private static final String TAG = "TradeFragment";

    private CommonDialogUtils commonDialogUtils;

    private TextView tv_hot_shop_name , tv_near_shop_youhui, tv_hot_shop_dazhe, tv_near_shop_daze;
    private TextView tv_near_shop_youhui_daze;
    private ImageView iv_hot_shop,iv_youhui;
    /**
     * False while the list is being dragged or settling; onClick ignores taps while it is false.
     */
    private boolean isOnScroller = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    /**
     * Views and listeners must exist before loadCashDate, because its callback and the request
     * callbacks write into them.
     */
    @Override
    protected void initViewAndData() {
        initVivew();
        loadCashDate();
    }

    private void loadCashDate() {
        // Each BaseMap pairs a key, built from the request path plus community id, user id and,
        // for the list requests, the current page and type, with two numeric arguments; Java
        // string concatenation turns a null type into the text null, so unfiltered and filtered
        // keys differ.
        ArrayList<BaseMap> baseMaps = new ArrayList<>();
        String url = "/v1/biz/"+OwerApp.getCommunityId()+"/getTopSlideAndService";
        BaseMap slideAndService = new BaseMap(url+OwerApp.getUsetId(),5*60*1000,30*24*60*60*1000l);
        BaseMap shopTypeList = new BaseMap("/v1/biz/shop/type/list"+OwerApp.getCommunityId()+OwerApp.getUsetId(),5*60*1000,12*30*24*60*60*1000l);
        BaseMap popular = new BaseMap("/v1/biz/shop/popular"+OwerApp.getCommunityId()+OwerApp.getUsetId()+page+type,500,30*24*60*60*1000l);
        BaseMap coupons = new BaseMap("/v1/biz/shop/coupons"+OwerApp.getCommunityId()+OwerApp.getUsetId()+page+type,500,30*24*60*60*1000l);
        baseMaps.add(slideAndService);
        baseMaps.add(shopTypeList);
        baseMaps.add(popular);
        baseMaps.add(coupons);
        // The keys go to the base fragment's no-network check; only when its callback passes true
        // is the no-network layout hidden and loadDate run, otherwise nothing is loaded here.
        setOnNoNetLayoutVisiable(baseMaps, new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean loadCachDate) {
                if(loadCachDate){
                    setNoNetLayoutGone();
                    loadDate();
                }
            }
        });
    }

    /**
     * realHeight is the usable list height in pixels worked out by initHeight; realHeightTemp and
     * displayHeight are written by hasSoftKeys and read by initHeight right after.
     */
    private int realHeight, displayHeight, realHeightTemp;

    /**
     * Pixel height assumed for one shop row, used together with realHeight to size the list
     * footer.
     */
    private int listviewItemHeight;

    /**
     * 初始化控件
     */
    private void initVivew() {
        // Binds the pinned tab and wires it to onClick, then builds the header and adapter;
        // initListener uses shopAdapter, businessCircleAddapter and scrollViewPager, so
        // initHeaderView has to run before it.
        recyclerView = (XRecyclerView) mView.findViewById(R.id.fm_xrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        manager = recyclerView.getLayoutManager();
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);//下拉刷新监听
        recyclerView.setLoadingMoreEnabled(true);//上拉加载监听
        recyclerView.setLoadingMoreProgressStyle(2);// 设置进度条样式
        recyclerView.setFootViewText(getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
        recyclerView.getFootView().setPadding(0,12,0,12);
        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_nodate);
        ll_title_tab = (LinearLayout) mView.findViewById(R.id.ll_tab);
        ll_all_shop = (LinearLayout) mView.findViewById(R.id.ll_all_shop);//全部商家
        ll_zhonghepaiming = (LinearLayout) mView.findViewById(R.id.ll_zhonghepaiming);//综合排序
        ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);

        ll_saixuan = (LinearLayout) mView.findViewById(R.id.ll_saixuan);//筛选

        tv_saixuan = (TextView) mView.findViewById(R.id.tv_saixuan);//筛选
        tv_zhonghe = (TextView) mView.findViewById(R.id.tv_zhonghe);//综合排序
        tv_all_shop = (TextView) mView.findViewById(R.id.tv_all_shop);//全部商家

        iv_arrow_zhonghe_h = (ImageView) mView.findViewById(R.id.iv_arrow_zhonghe_h);//综合排序向下箭头
        iv_arrow_shop_h = (ImageView) mView.findViewById(R.id.iv_arrow_shop_h);//全部商家向下箭头
        iv_arrow_saixuan_h = (ImageView) mView.findViewById(R.id.iv_arrow_saixuan_h);//筛选向下箭头

        ll_zhonghepaiming.setOnClickListener(this);
        ll_saixuan.setOnClickListener(this);
        ll_all_shop.setOnClickListener(this);

        initHeaderView();

        initListener();

        initHeight();

        // Paired with the unregister in onDestroy; from here on update receives community-change
        // events.
        EventBus.getDefault().register(this);
    }

    private void initHeaderView() {
        // The header is added to the outer list before the adapter is set, so it sits above every
        // adapter row, including the adapter's own tab row.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_business_header, null);

        scrollViewPager = (ScrollSmallViewPager) header.findViewById(R.id.scroll_viewpager);
        scrollViewPager.setAutoScroll(true);

        gridview = (GridView) header.findViewById(R.id.gridview);

        rl_zhoubianyouhui = (LinearLayout) header.findViewById(R.id.rl_zhoubianyouhui);
        ll_remenshagnjia = (LinearLayout) header.findViewById(R.id.ll_remenshagnjia);

        tv_hot_shop_name = (TextView) header.findViewById(R.id.tv_hot_shop_name);
        tv_near_shop_youhui = (TextView) header.findViewById(R.id.tv_near_shop_youhui);

        tv_near_shop_youhui_daze = (TextView) header.findViewById(R.id.tv_near_shop_youhui_daze);

        tv_hot_shop_dazhe = (TextView) header.findViewById(R.id.tv_hot_shop_dazhe);
        tv_near_shop_daze = (TextView) header.findViewById(R.id.tv_near_shop_youhui_daze);

        iv_hot_shop = (ImageView) header.findViewById(R.id.iv_hot_shop);
        iv_youhui = (ImageView) header.findViewById(R.id.iv_youhui);

        rl_zhoubianyouhui.setOnClickListener(this);
        ll_remenshagnjia.setOnClickListener(this);

        recyclerView.addHeaderView(header);

        shopAdapter = new ShopNewAdapter(getActivity());

        recyclerView.setAdapter(shopAdapter);

        businessCircleAddapter = new BusinessCircleAddapter(1, getActivity());
        gridview.setAdapter(businessCircleAddapter);

        // Tracks the scroll state so taps can be filtered, and toggles the pinned tab as the
        // header scrolls in and out of view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any other state blocks onClick.
                if(newState ==RecyclerView.SCROLL_STATE_IDLE){
                    isOnScroller  =true;
                }else {
                    isOnScroller =false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions 0 and 1 are XRecyclerView's refresh header and the business header, so
                // a first visible position above 1 means the header has scrolled off and the
                // pinned tab is shown in place of the adapter's tab row.
                int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                if (firstPosition > 1) {
                    ll_title_tab.setVisibility(View.VISIBLE);
                } else {
                    // Runs only once the adapter's tab row has been bound: it re-attaches that
                    // row's listener, hides the pinned tab and resets the pinned tab's three
                    // arrows to the down image.
                    if (ll_all_shop1 != null) {
                        ll_all_shop1.setOnClickListener(TradeFragment.this);
                        ll_title_tab.setVisibility(View.INVISIBLE);
                        iv_arrow_shop_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                        iv_arrow_zhonghe_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                        iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Taps are dropped unless the list is idle, as tracked by the scroll listener.
        if (!isOnScroller) {
            return;
        }

        // The three tab cases differ only in the popup they open: each pads the footer so the tab
        // row can reach the top, scrolls it there, and opens its popup 100 ms later so that it
        // runs after the scroll request rather than in the same call.
        switch (v.getId()) {
            case R.id.ll_all_shop:
            case R.id.ll_all_shop1:
                isSeletClick = true;
                ll_title_tab.setVisibility(View.VISIBLE);

                // The adapter count includes two non-shop rows, so count is the number of shop
                // rows; when they are shorter than realHeight the footer takes the rest. Example:
                // realHeight 1371 and listviewItemHeight 348 with three shops give 1371 - 1044 =
                // 327, so the footer becomes 327 px.
                if(shopAdapter.getItemCount()>2) {
                    int count = shopAdapter.getItemCount()-2;
                    int bottomHeight = realHeight-(listviewItemHeight*count);
                    if(bottomHeight>0) {
                        setLayoutFootHeight(count);
                    }
                }
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(2, 0);

                // Position 2 is the adapter's first row, which scrollToPositionWithOffset places
                // at the very top with no offset.
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectType();
                    }
                }, 100);

                break;
            // Same steps as the all-shops case, ending in the filter popup.
            case R.id.ll_saixuan:
            case R.id.ll_saixuan1:
                isSeletClick = true;
                ll_title_tab.setVisibility(View.VISIBLE);
                if(shopAdapter.getItemCount()>2) {
                    int count = shopAdapter.getItemCount()-2;
                    int bottomHeight = realHeight-(listviewItemHeight*count);
                    if(bottomHeight>0) {
                        setLayoutFootHeight(count);
                    }
                }
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(2, 0);

                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shaixuanClick();
                    }
                }, 100);

                break;
            // Same steps again, ending in the sort popup.
            case R.id.ll_zhonghepaiming:
            case R.id.ll_zhonghepaiming1:
                isSeletClick = true;
                ll_title_tab.setVisibility(View.VISIBLE);
                if(shopAdapter.getItemCount()>2) {
                    int count = shopAdapter.getItemCount()-2;
                    int bottomHeight = realHeight-(listviewItemHeight*count);
                    if(bottomHeight>0) {
                        setLayoutFootHeight(count);
                    }
                }
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(2, 0);

                final Handler handler3= new Handler();
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zhognheClick();
                    }
                }, 100);
                break;
            // The two header shortcuts open their screens directly, without depending on any
            // loaded data.
            case R.id.rl_zhoubianyouhui:
                startActivity(new Intent(getActivity(), NearYouHuiShopActivity.class));
                break;
            case R.id.ll_remenshagnjia:
                startActivity(new Intent(getActivity(), HotShopActivity.class));
                break;
        }
    }


    /**
     * 加载页面数据
     */
    private void loadDate() {
        // Starts four independent header requests whose callbacks may finish in any order, then
        // requests the shop list with both filters cleared; pull-to-refresh also comes here, so a
        // refresh drops any type or tag filter.
        trapNetUtils = new TrapNetUtils(getActivity());

        trapNetUtils.getLunboTuDate(new TrapNetUtils.OnCallBackListener() {
            @Override
            public void onCallBack(ShopLunBoBean shopLunBoBean) {
                // Stored even when null, so later carousel and more-services clicks see the latest
                // response.
                TradeFragment.this.shopLunBoBean = shopLunBoBean;
                if(shopLunBoBean!=null){
                    // Only slides with a non-empty photo reach the carousel, so carousel positions
                    // skip photo-less slides; getSlideWithPhoto relies on this same rule to map a
                    // clicked position back to a slide.
                    if(shopLunBoBean.getSlideVOS()!=null && shopLunBoBean.getSlideVOS().size()>0){
                        ArrayList<String> urls = new ArrayList<>();
                        for(int i = 0;i<shopLunBoBean.getSlideVOS().size();i++){
                            if(!StringUtil.isEmpty(shopLunBoBean.getSlideVOS().get(i).getPhoto())){
                                urls.add(shopLunBoBean.getSlideVOS().get(i).getPhoto());
                            }
                        }
                        if(urls.size()>0){
                            guangGaoIsEmpty = false;
                            scrollViewPager.setDate(urls);
                        }else {
                            // Slides exist but none has a photo: handled like having no slides, so
                            // the carousel is emptied, hidden and marked empty.
                            guangGaoIsEmpty = true;
                            scrollViewPager.setDate(null);
                            scrollViewPager.setVisibility(View.GONE);
                        }
                    }else {
                        guangGaoIsEmpty = true;
                        scrollViewPager.setDate(null);
                        scrollViewPager.setVisibility(View.GONE);
                    }

                    // Service entries fill the grid and make it visible; an absent or empty list
                    // hides the grid and marks it empty.
                    if(shopLunBoBean.getConvenienceVOS()!=null && shopLunBoBean.getConvenienceVOS().size()>0){
                        grideIsEmpty = false;
                        gridview.setVisibility(View.VISIBLE);
                        businessCircleAddapter.setDate(shopLunBoBean.getConvenienceVOS());
                    }else {
                        gridview.setVisibility(View.GONE);
                        grideIsEmpty = true;
                    }
                }else {
                    // A null response empties and hides both the carousel and the grid and marks
                    // both sections empty.
                    gridview.setVisibility(View.GONE);
                    scrollViewPager.setDate(null);
                    scrollViewPager.setVisibility(View.GONE);
                    guangGaoIsEmpty = true;
                    grideIsEmpty = true;
                }
            }
        });

        trapNetUtils.shoptypelist(new TrapNetUtils.OnShopTypeCallBackListener() {
            @Override
            public void onCallBack(int state,List<ShopTypeBean> shopTypeBeanList) {
                // Only state 1 is handled; for any other state the previous type list and menu
                // entries stay as they were.
                if (state== 1){
                    TradeFragment.this.shopTypeBeanList = shopTypeBeanList;
                    // Rebuilds the all-shops menu from scratch: a checked fixed first entry, then
                    // one unchecked entry per type in the order received, so the menu is always
                    // one entry longer than shopTypeBeanList.
                    shopItemListBean = new ShopItemListBean();
                    ShopItemListBean.ShopItemBean shopItemBean0 = new ShopItemListBean.ShopItemBean();
                    shopItemBean0.setChecked(true);
                    shopItemBean0.setName("全部商家");
                    shopItemListBean.getShopItemBeans().add(shopItemBean0);

                    // Both tab labels return to the fixed first entry, matching the checked menu
                    // item; the adapter copy is updated only if its tab row is already bound.
                    tv_all_shop.setText("全部商家");
                    if (tv_all_shop1 != null) {
                        tv_all_shop1.setText("全部商家");
                    }

                    for (int i = 0; i < shopTypeBeanList.size(); i++) {
                        ShopItemListBean.ShopItemBean shopItemBean = new ShopItemListBean.ShopItemBean();
                        shopItemBean.setChecked(false);
                        shopItemBean.setName(shopTypeBeanList.get(i).getName());
                        shopItemListBean.getShopItemBeans().add(shopItemBean);
                    }
                }
            }
        });

        // Only the first hot shop is previewed, with its name and logo; an empty record list, a
        // null response or a state other than 1 hides the preview and marks it empty.
        trapNetUtils.shoppopular( 1, 10, "0", null,new TrapNetUtils.OnHotShopListLocateBackListener() {
            @Override
            public void onCallBack(int state,ShopResponce shopResponce) {
                if(state==1){
                    if(shopResponce!=null && shopResponce.getRecords().size()>0){
                            hotShopIsEmpty = false;

                                iv_hot_shop.setVisibility(View.VISIBLE);
                                tv_hot_shop_name.setText(shopResponce.getRecords().get(0).getName());
                                tv_hot_shop_name.setVisibility(View.VISIBLE);
                                GlideUtil.loadImageSmall(mContext, shopResponce.getRecords().get(0).getLogo(), iv_hot_shop);

                    }else {
                        hotShopIsEmpty = true;
                        tv_hot_shop_name.setText("");
                        tv_hot_shop_name.setVisibility(View.INVISIBLE);
                        iv_hot_shop.setVisibility(View.INVISIBLE);

                    }
                }else {
                    hotShopIsEmpty = true;
                    iv_hot_shop.setVisibility(View.INVISIBLE);
                    tv_hot_shop_name.setText("");
                    tv_hot_shop_name.setVisibility(View.INVISIBLE);

                }

            }
        } );

        // Previews the first coupon's name and icon the same way; if that first record is null,
        // the icon view is still made visible while the name and picture stay unchanged.
        trapNetUtils.shopcoupons( 1, 10, "0", null,new TrapNetUtils.OnCounponListLocateBackListener() {
            @Override
            public void onCallBack(int state,CouponBeanList couponBeanList) {
                if(state==1){

                    if(couponBeanList!=null&& couponBeanList.getRecords().size()>0){
                        iv_youhui.setVisibility(View.VISIBLE);
                        if (couponBeanList.getRecords().get(0) != null) {
                            tv_near_shop_youhui.setText(couponBeanList.getRecords().get(0).getName());
                            tv_near_shop_youhui.setVisibility(View.VISIBLE);
                            GlideUtil.loadImageSmall(mContext, couponBeanList.getRecords().get(0).getIcon(), iv_youhui);
                        }
                            nearyIsEmpty = false;

                    }else {
                        nearyIsEmpty = true;
                        tv_near_shop_youhui.setText("");
                        tv_near_shop_youhui.setVisibility(View.INVISIBLE);
                        iv_youhui.setVisibility(View.INVISIBLE);
                    }
                }else {
                    nearyIsEmpty = true;
                    iv_youhui.setVisibility(View.INVISIBLE);
                    tv_near_shop_youhui.setText("");
                    tv_near_shop_youhui.setVisibility(View.INVISIBLE);

                }
            }
        } );


        // Clears both filters right before the list request, so the list loaded here is always
        // unfiltered.
        type = null;
        tag = null;
        loadShopListDate();
    }


    /**
     * Works out the page, then requests ten shops with the current type and tag. The page starts
     * from the last response's current page and then becomes 1 on refresh or that page plus one on
     * load-more; e.g. after page 2 was loaded, load-more asks for 3, while a refresh asks for 1
     * whatever was loaded before.
     */
    public void loadShopListDate() {
        if (shopListLocateResponce != null) {
            page = shopListLocateResponce.getCurrentPage();
        }
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        trapNetUtils.getLocalShops( page, 10, type, tag, new TrapNetUtils.OnShopListLocateBackListener() {
            @Override
            public void onCallBack(int state, ShopListLocateResponce shopListLocateResponce) {
                // State 1 brings records and state 2 is handled as an empty result; any other
                // state leaves the list untouched and does not call refreshComplete.
                switch (state) {
                    case 1:
                        TradeFragment.this.shopListLocateResponce = shopListLocateResponce;
                        if (isRefresh) {
                            // Refresh replaces the rows and load-more appends them to those
                            // already shown.
                            shopAdapter.setDate(shopListLocateResponce.getRecords());
                        } else {
                            shopAdapter.addDate(shopListLocateResponce.getRecords());
                        }
                        if(ll_foota_nodate!=null){
                            ll_foota_nodate.setVisibility(View.GONE);
                        }
                        // The footer is resized after every page: spare height when the shops are
                        // shorter than realHeight, otherwise 1 px. With realHeight 1371 and rows
                        // of 348 px, four shops need 1392 px, bottomHeight is -21 and the footer
                        // drops to 1 px.
                        if(shopAdapter.getItemCount()>2){
                            int count = shopAdapter.getItemCount()-2;
                            int bottomHeight = realHeight-(listviewItemHeight*count);
                            if(bottomHeight>0) {
                                setLayoutFootHeight(count);
                            }else {
                                setLayoutFootHeight(-1);
                            }
                        }

                        // After a tab-driven reload, scrolls the tab row back to the top once and
                        // clears the flag.
                        if(isSeletClick){
                            isSeletClick = false;
                            ((LinearLayoutManager) manager).scrollToPositionWithOffset(2, 0);
                        }

                        localShopsIsEmpty = false;
                        // The only call sites of setNodateViewShow are in this callback, so the
                        // whole-page empty view reflects the header flags as they stand when the
                        // shop list answers.
                        setNodateViewShow();
                        recyclerView.setFootViewText( getString(R.string.main_isLoding_data), getString(R.string.main_no_more_data));
                        recyclerView.refreshComplete();

                        break;
                    case 2:
                        // No shops: the rows are cleared, the no-more text is blanked and the
                        // footer's no-data view is shown; with only the two non-shop rows left,
                        // the footer is sized for zero shop rows.
                        localShopsIsEmpty = true;
                        setNodateViewShow();
                        recyclerView.setFootViewText(getString(R.string.main_isLoding_data), "");
                        recyclerView.refreshComplete();
                        shopAdapter.setDate(null);
                        if (ll_foota_nodate != null) {
                            ll_foota_nodate.setVisibility(View.VISIBLE);
                        }
                        if (shopAdapter.getItemCount() == 2) {
                            setLayoutFootHeight(0);
                        }
                        if(isSeletClick){
                            isSeletClick = false;

                            ((LinearLayoutManager) manager).scrollToPositionWithOffset(2, 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the empty view instead of the content only if every section reported empty; a single
     * non-empty section keeps the content visible.
     */
    public void setNodateViewShow() {
        if (localShopsIsEmpty && grideIsEmpty && guangGaoIsEmpty && hotShopIsEmpty && nearyIsEmpty) {
            ll_nodate.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        } else {
            ll_nodate.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Registers all click and loading callbacks; the adapter callbacks also hand over the footer
     * and tab-row views that other methods null-check before use.
     */
    private void initListener() {


        shopAdapter.setOnItemClickListener(new ShopNewAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ShopListLocateResponce.RecordsBean shopBean) {

                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                // ShopDetailActivity receives the shop id under the key shopID; carousel clicks
                // use the same key.
                intent.putExtra("shopID", shopBean.getId());
                startActivity(intent);
            }

            @Override
            public void OnfootView(ShopNewAdapter.MyFootHolder myFootHolder) {
                // Until this runs ll_foot is null and setLayoutFootHeight returns without doing
                // anything.
                ll_foot = myFootHolder.ll_foot;
                ll_foota_nodate = myFootHolder.ll_foota_nodate;

            }

            @Override
            public void OnheaderView(ShopNewAdapter.MyHeaderHolder myHeaderHolder) {
                ll_zhonghepaiming1 = myHeaderHolder.ll_zhonghepaiming1;
                ll_all_shop1 = myHeaderHolder.ll_all_shop1;
                ll_saixuan1 = myHeaderHolder.ll_saixuan1;

                iv_arrow_shop = myHeaderHolder.iv_arrow_shop;
                iv_arrow_saixuan = myHeaderHolder.iv_arrow_saixuan;
                iv_arrow_zhonghe = myHeaderHolder.iv_arrow_zhonghe;

                tv_zhonghe1 = myHeaderHolder.tv_zhonghe1;
                tv_saixuan1 = myHeaderHolder.tv_saixuan1;
                tv_all_shop1 = myHeaderHolder.tv_all_shop1;

                // The adapter's tab row uses the same onClick as the pinned tab, which handles
                // each id ending in 1 together with its pinned twin.
                ll_zhonghepaiming1.setOnClickListener(TradeFragment.this);
                ll_saixuan1.setOnClickListener(TradeFragment.this);
                ll_all_shop1.setOnClickListener(TradeFragment.this);
            }
        });

        businessCircleAddapter.setOnItemClickListener(new BusinessCircleAddapter.OnItemClickListener() {
            @Override
            public void onItemClick( ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean) {

                // A serviceWay of 1 opens the call dialog; any other value opens the entry's url,
                // and a null or empty url does nothing. A null entry opens the more-services
                // screen with the whole carousel response, but only once one has been loaded.
                if(convenienceVOSBean!=null){
                    if(convenienceVOSBean.getServiceWay()==1){
                        // 联系用户
                        contractUser(convenienceVOSBean);
                    }else {
                        // 打开网页
                        if(convenienceVOSBean.getUrl()!=null && convenienceVOSBean.getUrl().length()>0){
                            Intent intent = new Intent(getActivity(), ShopServiceWebActivity.class);
                            intent.putExtra("url", convenienceVOSBean.getUrl());
                            startActivity(intent);
                        }
                    }
                }else {
                    if(shopLunBoBean !=null ){
                        Intent intent = new Intent(getActivity(), TradeMoreServiceActivity.class);
                        intent.putExtra("shopLunBoBean", shopLunBoBean);
                        startActivity(intent);
                    }
                }



            }
        });


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the header sections and the shop list together.
                isRefresh = true;
                loadDate();
            }

            @Override
            public void onLoadMore() {
                // Before any page has loaded there is nothing to page through, so load-more just
                // ends.
                if(shopListLocateResponce==null){
                    recyclerView.loadMoreComplete();
                    return;
                }
                // More pages remain only while currentPage is below totalPage; e.g. with page 3 of
                // 3 loaded, the loader is told there is no more data.
                if (shopListLocateResponce.getCurrentPage() < shopListLocateResponce.getTotalPage()) {
                    isRefresh = false;
                    BitLogUtil.e(TAG,"shopListLocateResponce.getTotalPage()=="+shopListLocateResponce.getCurrentPage());
                    loadShopListDate();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }
        });

        scrollViewPager.setOnImageItemCLickLisner(new ScrollSmallViewPager.OnImageItemCLickLisner() {
            @Override
            public void viewPagerItemClick(int potions) {

                // The carousel position counts only slides with a photo, as passed to the carousel.
                // gotoType 1 opens the shop detail, and anything else opens href in the web page.
                ShopLunBoBean.SlideVOSBean slideVOSBean = getSlideWithPhoto(potions);
                // Nothing happens when no photo slide matches the clicked position.
                if(slideVOSBean!=null) {
                    if(slideVOSBean.getGotoType()==1){//商家详情
                        // A missing shop id shows a toast instead of opening the detail screen.
                        if(slideVOSBean.getShopId()!=null) {
                            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shopID", slideVOSBean.getShopId());
                            startActivity(intent);
                        }else {
                            ToastUtils.showShort("暂无详情信息");
                        }
                    }else { //外链

                        if (slideVOSBean.getHref() != null) {
                            Intent intent = new Intent(getActivity(), ShopServiceWebActivity.class);
                            intent.putExtra("url", slideVOSBean.getHref());
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("链接暂时无效，无法跳转详情页");
                        }

                    }
                }
            }
        });

    }

    /**
     * Walks the slides counting only those with a photo and returns the one whose count matches
     * potions. The && short-circuits, so photo-less slides never decrement the counter. Example:
     * slides A (photo), B (no photo), C (photo) with potions 1: A fails 1 == 0 and lowers it to 0,
     * B is skipped, C matches 0 and is returned. Needs shopLunBoBean and its slide list to be set.
     */
    private ShopLunBoBean.SlideVOSBean getSlideWithPhoto(int potions) {
        for (ShopLunBoBean.SlideVOSBean slide : shopLunBoBean.getSlideVOS()) {
            if (!StringUtil.isEmpty(slide.getPhoto()) && potions-- == 0) {
                return slide;
            }
        }
        // A position past the last photo slide yields null.
        return null;
    }

    /**
     * A null or blank contact does nothing. Otherwise one dialog helper is created lazily and
     * reused; the dialog asks to contact that value, button position 1 opens the phone dialer
     * through ACTION_DIAL with a tel: URI, leaving the user to place the call, and position 0 does
     * nothing here.
     */
    private void contractUser(final ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean) {
        if(convenienceVOSBean.getContact()!=null) {
            if (convenienceVOSBean.getContact().trim().length() == 0) {
                return;
            }
            if (commonDialogUtils == null) {
                commonDialogUtils = new CommonDialogUtils();
            }
            commonDialogUtils.showNomalDialog(getActivity(), "", "联系" + convenienceVOSBean.getContact(), "取消", "确定", new CommonDialogUtils.OnDialogItemClickListener() {
                @Override
                public void onItemClickPositon(int positon) {
                    switch (positon) {
                        case 0:
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + convenienceVOSBean.getContact());
                            intent.setData(data);
                            startActivity(intent);
                            break;
                    }

                }
            });
        }
    }


    /**
     * Opens the filter popup anchored on the adapter's tab row, colouring the filter labels
     * #fd9152 and the other two labels #333333. The adapter's tab-row views must already be bound,
     * because tv_saixuan1 and the other copies are used without null checks. Closing the popup
     * restores the down arrow and the #333333 label colour.
     */
    private void shaixuanClick() {
        if (shopTypeBeanList == null) {
            ToastUtils.showShort("没有获取的商店类别数据");
            return;
        }
        if (shopShaiXuanPopUtils == null) {
            shopShaiXuanPopUtils = new ShopShaiXuanPopUtils();
        }
        iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));
        tv_saixuan.setTextColor(Color.parseColor("#fd9152"));
        tv_saixuan1.setTextColor(Color.parseColor("#fd9152"));


        tv_all_shop.setTextColor(Color.parseColor("#333333"));
        tv_all_shop1.setTextColor(Color.parseColor("#333333"));
        tv_zhonghe.setTextColor(Color.parseColor("#333333"));
        tv_zhonghe1.setTextColor(Color.parseColor("#333333"));

        shopShaiXuanPopUtils.setOrderPopType(getActivity(), shopTypeBeanList, ll_saixuan1, new ShopShaiXuanPopUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int positon, int childItemPostion) {
                // Unchecks every all-shops menu entry, so that menu shows no choice while a tag
                // filter is active.
                for (int i = 0; i < shopItemListBean.getShopItemBeans().size(); i++) {
                    shopItemListBean.getShopItemBeans().get(i).setChecked(false);
                }
                shopAdapter.setDate(null);
                iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                tv_saixuan.setTextColor(Color.parseColor("#333333"));
                tv_saixuan1.setTextColor(Color.parseColor("#333333"));

                // The tag is read at [positon][childItemPostion] of shopTypeBeanList and type is
                // cleared, so only the tag filters the list, which reloads from page 1.
                type = null;
                tag = shopTypeBeanList.get(positon).getTag().get(childItemPostion);
                isRefresh = true;
                loadShopListDate();
            }
        }, new ShopShaiXuanPopUtils.OnArrowDownCallBack() {
            @Override
            public void OnArrowCallBack() {

                iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                tv_saixuan.setTextColor(Color.parseColor("#333333"));
                tv_saixuan1.setTextColor(Color.parseColor("#333333"));
            }
        });


    }

    /**
     * Opens the sort popup with a single fixed entry built fresh on each call; picking it only
     * resets the colour and writes the entry's name to both labels, and no request is made. Like
     * selectType it needs the type list, and because the two share typePopupWindow, it does
     * nothing while that popup is showing.
     */
    private void zhognheClick() {
        if (shopTypeBeanList == null) {
            ToastUtils.showShort("没有获取的商店类别数据");
            return;
        }
        if (shopSecPopUtils == null) {
            shopSecPopUtils = new ShopSecPopUtils();
        }

        if (typePopupWindow != null && typePopupWindow.isShowing()) {
            return;
        }

        iv_arrow_zhonghe_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));
        tv_zhonghe.setTextColor(Color.parseColor("#fd9152"));
        tv_zhonghe1.setTextColor(Color.parseColor("#fd9152"));

        tv_saixuan.setTextColor(Color.parseColor("#333333"));
        tv_saixuan1.setTextColor(Color.parseColor("#333333"));

        tv_all_shop.setTextColor(Color.parseColor("#333333"));
        tv_all_shop1.setTextColor(Color.parseColor("#333333"));

        final ShopItemListBean shopItemListBean = new ShopItemListBean();

        ShopItemListBean.ShopItemBean shopItemBean0 = new ShopItemListBean.ShopItemBean();
        shopItemBean0.setChecked(true);
        shopItemBean0.setName("综合排序");
        shopItemListBean.getShopItemBeans().add(shopItemBean0);

        typePopupWindow = shopSecPopUtils.setOrderPopType(getActivity(), shopItemListBean, ll_all_shop1, new ShopSecPopUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int positon, PopupWindow mPopWindow) {
                tv_zhonghe.setTextColor(Color.parseColor("#333333"));
                tv_zhonghe1.setTextColor(Color.parseColor("#333333"));

                tv_zhonghe.setText(shopItemListBean.getShopItemBeans().get(positon).getName());
                tv_zhonghe1.setText(shopItemListBean.getShopItemBeans().get(positon).getName());
            }
        }, new ShopSecPopUtils.OnArrowDownCallBack() {
            @Override
            public void OnArrowCallBack() {
                iv_arrow_zhonghe_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                tv_zhonghe.setTextColor(Color.parseColor("#333333"));
                tv_zhonghe1.setTextColor(Color.parseColor("#333333"));

            }

        }
        );

    }

    /**
     * 全部商家点击
     */
    public void selectType() {
        // Opens the all-shops popup over shopItemListBean. Choosing position p resets every type's
        // selection state, empties the rows and sets both labels to the chosen name; p 0 clears
        // both filters, any other p sends the code of shopTypeBeanList[p - 1] as type and clears
        // tag, and the list reloads from page 1. Example: with types A, B and C, p 2 selects B's
        // code.
        if (shopTypeBeanList == null) {
            ToastUtils.showShort("没有获取的商店类别数据");
            return;
        }
        if (shopSecPopUtils == null) {
            shopSecPopUtils = new ShopSecPopUtils();
        }

        if (typePopupWindow != null && typePopupWindow.isShowing()) {
            return;
        }

        iv_arrow_shop_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));
        tv_all_shop.setTextColor(Color.parseColor("#fd9152"));
        tv_all_shop1.setTextColor(Color.parseColor("#fd9152"));

        tv_saixuan.setTextColor(Color.parseColor("#333333"));
        tv_saixuan1.setTextColor(Color.parseColor("#333333"));

        tv_zhonghe.setTextColor(Color.parseColor("#333333"));
        tv_zhonghe1.setTextColor(Color.parseColor("#333333"));


        typePopupWindow = shopSecPopUtils.setOrderPopType(getActivity(), shopItemListBean, ll_all_shop1, new ShopSecPopUtils.OnItemClickListener() {
            @Override
            public void OnItemClick(int postion, PopupWindow mPopWindow) {

                for (int i = 0; i < shopTypeBeanList.size(); i++) {
                    shopTypeBeanList.get(i).setPositonSelcet(0);
                    shopTypeBeanList.get(i).setChecked(false);
                }

                shopAdapter.setDate(null);

                tv_all_shop.setTextColor(Color.parseColor("#333333"));
                tv_all_shop1.setTextColor(Color.parseColor("#333333"));

                tv_all_shop.setText(shopItemListBean.getShopItemBeans().get(postion).getName());
                tv_all_shop1.setText(shopItemListBean.getShopItemBeans().get(postion).getName());

                if (postion > 0) {
                    // Adding "" turns the code into the String that the list request takes as its
                    // type.
                    type = shopTypeBeanList.get(postion - 1).getCode() + "";
                    tag = null;
                    isRefresh = true;
                } else {
                    type = null;
                    tag = null;
                    isRefresh = true;
                }

                loadShopListDate();

            }
        }, new ShopSecPopUtils.OnArrowDownCallBack() {
            @Override
            public void OnArrowCallBack() {
                iv_arrow_shop_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                tv_all_shop.setTextColor(Color.parseColor("#333333"));
                tv_all_shop1.setTextColor(Color.parseColor("#333333"));
            }
        });


    }

    /**
     * Runs on the main thread. For the community-change event it blanks the coupon and hot-shop
     * previews and the carousel, and forgets the last list response so paging starts over. It
     * reloads only while the fragment is attached to an activity; any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate eventUpMainDate) {
        if (eventUpMainDate.getEvent().equals("changeCommunity")) {
            tv_near_shop_youhui.setText("");
            tv_near_shop_youhui.setVisibility(View.INVISIBLE);
            iv_youhui.setVisibility(View.INVISIBLE);

            tv_near_shop_youhui_daze.setText("");
            scrollViewPager.setDate(null);
            tv_hot_shop_name.setText("");
            tv_hot_shop_name.setVisibility(View.INVISIBLE);
            iv_hot_shop.setVisibility(View.INVISIBLE);

            shopListLocateResponce = null;
            if (getActivity() != null && this.isAdded()) {
                loadCashDate();
                isRefresh = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in initVivew, so the bus stops delivering events to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Works out the pixel height left below fixed chrome: the real display height, minus the
     * navigation-bar gap when hasSoftKeys finds one, minus 48, 50 and 45 dp. hasSoftKeys writes
     * realHeightTemp and displayHeight while the if condition runs, so the subtraction reads fresh
     * values. Example: 1920 real and 1800 usable give 1800, and if the three dp values convert to
     * 144, 150 and 135 px, realHeight ends at 1371.
     */
    private void initHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        realHeight = dm.heightPixels;
        if (hasSoftKeys(getActivity().getWindowManager())) {
            realHeight = realHeight - (realHeightTemp - displayHeight);
        }
        int statuBar0 = AppUtil.dp2px(getContext(), 48);
        int tabHeight = AppUtil.dp2px(getContext(), 50);
        int headerAndTap0 = AppUtil.dp2px(getContext(), 45);
        listviewItemHeight = AppUtil.dp2px(getContext(), 116);

        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statuHeight = 0;
        if (statusId > 0) {
            statuHeight = getResources().getDimensionPixelSize(statusId);
        }
        realHeight =realHeight-statuBar0-tabHeight-headerAndTap0;
    }

    /**
     * 判断手机是否支持虚拟按钮。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasSoftKeys(WindowManager windowManager) {
        // getRealMetrics covers the whole display while getMetrics leaves out system decorations
        // such as a navigation bar, so a positive difference is taken to mean on-screen keys. Both
        // heights are kept in fields for initHeight.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        realHeightTemp = realDisplayMetrics.heightPixels;


        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        displayHeight = displayMetrics.heightPixels;

        return realHeightTemp - displayHeight > 0;
    }

    /**
     * 设置店铺列表foot 高度;
     */
    private void setLayoutFootHeight(int count) {
        // count selects the mode: 0 means no shop rows and gives realHeight minus 300 dp, -1
        // shrinks the footer to 1 px, and any other value gives realHeight minus that many rows,
        // e.g. 1371 - 2 * 348 = 675 for two shops. Callers pass a positive count only after
        // checking that this result is above zero. Returns early until the adapter has supplied
        // the footer view.
        if (ll_foot == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ll_foot.getLayoutParams();
        if(count==0){
            layoutParams.height = realHeight-AppUtil.dp2px(getContext(), 300);
            ll_foot.setLayoutParams(layoutParams);
        }else if(count==-1){
            layoutParams.height = 1;
            ll_foot.setLayoutParams(layoutParams);
        }else {
            layoutParams.height = realHeight - count * listviewItemHeight;
            ll_foot.setLayoutParams(layoutParams);
        }

    }

}

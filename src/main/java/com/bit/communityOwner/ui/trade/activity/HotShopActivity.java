/*
 * Shows shops grouped by type, one HotShopFragment tab per shop type returned by the server, plus
 * an extra first tab with code 0. onCreate finds the views, registers the no-network proxy and
 * attaches the page listener. The tabs are built only after the shop-type request succeeds.
 * Selecting a page refreshes that fragment if it is attached.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.adapter.FragViewPagerAdapter;
import com.bit.communityOwner.ui.trade.fragment.HotShopFragment;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;
import java.util.List;

public class HotShopActivity extends BaseActivity {

    /**
     * Filled in parallel with titles by initeFragment. The page listener indexes fragments by page
     * position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    private ViewPager viewpager;
    private TabLayout tablayout;
    private TrapNetUtils trapNetUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_shop);
        initVivew();
        // The BaseMap key joins the endpoint path with the community and user ids. The durations
        // are 300,000 ms and 31,104,000,000 ms. The partial product 31,104,000 fits in an int, and
        // the trailing long literal makes the final multiplication long so it cannot overflow.
        setOnNoNetLayoutVisiable(new BaseMap("/v1/biz/shop/type/list" + OwerApp.getCommunityId() + OwerApp.getUsetId(), 5 * 60 * 1000l, 12 * 30 * 24 * 60 * 60 * 1000l), new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isClick) {
                if (isClick) {
                    loadDate();
                }
            }
        });
        initListener();
    }

    private void loadDate() {
        trapNetUtils = new TrapNetUtils(this);
        trapNetUtils.shoptypelist(new TrapNetUtils.OnShopTypeCallBackListener() {
            @Override
            public void onCallBack(int code, List<ShopTypeBean> shopTypeBeanList) {
                // The no-network layout is hidden for every result code, but tabs are built only
                // for code 1.
                setNoNetLayoutGone();
                if (code == 1) {
                    ShopTypeBean typeBean = new ShopTypeBean();
                    typeBean.setName("精选商店");
                    typeBean.setCode(0);
                    // The added type is inserted at index 0, so it becomes the first tab. The
                    // returned list must accept additions.
                    shopTypeBeanList.add(0,typeBean);
                    initeFragment(shopTypeBeanList);
                }
            }
        });
    }

    private void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast assumes every page is a HotShopFragment, which initeFragment ensures.
                HotShopFragment fragment = (HotShopFragment) fragments.get(position);
                if (fragment.isAdded()) {
                    fragment.refresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initVivew() {
        setCusTitleBar("热门商家", 0, "", 0,null);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
    }
    
    /**
     * Each shop type is passed to its fragment as a Serializable argument, and its name becomes
     * the tab title. Entries are added to the existing lists, which are not cleared first.
     * setupWithViewPager then creates the tabs from the adapter titles.
     */
    private void initeFragment(List<ShopTypeBean> shopTypeBeanList) {
        for (int i = 0; i < shopTypeBeanList.size(); i++) {
            HotShopFragment fragment = new HotShopFragment();
            Bundle args = new Bundle();
            args.putSerializable("ShopTypeBean", shopTypeBeanList.get(i));
            fragment.setArguments(args);
            fragments.add(fragment);
            titles.add(shopTypeBeanList.get(i).getName());
        }
        FragViewPagerAdapter adapter = new FragViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
    }


}

/*
 * Shows nearby shop offers as tabs: one NearYouHuiFragment for each shop type fetched from the
 * server, plus a leading "精选优惠" tab. onCreate finds the views, then registers a loader with the
 * base no-network layout, which calls loadDate when loading is allowed. The fetched types become
 * the fragments, the titles and the adapter that the TabLayout mirrors. Selecting a page asks its
 * fragment to refresh.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.adapter.FragViewPagerAdapter;
import com.bit.communityOwner.ui.trade.fragment.NearYouHuiFragment;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;
import java.util.List;

public class NearYouHuiShopActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private TrapNetUtils trapNetUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_shop);
        initVivew();
        // The BaseMap key joins the type-list path with the community and user ids, so the key
        // differs for each community and user; the callback loads only when its flag is true.
        setOnNoNetLayoutVisiable(new BaseMap("/v1/biz/shop/type/list" + OwerApp.getCommunityId()+ OwerApp.getUsetId(),
                300000L, 31104000000L), new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isOrNoLoadDate) {
                if (isOrNoLoadDate) {
                    loadDate();
                }
            }
        });
        initListener();
    }

    private void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int positiosn, float v, int i1) {

            }

            @Override
            public void onPageSelected(int posit) {
                // The page index equals the index in fragments because initeFragment adds to that
                // list in the same order it passes it to the adapter; the cast holds because only
                // NearYouHuiFragment instances are added.
                NearYouHuiFragment fragment = (NearYouHuiFragment) fragments.get(posit);
                // A fragment that is not yet attached is skipped and is not refreshed here.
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
        setCusTitleBar("周边优惠", 0, "", 0, null);
        viewpager = ((ViewPager) findViewById(R.id.viewpager));
        tablayout = (TabLayout) findViewById(R.id.tablayout);
    }


    // fragment需要的数据
    private void loadDate() {
        trapNetUtils = new TrapNetUtils(NearYouHuiShopActivity.this);
        trapNetUtils.shoptypelist(new TrapNetUtils.OnShopTypeCallBackListener() {
            @Override
            public void onCallBack(int code, List<ShopTypeBean> shopTypeBeanList) {
                // The no-network layout is hidden for every result code, but tabs are built only
                // when the code is 1.
                setNoNetLayoutGone();
                if (code == 1) {
                    // A local type with code 0 is put first, so the first tab is the featured list
                    // and the server's types follow from index 1.
                    ShopTypeBean shopbean = new ShopTypeBean();
                    shopbean.setName("精选优惠");
                    shopbean.setCode(0);
                    shopTypeBeanList.add(0, shopbean);
                    initeFragment(shopTypeBeanList);

                }

            }
        });
    }

    private void initeFragment(List<ShopTypeBean> shoptypelist) {
        for (int i = 0; i < shoptypelist.size(); i++) {// 初始化fragemnet
            NearYouHuiFragment shFragment = new NearYouHuiFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its own type bean under the key "ShopTypeBean".
            bundle.putSerializable("ShopTypeBean", shoptypelist.get(i));
            shFragment.setArguments(bundle);
            fragments.add(shFragment);
            titles.add(shoptypelist.get(i).getName());
        }

        FragViewPagerAdapter fragViewPagerAdapter = new FragViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(fragViewPagerAdapter);
        // This runs after setAdapter because setupWithViewPager builds its tabs from the adapter
        // that the pager already holds.
        tablayout.setupWithViewPager(viewpager);
    }

}

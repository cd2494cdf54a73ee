/*
 * Shows the user's coupons as three CouponFragment pages in a ViewPager linked to a TabLayout,
 * with each fragment told its index through a "position" argument. onCreate runs in a fixed order:
 * views are found, fragments and the adapter are built, a coupon query fills in the third tab's
 * count, then the indicator is sized and the page listener is attached. Paging moves an indicator
 * view sideways and refreshes the newly selected fragment if it is attached.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CounponListResponce;
import com.bit.communityOwner.ui.trade.adapter.FragViewPagerAdapter;
import com.bit.communityOwner.ui.trade.fragment.CouponFragment;
import com.bit.communityOwner.ui.trade.util.TrapNetUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.NetUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

    /**
     * Kept in the same order as titles; the adapter pairs them by index, and index i matches the
     * "position" argument given to the fragment.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private ViewPager view_pager;
    private View view_indicator;
    public TabLayout tablayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        initeView();
        initeFragment();

        loadDate();
        initIndicatorWith();
        initeListener();
    }

    /**
     * Returns without doing anything when there is no network. Otherwise it asks for page 1 with
     * 10 items and status "-1", and uses only the response's total. getTabAt(2) needs the three
     * tabs that initeFragment created, which is why onCreate calls it first.
     */
    public void loadDate() {
        if (!NetUtils.isNetworkAvailable(this)) {
            return;

        }
        TrapNetUtils trapNetUtils = new TrapNetUtils(this);
        trapNetUtils.couponToUser(1, 10, "-1", new TrapNetUtils.OnCounponCallBackListener() {
            @Override
            public void onCallBack(int code, CounponListResponce response) {
                if (code == 1) {
                    setNoNetLayoutGone();
                    // The tab title is changed only when the total is positive, so a zero total
                    // leaves the plain label.
                    if (response.getTotal() > 0) {
                        tablayout.getTabAt(2).setText("已过期(" + response.getTotal() + ")");
                    }
                }
            }
        });


    }

    private void initeView() {
        setCusTitleBar("我的优惠券", 0, "", 0,null);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        view_indicator = findViewById(R.id.view_indicator);
    }

    /**
     * view_pager and tablayout must already be set by initeView. setupWithViewPager builds the
     * tabs from the adapter's titles, so the tab order follows the order of the titles list.
     */
    private void initeFragment() {
        for (int i = 0; i < 3; i++) {
            CouponFragment fragment = new CouponFragment();
            Bundle args = new Bundle();
            args.putInt("position", i);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        titles.add("未使用");
        titles.add("使用记录");
        titles.add("已过期");

        FragViewPagerAdapter adapter = new FragViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(adapter);
        tablayout.setupWithViewPager(view_pager);
    }

    /**
     * The indicator is one sixth of the screen wide and gets a left margin of a twelfth. For a
     * 1080 px screen, itemW = 180 and the margin = 180 - 90 = 90. The cast assumes the indicator's
     * parent is a LinearLayout.
     */
    private void initIndicatorWith() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        int itemW = screenW / 6;
        ViewGroup.LayoutParams params = view_indicator.getLayoutParams();
        params.width = itemW;
        LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) view_indicator.getLayoutParams();
        mparams.setMargins(itemW - screenW / 12, 0, 0, 0);
        // Needed so the changed width and margin are applied to the view.
        view_indicator.requestLayout();
    }

    protected void initeListener() {
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollIndicator(position, positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                // The isAdded check stops refresh from running on a fragment that is not attached
                // yet.
                if (fragments.get(position).isAdded()) {
                    ((CouponFragment) fragments.get(position)).refresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The offset is (pos + offset) × screenW / number of titles. With 1080 px and 3 titles, itenW
     * = 360, so dragging halfway from page 1 (pos 1, offset 0.5) gives 540 px, on top of the left
     * margin.
     */
    protected void scrollIndicator(int pos, float offset) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        int itenW = screenW / titles.size();
        ViewHelper.setTranslationX(view_indicator, pos * itenW + offset * itenW);
    }
}

/*
 * Shows a user's repair records as four swipeable tabs over a ViewPager, each backed by a
 * RepairFragment told its tab index through the "position" argument. onCreate must run its steps
 * in order: initView looks up the views that initeFragment and initIndicatorWith then use, and
 * initeListener attaches to the pager that already has its adapter. The fragments list is shared
 * by the adapter, the page listener and onNewIntent, which reloads fragments by index. A thin
 * indicator view follows the pager's scroll, with its size and start offset set from the screen
 * width.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bit.communityOwner.ui.main.fragment.RepairFragment;
import com.bit.communityOwner.ui.trade.adapter.FragViewPagerAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.NetUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class RepairRecordActivity extends BaseActivity {

	private ViewPager view_pager;
	public TabLayout tablayout;
	private View view_indicator;
	/**
	 * Filled only with RepairFragment instances, which is what lets onNewIntent and onPageSelected
	 * cast entries without a check.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Must end up the same size as fragments, since scrollIndicator divides the screen width by
	 * its size to get the tab width.
	 */
	ArrayList<String> titles = new ArrayList<>();
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 每次页面加载是否执行更新数据
		for (int i = 0; i < fragments.size(); i++) {
			RepairFragment fragment = (RepairFragment) fragments.get(i);
			if (fragment.isAdded()) {
				// Fragments not yet attached are skipped, as reloading them would run before they
				// have a view.
				fragment.loadDate(false);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_history);
		initView();
		// Needs view_pager and tablayout, which initView has just assigned.
		initeFragment();
		initIndicatorWith();
		initeListener();
	}
	private void initView() {
		setCusTitleBar("报修记录", 2, "新增", R.mipmap.ic_tj, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RepairRecordActivity.this, AddFaulureReportActivity.class);
				startActivity(intent);
			}
		});
		setTitleRightImageSize(15,15);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		view_indicator = findViewById(R.id.view_indicator);
	}

	private void initeFragment() {
		// Tab indexes 0 to 3 line up one to one with the titles added below.
		for (int i=0;i<4;i++){
			RepairFragment fragment =new RepairFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		titles.add("全部");
		titles.add("待受理");
		titles.add("待检修");
		titles.add("待评价");

		FragViewPagerAdapter adapter = new FragViewPagerAdapter(getSupportFragmentManager(), fragments,titles);
		view_pager.setAdapter(adapter);
		tablayout.setupWithViewPager(view_pager);
	}

	private void initIndicatorWith() {
		int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The indicator is an eighth of the screen wide; with four tabs that is half a tab, e.g.
		// 135 px on a 1080 px screen where a tab is 270 px.
		view_indicator.getLayoutParams().width = windowWidth / 8;
		((LinearLayout.LayoutParams) view_indicator.getLayoutParams()).setMargins((windowWidth / 8) - (windowWidth / 16), 0, 0, 0);
		// Applies the new width and margin, which were changed on the existing LayoutParams object
		// in place.
		view_indicator.requestLayout();
	}

	protected void initeListener() {
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the newly selected tab is refreshed, and only when it is attached and the
				// network is reachable; otherwise it keeps what it already shows.
				RepairFragment fragment = (RepairFragment) fragments.get(position);
				// 每次页面加载是否执行更新数据
				if(fragment.isAdded()) {
					if(NetUtils.isNetworkAvailable(RepairRecordActivity.this))
						fragment.loadDate(false);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Called for every scroll frame, so the indicator moves along with the swipe
				// instead of jumping when it ends.
				scrollIndicator(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	protected void scrollIndicator(int position, float positionOffset) {
        int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int tabwidth=windowWidth/titles.size();
		// With a 1080 px screen and four tabs, position 1 at offset 0.5 gives 270 + 135 = 405 px,
		// halfway between tabs one and two.
		ViewHelper.setTranslationX(view_indicator, position*tabwidth+positionOffset*tabwidth);
	}
}

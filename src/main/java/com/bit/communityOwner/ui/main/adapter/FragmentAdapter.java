/*
 * Pages a list of fragments in a ViewPager, one page per element in list order.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 功能模块分页适配器（每次刷新都会换一组页面，所以旧页面一律重建）
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so
        // the pager destroys them all and asks getItem for fresh ones.
        return POSITION_NONE;
    }
}

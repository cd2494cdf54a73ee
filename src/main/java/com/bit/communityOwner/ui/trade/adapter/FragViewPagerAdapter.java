/*
 * Pager adapter that serves fragments and tab titles from two parallel lists, matched by index. A
 * null fragment list gives zero pages, and a null title list gives empty titles.
 */
package com.bit.communityOwner.ui.trade.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragements;
    private List<String> titles;

    public FragViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> list) {
        super(fm);
        this.mFragements = fragments;
        this.titles = list;
    }

    /**
     * Only swaps the reference; the pager is not notified here.
     */
    public void setList(List<Fragment> fragList) {
        this.mFragements = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragements == null ? null : mFragements.get(position);
    }

    @Override
    public int getCount() {
        return mFragements == null ? 0 : mFragements.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is non-null, it needs an entry for every fragment index, or get throws.
        return titles == null ? "" : titles.get(position);
    }
}

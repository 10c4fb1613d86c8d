/*
 * Pager adapter that serves, by position, the fragments of the list given at construction and asks
 * the subclass for each page title. As a FragmentPagerAdapter, it keeps the fragments it creates
 * in the FragmentManager and only detaches them when they leave the screen.
 */
package com.zenvino.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments; page titles come from getPageTitleData.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public abstract CharSequence getPageTitleData(int position);

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitleData(position);
    }
}

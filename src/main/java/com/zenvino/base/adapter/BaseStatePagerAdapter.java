/*
 * Pager adapter that serves, by position, the fragments of the list given at construction, with
 * titles from the subclass's getPageTitleData. As a FragmentStatePagerAdapter, it removes
 * fragments that leave the screen and keeps only their saved state. When such a page comes back,
 * it calls getItem again.
 */
package com.zenvino.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * State-keeping pager over a fixed list of fragments; page titles come from getPageTitleData.
 */
public abstract class BaseStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public BaseStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

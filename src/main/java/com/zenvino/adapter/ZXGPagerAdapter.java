/*
 * Gives the pager one MainOptionFragmentV2_ page per stock group, built from that group's entry,
 * with the page count equal to the list size. A null list becomes an empty one, so the count is
 * then 0.
 */
package com.zenvino.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenvino.fragment.zixuangu.MainOptionFragmentV2_;
import com.zenvino.module.StockGroupInfo;

import java.util.ArrayList;

public class ZXGPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<StockGroupInfo> mList;

	public ZXGPagerAdapter(FragmentManager fm, ArrayList<StockGroupInfo> list) {
		super(fm);
		mList = list == null ? new ArrayList<StockGroupInfo>() : list;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built whenever the state pager asks for this position.
		return MainOptionFragmentV2_.newInstance(mList.get(position));
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}

package com.seldevex.runmedu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页的ViewPager适配器
 */
public class MainActivityFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> mFragments;

	public MainActivityFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}

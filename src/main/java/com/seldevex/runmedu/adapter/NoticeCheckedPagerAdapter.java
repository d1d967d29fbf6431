/*
 * Backs a ViewPager with a supplied fragment list: page i is the list's i-th fragment and the
 * count is the list size.
 */
package com.seldevex.runmedu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NoticeCheckedPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> mListItems;

	public NoticeCheckedPagerAdapter(FragmentManager fm,List<Fragment> data) {
		super(fm);
		this.mListItems = data;
	}
	

	@Override
	public Fragment getItem(int i) {
		return mListItems.get(i);
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}
	/**
	 * Delegates to FragmentPagerAdapter, which detaches the fragment instead of removing it, so
	 * the fragment survives for later reattachment.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		super.destroyItem(container, position, object);
	}
}

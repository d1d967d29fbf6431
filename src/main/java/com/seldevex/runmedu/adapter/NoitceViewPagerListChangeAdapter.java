/*
 * Feeds a FragmentPagerAdapter from a caller-supplied list of fragments, so page i shows the
 * list's i-th fragment and the page count follows the list's size.
 */
package com.seldevex.runmedu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NoitceViewPagerListChangeAdapter extends FragmentPagerAdapter{
	/**
	 * Kept by reference, so getItem and getCount read the caller's list as it stands when they are
	 * called.
	 */
	private List<Fragment> mListItems;
	
	public NoitceViewPagerListChangeAdapter(
			android.support.v4.app.FragmentManager fm,List<Fragment> data) {
		super(fm);
		this.mListItems = data;
	}
	
	public NoitceViewPagerListChangeAdapter(
			android.support.v4.app.FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		return mListItems.get(i);
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		super.destroyItem(container, position, object);
	}

}

/*
 * Pages VideoFragment instances from a shared list that also serves as a cache. getItem reuses a
 * stored fragment or creates one, padding the list with nulls up to the requested position.
 * getCount reports the list size, so creating a page can grow the count.
 */
package com.seldevex.runmedu.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldevex.runmedu.activity.fragment.VideoFragment;

import java.util.ArrayList;

public class VideoFmAdaper extends FragmentPagerAdapter {
	private ArrayList<VideoFragment> videoList;

	
	@Override
	public int getItemPosition(Object object) {
		// Defers to the superclass, which for a pager adapter reports every page as unchanged.
		return super.getItemPosition(object);

	}

	
	public VideoFmAdaper(FragmentManager fm, ArrayList<VideoFragment> videoList) {
		super(fm);
		this.videoList = videoList;

	}

	@Override
	public VideoFragment getItem(int position) {
		if(videoList.size()>position){
			VideoFragment page=videoList.get(position);
			if(page!=null){
				// A reused fragment is given its actual position as index.
				page.setIndex(position);
				return page;
			}
		}
		// Pads with nulls so the set call below has a slot at position; with size 2 and position
		// 4, three nulls are added.
		while (position>=videoList.size()) {
			videoList.add(null);
		}
		VideoFragment page=null;

		// A new fragment gets position modulo 4 as its index, so position 5 gives 1, unlike the
		// full position set when a fragment is reused.
		switch (position % 4) {
		case 0:
			page=new VideoFragment();
			page.setIndex(0);
			videoList.set(position, page);

			break;
		case 1:
			page=new VideoFragment();
			page.setIndex(1);
			videoList.set(position, page);
			break;

		case 2:
			page=new VideoFragment();
			page.setIndex(2);
			videoList.set(position, page);

			break;
		case 3:
			page=new VideoFragment();
			page.setIndex(3);
			videoList.set(position, page);

			break;

		}

		return page;

	}

	@Override
	public int getCount() {
		return videoList.size();
	}

}

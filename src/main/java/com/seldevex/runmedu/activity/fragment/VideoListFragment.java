/*
 * Hosts four VideoFragment pages in a ViewPager, with four tab labels and an underline bar beneath
 * them. InitTextBar sizes the bar to a quarter of the screen width, and setScoll shifts it by
 * whole bar widths to the selected tab. A tab click moves the pager, gives that page its
 * time-range index through setIndex and recolors the labels. A swipe moves the bar and recolors
 * the labels through the page-change listener.
 */
package com.seldevex.runmedu.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.VideoFmAdaper;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;

import java.util.ArrayList;

public class VideoListFragment extends TempSupportFragment {
	private TextView tv_msg1, tv_msg2;
	private TextView tv_msg3, tv_msg4;
	private TextView barText;
	private ViewPager mViewPager;
	VideoFmAdaper adapter;
	/**
	 * The four pages in tab order: position i belongs to label tv_msg(i+1).
	 */
	ArrayList<VideoFragment> videoList;

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.activity_video_list_layout,
				null);
		/**
		 * 控件初始化
		 */
		barText = (TextView) rootView.findViewById(R.id.cursor);
		tv_msg1 = (TextView) rootView.findViewById(R.id.tv_msg1);
		tv_msg2 = (TextView) rootView.findViewById(R.id.tv_msg2);
		tv_msg3 = (TextView) rootView.findViewById(R.id.tv_msg3);
		tv_msg4 = (TextView) rootView.findViewById(R.id.tv_msg4);
		mViewPager = (ViewPager) rootView.findViewById(R.id.video_viewpager_fm);
		// Needs barText to be found and the fragment attached to an activity, since it reads the
		// display width.
		InitTextBar();
		return rootView;
	}

	@Override
	protected void findViews(View view) {

	}

	@Override
	protected void setListeners() {
		tv_msg1.setOnClickListener(new mListener(0));
		tv_msg2.setOnClickListener(new mListener(1));
		tv_msg3.setOnClickListener(new mListener(2));
		tv_msg4.setOnClickListener(new mListener(3));

	}

	@Override
	protected void operationUI() {
		setData();

	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {

	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * Builds the four pages and hands them to the pager. setScoll loops over videoList, so the
	 * list has to exist before the bar is moved.
	 */
	private void setData() {
		videoList = new ArrayList<VideoFragment>();
		for (int i = 0; i < 4; i++) {
			videoList.add(new VideoFragment());
		}
		adapter = new VideoFmAdaper(getActivity().getSupportFragmentManager(),
				videoList);
		mViewPager.setAdapter(adapter);
		// Swipes keep the bar and label colors in step with the page; they do not call setIndex.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setScoll(position);
				switch (position) {
				case 0:
					setText1Color();
					break;
				case 1:
					setText2Color();
					break;
				case 2:
					setText3Color();
					break;
				case 3:
					setText4Color();
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

		});

	}

	/**
	 * Moves the bar under tab index by setting its left margin to index times its current width;
	 * for example, a 270 px bar at index 2 gets a 540 px margin. The params are reapplied on every
	 * pass, but the margin only changes at the matching index.
	 */
	private void setScoll(int index) {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
		for (int i = 0; i < videoList.size(); i++) {
			if (i == index) {
				ll.leftMargin = barText.getWidth() * i;
			}
			barText.setLayoutParams(ll);
		}
	}

	public void InitTextBar() {
		Display display = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// One tab's share of the screen; for example, a 1080 px wide display gives 270 px.
		int tabLineLength = outMetrics.widthPixels / 4;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}

	/**
	 * color is a color resource id, resolved here into a color value.
	 */
	private void changsTextColor(int color, TextView v) {
		v.setTextColor(getResources().getColor(color));

	}

	/**
	 * Each setTextNColor gives tab N the clicked color and the other three the normal color.
	 */
	private void setText1Color() {
		changsTextColor(R.color.body_video_click_text, tv_msg1);
		changsTextColor(R.color.body_video_nomol_text, tv_msg2);
		changsTextColor(R.color.body_video_nomol_text, tv_msg3);
		changsTextColor(R.color.body_video_nomol_text, tv_msg4);
	}

	private void setText2Color() {
		changsTextColor(R.color.body_video_nomol_text, tv_msg1);
		changsTextColor(R.color.body_video_click_text, tv_msg2);
		changsTextColor(R.color.body_video_nomol_text, tv_msg3);
		changsTextColor(R.color.body_video_nomol_text, tv_msg4);
	}

	private void setText3Color() {
		changsTextColor(R.color.body_video_nomol_text, tv_msg1);
		changsTextColor(R.color.body_video_nomol_text, tv_msg2);
		changsTextColor(R.color.body_video_click_text, tv_msg3);
		changsTextColor(R.color.body_video_nomol_text, tv_msg4);
	}

	private void setText4Color() {
		changsTextColor(R.color.body_video_nomol_text, tv_msg1);
		changsTextColor(R.color.body_video_nomol_text, tv_msg2);
		changsTextColor(R.color.body_video_nomol_text, tv_msg3);
		changsTextColor(R.color.body_video_click_text, tv_msg4);
	}

	/**
	 * Click handler for one tab. index drives the bar position, while the switch case is picked
	 * from the clicked view's id, so both must refer to the same tab.
	 */
	class mListener implements View.OnClickListener {
		int index = 0;

		public mListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			setScoll(index);
			switch (v.getId()) {
			case R.id.tv_msg1:
				mViewPager.setCurrentItem(0);
				// Gives the page the index of its tab, which calculateDate maps to a date range.
				videoList.get(0).setIndex(0);
				setText1Color();
				break;
			case R.id.tv_msg2:
				mViewPager.setCurrentItem(1);
				videoList.get(1).setIndex(1);
				setText2Color();
				break;
			case R.id.tv_msg3:
				mViewPager.setCurrentItem(2);
				videoList.get(2).setIndex(2);
				setText3Color();
				break;
			case R.id.tv_msg4:
				mViewPager.setCurrentItem(3);
				videoList.get(3).setIndex(3);
				setText4Color();
				break;
			}

		}

	}

}

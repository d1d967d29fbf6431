/*
 * Shows the first-launch guide: a ViewPager with one text page per entry of the guide_pages string
 * array. The start button is shown only while the last page is selected. Clicking it stores the
 * ISUSED flag in shared preferences, starts WelcomeActivity and finishes the guide, so Back does
 * not return to it.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;

/**
 * 首次启动的引导页：翻完介绍页后点"立即体验"，记下已使用过，进入欢迎页
 */
public class GuideUIActivity extends Activity {

	private ViewPager mViewPager;
	private Button mStartButton;
	private String[] mPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mPages = getResources().getStringArray(R.array.guide_pages);
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		mStartButton = (Button) findViewById(R.id.guide_start);
		mViewPager.setAdapter(new GuidePagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Visibility changes only when a page is selected, and this is not called for the
				// first page shown. With a single page, the button keeps the visibility set in the
				// layout.
				mStartButton.setVisibility(position == mPages.length - 1 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToWelcome();
			}
		});
	}

	private void jumpToWelcome() {
		SharedPreferences sf = AppFrameApplication.getInstance()
				.getSharedPreferences(Constants.APPUSED_TABLE_NAME, MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the next screen starts.
		sf.edit().putBoolean(Constants.ISUSED, true).commit();
		startActivity(new Intent(GuideUIActivity.this, WelcomeActivity.class));
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the TextView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching and then added by hand, so destroyItem can remove exactly
			// this view.
			TextView page = (TextView) getLayoutInflater().inflate(R.layout.guide_page, container, false);
			page.setText(mPages[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Shows a horizontally swipeable row of images with an indicator dot for each one and moves to the
 * next image on a timer. setData builds one ImageView and one dot per model and installs a
 * PagerAdapter over the slides list. Every page change recolors the dots and restarts the timer,
 * so a manual swipe also delays the next automatic turn. The handler runs on the main thread, and
 * its callback is removed when the view leaves the window.
 */
package com.seldevex.runmedu.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.adapter.BaseModel;
import com.seldevex.runmedu.global.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的学校轮播图：可左右滑动，两张以上时每隔几秒自动翻到下一张，底部一排小圆点标出当前张。
 */
public class FlashView extends FrameLayout {
	/**
	 * Delay between automatic turns, in milliseconds.
	 */
	private static final long INTERVAL = 4000L;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<ImageView> slides = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The next page wraps modulo the slide count; with three slides, page 2 goes to 0.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// 翻页会触发 onPageSelected，由它排下一次
			pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
		}
	};

	/**
	 * With only this two-argument constructor, the view is meant to be inflated from layout XML.
	 */
	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(dots, lp);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
				// This restarts the timer after every selection, manual or automatic.
				startAutoPlay();
			}
		});
	}

	/**
	 * mImageUrl 为 null 时 mImageId 是 drawable 资源，否则用 Universal Image Loader 加载这个地址。
	 */
	public void setData(List<BaseModel> data) {
		slides.clear();
		dots.removeAllViews();
		for (BaseModel model : data) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (model.mImageUrl == null) {
				image.setImageResource(model.mImageId);
			} else {
				ImageLoader.getInstance().displayImage(model.mImageUrl, image,
						ImageLoaderHelper.getDisplaySchoolBgImageOptions());
			}
			slides.add(image);
			View dot = new View(getContext());
			LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(6), dp(6));
			dotLp.setMargins(dp(3), 0, dp(3), 0);
			dots.addView(dot, dotLp);
		}
		// With zero or one slide the dots are hidden.
		dots.setVisibility(slides.size() > 1 ? VISIBLE : GONE);
		// A new adapter is installed on each call. instantiateItem adds the ImageView already
		// built in setData, so each slide view is created once and moved in and out of the pager.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return slides.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are keyed by the view itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(slides.get(position));
				return slides.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Highlights dot 0 and starts the timer for the new data.
		showDot(0);
		startAutoPlay();
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The selected dot is opaque white, the others half-transparent white.
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? 0xffffffff : 0x80ffffff);
			dots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	private void startAutoPlay() {
		// Removing first keeps at most one turn pending.
		handler.removeCallbacks(next);
		if (slides.size() > 1) {
			handler.postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the timer when the view is attached again.
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		// Converts dp to pixels with rounding: dp(6) at density 2.75 is 16.5 + 0.5, truncated to
		// 17.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}

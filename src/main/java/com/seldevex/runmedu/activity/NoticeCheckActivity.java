/*
 * Shows two pages of notice check records in a ViewPager, with two tab frames above it whose
 * highlight follows the current page. The notice id comes from the launching intent's "id" extra
 * and is passed to both NoticeCheckFragment pages in operationUI. Tapping a tab frame calls
 * upDateClickedState and then setCurrentItem. Swiping reaches upDateClickedState through the
 * page-change listener, so both paths leave the same tab highlighted. The title bar is set up in
 * init, after super.init.
 */
package com.seldevex.runmedu.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.fragment.NoticeCheckFragment;
import com.seldevex.runmedu.adapter.NoticeCheckedPagerAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class NoticeCheckActivity extends TempTitleBarActivity implements
		View.OnClickListener {

	private ViewPager pager;
	private TextView notice_checked, notice_unChecked;
	private View notice_checked_line, notice_unChecked_line;
	private LinearLayout notice_checked_frame, notice_unChecked_frame;
	/**
	 * Notice id read in findExtras; it stays 0 when the intent has no "id" extra, and both
	 * fragments receive it.
	 */
	private int NewsId = 0;
	private PagerTabStrip tabStrip;
	private ArrayList<View> viewContainter;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_check_layout);
	}

	@Override
	protected void findViews() {

		pager = (ViewPager) findViewById(R.id.notice_check_viewpager);

		notice_checked = (TextView) findViewById(R.id.notice_checked);
		notice_checked_line = findViewById(R.id.notice_checked_line);

		notice_unChecked = (TextView) findViewById(R.id.notice_unChecked);
		notice_unChecked_line = findViewById(R.id.notice_unChecked_line);

		notice_checked_frame = (LinearLayout) findViewById(R.id.notice_checked_frame);
		notice_unChecked_frame = (LinearLayout) findViewById(R.id.notice_unChecked_frame);

	}

	/**
	 * Highlights the tab for a page by swapping the two text colors between title_color and
	 * title_color_original. Position 0 shows the unchecked underline and hides the checked one,
	 * and position 1 does the reverse. Any other position changes nothing.
	 */
	private void upDateClickedState(int position) {

		switch (position) {
		case 0:

			notice_checked.setTextColor(getResources().getColor(
					R.color.title_color_original));
			notice_unChecked.setTextColor(getResources().getColor(
					R.color.title_color));

			notice_checked_line.setVisibility(View.INVISIBLE);

			notice_unChecked_line.setVisibility(View.VISIBLE);

			break;
		case 1:
			notice_checked.setTextColor(getResources().getColor(
					R.color.title_color));
			notice_unChecked.setTextColor(getResources().getColor(
					R.color.title_color_original));

			notice_checked_line.setVisibility(View.VISIBLE);

			notice_unChecked_line.setVisibility(View.INVISIBLE);
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The unchecked frame maps to page 0 and the checked frame to page 1, matching the
		// fragment order built in operationUI.
		case R.id.notice_unChecked_frame:

			upDateClickedState(0);
			pager.setCurrentItem(0);
			break;
		case R.id.notice_checked_frame:

			upDateClickedState(1);
			pager.setCurrentItem(1);
			break;
		}

	}

	@Override
	protected void setListeners() {
		notice_checked_frame.setOnClickListener(this);
		notice_unChecked_frame.setOnClickListener(this);
		// Keeps the tabs in step when the user swipes instead of tapping; the two scroll callbacks
		// are left empty.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				upDateClickedState(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	@Override
	protected void operationUI() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Page 0, the unchecked tab, gets first argument 2 and page 1, the checked tab, gets 1.
		// The order of this list must match the positions used in onClick and upDateClickedState.
		fragments.add(new NoticeCheckFragment(2, NewsId));
		fragments.add(new NoticeCheckFragment(1, NewsId));
		NoticeCheckedPagerAdapter adapter = new NoticeCheckedPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
	}

	@Override
	protected void findExtras() {
		// NoticeDetailActivity's menu button puts the notice id under this key.
		NewsId = getIntent().getIntExtra("id", 0);
	}

	@Override
	protected Object getAction() {

		return null;
	}

	@Override
	protected void clearMemory() {
	}

	/**
	 * Binds the title, back arrow and white text sizes to the title bar only when getTitlebar
	 * returns one. Only the back button has an action, and it goes through onBackPressed.
	 */
	private void initCustumActionBar() {
		Titlebar mTitlebar = getTitlebar();
		if (mTitlebar != null) {
			mTitlebar.bindValue(new Titlebar.TitleBuilder(this).title("校园资讯")
					.backDrawable(R.drawable.return_arrow));
			/**
			 * 设置标题栏背景颜色以及字体颜色大小。
			 */
			mTitlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			mTitlebar.getTitleView().setTextColor(Color.WHITE);
			mTitlebar.getTitleView().setTextSize(18f);
			mTitlebar.getBackView().setTextSize(14f);
			mTitlebar.getBackView().setTextColor(Color.WHITE);
			mTitlebar.getMenuView().setTextSize(14f);
			mTitlebar.getMenuView().setTextColor(Color.WHITE);
			// 设置事件监听，监听点击事件，并执行相对应的操作。
			mTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {

				}

				@Override
				public void onBackClick() {
					NoticeCheckActivity.this.onBackPressed();
				}
			});

		}
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}
}

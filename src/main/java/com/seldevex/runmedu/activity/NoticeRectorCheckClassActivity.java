/*
 * Shows a two-page pager of who has and hasn't viewed one notice in one class. operationUI gives
 * both fragments the newsid and classid extras as arguments, with page 0 the not-viewed fragment
 * and page 1 the viewed one. The two tab frames above the pager and swipes on the pager both end
 * in upDateClickedState, which colours the tab and shows the underline for the current page.
 */
package com.seldevex.runmedu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.fragment.NoticeCheckRectorClassNoreadFragment;
import com.seldevex.runmedu.activity.fragment.NoticeCheckRectorClassReadFragment;
import com.seldevex.runmedu.adapter.NoticeCheckedPagerAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 园长查看一条资讯在一个班的阅读名单(extras newsid、classid)：第0页"未查看"、第1页"已查看"，
 * 每页是该班的家长(和老师)，可直接打电话。
 */
public class NoticeRectorCheckClassActivity extends TempTitleBarActivity implements View.OnClickListener {
	private ViewPager pager;
	/**
	 * Tab labels; unChecked is page 0 and checked is page 1.
	 */
	private TextView notice_checked, notice_unChecked;
	private View notice_checked_line, notice_unChecked_line;
	private LinearLayout notice_checked_frame, notice_unChecked_frame;
	/**
	 * Read from the intent in findExtras and only passed on to the fragments; either may be null
	 * if the caller left it out.
	 */
	private String newsid;
	private String classid;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_check_layout);
	}

	@Override
	protected void findExtras() {
		newsid = getIntent().getStringExtra("newsid");
		classid = getIntent().getStringExtra("classid");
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

	@Override
	protected void setListeners() {
		notice_checked_frame.setOnClickListener(this);
		notice_unChecked_frame.setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes restyle the tabs through the same method the tab clicks use.
				upDateClickedState(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		Titlebar titlebar = getTitlebar();
		// Title bar setup is skipped when getTitlebar returns null.
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title("查看记录")
					.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {
				}

				@Override
				public void onBackClick() {
					// The back icon behaves like the system back key.
					onBackPressed();
				}
			});
		}
	}

	@Override
	protected void operationUI() {
		Bundle args = new Bundle();
		args.putString("newsid", newsid);
		args.putString("classid", classid);
		Fragment noread = new NoticeCheckRectorClassNoreadFragment();
		noread.setArguments(args);
		Fragment read = new NoticeCheckRectorClassReadFragment();
		// The read fragment gets a copy, so each fragment owns its own arguments bundle.
		read.setArguments(new Bundle(args));
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(noread);
		fragments.add(read);
		pager.setAdapter(new NoticeCheckedPagerAdapter(getSupportFragmentManager(), fragments));
		// ViewPager does not report onPageSelected for the first page, so the tabs are styled for
		// page 0 here.
		upDateClickedState(0);
	}

	@Override
	protected Object getAction() {
		// This activity makes no server calls of its own.
		return null;
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_unChecked_frame:
			pager.setCurrentItem(0);
			// Called directly as well, since setCurrentItem to the page already shown does not
			// fire onPageSelected.
			upDateClickedState(0);
			break;
		case R.id.notice_checked_frame:
			pager.setCurrentItem(1);
			upDateClickedState(1);
			break;
		}
	}

	/** 第0页"未查看"、第1页"已查看"的页签样式 */
	private void upDateClickedState(int position) {
		// Any position other than 0 is styled as the viewed tab.
		boolean unread = position == 0;
		notice_unChecked.setTextColor(getResources().getColor(unread ? R.color.title_color : R.color.title_color_original));
		notice_checked.setTextColor(getResources().getColor(unread ? R.color.title_color_original : R.color.title_color));
		notice_unChecked_line.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
		notice_checked_line.setVisibility(unread ? View.INVISIBLE : View.VISIBLE);
	}
}

/*
 * Shows a teacher's check records as two swipeable pages under two tab frames, using the same
 * NoticeCheckedPagerAdapter as NoticeCheckActivity. Tapping a frame updates the tab highlight and
 * then moves the pager. Swiping reaches the same highlight update through the page-change
 * listener. The custom action bar title is set right after the layout is inflated. No intent
 * extras are read, so both pages are plain NoticeCheckTeacherCheckFragment instances with no
 * notice id.
 */
package com.seldevex.runmedu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.fragment.NoticeCheckTeacherCheckFragment;
import com.seldevex.runmedu.adapter.NoticeCheckedPagerAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.TitleMypublish;

import java.util.ArrayList;
import java.util.List;

public class NoticeCheckTeacherCheckActivity extends
		TempSherlockFragmentActivity implements View.OnClickListener {

	private ViewPager pager;
	private TextView notice_publish, notice_unChecked;
	private View notice_checked_line, notice_unChecked_line;
	private LinearLayout notice_publish_frame, notice_unPublish_frame;
	private ActionBar actionbar;
	TextView title_text;
	private View view_actionbar;
	TitleMypublish mTitle;
	private ImageView retun;
	private PagerTabStrip tabStrip;
	private TextView title;
	private ArrayList<View> viewContainter;
	private int NewsId = 0;

	ImageView publish;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_teacher_check);
		// Sets the action bar title straight after the layout is inflated, inside the same hook.
		initCustumActionBar();

	}

	@Override
	protected void findViews() {

		pager = (ViewPager) findViewById(R.id.notice_check_viewpager_teacher_check);

		notice_publish = (TextView) findViewById(R.id.notice_checked_teacher_check);
		notice_checked_line = findViewById(R.id.notice_checked_line_teacher_check);

		notice_unChecked = (TextView) findViewById(R.id.notice_unChecked_teacher_check);
		notice_unChecked_line = findViewById(R.id.notice_unChecked_line_teacher_check);

		notice_publish_frame = (LinearLayout) findViewById(R.id.notice_checked_frame_teacher_check);
		notice_unPublish_frame = (LinearLayout) findViewById(R.id.notice_unChecked_frame_teacher_check);
		view_actionbar = findViewById(R.id.add_video_actionbar_mypublish_check);
	}

	@Override
	protected void setListeners() {
		notice_publish_frame.setOnClickListener(this);
		notice_unPublish_frame.setOnClickListener(this);
		// Swipes call the same highlight update as taps, so the tabs follow the page however it
		// changed; the scroll callbacks are left empty.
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
		// Both pages are built the same way; page 0 pairs with the unchecked frame and page 1 with
		// the checked frame in onClick.
		fragments.add(new NoticeCheckTeacherCheckFragment());
		fragments.add(new NoticeCheckTeacherCheckFragment());
		NoticeCheckedPagerAdapter adapter = new NoticeCheckedPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
	}

	/**
	 * Reads nothing, so NewsId keeps its initial 0.
	 */
	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {

		return null;
	}

	@Override
	protected void clearMemory() {
	}

	@Override
	public void onClick(View v)

	{
		switch (v.getId()) {
		// The unchecked frame selects page 0 and the checked frame page 1. The highlight is
		// updated first, then the pager moves; if the page changes, onPageSelected repeats the
		// same update with the same position.
		case R.id.notice_unChecked_frame_teacher_check:

			upDateClickedState(0);
			pager.setCurrentItem(0);
			break;
		case R.id.notice_checked_frame_teacher_check:

			upDateClickedState(1);
			pager.setCurrentItem(1);
			break;
		}

	}

	/**
	 * Position 0 shows the unchecked underline and hides the checked one, and position 1 does the
	 * reverse. The two text colors swap between title_color and title_color_original. Other
	 * positions leave the tabs as they are.
	 */
	private void upDateClickedState(int position) {

		switch (position) {
		case 0:

			notice_publish.setTextColor(getResources().getColor(
					R.color.title_color_original));
			notice_unChecked.setTextColor(getResources().getColor(
					R.color.title_color));

			notice_checked_line.setVisibility(View.INVISIBLE);

			notice_unChecked_line.setVisibility(View.VISIBLE);

			break;
		case 1:
			notice_publish.setTextColor(getResources().getColor(
					R.color.title_color));
			notice_unChecked.setTextColor(getResources().getColor(
					R.color.title_color_original));

			notice_checked_line.setVisibility(View.VISIBLE);

			notice_unChecked_line.setVisibility(View.INVISIBLE);
			break;

		}

	}

	private void initCustumActionBar() {
		// 初始化标题
		CustumActionbar actionbar = getCustomAction();

		// The result of getCustomAction is used without a null check, so it must return an action
		// bar for this screen.
		actionbar.getTitle_actionbar().setText("查看记录");
	}
}

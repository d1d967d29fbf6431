/*
 * Hosts the rector's published notices (page 0) and drafts (page 1) in a ViewPager, with two
 * buttons in a custom title view acting as tabs. Button clicks and swipes both restyle the buttons
 * through setTagPublish and setTagDraft. The title bar menu opens the write screen for a result.
 * onActivityResult then uses the kept fragment references to reload drafts from local storage or
 * the first page of published notices.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.activity.fragment.NoticeRectorDraftFragment;
import com.seldevex.runmedu.activity.fragment.NoticeRectorMyPublishFragment;
import com.seldevex.runmedu.adapter.NoticeCheckedPagerAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;

/**
 * 园长的"我的发布"(第0页)和"我的草稿"(第1页)，从园长资讯的标题栏菜单打开。标题栏菜单写校园资讯
 * (NoticeWriteTeacherActivity)。两页的点击都经本界面以请求码1启动：返回码1(草稿已改/已发)重读草稿，
 * 返回码25(发布、删除、修改)重新取我的发布第1页。
 */
public class NoticeRectorMyPublishAndDraftActivity extends TempTitleBarActivity implements
		View.OnClickListener {
	private ViewPager pager;
	private Button myPublish, myDraft;
	private NoticeRectorMyPublishFragment mMyPublishFragment;
	/**
	 * Kept so onActivityResult can ask the right page to reload; both are null until operationUI
	 * runs.
	 */
	private NoticeRectorDraftFragment mDraftFragment;
	/** 写资讯、详情界面要求刷新"我的发布"的返回码 */
	private final int MYPUBLISH_REFRESH_RESULT_CODE = 25;
	/** 草稿有变化的返回码 */
	private final int DRAFT_REFRESH_RESULT_CODE = 1;
	/**
	 * Same value as DRAFT_REFRESH_RESULT_CODE but a separate meaning: this one is the request
	 * code, that one a result code.
	 */
	private final int REQUEST_CODE = 1;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_draft_and_my_publish);
	}

	@Override
	protected void findViews() {
		pager = (ViewPager) findViewById(R.id.notic_viewpager_rector_draft_and_myPublish);
	}

	@Override
	protected void setListeners() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only two pages exist, so any other position leaves the tabs unchanged.
				if (position == 0) {
					setTagPublish();
				} else if (position == 1) {
					setTagDraft();
				}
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
		initCustumActionBar();
	}

	@Override
	protected void operationUI() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		mMyPublishFragment = new NoticeRectorMyPublishFragment();
		mDraftFragment = new NoticeRectorDraftFragment();
		fragments.add(mMyPublishFragment);
		fragments.add(mDraftFragment);
		pager.setAdapter(new NoticeCheckedPagerAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {
	}

	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar == null) {
			return;
		}
		// Two-button tab view used as the title; the buttons are looked up inside it rather than
		// in the activity layout.
		View tabs = getLayoutInflater().inflate(R.layout.actionbar_notice_rector_title_mypublish_draft, null);
		titlebar.bindValue(new Titlebar.TitleBuilder(this).title(tabs)
				.menuDrawable(getResources().getDrawable(R.drawable.notice_rector_title_publish))
				.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
		titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
		myPublish = (Button) tabs.findViewById(R.id.notice_titleButton_mypublish);
		myDraft = (Button) tabs.findViewById(R.id.notice_titileButton_mydraft);
		myPublish.setOnClickListener(this);
		myDraft.setOnClickListener(this);
		titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
			@Override
			public void onSpareClick() {
			}

			@Override
			public void onMenuClick() {
				// The write screen is started with REQUEST_CODE, so its result codes come back to
				// onActivityResult below.
				startActivityForResult(new Intent(NoticeRectorMyPublishAndDraftActivity.this,
						NoticeWriteTeacherActivity.class), REQUEST_CODE);
			}

			@Override
			public void onBackClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// Result code 1 reloads drafts from local storage and result code 25 fetches the first
			// page of published notices; any other result does nothing here.
			if (resultCode == DRAFT_REFRESH_RESULT_CODE) {
				mDraftFragment.queryDataFromLocal();
			} else if (resultCode == MYPUBLISH_REFRESH_RESULT_CODE) {
				mMyPublishFragment.initFirstData();
			}
		}
		// super runs after the local handling so FragmentActivity can still route results of
		// requests started by the fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_titleButton_mypublish:
			// Styled before paging; the resulting onPageSelected, if fired, applies the same style
			// again.
			setTagPublish();
			pager.setCurrentItem(0);
			break;
		case R.id.notice_titileButton_mydraft:
			setTagDraft();
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/** 第1页(草稿)选中的页签样式 */
	private void setTagDraft() {
		// The selected tab gets white text on its "two" background; the other gets the blue text
		// colour.
		myPublish.setBackgroundResource(R.drawable.attdence_button_in);
		myPublish.setTextColor(Color.parseColor("#10b3e2"));
		myDraft.setBackgroundResource(R.drawable.attdence_button_two);
		myDraft.setTextColor(Color.parseColor("#ffffff"));
	}

	/** 第0页(我的发布)选中的页签样式 */
	private void setTagPublish() {
		myDraft.setBackgroundResource(R.drawable.attdence_button);
		myDraft.setTextColor(Color.parseColor("#10b3e2"));
		myPublish.setBackgroundResource(R.drawable.attdence_button_in_two);
		myPublish.setTextColor(Color.parseColor("#ffffff"));
	}
}

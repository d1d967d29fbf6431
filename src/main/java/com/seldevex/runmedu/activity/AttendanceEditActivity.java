/*
 * Shows one student's attendance detail as a paged card view and sets up a title bar titled with
 * the student's name and a back button. findExtras reads the student id, icon and name from the
 * launching Intent, and findViews hands those same fields to AttendanceDetailPagerAdapter. The
 * fields therefore hold the Intent values only if findExtras runs before findViews. Results that
 * come back with request code METHODRESULTCODE go through mMethodResult and are posted to mHandler
 * as messageCode messages.
 */
package com.seldevex.runmedu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AttendanceAction;
import com.seldevex.runmedu.adapter.AttendanceDetailPagerAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.MyViewPager;
import com.seldevex.runmedu.view.titlebar.Titlebar;

/**
 * 考勤，修改签到
 * 
 */
public class AttendanceEditActivity extends TempTitleBarActivity {
	private MyViewPager mCardPager;
	private final int METHODRESULTCODE = 16;
	private Integer mStudentId;
	private final int messageCode = 32;
	private String studentIcon;
	private String studentName;// 学生姓名
	private IMethodResult mMethodResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_attendanceedit_layout);
	}

	@Override
	protected void findViews() {

		// The pager keeps one page on each side of the current one alive, so neighbouring cards
		// are built ahead of a swipe.
		mCardPager = (MyViewPager) findViewById(R.id.attendance_edit_viewPager);
		mCardPager.setOffscreenPageLimit(1);
		// The adapter gets the id, icon and name as they stand now; if findExtras has not run yet,
		// these are null.
		AttendanceDetailPagerAdapter adapter = new AttendanceDetailPagerAdapter(
				getSupportFragmentManager(), getApplicationContext(),mStudentId,studentIcon,studentName);
		mCardPager.setAdapter(adapter);
		// 设置viewpager的初始界面
		mCardPager.setCurrentItem(50);

	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}

	@Override
	protected void setListeners() {
		// Only non-null results with request code METHODRESULTCODE are forwarded. Each one is
		// wrapped in a new Message and queued on mHandler, so handling happens on the handler's
		// thread.
		mMethodResult = new IMethodResult() {

			@Override
			public void methodReturn(Object result, int RequestCode) {
				switch (RequestCode) {
				case METHODRESULTCODE:
					if (result != null) {
						Message msg = new Message();
						msg.what = messageCode;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
					break;

				default:
					break;
				}

			}
		};

	}

	/**
	 * 界面UI处理
	 */
	@Override
	protected void operationUI() {

	}

	/**
	 * 接受上一个Activity传递过来的数据
	 */
	@Override
	protected void findExtras() {
		// A missing "studentId" extra gives 0. getExtras() is dereferenced directly, so an Intent
		// started with no extras throws here.
		mStudentId = getIntent().getExtras().getInt("studentId", 0);
		studentIcon = String.valueOf(getIntent().getExtras().getString(
				"studentIcon", ""));
		studentName = String.valueOf(getIntent().getExtras().getString(
				"studentName", ""));

	}

	@Override
	protected Object getAction() {
		return new AttendanceAction();
	}

	@Override
	protected void clearMemory() {
	}

	/**
	 * Has no case of its own, so every message, messageCode included, goes to the base
	 * Handler.handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * 初始化自定义的标题栏
	 */
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			// The title is read straight from the Intent extra rather than from studentName, so a
			// missing extra gives a null title instead of "".
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
			// 设置标题
					.title(getIntent().getExtras().getString("studentName"))
					// 设置返回图标
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			// 设置标题栏的背景
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			// 设置标题栏文字属性
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			// 设置菜单栏文字属性
			titlebar.getMenuView().setTextSize(14);
			titlebar.getMenuView().setTextColor(Color.WHITE);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {

				}

				// 点击标题栏返回
				@Override
				public void onBackClick() {
					// The back arrow acts exactly like the system back key.
					onBackPressed();
				}
			});
		}

	}

}

/*
 * Shows a two-page pager, weather first and special reminders second, under two tab labels.
 * Tapping a label or swiping keeps the label colours, the two indicator views and the publish
 * button in step. The publish button is shown only on the special page; it opens ReleaseSpecial
 * for a result, and the return sets the static flag that other code can read.
 */
package com.seldevex.runmedu.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.ReleaseSpecial;
import com.seldevex.runmedu.adapter.MainActivityFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日提醒碎片
 */
public class DailyReminderFragment extends Fragment implements View.OnClickListener {
	/**
	 * 从发布特殊情况界面返回后置为true, 否则为false
	 */
	public static boolean flag = false;
	// 控件
	private ViewPager daily_reminder_viewpager;

	private TextView tv_weather_condition, tv_special_remind;
	// 发布特殊情况
	private TextView tv_specails;
	// 分割控件
	private View vv_weather, vv_special;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initView must run first because initEvents and operationUI both use the view fields it
		// fills; calling them earlier would throw a NullPointerException.
		View view = inflater.inflate(
				R.layout.fragment_daily_reminder_layout, container, false);
		
		// 初始化控件
		initView(view);
		// 初始化监听器
		initEvents();
		// 业务操作
		operationUI();
		return view;
	}

	/**
	 * 业务操作
	 */
	private void operationUI() {
		// 创建数据
		List<Fragment> data = new ArrayList<Fragment>();
		data.add(new WeatherFragment()); // 天气Fragment
		data.add(new SpecialFragment()); // 特殊提醒Fragment

		// The child fragment manager ties the nested page fragments to this fragment's lifecycle
		// rather than the activity's. The weather page is at index 0, the special page at 1.
		daily_reminder_viewpager.setAdapter(new MainActivityFragmentPagerAdapter(
				getChildFragmentManager(), getActivity(), data));
		// Swipes change pages without touching the labels, so this listener applies the same
		// styling as onClick to keep the tabs matched to the visible page.
		daily_reminder_viewpager.setOnPageChangeListener(new OnPageChangeListenerImpl());
	}

	/**
	 * 初始化监听器
	 */
	private void initEvents() {
		tv_weather_condition.setOnClickListener(this);
		tv_special_remind.setOnClickListener(this);
		tv_specails.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		daily_reminder_viewpager = (ViewPager) view
				.findViewById(R.id.daily_reminder_viewpager);
		tv_weather_condition = (TextView) view
				.findViewById(R.id.tv_weather_condition);
		tv_special_remind = (TextView) view
				.findViewById(R.id.tv_special_remind);
		vv_weather = view.findViewById(R.id.vv_weather);
		vv_special = view.findViewById(R.id.vv_special);
		tv_specails = (TextView) view.findViewById(R.id.tv_specails);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setCurrentItem also fires onPageSelected when the page actually changes, so this styling
		// runs twice on a tab tap; keep this block and the matching onPageSelected case identical
		// or the two paths will leave different looks.
		case R.id.tv_weather_condition:
			// 两点: 一. 上面的切换效果, 二.控制下面的viewPager的切换效果
			daily_reminder_viewpager.setCurrentItem(0);
			tv_weather_condition.setTextColor(getResources().getColor(
					R.color.title_color));
			tv_special_remind.setTextColor(getResources().getColor(
					R.color.title_color_original));
			vv_weather.setVisibility(View.VISIBLE);
			vv_special.setVisibility(View.INVISIBLE);
			// The publish button belongs to the special page only, so it is hidden whenever the
			// weather page is chosen.
			tv_specails.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_special_remind:
			daily_reminder_viewpager.setCurrentItem(1);
			tv_special_remind.setTextColor(getResources().getColor(
					R.color.title_color));
			tv_weather_condition.setTextColor(getResources().getColor(
					R.color.title_color_original));
			vv_special.setVisibility(View.VISIBLE);
			vv_weather.setVisibility(View.INVISIBLE);
			tv_specails.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_specails:
			// 打开发布特殊情况界面
			Intent intent = new Intent(getActivity(), ReleaseSpecial.class);
			// Starting from the fragment rather than the activity sends the result back to this
			// fragment's onActivityResult, where request code 1 is the one checked.
			this.startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * 接收发布特殊情况界面返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// flag is static, so it is shared by every instance; resultCode is not checked, so any
		// return under request code 1, including a cancelled one, sets it to true, and any other
		// request code clears it.
		if (requestCode == 1) {
			flag = true;
		} else {
			flag = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 实现OnPageChangeListener接口
	 */
	private class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Cases 0 and 1 match the order the pages were added in operationUI; any other index
			// changes nothing.
			switch (arg0) {
			case 0:
				vv_weather.setVisibility(View.VISIBLE);
				vv_special.setVisibility(View.INVISIBLE);
				tv_weather_condition.setTextColor(getResources().getColor(
						R.color.title_color));
				tv_special_remind.setTextColor(getResources().getColor(
						R.color.title_color_original));
				tv_specails.setVisibility(View.INVISIBLE);
				break;
			case 1:
				vv_special.setVisibility(View.VISIBLE);
				vv_weather.setVisibility(View.INVISIBLE);
				tv_special_remind.setTextColor(getResources().getColor(
						R.color.title_color));
				tv_weather_condition.setTextColor(getResources().getColor(
						R.color.title_color_original));
				tv_specails.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}

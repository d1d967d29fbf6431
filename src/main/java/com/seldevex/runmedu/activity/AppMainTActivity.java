/*
 * Shows the teacher's main screen: six fragment pages in a ViewPager, kept in step with a
 * RadioGroup whose children are the tabs. Before the base class's onCreate runs, the saved login
 * is copied into UserInfoStatic, and the user, school and class ids are written to shared
 * preferences. The overridden hooks split the setup: findViews looks up the pager and tab group,
 * setListeners links them, and operationUI builds the pages. The later two use the views that
 * findViews found, so they depend on it having run first.
 */
package com.seldevex.runmedu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.fragment.BridgeFragment;
import com.seldevex.runmedu.activity.fragment.DailyReminderFragment;
import com.seldevex.runmedu.activity.fragment.HomeNewFragment;
import com.seldevex.runmedu.activity.fragment.MedicineFragment;
import com.seldevex.runmedu.activity.fragment.PersonalFragment;
import com.seldevex.runmedu.activity.fragment.TalkNewFragment;
import com.seldevex.runmedu.adapter.MainActivityFragmentPagerAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.AllClassData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.SoftwareUpdateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师主界面：首页、今日、提醒、喂药、家长、我的六个标签页
 */
public class AppMainTActivity extends TempSherlockFragmentActivity {

	private ViewPager mViewPager;
	private RadioGroup mTabs;
	/**
	 * Filled in operationUI in tab order, so page i belongs to the RadioGroup's child i; this
	 * order must match the order of the tab buttons in activity_app_main.
	 */
	private final List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the static user fields and stored ids are already set
		// while the base onCreate runs.
		initUserInfo();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 由保存的登录信息设置本次会话的用户、学校和当前班级
	 */
	private void initUserInfo() {
		// The result is used without a null check, so this screen requires a saved login.
		LoginInfoData info = new LoginManager().getLoginInfo();
		UserInfoStatic.uid = String.valueOf(info.getUserid());
		UserInfoStatic.catid = info.getCatid();
		UserInfoStatic.schoolid = info.getSchoolid();
		UserInfoStatic.schoolname = info.getSchoolname();
		UserInfoStatic.usertruename = info.getTruename();
		List<AllClassData> classes = info.getAll_class_name();
		// The first entry of all_class_name wins. Otherwise the first item of the comma-separated
		// classid and classname is used: "12,15" and "A,B" give 12 and A. If neither is present,
		// classid and classname keep whatever they held before.
		if (classes != null && !classes.isEmpty()) {
			UserInfoStatic.classid = String.valueOf(classes.get(0).getId());
			UserInfoStatic.classname = classes.get(0).getName();
		} else if (info.getClassid() != null && info.getClassid().length() > 0) {
			UserInfoStatic.classid = info.getClassid().split(",")[0];
			UserInfoStatic.classname = info.getClassname().split(",")[0];
		}
		// AttdenceBKLActivity reads the school id back from these preferences for its request.
		ApplicationConfig.putUserIdIntoSharedPre(UserInfoStatic.uid);
		ApplicationConfig.putschoolIdIntoSharedPre(UserInfoStatic.schoolid);
		ApplicationConfig.putClassIdIntoSharedPre(UserInfoStatic.classid);
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_app_main);
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected void findViews() {
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		mTabs = (RadioGroup) findViewById(R.id.main_tabs);
	}

	@Override
	protected void setListeners() {
		mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked button into its index among the group's children. false
				// switches off the scroll animation.
				mViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
			}
		});
		// A swipe checks the matching button, which calls the listener above with the page already
		// shown. Setting a ViewPager to its current item does not select a page again, so the two
		// listeners stop there.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) mTabs.getChildAt(position)).setChecked(true);
			}
		});
	}

	@Override
	protected void operationUI() {
		mFragments.add(new HomeNewFragment());
		mFragments.add(new BridgeFragment());
		mFragments.add(new DailyReminderFragment());
		mFragments.add(new MedicineFragment());
		mFragments.add(new TalkNewFragment());
		mFragments.add(new PersonalFragment());
		// A limit equal to the page count keeps all six fragments alive off screen, so switching
		// tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setAdapter(new MainActivityFragmentPagerAdapter(getSupportFragmentManager(), this, mFragments));
		// 检查新版本，并为首页的强制更新检查记下版本号
		new SoftwareUpdateUtil(this, false);
	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
	}
}

/*
 * Shows four pages of videos in a ViewPager under a row of four tab labels, with a cursor bar one
 * quarter of the screen wide. Tapping a label or swiping to a page moves the cursor by setting its
 * left margin and highlights the matching label. Taps also switch the pager and pass the chosen
 * fragment its index. The title bar's menu and spare actions open the upload list and the
 * live-switch screens. operationUI builds the four fragments and the pager adapter, so the pager
 * stays empty until it runs.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.fragment.VideoFragment;
import com.seldevex.runmedu.adapter.VideoFmAdaper;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;

public class VideoListActivity extends TempTitleBarActivity {


	private ViewPager mViewPager;
	/**
	 * Cursor under the tab labels; it is sized to a quarter of the screen and moved between tabs
	 * through its left margin.
	 */
	private TextView barText;
	TextView tv_msg1, tv_msg2, tv_msg3, tv_msg4;
	TextView [] mTv = {tv_msg1, tv_msg2, tv_msg3, tv_msg4};
	/**
	 * The four page fragments in tab order; index i is both the pager page and label tv_msg(i+1).
	 */
	ArrayList<VideoFragment> videoList ;
	VideoFmAdaper adapter;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_video_list_layout);
	}

	public void InitTextBar() {
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a 1080-pixel-wide screen gives 270 pixels per tab. Integer division drops any
		// remainder, so four cursor widths can fall a few pixels short of the full width.
		int i = screenW / 4;
		// The cast requires the cursor's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		lp.width = i;// 赋值并重新填充控件
		barText.setLayoutParams(lp);

	}
	@Override
	protected void findViews() {
		barText = (TextView) findViewById(R.id.cursor);
		tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
		tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
		tv_msg3 = (TextView) findViewById(R.id.tv_msg3);
		tv_msg4 = (TextView) findViewById(R.id.tv_msg4);
		mViewPager = (ViewPager) findViewById(R.id.video_viewpager_fm);
		// Sized here, right after the cursor view is found, because its layout params can only be
		// changed once it exists.
		InitTextBar();
	
	}


	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		InitTextBar();
	}
	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}

	@SuppressWarnings("deprecation")
	private void initCustumActionBar() {
		Titlebar actionbar = getTitlebar();

		// With no title bar, every setting and listener below is skipped.
		if (actionbar != null) {
			// Category "3" gets only a title and back arrow, while "2" also gets the upload menu
			// and the live switch (直播).
			// Any other value binds no builder, though the colours below are still applied.
			if (UserInfoStatic.catid.equals("3")) {
				Titlebar.Builder titleBuilder = new Titlebar.TitleBuilder(
						VideoListActivity.this).title("宝宝视频").backDrawable(
						getResources().getDrawable(R.drawable.return_arrow));
				actionbar.bindValue(titleBuilder);
			} else if (UserInfoStatic.catid.equals("2")) {
				Titlebar.Builder titleBuilder = new Titlebar.TitleBuilder(
						VideoListActivity.this).title("宝宝视频").menuText("上传").spareText("直播")
						.backDrawable(
								getResources().getDrawable(
										R.drawable.return_arrow));
				actionbar.bindValue(titleBuilder);
			}
			actionbar.setBackgroundColor(getResources().getColor(
					R.color.title_color));

			// Title text is 18 and menu text 14, both in TextView's default scaled-pixel unit.
			actionbar.getTitleView().setTextColor(Color.WHITE);
			actionbar.getTitleView().setTextSize(18);
			actionbar.getMenuView().setTextColor(Color.WHITE);
			actionbar.getMenuView().setTextSize(14);

			
			// The spare action opens the live-switch screen, the menu action opens
			// MyUploadActivity, and back behaves like the system back key.
			actionbar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {
					startActivity(new Intent(VideoListActivity.this, VideoLiveSwtchActiviy.class));
				}

				@Override
				public void onMenuClick() {
					Intent intent = new Intent(VideoListActivity.this,MyUploadActivity.class);
					startActivity(intent);
				}

				@Override
				public void onBackClick() {
					onBackPressed();
				}
			});
		}

	}
	@Override
	protected void setListeners() {
		// Each label carries its tab index; onClick uses it to move the cursor, while the clicked
		// view's id picks the page.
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
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		// No action object is returned, because this screen makes no MethodObject calls.
		return null;
	}

	@Override
	protected void clearMemory() {
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}
	private void setData() {
		// Each call creates a new list of four fresh fragments and a new adapter over them, in tab
		// order.
		videoList = new ArrayList<VideoFragment>();
		for (int i = 0;i<4;i++){
			videoList.add(new VideoFragment());
		}
		adapter = new VideoFmAdaper(getSupportFragmentManager(), videoList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Swipes reach this point once the page has changed. A label tap also arrives here
				// when setCurrentItem changes the page, so the cursor and colours are applied
				// again with the same values.
				setScoll(arg0);
				
				switch (arg0) {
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
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	private void setScoll(int index){
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		for (int i = 0; i < videoList.size(); i++) {
			if (i == index) {
				// The margin is cursor width times index: a 270-pixel cursor at index 2 gets 540.
				// getWidth reads the laid-out width, so it is 0 before the first layout. An index
				// outside 0 to 3 leaves the margin unchanged.
				ll.leftMargin = barText.getWidth() * i;
			}
			// The params are reapplied on each pass of the loop, but only the pass where i equals
			// index changes the margin.
			barText.setLayoutParams(ll);
		}
	}
	private void changsTextColor(int color,TextView v ){
		v.setTextColor(getResources().getColor(color));
	}
	/**
	 * Each of the four setters gives one label the click colour and the other three the normal
	 * colour.
	 */
	private void setText1Color(){
		changsTextColor(R.color.body_video_click_text, tv_msg1);
		changsTextColor(R.color.body_video_nomol_text, tv_msg2);
		changsTextColor(R.color.body_video_nomol_text, tv_msg3);
		changsTextColor(R.color.body_video_nomol_text, tv_msg4);
	}
	private void setText2Color(){
		changsTextColor(R.color.body_video_nomol_text, tv_msg1);
		changsTextColor(R.color.body_video_click_text, tv_msg2);
		changsTextColor(R.color.body_video_nomol_text, tv_msg3);
		changsTextColor(R.color.body_video_nomol_text, tv_msg4);
	}
	private void setText3Color(){
		changsTextColor(R.color.body_video_nomol_text, tv_msg1);
		changsTextColor(R.color.body_video_nomol_text, tv_msg2);
		changsTextColor(R.color.body_video_click_text, tv_msg3);
		changsTextColor(R.color.body_video_nomol_text, tv_msg4);
	}
	private void setText4Color(){
		changsTextColor(R.color.body_video_nomol_text, tv_msg1);
		changsTextColor(R.color.body_video_nomol_text, tv_msg2);
		changsTextColor(R.color.body_video_nomol_text, tv_msg3);
		changsTextColor(R.color.body_video_click_text, tv_msg4);
	}
	class mListener implements View.OnClickListener {
		/**
		 * The tab position this listener was built with; it only drives the cursor, while the page
		 * follows the clicked view's id.
		 */
		int index = 0;

		public mListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			setScoll(index);
			switch (v.getId()) {
			case R.id.tv_msg1:
				mViewPager.setCurrentItem(0);
				// Only label taps pass the index to the fragment; the swipe path through
				// onPageSelected never calls setIndex.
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

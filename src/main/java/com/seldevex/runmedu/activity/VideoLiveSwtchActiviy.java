/*
 * Shows a two-page pager that switches between a video list and a live list, using two buttons
 * inside the title bar as tabs. The title bar and its buttons are built in init, and the pager and
 * its adapter are built in operationUI. Button clicks and page changes both end in setTagVideo or
 * setTagLive, which restyle the pair of buttons. Page 0 holds the video list and page 1 the live
 * list, and both handlers depend on that order. The title bar's menu item opens MyUploadActivity.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.fragment.LiveListFragment;
import com.seldevex.runmedu.activity.fragment.VideoListFragment;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.customViewPage;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

/*
 * 视频点播和直播切换
 */
public class VideoLiveSwtchActiviy extends TempTitleBarActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener{

	private Titlebar titlebar;
	private Button mBtnLive;
	private Button mBtnVideo;
	private customViewPage mViewPager;
	/**
	 * Backs the adapter and is filled in operationUI; the index of each fragment is the page
	 * number the tab handlers use.
	 */
	List<Fragment> fmList;
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.video_swtch_activity);		
	}

	@Override
	protected void findViews() {
		mViewPager = (customViewPage) findViewById(R.id.video_swtch_vp);
		
	}

	@Override
	protected void findExtras() {
		
	}

	@Override
	protected void setListeners() {
		
	}

	//用户自定义标头
	private void initCustumActionBar() {
		titlebar = getTitlebar();
		if (titlebar != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			// The tab buttons exist only inside this inflated layout, so they are found and get
			// their listeners only when a title bar is present.
			View titleBar_title_layout = inflater.inflate(R.layout.video_top_title_item, null);
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title(titleBar_title_layout)
					.menuText("上传")
					.backDrawable(getResources()
					.getDrawable(R.drawable.return_arrow)));
			mBtnVideo = (Button) titleBar_title_layout.findViewById(R.id.btn_video_one);
			mBtnLive = (Button) titleBar_title_layout.findViewById(R.id.btn_video_two);
			mBtnVideo.setOnClickListener(this);
			mBtnLive.setOnClickListener(this);
			titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18.0f);
			titlebar.getMenuView().setTextColor(Color.WHITE);
			titlebar.getMenuView().setTextSize(14.0f);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
						@Override
						public void onSpareClick() {
							
						}
			
						@Override
						public void onMenuClick() {
							//上传
							Intent intent=new Intent(VideoLiveSwtchActiviy.this,MyUploadActivity.class);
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
	protected void init() {
		super.init();
		initCustumActionBar();
	}
	@Override
	protected void operationUI() {
		// 添加集合
		fmList = new ArrayList<Fragment>();
		// Both fragments are created once, here. mViewPager must already be set by findViews
		// before this runs.
		Fragment mTab01  = new VideoListFragment();
		Fragment mTab02 = new LiveListFragment();
		fmList.add(mTab01);
		fmList.add(mTab02);
		VideoLiveViewPage 	 adapter=new VideoLiveViewPage(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);	
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
		
	}

	class VideoLiveViewPage extends FragmentPagerAdapter{
		
		public VideoLiveViewPage(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment rather than creating one, and getCount of 2 limits
			// positions to 0 and 1.
			return fmList.get(position);
		}

		@Override
		public int getCount() {
			return fmList.size();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_video_one:
			setTagVideo();
			// The upload menu is visible only on the video tab. Passing false jumps to the page
			// without the smooth-scroll animation.
			titlebar.getMenuView().setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(0,false);
			break;
		case R.id.btn_video_two:
			setTagLive();
			// Hides the upload menu while the live page is shown.
			titlebar.getMenuView().setVisibility(View.GONE);
			mViewPager.setCurrentItem(1,false);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Reads the pager's current item rather than the arg0 parameter to choose which button to
		// highlight.
		int index= mViewPager.getCurrentItem();
		switch (index) {
		case 0:
			setTagVideo();
			break;
		case 1:
			setTagLive();
			break;
		}
	}

	private void setTagVideo(){
		// The selected button gets the pressed drawable and blue text, and the other reverts to
		// the plain drawable and white text; setTagLive is the mirror image.
		mBtnVideo.setBackgroundResource(R.drawable.attdence_button_in);
		mBtnVideo.setTextColor(Color.parseColor("#10b3e2"));
		mBtnLive.setBackgroundResource(R.drawable.attdence_button);
		mBtnLive.setTextColor(Color.parseColor("#ffffff"));
	}
	
	private void setTagLive(){
		mBtnLive.setBackgroundResource(R.drawable.attdence_button_in);
		mBtnLive.setTextColor(Color.parseColor("#10b3e2"));
		mBtnVideo.setBackgroundResource(R.drawable.attdence_button);
		mBtnVideo.setTextColor(Color.parseColor("#ffffff"));
	}
}

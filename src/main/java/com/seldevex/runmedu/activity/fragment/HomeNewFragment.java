/*
 * Builds the home screen: a banner of school images, a six-item grid that opens feature screens,
 * and a header with the logged-in user's name, school, avatar and current class. onActivityCreated
 * first fills the banner and grid from UserInfoStatic.schoolThumbs. It then reads the login info
 * and selects the class at the static index, writing that class id to shared preferences and
 * UserInfoStatic. Tapping the switch icon opens a PopSelectWindow of class names, and a choice
 * updates index, the stored class id and the header label. Grid taps and the switch icon both go
 * through SoftwareUpdateUtil.checkForceUpdate with cached codes first, and do nothing further when
 * it returns true.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.AskForLeaveActivity;
import com.seldevex.runmedu.activity.AttdenceBKLActivity;
import com.seldevex.runmedu.activity.AttendanceActivity;
import com.seldevex.runmedu.activity.DevelopmentValuationActivity;
import com.seldevex.runmedu.activity.GrowthRecordActivity;
import com.seldevex.runmedu.activity.ImageViewPreviewActivity;
import com.seldevex.runmedu.activity.MainActivity;
import com.seldevex.runmedu.activity.VideoListActivity;
import com.seldevex.runmedu.activity.WeatherActivity;
import com.seldevex.runmedu.adapter.BaseModel;
import com.seldevex.runmedu.adapter.NewHomeGridViewAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.GridViewData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.SoftwareUpdateUtil;
import com.seldevex.runmedu.view.CircleImageView;
import com.seldevex.runmedu.view.FlashView;
import com.seldevex.runmedu.view.pickerview.PopSelectWindow;

import java.util.ArrayList;
import java.util.List;

public class HomeNewFragment extends TempSupportFragment implements
		AdapterView.OnItemClickListener ,View.OnClickListener{

	/**
	 * Banner view, given its image list once in initData.
	 */
	private FlashView mSchoolBg;
	private TextView mSchoolName;
	private GridView mGridView;
	private TextView mClassTextView,mNameTextView;
	private CircleImageView mCircleImageView;
	private ImageView mImageView;
	private String[] mStudnentThumb;
	private String[] mStudentId;
	private String[] mSchoolN ;
	private String[] mStudnentGender;
	private String[] mStudnentName;
	/**
	 * Class ids split from the login's comma list; entry i must match class name i in data, since
	 * both are read with the same index.
	 */
	private String[] mClassId;
	/**
	 * Loaded in initUserInfo and read again later by the avatar click listener.
	 */
	private LoginInfoData mData;
	private  ImageView mSwtchImageView;
	/**
	 * Class names for the header label and the picker; holds one placeholder entry when the login
	 * has no class names.
	 */
	private List<String> data;
    /**
     * Created on the first showWindow call and reused afterwards, so it keeps the data list it was
     * built with.
     */
    private PopSelectWindow mWindow = null;
	/**
	 * Static, so the chosen class position outlives this fragment instance and is shared by all
	 * instances. It indexes both mClassId and data, which come from two separate comma lists and
	 * are expected to line up. A new login sets it back to 0, the new user's first class.
	 */
	public static int index = 0;
	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.new_fragment_home_ayout, null);
		mImageView = (ImageView) view.findViewById(R.id.home_tv_gender);
		mCircleImageView=(CircleImageView)view.findViewById(R.id.home_civ_show);
		mNameTextView =(TextView)view.findViewById(R.id.home_tv_name);
		mClassTextView =(TextView)view.findViewById(R.id.new_home_tv_age);
		mSwtchImageView = (ImageView)view.findViewById(R.id.new_home_iv_click);
		mSchoolBg = (FlashView) view
				.findViewById(R.id.homeFragment_imagView_school_bg);
		mSchoolName =(TextView)view.findViewById(R.id.homeFragment_imagView_schoolName);
		mGridView = (GridView) view.findViewById(R.id.new_homeFragment_gridView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views were bound in onGetLayoutView, so both init methods can use them here.
		super.onActivityCreated(savedInstanceState);
		initData();
		initUserInfo();
	}

	@Override
	protected void findViews(View view) {

	}

	@Override
	protected void setListeners() {
		// Only the switch icon is routed to this fragment's onClick; the avatar gets its own
		// listener in initUserInfo.
		mSwtchImageView.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {

	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {

	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {

		try {
			List<BaseModel> mBList = new ArrayList<BaseModel>();
			List<String> thumbsList = UserInfoStatic.schoolThumbs;
			// Each thumb URL becomes one banner model whose mImageId is its index, so three URLs
			// give ids 0, 1 and 2. A null or empty list gives a single model with a local drawable
			// id and no URL.
			if (thumbsList != null && thumbsList.size() != 0) {
				for (int i = 0; i < thumbsList.size(); i++) {
					BaseModel model = new BaseModel();
					model.mDes = "第" + i + "张";
					model.mImageId = i;
					model.mImageUrl = thumbsList.get(i);
					mBList.add(model);
				}
			} else {
				BaseModel model = new BaseModel();
				model.mDes = "第0张";
				model.mImageId = R.drawable.home_logo_no;
				model.mImageUrl = null;
				mBList.add(model);
			}

			mSchoolBg.setData(mBList);
		} catch (Exception e) {
			// A failure while building the banner is only logged, so the grid below is still set
			// up.
			Log.e("", e.toString());
		}

		// The order of these six entries is the position used in onItemClick: 0 attendance through
		// 5 growth record. Reordering them needs the same change in that switch.
		ArrayList<GridViewData> gridViewList = new ArrayList<GridViewData>();
		gridViewList.add(new GridViewData("出勤记录", R.drawable.new_home_attendance));
		gridViewList.add(new GridViewData("电子请假", R.drawable.new_home_leave));
		gridViewList.add(new GridViewData("发展评价", R.drawable.new_home_evaluation));
		gridViewList.add(new GridViewData("穿衣提示", R.drawable.new_home_dress));
		gridViewList.add(new GridViewData("宝宝视频", R.drawable.new_home_voice));
		gridViewList.add(new GridViewData("成长足迹", R.drawable.new_home_growth));
		NewHomeGridViewAdapter adapter = new NewHomeGridViewAdapter(getActivity(), gridViewList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The server and version code strings come from ACache; when checkForceUpdate returns true
		// no screen is opened.
		if(!SoftwareUpdateUtil.checkForceUpdate(getActivity(),
				ACache.get(getActivity()).getAsString("serviceCodeStr"), ACache.get(getActivity()).getAsString("versionCodeStr"))){
		switch (position) {
		case 0:
			// Only catid "2" opens AttendanceActivity; any other value, null or empty included,
			// opens AttdenceBKLActivity.
			if(UserInfoStatic.catid!=null && !UserInfoStatic.catid.equals("") && UserInfoStatic.catid.equals("2")){
				startActivity(new Intent(getActivity(), AttendanceActivity.class));
			}else{
				startActivity(new Intent(getActivity(), AttdenceBKLActivity.class));
			}
			break;
		case 1:
			this.startActivity(new Intent(getActivity(), AskForLeaveActivity.class));
			break;
		case 2:
			getActivity().startActivity(new Intent(getActivity(), DevelopmentValuationActivity.class));
			break;
		case 3:
			getActivity().startActivity(new Intent(getActivity(), WeatherActivity.class));
			break;
		case 4:
			getActivity().startActivity(new Intent(getActivity(), VideoListActivity.class));
			break;
		case 5:
			Intent intent = new Intent(getActivity(), GrowthRecordActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}}
	}

	private void initUserInfo(){

		Log.d("debug", "初始化用户数据");
		mData=new LoginManager().getLoginInfo();
		// Runs before the try block, so the school id is stored even if a later step throws.
		ApplicationConfig.putschoolIdIntoSharedPre(String.valueOf(mData.getSchoolid()));
		try{
		UserInfoStatic.usertruename=mData.getTruename();
		// For example, classid "12,15" with index 1 stores "15" in preferences and
		// UserInfoStatic.classid. An index past the end throws and is caught below, skipping the
		// rest of the header setup.
		mClassId =mData.getClassid().split(",");
		ApplicationConfig.putClassIdIntoSharedPre(mClassId[index]);
		UserInfoStatic.classid = mClassId[index];
		// Set to true wherever a class is chosen, here and in the picker callback.
		MainActivity.islive =true;
		String[] name;
		mSchoolName.setText(mData.getSchoolname());
		mNameTextView.setText(mData.getTruename());
		data=new ArrayList<>();
		// For example, classname "A,B" gives two entries; a null or empty value gives only the
		// placeholder.
		if(mData.getClassname()!=null&&!mData.getClassname().equals("")){
		 name=mData.getClassname().split(",");
		for(int i =0;i<name.length;i++){
			data.add(name[i]);
		}}
		else{
			data.add("无班级信息");
		}
		// Uses the same index as the class id, so the label matches the stored class.
		mClassTextView.setText(data.get(index));
		ImageLoader.getInstance().displayImage(mData.getThumb(),
				mCircleImageView, ImageLoaderHelper.getHeadImageOptions());
		} catch (Exception e) {
			// Any failure above leaves the remaining header fields unset, but the avatar listener
			// below is still attached.
			e.printStackTrace();
		}
		mCircleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preview opens only when the thumb is non-null, non-empty and not the literal
				// text "null".
				if(mData.getThumb()!=null&&!"".equals(mData.getThumb())&&!"null".equals(mData.getThumb())){
				Intent intent = new Intent(getActivity(),ImageViewPreviewActivity.class);
				intent.putExtra(Constants.IMAGE_PATH, mData.getThumb());
				getActivity().startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.new_home_iv_click:
				if(!SoftwareUpdateUtil.checkForceUpdate(getActivity(),
						ACache.get(getActivity()).getAsString("serviceCodeStr"), ACache.get(getActivity()).getAsString("versionCodeStr"))){
					showWindow();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 班级选择
	 */
	private void showWindow() {
		// The window and its listener are built once; later calls only show it again.
		if (mWindow == null) {
			mWindow = new PopSelectWindow(getActivity(),data ,new PopSelectWindow.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int position) {
					// position indexes both data and mClassId, which relies on the two lists
					// lining up.
					String text = data.get(position);
					// Updating the static index lets a recreated fragment select this class again
					// in initUserInfo.
					index =position;
					ApplicationConfig.putClassIdIntoSharedPre(mClassId[position]);
					UserInfoStatic.classid =mClassId[position];
					UserInfoStatic.classname = data.get(position);
					MainActivity.islive =true;
					mClassTextView.setText(text);

				}
			});
		}
		if(  mWindow != null && !mWindow.isShowing()){
		// Shown only when it is not already visible, so repeated taps do not show it twice.
		mWindow.showAtLocation(mSwtchImageView, Gravity.BOTTOM, 0, 0);}
		}

	@Override
	public void onStop() {
		super.onStop();
		// Dismissed on stop so the popup is not left showing when the fragment stops.
		if(mWindow != null && mWindow.isShowing()){
			mWindow.dismiss();
		}
	}

}

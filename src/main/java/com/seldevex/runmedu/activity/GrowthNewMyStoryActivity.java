/*
 * Runs the edit page for one "my growth story" entry: a title, place, recorder, date, one picture
 * and two free-text fields. mGrowthFootprintEditData is read from the "page_data" extra, and when
 * isOnlyAdd() is false, init sends an "initMyStory" request whose reply fills the form. A picture
 * comes from the camera or the gallery, goes through ClipPicActivity for cropping, and the cropped
 * file path is kept for upload. The confirm button checks that something was entered and then
 * sends "submitMyStory" with the form message and the picture list. Every server reply passes
 * through iMethodResult to mHandler, which updates the views on the handler's thread.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.request.GrowthMyStorySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthMyStoryRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyStoryInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.DateDialog;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的成长故事 编辑页面
 */
public class GrowthNewMyStoryActivity extends TempTitleBarActivity  implements
		View.OnClickListener {
	private String TAG = "GrowthNewMyStoryActivity";
	/**
	 * SUBMIT and INIT are the request codes given to executeMehtod; iMethodResult copies them into
	 * Message.what so mHandler can tell which reply it is handling.
	 */
	private final int SUBMIT = 1001;// 提交设置
	private final int INIT = 1002;// 初始化请求
	private Dialog mMenuDialog;
	private Dialog saveDraftDialog;
	private Button takevideo_bt_babyvideo;
	private Button pickvideo_bt_babyvideo;
	private Button cancel_bt_babyvideo;
	private LinearLayout cancel;
	private LinearLayout saveDraft;
	private LinearLayout noSaveDraft;
	private Button mBtnConfirm; // 发布/保存按钮
	/**
	 * Stays null unless an INIT reply has at least one deal entry, so a new story is submitted
	 * with a null elegrowid.
	 */
	private String mEelegrowid = null; // 初始化时从服务端返回的id
	/**
	 * Set only from the crop page's GET_DATA result; sentData uploads it as "photo1" when it is
	 * non-empty.
	 */
	private String mImagePath; // 选中的图片文件
	/**
	 * Request codes for the camera, the gallery and the crop page, all matched in
	 * onActivityResult.
	 */
	private final int TAKE_PHOTO = 32;
	private final int GET_PHOTO = 33;
	private final int GET_DATA = 34; // 裁剪回调
	private RelativeLayout mMyStoryRlTitleClick;
	private TextView mMyStoryTvTitleShow; // 显示TitleEdit的内容
	private RelativeLayout mMyStoryRlPlaceClick; // 添加地点的btn
	private TextView mMyStoryTvPlaceShow; // 显示地点
	private RelativeLayout mMyStoryRlRecordClick; // 记录人的btn
	private TextView mMyStoryTvRecordShow; // 显示记录人
	private RelativeLayout mMyStoryRlAddTimeClick; // 添加时间的btn
	private TextView mMyStoryTvAddTimeShow; // 显示添加的时间
	private ImageView mMyStoryIvAdd; // 选择图片
	private EditText mScenarioContent; // 场景描述
	private EditText mBehaviorContent; // 行为记录
	private ProgressDialog mProgressDialog;
	private CustomMultipartEntity.ProgressListener mProgressListener;
	private long mPhotoSize; // 图片大小
	/**
	 * Request codes for the single-field edit page. onActivityResult compares against the literals
	 * 17 and 18, so changing PLACE_CODE or RECORD_CODE means changing those literals as well.
	 */
	private static final int TITLE_CODE = 16;
	private static final int PLACE_CODE = 17;
	private static final int RECORD_CODE = 18;
	private static final int TIME_CODE = 19;
	/**
	 * Hold the text last passed to the edit page as "input"; the returned value is written
	 * straight to the views, not to these fields.
	 */
	private String title;
	private String place;
	private String record;
	private String time;
	/**
	 * Page parameters from the "page_data" extra: student, content and template ids, semester and
	 * year, plus isOnlyAdd(), which decides between loading an existing entry and starting a blank
	 * one.
	 */
	private GrowthFootprintEditData mGrowthFootprintEditData;
 
 
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.growth_new_activity_my_story_edit);
	}

	@Override
	protected void findViews() {
		mMyStoryRlTitleClick = (RelativeLayout) findViewById(R.id.my_story_rl_title_click);
		mMyStoryTvTitleShow = (TextView) findViewById(R.id.my_story_rl_title_show);
		mMyStoryRlPlaceClick = (RelativeLayout) findViewById(R.id.my_story_rl_place_click);
		mMyStoryTvPlaceShow = (TextView) findViewById(R.id.my_story_tv_place_show);
		mMyStoryRlRecordClick = (RelativeLayout) findViewById(R.id.my_story_rl_record_click);
		mMyStoryTvRecordShow = (TextView) findViewById(R.id.my_story_tv_record_show);
		mMyStoryRlAddTimeClick = (RelativeLayout) findViewById(R.id.my_story_rl_addtime_click);
		mMyStoryTvAddTimeShow = (TextView) findViewById(R.id.my_story_rl_addtime_show);
		mMyStoryIvAdd = (ImageView) findViewById(R.id.my_story_iv_add);
		mScenarioContent = (EditText) findViewById(R.id.my_story_et_scenario_content);
		mBehaviorContent = (EditText) findViewById(R.id.my_story_et_behavior_content);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void setListeners() {
		// onClick dispatches on v.getId(), so these tags do not route the clicks; the image and
		// time views get listeners without tags.
		mMyStoryRlPlaceClick.setOnClickListener(this);
		mMyStoryRlPlaceClick.setTag(R.id.my_story_rl_place_click);
		mMyStoryRlRecordClick.setOnClickListener(this);
		mMyStoryRlRecordClick.setTag(R.id.my_story_rl_record_click);
		mMyStoryRlTitleClick.setOnClickListener(this);
		mMyStoryRlTitleClick.setTag(R.id.my_story_rl_title_click);
		mMyStoryIvAdd.setOnClickListener(this);
		mMyStoryRlAddTimeClick.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}
	
	
	/**
	 * Back clicks go through onBackPressed, so the title-bar arrow shows the same discard
	 * confirmation as the hardware back key.
	 */
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
					.title("我的成长故事").backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			

			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
				
				@Override
				public void onBackClick() {
							GrowthNewMyStoryActivity.this.onBackPressed();
				}
				
				@Override
				public void onMenuClick() {
					
				}
				
				@Override
				public void onSpareClick() {
					
				}
			});

		}
	}
 
 
	@Override
	protected void operationUI() {
		// Default recorder is the logged-in user's real name; an INIT reply with a non-empty
		// observer replaces it.
		mMyStoryTvRecordShow.setText(UserInfoStatic.usertruename); // 显示记录人名字.登陆老师名字
	}

	@Override
	protected void findExtras() {
		// Any failure here is swallowed and leaves mGrowthFootprintEditData null; init then throws
		// on isOnlyAdd() and only logs it.
		try {
			
			Intent mIntent = getIntent();
			if (mIntent.hasExtra("page_data")) {
				mGrowthFootprintEditData = (GrowthFootprintEditData) mIntent
						.getSerializableExtra("page_data");
			}
		} catch (Exception e) {

		}
	}
	
	
	 

	@Override
	protected Object getAction() {
		return new GrouthSubmitAction();
	}

	@Override
	protected void clearMemory() {

	}


	/**
	 * The dialog is built once and then reused; on every show its window is made full width,
	 * wrapped in height and anchored to the bottom.
	 */
	private void showPublishVideoMenu() {
		if (mMenuDialog == null) {
			initPublishVideoMenuDialog();
		}
		Window dialogWindow = mMenuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		mMenuDialog.show();
	}


	/**
	 * Reuses a video menu layout and relabels two of its buttons for photos. Outside touches don't
	 * cancel it, so it closes only through one of the three buttons, all handled by this
	 * activity's onClick.
	 */
	private void initPublishVideoMenuDialog() {
		mMenuDialog = new Dialog(this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
		mMenuDialog.setCanceledOnTouchOutside(false);
		// 拍照
		takevideo_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.takevideo_bt_babyvideo);
		takevideo_bt_babyvideo.setText("拍摄一张");
		// 从相册选择
		pickvideo_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.pickvideo_bt_babyvideo);
		pickvideo_bt_babyvideo.setText("从相册中选择一张");
		// 取消
		cancel_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.cancel_bt_babyvideo);

		takevideo_bt_babyvideo.setOnClickListener(this);
		pickvideo_bt_babyvideo.setOnClickListener(this);
		cancel_bt_babyvideo.setOnClickListener(this);
	}

	/**
	 * The camera writes the full image to a timestamped file under the cache "Thumb/" folder. Its
	 * path is kept in mTakePicPath because the TAKE_PHOTO result is handled without reading the
	 * returned intent.
	 */
	protected void doTakePhoto() {
		// 1.拍照
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 2.创建照片目录
		File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
		if (!dir.exists())
			dir.mkdirs();
		// 3.文件名
		String filename = String.valueOf(System.currentTimeMillis());
		// 4.创建文件
		File file = new File(dir, filename + ".jpg");
		mTakePicPath = file.getAbsolutePath();
		// 5.拍完照将照片uri给到系统摄像头(重要)
		Uri uri = Uri.fromFile(file);
		// 6.拍完照要存储
		cameraintent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
		// EXTRA_OUTPUT makes the camera app save straight to this file rather than return a
		// thumbnail.
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 7.启动拍照Activity
		startActivityForResult(cameraintent, TAKE_PHOTO);
	}

	/**
	 * The chosen image comes back as a content URI in data.getData(), handled under GET_PHOTO.
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, GET_PHOTO);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the form rows, the confirm button and the three photo-menu buttons,
		// because all of them register this activity.
		switch (v.getId()) {
		// 发布
		case R.id.btn_confirm:
			// Disabled to block repeated submits. refer re-enables it when the form is empty, and
			// mHandler re-enables it when a SUBMIT or INIT reply arrives.
			mBtnConfirm.setClickable(false);
			refer();
			break;
		case R.id.takevideo_bt_babyvideo:
			mMenuDialog.dismiss();
			doTakePhoto();
			break;
		case R.id.pickvideo_bt_babyvideo:
			mMenuDialog.dismiss();
			doPickPhotoFromGallery();
			break;
		case R.id.cancel_bt_babyvideo:
			mMenuDialog.dismiss();
			break;
		case R.id.my_story_rl_title_click:
			// The current title is sent as "input" with a 10-character limit; the edit page
			// returns the new text as "output", applied under TITLE_CODE.
			Intent mIntent = new Intent(GrowthNewMyStoryActivity.this,
					GrowthNewEditActivity.class);
			title = mMyStoryTvTitleShow.getText().toString().trim();
			mIntent.putExtra("input", title);
			mIntent.putExtra("limit_input_length", 10);
			startActivityForResult(mIntent, TITLE_CODE);
			mMyStoryTvTitleShow.setTag(R.id.my_story_rl_title_show);// 按钮id存储
			break;
		case R.id.my_story_iv_add:
			showPublishVideoMenu();
			break;
//			时间按钮的点击事件
		 case R.id.my_story_rl_addtime_click:
			 getDate();
			 break;
		 case R.id.my_story_rl_place_click:
			  mIntent = new Intent(GrowthNewMyStoryActivity.this,
					GrowthNewEditActivity.class);
			  place = mMyStoryTvPlaceShow.getText().toString().trim();
			  mIntent.putExtra("input", place);
			  mIntent.putExtra("limit_input_length", 10);
			  startActivityForResult(mIntent, PLACE_CODE);
			  mMyStoryTvPlaceShow.setTag(R.id.my_story_tv_place_show);// 按钮id存储
			break;
			
//			记录人按钮的点击事件
		 case R.id.my_story_rl_record_click:
			 // Same pattern as the title and place rows; the returned "output" replaces the
			 // recorder name.
			 Intent intent2 = new Intent(GrowthNewMyStoryActivity.this,
					GrowthNewEditActivity.class);
			 record = mMyStoryTvRecordShow.getText().toString().trim();
			 intent2.putExtra("input", record);
			 intent2.putExtra("limit_input_length", 10);
			 startActivityForResult(intent2, RECORD_CODE);
			 mMyStoryTvRecordShow.setTag(R.id.my_story_tv_record_show);// 按钮id存储
			 
			 break; 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置标题
		
         if (requestCode == TITLE_CODE) {
			if (data != null) {
				mMyStoryTvTitleShow.setText(data.getStringExtra("output"));
			}
		}
		// 地点
		else if (requestCode == 17) {
			if (data != null) {
				mMyStoryTvPlaceShow.setText(data.getStringExtra("output"));
			}
		}
		// 记录人
		else if (requestCode == 18) {
			if (data != null) {
				mMyStoryTvRecordShow.setText(data.getStringExtra("output"));
			}
		}
		
		
		// 标题
		else if (requestCode == TITLE_CODE) {
			mMyStoryTvTitleShow.setText(data.getStringExtra("output"));
		}
 
		if (Activity.RESULT_OK == resultCode) {
			// 图片来源于相册选择
			if (requestCode == GET_PHOTO) {
				// Some devices return no URI from the gallery, so the crop step is skipped with a
				// message.
				if (data.getData() == null) { // 部分手机无法从相册获取图片
					Toast.makeText(getApplicationContext(),
							"抱歉，该手机暂不支持从相册获取图片!",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The crop page takes a file path, so the content URI is resolved to an absolute
				// path first.
				String cropPicPath = CharacterUtils.getAbsolutePathFromUri(
						data.getData(), this);
				Intent mIntent = new Intent(this, ClipPicActivity.class);
				mIntent.putExtra("mImagePath", cropPicPath);
				mIntent.putExtra("scaleWidth", getResources().getInteger(R.integer.mystory_thumb_width));
				mIntent.putExtra("scaleHeight", getResources().getInteger(R.integer.mystory_thumb_height));
				// The float cast keeps the ratio from truncating: with aspectX 4 and aspectY 3 it
				// gives 0.75, while integer division would give 0.
				mIntent.putExtra("clipRatio", getResources().getInteger(R.integer.mystory_thumb_aspectY) / (float)getResources().getInteger(R.integer.mystory_thumb_aspectX));
				startActivityForResult(mIntent, GET_DATA);
			}
			// 图片来源于摄像头
			else if (requestCode == TAKE_PHOTO) {
				// The raw camera photo is first scaled into a new timestamped file, bounded by
				// thumb_width_600 on both sides, and that smaller copy is what goes to the crop
				// page.
				File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
				if (!dir.exists())
					dir.mkdirs();
				String filename = String.valueOf(System.currentTimeMillis());
				String cropPicPath = BitmapUtils.big2Small(
						mTakePicPath,
						dir.getAbsolutePath(),
						filename + ".jpg",
						getResources().getInteger(R.integer.thumb_width_600),
						getResources().getInteger(R.integer.thumb_width_600));
				Intent mIntent = new Intent(this, ClipPicActivity.class);
				mIntent.putExtra("mImagePath", cropPicPath);
				mIntent.putExtra("scaleWidth", getResources().getInteger(R.integer.mystory_thumb_width));
				mIntent.putExtra("scaleHeight", getResources().getInteger(R.integer.mystory_thumb_height));
				mIntent.putExtra("clipRatio", getResources().getInteger(R.integer.mystory_thumb_aspectY) / (float)getResources().getInteger(R.integer.mystory_thumb_aspectX));
				startActivityForResult(mIntent, GET_DATA);
			}
			// Closes the menu if it is still showing when a photo result returns.
			if (mMenuDialog != null && mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
		} else if (requestCode == GET_DATA && data != null) {
			 // The crop page returns the saved file path under "FileName". An empty value leaves
			 // the previous picture and mImagePath unchanged.
			 String fileName = data.getStringExtra("FileName");
			 if (!TextUtils.isEmpty(fileName)) {
				  mImagePath = fileName;
				  ImageLoader.getInstance().displayImage("file://" + mImagePath, mMyStoryIvAdd, ImageLoaderHelper.getDisplayImageOptionsDefault());
			}
			
		}
		
		
	}

	/**
	 * 添加时间
	 */
	public void getDate() {
		// The dialog is seeded with the currently shown text. The listener joins year, month and
		// day with "-" exactly as received, adding no padding.
		DateDialog dateDiolog = new DateDialog(this);
		
		dateDiolog.getDate(this, mMyStoryTvAddTimeShow.getText().toString().trim());
		dateDiolog
				.setPriorityListener(new DateDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI(String year,
							String month, String day) {
						mMyStoryTvAddTimeShow.setText(new StringBuilder().append(year)
								.append("-").append(month).append("-").append(day).toString());
					}
				});
	}

	/**
	 * 按分隔符把日期字符串拆成整数数组(最多5项)
	 */
	public static int[] getYMDArray(String time, String splitsign) {

		// Always returns five ints, and unused slots stay 0: "1-2-3" split on "-" gives
		// [1,2,3,0,0]. Null or empty input gives all zeros. splitsign is a regex, so "." must be
		// escaped. A non-numeric part throws NumberFormatException, and a sixth part falls outside
		// the array.
		int[] date = new int[5];
		if (time != null && time.length() > 0) {
			String[] args = time.split(splitsign);
			int index = 0;
			for (String e : args) {
				date[index] = Integer.valueOf(e);
				index = index + 1;
			}

		}
		return date;
	}


	@Override
	protected void init() {
		// The base init runs first, then the title bar is set up. Existing entries are loaded only
		// when the page is not add-only.
		super.init();
		try {
			initCustumActionBar();
			if (!mGrowthFootprintEditData.isOnlyAdd()) {
				initData();
			}
		} catch (Exception e) {
			Log.e("debug", e.toString());
		}
	}

	
	/**
	 * Builds a one-element request list from the page parameters and sends it as "initMyStory"
	 * under INIT. The reply reaches mHandler through iMethodResult.
	 */
	private void initData() {
		GrowthPublicInitRequestBusiness data = new GrowthPublicInitRequestBusiness();
        data.setContentid(mGrowthFootprintEditData.getContentid());
        data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
        data.setSemester(mGrowthFootprintEditData.getSemester());
        data.setStudentid(mGrowthFootprintEditData.getStudentid());
        data.setYear(mGrowthFootprintEditData.getYear());
        
        GrowthPublicInitRequestMessage message = new GrowthPublicInitRequestMessage();

		List<GrowthPublicInitRequestBusiness> listData = new ArrayList<GrowthPublicInitRequestBusiness>();
		listData.add(data);

		message.setHeader(getMessageHeader());
		message.setMsgHead(getGrowthMyStoryBusiness());
		message.setDeal(listData);

		MethodObject method = getMethodObject("initMyStory");
		method.addParam(message);
		executeMehtod(method, iMethodResult, INIT);
 
	}

	/**
	 * Every header field is the fixed string "1".
	 */
	private MessageHeader getMessageHeader() {
		MessageHeader messageHeader = new MessageHeader();
		messageHeader.setApp("1");
		messageHeader.setMsgid("1");
		messageHeader.setMsgno("1");
		messageHeader.setReserve("1");
		messageHeader.setSrc("1");
		messageHeader.setVer("1");
		messageHeader.setWorkdatetime("1");
		return messageHeader;
	}

	/**
	 * All fields are fixed at "1" except the user id, taken from the logged-in uid, and the user
	 * type, taken from the teacher_code string resource.
	 */
	private PublicRequestBusinessHeader getGrowthMyStoryBusiness() {
		
					PublicRequestBusinessHeader businessHeader = new PublicRequestBusinessHeader();
					businessHeader.setClasscode("1");
					businessHeader.setContentnum("1");
					businessHeader.setListnum("1");
					businessHeader.setModulenum("1");
					businessHeader.setPagecode("1");
					businessHeader.setPasswd("1");
					businessHeader.setSchoolcode("1");
					businessHeader.setStudentnum("1");
					businessHeader.setTeachcode("1");
					businessHeader.setUserid(UserInfoStatic.uid);
					businessHeader.setUsertypecode(getResources().getString(R.string.teacher_code));
		
					return businessHeader;
	}

	/**
	 * Combines the page parameters with the current text of every field into one save record. The
	 * record id is set only when editing, so a new story goes without one.
	 */
	private void sentData() {
		try {
			GrowthMyStorySaveDataRequestBusiness data = new GrowthMyStorySaveDataRequestBusiness();
			data.setStudentid(mGrowthFootprintEditData.getStudentid());
			data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
			data.setElegrowid(mEelegrowid);
			data.setUid(UserInfoStatic.uid);
			if (!mGrowthFootprintEditData.isOnlyAdd()) {
				data.setId(mGrowthFootprintEditData.getContentid());
			}
			data.setSemester(mGrowthFootprintEditData.getSemester());
			data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
 			data.setYear(mGrowthFootprintEditData.getYear());
			data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
			
			// Values are sent untrimmed, even though refer checks trimmed copies for emptiness.
			data.setTitle(mMyStoryTvTitleShow.getText().toString());
			data.setObsdate(mMyStoryTvAddTimeShow.getText().toString());
			data.setAddr(mMyStoryTvPlaceShow.getText().toString());
			data.setObserver(mMyStoryTvRecordShow.getText().toString());
			data.setScenerep(mScenarioContent.getText().toString());
		    data.setBhvrecd(mBehaviorContent.getText().toString());


			GrowthMyStoryRequestMessage message = new GrowthMyStoryRequestMessage();

			List<GrowthMyStorySaveDataRequestBusiness> listData = new ArrayList<GrowthMyStorySaveDataRequestBusiness>();
			listData.add(data);

			message.setHeader(getMessageHeader());
			message.setMsgHead(getGrowthMyStoryBusiness());
			message.setDeal(listData);

			// The list stays empty when no new picture was cropped; a picture shown from the INIT
			// reply is not uploaded again.
			ArrayList<FormFile> picslist = new ArrayList<FormFile>();
			if (null != mImagePath && !mImagePath.isEmpty()) {
				File file = new File(mImagePath);
				FormFile formFile = new FormFile(file.getName(), file, "photo1",
						null);
				picslist.add(formFile);
			}
			MethodObject method = getMethodObject("submitMyStory");
			method.addParam(message);
			method.addParam(picslist);
			// The progress listener has an empty body, so upload progress is not shown.
			method.addParam(new ThumbProgressListener());
			executeMehtod(method, iMethodResult, SUBMIT);
 			// The wait dialog is dismissed in mHandler's SUBMIT case.
 			showWaitProgressDialog(true);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Created while the activity is constructed, so it delivers on that thread's looper, where the
	 * view updates below are made.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT:
				dismissWaitDialog();
				mBtnConfirm.setClickable(true);
				try {
					GrowthPublicSaveResponseMessage message = (GrowthPublicSaveResponseMessage) msg.obj;
					// "1000" marks success. The caller gets the content type id and the first deal
					// entry's content id, then the page finishes. A null reply or an empty deal
					// list ends in the catch and its "保存失败" toast.
					if (message.getMsgHead().getRspcode().equals("1000")) {
					 
						
						Intent intent = new Intent();
						intent.putExtra("conttype_id",mGrowthFootprintEditData.getConttypeid());
						intent.putExtra("content_id", message.getDeal().get(0).getContentid());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// A null or blank server message falls back to a default failure text.
						String m = message.getMsgHead().getRspmsg();
						if (m == null || m.trim().equals("")) {
							m = "提交失败";
						}
						Toast.makeText(GrowthNewMyStoryActivity.this, m,
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					Log.e("debug", e.toString());
					Toast.makeText(GrowthNewMyStoryActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case INIT:
				mBtnConfirm.setClickable(true);
				try {
					GrowthMyStoryInitResponseMessage message = (GrowthMyStoryInitResponseMessage) msg.obj;
					// Only the first deal entry fills the form.
					if (message != null && message.getDeal() != null
							&& message.getDeal().size() > 0) {
						
						// On a load error Glide shows the add-picture icon, and refer compares
						// against that same icon to treat the picture as missing.
						Glide.with(GrowthNewMyStoryActivity.this).load(message.getDeal()
								.get(0).getPhoto1()).error(R.drawable.growth_add_picture_icon).into(mMyStoryIvAdd);
						mMyStoryTvTitleShow.setText(message.getDeal().get(0).getTitle());
						mMyStoryTvAddTimeShow.setText(message.getDeal().get(0).getObsdate());
						mMyStoryTvPlaceShow.setText(message.getDeal().get(0).getAddr());

						// An empty observer from the server falls back to the logged-in user's
						// name.
						if (message.getDeal().get(0).getObserver() != null
								&& !TextUtils.isEmpty(message.getDeal().get(0)
										.getObserver())) {
							mMyStoryTvRecordShow.setText(message.getDeal().get(0).getObserver());
						} else {
							mMyStoryTvRecordShow.setText(UserInfoStatic.usertruename);
						}
						mScenarioContent.setText(message.getDeal().get(0).getScenerep());
						mBehaviorContent.setText(message.getDeal().get(0).getBhvrecd());
						// Kept so the next submit refers to the same growth record.
						mEelegrowid = message.getDeal().get(0).getElegrowid();

					} else {
						mMyStoryTvRecordShow.setText(UserInfoStatic.usertruename);
					}
				} catch (Exception e) {
					Log.e("debug", e.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every text field is trimmed. The picture counts as empty when the shown drawable shares its
	 * ConstantState with the add-picture icon.
	 */
	private void refer() {
		String title = mMyStoryTvTitleShow.getText().toString().trim(); // 标题
		String time = mMyStoryTvAddTimeShow.getText().toString().trim(); // 时间
		String place = mMyStoryTvPlaceShow.getText().toString().trim(); // 地点
		String person = mMyStoryTvRecordShow.getText().toString().trim(); // 人
		String scenario = mScenarioContent.getText().toString().trim(); // 描述
		String Behavior = mBehaviorContent.getText().toString().trim(); // 纪要
		Boolean image = (mMyStoryIvAdd.getDrawable().getCurrent()
				.getConstantState() == getResources().getDrawable(
				R.drawable.growth_add_picture_icon).getConstantState()); // 图片

		// Uses non-short-circuit &, so every check runs, and the submit is refused only when all
		// six fields and the picture are empty. When the recorder name is pre-filled, this passes
		// unless the user cleared it.
		if ("".equals(Behavior) & "".equals(scenario) & "".equals(person)
				& "".equals(place) & "".equals(time) & "".equals(title) & image) {
			Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
			mBtnConfirm.setClickable(true);
		} else {
			sentData();
		}
	}
 
	
	 
		/**
		 * Asks before discarding. The positive button finishes the page, and the negative one only
		 * closes the dialog.
		 */
		private void showSaveDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setIcon(R.drawable.help);// 设置图标
			builder.setMessage("确定要放弃编辑吗?");
			builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
			builder.setNegativeButton("取消",new OnDialogClickListenerDiamissImpl());
			builder.create().show();
		}
		
		@Override
		public void onBackPressed() {
			showSaveDialog();
		}
		
		
		private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The soft keyboard is closed before finishing, so it doesn't stay open over the
				// previous screen.
				SoftInputUtil.closeSoftInput(GrowthNewMyStoryActivity.this);
				GrowthNewMyStoryActivity.this.finish();
				
			}
		}
		private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}


	/**
	 * Passed to the multipart upload as its progress callback; transferred ignores the byte count.
	 */
	public class ThumbProgressListener implements
			CustomMultipartEntity.ProgressListener {

		@Override
		public void transferred(long num) {
		}
	}

	/**
	 * Empty until doTakePhoto sets it, and read back when the TAKE_PHOTO result arrives.
	 */
	String mTakePicPath = "";
	/**
	 * Turns each server reply into a Message tagged with its request code and posts it to
	 * mHandler. Any other code leaves what at 0, which mHandler's default case ignores.
	 */
	IMethodResult iMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message message = new Message();
			switch (RequestCode) {
			case INIT:
				message.what = INIT;
				message.obj = result;
				break;
			case SUBMIT:
				message.what = SUBMIT;
				message.obj = result;
				break;
			}
			mHandler.sendMessage(message);
		}
	};
	
 
}

/*
 * Runs a form for a "my family" growth record with a title, a home address, a phone number and one
 * photo, and saves it to the server. The page data from the starting intent drives an init request
 * whose reply fills the fields and stores mEelegrowid. Text fields are edited in
 * GrowthNewEditActivity, and photos come from the camera or gallery, then pass through
 * ClipPicActivity before being shown. Submitting builds a save request from the page data, the
 * field texts and the optional cropped image. Both server replies arrive through iMethodResult,
 * which forwards them to mHandler so the views are updated there.
 */
package com.seldevex.runmedu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.business.request.GrowthMyFamilySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthMyFamilySaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyFamilyInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长-新增-我的一家
 */
public class GrowthNewMyFamilyActivity extends TempTitleBarActivity implements
		View.OnClickListener {
	/**
	 * Same value as Activity.RESULT_OK, so child activities that finish with the standard OK code
	 * match this in onActivityResult.
	 */
	public static final int RESULT_OK = -1;
	ImageView addPicture;
	Button button_sure;
	LinearLayout layout_familyAddress;
	LinearLayout layout_familyPhone;
	private LinearLayout layout_title;
	private TextView text_title;
	TextView text_familyAddress;
	TextView text_familyPhone;
	private Button btn_cancel;
	private Button btn_choise_photo;
	private Button btn_taking_pictures;
	private GrowthFootprintEditData mGrowthFootprintEditData;
	/**
	 * SUBMIT and INIT are passed to executeMehtod and come back as the requestCode in
	 * iMethodResult, where they are reused as Handler message codes.
	 */
	private final int SUBMIT = 1001;
	private final int INIT = 1002;
	/**
	 * Set from the init reply and sent back unchanged on save; stays empty when the init reply has
	 * no rows.
	 */
	private String mEelegrowid = "";
	/**
	 * Path of the cropped image returned by ClipPicActivity; an empty value means sentData
	 * attaches no photo.
	 */
	private String mImagePath = "";
	/**
	 * Request codes for the three text editors; they differ from TAKE_PHOTO (1), GET_PHOTO (2) and
	 * GET_DATA (32), so onActivityResult can tell every result apart.
	 */
	private final int TITLE = 17;
	private final int DRESS = 18;
	private final int PHONE = 19;
	/**
	 * Divisor for the upload percentage; PersonProgressListener sends progress only while this is
	 * positive.
	 */
	private long mPhotoSize = 0;
	private String[] sid = null;
	private String[] thunm = null;
	private static final int CROP_PICTURE = 4;
	private static final int SET_PROGRESS = 5;
	private ProgressDialog mProgressDialog = null;
	private static final int GET_DATA = 32;
	private PersonProgressListener mProgressListener = null;
	private TextView tvFamilyTitle;
	private Resources mRes = AppFrameApplication.getInstance().getResources();
	private LoginManager loginManager = new LoginManager();
	private LoginInfoData loginInfoData = loginManager.getLoginInfo();

	/**
	 * Progress sink used by sentData; it drops every update, so no upload progress is shown.
	 */
	public class ThumbProgressListener implements
			CustomMultipartEntity.ProgressListener {
		public void transferred(long num) {

		}
	}


	public class PersonProgressListener implements CustomMultipartEntity.ProgressListener{
		@Override
		public void transferred(long num) {
			if (mPhotoSize > 0) {
				// Percentage goes in arg1 and bytes sent go in arg2; multiplying as long avoids
				// int overflow, e.g. 512 of 2048 bytes gives 100*512/2048 = 25.
				mHandler.sendMessage(mHandler.obtainMessage(SET_PROGRESS, (int) (100L * num / mPhotoSize), (int)num));
			}
		}
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_growth_new_my_family);
	}

	@Override
	protected void findViews() {
		tvFamilyTitle = (TextView) findViewById(R.id.growth_new_my_family_tv_title);
		layout_title = (LinearLayout) findViewById(R.id.growth_new_my_family_layout_title);
		text_title = (TextView) findViewById(R.id.growth_new_my_family_TextView_title);
		layout_familyAddress = (LinearLayout) findViewById(R.id.growth_new_my_family_layout);
		layout_familyPhone = (LinearLayout) findViewById(R.id.growth_new_my_family_phone_layout);
		addPicture = (ImageView) findViewById(R.id.growth_new_my_family_image);
		button_sure = (Button) findViewById(R.id.growth_new_my_family_button);
		text_familyAddress = (TextView) findViewById(R.id.growth_new_my_family_address);
		text_familyPhone = (TextView) findViewById(R.id.growth_new_my_family_phone);
	}

	@Override
	protected void setListeners() {
		layout_title.setOnClickListener(this);
		layout_familyAddress.setOnClickListener(this);
		layout_familyPhone.setOnClickListener(this);
		addPicture.setOnClickListener(this);
		button_sure.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {
		try {
			// Reads the "page_data" extra; if it is absent, toString throws and the catch only
			// logs, leaving the field null so later requests fail.
			mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent().getSerializableExtra("page_data");
			Log.i("debug", "===mGrowthFootprintEditData"+mGrowthFootprintEditData.toString());
		} catch (Exception e) {
			Log.i("debug", "出现异常");
		}
	}

	@Override
	protected Object getAction() {
		return new GrouthSubmitAction();
	}

	@Override
	protected void clearMemory() {
	}

	private void initCustumActionBar() {
		Titlebar customActionBar = getTitlebar();

		if (customActionBar != null) {

			customActionBar.bindValue(new Titlebar.TitleBuilder(this).title(
					"我的一家").backDrawable(
					getResources().getDrawable(R.drawable.return_arrow)));
			customActionBar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			customActionBar.getTitleView().setTextColor(Color.WHITE);
			customActionBar.getTitleView().setTextSize(18f);

			customActionBar
					.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
						@Override
						public void onBackClick() {
							onBackPressed();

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

	/**
	 * Sets up the title bar, then asks the server for existing values; any failure here, such as
	 * missing page data, is only logged.
	 */
	protected void init() {
		super.init();
		try {
			initCustumActionBar();
			initData();
		} catch (Exception e) {
			Log.e("debug", e.toString());
		}

	}

	/**
	 * Single listener for the page views and for the three buttons of the photo menu dialog, which
	 * initPublishVideoMenuDialog also binds to this.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.growth_new_my_family_layout_title:

			Intent intent1 = new Intent(this, GrowthNewEditActivity.class);
			// Passes the current trimmed text and a 10-character limit; the edited value returns
			// under TITLE in onActivityResult.
			intent1.putExtra("input", tvFamilyTitle.getText().toString().trim());
			intent1.putExtra("limit_input_length", 10);
			startActivityForResult(intent1, TITLE);

			break;

		case R.id.growth_new_my_family_image:
			showPublishVideoMenu();
			break;
		case R.id.growth_new_my_family_layout:
			Intent intent2 = new Intent(this, GrowthNewEditActivity.class);
			intent2.putExtra("input", text_familyAddress.getText().toString().trim());
			intent2.putExtra("limit_input_length", 12);
			startActivityForResult(intent2, DRESS);

			break;
		case R.id.growth_new_my_family_phone_layout:
			Intent intent3 = new Intent(this, GrowthNewEditActivity.class);
			intent3.putExtra("input", text_familyPhone.getText().toString()
					.trim());
			intent3.putExtra("limit_input_length", 12);
			startActivityForResult(intent3, PHONE);
			break;

		case R.id.growth_new_my_family_button:
			// Blocks repeat submits; refer re-enables the button when all content is empty, and
			// the SUBMIT handler re-enables it after the reply.
			button_sure.setClickable(false);
			refer();
			break;

		// These three ids belong to the photo menu dialog; each button closes the menu before
		// acting.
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
		default:
			break;
		}
	}

	private Dialog mMenuDialog;
	private Button takevideo_bt_babyvideo;
	private Button pickvideo_bt_babyvideo;
	private Button cancel_bt_babyvideo;

	private final int TAKE_PHOTO = 0x01;
	private final int GET_PHOTO = 0x02;
	String mTakePicPath = "";
	private String mCropPicPath = "";

	/**
	 * The camera writes the full photo to the file named in EXTRA_OUTPUT, so its path is kept in
	 * mTakePicPath for onActivityResult to shrink and crop.
	 */
	protected void doTakePhoto() {// 启动相机
		Intent i = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File mDir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
		File out = null;
		// A millisecond timestamp names the file, giving each capture its own name in the Thumb
		// cache folder.
		String mFileName = String.valueOf(System.currentTimeMillis());
		out = new File(mDir, mFileName + ".jpg");
		mTakePicPath = out.getAbsolutePath();
		Uri uri = Uri.fromFile(out);
		i.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(i, TAKE_PHOTO);
	}

	/**
	 * Lets any app that returns image content answer; the chosen URI is resolved to a file path in
	 * onActivityResult.
	 */
	protected void doPickPhotoFromGallery() {// 去相册
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, GET_PHOTO);
	}

	/**
	 * Creates the menu dialog once and reuses it; each show stretches it to full width and pins it
	 * to the bottom of the screen.
	 */
	private void showPublishVideoMenu() {
		if (mMenuDialog == null) {
			initPublishVideoMenuDialog();
		}
		Window dialogWindow = mMenuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		mMenuDialog.show();
	}

	private void initPublishVideoMenuDialog() {
		mMenuDialog = new Dialog(this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
		mMenuDialog.setCanceledOnTouchOutside(false);
		takevideo_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.takevideo_bt_babyvideo);
		takevideo_bt_babyvideo.setText("拍摄一张");
		pickvideo_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.pickvideo_bt_babyvideo);
		pickvideo_bt_babyvideo.setText("从相册中选择一张");
		cancel_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.cancel_bt_babyvideo);

		takevideo_bt_babyvideo.setOnClickListener(this);
		pickvideo_bt_babyvideo.setOnClickListener(this);
		cancel_bt_babyvideo.setOnClickListener(this);
	}

	/**
	 * Builds a camera intent that stores its output in the given file.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * Text results are applied first; photo results go through a shrink or size check and then the
	 * crop screen, whose result is read in the else branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case TITLE:
				// Assumes a result Intent always comes back with an OK code from the editor
				// screen.
				tvFamilyTitle.setText(data.getStringExtra("output"));
				break;
			case DRESS:
				this.text_familyAddress.setText(data.getStringExtra("output"));
				break;
			case PHONE:
				this.text_familyPhone.setText(data.getStringExtra("output"));
				break;

			default:
				break;
			}
		}

		if (RESULT_OK == resultCode) {
			if (requestCode == GET_PHOTO) {
				// Some gallery apps return no URI; the user is told and nothing else happens.
				if (data.getData() == null) {
					Toast.makeText(getApplicationContext(),
							"抱歉，该手机暂不支持从相册获取图片!", Toast.LENGTH_LONG)
							.show();
					return;
				}
				mCropPicPath = CharacterUtils.getAbsolutePathFromUri(
						data.getData(), this);
				// Starts at -1 so a failed size lookup counts as a missing file and stops the flow
				// below.
				Long size = Long.valueOf(-1);
				try {
					size = FileUtil.getFileSize(mCropPicPath, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(size <= 0){
					Toast.makeText(this,
							"图片不存在", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent mIntent = new Intent(this, ClipPicActivity.class);
				mIntent.putExtra("mImagePath", mCropPicPath);
				mIntent.putExtra("scaleWidth",getResources().getInteger(R.integer.myhome_thumb_width));
				mIntent.putExtra("scaleHeight",getResources().getInteger(R.integer.myhome_thumb_height));
				// Casting to float before dividing keeps the fraction; with aspectY 3 and aspectX
				// 4 the ratio is 0.75, while int division would give 0.
				mIntent.putExtra("clipRatio",(float)getResources().getInteger(R.integer.myhome_thumb_aspectY)/getResources().getInteger(R.integer.myhome_thumb_aspectX));
				startActivityForResult(mIntent, GET_DATA);
			} else if (requestCode == TAKE_PHOTO) {
				File mDir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
				if (!mDir.exists()) {
					mDir.mkdirs();
				}
				String mFileName = String.valueOf(System.currentTimeMillis());
				int screenWidth = getResources().getInteger(
						R.integer.thumb_width);
				int screenHeight = getResources().getInteger(
						R.integer.thumb_height);
				// Writes a downscaled copy no larger than thumb_width by thumb_height into the
				// cache folder and crops that copy instead of the full photo.
				mCropPicPath = BitmapUtils.big2Small(mTakePicPath,
						mDir.getAbsolutePath(), mFileName + ".jpg", screenWidth,
						screenHeight);
				Intent mIntent = new Intent(this, ClipPicActivity.class);
				mIntent.putExtra("mImagePath", mCropPicPath);
				mIntent.putExtra("scaleWidth",getResources().getInteger(R.integer.myhome_thumb_width));
				mIntent.putExtra("scaleHeight",getResources().getInteger(R.integer.myhome_thumb_height));
				mIntent.putExtra("clipRatio",(float)getResources().getInteger(R.integer.myhome_thumb_aspectY)/getResources().getInteger(R.integer.myhome_thumb_aspectX));
				startActivityForResult(mIntent, GET_DATA);
			}
			// Closes the menu if it is still open after a photo result.
			if (mMenuDialog != null && mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
		} else if(requestCode == GET_DATA && data != null){
			 // ClipPicActivity reports the saved crop under "FileName"; an empty value keeps the
			 // previous image and path.
			 String fileName = data.getStringExtra("FileName");
			if(!TextUtils.isEmpty(fileName)){
				mImagePath = fileName;
				ImageLoader.getInstance().displayImage("file://"+mImagePath,
						addPicture, ImageLoaderHelper.getDisplayImageOptionsDefault());
			}
		}
	}

	/**
	 * Builds a one-item init request from the page data and sends it as "initMyFamily"; the reply
	 * comes back under INIT.
	 */
	private void initData() {

		GrowthPublicInitRequestBusiness obj = new GrowthPublicInitRequestBusiness();
		obj.setContentid(mGrowthFootprintEditData.getContentid());
		obj.setConttypeid(mGrowthFootprintEditData.getConttypeid());
		obj.setSemester(mGrowthFootprintEditData.getSemester());
		obj.setStudentid(mGrowthFootprintEditData.getStudentid());
		obj.setYear(mGrowthFootprintEditData.getYear());

		GrowthPublicInitRequestMessage growthFamilyNewInitRequestMessage = new GrowthPublicInitRequestMessage();
		List<GrowthPublicInitRequestBusiness> mData = new ArrayList<GrowthPublicInitRequestBusiness>();
		mData.add(obj);


		growthFamilyNewInitRequestMessage.setHeader(getMessageHeader());
		growthFamilyNewInitRequestMessage
				.setMsgHead(getGrowthMyBodyBusiness());
		growthFamilyNewInitRequestMessage.setDeal(mData);
		MethodObject object = getMethodObject("initMyFamily");
		object.addParam(growthFamilyNewInitRequestMessage);

		executeMehtod(object, iMethodResult, INIT);

	}

	/**
	 * Builds the save request and an optional photo part, then sends "submitMyFamily"; exceptions
	 * are only logged.
	 */
	private void sentData() {
		try {
			GrowthMyFamilySaveDataRequestBusiness objData = new GrowthMyFamilySaveDataRequestBusiness();
			objData.setStudentid(mGrowthFootprintEditData.getStudentid());
			objData.setConttypeid(mGrowthFootprintEditData.getConttypeid());
			objData.setElegrowid(mEelegrowid);
			objData.setUid(UserInfoStatic.uid);
			// The record id sent to the server is the page's contentid, only when editing.
			if (!mGrowthFootprintEditData.isOnlyAdd())
				objData.setId(mGrowthFootprintEditData.getContentid());
			objData.setSemester(mGrowthFootprintEditData.getSemester());

			objData.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
			objData.setYear(mGrowthFootprintEditData.getYear());
			objData.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
			// Sends the field texts untrimmed, although refer checks trimmed copies.
			objData.setPtitle1(tvFamilyTitle.getText().toString());
			objData.setHomeaddr(text_familyAddress.getText().toString());
			objData.setHometel(text_familyPhone.getText().toString());


			GrowthMyFamilySaveRequestMessage growthTripNewRequestMessage = new GrowthMyFamilySaveRequestMessage();
			List<GrowthMyFamilySaveDataRequestBusiness> mData = new ArrayList<GrowthMyFamilySaveDataRequestBusiness>();
			mData.add(objData);
			growthTripNewRequestMessage.setHeader(getMessageHeader());
			growthTripNewRequestMessage
					.setMsgHead(getGrowthMyBodyBusiness());
			growthTripNewRequestMessage.setDeal(mData);

			ArrayList<FormFile> picslist = new ArrayList<FormFile>();
			// The photo goes up only when a cropped image was chosen, under the form field
			// "photo1".
			if (mImagePath != null && !mImagePath.isEmpty()) {
				File fileImage = new File(mImagePath);
				FormFile formFile =  new FormFile(fileImage.getName(), fileImage, "photo1", null);
				picslist.add(formFile);
			}

			MethodObject object = getMethodObject("submitMyFamily");
			object.addParam(growthTripNewRequestMessage);
			object.addParam(picslist);
			object.addParam(new ThumbProgressListener());

			executeMehtod(object, iMethodResult, SUBMIT);
			// The wait dialog opens after dispatch and is closed by the SUBMIT case in mHandler.
			showWaitProgressDialog(true);

		} catch (Exception e) {
			Log.i("debug", e.toString());
		}

	}

	/**
	 * Every header field is the constant "1".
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
	 * Most fields are the constant "1"; only the user id and the user type code from the
	 * teacher_code string carry real values.
	 */
	private PublicRequestBusinessHeader getGrowthMyBodyBusiness() {
		PublicRequestBusinessHeader messageHeader = new PublicRequestBusinessHeader();
		messageHeader.setClasscode("1");
		messageHeader.setContentnum("1");
		messageHeader.setListnum("1");
		messageHeader.setModulenum("1");
		messageHeader.setPagecode("1");
		messageHeader.setPasswd("1");
		messageHeader.setSchoolcode("1");
		messageHeader.setStudentnum("1");
		messageHeader.setTeachcode("1");
		messageHeader.setUserid(UserInfoStatic.uid);
		messageHeader.setUsertypecode(getResources().getString(R.string.teacher_code));
		return messageHeader;
	}

	/**
	 * 提交按钮
	 */
	private void refer() {

		String title = tvFamilyTitle.getText().toString().trim();
		String address = text_familyAddress.getText().toString().trim();
		String adPhone = text_familyPhone.getText().toString().trim();
		// Compares ConstantState because getDrawable returns a new Drawable each call; equal
		// states mean the placeholder is still showing, i.e. no photo was picked.
		Boolean adPicture = addPicture.getDrawable().getCurrent().getConstantState()==getResources().getDrawable(R.drawable.growth_add_picture_icon).getConstantState();
		// The non-short-circuit & evaluates all four checks; submission is refused only when the
		// title, address and phone are empty and the placeholder image is shown.
		if ("".equals(title)&"".equals(address)&"".equals(adPhone)&adPicture) {
			Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
			button_sure.setClickable(true);
		} else {
			sentData();
		}
	}

	private Dialog saveDraftDialog;

	/**
	 * Confirms discarding edits: the positive button finishes the screen, and the negative one
	 * only closes the dialog.
	 */
	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要放弃编辑吗?");
		builder.setPositiveButton("确定",
				new OnCancelDialogClickListenerImpl());
		builder.setNegativeButton("取消",
				new OnDialogClickListenerDiamissImpl());

		builder.create().show();
	}


	/**
	 * Both the hardware back key and the title bar back arrow go through this confirmation instead
	 * of closing at once.
	 */
	@Override
	public void onBackPressed() {
		showSaveDialog();
	}



	private class OnDialogClickListenerDiamissImpl implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}

	/**
	 * Converts each server callback into a Message; an unknown request code sends a message with
	 * what 0, which the handler ignores.
	 */
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object object, int requestCode) {
			Message msg = new Message();
			switch (requestCode) {
			case SUBMIT:
				msg.what = SUBMIT;
				msg.obj = object;
				break;
			case INIT:
				msg.what = INIT;
				msg.obj = object;
				break;

			default:
				break;
			}

			// Handing off to mHandler moves view updates onto the looper of the thread that
			// created this Activity.
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds the Activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT:
				dismissWaitDialog();
				button_sure.setClickable(true);
				try {
					GrowthPublicSaveResponseMessage growthPostMessageSubmitResponseMessage = (GrowthPublicSaveResponseMessage) msg.obj;

					// Response code "1000" means success; any other code shows the server's own
					// message.
					if (growthPostMessageSubmitResponseMessage.getMsgHead().getRspcode().equals("1000")) {
						Intent rintent = new Intent();
						rintent.putExtra("conttype_id",mGrowthFootprintEditData.getConttypeid());
						// Returns the content type and the new content id from the first reply
						// item to the caller, together with RESULT_OK.
						rintent.putExtra("content_id",((GrowthSaveDataPublicReturnBusiness) growthPostMessageSubmitResponseMessage.getDeal().get(0)).getContentid());

						GrowthNewMyFamilyActivity.this.setResult(RESULT_OK,rintent);
						finish();
					} else {
						Toast.makeText(GrowthNewMyFamilyActivity.this,growthPostMessageSubmitResponseMessage.getMsgHead().getRspmsg(),
										Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					// A failed cast or a missing header or item lands here and is shown as "保存失败".
					Log.e("debug", ex.toString());
					Toast.makeText(GrowthNewMyFamilyActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case INIT:
				// The button is re-enabled once existing data has arrived or failed to load.
				button_sure.setClickable(true);
				try {
					GrowthMyFamilyInitResponseMessage growthFamilyNewInitResponseMessage = (GrowthMyFamilyInitResponseMessage) msg.obj;
					// Fields are filled only from the first item of a non-empty reply; otherwise
					// the form stays blank.
					if (growthFamilyNewInitResponseMessage != null && growthFamilyNewInitResponseMessage.getDeal()!=null && growthFamilyNewInitResponseMessage.getDeal().size()>0) {
						// A failed photo load falls back to the placeholder, which keeps the
						// empty-content check in refer accurate.
						Glide.with(GrowthNewMyFamilyActivity.this)
								.load(growthFamilyNewInitResponseMessage
										.getDeal().get(0).getPhoto1())
								.error(R.drawable.growth_add_picture_icon)
								.into(addPicture);
						text_familyAddress.setText(growthFamilyNewInitResponseMessage.getDeal().get(0).getHomeaddr());
						text_familyPhone.setText(growthFamilyNewInitResponseMessage.getDeal().get(0).getHometel());
						tvFamilyTitle.setText(growthFamilyNewInitResponseMessage.getDeal().get(0).getPtitle1());
						// Kept for the next save so that save refers to the element id from this
						// reply.
						mEelegrowid = growthFamilyNewInitResponseMessage.getDeal().get(0).getElegrowid();

					}
				} catch (Exception ex) {
					Log.e("debug", ex.toString());
				}
				break;

			}
		}

	};
}

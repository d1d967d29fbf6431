/*
 * Lets the user create or edit one parent-child activity record, with a title, place, date,
 * free-text feeling and an optional photo, and send it to the server. The init hook reads the
 * caller's GrowthFootprintEditData and, when the caller is editing rather than only adding,
 * requests the stored record and fills the form from it. Server replies come back through
 * iMethodResult, which wraps them in Messages for mHandler, so the form is updated from the
 * handler. The photo flow goes from the menu dialog to the camera or gallery, then to
 * ClipPicActivity, whose output path becomes the file uploaded on submit. The id from the init
 * reply is kept and sent back with the save request.
 */
package com.seldevex.runmedu.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthHomePartySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.GrowthHomePartyInitResponseMessage;
import com.seldevex.runmedu.bean.message.GrowthHomePartySaveDataRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.DateDialog;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.yixia.weibo.sdk.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared state ties the flows together: mCurEditView marks which field an edit result fills, and
 * mCropPicPath holds the only image that submit uploads.
 */
public class GrowthNewHomePartyActivity extends TempTitleBarActivity {
	private final String TAG = "GrowthNewHomePartyActivity";
	/**
	 * SUBMIT and INIT are used twice: as request codes for executeMehtod and as Message.what
	 * values in mHandler.
	 */
	private final int SUBMIT = 1001;
	private final int INIT = 1002;
	/**
	 * 1 << 5 is 32, so the clip request code differs from the request codes 1 to 4 below.
	 */
	private static final int GET_DATA = 1 << 5;
	private static final int GET_PHOTO = 3;
	private static final int TAKE_PHOTO = 2;
	private static final int EDIT_CONTENT = 1;
	private static final int CROP_PICTURE = 4;
	private Dialog mMenuDialog;
	private Button btn_taking_pictures, btn_choise_photo, btn_cancel;
	/**
	 * Comes from the "page_data" extra; holds the student, term, type and content ids that both
	 * requests copy.
	 */
	private GrowthFootprintEditData mGrowthFootprintEditData;
	/**
	 * Empty for a new record; filled from the first deal of the init reply and sent as elegrowid
	 * when saving.
	 */
	private String mEelegrowid = "";
	private RelativeLayout mTitle = null;
	private RelativeLayout mTime = null;
	private RelativeLayout mPosition = null;
	private Button mCommit = null;
	private TextView mTitleText = null;
	private ImageView mPictureImage = null;
	private TextView mTimeText = null;
	private TextView mPositionText = null;
	private EditText mEvaluateText = null;
	private TextView mCurEditView = null;
	private MyDatePickerDialog mDateDialog = null;
	/**
	 * First holds the camera output path, then is replaced by the downscaled copy or by the
	 * gallery file's path before that path goes to ClipPicActivity.
	 */
	private String mTakePicPath = "";
	/**
	 * Set only from ClipPicActivity's "FileName" reply; while empty, submit sends no photo file.
	 */
	private String mCropPicPath = "";
	private Resources mRes = AppFrameApplication.getInstance()
			.getResources();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_growth_new_home_party_layout);

		// The menu dialog is built here, when the layout is set, so its buttons have listeners
		// before the picture can be tapped.
		initPublishPhotoMenuDialog();
		

	}

	@Override
	protected void findViews() {
		mTitle = (RelativeLayout) findViewById(R.id.title);

		mPosition = (RelativeLayout) findViewById(R.id.position);
		mTime = (RelativeLayout) findViewById(R.id.time);

		mCommit = (Button) findViewById(R.id.commit);
		mTitleText = (TextView) findViewById(R.id.title_content);
		mPositionText = (TextView) findViewById(R.id.position_content);
		mEvaluateText = (EditText) findViewById(R.id.evaluate_content);
		mTimeText = (TextView) findViewById(R.id.time_content);
		mPictureImage = (ImageView) findViewById(R.id.picture_image);
	}

	@Override
	protected void setListeners() {
		mPictureImage.setOnClickListener(mOnClickListener);
		mTitle.setOnClickListener(mOnClickListener);
		mTitle.setTag(R.id.title_content);
		mPosition.setOnClickListener(mOnClickListener);
		// The position branch of mOnClickListener turns this tag back into a view id with
		// Integer.parseInt to find the text view inside the clicked layout.
		mPosition.setTag(R.id.position_content);
		mTime.setOnClickListener(mOnClickListener);
		mTime.setTag(R.id.time);
		mCommit.setOnClickListener(mOnClickListener);
		mCommit.setTag(R.id.commit);
	}

	@Override
	protected void operationUI() {
	}

	@Override
	protected void findExtras() {
		try {
			// A missing extra or one of another type does not crash here; any exception is only
			// logged.
			mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent()
					.getSerializableExtra("page_data");

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void init() {
		super.init();
		try {
			initCustumActionBar();
			// In edit mode the stored record is fetched first; in add-only mode the form starts
			// empty and mEelegrowid stays "".
			if (!mGrowthFootprintEditData.isOnlyAdd()) {
				initData();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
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
	 * Runs the reply through mHandler so the views are touched on the handler's thread. A request
	 * code other than SUBMIT or INIT posts a message with what 0, which only dismisses the wait
	 * dialog.
	 */
	IMethodResult iMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message message = new Message();
			switch (RequestCode) {
			case SUBMIT:
				message.what = SUBMIT;
				message.obj = result;
				break;
			case INIT:
				message.what = INIT;
				message.obj = result;
				break;
			}
			mHandler.sendMessage(message);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply closes the wait dialog, whatever its type.
			dismissWaitDialog();
			switch (msg.what) {
			case INIT:
				// Commit is enabled again once the stored record arrives.
				mCommit.setClickable(true);
				try {
					GrowthHomePartyInitResponseMessage growthInitMessage = (GrowthHomePartyInitResponseMessage) msg.obj;
					// Only the first entry of the deal list is used; a null or empty list leaves
					// the form unchanged.
					if (growthInitMessage != null
							&& growthInitMessage.getDeal() != null
							&& growthInitMessage.getDeal().size() > 0) {
						// On a load error Glide shows growth_add_picture_icon, the same drawable
						// refer treats as "no picture chosen".
						Glide.with(GrowthNewHomePartyActivity.this)
								.load(growthInitMessage.getDeal().get(0)
										.getPhoto1())
								.error(R.drawable.growth_add_picture_icon)
								.into(mPictureImage);
						mTitleText.setText(growthInitMessage.getDeal().get(0)
								.getTitle());
						mTimeText.setText(growthInitMessage.getDeal().get(0)
								.getRecorddate());
						mPositionText.setText(growthInitMessage.getDeal()
								.get(0).getAddr());
						mEvaluateText.setText(growthInitMessage.getDeal()
								.get(0).getFeel());
						mEelegrowid = growthInitMessage.getDeal().get(0)
								.getElegrowid();
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				break;
			case SUBMIT:
				dismissWaitDialog();
				mCommit.setClickable(true);
				try {
					GrowthPublicSaveResponseMessage growthPublicSaveResponseMessage = (GrowthPublicSaveResponseMessage) msg.obj;
					// A rspcode of "1000" counts as success. Any other code shows the server's
					// rspmsg, and a null code does nothing beyond enabling commit again.
					if (null != growthPublicSaveResponseMessage.getMsgHead()
							.getRspcode()) {
						if (growthPublicSaveResponseMessage.getMsgHead()
								.getRspcode().equals("1000")) {
							// On success the caller receives the content type id and the first
							// deal's content id with RESULT_OK, and this screen closes.
							Intent intent = new Intent();
							intent.putExtra("conttype_id",
									mGrowthFootprintEditData.getConttypeid());
							intent.putExtra(
									"content_id",
									growthPublicSaveResponseMessage.getDeal()
											.get(0).getContentid());
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(GrowthNewHomePartyActivity.this,
									growthPublicSaveResponseMessage.getMsgHead()
											.getRspmsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} catch (Exception e) {
					// Any exception while reading the reply, such as a null message or an empty
					// deal list, ends in a short failure toast.
					Log.e(TAG, e.toString());
					Toast.makeText(GrowthNewHomePartyActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	// ***************************INIT*****************************
	private void initData() {
		// Sends a one-element list holding the record's keys. The reply reaches iMethodResult with
		// the INIT code.
		GrowthPublicInitRequestBusiness growthInitRequestBusiness = new GrowthPublicInitRequestBusiness();
		growthInitRequestBusiness.setContentid(mGrowthFootprintEditData
				.getContentid());
		growthInitRequestBusiness.setConttypeid(mGrowthFootprintEditData
				.getConttypeid());
		growthInitRequestBusiness.setSemester(mGrowthFootprintEditData
				.getSemester());
		growthInitRequestBusiness.setStudentid(mGrowthFootprintEditData
				.getStudentid());
		growthInitRequestBusiness.setYear(mGrowthFootprintEditData.getYear());
		// List
		GrowthPublicInitRequestMessage growthPublicInitRequestMessage = new GrowthPublicInitRequestMessage();
		List<GrowthPublicInitRequestBusiness> growthList = new ArrayList<GrowthPublicInitRequestBusiness>();
		growthList.add(growthInitRequestBusiness);
		growthPublicInitRequestMessage.setHeader(getMessageHeader());
		growthPublicInitRequestMessage
				.setMsgHead(getGrowthBragMeBusiness());
		growthPublicInitRequestMessage.setDeal(growthList);

		// The name given to getMethodObject selects the server operation to call.
		MethodObject method = getMethodObject("initHomeParty");
		method.addParam(growthPublicInitRequestMessage);
		executeMehtod(method, iMethodResult, INIT);
	}

	// **********************************SUBMIT****************************************
	private void sentData() {
		try {
			// All form values are read from the views at submit time, so text typed or chosen
			// after loading is what gets sent.
			GrowthHomePartySaveDataRequestBusiness GrowthSaveDataRequestBusiness = new GrowthHomePartySaveDataRequestBusiness();
			GrowthSaveDataRequestBusiness.setStudentid(mGrowthFootprintEditData
					.getStudentid());
			GrowthSaveDataRequestBusiness.setConttypeid(mGrowthFootprintEditData
					.getConttypeid());
			GrowthSaveDataRequestBusiness.setElegrowid(mEelegrowid);
			GrowthSaveDataRequestBusiness.setUid(UserInfoStatic.uid);
			// The existing content id is sent as id only when editing; an add request leaves it
			// unset.
			if (!mGrowthFootprintEditData.isOnlyAdd()) {
				GrowthSaveDataRequestBusiness
						.setId(mGrowthFootprintEditData.getContentid());// 修改id
			}
			GrowthSaveDataRequestBusiness.setSemester(mGrowthFootprintEditData
					.getSemester());
			GrowthSaveDataRequestBusiness.setTemptypeid(mGrowthFootprintEditData
					.getTemptypeid());
			GrowthSaveDataRequestBusiness.setYear(mGrowthFootprintEditData
					.getYear());
			GrowthSaveDataRequestBusiness
					.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
			GrowthSaveDataRequestBusiness.setAddr(mPositionText.getText()
					.toString());
			GrowthSaveDataRequestBusiness.setTitle(mTitleText.getText()
					.toString());
			GrowthSaveDataRequestBusiness.setRecorddate(mTimeText.getText()
					.toString());
			GrowthSaveDataRequestBusiness.setFeel(mEvaluateText.getText()
					.toString());

			// List
			GrowthHomePartySaveDataRequestMessage growthSaveDataRequestMessage = new GrowthHomePartySaveDataRequestMessage();
			List<GrowthHomePartySaveDataRequestBusiness> saveDataList = new ArrayList<GrowthHomePartySaveDataRequestBusiness>();
			saveDataList.add(GrowthSaveDataRequestBusiness);

			growthSaveDataRequestMessage.setHeader(getMessageHeader());
			growthSaveDataRequestMessage
					.setMsgHead(getGrowthBragMeBusiness());
			growthSaveDataRequestMessage.setDeal(saveDataList);

			// formFile
			ArrayList<FormFile> picslist = new ArrayList<FormFile>();
			// The cropped image is attached as a multipart file named "photo1" only when a crop
			// result exists; otherwise the list goes out empty.
			if (mCropPicPath != null && !mCropPicPath.isEmpty()) {
				File file = new File(mCropPicPath);
				FormFile formfile = new FormFile(file.getName(), file,
						"photo1", null);
				picslist.add(formfile);
			}

			// Parameters are added in this order: message, file list, then progress listener.
			MethodObject method = getMethodObject("submitHomeParty");
			method.addParam(growthSaveDataRequestMessage);
			method.addParam(picslist);

			method.addParam(new ThumbProgressListener());
			executeMehtod(method, iMethodResult, SUBMIT);
			showWaitProgressDialog(true);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Passed with the upload; its transferred callback ignores the byte count, so no progress is
	 * shown.
	 */
	public class ThumbProgressListener implements
			CustomMultipartEntity.ProgressListener {
		public ThumbProgressListener() {
		}

		@Override
		public void transferred(long num) {
		}
	}

	// 公共头部
	private MessageHeader getMessageHeader() {
		// 消息头部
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
	 * Fixed "1" values apart from the user id taken from UserInfoStatic.uid and the user type read
	 * from the teacher_code string resource.
	 */
	private PublicRequestBusinessHeader getGrowthBragMeBusiness() {
		// 业务头部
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
		businessHeader.setUsertypecode(getResources().getString(
				R.string.teacher_code));
		return businessHeader;
	}

	/**
	 * The output file is named after the current time in milliseconds, such as "<millis>.jpg", in
	 * PICTURE_CACHE_PATH. Its path is stored before the camera starts so the TAKE_PHOTO result can
	 * find the picture.
	 */
	private void takeCamera() {
		// 使用拍照的方式获取图片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filename = String.valueOf(System.currentTimeMillis());

		File sdcaredFile = FileUtil.createFile(Constants.PICTURE_CACHE_PATH,
				filename + ".jpg");

		Uri uri = Uri.fromFile(sdcaredFile);
		mTakePicPath = sdcaredFile.getAbsolutePath();
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * Shows the menu as a full-width sheet at the bottom of the screen.
	 */
	private void showPublishPhotoMenu() {
		if (mMenuDialog != null) {
			Window dialogWindow = mMenuDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setGravity(Gravity.BOTTOM);

			dialogWindow.setAttributes(lp);
			mMenuDialog.show();
		}

	}

	/**
	 * All three buttons share one listener; a touch outside the dialog does not close it.
	 */
	private void initPublishPhotoMenuDialog() {
		mMenuDialog = new Dialog(this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.photo_menudialog_layout);

		btn_cancel = (Button) mMenuDialog.findViewById(R.id.btn_cancel);
		btn_taking_pictures = (Button) mMenuDialog
				.findViewById(R.id.btn_taking_pictures);
		btn_choise_photo = (Button) mMenuDialog.findViewById(R.id.btn_choise_photo);
		btn_choise_photo.setOnClickListener(mOnTakePhotoClickListener);
		btn_taking_pictures.setOnClickListener(mOnTakePhotoClickListener);
		btn_cancel.setOnClickListener(mOnTakePhotoClickListener);
		mMenuDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored here, including a cancelled camera, gallery or
		// edit screen.
		if (RESULT_OK == resultCode) {
			String comment;
			switch (requestCode) {
			case EDIT_CONTENT:
				// Writes the edited text into whichever view the click handler stored in
				// mCurEditView.
				comment = data.getStringExtra("output");
				mCurEditView.setText(comment);
				break;
			case TAKE_PHOTO:
				// Makes sure the Thumb folder exists before big2Small writes the downscaled copy
				// there.
				File sdcaredFile = new File(Constants.SDCARD_CACHE_PATH
						+ "Thumb/");
				if (!sdcaredFile.exists()) {
					sdcaredFile.mkdirs();
				}
				String big2smallfilename = String.valueOf(System
						.currentTimeMillis());

				// The camera image is shrunk to thumb_width by thumb_height, and the copy's path
				// replaces mTakePicPath.
				mTakePicPath = BitmapUtils.big2Small(mTakePicPath,
						sdcaredFile.getAbsolutePath(), big2smallfilename
								+ ".jpg",
						getResources().getInteger(R.integer.thumb_width),
						getResources().getInteger(R.integer.thumb_height));

				Intent intent = new Intent(this, ClipPicActivity.class);
				intent.putExtra("mImagePath", mTakePicPath);
				intent.putExtra("scaleWidth", getResources().getInteger(
						R.integer.myfamily_thumb_width));
				intent.putExtra("scaleHeight", getResources().getInteger(
						R.integer.myfamily_thumb_height));
				// The float cast comes before the division, so a ratio such as 3 over 4 gives 0.75
				// rather than integer 0.
				intent.putExtra("clipRatio", (float) getResources().getInteger(
						R.integer.myfamily_thumb_aspectY)
						/ getResources().getInteger(
								R.integer.myfamily_thumb_aspectX));

				startActivityForResult(intent, GET_DATA);
				break;
			case GET_PHOTO:
				// 选择一张图片后
				Uri uri = data.getData();
				// A pick result without a data Uri stops here with a long toast, so nothing goes
				// to the clip screen.
				if (uri == null) {
					Toast.makeText(getApplicationContext(),
							"\u62b1\u6b49\uff0c\u8be5\u624b\u673a\u6682\u4e0d\u652f\u6301\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247!",
							Toast.LENGTH_LONG).show();
					return;
				}
				mTakePicPath = CharacterUtils.getAbsolutePathFromUri(
						data.getData(), this);
				// Starting at -1 means a failing size lookup is rejected the same way as an empty
				// file.
				Long length = -1L;
				try {
					length = FileUtil.getFileSize(mTakePicPath, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (length <= 0) {
					Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent mintent = new Intent(this, ClipPicActivity.class);
				mintent.putExtra("mImagePath", mTakePicPath);
				mintent.putExtra("scaleWidth", getResources().getInteger(
						R.integer.myfamily_thumb_width));
				mintent.putExtra("scaleHeight", getResources().getInteger(
						R.integer.myfamily_thumb_height));
				mintent.putExtra("clipRatio", (float) getResources().getInteger(
						R.integer.myfamily_thumb_aspectY)
						/ getResources().getInteger(
								R.integer.myfamily_thumb_aspectX));

				startActivityForResult(mintent, GET_DATA);

				break;
			}
		} else if (requestCode == GET_DATA) {
			if (data != null) {
				String filepath = data.getStringExtra("FileName");

				if (!TextUtils.isEmpty(filepath)) {
					mCropPicPath = filepath;

					Glide.with(this)
							.load(Uri.parse("file://" + mCropPicPath))
							.into(mPictureImage);

				}
			}

			// The photo menu stays open through the whole camera or gallery flow and is closed
			// only here, after the clip reply.
			if (mMenuDialog != null && mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any open dialog when the activity stops, so neither stays on screen while the
		// activity is out of view.
		if (mDateDialog != null && mDateDialog.isShowing()) {
			mDateDialog.dismiss();
		}
		if (mMenuDialog != null && mMenuDialog.isShowing()) {
			mMenuDialog.dismiss();
		}
	}

	private class MyDatePickerDialog extends DatePickerDialog {
		public MyDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			
		}

		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	private void showDatePickerDialog() {
		Calendar calendard = Calendar.getInstance();
		if (mTimeText.getText().toString().length() > 5) {
			try {
				calendard.setTime(new SimpleDateFormat("yyyy-MM-dd")
						.parse(mTimeText.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (mDateDialog == null) {
			mDateDialog = new MyDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker arg0, int year,
								int month, int dayOfMonth) {
							String str = "";
							str = String.valueOf(year);
							str += "-"
									+ new DecimalFormat("00").format(month + 1);
							str += "-"
									+ new DecimalFormat("00")
											.format(dayOfMonth);

							mTimeText.setText(str);
						}
					}, calendard.get(Calendar.YEAR),
					calendard.get(Calendar.MONTH),
					calendard.get(Calendar.DAY_OF_MONTH));

		} else {
			try {
				calendard.setTime(new SimpleDateFormat("yyyy-MM-dd")
						.parse(mTimeText.getText().toString()));
				mDateDialog.updateDate(calendard.get(Calendar.YEAR),
						calendard.get(Calendar.MONTH),
						calendard.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		mDateDialog.show();
	}

	// ============================自定义标题栏===================================
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			// The back arrow calls onBackPressed, so it shows the same discard prompt as the
			// device back key.
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title("亲子活动")
					.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.getBackView().setHeight(10);
			titlebar.getMenuView().setTextColor(Color.WHITE);
			titlebar.getMenuView().setTextSize(14);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {
				}

				@Override
				public void onBackClick() {
					onBackPressed();
				}

			});

		}
	}

	public void getDate() {
		DateDialog dateDiolog = new DateDialog(this);
		// The picker starts from the current date text. Its listener writes year, month and day
		// joined by hyphens exactly as DateDialog hands them over.
		dateDiolog.getDate(this, mTimeText.getText().toString().trim());
		dateDiolog.setPriorityListener(new DateDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI(String year, String month, String day) {
				mTimeText.setText(year + "-" + month + "-" + day);
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.title:
				// The title row looks up its text view directly and caps input at 15 characters;
				// the row for the place caps it at 9.
				mCurEditView = (TextView) v.findViewById(R.id.title_content);
				intent = new Intent(GrowthNewHomePartyActivity.this,
						GrowthNewEditActivity.class);
				intent.putExtra("input", mCurEditView.getText().toString());
				intent.putExtra("limit_input_length", 15);
				// EDIT_CONTENT returns the edited text in "output", which onActivityResult writes
				// into mCurEditView.
				startActivityForResult(intent, EDIT_CONTENT);
				break;
			case R.id.position:
				mCurEditView = (TextView) v.findViewById(Integer.parseInt(""
						+ v.getTag()));
				intent = new Intent(GrowthNewHomePartyActivity.this,
						GrowthNewEditActivity.class);
				intent.putExtra("input", mCurEditView.getText().toString());
				intent.putExtra("limit_input_length", 9);
				startActivityForResult(intent, EDIT_CONTENT);
				break;
			case R.id.time:
				getDate();
				break;
			case R.id.picture_image:
				showPublishPhotoMenu();
				break;
			case R.id.commit:
				// Commit is disabled before checking to block repeated submits. It is enabled
				// again by refer when everything is empty, or by mHandler when a reply arrives.
				mCommit.setClickable(false);
				refer();
				break;
			}
		}
	};

	private View.OnClickListener mOnTakePhotoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_taking_pictures:
				takeCamera();
				break;
			case R.id.btn_choise_photo:
				// Asks any app that can pick an image; the result comes back as GET_PHOTO with a
				// content Uri.
				Intent getImage = new Intent(Intent.ACTION_PICK);
				getImage.setType("image/*");
				startActivityForResult(getImage, GET_PHOTO);
				break;
			case R.id.btn_cancel:
				mMenuDialog.dismiss();
				break;
			}
		}
	};

	private void refer() {
		String title = mTitleText.getText().toString().trim();
		String preson = mPositionText.getText().toString().trim();
		String evaluate = mEvaluateText.getText().toString().trim();
		String time = mTimeText.getText().toString().trim();

		// A picture counts as missing when the current drawable shares its constant state with the
		// add-picture placeholder.
		Boolean picutre = mPictureImage.getDrawable().getCurrent()
				.getConstantState() == getResources().getDrawable(
				R.drawable.growth_add_picture_icon).getConstantState();
		// The non-short-circuit & evaluates every check. Submission is blocked only when all five
		// are empty, so a form with just a title filled in is still sent.
		if ("".equals(title) & "".equals(time) & "".equals(preson)
				& "".equals(evaluate) & picutre) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			mCommit.setClickable(true);
		} else {
			sentData();
		}
	}

	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要放弃编辑吗?");
		// Confirming hides the keyboard and closes the screen without saving; cancelling only
		// closes the prompt.
		builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
		builder.setNegativeButton("取消",
				new OnDialogClickListenerDiamissImpl());
		builder.create().show();
	}

	// 这是按了手机上的退回键的步骤
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it always asks first.
		showSaveDialog();
	}


	private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoftInputUtil.closeSoftInput(GrowthNewHomePartyActivity.this);
			finish();
		}
	}

	private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}

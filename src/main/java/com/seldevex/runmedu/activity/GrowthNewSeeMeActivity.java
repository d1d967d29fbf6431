/*
 * Shows and saves a "瞧瞧我" profile card for one student: it loads the stored fields from the
 * server, lets the user edit each one, lets them pick and crop a head photo, and submits
 * everything as one multipart request. The entry data comes from the "page_data" extra in
 * findExtras, and both initData and sentData build their requests from it. Server replies arrive
 * on a background callback (iMethodResult), which forwards them to mHandler so the views are
 * updated on the main thread. Each field row carries the id of its value TextView as a tag, so one
 * click listener can find which text to edit. Photo selection, cropping and text editing are
 * separate activities whose results all come back through onActivityResult.
 */
package com.seldevex.runmedu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.request.GrowthSeeMeSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthSeeMeSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthSeeMeInitResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.CircleImageView;
import com.seldevex.runmedu.view.DateDialog;
import com.seldevex.runmedu.view.pickerview.PopSelectWindow;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.yixia.weibo.sdk.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 瞧瞧我
 */

public class GrowthNewSeeMeActivity extends TempTitleBarActivity {

	/**
	 * Log tag; SUBMIT and INIT are request codes passed to executeMehtod and echoed back in
	 * methodReturn, so they must stay distinct from each other.
	 */
	private final String TAG = "GrowthNewSeeMeActivity";
	private final int SUBMIT = 1001;
	private final int INIT = 1002;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the camera, gallery, crop
	 * and text-edit results apart only by these values.
	 */
	private static final int TAKE_PHOTO = 2;
	private static final int EDIT_CONTENT = 1;
	private static final int CROP_PICTURE = 4;
	private static final int GET_PHOTO = 3;
	/**
	 * Selector kinds for showWindow, choosing between the sex list and the zodiac list.
	 */
	private static final int SEX = 16;
	private static final int ANIM = 17;
	private GrowthFootprintEditData mGrowthFootprintEditData;
	/**
	 * Display values for sex; sentData maps "男" to flag "1" and "女" to "0", and the INIT handler
	 * maps them back.
	 */
	private String[] sex = { "男", "女" };
	/**
	 * Zodiac names in server order: the server code is the index plus one, so code "1" is 鼠 and
	 * code "12" is 猪.
	 */
	private String[] anim = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private PopSelectWindow mWindow = null;
	/**
	 * Id from the INIT response, sent back unchanged on save; it stays "" if INIT returned no row.
	 */
	private String mEelegrowid = "";
	private RelativeLayout mHeadPicture = null;
	private RelativeLayout mName = null;
	private RelativeLayout mSmallName = null;
	private RelativeLayout mSex = null;
	private RelativeLayout mAnimals = null;
	private RelativeLayout mBirthday = null;
	private RelativeLayout mPhone = null;
	private RelativeLayout mAddress = null;
	private RelativeLayout mLikeColor = null;
	private RelativeLayout mLikeFood = null;
	private RelativeLayout mLikeplace = null;
	private RelativeLayout mLikeBest = null;
	private RelativeLayout mStratTime = null;
	private Button mCommit = null;
	private TextView mNameText = null;
	private TextView mSmallNameText = null;
	private TextView mSexText = null;
	private TextView mAnimalsText = null;
	private TextView mBirthdayText = null;
	private TextView mPhoneText = null;
	private TextView mAddressText = null;
	private TextView mLikeColorText = null;
	private TextView mLikeFoodText = null;
	private TextView mLikeplaceText = null;
	private TextView mLikeBestText = null;
	private TextView mStratTimeText = null;
	private CircleImageView mHeadImage = null;
	/**
	 * TextView that the open GrowthNewEditActivity will fill; it is set just before each
	 * EDIT_CONTENT launch and read when the result comes back.
	 */
	private TextView mCurEditView = null;
	/**
	 * Absolute path of the source image, either the camera output file or the picked gallery file.
	 */
	private String mTakePicPath = "";
	/**
	 * Path of the last finished crop; sentData attaches a photo only when this is non-empty.
	 */
	private String mCropPicPath = "";
	/**
	 * Crop target path, held until the crop activity returns RESULT_OK so that a cancelled crop
	 * leaves the previous photo in place.
	 */
	private String mPendingCropPath = "";
	private Resources mRes = AppFrameApplication.getInstance().getResources();
	private GrowthFootprintEditData mCurPageData = null;

	/**
	 * Runs on the thread that created the activity and applies server replies to the UI; every
	 * reply first closes the wait dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissWaitDialog();
			switch (msg.what) {
			case SUBMIT:
				dismissWaitDialog();
				// Re-enables the commit button that the click handler disabled, whether the save
				// succeeded or not.
				mCommit.setClickable(true);
				try {
					GrowthPublicSaveResponseMessage rsp = (GrowthPublicSaveResponseMessage) msg.obj;
					// "1000" is the only code treated as success; the caller then receives
					// conttype_id and the content_id of the first returned row as the RESULT_OK
					// data, and this screen closes.
					if (rsp.getMsgHead().getRspcode().equals("1000")) {
						Intent in = new Intent();
						in.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
						in.putExtra("content_id", rsp.getDeal().get(0).getContentid());
						setResult(RESULT_OK, in);
						finish();
					} else {
						Toast.makeText(GrowthNewSeeMeActivity.this, rsp.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("GrowthNewSeeMeActivity", e.toString());
					Toast.makeText(GrowthNewSeeMeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case INIT:
				mCommit.setClickable(true);
				try {
					GrowthSeeMeInitResponseMessage rsp = (GrowthSeeMeInitResponseMessage) msg.obj;
					// Only the first row of the reply is used; with no rows, every field keeps its
					// current text.
					if (rsp != null && rsp.getDeal() != null && rsp.getDeal().size() > 0) {

						Glide.with(GrowthNewSeeMeActivity.this)
								// 加载链接
								.load(rsp.getDeal().get(0).getPhoto())
								// 加载错误图片
								.error(R.drawable.head_image_default)
								// 到ImageView
								.into(mHeadImage);

						mNameText.setText(rsp.getDeal().get(0).getStudentname());
						mSmallNameText.setText(rsp.getDeal().get(0).getXiaoming());
						// Flag "1" shows 男 and "0" shows 女; any other value leaves the sex text
						// unchanged.
						if (rsp.getDeal().get(0).getSexflag().equals("1"))
							mSexText.setText("男");
						else if (rsp.getDeal().get(0).getSexflag().equals("0"))
							mSexText.setText("女");

						if (rsp.getDeal().get(0).getZodiac() != null && !rsp.getDeal().get(0).getZodiac().isEmpty()) {
							// Converts the one-based server code to an array index, for example
							// "3" gives anim[2], 虎; a code outside 1 to 12 throws, and the catch
							// below then skips every field after this one.
							mAnimalsText.setText(anim[Integer.valueOf(rsp.getDeal().get(0).getZodiac()) - 1]);
						}

						mBirthdayText.setText(rsp.getDeal().get(0).getBirthday());
						mPhoneText.setText(rsp.getDeal().get(0).getMobile());
						mAddressText.setText(rsp.getDeal().get(0).getAddr());
						mLikeColorText.setText(rsp.getDeal().get(0).getLikecolor());
						mLikeFoodText.setText(rsp.getDeal().get(0).getLikefood());
						mLikeplaceText.setText(rsp.getDeal().get(0).getLikeplace());
						mLikeBestText.setText(rsp.getDeal().get(0).getFavorite());
						mStratTimeText.setText(rsp.getDeal().get(0).getRecorddate());
						// Kept so that sentData can send the same id back on save.
						mEelegrowid = rsp.getDeal().get(0).getElegrowid();
					}
				} catch (Exception e) {
					Log.e("GrowthNewSeeMeActivity", e.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called by the action framework with the request code given to executeMehtod; it wraps the
	 * result in a Message so that mHandler handles it on the UI thread. An unknown code sends a
	 * message with what 0, which the handler ignores.
	 */
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message msg = new Message();
			switch (RequestCode) {
			case SUBMIT:
				msg.what = SUBMIT;
				msg.obj = result;
				break;
			case INIT:
				msg.what = INIT;
				msg.obj = result;
				break;
			default:
				break;
			}
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void setLayoutView() {

		// The photo menu dialog is built here, so showPublishPhotoMenu works only after this has
		// run.
		setContentView(R.layout.activity_growth_new_see_me_layout);

		/* 显示发布图片方式的对话框 */
		initPublishPhotoMenuDialog();

	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each row's tag holds the id of its value TextView (set in setListeners), so v is
			// that TextView; for the photo row and the commit button the tag is the view's own id,
			// and v is not used.
			View v = view.findViewById(Integer.parseInt(view.getTag() + ""));
			switch (view.getId()) {
			case R.id.head_picture:
				showPublishPhotoMenu();
				break;
			case R.id.name:
				// Stores the target TextView first, because onActivityResult writes the edited
				// text into whatever mCurEditView points to.
				mCurEditView = (TextView) v;
				Intent nameIntent = new Intent(GrowthNewSeeMeActivity.this, GrowthNewEditActivity.class);
				nameIntent.putExtra("input", mCurEditView.getText().toString());
				// Maximum input length passed to the editor: 5 for names, 12 for phone and
				// address, 10 for the "like" fields.
				nameIntent.putExtra("limit_input_length", 5);
				startActivityForResult(nameIntent, EDIT_CONTENT);
				break;
			case R.id.small_name:
				mCurEditView = (TextView) v;
				Intent smIntent = new Intent(GrowthNewSeeMeActivity.this, GrowthNewEditActivity.class);
				smIntent.putExtra("input", mCurEditView.getText().toString());
				smIntent.putExtra("limit_input_length", 5);
				startActivityForResult(smIntent, EDIT_CONTENT);
				break;
			case R.id.sex:
				showWindow(mSex, SEX);
				break;
			case R.id.animals:
				showWindow(mAnimals, ANIM);
				break;
			case R.id.birthday:
				getDate(mBirthdayText);
				break;
			case R.id.phone:
				mCurEditView = (TextView) v;
				Intent phoneoIntent = new Intent(GrowthNewSeeMeActivity.this, GrowthNewEditActivity.class);
				phoneoIntent.putExtra("input", mCurEditView.getText().toString());
				phoneoIntent.putExtra("limit_input_length", 12);
				startActivityForResult(phoneoIntent, EDIT_CONTENT);
				break;
			case R.id.address:
				mCurEditView = (TextView) v;
				Intent addIntent = new Intent(GrowthNewSeeMeActivity.this, GrowthNewEditActivity.class);
				addIntent.putExtra("input", mCurEditView.getText().toString());
				addIntent.putExtra("limit_input_length", 12);
				startActivityForResult(addIntent, EDIT_CONTENT);
				break;
			// All four "like" rows share one editor launch; only the TextView found through the
			// tag differs.
			case R.id.like_color:
			case R.id.like_food:
			case R.id.like_place:
			case R.id.like_best:
				mCurEditView = (TextView) v;
				Intent addIntent1 = new Intent(GrowthNewSeeMeActivity.this, GrowthNewEditActivity.class);
				addIntent1.putExtra("input", mCurEditView.getText().toString());
				addIntent1.putExtra("limit_input_length", 10);
				startActivityForResult(addIntent1, EDIT_CONTENT);
				break;
			case R.id.start_time:
				getDate(mStratTimeText);
				break;
			case R.id.commit:
				// Disabled to block repeat submits; refer or the SUBMIT reply enables it again.
				mCommit.setClickable(false);
				refer();
				break;
			default:
				break;
			}
		}

	};

	View.OnClickListener mOnTakePhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_taking_pictures:// 拍照
				takeCamera();
				break;
			case R.id.btn_choise_photo: { // 从手机选择照片
				// Opens the system picker for images; the result comes back as GET_PHOTO.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, GET_PHOTO);
			}
				break;
			case R.id.btn_cancel:// 取消
				// The menu stays open after a camera or gallery choice and is closed after the
				// crop finishes, in onStop, or from here.
				mMenuDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private Dialog mMenuDialog;
	private Button btn_taking_pictures;
	private Button btn_choise_photo;
	private Button btn_cancel;

	@Override
	protected void findViews() {
		mHeadPicture = (RelativeLayout) findViewById(R.id.head_picture);
		mName = (RelativeLayout) findViewById(R.id.name);
		mSmallName = (RelativeLayout) findViewById(R.id.small_name);
		mSex = (RelativeLayout) findViewById(R.id.sex);
		mAnimals = (RelativeLayout) findViewById(R.id.animals);
		mBirthday = (RelativeLayout) findViewById(R.id.birthday);
		mPhone = (RelativeLayout) findViewById(R.id.phone);
		mAddress = (RelativeLayout) findViewById(R.id.address);
		mLikeColor = (RelativeLayout) findViewById(R.id.like_color);
		mLikeFood = (RelativeLayout) findViewById(R.id.like_food);
		mLikeplace = (RelativeLayout) findViewById(R.id.like_place);
		mLikeBest = (RelativeLayout) findViewById(R.id.like_best);
		mStratTime = (RelativeLayout) findViewById(R.id.start_time);
		mCommit = (Button) findViewById(R.id.commit);
		mNameText = (TextView) findViewById(R.id.name_content);
		mSmallNameText = (TextView) findViewById(R.id.small_name_content);
		mSexText = (TextView) findViewById(R.id.sex_content);
		mAnimalsText = (TextView) findViewById(R.id.animals_content);
		mBirthdayText = (TextView) findViewById(R.id.birthday_content);
		mPhoneText = (TextView) findViewById(R.id.phone_content);
		mAddressText = (TextView) findViewById(R.id.address_content);
		mLikeColorText = (TextView) findViewById(R.id.like_color_content);
		mLikeFoodText = (TextView) findViewById(R.id.like_food_content);
		mLikeplaceText = (TextView) findViewById(R.id.like_place_content);
		mLikeBestText = (TextView) findViewById(R.id.like_best_content);
		mStratTimeText = (TextView) findViewById(R.id.start_time_content);
		mHeadImage = (CircleImageView) findViewById(R.id.head_circle_image);
	}

	@Override
	protected void setListeners() {
		mHeadPicture.setOnClickListener(mOnClickListener);
		mHeadPicture.setTag(R.id.head_picture);
		mName.setOnClickListener(mOnClickListener);
		mName.setTag(R.id.name_content);
		mSmallName.setOnClickListener(mOnClickListener);
		mSmallName.setTag(R.id.small_name_content);
		mSex.setOnClickListener(mOnClickListener);
		mSex.setTag(R.id.sex_content);
		mAnimals.setOnClickListener(mOnClickListener);
		mAnimals.setTag(R.id.animals_content);
		mBirthday.setOnClickListener(mOnClickListener);
		mBirthday.setTag(R.id.birthday_content);
		mPhone.setOnClickListener(mOnClickListener);
		mPhone.setTag(R.id.phone_content);
		mAddress.setOnClickListener(mOnClickListener);
		mAddress.setTag(R.id.address_content);
		mLikeColor.setOnClickListener(mOnClickListener);
		mLikeColor.setTag(R.id.like_color_content);
		mLikeFood.setOnClickListener(mOnClickListener);
		mLikeFood.setTag(R.id.like_food_content);
		mLikeplace.setOnClickListener(mOnClickListener);
		mLikeplace.setTag(R.id.like_place_content);
		mLikeBest.setOnClickListener(mOnClickListener);
		mLikeBest.setTag(R.id.like_best_content);
		mStratTime.setOnClickListener(mOnClickListener);
		// This tag is the row's own id rather than its content id; the start_time case uses
		// mStratTimeText directly, so the tag is never used to find a TextView.
		mStratTime.setTag(R.id.start_time);
		mCommit.setOnClickListener(mOnClickListener);
		mCommit.setTag(R.id.commit);
	}

	@Override
	protected void init() {
		super.init();
		try {
			initCustumActionBar();
			initData();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Builds the save request from the current view texts and the entry data, attaches the cropped
	 * photo if there is one, and sends it as "submitSeeMe"; the reply comes back to mHandler as
	 * SUBMIT.
	 */
	private void sentData() {
		try {
			GrowthSeeMeSaveDataRequestBusiness data = new GrowthSeeMeSaveDataRequestBusiness();
			data.setStudentid(mGrowthFootprintEditData.getStudentid());
			data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
			data.setElegrowid(mEelegrowid);
			data.setUid(UserInfoStatic.uid);
			// An existing entry sends its content id so the server updates it; an add-only entry
			// leaves the id unset.
			if (!mGrowthFootprintEditData.isOnlyAdd())
				data.setId(mGrowthFootprintEditData.getContentid());
			data.setSemester(mGrowthFootprintEditData.getSemester());
			data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
			data.setYear(mGrowthFootprintEditData.getYear());
			data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
			data.setAddr(mAddressText.getText().toString());
			data.setBirthday(mAddressText.getText().toString());
			data.setFavorite(mLikeBestText.getText().toString());
			data.setLikecolor(mLikeColorText.getText().toString());
			data.setLikefood(mLikeFoodText.getText().toString());
			data.setLikeplace(mLikeplaceText.getText().toString());
			data.setMobile(mPhoneText.getText().toString());
			data.setRecorddate(mStratTimeText.getText().toString());
			// Sex text other than 男 or 女, such as an empty field, leaves the sex flag unset.
			if (mSexText.getText().toString().equals("男")) {
				data.setSexflag("1");
			} else if (mSexText.getText().toString().equals("女")) {
				data.setSexflag("0");
			}
			data.setStudentname(mNameText.getText().toString());
			data.setXiaoming(mSmallNameText.getText().toString());
			// Reverse of the INIT lookup: the matching index plus one is sent, for example 虎 at
			// index 2 is sent as "3"; with no match the zodiac is not set.
			for (int i = 0; i < anim.length; i++) {
				if (mAnimalsText.getText().toString().equals(anim[i])) {
					data.setZodiac((i + 1) + "");
				}
			}
			data.setBirthday(mBirthdayText.getText().toString());

			GrowthSeeMeSaveRequestMessage rep = new GrowthSeeMeSaveRequestMessage();
			List<GrowthSeeMeSaveDataRequestBusiness> listData = new ArrayList<GrowthSeeMeSaveDataRequestBusiness>();
			listData.add(data);
			rep.setHeader(getMessageHeader());
			rep.setMsgHead(getGrowthBragMeBusiness());
			rep.setDeal(listData);
			// Photo parts for the multipart body; each part is sent under the field name "photo".
			ArrayList<FormFile> picslist = new ArrayList<FormFile>();
			// A photo part is added only after a crop has finished. Otherwise only the form
			// fields are sent.
			if (mCropPicPath != null && !mCropPicPath.isEmpty()) {
				File imagefile = new File(mCropPicPath);
				FormFile image = new FormFile(imagefile.getName(), imagefile, "photo", null);
				picslist.add(image);
			}
			MethodObject m = getMethodObject("submitSeeMe");
			m.addParam(rep);
			m.addParam(picslist);
			// Upload progress callback; ThumbProgressListener ignores the byte counts.
			m.addParam(new ThumbProgressListener());
			executeMehtod(m, iMethodResult, SUBMIT);
			// The wait dialog is closed by mHandler when the SUBMIT reply arrives.
			showWaitProgressDialog(true);
		} catch (Exception e) {
			Log.e("GrowthNewSeeMeActivity", e.toString());
		}
	}

	/**
	 * Progress listener for the multipart upload; transferred receives byte counts and does
	 * nothing with them.
	 */
	public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {

		@Override
		public void transferred(long num) {

		}
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {
		try {
			// The calling screen passes the entry being edited; if the extra is missing or has
			// another type, the field stays null and later requests that read it fail.
			mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent().getSerializableExtra("page_data");
		} catch (Exception e) {
			Log.e("GrowthNewSeeMeActivity", e.toString());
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
	 * Requests the stored profile for this content, semester, student and year as "initSeeMe"; the
	 * reply fills the views in the INIT branch of mHandler.
	 */
	private void initData() {
		GrowthPublicInitRequestBusiness data = new GrowthPublicInitRequestBusiness();
		data.setContentid(mGrowthFootprintEditData.getContentid());
		data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
		data.setSemester(mGrowthFootprintEditData.getSemester());
		data.setStudentid(mGrowthFootprintEditData.getStudentid());
		data.setYear(mGrowthFootprintEditData.getYear());

		GrowthPublicInitRequestMessage req = new GrowthPublicInitRequestMessage();
		List<GrowthPublicInitRequestBusiness> listData = new ArrayList<GrowthPublicInitRequestBusiness>();
		listData.add(data);
		req.setHeader(getMessageHeader());
		req.setMsgHead(getGrowthBragMeBusiness());
		req.setDeal(listData);

		MethodObject m = getMethodObject("initSeeMe");
		m.addParam(req);

		executeMehtod(m, iMethodResult, INIT);
	}

	/**
	 * MessageHeader属性赋值
	 */
	private MessageHeader getMessageHeader() {
		// Every header field is the fixed value "1"; only the deal list and business header carry
		// real data.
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
	 * 业务请求头属性赋值
	 */
	private PublicRequestBusinessHeader getGrowthBragMeBusiness() {
		// Only the user id (from UserInfoStatic.uid) and the user type (from the teacher_code
		// string resource) vary; every other field is "1".
		PublicRequestBusinessHeader r = new PublicRequestBusinessHeader();
		r.setClasscode("1");
		r.setContentnum("1");
		r.setListnum("1");
		r.setModulenum("1");
		r.setPagecode("1");
		r.setPasswd("1");
		r.setSchoolcode("1");
		r.setStudentnum("1");
		r.setTeachcode("1");
		r.setUserid(UserInfoStatic.uid);
		r.setUsertypecode(getResources().getString(R.string.teacher_code));
		return r;
	}

	/**
	 * 拍照
	 */
	private void takeCamera() {
		// Each photo gets a new file in the picture cache named by the current time in
		// milliseconds; the path is saved because the TAKE_PHOTO result rebuilds the source URI
		// from mTakePicPath, not from the returned intent.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		String filename = String.valueOf(System.currentTimeMillis());
		File picFile = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
		Uri picUri = Uri.fromFile(picFile);
		mTakePicPath = picFile.getAbsolutePath();
		cameraIntent.putExtra("orientation", 0);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
		startActivityForResult(cameraIntent, TAKE_PHOTO);
	}

	/**
	 * 显示图片发布方式的菜单
	 */
	private void showPublishPhotoMenu() {
		// Does nothing if the dialog was never built; otherwise it shows the dialog at the bottom,
		// at full screen width and content height.
		if (mMenuDialog != null) {
			Window window = mMenuDialog.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setAttributes(wl);
			mMenuDialog.show();
		}
	}

	/**
	 * 初始化发布图片方式的对话框
	 */
	private void initPublishPhotoMenuDialog() {
		mMenuDialog = new Dialog(GrowthNewSeeMeActivity.this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.photo_menudialog_layout);
		btn_cancel = (Button) mMenuDialog.findViewById(R.id.btn_cancel);
		btn_taking_pictures = (Button) mMenuDialog.findViewById(R.id.btn_taking_pictures);
		btn_choise_photo = (Button) mMenuDialog.findViewById(R.id.btn_choise_photo);

		// 设置button的点击事件
		btn_choise_photo.setOnClickListener(mOnTakePhotoClickListener);
		btn_taking_pictures.setOnClickListener(mOnTakePhotoClickListener);
		btn_cancel.setOnClickListener(mOnTakePhotoClickListener);

		// Touches outside do not close the menu, so it closes only through its buttons, a finished
		// crop or onStop.
		mMenuDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so a cancelled crop keeps the earlier mCropPicPath and
		// head image.
		if (RESULT_OK == resultCode) {
			Uri sourceUri;
			String filename;
			File cropPhotoFile;
			Uri cropUri;
			switch (requestCode) {
			case EDIT_CONTENT:
				// Writes the editor's "output" extra into the TextView chosen in the click
				// handler.
				mCurEditView.setText(data.getStringExtra("output"));
				break;

			case TAKE_PHOTO:
				sourceUri = Uri.parse("file://" + mTakePicPath);
				filename = String.valueOf(System.currentTimeMillis());
				cropPhotoFile = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
				cropUri = Uri.fromFile(cropPhotoFile);
				// The crop path is held as pending when the crop starts, and becomes the upload
				// path only when the crop finishes.
				mPendingCropPath = cropPhotoFile.getAbsolutePath();
				// Starts the crop from the camera file into a new cache file; aspect ratio and
				// output size come from the integer resources, and the result returns as
				// CROP_PICTURE.
				BitmapUtils.cropImageUri(sourceUri, cropUri, GrowthNewSeeMeActivity.this, mRes.getInteger(R.integer.thumb_aspectX),
						mRes.getInteger(R.integer.thumb_aspectY), mRes.getInteger(R.integer.thumb_width), mRes.getInteger(R.integer.thumb_height),
						CROP_PICTURE, false);
				break;
			case GET_PHOTO:
				// The gallery reply carries a content reference, so it is converted to a file path
				// before it is used as a file URI for the crop.
				mTakePicPath = BitmapUtils.getFilePathFromIntent(data, null, GrowthNewSeeMeActivity.this);
				sourceUri = Uri.parse("file://" + mTakePicPath);
				filename = String.valueOf(System.currentTimeMillis());
				cropPhotoFile = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
				cropUri = Uri.fromFile(cropPhotoFile);
				mPendingCropPath = cropPhotoFile.getAbsolutePath();
				BitmapUtils.cropImageUri(sourceUri, cropUri, GrowthNewSeeMeActivity.this, mRes.getInteger(R.integer.thumb_aspectX),
						mRes.getInteger(R.integer.thumb_aspectY), mRes.getInteger(R.integer.thumb_width), mRes.getInteger(R.integer.thumb_height),
						CROP_PICTURE, false);
				break;

			case CROP_PICTURE:// 裁剪图片
				// Promotes the pending crop path to the upload path, shows the cropped image in
				// the head view and closes the photo menu.
				mCropPicPath = mPendingCropPath;
				Glide.with(GrowthNewSeeMeActivity.this).load(Uri.parse("file://" + mCropPicPath)).into(mHeadImage);
				mMenuDialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 拍照页面关闭后dialog没有消失，此处使dialog消失
		if (null != mMenuDialog && mMenuDialog.isShowing()) {
			mMenuDialog.dismiss();
		}
	}

	/**
	 * 初始化自定义标题栏
	 */
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
						.title("瞧瞧我")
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
					// The title bar back arrow goes through onBackPressed, so it also asks for
					// confirmation before closing.
					onBackPressed();
				}
			});
		}
	}

	/**
	 * Opens a date picker preset to the field's current text and writes the chosen date back as
	 * year, month and day joined by "-".
	 */
	public void getDate(final TextView view) {
		DateDialog dateDiolog = new DateDialog(GrowthNewSeeMeActivity.this);
		dateDiolog.getDate(GrowthNewSeeMeActivity.this, view.getText().toString().trim());
		dateDiolog.setPriorityListener(new DateDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI(String year, String month, String day) {
				view.setText(year + "-" + month + "-" + day);
			}
		});
	}

	/**
	 * Copies the sex array into a list, because PopSelectWindow takes a List.
	 */
	private List<String> getSexData() {
		List<String> lst = new ArrayList<String>();
		for (int i = 0; i < sex.length; i++) {
			lst.add(sex[i]);
		}
		return lst;
	}

	private List<String> getAnimData() {
		List<String> lst = new ArrayList<String>();
		for (int i = 0; i < anim.length; i++) {
			lst.add(anim[i]);
		}
		return lst;
	}

	/**
	 * Builds a new picker for each call; the selected position indexes a freshly built copy of the
	 * same list, for example pos 1 in the sex list sets 女.
	 */
	private void showWindow(View view, int tag) {
		if (tag == SEX) {
			mWindow = new PopSelectWindow(this, getSexData(), new PopSelectWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int pos) {
					mSexText.setText(getSexData().get(pos));
				}
			});
		} else if (tag == ANIM) {
			mWindow = new PopSelectWindow(this, getAnimData(), new PopSelectWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int pos) {
					mAnimalsText.setText(getAnimData().get(pos));
				}
			});
		}

		// Shows the picker at the bottom of the screen only if it is not already showing.
		if (mWindow != null && !mWindow.isShowing()) {
			mWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Name is the only required field: a blank or whitespace-only name shows a toast and enables
	 * commit again without sending anything.
	 */
	private void refer() {
		String name = mNameText.getText().toString().trim();
		if ("".equals(name)) {
			Toast.makeText(GrowthNewSeeMeActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			mCommit.setClickable(true);
			return;
		} else {
			sentData();
		}
	}

	/**
	 * Asks the user to confirm before discarding changes; "确定" closes the screen and "取消" only
	 * closes the dialog.
	 */
	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要放弃编辑吗?");
		builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
		builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
		builder.create().show();
	}

	// 监听返回键
	@Override
	public void onBackPressed() {
		showSaveDialog();
	}

	/**
	 * Positive action of the discard dialog: closes the activity without setting any result.
	 */
	private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			GrowthNewSeeMeActivity.this.finish();
		}
	}

	/**
	 * Negative action of the discard dialog: closes only the dialog and keeps the form open.
	 */
	private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}

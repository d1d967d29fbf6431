/*
 * Screen for writing one text entry with an optional cropped photo and submitting it through the
 * "addBragMeContent" method of a GrouthSubmitAction. The GrowthConttypeData read in findExtras
 * drives both paths; when it carries a content id, operationUI first loads the stored entry
 * through "getQueryList". Both network results come back through iMethodResult, which forwards
 * them to mHandler as messages whose what is the request code, and the handler updates the views.
 * The photo path runs from the menu dialog to the camera or gallery, then to the cropper, then
 * into mImagePath. During upload, BragProgressListener posts percentages to the same handler.
 */
package com.seldevex.runmedu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.GrowthConttypeData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.QueryListData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.AlertDialog;
import com.seldevex.runmedu.view.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加内容界面
 *
 */
public class GrowthAddBragMeContent extends TempSherlockFragmentActivity
		implements View.OnClickListener {

	private CircleImageView iv_brag_me;
	private EditText et_teacher_content;

	private Button btn_submit;

	/**
	 * SUBMIT and INIT serve as executeMehtod request codes and Message.what values; TAKE_PHOTO,
	 * GET_PHOTO and CROP_PICTURE are startActivityForResult codes. SET_PROGRESS is a handler
	 * message, so all six values must stay distinct.
	 */
	private final int SUBMIT = 1;
	private final int INIT = 2;
	private final int TAKE_PHOTO = 3;
	private final int GET_PHOTO = 4;
	private final int CROP_PICTURE = 5;
	private final int SET_PROGRESS = 6;

	private Button btn_taking_pictures;
	private Button btn_choise_photo;
	private Button btn_cancel;
	private Dialog mMenuDialog;

	/**
	 * These are refilled from mTempData on each submit. elegrowId is the exception: only the INIT
	 * response sets it, so it stays empty for a new entry.
	 */
	private String classid = "";
	private String studentid = "";
	private String temptypeId = "";
	private String conttypeId = "";
	private String templibcode = "";
	private String year = "";
	private String semester = "";
	private String uid = "";
	/**
	 * Constant sent unchanged as the "title" form field.
	 */
	private String title = "老师";
	private String notecont = "";
	private String recorddate = "";
	private String elegrowId = "";

	private GrowthConttypeData mTempData;
	private String id = "";
	/**
	 * Set only after a crop succeeds; while empty, no file is attached and mPhotoSize cannot be
	 * read from it.
	 */
	private String mImagePath = "";

	private LoginManager manager = new LoginManager();
	private LoginInfoData data = manager.getLoginInfo();

	/**
	 * Used as the denominator when upload progress is turned into a percentage.
	 */
	private long mPhotoSize = 0; // 上传附件的BYTE大小
	/**
	 * Input to the cropper: either the camera output file or the path resolved from the gallery
	 * result. It is cleared once the crop returns.
	 */
	String mTakePicPath = "";
	private ProgressDialog mProgressDialog = null; // 进度条
	private BragProgressListener mProgressListener = null;

	@Override
	protected void setLayoutView() {
		this.setContentView(R.layout.activity_brag_me_content);
		initCustumActionBar();
		initPublishPhotoMenuDialog();
	}

	@Override
	protected void findViews() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_brag_me = (CircleImageView) findViewById(R.id.iv_brag_me);
		et_teacher_content = (EditText) findViewById(R.id.et_teacher_content);
	}

	@Override
	protected void setListeners() {
		btn_submit.setOnClickListener(this);
		iv_brag_me.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {
		// 如果是查看内容
		if (mTempData.getContentId() != null && !mTempData.getContentId().equals("")) {
			showWaitProgressDialog();
			initData();
		}

	}

	private void initData() {
		MethodObject getQueryList = getMethodObject("getQueryList");
		getQueryList.addParam(ApplicationConfig.getClassIdFromSharedPre());
        getQueryList.addParam(mTempData.getStudentid());
        getQueryList.addParam(mTempData.getTemptypeId());
        getQueryList.addParam(mTempData.getId());
        getQueryList.addParam(mTempData.getContentId());
        getQueryList.addParam(mTempData.getYear());
        getQueryList.addParam(mTempData.getSemesterId());
		executeMehtod(getQueryList, iMethodResult, INIT);
	
		// Submit stays disabled until the INIT result re-enables it, so an edit cannot be sent
		// before elegrowId and the old content arrive.
		btn_submit.setClickable(false);
	}

	@Override
	protected void findExtras() {
		mTempData = (GrowthConttypeData) AppFrameApplication.getInstance()
				.getExtralObj("mTempData");

	}

	protected Object getAction() {
		return new GrouthSubmitAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Disabled at once to block double taps. It is re-enabled on empty input or when the
			// SUBMIT result is handled.
			btn_submit.setClickable(false);
			String content = et_teacher_content.getText().toString();
			// Only an empty string is rejected; text made only of whitespace passes.
			if (content.isEmpty()) {
				Toast.makeText(getApplicationContext(), "内容不能为空!", Toast.LENGTH_SHORT).show();
				btn_submit.setClickable(true);
				return;
			}
			showWaitProgressDialog();
			classid = ApplicationConfig.getClassIdFromSharedPre();
			studentid = mTempData.getStudentid();
			temptypeId = mTempData.getTemptypeId();
			conttypeId = mTempData.getId();
			templibcode = mTempData.getTemplibcode();
			year = mTempData.getYear();
			semester = mTempData.getSemesterId();
			uid = String.valueOf(data.getUserid());
			id = mTempData.getContentId();
			notecont = content;
			try {
				// If this throws, mPhotoSize keeps its previous value, which starts at 0.
				mPhotoSize = FileUtil.getFileSize(mImagePath, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog and listener are built on the first submit and reused. The listener is
			// always passed, but it posts nothing while mPhotoSize is 0.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(
						GrowthAddBragMeContent.this);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog
						.setMessage("文件正在上传...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(true);
				mProgressListener = new BragProgressListener();
			}
			// The horizontal progress bar appears only when there are file bytes to send and a
			// connection; otherwise only the wait dialog shows.
			if (mPhotoSize > 0 && isNetConnected()) {
				mProgressDialog.show();
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date in the yyyy-MM-dd pattern: four-digit year, then two-digit month and
			// day.
			recorddate = df.format(new Date());
			addBragMeContent(classid, studentid, temptypeId, conttypeId,
					templibcode, year, semester, uid, title, notecont,
					mImagePath, recorddate, id, elegrowId, mProgressListener);
			break;
		case R.id.iv_brag_me:
			showPublishPhotoMenu();
			break;
		case R.id.btn_taking_pictures:
			takeCamera();
			break;
		case R.id.btn_choise_photo:
			doPickPhotoFromGallery();
			break;
		case R.id.btn_cancel:
			mMenuDialog.dismiss();
			break;
		}
	}

	/**
	 * 提交内容
	 */
	private void addBragMeContent(String classid, String studentid,
			String temptypeId, String conttypeId, String templibcode,
			String year, String semester, String uid, String title,
			String content, String backgrdpic, String recorddate, String id,
			String elegrowId, BragProgressListener progressListener) {
		// Thirteen form fields go as name-value pairs. The photo goes separately under the field
		// name "backgrdpic" and only when a path is set, otherwise the file list is empty. The
		// method object receives, in order, the field list, the file list and the progress
		// listener.
		MethodObject addBragMeContent = getMethodObject("addBragMeContent");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("classid", classid));
		params.add(new BasicNameValuePair("studentid", studentid));
		params.add(new BasicNameValuePair("temptypeId", temptypeId));
		params.add(new BasicNameValuePair("conttypeId", conttypeId));
		params.add(new BasicNameValuePair("templibcode", templibcode));
		params.add(new BasicNameValuePair("year", year));
		params.add(new BasicNameValuePair("semester", semester));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("recorddate", recorddate));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("elegrowId", elegrowId));
		ArrayList<FormFile> picslist = new ArrayList<FormFile>();
		if (backgrdpic != null && !backgrdpic.isEmpty()) {
			File file = new File(backgrdpic);
			FormFile formfile = new FormFile(file.getName(), file,
					"backgrdpic", null);
			picslist.add(formfile);
		}
		addBragMeContent.addParam(params);
		addBragMeContent.addParam(picslist);
		addBragMeContent.addParam(progressListener);
		executeMehtod(addBragMeContent, iMethodResult, SUBMIT);
	}

	IMethodResult iMethodResult = new IMethodResult() {
		@Override
		@SuppressWarnings("unused")
		public void methodReturn(Object result, int RequestCode) {
			// Each result is wrapped in a Message keyed by its request code. An unknown code sends
			// what 0, which the handler ignores apart from dismissing the wait dialog.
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
			default:
				break;
			}
			mHandler.sendMessage(message);
		}
	};

	// 处理拍照、选图及裁剪的返回结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and leave the menu dialog open.
		if (RESULT_OK == resultCode) {
			if (requestCode == GET_PHOTO) {
				// The gallery result is resolved to a file path. The crop then writes to a fresh
				// timestamped file in the picture cache, with aspect and size taken from integer
				// resources.
				mTakePicPath = BitmapUtils.getFilePathFromIntent(data, null,
						this);
				Uri uri = Uri.parse("file://" + mTakePicPath);
				String filename = String.valueOf(System.currentTimeMillis());
				File file = FileUtil.createFile(
						Constants.PICTURE_CACHE_PATH, filename + ".jpg");
				Uri uricrop = Uri.fromFile(file);
				// Stored before the cropper starts, because the CROP_PICTURE branch reads the
				// output from this field and not from the returned intent.
				mCropPicPath = file.getAbsolutePath();
				BitmapUtils.cropImageUri(uri, uricrop, this,
						mRes.getInteger(R.integer.myworks_thumb_aspectX),
						mRes.getInteger(R.integer.myworks_thumb_aspectY),
						mRes.getInteger(R.integer.myworks_thumb_width),
						mRes.getInteger(R.integer.myworks_thumb_height),
						CROP_PICTURE, false);
			} else if (requestCode == TAKE_PHOTO) {
				// mTakePicPath was already set in takeCamera, since the camera writes to
				// EXTRA_OUTPUT.
				Uri uri = Uri.parse("file://" + mTakePicPath);
				String filename = String.valueOf(System.currentTimeMillis());
				File file = FileUtil.createFile(
						Constants.PICTURE_CACHE_PATH, filename + ".jpg");
				Uri uricrop = Uri.fromFile(file);
				mCropPicPath = file.getAbsolutePath();
				BitmapUtils.cropImageUri(uri, uricrop, this,
						mRes.getInteger(R.integer.myworks_thumb_aspectX),
						mRes.getInteger(R.integer.myworks_thumb_aspectY),
						mRes.getInteger(R.integer.myworks_thumb_width),
						mRes.getInteger(R.integer.myworks_thumb_height),
						CROP_PICTURE, false);
			} else if (CROP_PICTURE == requestCode) {
				ImageLoader.getInstance().displayImage("file://" + mCropPicPath,iv_brag_me ,
						ImageLoaderHelper.getDisplayImageOptionsDefault());
				// Only from this point will a submit attach the photo.
				mImagePath = mCropPicPath;
				mTakePicPath = "";
			}
			if (mMenuDialog != null && mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void takeCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// 照片保存到缓存目录下以时间戳命名的文件
		String filename = String.valueOf(System.currentTimeMillis());
		File file = FileUtil.createFile(
				Constants.PICTURE_CACHE_PATH, filename + ".jpg");
		Uri uri = Uri.fromFile(file);
		// Remembered before launch because the TAKE_PHOTO branch rebuilds the source URI from this
		// path.
		mTakePicPath = file.getAbsolutePath();
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	// 从照片选取
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, GET_PHOTO);
	}

	private void initPublishPhotoMenuDialog() {
		mMenuDialog = new Dialog(this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.photo_menudialog_layout);
		btn_cancel = (Button) mMenuDialog.findViewById(R.id.btn_cancel);
		btn_taking_pictures = (Button) mMenuDialog
				.findViewById(R.id.btn_taking_pictures);
		btn_choise_photo = (Button) mMenuDialog
				.findViewById(R.id.btn_choise_photo);
		btn_choise_photo.setOnClickListener(this);
		btn_taking_pictures.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mMenuDialog.setCanceledOnTouchOutside(false);
	}

	private void showPublishPhotoMenu() {
		if (mMenuDialog != null) {
			// Turns the menu into a full-width sheet anchored to the bottom of the screen.
			Window dialogWindow = mMenuDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setAttributes(lp);
			mMenuDialog.show();
		}
	}

	// 初始化自定义的actionbar
	private void initCustumActionBar() {
		CustumActionbar actionbar = this.getCustomAction();
		actionbar.getTitle_actionbar().setText("夸夸我");
		actionbar.getMenu_actionbar().setText("");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		// The menu slot is shown with empty text and a listener that does nothing.
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and a confirmation dialog shown, so the default finishing never
		// runs from this key. onBackPressed shows the same dialog for the other back path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.popAlertDialog(GrowthAddBragMeContent.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		AlertDialog.popAlertDialog(GrowthAddBragMeContent.this);
	}

	private String mCropPicPath = "";
	private Resources mRes = AppFrameApplication.getInstance().getResources();
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, progress updates included, so the wait dialog closes on the
			// first of them.
			dismissWaitDialog();
			switch (msg.what) {
			case SUBMIT: {
				SignData data = (SignData) msg.obj;
				if (data != null) {
					// An error_code of "0" means success. The returned content id is added to the
					// starting intent and sent back with result code 10 before finishing. Any
					// other code shows the server description.
					if (data.getError_code().equals("0")) {
						Intent i = getIntent();
						i.putExtra("contentid", data.getContentId());
						GrowthAddBragMeContent.this.setResult(10, i);
						finish();
					}else {
						Toast.makeText(GrowthAddBragMeContent.this, data.getDescription(), Toast.LENGTH_SHORT).show();
					}
				}
				// A null result gives no message; the button is simply re-enabled.
				btn_submit.setClickable(true);
			}
				break;
			case INIT:
				btn_submit.setClickable(true);
				QueryListData mdata = (QueryListData) msg.obj;
				if (mdata != null) {
					// Kept so a later submit sends it together with the loaded content id.
					elegrowId = mdata.getElegrowId();
					et_teacher_content.setText(mdata.getContent());
					ImageLoader.getInstance().displayImage(mdata.getBackgrdpic(),
							iv_brag_me);
				}
				break;
			case SET_PROGRESS:
				// arg1 is a percentage: values below 100 move the bar, and 100 or more dismisses
				// it. For example, 50000 of 200000 bytes gives 25.
				if (msg.arg1 < 100) {
					mProgressDialog.setProgress(msg.arg1);
				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 设置上传文件(图片)的进度。
	public class BragProgressListener implements CustomMultipartEntity.ProgressListener {
		public void transferred(long num) {
			// The zero check prevents division by zero. num * 100 is computed in long before
			// dividing, so large files do not overflow; for example, 150000 * 100 / 300000 gives
			// 50. The raw byte count goes in arg2, which the handler does not read.
			if (mPhotoSize > 0) {
				mHandler.sendMessage(mHandler.obtainMessage(SET_PROGRESS,
						(int) (num * 100 / mPhotoSize), (int) num));
			}
		}
	}
}

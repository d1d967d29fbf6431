/*
 * Lets the logged-in user edit their signature text and avatar, starting from login info read once
 * from LoginManager and saving the edited copy back after a successful server reply. Submitting
 * the signature, or finishing a camera or gallery pick followed by a crop, builds a named
 * MethodObject for PersonInfoAction and runs it with executeMehtod. Every result comes back
 * through iMethodResult, which repackages it as a Message for mHandler, where the UI is updated
 * and the activity finishes on success. mTakePicPath and mCropPicPath carry file paths between
 * activity results, while mPhotoSize, mProgressDialog and mProgressListener are shared by the
 * upload, the progress callback and the handler.
 */
package com.seldevex.runmedu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.PersonInfoAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.PostIconData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.CircleImageView;

import java.io.File;

public class PersonInfoActivity extends TempSherlockFragmentActivity implements
		View.OnClickListener {

	private Button btn_submit;
	private CircleImageView iv_header_image;
	private EditText et_sign_content;
	private TextView tv_username;

	/**
	 * These request codes serve three roles: activity-result codes, executeMehtod request codes
	 * and Message.what values, so the handler's SET_PROGRESS code must differ from all of them.
	 */
	public final int SUBMIT_SIGN = 1;
	public final int TAKE_PHOTO = 2;
	public final int GET_PHOTO = 3;
	private final int CROP_PICTURE = 4;
	private static final int SET_PROGRESS = 5;
	/**
	 * Holds the cleaned text that was sent; the handler copies it into the local login info only
	 * after the server accepts it, so it must be set before the request runs.
	 */
	private String sign = "";
	/**
	 * Byte size of the file being uploaded and the denominator for the progress percentage; while
	 * it is zero no progress messages are sent, and the handler resets it after each upload
	 * result.
	 */
	private long mPhotoSize = 0;
	private ProgressDialog mProgressDialog = null;
	private PersonProgressListener mProgressListener = null;

	private LoginManager loginManager = new LoginManager();
	private LoginInfoData loginInfoData = loginManager.getLoginInfo();
	private LinearLayout ll_photo_icon;
	/**
	 * Source image for cropping: either the camera's output file set in takeCamera or the path
	 * resolved from a gallery pick.
	 */
	String mTakePicPath = "";
	/**
	 * Crop destination, remembered here because the crop result arrives in a later
	 * onActivityResult call that uploads this file.
	 */
	private String mCropPicPath = "";
	

	@Override
	protected void setLayoutView() {
		// The photo menu and its buttons are built before the layout, and all three buttons share
		// this activity's onClick.
		initPublishPhotoMenuDialog();
		setContentView(R.layout.activity_edit_personal);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		iv_header_image = (CircleImageView) findViewById(R.id.iv_header_image);
		et_sign_content = (EditText) findViewById(R.id.et_sign_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_username = (TextView) findViewById(R.id.tv_username);
		ll_photo_icon = (LinearLayout) findViewById(R.id.ll_photo_icon);

		et_sign_content.setText(loginInfoData.getSign());
	}

	@Override
	protected void setListeners() {
		btn_submit.setOnClickListener(this);
		ll_photo_icon.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Shown before the base init runs; operationUI closes it once the avatar and name have
		// been filled in.
		showWaitProgressDialog();
		super.init();
	}

	@Override
	protected void operationUI() {
		ImageLoader.getInstance().displayImage(loginInfoData.getThumb(),
				iv_header_image, ImageLoaderHelper.getHeadImageOptions());
		tv_username.setText(loginInfoData.getTruename());
		dismissWaitDialog();
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return new PersonInfoAction();
	}

	@Override
	protected void clearMemory() {
		iv_header_image = null;
		et_sign_content = null;
		sign = null;
		tv_username = null;
		btn_submit = null;
		loginManager = null;
		loginInfoData = null;
		iv_header_image = null;
		btn_cancel = null;
		btn_taking_pictures = null;
		btn_choise_photo = null;
		ll_photo_icon = null;
		mMenuDialog = null;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			showWaitProgressDialog();
			Integer uid = loginInfoData.getUserid();
			sign = et_sign_content.getText().toString().trim();
			// Trimmed twice: first by String.trim, then again by CharacterUtils.trim.
			sign = CharacterUtils.trim(sign);
			// The name selects an operation on the action object returned by getAction; its
			// parameters go in the order user id, then signature.
			MethodObject submitSign = getMethodObject("submitSign");
			submitSign.addParam(uid);
			submitSign.addParam(sign);
			executeMehtod(submitSign, iMethodResult, SUBMIT_SIGN);
			break;
		case R.id.ll_photo_icon:
			showPublishPhotoMenu();
			break;
		case R.id.btn_taking_pictures:
			takeCamera();
			break;
		case R.id.btn_choise_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, GET_PHOTO);
			break;
		case R.id.btn_cancel:
			mMenuDialog.dismiss();
			break;
		}

	}

	/**
	 * Copies the request code into what and the result into obj; any other code leaves what at 0,
	 * which the handler ignores apart from closing the wait dialog.
	 */
	IMethodResult iMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message message = new Message();
			switch (RequestCode) {
			case SUBMIT_SIGN:
				message.what = SUBMIT_SIGN;
				message.obj = result;
				break;
			case TAKE_PHOTO:
				message.what = TAKE_PHOTO;
				message.obj = result;
				break;
			case GET_PHOTO:
				message.what = GET_PHOTO;
				message.obj = result;
				break;
			}
			mHandler.sendMessage(message);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, SET_PROGRESS included, so any progress update also closes
			// the wait dialog.
			dismissWaitDialog();
			switch (msg.what) {

			case SUBMIT_SIGN:
				SignData data = (SignData) msg.obj;
				if (data != null) {
					// An error code of "0" means success; a null result leaves the screen open
					// with no message.
					if (data.getError_code().equals("0")) {
						// 修改成功之后修改本地数据
						loginInfoData.setSign(sign);
						loginManager.saveLocalLoginInfo(loginInfoData);
						finish();
					} else {
						Toast.makeText(PersonInfoActivity.this,
								data.getDescription(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case TAKE_PHOTO:
			// postTalkImage always sends GET_PHOTO, and TAKE_PHOTO takes the same branch, so
			// camera and gallery uploads are handled alike.
			case GET_PHOTO:
				PostIconData pData = (PostIconData) msg.obj;
				if (pData != null) {
					if (pData.getError_code().equals("0")) {
						Toast.makeText(PersonInfoActivity.this, "上传成功!",
								Toast.LENGTH_SHORT).show();
						ImageLoader.getInstance().displayImage(
								pData.getThumb(), iv_header_image);
						loginInfoData.setThumb(pData.getThumb());
						loginManager.saveLocalLoginInfo(loginInfoData);
						finish();
					} else {
						Toast.makeText(PersonInfoActivity.this,
								"上传失败!" + pData.getDescription(),
								Toast.LENGTH_SHORT).show();
					}

				}
				// Closing and dropping the dialog, then zeroing the size, makes the next upload
				// measure its file from scratch and build a fresh dialog and listener.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
				mPhotoSize = 0;
				break;
			case SET_PROGRESS:
				// arg1 is a percentage; below 100 the bar advances, and at 100 the dialog is
				// closed only while the network is connected.
				if (msg.arg1 < 100) {
					mProgressDialog.setProgress(msg.arg1);
				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						if (isNetConnected()) {
							mProgressDialog.dismiss();
						}
					}
				}
				break;
			}

		}

	};

	private Button btn_taking_pictures;
	private Button btn_choise_photo;
	private Button btn_cancel;

	private Dialog mMenuDialog;
	private Resources mRes = AppFrameApplication.getInstance().getResources();

	public class PersonProgressListener implements
			CustomMultipartEntity.ProgressListener {

		@Override
		public void transferred(long num) {
			if (mPhotoSize > 0 && isNetConnected()) {
				// Example: 50,000 bytes sent of 200,000 gives (50,000*100)/200,000 = 25; the
				// product is computed as a long before the int cast, and arg2 carries the raw byte
				// count cast to int.
				mHandler.sendMessage(mHandler.obtainMessage(SET_PROGRESS,
						(int) ((num * 100) / mPhotoSize), (int) num));
			}
		}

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

		mMenuDialog.setCanceledOnTouchOutside(false);// 点击外部不关闭对话框
	}

	private void showPublishPhotoMenu() {
		if (mMenuDialog != null) {
			// Stretches the dialog to full width and pins it to the bottom of the screen.
			Window dialogWindow = mMenuDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setAttributes(lp);
			mMenuDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera has already written to mTakePicPath; a new file named by the current time is
		// created in the picture cache as the crop target.
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			Uri uri = Uri.parse("file://" + mTakePicPath);
			String filename = String.valueOf(System.currentTimeMillis());
			File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH,
					filename + ".jpg");
			Uri uricrop = Uri.fromFile(file);
			mCropPicPath = file.getAbsolutePath();
			BitmapUtils.cropImageUri(uri, uricrop, this,
					mRes.getInteger(R.integer.thumb_aspectX),
					mRes.getInteger(R.integer.thumb_aspectY),
					mRes.getInteger(R.integer.thumb_width),
					mRes.getInteger(R.integer.thumb_height), CROP_PICTURE,
					false);
		} else if (requestCode == GET_PHOTO && resultCode == RESULT_OK) {
			// For a gallery pick the source path comes from the returned intent rather than from a
			// file this activity created.
			mTakePicPath = BitmapUtils.getFilePathFromIntent(data, null, this);
			Uri uri = Uri.parse("file://" + mTakePicPath);
			String filename = String.valueOf(System.currentTimeMillis());
			File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH,
					filename + ".jpg");
			Uri uricrop = Uri.fromFile(file);
			mCropPicPath = file.getAbsolutePath();

			BitmapUtils.cropImageUri(uri, uricrop, this,
					mRes.getInteger(R.integer.thumb_aspectX),
					mRes.getInteger(R.integer.thumb_aspectY),
					mRes.getInteger(R.integer.thumb_width),
					mRes.getInteger(R.integer.thumb_height), CROP_PICTURE,
					false);
		} else if (requestCode == CROP_PICTURE) {
			if (resultCode == RESULT_OK) {
				postTalkImage(mCropPicPath);
			}
			mMenuDialog.dismiss();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void postTalkImage(String mImagePath) {
		if (isNetConnected()) {
			try {
				// The size is added to, not assigned, and goes back to zero only in the handler;
				// if reading it throws, it keeps its old value.
				mPhotoSize += FileUtil.getFileSize(mImagePath, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The dialog and listener are created together only when no dialog exists, and the
			// dialog is shown only when a size is known.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setMessage("文件正在上传...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(true);
				if (mPhotoSize > 0) {
					mProgressDialog.show();
				}
				mProgressListener = new PersonProgressListener();
			}
			MethodObject postIconFile = getMethodObject("postIconFile");
			postIconFile.addParam(loginInfoData.getUserid());
			postIconFile.addParam(mImagePath);
			postIconFile.addParam(mProgressListener);
			// GET_PHOTO is used for every upload, whatever the image source.
			executeMehtod(postIconFile, iMethodResult, GET_PHOTO);
		}
	}

	/**
	 * Reads the media DATA column from the first row returned for the URI; a null URI gives null.
	 */
	public String getAbsolutePathFromUri(Uri uri) {
		String path = null;
		if (uri != null) {
			String[] projection = { Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}

		return path;
	}

	/**
	 * EXTRA_OUTPUT makes the camera write to a file created here, so the path is kept in
	 * mTakePicPath for onActivityResult rather than taken from the returned intent.
	 */
	private void takeCamera() {
		// 跳转到系统的拍照界面
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filename = String.valueOf(System.currentTimeMillis());
		File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH,
				filename + ".jpg");
		Uri uri = Uri.fromFile(file);
		mTakePicPath = file.getAbsolutePath();
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// MediaStore.EXTRA_OUTPUT用于指定图像的存储路径，指定路径后，返回值为null
		startActivityForResult(intent, TAKE_PHOTO);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is only dismissed here, not cleared, so later handler code still checks
		// isShowing before using it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("个人信息");
		// The menu item is visible but has empty text, and its click listener does nothing.
		actionbar.getMenu_actionbar().setText("");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}
}

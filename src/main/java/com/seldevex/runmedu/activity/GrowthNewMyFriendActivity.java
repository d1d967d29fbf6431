/*
 * Edits one "my friend" growth-footprint entry, made of a short title and one clipped photo. The
 * page data comes from the intent, and unless the entry is add-only, an "initMyfriend" request
 * loads the saved picture, title and elegrowid. A photo is taken or picked through a bottom menu
 * dialog, cropped in ClipPicActivity, and its output path kept in mImagePath. Submitting sends
 * "submitMyfriend" with the message, the picture list and a progress listener. Both requests
 * report through iMethodResult, which hands the result to mHandler under SUBMIT or INIT so the
 * views are updated there.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.business.request.GrowMyTeacherSavaDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthMyTeacherSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyTeacherInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.yixia.weibo.sdk.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长足迹 我的伙伴 填写页
 * */
public class GrowthNewMyFriendActivity extends TempTitleBarActivity implements
		View.OnClickListener {
	private LinearLayout titleLayout;
	private TextView titleText;
	private TextView MyTeacherTvTitle;
	private ImageView imageViewAdd;
	private Button mBtnSubmit;
	/**
	 * Stays null until an INIT response supplies it, and is sent unchanged as elegrowid on submit.
	 */
	private String mEelegrowid = null;
	/**
	 * Read in findExtras. init, initData, sentData and the SUBMIT handler all dereference it, so
	 * if it is missing they fail inside their try blocks.
	 */
	private GrowthFootprintEditData mGrowthFootprintEditData;
	/**
	 * Path of the clipped image returned by ClipPicActivity. While it is empty, sentData attaches
	 * no picture, so a picture shown from an INIT response is not uploaded again.
	 */
	private String mImagePath = "";

	/**
	 * Request code for the title editor, 0x11 = 17. It must differ from TAKE_PHOTO 1, GET_PHOTO 2
	 * and GET_DATA 32, because onActivityResult tells the results apart only by this code.
	 */
	private final int TITLE = 0x11;
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_growth_new_my_teacher);
	}

	@Override
	protected void findViews() {
		titleLayout = (LinearLayout) findViewById(R.id.growth_new_my_teacher_title_layout);
		titleText = (TextView) findViewById(R.id.growth_new_my_teacher_title_text);
		imageViewAdd = (ImageView) findViewById(R.id.growth_new_my_teacher_image);
		MyTeacherTvTitle = (TextView) findViewById(R.id.growth_new_my_teacher_tv_title);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListeners() {
		titleLayout.setOnClickListener(this);
		imageViewAdd.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {
		// On failure the exception is logged and mGrowthFootprintEditData stays null.
		try {
			//get传入的数据
			mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent()
					.getSerializableExtra("page_data");
		} catch (Exception e) {
			Log.e("debug", e.toString());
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
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title("我的伙伴")
					.backDrawable(getResources().getDrawable(R.drawable.return_arrow))
					);
			titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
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
	@Override
	protected void init() {
		super.init();
		try {
			initCustumActionBar();
			// isOnlyAdd means a new entry with nothing to load. If the page data is null, the
			// exception is caught and logged after the title bar is already set up.
			if (!mGrowthFootprintEditData.isOnlyAdd()) {
				initData();
			}
		} catch (Exception e) {
			Log.e("debug", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_submit:// 提交信息
				// Clicks are blocked to avoid a double submit. refer re-enables the button when it
				// rejects empty input, and the SUBMIT handler re-enables it when the response
				// arrives.
				mBtnSubmit.setClickable(false);
				refer();	
			break;
		case R.id.growth_new_my_teacher_title_layout:
			// The editor receives the current title and a limit of 10 characters, and returns the
			// new text as "output" under TITLE.
			intent = new Intent(this, GrowthNewEditActivity.class);
			intent.putExtra("input", MyTeacherTvTitle.getText().toString()
					.trim());
			intent.putExtra("limit_input_length", 10);
			startActivityForResult(intent, TITLE);
			break;

		case R.id.growth_new_my_teacher_image:// 拍照上传图片
			showPublishVideoMenu();
			break;
		case R.id.takevideo_bt_babyvideo:
			// These three ids belong to the menu dialog's buttons, which register this activity as
			// their listener in initPublishVideoMenuDialog, so mMenuDialog is already built when
			// they fire.
			this.mMenuDialog.dismiss();
			doTakePhoto();
			break;
		case R.id.pickvideo_bt_babyvideo:
			this.mMenuDialog.dismiss();
			doPickPhotoFromGallery();
			break;
		case R.id.cancel_bt_babyvideo:
			this.mMenuDialog.dismiss();
			break;
		default:
			break;
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A title result is applied only on RESULT_OK. A cancelled edit leaves the old title.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case TITLE:
				MyTeacherTvTitle.setText(intent.getStringExtra("output"));
				break;
			}
		}
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == GET_PHOTO) {
				// Some gallery apps return no data Uri. The user is told, and the method returns
				// before the menu dialog is dismissed.
				if(intent.getData()==null){
					Toast.makeText(getApplicationContext(), "抱歉，该手机暂不支持从相册获取图片!", Toast.LENGTH_LONG).show();
					return;
				}
				mCropPicPath = CharacterUtils.getAbsolutePathFromUri(
						intent.getData(), this);
				
				// Starts at -1 so that a failed size lookup counts as a missing file.
				Long size = -1l;
				try {
					size = FileUtil.getFileSize(mCropPicPath,1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (size<=0) {
					Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent mIntent = new Intent(this, ClipPicActivity.class);
				mIntent.putExtra("mImagePath", mCropPicPath);
				mIntent.putExtra("scaleWidth", getResources().getInteger(R.integer.myTeachAndFriend_thumb_width));
				mIntent.putExtra("scaleHeight", getResources().getInteger(R.integer.myTeachAndFriend_thumb_height));
				// The crop ratio is height over width as a float. For example, aspectY 3 and
				// aspectX 4 give 0.75, not the integer 0 that int division would produce.
				mIntent.putExtra("clipRatio", getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectY)/(float)getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectX));
				startActivityForResult(mIntent, GET_DATA);
			} else if (requestCode == TAKE_PHOTO) {
				// The camera has written its full-size photo to mTakePicPath. big2Small scales it
				// into a new timestamped jpg in the same Thumb folder, bounded by thumb_width and
				// thumb_height, and that copy is what gets clipped.
				File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String filename = String.valueOf(System.currentTimeMillis());
				mCropPicPath = BitmapUtils
						.big2Small(
								mTakePicPath,
								dir.getAbsolutePath(),
								filename + ".jpg",
								getResources()
										.getInteger(R.integer.thumb_width),
								getResources()
										.getInteger(R.integer.thumb_height));
				
				Intent mIntent = new Intent(this, ClipPicActivity.class);
				mIntent.putExtra("mImagePath", mCropPicPath);
				mIntent.putExtra("scaleWidth", getResources().getInteger(R.integer.myTeachAndFriend_thumb_width));
				mIntent.putExtra("scaleHeight", getResources().getInteger(R.integer.myTeachAndFriend_thumb_height));
				mIntent.putExtra("clipRatio", getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectY)/(float)getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectX));
				startActivityForResult(mIntent, GET_DATA);
			}
		}else{
			// The crop result is read only in the branch for result codes other than RESULT_OK. It
			// is taken only when the intent is non-null and carries a non-empty FileName, and then
			// it replaces both mImagePath and the preview.
			if(requestCode == GET_DATA && intent!=null){
				String fileName = intent.getStringExtra("FileName");
				if(!TextUtils.isEmpty(fileName)){
					mImagePath = fileName;
					imageViewAdd.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
				}
			}
		}
		
		// Runs after every result, including cancelled ones, so the menu never stays open over the
		// page.
		if(mMenuDialog!=null && mMenuDialog.isShowing()){
			mMenuDialog.dismiss();
		}
	}

	private Dialog mMenuDialog;

	/**
	 * Buttons inside the photo menu dialog, bound once in initPublishVideoMenuDialog.
	 */
	private Button takevideo_bt_babyvideo;
	private Button pickvideo_bt_babyvideo;
	private Button cancel_bt_babyvideo;

	private Button btn_taking_pictures;
	private Button btn_choise_photo;
	private Button btn_cancel;
	
	private final int SUBMIT = 1001;
	private final int INIT = 1002;
	
	private final int TAKE_PHOTO = 1;
	private final int GET_PHOTO = 2;
	private final int GET_DATA = 32;
	
	/**
	 * Set by doTakePhoto before the camera starts, and read back when the TAKE_PHOTO result
	 * arrives.
	 */
	String mTakePicPath = "";
	private String mCropPicPath = "";
	/**
	 * Prepares a timestamped jpg path in the Thumb cache folder and asks the camera to write there
	 * through EXTRA_OUTPUT, so the file rather than the returned intent holds the photo.
	 */
	protected void doTakePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filename = String.valueOf(System.currentTimeMillis());
		File file = new File(dir, filename + ".jpg");
		mTakePicPath = file.getAbsolutePath();
		Uri uri = Uri.fromFile(file);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * Opens any app that offers image content. Its Uri is resolved to a file path under GET_PHOTO.
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, GET_PHOTO);
	}

	/**
	 * 显示选择图片菜单Dialog
	 * */
	private void showPublishVideoMenu() {
		// The dialog is built lazily once and reused. Its window is set to full width, content
		// height and bottom gravity on every show.
		if (this.mMenuDialog == null) {
			this.initPublishVideoMenuDialog();
		}
		Window dialogWindow = mMenuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		mMenuDialog.show();
	}

	/**
	 * 初始化选择图片菜单Dialog
	 * */
	private void initPublishVideoMenuDialog() {
		mMenuDialog = new Dialog(this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
		// Touching outside does not close the menu. Only the cancel button, a chosen action, or a
		// returning activity result dismisses it.
		mMenuDialog.setCanceledOnTouchOutside(false);
		this.takevideo_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.takevideo_bt_babyvideo);
		takevideo_bt_babyvideo.setText("拍摄一张");
		this.pickvideo_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.pickvideo_bt_babyvideo);
		pickvideo_bt_babyvideo.setText("从相册中选择一张");
		this.cancel_bt_babyvideo = (Button) mMenuDialog
				.findViewById(R.id.cancel_bt_babyvideo);
		this.takevideo_bt_babyvideo.setOnClickListener(this);
		this.pickvideo_bt_babyvideo.setOnClickListener(this);
		this.cancel_bt_babyvideo.setOnClickListener(this);
	}
	
	/**
	 * Builds the init request from the page data's ids, year and semester, wraps it as the single
	 * item of the deal list, and runs it with the INIT code so the handler fills the views.
	 */
	private void initData() { // 初始化数据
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
		message.setMsgHead(getGrowthBragMeBusiness());
		message.setDeal(listData);
		MethodObject method = getMethodObject("initMyfriend");
		method.addParam(message);
		executeMehtod(method, iMethodResult, INIT);
	}
	
	private void sentData() {
		try {
		GrowMyTeacherSavaDataRequestBusiness data = new GrowMyTeacherSavaDataRequestBusiness();
		data.setStudentid(mGrowthFootprintEditData.getStudentid());
		data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
		data.setElegrowid(mEelegrowid);
		// An id is sent only when editing existing content. A new entry leaves it unset.
		if (!mGrowthFootprintEditData.isOnlyAdd()) {
			data.setId(mGrowthFootprintEditData.getContentid());
		}
		data.setSemester(mGrowthFootprintEditData.getSemester());
		data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
		data.setYear(mGrowthFootprintEditData.getYear());
		data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
		data.setPic1title(MyTeacherTvTitle.getText().toString());
		GrowthMyTeacherSaveRequestMessage message = new GrowthMyTeacherSaveRequestMessage();
		List<GrowMyTeacherSavaDataRequestBusiness> listData = new ArrayList<GrowMyTeacherSavaDataRequestBusiness>();
		listData.add(data);
		message.setHeader(getMessageHeader());
		message.setMsgHead(getGrowthBragMeBusiness());
		message.setDeal(listData);
		ArrayList<FormFile> picslist = new ArrayList<FormFile>();
		FormFile formFile = null;
		if (mImagePath != null && !mImagePath.isEmpty()) {
			File file = new File(mImagePath);
			// The picture goes out as form field "pic1", named after its file.
			formFile = new FormFile(file.getName(), file, "pic1", null);
			picslist.add(formFile);
		}
		// The parameters are added as message, picture list, then progress listener.
		MethodObject method = getMethodObject("submitMyfriend");
		method.addParam(message);
		method.addParam(picslist);
		method.addParam(new ThumbProgressListener());
		executeMehtod(method, iMethodResult, SUBMIT);
		// The wait dialog opens after the request starts. Every handler message closes it.
		showWaitProgressDialog(true);
		} catch(Exception e) {
			Log.e("debug", e.toString());
		}
		
	}
	
	/**
	 * All message header fields are the fixed value "1".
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
	 * All business header fields are "1" except the user id and user type, which come from
	 * UserInfoStatic.
	 */
	private PublicRequestBusinessHeader getGrowthBragMeBusiness() {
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
		businessHeader.setUsertypecode(UserInfoStatic.catid);
		return businessHeader;
	}

	private Dialog saveDraftDialog;
	
	/**
	 * 是否提交
	 * */
	private void refer(){
		String title = MyTeacherTvTitle.getText().toString().trim();
		// Detects whether the preview still shows the add-picture placeholder by comparing
		// drawable constant states.
		Boolean image =  imageViewAdd.getDrawable().getCurrent().getConstantState() == 
				getResources().getDrawable(R.drawable.growth_add_picture_icon).getConstantState();
		// Submission is refused only when both the title is empty and no picture has replaced the
		// placeholder. For example, an empty title with a chosen photo gives image false, so
		// sentData runs.
		if (("".equals(title)) & image){
			Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
			mBtnSubmit.setClickable(true);
			return;
		}else{
			sentData();
		}
	}
	IMethodResult iMethodResult;

	/**
	 * Created by the activity's instance initialisation and so tied to that thread's looper. Every
	 * message first closes the wait dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissWaitDialog();
			switch (msg.what) {
			case SUBMIT:// 提交
				dismissWaitDialog();
				mBtnSubmit.setClickable(true);
				try {
					GrowthPublicSaveResponseMessage message = (GrowthPublicSaveResponseMessage) msg.obj;
					// Response code "1000" is treated as success. The caller receives RESULT_OK
					// with the content type id and the content id of the first deal item, and the
					// page closes. Any other code shows the server's rspmsg.
					if (message.getMsgHead().getRspcode().equals("1000")) {
						Intent intent = new Intent();
						intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
						intent.putExtra("content_id", message.getDeal().get(0).getContentid());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(GrowthNewMyFriendActivity.this,
								message.getMsgHead().getRspmsg(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("", e.toString());
					// Reached when the response is null, of another type, or lacks a head or deal
					// item.
					Toast.makeText(GrowthNewMyFriendActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case INIT:// 初始化数据
				mBtnSubmit.setClickable(true);
				try {
					GrowthMyTeacherInitResponseMessage message = (GrowthMyTeacherInitResponseMessage) msg.obj;
					if (message != null) {
						if (message.getDeal() != null
								&& message.getDeal().size() > 0) {
							// Only the first deal item is used. Glide shows the add-picture icon
							// if the picture fails to load.
							Glide.with(GrowthNewMyFriendActivity.this).load(message.getDeal().get(0).getPic1()).error(R.drawable.growth_add_picture_icon).into(imageViewAdd);
							MyTeacherTvTitle.setText(message.getDeal().get(0).getPic1title());
							mEelegrowid = message.getDeal().get(0).getElegrowid();
						}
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

	{
		// Instance initialiser. It runs after mHandler's field initialiser above it, so the
		// handler already exists. An unknown request code still sends a message with what 0, which
		// the handler ignores apart from closing the wait dialog.
		iMethodResult = new IMethodResult() {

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
				default:
					break;
				}
				mHandler.sendMessage(message);
			}
		};
	}

	@Override
	public void onBackPressed() {
			// Back, including the title bar's back arrow, always asks before discarding edits.
			showSaveDialog();
	}
	
	private void showSaveDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要放弃编辑吗?");
		builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
		builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
		builder.create().show();
	}
	
	/**
	 * 取消监听实现类
	 */
	private class OnDialogClickListenerDiamissImpl implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * 确定放弃编辑监听实现类
	 */
	private class OnCancelDialogClickListenerImpl implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Finishes without setResult, so the caller sees a cancelled result.
			finish();
		}
	}

	/**
	 * 上传进度监听（不处理进度）
	 */
	public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {

		/**
		 * Upload progress is ignored. The listener only fills the parameter that submitMyfriend
		 * expects.
		 */
		@Override
		public void transferred(long num) {
		}
	}

}

/*
 * Shows and edits a "wonderful moments" home page: an avatar photo and a display name for the
 * student in the `page_data` extra, which it then saves. `findExtras` reads the page data and
 * `init` sends an init request; the reply fills the avatar, the name and `mEelegrowid`. Tapping
 * the avatar opens a bottom menu for camera or gallery, and either result is cropped into a cache
 * file whose path is kept for upload. Tapping the name opens an editor activity. Confirm checks
 * the name and sends a save request with the cropped file attached. Both replies reach
 * `iMethodResult`, which posts them to `mHandler` so the views are updated on the main thread.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthConttypeData;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.business.request.GrowthWonderfulHomePageSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthWonderfulHomePageSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthWonderfulHomePageInitResponseMessage;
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
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.CircleImageView;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.yixia.weibo.sdk.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 精彩瞬间首页
 */
public class GrowthNewWonderfulHomeActivity extends TempTitleBarActivity implements View.OnClickListener
{
    // 精彩瞬间首页头像
	private CircleImageView mWonderfulCivShow;
	// 精彩瞬间首页昵称点击
	private RelativeLayout mWonderfulRlClick;
	// 精彩瞬间首页昵称
	private TextView mWonderfulTvShow;
	// 引用
	private Button mBtnConfirm;
	/**
	 * Built on the first avatar tap by `initPublishPhotoMenuDialog` and reused after that.
	 */
	private Dialog mMenuDialog;
	private Button btn_cancel,btn_taking_pictures,btn_choise_photo;
	/**
	 * Path of the image to crop: set by `takeCamera` before the camera starts or from the gallery
	 * result, then reset to empty after a crop finishes.
	 */
	String mTakePicPath="";
	/**
	 * Destination file of the current crop; the `CROP_PICTURE` branch reads it back.
	 */
	String mCropPicPath;
	String name;
	private final String TAG=GrowthNewWonderfulHomeActivity.class.getSimpleName();
	/**
	 * Request codes for `startActivityForResult`; together with `NAME_CODE` they are distinct so
	 * `onActivityResult` can tell each source apart.
	 */
	private final int TAKE_PHOTO=0x10;
	private final int GET_PHOTO=0x11;
	private final int CROP_PICTURE=0x12;
	// 昵称
	private final int NAME_CODE=0x13;
	
	// 提交
    private final int SUBMIT=1001;
	// 初始化成长记录首页
    private final int INIT=1002;
	// 页面数据
	private GrowthFootprintEditData mGrowthFootprintEditData;
	/**
	 * Filled from the init reply and echoed in the save request; stays empty if the init reply has
	 * no entries.
	 */
	private String mEelegrowid="";
	// 头像照片路径
	private String mImagePath="";
	private LoginManager manager=new LoginManager();
	private LoginInfoData data=manager.getLoginInfo();
    private GrowthConttypeData mTempData;
    private long mPhotoSize=0;
	private ProgressDialog mProgressDialog = null;
	private GrowthAddBragMeContent.BragProgressListener mProgressListener = null;
	/**
	 * Application resources, read for the crop aspect and size integers.
	 */
	private Resources mRes=AppFrameApplication.getInstance().getResources();
    
	@Override
	protected void setLayoutView()
	{
		setContentView(R.layout.growth_new_activity_wonderful_home);
	}
	
	@Override
	protected void findViews()
	{
		mWonderfulCivShow=(CircleImageView)this.findViewById(R.id.wonderful_civ_show);
		mWonderfulRlClick=(RelativeLayout)this.findViewById(R.id.wonderful_rl_click);
		mWonderfulTvShow=(TextView)this.findViewById(R.id.wonderful_tv_show);
		mBtnConfirm=(Button)this.findViewById(R.id.btn_confirm);
	}
	@Override
	protected void setListeners()
	{
		// All three views route to this activity's `onClick`, which switches on the view id.
		mWonderfulCivShow.setOnClickListener(this);
		mWonderfulRlClick.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}
	
    @Override
    protected void init(){
    	super.init();
    	// An exception here, such as a null page data from `findExtras`, is only logged, so the
    	// page stays open with empty fields.
    	try {
			initCustumActionBar();
			initData();
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
    }
    /**初始化数据*/
    private void initData(){
    	// Copies the page identifiers into a one-entry request list and runs
    	// `initWonderfulHomePage`; the reply returns through `iMethodResult` with code `INIT`.
    	GrowthPublicInitRequestBusiness data= new GrowthPublicInitRequestBusiness();
    	data.setContentid(mGrowthFootprintEditData.getContentid());
    	data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
    	data.setSemester(mGrowthFootprintEditData.getSemester());
    	data.setStudentid(mGrowthFootprintEditData.getStudentid());
    	data.setYear(mGrowthFootprintEditData.getYear());
    	GrowthPublicInitRequestMessage message= new GrowthPublicInitRequestMessage();
    	List<GrowthPublicInitRequestBusiness> listData=new ArrayList<GrowthPublicInitRequestBusiness>();
    	listData.add(data);
    	message.setHeader(getMessageHeader());
    	message.setMsgHead(getGrowthBragMeBusiness());
    	message.setDeal(listData);
    	MethodObject method = getMethodObject("initWonderfulHomePage");
		method.addParam(message);
		executeMehtod(method, iMethodResult, INIT);
    }
    
	private MessageHeader getMessageHeader()
	{
		// Every header field is the fixed value "1"; both the init and the save requests use this
		// header.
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
	 * 公共的请求BusinessHeader
	 */
	private PublicRequestBusinessHeader getGrowthBragMeBusiness()
	{
		// All fields are the fixed value "1" except the user id, taken from `UserInfoStatic.uid`,
		// and the user type, taken from the `teacher_code` string resource.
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
	/** 设置自定义的actionbar */
	private void initCustumActionBar()
	{
		Titlebar ctionBarLayout = getTitlebar();
		Titlebar.TitleBuilder builder = new Titlebar.TitleBuilder(this);
		ctionBarLayout.bindValue(builder.title("精彩瞬间首页")
		.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
		ctionBarLayout.setBackgroundColor(getResources().getColor(R.color.title_color));
		ctionBarLayout.getTitleView().setTextColor(Color.WHITE);
		ctionBarLayout.getTitleView().setTextSize(18);
		// The back arrow calls `onBackPressed`, so it shows the same discard confirmation as the
		// back key; the menu and spare callbacks do nothing.
		ctionBarLayout.setOnTitleBarListener(new Titlebar.OnTitleBarListener()
		{
			@Override
			public void onBackClick()
			{
				onBackPressed();
			}
			@Override
			public void onMenuClick()
			{
			}
			@Override
			public void onSpareClick() {
			}
			
		});
	}
	@Override
	protected void operationUI()
	{
	}
	
	@Override
	protected void findExtras()
	{
	    try {
	    	// If the extra is missing or of another type, the failure is logged and the field
	    	// stays null; `initData` then throws when it reads it.
	    	mGrowthFootprintEditData=(GrowthFootprintEditData) getIntent().getSerializableExtra("page_data");
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
	}
	
	@Override
	protected Object getAction()
	{
		return new GrouthSubmitAction();
	}
	@Override
	protected void clearMemory()
	{
	}
	
	/** 拍照 */
	private void takeCamera()
	{
		// The camera writes to the file given in `EXTRA_OUTPUT`, so its path is stored here; the
		// `TAKE_PHOTO` branch of `onActivityResult` reads it back. The file name is the current
		// time in milliseconds plus ".jpg".
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		/** 使用系统当前时间作为照片的名称 */
		String filename = String.valueOf(System.currentTimeMillis());
		File file = FileUtil.createFile(
				Constants.PICTURE_CACHE_PATH, filename
						+ ".jpg");
		/** 指定摄像头拍摄的文件 */
		Uri uri = Uri.fromFile(file);
		/** 记录拍照后图片的路径 */
		mTakePicPath = file.getAbsolutePath();
		intent.putExtra(MediaStore.Images.Media.ORIENTATION,0);
		/** 将拍照后的图片保存该定义的Intent中 */
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PHOTO);
	}
	/** 从相册获取相片 */
	protected void doPickPhotoFromGallery()
	{
		// The picked image comes back as a content URI; the `GET_PHOTO` branch turns it into a
		// file path.
		Intent gallery = new Intent(Intent.ACTION_PICK);
		/** 限制相册的路径为image */
		gallery.setType("image/*");
		/** 进入相册 */
		startActivityForResult(gallery, GET_PHOTO);
		
	}
	/** 显示发布精彩瞬间图片的菜单 */
	private void showPublishPhotoMenu()
	{
		// The window settings are applied on every show: full width, wrapped height, pinned to the
		// bottom of the screen.
		if (mMenuDialog == null)
			initPublishPhotoMenuDialog();
		Window dialogWindow = mMenuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		mMenuDialog.show();
	}
	private void initPublishPhotoMenuDialog()
	{
		// All three menu buttons share the activity's `onClick`. Touching outside the dialog does
		// not close it; it closes through the cancel button or after a successful activity result.
		mMenuDialog = new Dialog(this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.photo_menudialog_layout);
		btn_cancel = (Button) mMenuDialog.findViewById(R.id.btn_cancel);
		btn_taking_pictures = (Button) mMenuDialog.findViewById(R.id.btn_taking_pictures);
		btn_choise_photo = (Button) mMenuDialog.findViewById(R.id.btn_choise_photo);
		btn_choise_photo.setOnClickListener(this);
		btn_taking_pictures.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// 点击对话框外部不取消
		mMenuDialog.setCanceledOnTouchOutside(false);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_confirm:
			// The button is disabled before submitting so repeated taps can't send duplicate
			// saves. `refer` re-enables it when the name is empty, and the handler re-enables it
			// when the submit reply arrives.
			mBtnConfirm.setClickable(false);
			// 确定
			refer();
			break;
			// 显示菜单
		case R.id.wonderful_civ_show:
			showPublishPhotoMenu();
			break;
		case R.id.wonderful_rl_click:
		  // Opens the editor with the current trimmed name and an input limit of 5. The result
		  // returns under `NAME_CODE` in the "output" extra.
		  Intent titleIntent=new Intent(this,GrowthNewEditActivity.class);
		  name=mWonderfulTvShow.getText().toString().trim();
		  titleIntent.putExtra("input",name);
		  titleIntent.putExtra("limit_input_length",5);
	      startActivityForResult(titleIntent, NAME_CODE);
		  mWonderfulTvShow.setTag(R.id.wonderful_tv_show);
			break;
		case R.id.btn_taking_pictures:
			takeCamera();
			break;
		case R.id.btn_choise_photo:
			doPickPhotoFromGallery();
			break;
		case R.id.btn_cancel:
			// Only closes the menu; any path already stored stays unchanged.
			mMenuDialog.dismiss();
			break;
		}
	}
	private void sentData(){
		try {
			    // 组装保存请求及头像文件
				GrowthWonderfulHomePageSaveDataRequestBusiness data=new GrowthWonderfulHomePageSaveDataRequestBusiness();
				data.setStudentid(mGrowthFootprintEditData.getStudentid());
				data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
				data.setElegrowid(mEelegrowid);
				data.setUid(UserInfoStatic.uid);
				if (!mGrowthFootprintEditData.isOnlyAdd())
					data.setId(mGrowthFootprintEditData.getContentid());
				data.setSemester(mGrowthFootprintEditData.getSemester());
				data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
				data.setYear(mGrowthFootprintEditData.getYear());
				data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
				data.setStudentname(mWonderfulTvShow.getText().toString());
				GrowthWonderfulHomePageSaveRequestMessage message=new GrowthWonderfulHomePageSaveRequestMessage();
				List<GrowthWonderfulHomePageSaveDataRequestBusiness> listData=new ArrayList<GrowthWonderfulHomePageSaveDataRequestBusiness>();
				listData.add(data);
				message.setHeader(getMessageHeader());
		    	message.setMsgHead(getGrowthBragMeBusiness());
		    	message.setDeal(listData);
		    	ArrayList<FormFile> picslist=new ArrayList<FormFile>();
				// The cropped avatar is attached under the form field name "photo" only when a
				// crop has completed on this page.
				if(mImagePath!=null&&!mImagePath.isEmpty()){
	      			File file=new File(mImagePath);
					FormFile formFile=new FormFile(file.getName(), file, "photo", null);
	      			picslist.add(formFile);
				}
				// The parameters are added in this order: message, file list, then a progress
				// listener whose callback does nothing.
				MethodObject method = getMethodObject("submitWonderfulHomePage");
				method.addParam(message);
				method.addParam(picslist);
	            method.addParam(new ThumbProgressListener());
				executeMehtod(method, iMethodResult, SUBMIT);
				showWaitProgressDialog(true);
		} catch (Exception e) {
			Log.e(TAG,e.toString());
		}
	}
	/**
	 * 监听交互返回
	 */
	private IMethodResult iMethodResult=new IMethodResult()
	{
		@Override
		public void methodReturn(Object result, int RequestCode)
		{
			Message message=new Message();
			switch (RequestCode)
			{
			case SUBMIT:
				message.what=SUBMIT;
				message.obj=result;
				break;
			case INIT:
				message.what=INIT;
				message.obj=result;
				break;
			default:
				break;
			}
			mHandler.sendMessage(message);
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs for every message, so the call inside the `SUBMIT` case repeats it.
			dismissWaitDialog();
			switch (msg.what)
			{
			case SUBMIT:
				dismissWaitDialog();
				mBtnConfirm.setClickable(true);
				try {
					GrowthPublicSaveResponseMessage message=(GrowthPublicSaveResponseMessage)msg.obj;
					// A response code of "1000" counts as success: the content type id and the
					// first returned content id go back to the caller with `RESULT_OK`, then the
					// page closes. Any other code shows the server's message. A null reply, a
					// wrong type or an empty list lands in the catch, which shows a fixed failure
					// toast.
					if(message.getMsgHead().getRspcode().equals("1000")){
						Intent intent=new Intent();
						intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
						intent.putExtra("content_id", message.getDeal().get(0).getContentid());
				        setResult(RESULT_OK, intent);
				        finish();
					}else{
						Toast.makeText(GrowthNewWonderfulHomeActivity.this,message.getMsgHead().getRspmsg(),Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
					Toast.makeText(GrowthNewWonderfulHomeActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
				}
				break;
			case INIT:
				mBtnConfirm.setClickable(true);
				try {
					GrowthWonderfulHomePageInitResponseMessage message =(GrowthWonderfulHomePageInitResponseMessage)msg.obj;
					// Only the first entry is used. If the photo fails to load, the default head
					// image is shown. A non-empty nickname wins over the student name; for
					// example, a nickname of "" shows the student name instead.
					if(message!=null&&message.getDeal()!=null&&message.getDeal().size()>0){
						Glide.with(GrowthNewWonderfulHomeActivity.this).load(message.getDeal().get(0).getPhoto()).error(R.drawable.head_image_default).into(mWonderfulCivShow);
						if(message.getDeal().get(0).getNickname()!=null&&!message.getDeal().get(0).getNickname().isEmpty()){
							mWonderfulTvShow.setText(message.getDeal().get(0).getNickname());
						}else{
						mWonderfulTvShow.setText(message.getDeal().get(0).getStudentname());
						}
						// Kept so that `sentData` can send it back in the save request.
						mEelegrowid=message.getDeal().get(0).getElegrowid();
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
				}
				break;
			default:
				break;
			}
		}
	};
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// The name result is applied whenever data is present, whatever the result code. The photo
		// branches below run only on success: gallery or camera output is cropped, and the crop
		// result is shown and recorded.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==NAME_CODE&&data!=null){
			mWonderfulTvShow.setText(data.getStringExtra("output"));
		}
		// -1 is the value of `Activity.RESULT_OK`.
		if (-1 == resultCode)
		{
			/** 如果这个标志等于GET_PHOTO， 就由从相册获取相片并且进行相应的操作 */
			if (requestCode == GET_PHOTO)
			{
				/**
				 * 从相册获取的相片路径格式类似于"content://media/external
				 * /images/media/184595", 并不是所期望的格式，
				 * 因此调用BitmapUtils工具类中的
				 * getFilePathFromIntent获取照片文件的绝对路径
				 */
				mTakePicPath = BitmapUtils.getFilePathFromIntent(data, null,
						this);
				/**
				 * 将相册获取到的相片路径处理成类似于"file:///mnt/sdcard/DCIM
				 * /Camera/1407747130813.jpg"的格式
				 */
				Uri uri = Uri.parse("file://" + mTakePicPath);
				// Each crop writes to a new file named by the current time, so an earlier crop is
				// not overwritten.
				String filename = String.valueOf(System.currentTimeMillis());
				// 剪切之后图像的存放地址
				File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH,
						filename + ".jpg");
				Uri uricrop = Uri.fromFile(file);
				mCropPicPath = file.getAbsolutePath();
				// The aspect values come from resources, and `thumb_width` is passed for both
				// output width and height, so the output is a `thumb_width`-sided square when the
				// aspect is 1:1.
				BitmapUtils.cropImageUri(uri, uricrop, this, mRes
						.getInteger(R.integer.thumb_aspectX),mRes
						.getInteger(R.integer.thumb_aspectY), mRes
						.getInteger(R.integer.thumb_width), mRes
						.getInteger(R.integer.thumb_width),CROP_PICTURE,false);
		   // 拍照成功后裁剪拍摄的照片
			} else if (requestCode == TAKE_PHOTO)
			{
				// Crops the file that `takeCamera` told the camera to write.
				Uri uri = Uri.parse("file://" + mTakePicPath);
				String filename = String.valueOf(System.currentTimeMillis());
				// 剪切之后图像的存放地址
				File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH,
						filename + ".jpg");
				Uri uricrop = Uri.fromFile(file);
				mCropPicPath = file.getAbsolutePath();
				BitmapUtils.cropImageUri(uri, uricrop, this, mRes
						.getInteger(R.integer.thumb_aspectX),mRes
						.getInteger(R.integer.thumb_aspectY), mRes
						.getInteger(R.integer.thumb_width), mRes
						.getInteger(R.integer.thumb_width),CROP_PICTURE,false);
			} else if (requestCode == CROP_PICTURE)
			{
				// The cropped image is shown at once, and `mImagePath` makes the next submit
				// upload it.
				ImageLoader.getInstance().displayImage("file://" + mCropPicPath, mWonderfulCivShow, ImageLoaderHelper.getDisplayImageOptionsDefault());
				/**记录待上传的头像路径*/
				mImagePath=mCropPicPath;
				/**置为空*/
				mTakePicPath = "";
				
			}
			// Also runs after a successful name edit; it only dismisses the menu if it is showing.
			if (mMenuDialog != null && mMenuDialog.isShowing())
				mMenuDialog.dismiss();
		}
	}
	/** 点击引用 */
	private void refer()
	{
		// The name is trimmed first, so an input of "  " becomes "" and is rejected with a toast;
		// the button is then re-enabled because no request is sent.
		String name=mWonderfulTvShow.getText().toString().trim();
		if("".equals(name)) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			mBtnConfirm.setClickable(true);
		}else{
		    sentData();
		}
	}
	
	/** 展示放弃编辑对话框 */
	private void showSaveDialog()
	{
		// "确定" closes the page without saving, and "取消" only closes the dialog.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.help);
		builder.setMessage("确定要放弃编辑吗?");
		builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
		builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
		builder.create().show();
	}
	private class OnDialogClickListenerDiamissImpl implements
			DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}
	/**
	 * Receives the byte counts of the upload but ignores them.
	 */
	public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener
	{

		@Override
		public void transferred(long num)
		{
		}
	}

	/** 确认放弃编辑，关闭页面 */
	private class OnCancelDialogClickListenerImpl implements
			DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{

			// Closes the page; nothing entered is saved.
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
			// `super` is not called, so the back key never closes the page directly; only
			// confirming in the dialog does.
			showSaveDialog();
	}
}

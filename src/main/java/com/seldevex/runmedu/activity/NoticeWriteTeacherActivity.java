/*
 * Lets a teacher write a notice with a title, body and at most one picture, then either upload it
 * or save it as a local draft. init prepares the draft store, the upload progress listener and the
 * user id. setListeners installs the network callback. A picture comes from the chooser dialog,
 * through the camera or gallery, and reaches onActivityResult, which stores its path in
 * mImagePath. Submitting calls sendNoticeTwoData, whose result reaches mMethodResult and is passed
 * to mHandler; success finishes the screen with result code 25. Both the hardware back key and the
 * title-bar back button open the draft dialog instead of leaving.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.business.NoticeTwoData;
import com.seldevex.runmedu.dao.RM_NoticeDraftList;
import com.seldevex.runmedu.dataserver.dao.NoticeDraftListDao;
import com.seldevex.runmedu.global.ApplicationConfig;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 写班级/校园资讯
 */
public class NoticeWriteTeacherActivity extends TempTitleBarActivity implements View.OnClickListener{
	 
	final private String TAG = "NoticeWriteTeacherActivity";
	private EditText title_add,content_add;
	private ImageView image_add;
	/**
	 * An empty string means no picture: the submit code checks equals(""), and sendNoticeTwoData
	 * then adds no file part. After a camera shot this holds the path of the scaled copy, not the
	 * original.
	 */
	private String mImagePath = "";    // 缩略图路径
	/**
	 * Passed to executeMehtod and matched again in methodReturn to tell which request finished.
	 */
	private final int RESQUESTCODE_SENDCONTENT = 49;  // 发布回调
	/**
	 * These three codes are the only what values mHandler acts on.
	 */
	private final int SET_PROGRESS = 23;              // 文件进度
	private final int COMMIT_FAIL = 21;               // 提交失败
	private final int COMMIT_SUCCESS=22;              // 提交成功
	private ProgressDialog mProgressDialog = null;  
	/**
	 * Byte size of the picture, set only by initDialog. While it is 0, the progress listener sends
	 * no messages.
	 */
	private long mPhotoSize;
	/**
	 * TAKE_PHOTO and GET_PHOTO are request codes for startActivityForResult, matched in
	 * onActivityResult.
	 */
	private final int TAKE_PHOTO     = 1;       // 拍一张照片
	private final int GET_PHOTO      = 2;       // 从相册选择一张照片
	private Button   takevideo_bt_babyvideo,pickvideo_bt_babyvideo,cancel_bt_babyvideo,noSaveDraft,saveDraft,cancel;
	/**
	 * Both dialogs are built lazily the first time they are shown.
	 */
	private Dialog 	 mMenuDialog,saveDraftDialog;                  // 选择图片和草稿箱的对话框
	private IMethodResult mMethodResult;                    // 返回
	private Boolean mIsSending = false;                    // 是否正在发送数据
	/**
	 * Set by doTakePhoto before the camera is launched, because the camera writes to this file and
	 * onActivityResult reads it back from here.
	 */
	String mTakePicPath = "";                              //照相后，照片的路径
	private CustomMultipartEntity.ProgressListener  mProgressListener; //进度
	/**
	 * Returned to the caller after a successful publish. A saved draft returns 1 instead.
	 */
	private final int MYPUBLISH_REFRESH_RESULT_CODE = 25; //发布界面和我的发布界面的返回码
	private TextView title,goTitle,cancelTitle;
	private Integer muserId;
	private NoticeDraftListDao mNoticeDraftListDao;
	/**
	 * A single record instance that is filled and inserted each time a draft is saved.
	 */
	private RM_NoticeDraftList mRM_NoticeDraftList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void init() {
		super.init();
		//设置自定义的titlebar
		initCustumActionBar();
		// The draft DAO and record are used only by the save-draft button in onClick.
		mNoticeDraftListDao = new NoticeDraftListDao();
		mRM_NoticeDraftList = new RM_NoticeDraftList();
		 // 设置进度条回调
		mProgressListener = new CustomMultipartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				// Prevents a division by zero when there is no picture or its size lookup failed.
				if (mPhotoSize>0) {
					// arg1 is the percent and arg2 is the raw byte count. For example, 250000 of
					// 1000000 bytes gives arg1 = 25. The product num*100 is computed as a long
					// before the int cast.
					mHandler.sendMessage(mHandler.obtainMessage(SET_PROGRESS,(int)((num*100)/mPhotoSize), (int)num));
				}
			}
		};
		
		// The numeric user id is later sent as the uid form value through String.valueOf.
		muserId = new LoginManager().getLoginInfo().getUserid();
		
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_write_teacher);
	}

	@Override
	protected void findViews() {
		image_add = (ImageView) findViewById(R.id.notice_image_add_teacher);
		title_add = (EditText) findViewById(R.id.notice_title_teacher);
		content_add = (EditText) findViewById(R.id.notice_content);
	}

	@Override
	protected void setListeners() {
		 // 网络访问回调
		mMethodResult = new IMethodResult()  { 
			@SuppressWarnings("unchecked")
			@Override
			public void methodReturn(Object objResultValue, int nRequestCode) {
				switch(nRequestCode)
				{
				case RESQUESTCODE_SENDCONTENT:
					// 发布数据
					if (objResultValue==null||((List<NoticeTwoData>)objResultValue).isEmpty()) {
						Message msg = new Message();
						msg.what = COMMIT_FAIL;
						msg.obj = objResultValue;
						mHandler.sendMessage(msg);
					} else {
						// Only an error_code of 0 on the first element counts as success. Any
						// other code is reported as a failure.
						if (((List<NoticeTwoData>)objResultValue).get(0).getError_code()==0) {
							mHandler.sendEmptyMessage(COMMIT_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(COMMIT_FAIL);
						}
					}
					break;
				}
			};
		};
		
		// Only the picture view is registered here. The dialog buttons get this listener inside
		// their own init methods.
		image_add.setOnClickListener(this);
		//去掉默认的EditText的文本菜单
		content_add.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

		        @Override
		        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		            return true;
		        }

		        @Override
		        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		            return true;
		        }

		        @Override
		        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		            return true;
		        }

		        @Override
		        public void onDestroyActionMode(ActionMode mode) {
		        }
		    });
		
	}

	@Override
	protected void operationUI() {
		
	}
	
	@Override
	protected void findExtras() {
		
	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {
		
	}
	
	/**
	 * 处理拍照或从相册选择图片的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery result skips all handling, including dismissing the
		// chooser dialog.
		if (Activity.RESULT_OK == resultCode) {
		 if (requestCode == GET_PHOTO) { 
			// 从相册选择
			if (data.getData()==null) {
				Toast.makeText(getApplicationContext(), "\u62b1\u6b49\uff0c\u8be5\u624b\u673a\u6682\u4e0d\u652f\u6301\u4ece\u76f8\u518c\u83b7\u53d6\u56fe\u7247!",Toast.LENGTH_LONG).show();
				return ;
			}
			String pickedPath = CharacterUtils.getAbsolutePathFromUri(data.getData(), NoticeWriteTeacherActivity.this);
			// The size starts at -1 and stays -1 if the lookup throws. A missing, unreadable or
			// empty file is then rejected, and mImagePath keeps its previous value.
			Long size = -1L;
			try {
				size = FileUtil.getFileSize(pickedPath, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (size <= 0) {
				Toast.makeText(this, "\u56fe\u7247\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
				return;
			}
			mImagePath = pickedPath;
			ImageLoader.getInstance().displayImage("file://" + mImagePath, image_add,ImageLoaderHelper.getDisplayImageOptionsDefault());
		} else if (requestCode == TAKE_PHOTO) {
			// 拍照
	        // 简单处理存放到指定的文件夹内名称随机
	        String path = Constants.SDCARD_CACHE_PATH+"Thumb/";
	        File file = new File(path);
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        // 存放文件名为当前时间
	        String fileName = String.valueOf(System.currentTimeMillis());
			// Writes a scaled JPEG named after the current milliseconds into the same Thumb
			// folder, using thumb_width_600 for both bounds. The returned path is what gets
			// uploaded, while the preview below shows the original shot.
			mImagePath = BitmapUtils.big2Small(mTakePicPath, 
					file.getAbsolutePath(), fileName+".jpg",getResources().getInteger(R.integer.thumb_width_600),getResources().getInteger(R.integer.thumb_width_600));
			ImageLoader.getInstance().displayImage("file://" + mTakePicPath, image_add,ImageLoaderHelper.getDisplayImageOptionsDefault());
		}
			// Closes the chooser dialog if it is still open after a successful result.
			if (mMenuDialog!=null&&mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 发送
	 */private void sendNoticeTwoData(String classId,String schoolId,String title,String content,String uid,
			String picUrls,CustomMultipartEntity.ProgressListener progressListener) {
			// Looks up the action method by name. Its parameters are added in a fixed order: form
			// fields, then file list, then the listener together with its interface type.
			MethodObject action = getMethodObject("sendNoticeTwoData");
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("classid",classId));
			list.add(new BasicNameValuePair("schoolid",schoolId));
			list.add(new BasicNameValuePair("title",title));
			list.add(new BasicNameValuePair("content",content));
			list.add(new BasicNameValuePair("uid",uid));
			ArrayList<FormFile> picslist = new ArrayList<FormFile>();
			// A null or empty path sends no file. Otherwise the file goes under the form field
			// "thumb", using its own file name.
			if(picUrls != null && !picUrls.isEmpty()){
				File picfile = new File(picUrls);
				FormFile file = new FormFile(picfile.getName(), picfile, "thumb",null);
				picslist.add(file);
			}
			action.addParam(list);
			action.addParam(picslist);
			action.addParam(progressListener, CustomMultipartEntity.ProgressListener.class);
			// The result comes back asynchronously through mMethodResult, tagged with
			// RESQUESTCODE_SENDCONTENT.
			executeMehtod(action, mMethodResult, RESQUESTCODE_SENDCONTENT);
		}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 添加图片
		case R.id.notice_image_add_teacher:
			showPublishVideoMenu();
			break;
		//删除刚刚添加的图片
		case R.id.notice_image_delete:
			// Restores the placeholder image and clears mImagePath, so the next submit uploads no
			// picture.
			image_add.setImageResource(R.drawable.notice_release_add_picture);
			mImagePath="";
			break;
		case R.id.takevideo_bt_babyvideo:
			Log.d(TAG, "\u62cd\u6444\u4e00\u5f20");
			// The chooser is closed before the camera or gallery activity starts.
			mMenuDialog.dismiss();
			doTakePhoto();
			break;
		case R.id.pickvideo_bt_babyvideo:
			Log.d(TAG, "\u4ece\u76f8\u518c\u4e2d\u9009\u62e9\u4e00\u5f20");
			mMenuDialog.dismiss();
			doPickPhotoFromGallery();
			break;
		case R.id.cancel_bt_babyvideo:
			mMenuDialog.dismiss();

			break;
		case R.id.notice_my_publish_noSave:
			// Calling onBackPressed directly bypasses the onKeyDown override, so the screen closes
			// without saving.
			onBackPressed();
			break;
		case R.id.notice_my_publish_Save:
			// Both fields must be non-empty. Only the empty string is rejected, so text made only
			// of spaces passes.
			if(!title_add.getText().toString().equals("")&&!content_add.getText().toString().equals("")){
				mRM_NoticeDraftList.setTitle(title_add.getText().toString());
				mRM_NoticeDraftList.setContent(content_add.getText().toString());
				mRM_NoticeDraftList.setThumb(mImagePath);
				// The draft timestamp is stored as a millisecond string.
				mRM_NoticeDraftList.setAddtime(String.valueOf(System.currentTimeMillis()));
				mNoticeDraftListDao.insert(mRM_NoticeDraftList);
				intent = getIntent();
				// Result code 1 lets the caller tell a saved draft apart from a publish, which
				// returns 25.
				setResult(1, intent);
				finish();
			}else{
				Toast.makeText(NoticeWriteTeacherActivity.this, "\u6807\u9898\u548c\u5185\u5bb9\u90fd\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.notice_my_publish_cancel:
			saveDraftDialog.dismiss();
			break;
		case R.id.notice_wait_actionbar_go:
			String title = title_add.getText().toString();
			String content = content_add.getText().toString();
			if(!title.equals("")&&!content.equals("")){
				// Without a picture an indeterminate wait dialog is shown. With a picture the
				// progress dialog appears only when the network is connected, but the request
				// below is sent either way.
				if (mImagePath.equals("")) {
					showWaitProgressDialog();
				} else {
					if (isNetConnected()) {
						initDialog().show();
					}
				}
				sendNoticeTwoData(ApplicationConfig.getClassIdFromSharedPre(),ApplicationConfig.getSchoolIdFromSharedPre(),title, content,String.valueOf(muserId), mImagePath,mProgressListener);
			}else{
				Toast.makeText(getApplicationContext(), "\u60a8\u8f93\u5165\u7684\u6807\u9898\u6216\u8005\u5185\u5bb9\u6709\u7a7a\uff01", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 拍一张照的具体方法
	 */
	protected void doTakePhoto() {
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 简单处理存放到指定的文件夹内名称随机
		String path = Constants.SDCARD_CACHE_PATH+"Thumb/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// 存放文件名为当前时间
		String fileName = String.valueOf(System.currentTimeMillis());
		File mPicturePath = new File(file, fileName+".jpg");
		// The absolute path is saved before launching, because the camera returns no path of its
		// own when EXTRA_OUTPUT is given.
		mTakePicPath = mPicturePath.getAbsolutePath();
        // 调用系统拍照，照片保存到指定文件
        Uri image = Uri.fromFile(mPicturePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image);
    	// Adds an extra "orientation" value of 0 to the capture intent.
    	intent.putExtra("orientation", 0);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * 从相册中选择一张照片的具体方法
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// 根据需求的资源筛选
		intent.setType("image/*");
		startActivityForResult(intent, GET_PHOTO);
	}

	/**
	 * 生成拍照并保存到指定文件的Intent
	 */
	public static Intent getTakePickIntent(File f) {
		// A static helper that builds a capture intent writing to the given file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	
	// 网络访问回调和上传进度的Handler,处理内容
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
				case SET_PROGRESS:
					// Values below 100 update the bar. Reaching 100 closes the dialog when it is
					// showing.
					if (msg.arg1 < 100) {
						mProgressDialog.setProgress(msg.arg1);
					} else {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
					break;
				case COMMIT_FAIL:
					// 关闭等待的进度对话框
					dismissWaitDialog();
					// Re-enables the title-bar submit button that onMenuClick disabled, so the
					// user can retry.
					mTitlebar.getMenuView().setClickable(true);
					Toast.makeText(NoticeWriteTeacherActivity.this, "\u63d0\u4ea4\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
					break;
				case COMMIT_SUCCESS:
					// 关闭等待的进度对话框
					dismissWaitDialog();
					intent = getIntent();
					// Reuses the launching intent and finishes with result code 25.
					setResult(MYPUBLISH_REFRESH_RESULT_CODE, intent);
					finish();
					break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	 private Titlebar mTitlebar;    //自定义标题栏对象

	    /**
	     * 设置自定义的Titlebar
	     */
	    private void initCustumActionBar() {
	        mTitlebar = getTitlebar();

	        if (mTitlebar != null) {
	        	// A catid of "3" picks the first of two title texts. Every other value, including
	        	// null, picks the second.
	        	if("3".equals(UserInfoStatic.catid)){
	        		 mTitlebar.bindValue(new Titlebar.TitleBuilder(this).title("\u5199\u6821\u56ed\u8d44\u8baf").
	    		                menuText("\u63d0\u4ea4").backButton("\u53d6\u6d88",getResources().getDrawable(R.drawable.return_arrow)));
	        	}else{
	        		mTitlebar.bindValue(new Titlebar.TitleBuilder(this).title("\u5199\u73ed\u7ea7\u8d44\u8baf").
		                menuText("\u63d0\u4ea4").backButton("\u53d6\u6d88",getResources().getDrawable(R.drawable.return_arrow)));
	        	}
	           
	            mTitlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
	            mTitlebar.getTitleView().setTextColor(Color.WHITE);
	            mTitlebar.getTitleView().setTextSize(18);
	            mTitlebar.getBackView().setTextSize(14);
	            mTitlebar.getBackView().setTextColor(Color.WHITE);
	            mTitlebar.getMenuView().setTextSize(14);
	            mTitlebar.getMenuView().setTextColor(Color.WHITE);
	            mTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
					
	                @Override
					public void onSpareClick() {
	                	 
					}

					@Override
					public void onMenuClick() {
						// Sends the notice, then disables the submit button to block a second
						// submission until a failure re-enables it. Unlike the go button path,
						// this path does not call initDialog, so mPhotoSize keeps whatever value
						// it last had.
						String title = title_add.getText().toString();
						String content = content_add.getText().toString();
						if(!(title.equals("")||content.equals(""))){
							sendNoticeTwoData(ApplicationConfig.getClassIdFromSharedPre(),ApplicationConfig.getSchoolIdFromSharedPre(),title, content,String.valueOf(muserId), mImagePath,mProgressListener);
							mTitlebar.getMenuView().setClickable(false);
							showWaitProgressDialog();
						}else{
							Toast.makeText(getApplicationContext(), "\u60a8\u8f93\u5165\u7684\u6807\u9898\u6216\u8005\u5185\u5bb9\u6709\u7a7a\uff01", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onBackClick() {
						// The title-bar back button leads to the same draft dialog as the hardware
						// back key.
						showDraftDialog();
					}
	            });
	        }
	    }
		
		/**
		 * 显示进度条
		 */
		private ProgressDialog initDialog() {
			try {
				// Reset before the lookup so that a thrown exception leaves 0, which turns off
				// progress messages.
				mPhotoSize = 0;
				mPhotoSize = FileUtil.getFileSize(mImagePath,1);
			} catch (Exception e) {
				mPhotoSize = 0;
				e.printStackTrace();
			}
			// Built once and reused. It uses a horizontal percent bar and can be cancelled with
			// back, but not by touching outside.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setMessage("\u6587\u4ef6\u6b63\u5728\u4e0a\u4f20...");
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(true);
			}
			return mProgressDialog;
		}
		    
		    private void initPublishVideoMenuDialog() {
		    	// A bottom-sheet chooser whose three buttons all route into onClick by view id.
		    	mMenuDialog = new Dialog(this, R.style.MenuDialog);
		    	mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
		    	mMenuDialog.setCanceledOnTouchOutside(false);
		    	takevideo_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.takevideo_bt_babyvideo);
		    	takevideo_bt_babyvideo.setText("\u62cd\u6444\u4e00\u5f20");
		    	pickvideo_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.pickvideo_bt_babyvideo);
		    	pickvideo_bt_babyvideo.setText("\u4ece\u76f8\u518c\u4e2d\u9009\u62e9\u4e00\u5f20");
		    	cancel_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.cancel_bt_babyvideo);
		    	takevideo_bt_babyvideo.setOnClickListener(this);
		    	pickvideo_bt_babyvideo.setOnClickListener(this);
		    	cancel_bt_babyvideo.setOnClickListener(this);
		    }
		    
		    private void initSaveDraftDialog() {
		    	// Its three buttons, no-save, save and cancel, are handled in onClick.
		    	saveDraftDialog = new Dialog(this, R.style.MenuDialog);
		    	saveDraftDialog.setContentView(R.layout.notice_my_publish_dialog_layout);
		    	saveDraftDialog.setCanceledOnTouchOutside(false);
		    	noSaveDraft = (Button) saveDraftDialog.findViewById(R.id.notice_my_publish_noSave);
		    	saveDraft = (Button) saveDraftDialog.findViewById(R.id.notice_my_publish_Save);
		    	cancel = (Button) saveDraftDialog.findViewById(R.id.notice_my_publish_cancel);
		    	noSaveDraft.setOnClickListener(this);
		    	saveDraft.setOnClickListener(this);
		    	cancel.setOnClickListener(this);
		    }
		    
		    
		    /** 用来去除字符串中的指定字符 **/
		    public String remove(String s,char c)
		    {
		      // Copies every character that is not c. For example, remove("a-b-c", '-') returns
		      // "abc". A null s throws a NullPointerException.
		      int p=0;
		      StringBuffer buf=new StringBuffer();
		      while(p<s.length()){
		        if(s.charAt(p)!=c)
		         buf.append(s.charAt(p));
		        p++;
		      }
		      return buf.toString();
		    }
		    
		    
		    /**
		     * 显示选择图片的对话框
		     */
		    private void showPublishVideoMenu() {
		        if (mMenuDialog == null) {
		            initPublishVideoMenuDialog();
		        }
		        Window dialogWindow = mMenuDialog.getWindow();
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		        // The dialog window is stretched to full width, wraps its height and sits at the
		        // bottom of the screen.
		        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		        dialogWindow.setGravity(Gravity.BOTTOM);
		        dialogWindow.setAttributes(lp);
		        mMenuDialog.show();
		    }
		    
		    /**
		     * 显示草稿箱的Dialog
		     */
		    private void showDraftDialog() {
		        if (saveDraftDialog == null) {
		        	initSaveDraftDialog();
		        }
		        // Uses the same bottom full-width layout as the picture chooser.
		        Window dialogWindow = saveDraftDialog.getWindow();
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		        dialogWindow.setGravity(Gravity.BOTTOM);
		        dialogWindow.setAttributes(lp);
		        saveDraftDialog.show();
		    }
		    
		    /**
		     * 生成图片名字
		     * @return
		     */
		private String getPhotoFileName() {			
		    Date date = new Date(System.currentTimeMillis());
		    // The quoted IMG is a literal, followed by the date and a time containing colons, and
		    // then .jpg.
		    SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH:mm:ss");
		    return dateFormat.format(date) + ".jpg";
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key opens the draft dialog and consumes the event. Any other key returns
			// false without calling super.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				showDraftDialog();
				return true;
			}
			return false;
			
		}
}

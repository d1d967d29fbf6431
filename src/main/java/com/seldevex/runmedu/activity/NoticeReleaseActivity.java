/*
 * Lets a user write a notice with a title, body and optional picture, then uploads it through
 * NoticeAction. A picture comes from a bottom menu dialog (camera or gallery) and is recorded in
 * mImagePath. The send button checks the text fields, opens a plain wait dialog or a horizontal
 * progress dialog, and calls sendNoticeData. The upload reports bytes through mProgressListener
 * and its outcome through mMethodResult; both post messages to mHandler, which updates the
 * progress bar or shows the result. mImagePath, mPhotoSize and mProgressDialog are shared between
 * the send path, the listener and the handler.
 */
package com.seldevex.runmedu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.NoticeData;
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
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeReleaseActivity extends TempSherlockFragmentActivity implements View.OnClickListener {
    //标题
    private EditText title_add;
    //内容
    private EditText content_add;
    //发布按钮
    private Button message_send;
    //图片add
    private ImageView image_add;
    //图片删除button
    private ImageView notice_image_delete;
    //对话框
    private Dialog mMenuDialog;
    //对话框上的关闭，拍摄，相册选取按钮
    private Button takevideo_bt_babyvideo;
    private Button cancel_bt_babyvideo;
    private Button pickvideo_bt_babyvideo;
    private final String debug = "NoticeReleaseActivity";
    private IMethodResult mMethodResult;
    /**
     * An empty string means no picture is attached. The send click, sendNoticeData and the delete
     * button all rely on that.
     */
    private String mImagePath = "";
    /**
     * Request code passed to executeMehtod and matched again in mMethodResult.
     */
    private final int RESQUESTCODE_SENDCONTENT = 0x31;
    /**
     * SET_PROGRESS, COMMIT_FAIL and COMMIT_SUCCESS are the message codes that mHandler switches
     * on.
     */
    private final int SET_PROGRESS = 0x17;
    private final int COMMIT_FAIL = 0x15;
    private final int COMMIT_SUCCESS = 0x16;
    private ProgressDialog mProgressDialog = null;
    private CustomMultipartEntity.ProgressListener mProgressListener;
    private Integer muserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // Turns the bytes transferred into a percentage of mPhotoSize. For example, 512000 of
        // 1024000 gives 50. The mPhotoSize > 0 guard avoids dividing by zero when there is no
        // picture or its size could not be read. The percentage goes out as a message, so mHandler
        // applies it to the dialog on its own thread.
        mProgressListener = new CustomMultipartEntity.ProgressListener() {

            @Override
            public void transferred(long num) {
                if(mPhotoSize > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(SET_PROGRESS, (int) (num * 100 / mPhotoSize),
                            (int) num));
                }
                Log.d("NoticeAction", "图片传输进度=" + num + "B");
            }
        };
        // Read once here, then sent as the "uid" field of every upload from this screen.
        muserId = new LoginManager().getLoginInfo().getUserid();
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_notice_release_layout);
        initCustumActionBar();
    }

    @Override
    protected void findViews() {
        image_add = (ImageView)findViewById(R.id.notice_image_add);
        title_add = (EditText)findViewById(R.id.notice_title_add);
        content_add = (EditText)findViewById(R.id.notice_content_add);
        message_send = (Button)findViewById(R.id.notice_message_send);
        notice_image_delete = (ImageView)findViewById(R.id.notice_image_delete);
    }

    @Override
    protected void operationUI() {

    }

    @Override
    protected void setListeners() {
        // Only RESQUESTCODE_SENDCONTENT is handled. A null or empty list sends no message at all.
        // An error_code of 0 on the first element counts as success. Any other code passes the
        // whole list along so the handler can show that element's description.
        mMethodResult = new IMethodResult() {


            @SuppressWarnings("unchecked")
            @Override
            public void methodReturn(Object returnValue, int requestCode) {
                switch (requestCode) {
                    case RESQUESTCODE_SENDCONTENT:
                        if(returnValue != null) {
                            if(!((List<NoticeData>)returnValue).isEmpty()) {
                                if(((List<NoticeData>)returnValue).get(0).getError_code() == 0) {
                                    mHandler.sendEmptyMessage(COMMIT_SUCCESS);
                                } else {
                                    Message msg = new Message();
                                    msg.what = COMMIT_FAIL;
                                    msg.obj = returnValue;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        notice_image_delete.setOnClickListener(this);
        image_add.setOnClickListener(this);
        message_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//内容发布
                String titleStr = title_add.getText().toString();
                String contentStr = content_add.getText().toString();
                //点击发布,显示ProgressDialog，上传图片和内容
                //判断用户标题和内容是否有输入？
                if(!(titleStr.equals("")) && !(contentStr.equals(""))) {
                    // With no picture, a plain wait dialog is enough. With a picture, initDialog
                    // runs before sendNoticeData so mPhotoSize is already measured when the
                    // progress listener first fires. If isNetConnected fails, no dialog is shown,
                    // but the upload is still attempted.
                    if(mImagePath.equals("")) {
                        showWaitProgressDialog();
                    } else {
                        if(isNetConnected()) {
                            initDialog().show();
                        }
                    }
                    sendNoticeData(ApplicationConfig.getClassIdFromSharedPre(), ApplicationConfig.getSchoolIdFromSharedPre(), String.valueOf
                                    (muserId),
                            titleStr, contentStr, mImagePath, mProgressListener);
                } else {
                    Toast.makeText(getApplicationContext(), "您输入的标题或者内容有空！", Toast.LENGTH_SHORT).show();
                }
            }

        });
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

    private String mTakePicPath = "";

    /**
     * Only RESULT_OK is handled. On a cancelled pick or shot, mImagePath keeps its earlier value
     * and the menu dialog is left alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(RESULT_OK == resultCode) {
            if(requestCode == GET_PHOTO) {
                // Some gallery apps return no Uri. The pick is then refused before any path is
                // resolved.
                if(data.getData() == null) {
                    Toast.makeText(getApplicationContext(), "抱歉，该手机暂不支持从相册获取图片!", Toast.LENGTH_LONG).show();
                    return;
                }
                String pickedPath = CharacterUtils.getAbsolutePathFromUri(data.getData(), this);
                // Starts at -1 so that a failed size lookup is rejected by the same size <= 0
                // check as a missing or empty file.
                Long size = -1l;
                try {
                    size = FileUtil.getFileSize(pickedPath, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(size <= 0) {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                mImagePath = pickedPath;

                ImageLoader.getInstance().displayImage("file://" + mImagePath, image_add, ImageLoaderHelper.getDisplayImageOptionsDefault());
                notice_image_delete.setVisibility(View.VISIBLE);
            } else if(requestCode == TAKE_PHOTO) {
                File path = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
                if(!path.exists()) {
                    path.mkdirs();
                }

                String filename = String.valueOf(System.currentTimeMillis());

                mImagePath = BitmapUtils.big2Small(mTakePicPath, path.getAbsolutePath(), filename + ".jpg",
                        getResources().getInteger(R.integer.thumb_width_600),
                        getResources().getInteger(R.integer.thumb_width_600));
                ImageLoader.getInstance().displayImage("file://" + mTakePicPath, image_add, ImageLoaderHelper
                        .getDisplayImageOptionsDefault());
                notice_image_delete.setVisibility(View.VISIBLE);
            }
            // Closes the chooser dialog if it is still open after either kind of result.
            if(mMenuDialog != null && mMenuDialog.isShowing()) {
                mMenuDialog.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns a copy of str with every occurrence of c dropped. For example, remove("a-b-c", '-')
     * gives "abc". A null str throws a NullPointerException.
     */
    public String remove(String str, char c) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < str.length();) {
            char single = str.charAt(i++);
            if (single != c) {

                buffer.append(single);
            }
        }
        return buffer.toString();
    }

    /**
     * 发布数据
     *
     * @param classid 班级id
     * @param uid 用户id
     * @param schoolid 校园id
     * @param title 标题
     * @param content 内容
     * @param filePath 图片地址
     */
    private void sendNoticeData(String classid, String schoolid, String uid, String title, String content, String
            filePath, CustomMultipartEntity.ProgressListener progresslistener) {
        // When checkNetwork fails, the user sees the upload-failed string and the wait dialog is
        // closed, so nothing is sent.
        if(!(checkNetwork())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast
                    .LENGTH_LONG)
                    .show();
            dismissWaitDialog();
            return;
        }
        // The action method is looked up by name. Its result comes back to mMethodResult under
        // RESQUESTCODE_SENDCONTENT.
        MethodObject method = getMethodObject("sendNoticeData");
        //封装参数
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("classid", classid));
        valuePairs.add(new BasicNameValuePair("schoolid", schoolid));
        valuePairs.add(new BasicNameValuePair("uid", uid));
        valuePairs.add(new BasicNameValuePair("title", title));
        valuePairs.add(new BasicNameValuePair("content", content));
        //封装图片
        List<FormFile> piclist = new ArrayList<FormFile>();
        File sendfile = null;
        FormFile app = null;
        // A picture is attached only when a path is set. It goes as a single FormFile under the
        // form field "thumb", named after the file.
        if(filePath != null && !filePath.isEmpty()) {
            sendfile = new File(filePath);
            app = new FormFile(sendfile.getName(), sendfile, "thumb", null);
            piclist.add(app);
        }

        // The text pairs, the file list and the progress listener are added in this order. The
        // listener is registered with its interface type given explicitly.
        method.addParam(valuePairs);
        method.addParam(piclist);
        method.addParam(progresslistener, CustomMultipartEntity.ProgressListener.class);
        executeMehtod(method, mMethodResult, RESQUESTCODE_SENDCONTENT);

    }

    private void initCustumActionBar() {
        CustumActionbar actionbar = getCustomAction();
        actionbar.getTitle_actionbar().setText("校园资讯");
    }


    /**
     * 激活系统图库，选择一张图片
     */
    protected void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GET_PHOTO);
    }

    /**
     * 初始化对话框
     */
    private void initPublishVideoMenuDialog() {
        // The dialog is built lazily once and then reused. Its buttons carry video ids but are
        // relabelled for photos, and all three send clicks to this activity's onClick.
        mMenuDialog = new Dialog(this, R.style.MenuDialog);
        mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
        mMenuDialog.setCanceledOnTouchOutside(false);
        takevideo_bt_babyvideo = (Button)mMenuDialog.findViewById(R.id.takevideo_bt_babyvideo);
        takevideo_bt_babyvideo.setText("拍摄一张");
        pickvideo_bt_babyvideo = (Button)mMenuDialog.findViewById(R.id.pickvideo_bt_babyvideo);
        pickvideo_bt_babyvideo.setText("从相册中选择一张");
        cancel_bt_babyvideo = (Button)mMenuDialog.findViewById(R.id.cancel_bt_babyvideo);
        takevideo_bt_babyvideo.setOnClickListener(this);
        pickvideo_bt_babyvideo.setOnClickListener(this);
        cancel_bt_babyvideo.setOnClickListener(this);
    }

    /**
     * 显示对话框
     */
    private void showPublishVideoMenu() {
        // Stretches the dialog window to full width and anchors it at the bottom, so it opens as a
        // sheet under the content.
        if(mMenuDialog == null) {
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

    /**
     * 监听器
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Handles both the screen's views and the menu dialog's buttons, since all of them
        // register this activity as their listener.
        switch (v.getId()) {
            case R.id.notice_image_add:
                showPublishVideoMenu();
                break;

            case R.id.notice_image_delete:
                //还原原有的背景图片，将信息清空
                image_add.setImageResource(R.drawable.notice_release_add_picture);
                // Clearing the path makes the next send skip the picture and the progress dialog.
                mImagePath = "";
                notice_image_delete.setVisibility(View.GONE);
                break;

            case R.id.takevideo_bt_babyvideo:
                Log.d(debug, "拍摄一张");
                // The dialog is dismissed before the camera or gallery starts, so it is not
                // showing when the result arrives.
                mMenuDialog.dismiss();
                doTakePhoto();
                break;

            case R.id.pickvideo_bt_babyvideo:
                Log.d(debug, "从相册中选择一张");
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

    /**
     * 拍摄图片
     */
    protected void doTakePhoto() {
        // The target file is named by the current time in milliseconds under Thumb/, and the
        // directory is created first if needed. Its absolute path is kept in mTakePicPath because
        // the camera writes to EXTRA_OUTPUT, and onActivityResult needs that path to find the
        // photo.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
        if(!path.exists()) {
            path.mkdirs();
        }

        String filename = String.valueOf(System.currentTimeMillis());
        File f = new File(path, filename + ".jpg");
        mTakePicPath = f.getAbsolutePath();

        Uri curfl = Uri.fromFile(f);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, curfl);

        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 打开照相机
     */
    public static Intent getTakePickIntent(File f) {
        // Builds a capture intent that asks the camera to write its image to f.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * Produces the literal IMG, an underscore, then date and time with colons and a space,
     * followed by ".jpg".
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * TAKE_PHOTO and GET_PHOTO are the request codes that onActivityResult uses to tell the camera
     * and gallery apart.
     */
    private final int TAKE_PHOTO = 1;
    private final int GET_PHOTO = 2;
    /**
     * Size from FileUtil.getFileSize with unit argument 1. initDialog writes it and the progress
     * listener divides by it.
     */
    private long mPhotoSize;

    /**
     * mPhotoSize is reset to 0 first, so a failed measurement leaves 0 and progress updates are
     * skipped. The dialog is created only once. The back key can close it, but touching outside
     * cannot.
     */
    private ProgressDialog initDialog() {
        try {
            mPhotoSize = 0l;
            mPhotoSize = FileUtil.getFileSize(mImagePath, 1);
        } catch (Exception e) {
            mPhotoSize = 0l;
            e.printStackTrace();
        }
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("文件正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        return mProgressDialog;
    }

    /**
     * Runs on the looper of the thread that created the activity. It returns false, so the
     * Handler's own handleMessage still runs after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case COMMIT_FAIL:
                    dismissWaitDialog();
                    // msg.obj is the non-empty list from mMethodResult. Its first element's
                    // description is shown after "发布失败,".
                    Toast.makeText(getApplicationContext(), "发布失败," + ((List<NoticeData>)msg.obj).get(0)
                            .getDescription(), Toast.LENGTH_SHORT).show();
                    break;
                case COMMIT_SUCCESS:
                    dismissWaitDialog();
                    Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                    // Result code 12 tells the calling screen that a notice was published.
                    NoticeReleaseActivity.this.setResult(12);
                    finish();
                    break;
                case SET_PROGRESS:
                    // arg1 is the percentage from the progress listener. For example, 40 moves the
                    // bar, while 100 or more closes the dialog.
                    int currentProgress = msg.arg1;
                    if(currentProgress < 100) {
                        mProgressDialog.setProgress(currentProgress);
                    } else {
                        if(mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}

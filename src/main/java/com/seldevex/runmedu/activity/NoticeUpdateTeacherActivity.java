/*
 * Lets a teacher edit a published notice or finish a locally saved draft, then submit it to the
 * server with an optional image. Startup reads the notice id, a draft object and a class id; a
 * draft is pushed through mHandler into the form, and the notice detail is requested from
 * NoticeAction. NoticeAction calls report back through mMethodResult, which turns each result into
 * a Message for mHandler. mHandler updates the views, tracks upload progress and finishes the
 * screen. The back key and the title bar's back button open a dialog whose three buttons discard
 * the edit, save it as a local draft, or close the dialog.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.business.NoticeDetailSecondData;
import com.seldevex.runmedu.bean.business.NoticeTwoData;
import com.seldevex.runmedu.dao.RM_NoticeDraftList;
import com.seldevex.runmedu.dataserver.dao.NoticeDraftListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.CustomMultipartEntity.ProgressListener;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.seldevex.runmedu.view.titlebar.Titlebar.OnTitleBarListener;
import com.seldevex.runmedu.view.titlebar.Titlebar.TitleBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeUpdateTeacherActivity extends TempTitleBarActivity implements OnClickListener {

    // 编辑、创建资讯
    String newsid;

    private final int RESQUESTCODE_SENDCONTENT = 49;

    /**
     * Read from the intent extra "classid". The value "0" selects the campus-notice title in
     * initActionBar; any other value selects the class-notice title.
     */
    public String classid;
    private TextView notice_title_teacher;
    private TextView notice_content;
    private ImageView notice_image_add_teacher;

    /**
     * Notice detail returned by the server. It stays null until a GET_DETAIL_INIT message arrives.
     * When it is present, onMenuClick takes the category choice and the author uid from it.
     */
    private NoticeDetailSecondData data;

    /********************* 关于提交数据的状态码 ********************/
    // 获取咨询详情页初始数据
    public static final int GET_DETAIL_INIT = 16;
    // 提交更新后的资讯数据
    public static final int SAVE_UPDATA = 17;

    // 设置上传的进度条
    private final int SET_PROGRESS = 23;
    // 提交资讯失败
    private final int COMMIT_FAIL = 21;
    // 提交资讯成功
    private final int COMMIT_SUCCESS = 22;

    /**
     * Result code handed back to the caller after a draft is saved, or after a draft-based new
     * notice is submitted. Other successful submits return 11.
     */
    private int UPDATE_DRAFT_RESPOSECODE = 1;
    /**
     * Draft taken from the application-wide extras slot "rmnd". Non-null means the screen was
     * opened from a draft; that changes the thumb fallback when saving and the success handling.
     */
    private RM_NoticeDraftList rmnd;

    // 设置提示框中的三个按钮
    private Dialog saveDraftDialog;
    private Button noSaveDraft;
    private Button saveDraft;
    private Button cancel;

    // 提示拍照的框子
    private Dialog mMenuDialog;
    // 提示拍照的三个按钮
    private Button takevideo_bt_babyvideo;
    private Button pickvideo_bt_babyvideo;
    private Button cancel_bt_babyvideo;
    private Titlebar titlebar;
    // 进度框
    private ProgressDialog mProgressDialog;
    /**
     * Turns bytes transferred into a percentage of mPhotoSize and posts it to mHandler as
     * SET_PROGRESS.
     */
    private CustomMultipartEntity.ProgressListener mProgressListener;
    /**
     * Image uploaded as the "thumb" part. Null or empty means no file part is sent. It is set by a
     * gallery pick, by the scaled copy of a camera shot, or by a loaded draft, and cleared to ""
     * by the delete button.
     */
    private String mImagePath;
    /**
     * File size used as the denominator for upload progress. While it is 0, the listener posts no
     * progress at all.
     */
    private long mPhotoSize;
    private NoticeDraftListDao mNoticeDraftListDao;
    /**
     * Row that the save-draft button fills in and writes through mNoticeDraftListDao.update.
     */
    private RM_NoticeDraftList mRM_NoticeDraftList;

    /**
     * Absolute path of the file the camera is told to write. It is set before the camera launches
     * so that onActivityResult can find the shot.
     */
    String mTakePicPath = "";
    private final int TAKE_PHOTO = 1;
    private final int GET_PHOTO = 2;
    /**
     * Id of the draft being edited. It stays -1 until MESSAGE_DRAFT delivers a draft, and it is
     * the id written back by the save-draft button.
     */
    private Long mDrftId = -1L;
    private final int MESSAGE_DRAFT = 34;


    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_notice_update_teacher);

    }

    /**
     * Creates the draft DAO, the draft row and the progress listener. If a draft was handed over,
     * it is posted as MESSAGE_DRAFT, so puiInDraft runs later when the handler processes the
     * message, not inside this call.
     */
    @Override
    protected void init() {
        super.init();
        mNoticeDraftListDao = new NoticeDraftListDao();
        mRM_NoticeDraftList = new RM_NoticeDraftList();
        mProgressListener = new ProgressListener() {

            @Override
            public void transferred(long num) {
                // The guard avoids dividing by zero when the size is unknown. Example: mPhotoSize
                // 200000 and num 50000 give arg1 = 100*50000/200000 = 25 and arg2 = 50000.
                if (mPhotoSize > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(SET_PROGRESS,
                            (int) (100L * num / mPhotoSize),
                            (int) num));
                }
            }
        };
        if (rmnd != null ) {
            Message msg = mHandler.obtainMessage();
            msg.what = MESSAGE_DRAFT;
            msg.obj = rmnd;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Measures mImagePath so progress can be computed; any failure leaves the size at 0. The
     * horizontal progress dialog is created once and then reused.
     */
    private ProgressDialog initDialog() {
        try {
            mPhotoSize = 0L;
            mPhotoSize = FileUtil.getFileSize(mImagePath,
                    1);
        } catch (Exception e1) {
            mPhotoSize = 0;
            e1.printStackTrace();
        }

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("文件正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        return mProgressDialog;
    }

    /**
     * Sets up the title bar with a white "保存" menu item that submits the form and a "取消" back item
     * that opens the draft dialog. The title depends on classid.
     */
    private void initActionBar() {
        titlebar = getTitlebar();
        titlebar.bindValue(new TitleBuilder(this)
                .title("")
                .menuText("保存")
                .backButton("取消",
                        getResources().getDrawable(R.drawable.return_arrow)));

        titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
        titlebar.getTitleView().setTextColor(Color.WHITE);
        titlebar.getTitleView().setTextSize(18);
        titlebar.getBackView().setTextSize(14);
        titlebar.getBackView().setTextColor(Color.WHITE);
        titlebar.getMenuView().setTextColor(Color.WHITE);
        titlebar.getMenuView().setTextSize(14);
        if ("0".equals(classid)) {
            titlebar.getTitleView().setText("修改校园资讯");
        } else {
            titlebar.getTitleView().setText("修改班级资讯");
        }

        titlebar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onSpareClick() {

            }

            @Override
            public void onMenuClick() {
                // Both the title and the content must be non-empty before anything is sent;
                // otherwise a toast is shown and nothing changes.
                String titleStr = notice_title_teacher.getText().toString();
                String contentStr = notice_content.getText().toString();
                if (!titleStr.equals("") && !contentStr.equals("")) {
                    // Category starts as the user's stored catid. It is switched to the
                    // teacher_catid string resource when the loaded notice belongs to a class,
                    // meaning its classid is not "0".
                    String catid = UserInfoStatic.catid;
                    if (data != null) {
                        if (!data.getClassid().equals("0")) {
                            catid = getResources().getString(R.string.teacher_catid);
                        }
                        // When detail has loaded, the uid sent is the notice's own uid from data,
                        // not the signed-in user's uid.
                        saveUpdataNoticeData(ApplicationConfig.getClassIdFromSharedPre(), UserInfoStatic.schoolid, catid, titleStr, contentStr, data.getUid(), mImagePath, mProgressListener);
                    } else {
                        // Without detail, a new notice (no newsid) is sent with the current user's
                        // uid. An edit whose detail is absent is refused with a failure toast and
                        // no request.
                        if (newsid == null) {
                            saveUpdataNoticeData(ApplicationConfig.getClassIdFromSharedPre(), UserInfoStatic.schoolid, catid, titleStr, contentStr, UserInfoStatic.uid, mImagePath, mProgressListener);
                        } else {
                            Toast.makeText(getApplicationContext(), "提交失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Disables the save item so a second tap cannot resubmit. Only COMMIT_FAIL
                    // re-enables it; on success the activity finishes.
                    titlebar.getMenuView().setClickable(false);
                    showWaitProgressDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "您输入的标题或者内容有空！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onBackClick() {
                showDraftDialog();
            }
        });
    }

    /**
     * Builds the form fields, adding "id" only when newsid is set, and an optional single file
     * list. It passes the fields, the files and the listener, in that order, to NoticeAction's
     * "saveUpdataNoice". The result comes back to mMethodResult under SAVE_UPDATA.
     */
    private void saveUpdataNoticeData(String classId, String schoolId, String catid, String title, String content, String uid, String filePath, ProgressListener progresslistener) {
        MethodObject method = getMethodObject("saveUpdataNoice");
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        if (newsid != null) {
            params.add(new BasicNameValuePair("id", newsid));
        }

        params.add(new BasicNameValuePair("classid", classId));
        params.add(new BasicNameValuePair("schoolid", schoolId));
        params.add(new BasicNameValuePair("catid", catid));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("uid", uid));

        List<FormFile> picslist = new ArrayList<FormFile>();
        // With no path the file list stays empty, so only text fields are sent.
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            FormFile formFile = null;
            // The file goes in form field "thumb" under its own file name.
            formFile = new FormFile(file.getName(), file, "thumb", null);
            picslist.add(formFile);

        }
        method.addParam(params);
        method.addParam(picslist);
        method.addParam(progresslistener, ProgressListener.class);
        executeMehtod(method, mMethodResult,
                SAVE_UPDATA);
    }


    @Override
    protected void findViews() {
        notice_title_teacher = (TextView) findViewById(R.id.notice_title_teacher);
        notice_content = (TextView) findViewById(R.id.notice_content);
        notice_image_add_teacher = (ImageView) findViewById(R.id.notice_image_add_teacher);
    }

    @Override
    protected void setListeners() {
        notice_image_add_teacher.setOnClickListener(this);

    }


    @Override
    protected void operationUI() {
        // Asks for the notice detail in edit mode, passing "1" as the edit flag. The reply arrives
        // as GET_DETAIL_INIT.
        getDetailData(newsid, UserInfoStatic.uid, String.valueOf(1));
    }

    @Override
    protected void findExtras() {
        newsid = this.getIntent().getStringExtra("newsid");
        // The shared extras slot is cleared right after reading, so the draft object is consumed
        // by this screen only once.
        rmnd = (RM_NoticeDraftList) AppFrameApplication.getInstance().getExtralObj("rmnd");
        AppFrameApplication.getInstance().clearExtralObj();
        classid = getIntent().getStringExtra("classid");
        Log.i("tog", "=====cc==" + classid);
        // Builds the title bar here because its title depends on the classid read on the line
        // above.
        initActionBar();
    }


    private void getDetailData(String id, String uid, String edit) {
        MethodObject method = this.getMethodObject("findNoticeDetailSecondData");
        method.addParam(id);
        method.addParam(uid);
        method.addParam(edit);
        executeMehtod(method, this.mMethodResult, GET_DETAIL_INIT);
    }

    @Override
    protected Object getAction() {
        return new NoticeAction();
    }

    @Override
    protected void clearMemory() {


    }

    /**
     * 初始化拍照菜单对话框
     */
    private void initPublishVideoMenuDialog() {
        mMenuDialog = new Dialog(this, R.style.MenuDialog);
        mMenuDialog
                .setContentView(R.layout.babyvideo_menudialog_layout);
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
     * A single handler for the image view and for the buttons of both dialogs, dispatched by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_image_delete:
                notice_image_add_teacher.setImageResource(R.drawable.notice_release_add_picture);
                mImagePath = "";
                break;
            case R.id.notice_image_add_teacher:
                showPublishVideoMenu();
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
            // Calls onBackPressed directly. This is not a key event, so onKeyDown does not
            // intercept it and the draft dialog is not shown again.
            case R.id.notice_my_publish_noSave:
                onBackPressed();
                break;
            // Saving a draft also requires both fields. The thumb is the new image if there is
            // one, otherwise the opened draft's thumb. The time is the current millis as a string,
            // the id is mDrftId and the owner is the current uid. Afterwards the caller's intent
            // is returned with UPDATE_DRAFT_RESPOSECODE.
            case R.id.notice_my_publish_Save:
                if (!notice_title_teacher.getText().toString()
                        .equals("")
                        && !notice_content.getText().toString().equals("")) {
                    try {
                        mRM_NoticeDraftList.setTitle(notice_title_teacher.getText().toString());
                        mRM_NoticeDraftList.setContent(notice_content.getText().toString());
                        if(mImagePath!=null&&!mImagePath.isEmpty()){
                            mRM_NoticeDraftList.setThumb(mImagePath);
                        }else if (rmnd != null){
                            mRM_NoticeDraftList.setThumb(rmnd.getThumb());
                        }
                        mRM_NoticeDraftList.setAddtime(String.valueOf(System.currentTimeMillis()));
                        mRM_NoticeDraftList.setId(mDrftId);
                        mRM_NoticeDraftList.setMarkid(UserInfoStatic.uid);
                        mNoticeDraftListDao.update(mRM_NoticeDraftList);
                        Intent intent = getIntent();
                        setResult(UPDATE_DRAFT_RESPOSECODE, intent);
                        finish();
                    }catch (Exception e){
                        Log.e("", e.toString());
                    }

                } else {
                    Toast.makeText(this, "标题和内容都不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.notice_my_publish_cancel:
                saveDraftDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Ensures the Thumb cache directory exists and names the output file by the current millis. It
     * passes the file's Uri as EXTRA_OUTPUT so the camera writes the full image there.
     */
    protected void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

    protected void doPickPhotoFromGallery() {
        // Opens any app that can return an image; the result comes back under GET_PHOTO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GET_PHOTO);

    }

    /**
     * 显示拍照的对话框
     */
    private void showPublishVideoMenu() {
        if (mMenuDialog == null) {
            initPublishVideoMenuDialog();
        }

        Window dialogWindow = mMenuDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        mMenuDialog.show();
    }

    /**
     * 显示在被按下back键时的提示框
     */
    private void showDraftDialog() {
        if (saveDraftDialog == null) {
            initSaveDraftDialog();
        }

        Window dialogWindow = saveDraftDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        saveDraftDialog.show();
    }

    /**
     * 初始化提示框中的几个按钮和设置监听器
     */
    private void initSaveDraftDialog() {
        saveDraftDialog = new Dialog(this, R.style.MenuDialog);
        saveDraftDialog
                .setContentView(R.layout.notice_my_publish_dialog_layout);
        saveDraftDialog.setCanceledOnTouchOutside(false);
        noSaveDraft = (Button) saveDraftDialog
                .findViewById(R.id.notice_my_publish_noSave);
        saveDraft = (Button) saveDraftDialog
                .findViewById(R.id.notice_my_publish_Save);
        cancel = (Button) saveDraftDialog
                .findViewById(R.id.notice_my_publish_cancel);

        noSaveDraft.setOnClickListener(this);
        saveDraft.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Ignores any result other than RESULT_OK. A picked image is accepted only if its size is
     * above 0. A camera shot is scaled into a new file, and that file becomes the upload. In every
     * case super is called at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == GET_PHOTO) {
                // Some gallery apps return no Uri. The user gets a toast and mImagePath keeps its
                // previous value.
                if (data.getData() == null) {
                    Toast.makeText(getApplicationContext(),
                            "抱歉，该手机暂不支持从相册获取图片!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                String pickedPath = CharacterUtils.getAbsolutePathFromUri(
                        data.getData(), this);
                // Size stays -1 when measuring throws, so an unreadable path is reported as a
                // missing image.
                Long size = -1L;
                try {
                    size = FileUtil.getFileSize(pickedPath,
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (size <= 0) {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mImagePath = pickedPath;
                    ImageLoader.getInstance().displayImage("file://"
                            + mImagePath, notice_image_add_teacher,
                            ImageLoaderHelper.getDisplayImageOptionsDefault());
                }
            } else if (requestCode == TAKE_PHOTO) {
                File dir = new File(Constants.SDCARD_CACHE_PATH
                        + "Thumb/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filename = String.valueOf(System.currentTimeMillis());
                // The upload is a copy scaled to the thumb_width_600 bounds for both width and
                // height and saved under a new millis-based name. The preview below still shows
                // the full-size camera file.
                mImagePath = BitmapUtils.big2Small(mTakePicPath,
                        dir.getAbsolutePath(), filename + ".jpg",
                        getResources().getInteger(R.integer.thumb_width_600),
                        getResources().getInteger(R.integer.thumb_width_600));
                ImageLoader.getInstance().displayImage(
                        "file://" + mTakePicPath,
                        notice_image_add_teacher,
                        ImageLoaderHelper.getDisplayImageOptionsDefault());
            }

            if (mMenuDialog != null && mMenuDialog.isShowing()) {
                mMenuDialog.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on the thread that constructs the activity, so the view updates below run there.
     * Every message first dismisses the wait dialog.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissWaitDialog();
            switch (msg.what) {
                case GET_DETAIL_INIT:
                    // Replaces data on every detail reply, including a null one.
                    data = (NoticeDetailSecondData) msg.obj;
                    if (data != null && !"".equals(data)) {
                        notice_title_teacher.setText(data.getTitle());
                        // The server content is HTML and is rendered with Html.fromHtml; the title
                        // is set as plain text.
                        notice_content.setText(Html.fromHtml(data.getContent()));
                        if (data.getThumb() != null || !"".equals(data.getThumb())) {
                            // Glide loads the thumb URL into the image view and falls back to
                            // add_photo if loading fails.
                            Glide.with(NoticeUpdateTeacherActivity.this).load(data.getThumb())
                                    .error(R.drawable.add_photo)
                                    .into(notice_image_add_teacher);
                        }else{
                            notice_image_add_teacher.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MESSAGE_DRAFT :
                    RM_NoticeDraftList data_rm = (RM_NoticeDraftList) msg.obj;
                    if(data_rm!=null){
                        // Remembers the draft's id so that saving again updates the same row.
                        mDrftId = data_rm.getId();
                        puiInDraft(data_rm);
                    }
                    break;

                case COMMIT_FAIL:
                    titlebar.getMenuView().setClickable(true);
                    Toast.makeText(NoticeUpdateTeacherActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case COMMIT_SUCCESS:

                    // A new notice submitted from a draft deletes that draft and returns
                    // UPDATE_DRAFT_RESPOSECODE. Any other success returns result code 11. Both
                    // paths finish the activity.
                    if (rmnd != null && newsid == null) {
                        try {
                                mNoticeDraftListDao.delete(rmnd.getId());
                            Intent intent = getIntent();
                            setResult(UPDATE_DRAFT_RESPOSECODE, intent);
                            finish();
                        }catch (Exception e){
                        }
                    } else {
                        setResult(11);
                        finish();
                    }
                    break;
                case SET_PROGRESS:
                    // arg1 is the percentage from mProgressListener. Values below 100 move the
                    // bar; 100 or more closes the dialog.
                    int progress = msg.arg1;
                    if (progress < 100) {
                        mProgressDialog.setProgress(msg.arg1);
                    } else {
                        // 上传完成隐藏进度条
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

    /**
     * Converts NoticeAction replies into handler messages. Detail replies are forwarded unchanged.
     * A save reply counts as success only when it is a non-empty list whose first NoticeTwoData
     * has error_code 0; anything else becomes COMMIT_FAIL carrying the raw result.
     */
    public IMethodResult mMethodResult = new IMethodResult() {
        @Override
        public void methodReturn(Object result, int RequestCode) {
            Message msg = Message.obtain();
            switch (RequestCode) {
                case GET_DETAIL_INIT:
                    msg.what = RequestCode;
                    msg.obj = result;
                    break;
                // 提交结果
                case SAVE_UPDATA:
                    if (result != null && !((List<?>) result).isEmpty()) {
                        if (((List<NoticeTwoData>) result).get(0).getError_code() == 0) {
                            mHandler.sendEmptyMessage(COMMIT_SUCCESS);
                        } else {
                            msg.what = COMMIT_FAIL;
                            msg.obj = result;
                        }
                    } else {
                        msg.what = COMMIT_FAIL;
                        msg.obj = result;
                    }
                    break;
            }

            mHandler.sendMessage(msg);
        }

    };

    /**
     * Fills the form from a draft. Content is set as plain text, not HTML. mImagePath takes the
     * draft's thumb so it is uploaded again on submit.
     */
    private void puiInDraft(RM_NoticeDraftList data){
        if (data != null && !"".equals(data)) {
            notice_title_teacher.setText(data.getTitle());
            notice_content.setText(data.getContent());
            mImagePath = data.getThumb();
            Glide.with(this).load(data.getThumb()).error(R.drawable.add_photo).into(notice_image_add_teacher);
        }
    }

    /**
     * Consumes the back key by showing the draft dialog instead of closing. Other keys return
     * false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDraftDialog();
            return true;
        }
        return false;
    }
}

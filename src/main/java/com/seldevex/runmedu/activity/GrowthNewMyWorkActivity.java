/*
 * Shows a form for one "my work" growth record (a title, a picture, a date, a place and an
 * evaluation), fills it from the server when an existing entry is edited, and uploads it with an
 * optional cropped photo. init loads the stored record through the "initMyWork" method unless the
 * page data marks the entry as new, and the commit button sends the form through "submitMyWork".
 * Both server calls answer through iMethodResult, which forwards the result to mHandler; mHandler
 * then either fills the form or closes the page with the saved ids. The picture comes from a
 * bottom menu dialog that starts the camera or the gallery and then a crop screen, and the cropped
 * file's path is kept for the upload. The elegrowid received on load and that crop path are the
 * state carried from earlier steps into the save request.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.business.request.GrowthMyWorkSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthMyWorkSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyWorkInitResponseMessage;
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
 * 成长记录页面 ：我的作品
 * 
 */
public class GrowthNewMyWorkActivity extends TempTitleBarActivity {

    private final String TAG = GrowthNewMyWorkActivity.class.getSimpleName();
    /**
     * Request codes for the two server calls. iMethodResult copies them into Message.what, so
     * mHandler can tell a save reply from a load reply.
     */
    private final int SUBMIT = 1001;
    private final int INIT = 1002;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The text editor, the
     * camera, the gallery and the crop screen each get their own code.
     */
    private static final int EDIT_CONTENT = 1;
    private static final int TAKE_PHOTO = 2;// 拍照
    private static final int GET_PHOTO = 3;// 从相册获取图片
    private static final int CROP_PICTURE = 4;// 裁剪图片
    private static final int GET_DATA = 32;// 接受裁剪的图片
    /**
     * Page data from the "page_data" extra. It holds the ids, year, semester and template fields
     * copied into both requests, and isOnlyAdd, which decides between creating a new entry and
     * editing a stored one.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData;
    /**
     * Element id taken from the loaded record and sent back on save. It stays null for a new
     * entry, because the load is skipped.
     */
    private String mEelegrowid = null;
    private Resources mRes = AppFrameApplication.getInstance().getResources();;

    private RelativeLayout mTitle = null;
    private RelativeLayout mTime = null;
    private RelativeLayout mPosition = null;
    private Button mCommit = null;

    private TextView mTitleText = null;
    private ImageView mPictureImage = null;
    private TextView mTimeText = null;
    private TextView mPositionText = null;
    private EditText mEvaluateText = null;

    /**
     * The text view that receives the EDIT_CONTENT result. It is set just before the editor screen
     * starts, so the reply lands in the row that was tapped.
     */
    private TextView mCurEditView = null;
    private MyDatePickerDialog mDateDialog = null;
    /**
     * Path of the photo being prepared: first the camera's output file, then either the scaled
     * copy or the gallery file handed to the crop screen.
     */
    private String mTakePicPath = "";
    /**
     * Path of the cropped image returned by the crop screen. When it is not empty it is uploaded
     * as the "photo" part; when it is empty, the save sends no file.
     */
    private String mCropPicPath = "";

    /**
     * 照片选择菜单
     */
    private Dialog mMenuDialog;
    private Button btn_cancel;
    private Button btn_taking_pictures;
    private Button btn_choise_photo;

    /**
     * Handles server replies on the thread that built the activity, because a Handler made with no
     * arguments binds to that thread's looper; this is what lets the views be updated here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Every reply closes the wait dialog first, including one whose code matches no case
            // below.
            dismissWaitDialog();
            switch (msg.what) {
            case SUBMIT: {
                dismissWaitDialog();
                // Re-enabled before the reply is checked, so after a failure message the user can
                // press commit again.
                mCommit.setClickable(true);
                try {
                    GrowthPublicSaveResponseMessage message = (GrowthPublicSaveResponseMessage) msg
                            .obj;
                    // "1000" is the only code treated as success. Any other code shows the
                    // server's own message and keeps the page open.
                    if (message.getMsgHead().getRspcode().equals("1000")) {
                        Intent intent = new Intent();
                        // 传递ConttypeId和ContentId
                        intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
                        // Assumes a successful reply carries at least one deal entry. An empty
                        // list throws, and the catch below logs it and shows a save failure, so
                        // the page then stays open.
                        intent.putExtra("content_id",
                                ((GrowthSaveDataPublicReturnBusiness) message.getDeal().get(0)).getContentid());
                        // The caller receives RESULT_OK with "conttype_id" and "content_id", so it
                        // can locate the saved entry.
                        GrowthNewMyWorkActivity.this.setResult(RESULT_OK, intent);
                        GrowthNewMyWorkActivity.this.finish();
                    } else {
                        Toast.makeText(GrowthNewMyWorkActivity.this,
                                message.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    Toast.makeText(GrowthNewMyWorkActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case INIT: {
                mCommit.setClickable(true);
                try {
                    GrowthMyWorkInitResponseMessage message = (GrowthMyWorkInitResponseMessage) msg.obj;
                    // A null reply, or one with an empty or missing deal list, leaves the form
                    // blank, as it would be for a new entry.
                    if (message != null && message.getDeal() != null && message.getDeal().size() > 0) {
                        // If the stored photo fails to load, the add-picture placeholder is shown
                        // instead, and refer then treats the record as having no picture.
                        Glide
                                .with(GrowthNewMyWorkActivity.this)
                                .load(((GrowthMyWorkSaveDataRequestBusiness) message.getDeal().get(0)).getPhoto())
                                .error(R.drawable.growth_add_picture_icon).into(mPictureImage);
                        mTitleText.setText(((GrowthMyWorkSaveDataRequestBusiness) message.getDeal().get(0)).getTitle());
                        mTimeText.setText(((GrowthMyWorkSaveDataRequestBusiness) message.getDeal().get(0)).getRecorddate());
                        mPositionText.setText(((GrowthMyWorkSaveDataRequestBusiness) message.getDeal().get(0)).getAddr());
                        mEvaluateText.setText(((GrowthMyWorkSaveDataRequestBusiness) message.getDeal().get(0)).getEvaluation());
                        // Kept for sentData, so the save refers to the same element as the loaded
                        // record.
                        mEelegrowid = ((GrowthMyWorkSaveDataRequestBusiness) message.getDeal().get(0)).getElegrowid();
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged. Fields filled before the failure keep the
                    // values already set.
                    Log.e(TAG, e.toString());
                }
            }
                break;
            }
        }
    };

    /**
     * Connects the action framework to the UI. The result is copied into a Message with the
     * request code as its what, then posted to mHandler. Any code other than SUBMIT or INIT leaves
     * what at 0, which matches no case in mHandler.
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

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_growth_new_my_work_layout);
        // The photo menu dialog is built once here and reused each time the picture is tapped.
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
        // Each row's tag holds the id of the text view inside that row; the click listener parses
        // the tag back into an id to find the view. For example, tapping the title row looks up
        // R.id.title_content and edits that text.
        mTitle.setTag(R.id.title_content);
        mPosition.setOnClickListener(mOnClickListener);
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
    protected void init() {
        super.init();
        try {
            initCustumActionBar();
            // isOnlyAdd marks a new entry. There is nothing to load for it, so the form starts
            // empty.
            if (!mGrowthFootprintEditData.isOnlyAdd())
                initData();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void findExtras() {
        try {
            mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent().getSerializableExtra(
                    "page_data");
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
     * Asks the server for the stored record, identified by content id, content type, semester,
     * student and year. These are wrapped as the single entry of the deal list, and the reply
     * arrives in mHandler under INIT.
     */
    private void initData() {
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
        MethodObject method = getMethodObject("initMyWork");
        method.addParam(message);
        executeMehtod(method, iMethodResult, INIT);
    }

    /**
     * Builds the save request from the page data and the current text of each field, and attaches
     * the cropped photo if one was chosen. The reply arrives in mHandler under SUBMIT, which
     * closes the wait dialog opened here.
     */
    private void sentData() {

        try {
            GrowthMyWorkSaveDataRequestBusiness data = new GrowthMyWorkSaveDataRequestBusiness();
            {
                data.setStudentid(mGrowthFootprintEditData.getStudentid());
                data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
                data.setElegrowid(mEelegrowid);
                data.setUid(UserInfoStatic.uid);
                // Only an edit sends the content id; a new entry leaves it unset.
                if (!mGrowthFootprintEditData.isOnlyAdd()) {
                    data.setId(mGrowthFootprintEditData.getContentid());
                }
                data.setSemester(mGrowthFootprintEditData.getSemester());
                data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
                data.setYear(mGrowthFootprintEditData.getYear());
                data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
                data.setAddr(mPositionText.getText().toString());
                data.setEvaluation(mEvaluateText.getText().toString());
                data.setTitle(mTitleText.getText().toString());
                data.setRecorddate(mTimeText.getText().toString());
            }
            GrowthMyWorkSaveRequestMessage message = new GrowthMyWorkSaveRequestMessage();
            List<GrowthMyWorkSaveDataRequestBusiness> listData = new ArrayList<GrowthMyWorkSaveDataRequestBusiness>();
            listData.add(data);
            message.setHeader(getMessageHeader());
            message.setMsgHead(getGrowthBragMeBusiness());
            message.setDeal(listData);
            ArrayList<FormFile> picslist = new ArrayList<FormFile>();
            // Without a crop result the list stays empty, so no file part is added to the request.
            if (mCropPicPath != null && !mCropPicPath.isEmpty()) {
                File file = new File(mCropPicPath);
                FormFile formFile = new FormFile(file.getName(), file, "photo", null);
                picslist.add(formFile);
            }
            MethodObject method = getMethodObject("submitMyWork");
            method.addParam(message);
            method.addParam(picslist);
            // 设置进度条监听
            method.addParam(new ThumbProgressListener());
            // The progress listener added above ignores the byte counts it receives, so the wait
            // dialog is the only sign of progress.
            executeMehtod(method, iMethodResult, SUBMIT);
            // Any exception while building or sending the request is caught below and only logged.
            showWaitProgressDialog(true);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Sets every field of the message header to "1"; none of these values comes from the user or
     * from the record.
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
     * Every field of the business header is "1" except two: the user id, taken from
     * UserInfoStatic.uid, and the user type, taken from the teacher_code string resource.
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
        businessHeader.setUsertypecode(getResources().getString(R.string.teacher_code));
        return businessHeader;
    }

    /**
     * 
     * 拍照
     * 
     */
    private void takeCamera() {

        // EXTRA_OUTPUT makes the camera write the full image to the file given here, rather than
        // returning it in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Camera each time you start is the result of the creation of a file
        String filename = String.valueOf(System.currentTimeMillis());
        // The file name is the current time in milliseconds, so each shot gets a new file. Its
        // path is stored before launch because the TAKE_PHOTO branch must find the file on its
        // own.
        File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
        Uri currentFileUri = Uri.fromFile(file);
        // 照片文件的绝对路径
        mTakePicPath = file.getAbsolutePath();
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentFileUri);
        // 回调到当前Activity
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 显示选择图片Menu
     */
    private void showPublishPhotoMenu() {

        // The window is set to full width and pinned to the bottom each time the menu opens.
        if (mMenuDialog != null) {
            Window dialogWindow = mMenuDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            mMenuDialog.show();
        }

    }

    /**
     * 初始化选择图片Dialog
     */
    private void initPublishPhotoMenuDialog() {

        mMenuDialog = new Dialog(this, R.style.MenuDialog);
        mMenuDialog.setContentView(R.layout.photo_menudialog_layout);
        btn_cancel = (Button) mMenuDialog.findViewById(R.id.btn_cancel);
        btn_taking_pictures = (Button) mMenuDialog.findViewById(R.id.btn_taking_pictures);
        btn_choise_photo = (Button) mMenuDialog.findViewById(R.id.btn_choise_photo);
        // 监听事件
        btn_choise_photo.setOnClickListener(mOnTakePhotoClickListener);
        btn_taking_pictures.setOnClickListener(mOnTakePhotoClickListener);
        btn_cancel.setOnClickListener(mOnTakePhotoClickListener);
        // Touching outside does not close the menu. It stays open while the camera or gallery
        // runs, and closes on cancel or after the crop screen replies.
        mMenuDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * onActivityResult重载
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor, camera and gallery are handled only under RESULT_OK. The crop screen's reply
        // is read in the other branch.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            // 修改内容
            case EDIT_CONTENT: {
                // The editor returns the new text under "output", and it replaces the text of the
                // row chosen in the click listener.
                mCurEditView.setText(data.getStringExtra("output"));
            }
                break;
            // 拍照
            case TAKE_PHOTO:

                // The thumbnail folder is created on first use, so that big2Small has a place to
                // write.
                File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String filename = String.valueOf(System.currentTimeMillis());
                // The camera image is scaled to thumb_width by thumb_height. mTakePicPath is
                // replaced with the returned path, so the crop screen works on the smaller copy.
                mTakePicPath = BitmapUtils.big2Small(mTakePicPath, dir.getAbsolutePath(), filename
                        + ".jpg", getResources().getInteger(R.integer.thumb_width), getResources()
                        .getInteger(R.integer.thumb_height));

                Intent getCroppedPic = new Intent(GrowthNewMyWorkActivity.this,
                        ClipPicActivity.class);
                getCroppedPic.putExtra("mImagePath", mTakePicPath);
                getCroppedPic.putExtra("scaleWidth",
                        getResources().getInteger(R.integer.myworks_thumb_width));
                getCroppedPic.putExtra("scaleHeight",
                        getResources().getInteger(R.integer.myworks_thumb_height));
                // clipRatio is aspectY divided by aspectX, cast to float so the division keeps its
                // fraction. For example, 3 and 4 give 0.75, where integer division would give 0.
                getCroppedPic.putExtra(
                        "clipRatio",
                        (float) getResources().getInteger(R.integer.myworks_thumb_aspectY)
                                / (float) getResources().getInteger(
                                        R.integer.myworks_thumb_aspectX));
                startActivityForResult(getCroppedPic, GET_DATA);
                break;
            // 从相册选取图片
            case GET_PHOTO:

                // A gallery reply can carry no Uri; the toast then reports that picking from the
                // gallery is not supported.
                if (data.getData() == null) {
                    Toast.makeText(getApplicationContext(), "抱歉，该手机暂不支持从相册获取图片!",
                            Toast.LENGTH_LONG).show();
                    break;
                }

                mTakePicPath = CharacterUtils.getAbsolutePathFromUri(data.getData(), this);

                // The size starts at -1, so a failed size lookup is treated like a missing file. A
                // gallery picture is not scaled first; it goes straight to the crop screen.
                Long size = (long) -1;
                try {
                    size = FileUtil.getFileSize(mTakePicPath, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (size <= 0) {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent getCroppedPhoto = new Intent(GrowthNewMyWorkActivity.this,
                        ClipPicActivity.class);
                getCroppedPhoto.putExtra("mImagePath", mTakePicPath);
                getCroppedPhoto.putExtra("scaleWidth",
                        getResources().getInteger(R.integer.myworks_thumb_width));
                getCroppedPhoto.putExtra("scaleHeight",
                        getResources().getInteger(R.integer.myworks_thumb_height));
                getCroppedPhoto.putExtra(
                        "clipRatio",
                        (float) getResources().getInteger(R.integer.myworks_thumb_aspectY)
                                / (float) getResources().getInteger(
                                        R.integer.myworks_thumb_aspectX));
                startActivityForResult(getCroppedPhoto, GET_DATA);
                break;
            }
        } else {
            switch (requestCode) {
            // 裁剪图片
            case GET_DATA:
                // The crop screen's reply is read here, under any result code other than
                // RESULT_OK. An empty "FileName" keeps the previous picture and leaves
                // mCropPicPath unchanged.
                if (data != null) {
                    String fileName = data.getStringExtra("FileName");
                    if (!TextUtils.isEmpty(fileName)) {
                        mCropPicPath = fileName;
                        Glide.with(this).load(Uri.parse("file://" + mCropPicPath))
                                .into(mPictureImage);
                    }
                }
                // The menu closes once the crop screen has replied, whether or not a file came
                // back.
                mMenuDialog.dismiss();
                break;
            default:
            }
        }
    }

    /**
     * 关闭仍在显示的对话框
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs still showing are dismissed when the activity stops, so they do not stay
        // attached to a page that is no longer visible.
        if (mDateDialog != null && mDateDialog.isShowing())
            mDateDialog.dismiss();
        if (mMenuDialog != null && mMenuDialog.isShowing())
            mMenuDialog.dismiss();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.picture_image: {
                showPublishPhotoMenu();
            }
                break;

            case R.id.title: {
                // The tag holds the child text view's id as an Integer, so it is turned into a
                // string and parsed back.
                mCurEditView = (TextView) v.findViewById(Integer.parseInt("" + v.getTag()));
                Intent content = new Intent(GrowthNewMyWorkActivity.this,
                        GrowthNewEditActivity.class);
                content.putExtra("input", mCurEditView.getText().toString());
                // The editor limits the title to 15 characters and the place to 9 through
                // "limit_input_length".
                content.putExtra("limit_input_length", 15);
                GrowthNewMyWorkActivity.this.startActivityForResult(content, EDIT_CONTENT);
            }
                break;
            case R.id.position: {
                mCurEditView = (TextView) v.findViewById(Integer.parseInt("" + v.getTag()));
                Intent content = new Intent(GrowthNewMyWorkActivity.this,
                        GrowthNewEditActivity.class);
                content.putExtra("input", mCurEditView.getText().toString());
                content.putExtra("limit_input_length", 9);
                GrowthNewMyWorkActivity.this.startActivityForResult(content, EDIT_CONTENT);
            }
                break;
            case R.id.time: {
                getDate();
            }
                break;
            case R.id.commit: {
                // Disabled so a second tap cannot send a duplicate save. refer re-enables it when
                // the form is empty, and mHandler re-enables it on any save reply.
                mCommit.setClickable(false);
                refer();
            }
                break;

            default:
                break;
            }
        }
    };

    private View.OnClickListener mOnTakePhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            // 拍照
            case R.id.btn_taking_pictures:
                takeCamera();
                break;
            // 从相册选择
            case R.id.btn_choise_photo:
                // Opens a gallery picker limited to images; its reply comes back under GET_PHOTO.
                Intent intent = new Intent(Intent.ACTION_PICK);

                intent.setType("image/*");
                startActivityForResult(intent, GET_PHOTO);
                break;
            // 取消,关闭当前Dialog
            case R.id.btn_cancel:
                mMenuDialog.dismiss();
                break;
            default:
                break;
            }
        }
    };

    /**********************************************************************/
    /**
     * 下面的是 时间dialog
     **/

    private class MyDatePickerDialog extends DatePickerDialog {

        /**
         * Both constructors add FLAG_ALT_FOCUSABLE_IM to the dialog window, so the dialog behaves
         * the same way toward the input method whichever constructor is used.
         */
        public MyDatePickerDialog(Context context, int theme,
                DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
                int dayOfMonth) {

            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        public MyDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack,
                int year, int monthOfYear, int dayOfMonth) {

            super(context, callBack, year, monthOfYear, dayOfMonth);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

    }

    /**
     * 显示日期控件
     */
    @SuppressWarnings("unused")
    private void showDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();
        // Text of five characters or fewer is not parsed, and the picker then opens on today's
        // date. Text that fails to parse also leaves today's date.
        if (mTimeText.getText().toString().length() > 5) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mTimeText.getText()
                        .toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (mDateDialog == null) {
            mDateDialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker arg0, int year, int month, int dayOfMonth) {

                    // The month from the picker counts from zero, so 1 is added. DecimalFormat
                    // "00" pads single digits, so a month index of 8 and a day of 3 become "09"
                    // and "03".
                    String date = String.valueOf(year) + "-"
                            + new DecimalFormat("00").format(month + 1) + "-"
                            + new DecimalFormat("00").format(dayOfMonth);

                    mTimeText.setText(date);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                    .get(Calendar.DATE));
        } else {
            // A reused dialog is moved to the date now in the field. If that text does not parse,
            // the dialog keeps the date it last showed.
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(mTimeText.getText()
                        .toString()));
                mDateDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mDateDialog.show();
    }

    /**
     * 自定义actionbar
     */
    private void initCustumActionBar() {
        // 页面titilebar的功能
        Titlebar titlebar = getTitlebar();
        if (titlebar != null) {
            // Sets the page title and the back arrow, then colours and sizes the title bar's
            // views.
            titlebar.bindValue(new Titlebar.TitleBuilder(this).title("我的作品")
                    .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));

            titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
            titlebar.getTitleView().setTextColor(0xffffffff);
            titlebar.getTitleView().setTextSize(18);
            titlebar.getBackView().setHeight(10);
            titlebar.getMenuView().setTextColor(0xffffffff);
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
                    // The back arrow goes through onBackPressed, so it asks the same discard
                    // question as the back key.
                    GrowthNewMyWorkActivity.this.onBackPressed();

                }
            });
        }
    }

    // 得到更改后的日期
    public void getDate() {
        // DateDialog opens with the field's current text, trimmed. The chosen parts are joined
        // with "-" in year, month, day order, as DateDialog delivers them.
        DateDialog dateDiolog = new DateDialog(this);
        dateDiolog.getDate(this, mTimeText.getText().toString().trim());
        dateDiolog.setPriorityListener(new DateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day) {
                mTimeText.setText(year + "-" + month + "-" + day);
            }
        });
    }

    // 点击提交按钮
    private void refer() {

        String title = mTitleText.getText().toString().trim();
        String time = mTimeText.getText().toString().trim();
        String Evaluate = mEvaluateText.getText().toString().trim();
        String Position = mPositionText.getText().toString().trim();
        // 判断图片是否变化
        Boolean image = (mPictureImage.getDrawable().getCurrent().getConstantState() == getResources()
                .getDrawable(R.drawable.growth_add_picture_icon).getConstantState());

        // The picture counts as unset when the shown drawable shares its constant state with the
        // placeholder icon. The non-short-circuit & evaluates every check, and the save is blocked
        // only when all four texts are empty and the picture is still the placeholder. Any single
        // filled field is enough to send.
        if ("".equals(title) & "".equals(time) & "".equals(Position) & "".equals(Evaluate) & image) {
            Toast.makeText(GrowthNewMyWorkActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            mCommit.setClickable(true);
        } else {
            sentData();
        }
    }

    /**
     * 显示弹出对话框：放弃编辑
     */
    private void showSaveDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.drawable.help);
        // The positive button finishes the page and the negative button only closes this dialog.
        builder.setMessage("确定要放弃编辑吗?");
        builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
        builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
        builder.create().show();
    }

    /**
     * 返回键监听回调事件
     */
    @Override
    public void onBackPressed() {

        // The back key never closes the page directly; it only asks for confirmation first.
        showSaveDialog();
    }

    /** dialog取消监听 **/
    private class OnDialogClickListenerDiamissImpl implements android.content.DialogInterface.OnClickListener {

        /** 点击事件 */
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Closing the dialog is all this does, so the form keeps its edits.
            dialog.dismiss();
        }
    }

    /** 放弃编辑对话框监听 **/
    private class OnCancelDialogClickListenerImpl implements
            android.content.DialogInterface.OnClickListener {

        /** 点击事件 */
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // 关闭显示键盘
            SoftInputUtil.closeSoftInput(GrowthNewMyWorkActivity.this);
            // finish is called without setResult, so the caller receives RESULT_CANCELED and
            // nothing is saved.
            GrowthNewMyWorkActivity.this.finish();
        }
    }

    /**
     * Passed to the upload as its progress listener. transferred receives the byte count and does
     * nothing with it.
     */
    public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {

        @Override
        public void transferred(long num) {
        }
    }
}

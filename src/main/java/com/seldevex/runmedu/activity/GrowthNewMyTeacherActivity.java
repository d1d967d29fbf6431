/*
 * Lets the user create or edit a "my teacher" growth-record entry made of one photo and a short
 * title. When the page data is not add-only, init() sends an INIT request to fill the picture,
 * title and mEelegrowid. iMethodResult turns each action result into a Message for mHandler, so
 * all screen updates happen in handleMessage. A photo from the camera or the gallery goes to
 * ClipPicActivity for cropping, and the cropped path it returns becomes mImagePath. Submitting
 * needs a title or a picture; sentData() then sends the fields plus the image file, and a "1000"
 * reply ends the activity with the new content id.
 */
package com.seldevex.runmedu.activity;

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

public class GrowthNewMyTeacherActivity extends TempTitleBarActivity implements View.OnClickListener {
    /**
     * Read from the "page_data" extra in findExtras(); supplies the student, year, semester and
     * type ids for both requests, and its isOnlyAdd() flag separates a new entry from an edit.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData;
    /** 标题的LinerLayout **/
    private LinearLayout titleLayout;
    /** 标题的TextView **/
    private TextView titleText;
    /** 我的老师的照片 **/
    private ImageView imageViewAdd;
    /** 大标题输入 **/
    private TextView MyTeacherTvTitle;
    /** 发表 **/
    private Button mBtnSubmit;
    /** 编辑标题的请求码 **/
    private final int TITLE = 17;
    /** 图片路径 **/
    private String mImagePath = "";
    /** 提交 **/
    private final int SUBMIT = 1001;
    /** 初始化 **/
    private final int INIT = 1002;
    /** Dialog **/
    private Dialog saveDraftDialog;

    /**
     * Request codes for the camera and gallery intents. They differ from TITLE (17) and GET_DATA
     * (32) so onActivityResult can tell the callers apart.
     */
    private final int TAKE_PHOTO = 1;
    private final int GET_PHOTO = 2;

    /**
     * Request code for ClipPicActivity. Its "FileName" extra is read in the onActivityResult
     * branch taken when resultCode is not RESULT_OK and the intent is non-null.
     */
    private final int GET_DATA = 32;
    /** 拍照临时文件 **/
    String mTakePicPath = "";
    /** 待裁剪图片路径 **/
    private String mCropPicPath = "";
    /**
     * Element id taken from the first INIT response record and sent back unchanged by sentData();
     * it stays empty for a new entry.
     */
    private String mEelegrowid = "";
    /**
     * 界面选择照片的菜单对话框
     */
    private Dialog mMenuDialog;
    /**
     * 发布照片的菜单对话框：拍摄一张
     */
    private Button takevideo_bt_babyvideo;
    /**
     * 发布照片的菜单对话框：从相册选择一张
     */
    private Button pickvideo_bt_babyvideo;
    /**
     * 发布照片的菜单对话框：取消
     */
    private Button cancel_bt_babyvideo;
    /**
     * 拍照发表
     */
    private Button btn_taking_pictures;
    /**
     * 从相册选择
     */
    private Button btn_choise_photo;
    /**
     * 取消
     */
    private Button btn_cancel;

    /**
     * Runs on the looper of the thread that created the activity, so the views can be touched
     * here. Every message first dismisses the wait dialog, and both cases re-enable the submit
     * button that onClick disabled, so the user can retry.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissWaitDialog();
            switch (msg.what) {
                case SUBMIT:
                    // 提交结果返回
                    dismissWaitDialog();
                    mBtnSubmit.setClickable(true);
                    try {
                        // A null result, a wrong type or an empty deal list all throw here or
                        // below and end in the catch, which shows the generic save-failed toast.
                        GrowthPublicSaveResponseMessage entity = (GrowthPublicSaveResponseMessage) msg.obj;
                        // Only response code "1000" counts as success; any other code shows the
                        // server's own message and keeps the screen open.
                        if (entity.getMsgHead().getRspcode().equals("1000")) {
                            // 拿到返回的数据的封装为Intent，在主界面中的onActivityResult()中通过bundle法获取到Intent数据
                            Intent intentResult = new Intent();
                            intentResult.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
                            // 在成功的信息中拿到成长档案的ID
                            intentResult.putExtra("content_id", ((GrowthSaveDataPublicReturnBusiness) entity.getDeal().get(0)).getContentid());// 内容Id
                            setResult(RESULT_OK, intentResult);
                            finish();
                        } else {
                            Toast.makeText(GrowthNewMyTeacherActivity.this, entity.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("", e.toString());
                        Toast.makeText(GrowthNewMyTeacherActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case INIT:
                    mBtnSubmit.setClickable(true);
                    try {
                        GrowthMyTeacherInitResponseMessage entity = (GrowthMyTeacherInitResponseMessage) msg.obj;
                        // Only the first deal record is used; a null or empty response leaves the
                        // screen as it was. If Glide fails, the add-picture icon is shown, and
                        // refer() treats that icon as "no picture chosen".
                        if (entity != null && entity.getDeal() != null && entity.getDeal().size() > 0) {
                            Glide.with(GrowthNewMyTeacherActivity.this).load(entity.getDeal().get(0).getPic1())
                                    .error(R.drawable.growth_add_picture_icon).into(imageViewAdd);
                            MyTeacherTvTitle.setText(entity.getDeal().get(0).getPic1title());
                            mEelegrowid = entity.getDeal().get(0).getElegrowid();
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Maps the action's request code onto Message.what. Any other code leaves what at 0, which
     * handleMessage ignores apart from dismissing the wait dialog.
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
        setContentView(R.layout.activity_growth_new_my_teacher);
    }

    @Override
    protected void clearMemory() {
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
        try {
            // A missing extra or one of another type leaves mGrowthFootprintEditData null; the
            // exception is only logged.
            mGrowthFootprintEditData = (GrowthFootprintEditData) this.getIntent().getSerializableExtra("page_data");
        } catch (Exception e) {
            Log.e("debug", e.toString());
        }
    }

    @Override
    protected Object getAction() {
        return new GrouthSubmitAction();
    }

    private void initCustumActionBar() {
        Titlebar titlebar = getTitlebar();
        if (titlebar != null) {
            titlebar.bindValue(new Titlebar.TitleBuilder(this).title("我的老师").backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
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
                    // The title bar's back arrow goes through onBackPressed(), so it shows the
                    // same discard-confirmation dialog as the system back key.
                    GrowthNewMyTeacherActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    protected void init() {
        super.init();
        try {
            initCustumActionBar();
            // Add-only entries have nothing on the server yet, so only edits load existing data. A
            // failure here, including missing page data, is just logged.
            if (!mGrowthFootprintEditData.isOnlyAdd()) {
                initData();
            }
        } catch (Exception e) {
            Log.e("debug", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is disabled before validating so a second tap can't send a duplicate
            // save; refer() re-enables it on a validation failure, and mHandler does so once the
            // response arrives.
            case R.id.btn_submit:
                // 参数数据传入
                mBtnSubmit.setClickable(false);
                refer();
                break;
            case R.id.growth_new_my_teacher_title_layout:
                Intent intent = new Intent(this, GrowthNewEditActivity.class);
                // The editor gets the current title and a limit of 10 characters, and returns the
                // edited text as "output" under TITLE.
                intent.putExtra("input", MyTeacherTvTitle.getText().toString().trim());
                intent.putExtra("limit_input_length", 10);
                startActivityForResult(intent, TITLE);
                break;
            case R.id.growth_new_my_teacher_image:
                // 尝试跳转选择上传图片
                showPublishVideoMenu();
                break;
            // These three ids belong to the photo menu dialog's buttons, which
            // initPublishVideoMenuDialog() wires to this same listener.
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
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the title editor is handled in this switch; the photo request codes are handled in
        // the second RESULT_OK block below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TITLE:
                    MyTeacherTvTitle.setText(intent.getStringExtra("output"));
                    break;
            }
        } else if (requestCode == GET_DATA && intent != null) {
            // The cropped file's path is kept in mImagePath for upload and decoded straight into
            // the image view; an empty name leaves both unchanged.
            String fileName = intent.getStringExtra("FileName");
            if (!TextUtils.isEmpty(fileName)) {
                mImagePath = fileName;
                imageViewAdd.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
            }
        }
        if (RESULT_OK == resultCode) {
            if (requestCode == GET_PHOTO) {
                // 从相册里面获取
                if (intent.getData() == null) {
                    Toast.makeText(getApplicationContext(), "抱歉，该手机暂不支持从相册获取图片!", Toast.LENGTH_LONG).show();
                    return;
                }

                mCropPicPath = CharacterUtils.getAbsolutePathFromUri(intent.getData(), this);
                // The size stays -1 when the lookup throws, so a path that can't be read and a
                // zero-length file both stop here with the missing-picture toast.
                Long size = -1L;
                try {
                    size = FileUtil.getFileSize(mCropPicPath, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (size <= 0) {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent mIntent = new Intent(this, ClipPicActivity.class);
                mIntent.putExtra("mImagePath", mCropPicPath);
                mIntent.putExtra("scaleWidth", getResources().getInteger(R.integer.myTeachAndFriend_thumb_width));
                mIntent.putExtra("scaleHeight", getResources().getInteger(R.integer.myTeachAndFriend_thumb_height));
                // The crop ratio is aspectY over aspectX, with the cast to float done before
                // dividing. For example, aspectX 4 and aspectY 3 give 0.75; integer division would
                // give 0.
                mIntent.putExtra("clipRatio", ((float) getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectY)) / getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectX));
                startActivityForResult(mIntent, GET_DATA);
            } else if (requestCode == TAKE_PHOTO) {
                // The camera wrote its full-size image to mTakePicPath. A scaled copy is made in
                // the Thumb cache folder under a millisecond-time name, and that copy is what gets
                // cropped.
                File dir = new File(Constants.SDCARD_CACHE_PATH
                        + "Thumb/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filename = String.valueOf(System.currentTimeMillis());
                // 生成缩略图
                mCropPicPath = BitmapUtils.big2Small(mTakePicPath, dir.getAbsolutePath(), filename + ".jpg",
                        getResources().getInteger(R.integer.thumb_width), getResources().getInteger(R.integer.thumb_height));
                Intent mIntent = new Intent(this, ClipPicActivity.class);
                mIntent.putExtra("mImagePath", mCropPicPath);
                mIntent.putExtra("scaleWidth", getResources().getInteger(R.integer.myTeachAndFriend_thumb_width));
                mIntent.putExtra("scaleHeight", getResources().getInteger(R.integer.myTeachAndFriend_thumb_height));
                mIntent.putExtra("clipRatio", ((float) getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectY)) / getResources().getInteger(R.integer.myTeachAndFriend_thumb_aspectX));
                startActivityForResult(mIntent, GET_DATA);
            }
            // Closes the photo menu if it is still open after either photo path has started
            // cropping.
            if (mMenuDialog != null && mMenuDialog.isShowing()) {
                mMenuDialog.dismiss();
            }
        }
    }

    /**
     * 启动拍照
     */
    protected void doTakePhoto() {
        // EXTRA_OUTPUT makes the camera write the picture to the given file instead of returning
        // it in the result. Because of this, the path is kept in mTakePicPath for the TAKE_PHOTO
        // branch of onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Constants.SDCARD_CACHE_PATH
                + "Thumb/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in milliseconds gives each capture its own file name in the shared
        // Thumb folder.
        String filename = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, filename + ".jpg");
        // 记录拍照路径
        mTakePicPath = file.getAbsolutePath();
        Uri uri = Uri.fromFile(file);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 从照片库取照片
     */
    protected void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked image comes back as a content URI under GET_PHOTO, where it is resolved to a
        // file path before cropping.
        startActivityForResult(intent, GET_PHOTO);
    }

    /**
     * 显示发布照片的菜单对话框
     */
    private void showPublishVideoMenu() {
        // The dialog is built once and reused. The window is re-laid out on every show as a
        // full-width sheet at the bottom of the screen.
        if (mMenuDialog == null) {
            initPublishVideoMenuDialog();
        }

        Window dialogWindow = mMenuDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        mMenuDialog.show();
    }

    /**
     * 初始化发布照片的菜单对话框
     */
    private void initPublishVideoMenuDialog() {
        mMenuDialog = new Dialog(this, R.style.MenuDialog);
        mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
        // A touch outside the menu doesn't close it; the cancel button or the back key must be
        // used.
        mMenuDialog.setCanceledOnTouchOutside(false);

        takevideo_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.takevideo_bt_babyvideo);
        takevideo_bt_babyvideo.setText("拍摄一张");
        pickvideo_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.pickvideo_bt_babyvideo);
        pickvideo_bt_babyvideo.setText("从相册中选择一张");
        cancel_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.cancel_bt_babyvideo);

        takevideo_bt_babyvideo.setOnClickListener(this);
        pickvideo_bt_babyvideo.setOnClickListener(this);
        cancel_bt_babyvideo.setOnClickListener(this);
    }

    /**
     * Builds a one-record init request from the page data. It is sent with request code INIT, so
     * its result reaches mHandler's INIT case.
     */
    private void initData() {
        GrowthPublicInitRequestBusiness business = new GrowthPublicInitRequestBusiness();
        business.setContentid(mGrowthFootprintEditData.getContentid());
        business.setConttypeid(mGrowthFootprintEditData.getConttypeid());
        business.setSemester(mGrowthFootprintEditData.getSemester());
        business.setStudentid(mGrowthFootprintEditData.getStudentid());
        business.setYear(mGrowthFootprintEditData.getYear());
        GrowthPublicInitRequestMessage message = new GrowthPublicInitRequestMessage();
        List<GrowthPublicInitRequestBusiness> listData = new ArrayList<>();
        listData.add(business);
        message.setHeader(getMessageHeader());
        message.setMsgHead(getGrowthBragMeBusiness());
        message.setDeal(listData);
        // The action method is looked up by this name string; the message is its only parameter.
        MethodObject methodObject = getMethodObject("initMyfriend");
        methodObject.addParam(message);
        this.executeMehtod(methodObject, iMethodResult, INIT);
    }

    /**
     * 提交数据
     */
    private void sentData() {
        try {
            GrowMyTeacherSavaDataRequestBusiness business = new GrowMyTeacherSavaDataRequestBusiness();
            business.setStudentid(mGrowthFootprintEditData.getStudentid());
            business.setConttypeid(mGrowthFootprintEditData.getConttypeid());
            business.setElegrowid(mEelegrowid);
            business.setUid(UserInfoStatic.uid);
            // The existing content id is sent only when editing; a new entry goes without one.
            if (!mGrowthFootprintEditData.isOnlyAdd())
                business.setId(mGrowthFootprintEditData.getContentid());
            business.setSemester(mGrowthFootprintEditData.getSemester());
            business.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
            business.setYear(mGrowthFootprintEditData.getYear());
            business.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
            // The title is sent as shown, untrimmed, even though refer() checks a trimmed copy.
            business.setPic1title(MyTeacherTvTitle.getText().toString());
            GrowthMyTeacherSaveRequestMessage message = new GrowthMyTeacherSaveRequestMessage();
            List<GrowMyTeacherSavaDataRequestBusiness> listData = new ArrayList<>();
            listData.add(business);
            message.setHeader(getMessageHeader());
            message.setMsgHead(getGrowthBragMeBusiness());
            message.setDeal(listData);
            ArrayList<FormFile> imglistPath = new ArrayList<>();
            // The image goes as multipart field "pic1" only when a cropped file was chosen in this
            // session; otherwise the list is empty and only the form fields are sent.
            if (mImagePath != null && !mImagePath.isEmpty()) {
                File file = new File(mImagePath);
                FormFile formFile = new FormFile(file.getName(), file, "pic1", null);
                imglistPath.add(formFile);
            }
            MethodObject methodObject = getMethodObject("submitMyteacher");
            methodObject.addParam(message);
            methodObject.addParam(imglistPath);
            // Upload progress is reported to this listener, whose callback does nothing.
            methodObject.addParam(new ThumbProgressListener());
            this.executeMehtod(methodObject, iMethodResult, SUBMIT);
            // The wait dialog opened here is closed by mHandler when the result arrives.
            showWaitProgressDialog(true);
        } catch (Exception e) {
            Log.e("debug", e.toString());
        }
    }

    /**
     * Satisfies the progress-listener parameter of the submit call; transferred() ignores the byte
     * count.
     */
    public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {
        @Override
        public void transferred(long num) {
        }
    }

    private MessageHeader getMessageHeader() {
        // Each header field is the fixed string "1"; no value here depends on the request.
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
     * All fields are fixed at "1" except the user id, taken from UserInfoStatic.uid, and the user
     * type, taken from the teacher_code string resource.
     */
    private PublicRequestBusinessHeader getGrowthBragMeBusiness() {
        PublicRequestBusinessHeader growthBragMeBusiness = new PublicRequestBusinessHeader();
        growthBragMeBusiness.setClasscode("1");
        growthBragMeBusiness.setContentnum("1");
        growthBragMeBusiness.setListnum("1");
        growthBragMeBusiness.setModulenum("1");
        growthBragMeBusiness.setPagecode("1");
        growthBragMeBusiness.setPasswd("1");
        growthBragMeBusiness.setSchoolcode("1");
        growthBragMeBusiness.setStudentnum("1");
        growthBragMeBusiness.setTeachcode("1");
        growthBragMeBusiness.setUserid(UserInfoStatic.uid);
        growthBragMeBusiness.setUsertypecode(this.getResources().getString(R.string.teacher_code));
        return growthBragMeBusiness;
    }

    /**
     * 检查内容是否可以提交
     */
    private void refer() {
        // Comparing constant states shows whether the view still holds the add-picture
        // placeholder. A cropped bitmap set through setImageBitmap yields a different drawable, so
        // it reads as a chosen picture.
        Boolean image = imageViewAdd.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.growth_add_picture_icon).getConstantState();
        // Submission is blocked only when the trimmed title is empty and the placeholder is still
        // shown; a title alone or a picture alone is enough. The non-short-circuit & evaluates
        // both operands, which are already computed booleans.
        if ("".equals(MyTeacherTvTitle.getText().toString().trim()) & image) {
            // 报错
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            mBtnSubmit.setClickable(true);
        } else {
            // 提交数据
            sentData();
        }
    }

    /**
     * 显示要不要放弃编辑的对话框
     */
    private void showSaveDialog() {
        // The dialog appears on every back press. Confirming finishes without setResult, so the
        // caller gets the default cancelled result and nothing is saved.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.drawable.help);
        builder.setMessage("确定要放弃编辑吗?");
        // 设置“确定”按钮的监听事件
        builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
        builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
        // 显示对话框
        builder.create().show();
    }

    /**
     * 确定放弃编辑后关闭界面
     */
    private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Ends the screen at once, dropping any unsent title or picture.
            GrowthNewMyTeacherActivity.this.finish();
        }
    }

    private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog, leaving the form as it was.
            dialog.dismiss();
        }
    }

    /**
     * The system back key never closes the screen directly, because super isn't called here;
     * leaving always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

}

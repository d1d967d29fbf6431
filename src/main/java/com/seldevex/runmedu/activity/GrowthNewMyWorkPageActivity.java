/*
 * Shows an edit page where a name and a head photo are set for a "my work" entry, then saves them
 * to the server. The page data arrives as the "page_data" extra and must be loaded before init
 * runs initData, which asks for the current values under INIT. Action results come back through
 * iMethodResult, which posts them to mHandler; the INIT branch fills the views and keeps the
 * elegrowid for the later save. A photo goes from camera or gallery (mTakePicPath) to a crop
 * target (mPendingCropPicPath), and becomes mCropPicPath only when the crop succeeds. Commit runs
 * refer, which checks the name and calls sentData to upload the name and any cropped photo under
 * SUBMIT; the SUBMIT branch then returns the new ids to the caller.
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
 * Fills in the TempTitleBarActivity hooks (layout, views, listeners, extras, init, action); the
 * base class sets the order in which they are called.
 */
public class GrowthNewMyWorkPageActivity extends TempTitleBarActivity {

    /**
     * Log tag used in every catch block of this class.
     */
    private final String TAG                          = "GrowthNewMyWorkPageActivity";

    /**
     * These codes go to executeMehtod and come back in methodReturn, where they are also used as
     * Message.what, so they must differ from each other.
     */
    private final int    SUBMIT                       = 1001;                           // 提交数据接口请求码
    private final int    INIT                         = 1002;                           // 初始化数据接口请求码

    /**
     * Activity-result codes that onActivityResult switches on; they are used only with
     * startActivityForResult, never with executeMehtod.
     */
    private static final int EDIT_CONTENT              = 1;
    private static final int TAKE_PHOTO                = 2;
    private static final int GET_PHOTO                 = 3;                              // 取本地相册中已有图片
    private static final int CROP_PICTURE              = 4;                              // 裁剪原图

    /**
     * Set from the first deal entry of the INIT response and sent back as elegrowid on save; it
     * stays null if init failed or returned no entries.
     */
    private String mEelegrowid                         = null;

    private RelativeLayout   mHeadPicture              = null;
    private RelativeLayout   mName                     = null;
    private Button           mCommit                   = null;
    private TextView         mNameText                 = null;
    private CircleImageView  mHeadImage                = null;
    /**
     * The name TextView, set when the name row is clicked; the EDIT_CONTENT result is written into
     * it, so it is null until that click.
     */
    private TextView         mCurEditView              = null;

    /**
     * Built once in setLayoutView and reused for each photo pick.
     */
    private Dialog           mMenuDialog;
    private Button           btn_cancel;
    private Button           btn_taking_pictures;
    private Button           btn_choise_photo;

    /**
     * Source image path: the camera output file, or the path resolved from the gallery result.
     */
    private String            mTakePicPath              = "";
    /**
     * The only photo path sentData uploads; an empty string means no new photo is attached.
     */
    private String            mCropPicPath              = "";
    /**
     * Because onActivityResult ignores any result that is not RESULT_OK, a cancelled crop leaves
     * this pending value unused and keeps the earlier mCropPicPath.
     */
    private String            mPendingCropPicPath       = "";

    /**
     * Taken from the application object when the field is set up, so it works before the activity
     * has its own resources; it supplies the crop size integers.
     */
    private Resources         mRes                      = AppFrameApplication.getInstance().getResources();
    /**
     * Read from the "page_data" extra; initData and sentData both read it, so if the extra is
     * missing both fail and their exceptions are only logged.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData;


    /**
     * 处理接口回调.
     */
    Handler                   mHandler                  = new Handler() {
                                                            // Created with the no-argument Handler constructor
                                                            // while the activity is built, so messages are
                                                            // handled on that thread's looper and can touch
                                                            // views.
                                                            @SuppressWarnings("unchecked")
                                                            @Override
                                                            public void handleMessage(
                                                                    Message msg) {
                                                                switch(msg.what){
                                                                    case SUBMIT:
                                                                        // SUBMIT re-enables commit on every outcome, because
                                                                        // the commit click disabled it before the request
                                                                        // was sent.
                                                                        dismissWaitDialog();
                                                                        mCommit.setClickable(true);
                                                                        try{
                                                                            // A null result or one of another type throws here
                                                                            // and ends in the "保存失败" toast.
                                                                            GrowthPublicSaveResponseMessage message=(GrowthPublicSaveResponseMessage)msg.obj;
                                                                            
                                                                            // Any response code other than "1000" shows the
                                                                            // server's rspmsg and keeps the page open for
                                                                            // another try.
                                                                            if(message.getMsgHead().getRspcode().equals("1000")){      // 保存成功 
                                                                                Intent intent=new Intent();
                                                                                // Returns the page's content type id and the content
                                                                                // id from the first deal entry of the response, so
                                                                                // the caller can find the saved item.
                                                                                intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
                                                                                intent.putExtra("content_id", message.getDeal().get(0).getContentid());
                                                                                setResult(RESULT_OK, intent);
                                                                                finish();
                                                                            } else{
                                                                                Toast.makeText(GrowthNewMyWorkPageActivity.this,message.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } catch(Exception e){
                                                                            Log.e(TAG, e.toString());
                                                                            Toast.makeText(GrowthNewMyWorkPageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                        break;
                                                                    case INIT:
                                                                        // INIT also sets commit clickable, so commit works
                                                                        // after load even if a save happened to be in
                                                                        // flight.
                                                                        mCommit.setClickable(true);
                                                                        try{
                                                                            GrowthWonderfulHomePageInitResponseMessage message=(GrowthWonderfulHomePageInitResponseMessage)msg.obj;

                                                                            // A null message, a null deal list or an empty one
                                                                            // leaves the layout's default image and name
                                                                            // unchanged.
                                                                            if(null!=message && null!=message.getDeal() && message.getDeal().size()>0){
                                                                                // If loading fails, Glide shows head_image_default,
                                                                                // the same drawable refer compares against.
                                                                                Glide.with(GrowthNewMyWorkPageActivity.this).load(message.getDeal().get(0).getPhoto()).error(R.drawable.head_image_default).into(mHeadImage);
                                                                                // The nickname is preferred; a null or empty
                                                                                // nickname falls back to the student name.
                                                                                if(null!=message.getDeal().get(0).getNickname() && !message.getDeal().get(0).getNickname().isEmpty()){
                                                                                    mNameText.setText(message.getDeal().get(0).getNickname());
                                                                                } else{
                                                                                    mNameText.setText(message.getDeal().get(0).getStudentname());
                                                                                }

                                                                                mEelegrowid=message.getDeal().get(0).getElegrowid();
                                                                            }
                                                                        } catch(Exception e){
                                                                            Log.e(TAG, e.toString());
                                                                        }
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        };

    /**
     * Activity与Action类交互的回调函数.
     */
    IMethodResult             iMethodResult             = new IMethodResult() {

                                                            // Wraps the action result in a Message keyed by the
                                                            // request code and posts it to mHandler, so the
                                                            // response is handled on the handler's thread.
                                                            @Override
                                                            public void methodReturn(
                                                                    Object result,
                                                                    int RequestCode) {

                                                                Message message=new Message();
                                                                switch(RequestCode){
                                                                    case SUBMIT:
                                                                        message.what=SUBMIT;
                                                                        message.obj=result;
                                                                        break;
                                                                    case INIT:
                                                                        message.what=INIT;
                                                                        message.obj=result;
                                                                        break;
                                                                    // An unknown request code still posts a message with
                                                                    // what 0, which the handler's default branch
                                                                    // ignores.
                                                                    default:
                                                                        break;
                                                                }
                                                                // The message is queued, not run at once, so the
                                                                // views update after this callback returns.
                                                                mHandler.sendMessage(message);
                                                            }
                                                        };

    /**
     * 点击事件监听器.
     */
    private View.OnClickListener mOnClickListener       = new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {

                                                                // Every view that uses this listener must carry an
                                                                // Integer id tag (set in setListeners); the tag goes
                                                                // through its string form to an id. For the name row
                                                                // it finds the inner name_content TextView; for the
                                                                // other two it finds the view itself.
                                                                View tempview = v.findViewById(Integer.parseInt(v.getTag()+""));
                                                                switch(v.getId()){
                                                                    case R.id.head_picture:
                                                                        showPublishPhotoMenu();
                                                                        break;
                                                                    case R.id.name:
                                                                        // Remembers the label so the EDIT_CONTENT result
                                                                        // knows which TextView to update.
                                                                        mCurEditView = (TextView)tempview;
                                                                        Intent content = new Intent(GrowthNewMyWorkPageActivity.this, GrowthNewEditActivity.class);
                                                                        content.putExtra("input", mCurEditView.getText().toString());
                                                                        // Passes the current text and a length limit of 5 to
                                                                        // the edit screen; the edited text comes back as the
                                                                        // "output" extra.
                                                                        content.putExtra("limit_input_length", 5);
                                                                        startActivityForResult(content, EDIT_CONTENT);
                                                                        break;
                                                                    case R.id.commit:
                                                                        // Disabled first so repeated taps cannot send the
                                                                        // save twice; the SUBMIT handler or a failed name
                                                                        // check sets it clickable again.
                                                                        mCommit.setClickable(false);
                                                                        refer();
                                                                        break;
                                                                }
                                                            }
                                                        };
    /**
     * 照相点击事件监听器.
     */
    private View.OnClickListener mOnTakePhotoClickListener = new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View v) {

                                                                switch(v.getId()){
                                                                    case R.id.btn_taking_pictures:
                                                                        // The camera writes to a file chosen in takeCamera,
                                                                        // and the result comes back as TAKE_PHOTO.
                                                                        takeCamera();
                                                                        break;
                                                                    case R.id.btn_choise_photo:
                                                                        // Opens a picker limited to images; the chosen item
                                                                        // comes back in the result intent as GET_PHOTO.
                                                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                                                        intent.setType("image/*");
                                                                        startActivityForResult(intent, GET_PHOTO);
                                                                        break;
                                                                    case R.id.btn_cancel:
                                                                        // Cancel only closes the menu; it does not touch any
                                                                        // stored photo path.
                                                                        mMenuDialog.dismiss();
                                                                        break;
                                                                }
                                                            }
                                                        };

    @Override
    protected void setLayoutView() {

        // The photo menu is built here with the layout, so mMenuDialog exists before any
        // head-picture click.
        setContentView(R.layout.activity_growth_new_my_work_page_layout);
        initPublishPhotoMenuDialog();
    }

    @Override
    protected void findViews() {

        // Head row, name row and commit button get click handlers; the other two views are only
        // read and written.
        mHeadPicture = (RelativeLayout)findViewById(R.id.head_picture);
        mName = (RelativeLayout)findViewById(R.id.name);
        mCommit = (Button)findViewById(R.id.commit);
        mNameText = (TextView)findViewById(R.id.name_content);
        mHeadImage = (CircleImageView)findViewById(R.id.head_circle_image);
    }

    @Override
    protected void setListeners() {

        mHeadPicture.setOnClickListener(mOnClickListener);
        // Each tag is the view id that onClick finds inside the clicked view; the name row's tag
        // points at its child label, not at itself.
        mHeadPicture.setTag(R.id.head_picture);
        mName.setOnClickListener(mOnClickListener);
        mName.setTag(R.id.name_content);
        mCommit.setOnClickListener(mOnClickListener);
        mCommit.setTag(R.id.commit);
    }

    @Override
    protected void operationUI() {

    }

    @Override
    protected void findExtras() {

        try{
            // A missing extra or a cast failure is logged and leaves the data null.
            mGrowthFootprintEditData = (GrowthFootprintEditData)getIntent().getSerializableExtra("page_data");
        } catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void init() {

        super.init();
        try{
            // The title bar is set up before the init request; an exception in either is only
            // logged, so a failed initData leaves the page with its defaults.
            initCustumActionBar();

            initData();
        } catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected Object getAction() {

        // Returns the action object for the base class; initData and sentData pass method names to
        // getMethodObject and run them with executeMehtod.
        return new GrouthSubmitAction();
    }

    @Override
    protected void clearMemory() {

    }

    /**
     * 初始化数据.
     */
    private void initData() {

    	// Builds one request entry from the five page fields that identify the content; the reply
    	// is handled by the INIT branch of mHandler.
    	GrowthPublicInitRequestBusiness data=new GrowthPublicInitRequestBusiness();
        data.setContentid(mGrowthFootprintEditData.getContentid());
        data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
        data.setSemester(mGrowthFootprintEditData.getSemester());
        data.setStudentid(mGrowthFootprintEditData.getStudentid());
        data.setYear(mGrowthFootprintEditData.getYear());
        
        GrowthPublicInitRequestMessage message=new GrowthPublicInitRequestMessage();
        List<GrowthPublicInitRequestBusiness> listData=new ArrayList<GrowthPublicInitRequestBusiness>();
        listData.add(data);
        
        message.setHeader(getMessageHeader());
        message.setMsgHead(getGrowthBragMeBusiness());
        message.setDeal(listData);
        // The request is sent as the only parameter of "initMyWorkHomePage", and the result comes
        // back under INIT.
        MethodObject method = getMethodObject("initMyWorkHomePage");
        method.addParam(message);
        executeMehtod(method, iMethodResult, INIT);
    }

    /**
     * 发送待提交数据
     */
    private void sentData() {

        try{
            GrowthWonderfulHomePageSaveDataRequestBusiness data=new GrowthWonderfulHomePageSaveDataRequestBusiness();

            // Copies the page's identifying fields, the elegrowid from init and the current user
            // id into the single save entry.
            data.setStudentid(mGrowthFootprintEditData.getStudentid());
            data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
            data.setElegrowid(mEelegrowid);
            data.setUid(UserInfoStatic.uid);
            // The id is set only when the page edits existing content; for add-only pages it is
            // left unset.
            if(!mGrowthFootprintEditData.isOnlyAdd()){
            	data.setId(mGrowthFootprintEditData.getContentid());
            }
            data.setSemester(mGrowthFootprintEditData.getSemester());
            data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
            data.setYear(mGrowthFootprintEditData.getYear());
            data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
            // The name is read from the label, which holds either the loaded name or the last edit
            // result.
            data.setStudentname(mNameText.getText().toString());

            GrowthWonderfulHomePageSaveRequestMessage message=new GrowthWonderfulHomePageSaveRequestMessage();
            List<GrowthWonderfulHomePageSaveDataRequestBusiness> listData=new ArrayList<GrowthWonderfulHomePageSaveDataRequestBusiness>();
            listData.add(data);
            
            message.setHeader(getMessageHeader());
            message.setMsgHead(getGrowthBragMeBusiness());
            message.setDeal(listData);

            ArrayList<FormFile> piclist = new ArrayList<FormFile>();

            // A photo is attached only after a successful crop; otherwise the list stays empty and
            // only the text fields are sent.
            if(null != mCropPicPath && !mCropPicPath.isEmpty()){
            	File cropPicFile = new File(mCropPicPath);
                // The file goes under the form field "photo" and keeps its own file name.
                FormFile  cropPicFormFile = new FormFile(cropPicFile.getName(), cropPicFile, "photo", null);
                piclist.add(cropPicFormFile);
            }
            
            // Parameters go in this order: request message, picture list, progress listener.
            MethodObject method=getMethodObject("submitMyWorkHomePage");       // 发送提交数据
            method.addParam(message);
            method.addParam(piclist);
            // The listener ignores progress, so no upload progress is shown.
            method.addParam(new ThumbProgressListener());
            executeMehtod(method, iMethodResult, SUBMIT);
            // The wait dialog appears once the request is queued; only the SUBMIT branch of
            // mHandler dismisses it.
            showWaitProgressDialog(true);
        } catch(Exception e){
            // If an exception is thrown before executeMehtod, the commit button stays disabled,
            // because only refer's name check and the SUBMIT handler enable it again.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Sets every message header field to the literal "1"; both the init and the save requests use
     * it.
     */
    private MessageHeader getMessageHeader() {

        MessageHeader messageHeader=new MessageHeader();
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
     * Business header with fixed "1" fields, plus the user id from UserInfoStatic and the user
     * type from the teacher_code string resource.
     */
    private PublicRequestBusinessHeader getGrowthBragMeBusiness() {

        PublicRequestBusinessHeader businessHeader=new PublicRequestBusinessHeader();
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
     * 拍照.
     */
    private void takeCamera() {

        // The output file sits in the picture cache and is named by the current time in
        // milliseconds, so each capture gets a new file.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String filename = String.valueOf(System.currentTimeMillis());
        File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
        Uri uri = Uri.fromFile(file);
        // The path is saved before launch because, with EXTRA_OUTPUT set, the camera writes to
        // that file and the result intent need not carry the image.
        mTakePicPath = file.getAbsolutePath();

        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 发表选图片对话框
     */
    private void showPublishPhotoMenu() {

        // Sets the window to full width with content height, docked at the bottom, before each
        // show; it does nothing if the dialog was never built.
        if(null != mMenuDialog){
            Window dialogWindow = mMenuDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);

            mMenuDialog.show();
        }
    }

    /**
     * 初始化发表选图片对话框
     */
    private void initPublishPhotoMenuDialog() {

        // Uses the MenuDialog style and the photo menu layout; all three buttons share
        // mOnTakePhotoClickListener, which tells them apart by id.
        mMenuDialog = new Dialog(this, R.style.MenuDialog);
        mMenuDialog.setContentView(R.layout.photo_menudialog_layout);

        btn_cancel = (Button)mMenuDialog.findViewById(R.id.btn_cancel);
        btn_taking_pictures = (Button)mMenuDialog.findViewById(R.id.btn_taking_pictures);
        btn_choise_photo = (Button)mMenuDialog.findViewById(R.id.btn_choise_photo);

        btn_choise_photo.setOnClickListener(mOnTakePhotoClickListener);
        btn_taking_pictures.setOnClickListener(mOnTakePhotoClickListener);
        btn_cancel.setOnClickListener(mOnTakePhotoClickListener);

        // A touch outside does not close the menu; it closes through cancel, a finished crop or
        // onStop.
        mMenuDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit, capture, pick or crop changes nothing.
        if(RESULT_OK == resultCode){
            switch(requestCode){
                case EDIT_CONTENT:
                    // Writes the edited text into the label remembered from the name-row click.
                    mCurEditView.setText(data.getStringExtra("output"));
                    break;
                case TAKE_PHOTO:
                    // Crops the captured file into a new cache file named by a fresh millisecond
                    // timestamp, using the thumb aspect and size integers; the result comes back
                    // as CROP_PICTURE.
                    Uri uri = Uri.parse("file://" + mTakePicPath);

                    String filename = String.valueOf(System.currentTimeMillis());
                    File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
                    Uri uricrop = Uri.fromFile(file);
                    // The crop target path is stored before cropping starts. CROP_PICTURE adopts it
                    // once the crop succeeds, and sentData uploads it.
                    mPendingCropPicPath = file.getAbsolutePath();

                    // 开始编辑
                    BitmapUtils.cropImageUri(uri, uricrop, this, mRes.getInteger(R.integer.thumb_aspectX), mRes.getInteger(R.integer.thumb_aspectY),
                            mRes.getInteger(R.integer.thumb_width), mRes.getInteger(R.integer.thumb_height), CROP_PICTURE, false);
                    break;
                case GET_PHOTO:
                    // The gallery result replaces mTakePicPath with the path resolved from the
                    // returned intent; it is then cropped the same way as a camera shot.
                    mTakePicPath = BitmapUtils.getFilePathFromIntent(data, null, this);

                    uri = Uri.parse("file://" + mTakePicPath);

                    filename = String.valueOf(System.currentTimeMillis());
                    file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, filename + ".jpg");
                    uricrop = Uri.fromFile(file);
                    // As in the camera branch, the target is only pending until the crop returns
                    // RESULT_OK.
                    mPendingCropPicPath = file.getAbsolutePath();

                    // 开始编辑
                    BitmapUtils.cropImageUri(uri, uricrop, this, mRes.getInteger(R.integer.thumb_aspectX), mRes.getInteger(R.integer.thumb_aspectY),
                            mRes.getInteger(R.integer.thumb_width), mRes.getInteger(R.integer.thumb_height), CROP_PICTURE, false);
                    break;
                case CROP_PICTURE:  // 生成裁剪头像图
                    // The crop succeeded, so the pending file becomes the one sentData uploads.
                    mCropPicPath = mPendingCropPicPath;
                    // Shows the cropped file at once; this replaces the server photo or the
                    // default image from INIT.
                    Glide.with(this).load(Uri.parse("file://" + mCropPicPath)).into(mHeadImage);

                    // The menu stays open through capture, pick and crop, and is closed only here,
                    // once a photo is chosen.
                    mMenuDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        
        // Closes a showing menu when the activity stops.
        if(mMenuDialog != null && mMenuDialog.isShowing()){
            mMenuDialog.dismiss();
        }
    }

    /**
     * 初始化标题栏.
     */
    private void initCustumActionBar() {

    	// Without a title bar nothing is set up and back presses still reach onBackPressed.
    	Titlebar titlebar = getTitlebar();
        if(null != titlebar){
            // Sets the title text and the back arrow; the colors and text sizes below are then
            // applied to the built views.
            titlebar.bindValue(new Titlebar.TitleBuilder(this)
            .title("我的作品")
            .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
            titlebar.getTitleView().setTextColor(Color.WHITE);
            titlebar.getTitleView().setTextSize(18);
            titlebar.getBackView().setHeight(10);
            titlebar.getMenuView().setTextColor(Color.WHITE);
            titlebar.getMenuView().setTextSize(14);
          //监听事件
            titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
            						
            	//返回
            	@Override
            	public void onBackClick() {
            		// The title-bar back arrow takes the same confirmation path as the system back
            		// key.
            		onBackPressed();
            	}
            				
            	//菜单
            	@Override
            	public void onMenuClick() {
            		
            	}
            				
            	@Override
            	public void onSpareClick() {

            	}
            });
        }
    }

    /**
     * 提交
     */
    private void refer() {

        // Trimming means a name made only of spaces is rejected like an empty one.
        String name = mNameText.getText().toString().trim();
        Boolean IsHead = (mHeadImage.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.head_image_default)
                .getConstantState());

        // On an empty name the button is enabled again here, since no request will reach the
        // SUBMIT handler to do it.
        if("".equals(name)){
            Toast.makeText(GrowthNewMyWorkPageActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            mCommit.setClickable(true);
        } else{
            sentData();
        }
    }

    /**
     * 检查是否保存弹出对话框.
     */
    private void showSaveDialog() {

        // Confirms leaving without saving; the positive button ends the activity without
        // setResult, so the caller gets a cancelled result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.drawable.help);
        builder.setMessage("确定要放弃编辑吗?");
        builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
        builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
        builder.create().show();
    }

    @Override
    public void onBackPressed() {

        // Every back press asks first, so leaving without saving takes two steps.
        showSaveDialog();
    }

    /**
     * 对话框确定按钮事件监听器 .
     */
    private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(
                DialogInterface dialog,
                int which) {

            // Finishes at once, dropping any unsaved name or cropped photo.
            finish();
        }
    }

    /**
     * 对话框取消按钮事件监听器 .
     */
    private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(
                DialogInterface dialog,
                int which) {

            // Closes only the prompt and keeps the page open.
            dialog.dismiss();
        }
    }
    
    /**
     * 缩略图上传进度监听器.
     */
    public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {

        /**
         * Called with byte counts during the multipart upload; it does nothing with them.
         */
        @Override
        public void transferred(
                long num) {

        }
    }
}

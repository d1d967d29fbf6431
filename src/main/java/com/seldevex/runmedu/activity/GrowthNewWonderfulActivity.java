/*
 * Screen for creating or editing one "wonderful moment" growth record, made of a title, place,
 * date, free text and one optional photo. The base activity drives it through setLayoutView,
 * findViews, setListeners, findExtras and init; init loads an existing record through the
 * "initWonderful" action unless the page data says the screen only adds. Photos come from the
 * camera or the gallery and then pass through ClipPicActivity, whose result path is kept in
 * mImagePath. Saving goes through "submitWonderful" with that file attached. Both network replies
 * come back through iMethodResult, which posts them to mHandler to update the views or finish with
 * a result.
 */
package com.seldevex.runmedu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.business.request.GrowthWonderfulSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthWonderfulSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthWonderfulInitResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;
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
import java.util.ArrayList;
import java.util.List;

public class GrowthNewWonderfulActivity extends TempTitleBarActivity
        implements View.OnClickListener {
    private final String TAG = "GrowthNewWonderfulActivity";

    private RelativeLayout mWonderfulRlTitleClick;

    private TextView mWonderfulTvTitleShow;

    private RelativeLayout mWonderfulRlPlaceClick;

    private TextView mWonderfulTvPlaceShow;

    private RelativeLayout mWonderfulRlAddTimeClick;

    private TextView mWonderfulTvAddTimeShow;

    private ImageView nWonderfulIvShow;

    private EditText mWonderfulEtContent;

    private LinearLayout noSaveDraft;
    private LinearLayout saveDraft;
    private LinearLayout cancel;
    private Dialog saveDraftDialog;

    private String title;
    private String place;
    private String addTime;

    private Button mBtnConfirm;

    private GrowthFootprintEditData mGrowthFootprintEditData;

    private ProgressDialog mProgressDialog;

    /**
     * Request codes for the text-edit screens started from onClick; the title and place codes
     * select which TextView onActivityResult fills from the "output" extra.
     */
    private static final int TITLE_CODE = 0x10;
    private static final int PLACE_CODE = 0x11;
    private static final int TIME_CODE = 0x13;

    /**
     * Request codes for the photo flow: GET_PHOTO and TAKE_PHOTO lead to ClipPicActivity, which is
     * started with GET_DATA and returns the final image path.
     */
    private final int GET_DATA = 0x20;
    private final int TAKE_PHOTO = 0x22;
    private final int GET_PHOTO = 0x21;

    private Dialog mMenuDialog;
    private Button takevideo_bt_babyvideo;
    private Button pickvideo_bt_babyvideo;
    private Button cancel_bt_babyvideo;

    /**
     * SUBMIT (1001) and INIT (1002) are both the request code given to executeMehtod and the
     * Message.what that iMethodResult posts to mHandler, so the two switches must keep using the
     * same values.
     */
    private final int SUBMIT = 0x3e9;

    private final int INIT = 0x3ea;

    /**
     * Empty until an INIT reply supplies the record's value; sentData always sends it, so a record
     * that was never loaded is saved with the empty string.
     */
    private String mEelegrowid = "";
    /**
     * Path of the clipped image, set only from the GET_DATA result; when non-empty, sentData
     * attaches this file as the "photo1" part.
     */
    private String mImagePath;
    private long mPhotoSize;

    private CustomMultipartEntity.ProgressListener mProgressListener;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.growth_new_activity_wonderful);
    }

    @Override
    protected void findViews() {
        mWonderfulRlTitleClick = (RelativeLayout) findViewById(R.id.wonderful_rl_title_click);
        mWonderfulTvTitleShow = (TextView) findViewById(R.id.wonderful_rl_title_show);
        mWonderfulRlPlaceClick = (RelativeLayout) findViewById(R.id.wonderful_rl_place_click);
        mWonderfulTvPlaceShow = (TextView) findViewById(R.id.wonderful_tv_place_show);
        mWonderfulRlAddTimeClick = (RelativeLayout) findViewById(R.id.wonderful_rl_addtime_click);
        mWonderfulTvAddTimeShow = (TextView) findViewById(R.id.wonderful_tv_addtime_show);

        nWonderfulIvShow = (ImageView) findViewById(R.id.wonderful_iv_show);
        mWonderfulEtContent = (EditText) findViewById(R.id.wonderful_et_content);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void setListeners() {
        mWonderfulRlTitleClick.setOnClickListener(this);
        mWonderfulRlPlaceClick.setOnClickListener(this);
        mWonderfulRlAddTimeClick.setOnClickListener(this);
        nWonderfulIvShow.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    // 自定义actionbar
    private void initCustumActionBar() {
        Titlebar titlebar = getTitlebar();
        titlebar.bindValue(
                new Titlebar.TitleBuilder(this).title("精彩瞬间")
                        .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
        titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
        titlebar.getTitleView().setTextColor(Color.WHITE);
        titlebar.getTitleView().setTextSize(18);
        titlebar.setOnTitleBarListener(
                new Titlebar.OnTitleBarListener() {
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

    @Override
    protected void operationUI() {
    }


    /**
     * A missing extra or one of another type leaves mGrowthFootprintEditData null; the cast
     * failure is caught and logged here, and the later null access in init is caught there too.
     */
    @Override
    protected void findExtras() {
        try {
            mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent().getSerializableExtra("page_data");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * The title bar is set up before the page data is read, so it still appears when
     * mGrowthFootprintEditData is null and isOnlyAdd throws. In that case the exception is logged
     * and no record is loaded.
     */
    @Override
    protected void init() {
        super.init();
        try {
            initCustumActionBar();
            if (!mGrowthFootprintEditData.isOnlyAdd()) {
                initData();
            }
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
     * Asks the server for the record named by the page data: one request item carrying content id,
     * content type, semester, student and year. The reply does not come back here; it arrives in
     * iMethodResult under INIT and is shown by mHandler.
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
        message.setHeader(this.getMessageHeader());
        message.setMsgHead(this.getGrowthBragMeBusiness());
        message.setDeal(listData);

        MethodObject method = getMethodObject("initWonderful");
        method.addParam(message);
        executeMehtod(method, iMethodResult, INIT);
    }

    /**
     * Builds the save request from the page data and the displayed texts, then starts the
     * "submitWonderful" action with the message, the file list and a progress listener. Fields are
     * read untrimmed, although refer trimmed them only for its emptiness check. Any exception is
     * logged and no request is sent.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sentData() {
        try {
            GrowthWonderfulSaveDataRequestBusiness data = new GrowthWonderfulSaveDataRequestBusiness();
            data.setStudentid(mGrowthFootprintEditData.getStudentid());
            data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
            data.setElegrowid(mEelegrowid);
            data.setUid(UserInfoStatic.uid);
            // The record id is set only when editing an existing record; for add-only pages it
            // stays unset.
            if (!mGrowthFootprintEditData.isOnlyAdd())
                data.setId(mGrowthFootprintEditData.getContentid());
            data.setSemester(mGrowthFootprintEditData.getSemester());
            data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
            data.setYear(mGrowthFootprintEditData.getYear());
            data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());

            data.setAddr(mWonderfulTvPlaceShow.getText().toString());
            data.setEvaluation(mWonderfulEtContent.getText().toString());
            data.setRecorddate(mWonderfulTvAddTimeShow.getText().toString());
            data.setTitle(mWonderfulTvTitleShow.getText().toString());

            GrowthWonderfulSaveRequestMessage message = new GrowthWonderfulSaveRequestMessage();
            List listData = new ArrayList<GrowthWonderfulSaveDataRequestBusiness>();
            listData.add(data);
            message.setHeader(this.getMessageHeader());
            message.setMsgHead(this.getGrowthBragMeBusiness());
            message.setDeal(listData);

            // The list is empty when no clipped image was chosen, so the request is still sent,
            // just without a file part.
            ArrayList<FormFile> picslist = new ArrayList<FormFile>();
            if (mImagePath != null && !mImagePath.isEmpty()) {
                File file = new File(mImagePath);
                FormFile formFile = new FormFile(file.getName(), file, "photo1", null);
                picslist.add(formFile);
            }
            MethodObject method = getMethodObject("submitWonderful");
            method.addParam(message);
            method.addParam(picslist);
            method.addParam(new ThumbProgressListener());
            // The wait dialog is shown after the call starts; the SUBMIT branch of mHandler
            // dismisses it and makes the confirm button clickable again.
            executeMehtod(method, iMethodResult, SUBMIT);
            showWaitProgressDialog(true);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * All header fields are the fixed string "1"; the per-user data travels in the business header
     * built below instead.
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
     * Apart from fixed "1" values, only the user id from UserInfoStatic and the user type code
     * from the teacher_code string resource vary here.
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
     * Created on the activity's thread during construction, so handleMessage runs there and may
     * touch the views. Each branch casts msg.obj to the reply type of its request; a wrong type or
     * null is caught by the branch's try.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUBMIT:
                    dismissWaitDialog();
                    mBtnConfirm.setClickable(true);
                    try {
                        // A reply code of "1000" returns the content type id and the new or saved
                        // content id (first deal item) to the caller and finishes. Any other code
                        // shows the server's message and keeps the screen open. An exception here,
                        // such as a null reply, shows the local save-failed toast.
                        GrowthPublicSaveResponseMessage message = (GrowthPublicSaveResponseMessage)msg.obj;
                        if(message.getMsgHead().getRspcode().equals("1000")){
                            Intent intent = new Intent();
                            intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
                            intent.putExtra("content_id", message.getDeal().get(0).getContentid());
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            Toast.makeText(GrowthNewWonderfulActivity.this, message.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        Toast.makeText(GrowthNewWonderfulActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case INIT:
                    mBtnConfirm.setClickable(true);
                    try {
                        GrowthWonderfulInitResponseMessage message = (GrowthWonderfulInitResponseMessage)msg.obj;
                        // Only the first deal item is used, and only when the list exists and is
                        // non-empty; otherwise the empty form stays as it is.
                        if(message != null && message.getDeal() != null && message.getDeal().size() > 0){
                            // If the photo fails to load, Glide shows the add-picture placeholder,
                            // which refer then treats as no image chosen.
                            Glide.with(GrowthNewWonderfulActivity.this).load( message.getDeal().get(0).getPhoto1()).error(R.drawable.growth_add_picture_icon).into(nWonderfulIvShow);
                            mWonderfulTvTitleShow.setText(message.getDeal().get(0).getTitle());
                            mWonderfulTvAddTimeShow.setText(message.getDeal().get(0).getRecorddate());
                            mWonderfulTvPlaceShow.setText(message.getDeal().get(0).getAddr());
                            mWonderfulEtContent.setText(message.getDeal().get(0).getEvaluation());
                            mEelegrowid = message.getDeal().get(0).getElegrowid();
                        }


                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Called by the action layer when a request finishes, and relays the result to mHandler with
     * the same code as Message.what. An unknown code still sends a message with what 0, which
     * mHandler ignores.
     */
    IMethodResult iMethodResult = new IMethodResult() {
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

    /**
     * The menu dialog is built once and reused. Its window is set to full width, content height
     * and bottom gravity on every show, so it appears as a bottom sheet.
     */
    private void showPublishVideoMenu() {

        if (mMenuDialog == null) {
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

    private void initSaveDraftDialog() {
        saveDraftDialog = new Dialog(this, R.style.MenuDialog);
        saveDraftDialog.setContentView(R.layout.notice_my_publish_dialog_layout);
        saveDraftDialog.setCanceledOnTouchOutside(false);

        noSaveDraft.setOnClickListener(this);
        saveDraft.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * The layout's buttons are relabelled for taking a photo and picking one from the album. All
     * three route to onClick, which dismisses the dialog before acting.
     */
    private void initPublishVideoMenuDialog() {
        mMenuDialog = new Dialog(this, R.style.MenuDialog);
        mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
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
     * Set by doTakePhoto and read in the TAKE_PHOTO branch of onActivityResult, because the camera
     * writes to the file given in EXTRA_OUTPUT rather than returning its path.
     */
    String mTakePicPath = "";

    /**
     * 拍照
     */
    protected void doTakePhoto() {
        // The output file is named from the current time in milliseconds under the cache "Thumb/"
        // folder, which is created first so the camera has a place to write.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filename = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, filename + ".jpg");// 获取可用照片的路径
        mTakePicPath = file.getAbsolutePath();
        Uri uri = Uri.fromFile(file);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 从图片库中选择一张
     */
    protected void doPickPhotoFromGallery() {
        // Any image type may be chosen; the returned content URI is turned into a file path in
        // onActivityResult.
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GET_PHOTO);
    }

    /**
     * A single handler serves the form rows, the image, the confirm button and the photo menu
     * buttons, telling them apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Disabling the button blocks a second submit while one is pending; refer
                // re-enables it when the form is empty, and mHandler re-enables it when the SUBMIT
                // reply arrives.
                mBtnConfirm.setClickable(false);
                refer();
                break;
            case R.id.cancel_bt_babyvideo:
                this.mMenuDialog.dismiss();
                break;
            case R.id.takevideo_bt_babyvideo:
                this.mMenuDialog.dismiss();
                this.doTakePhoto();
                break;
            case R.id.pickvideo_bt_babyvideo:
                this.mMenuDialog.dismiss();
                this.doPickPhotoFromGallery();
                break;
            case R.id.wonderful_rl_title_click:
                // The edit screen gets the current trimmed text as "input" and a length limit of
                // 15 for the title (9 for the place), and returns the edited text as "output".
                Intent titleIntent = new Intent(this, GrowthNewEditActivity.class);
                title = mWonderfulTvTitleShow.getText().toString().trim();
                titleIntent.putExtra("input", title);
                titleIntent.putExtra("limit_input_length", 15);
                startActivityForResult(titleIntent, TITLE_CODE);
                mWonderfulTvTitleShow.setTag(R.id.wonderful_rl_title_show);
                break;
            case R.id.wonderful_rl_place_click:
                Intent mIntent = new Intent(this, GrowthNewEditActivity.class);
                place = mWonderfulTvPlaceShow.getText().toString().trim();
                mIntent.putExtra("input", place);
                mIntent.putExtra("limit_input_length", 9);
                startActivityForResult(mIntent, PLACE_CODE);

                mWonderfulTvPlaceShow.setTag(R.id.wonderful_tv_place_show);
                break;
            case R.id.wonderful_rl_addtime_click:
                getDate();
                break;
            case R.id.wonderful_iv_show:
                this.showPublishVideoMenu();
                break;
        }
    }

    /**
     * The title and place results are applied whenever data is present, whatever the result code.
     * The photo branches run only on RESULT_OK, and the GET_DATA branch is checked after them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TITLE_CODE) {
            if (data != null) {
                mWonderfulTvTitleShow.setText(data
                        .getStringExtra("output"));
            }
        } else if (requestCode == PLACE_CODE) {
            if (data != null)
                mWonderfulTvPlaceShow.setText(data
                        .getStringExtra("output"));
        }

        if (resultCode == RESULT_OK) {

            if (requestCode == GET_PHOTO) {
                // Some galleries return no URI; the user is told and the flow stops before any
                // path lookup.
                if (data.getData() == null) {
                    Toast.makeText(getApplicationContext(), "抱歉，该手机暂不支持从相册获取图片!", Toast.LENGTH_LONG).show();
                    return;
                }
                String cropPicPath = CharacterUtils.getAbsolutePathFromUri(
                        data.getData(), this);

                // The size stays -1 if the lookup throws, so a failed lookup and an empty or
                // missing file both end in the "image does not exist" toast.
                Long size = Long.valueOf(-1);
                try {
                    size = FileUtil.getFileSize(cropPicPath, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (size <= 0) {
                    Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent mIntent = new Intent(this, ClipPicActivity.class);
                mIntent.putExtra("mImagePath", cropPicPath);
                mIntent.putExtra("scaleWidth", this.getResources().getInteger(R.integer.wonderful_thumb_width));
                mIntent.putExtra("scaleHeight", this.getResources().getInteger(R.integer.wonderful_thumb_height));
                // The cast makes this a float division, so aspects such as Y 3 over X 4 give 0.75
                // instead of the integer result 0.
                mIntent.putExtra("clipRatio", (float) this.getResources().getInteger(R.integer.wonderful_thumb_aspectY)
                        / this.getResources().getInteger(R.integer.wonderful_thumb_aspectX));
                startActivityForResult(mIntent, GET_DATA);


            } else if (requestCode == TAKE_PHOTO) {
                File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filename = String.valueOf(System.currentTimeMillis());
                // The camera wrote to mTakePicPath, chosen in doTakePhoto. A downscaled copy,
                // bounded by the 600 value in both dimensions, goes into a new timestamped file
                // and becomes cropPicPath.
                String cropPicPath = BitmapUtils.big2Small(mTakePicPath, dir.getAbsolutePath(), filename + ".jpg", this.getResources().getInteger(R.integer.thumb_width_600), this.getResources().getInteger(R.integer.thumb_width_600));


                // Same clip parameters as the gallery branch, so both sources produce images of
                // the same size and ratio.
                Intent mIntent = new Intent(this, ClipPicActivity.class);
                mIntent.putExtra("mImagePath", cropPicPath);
                mIntent.putExtra("scaleWidth", this.getResources().getInteger(R.integer.wonderful_thumb_width));
                mIntent.putExtra("scaleHeight", this.getResources().getInteger(R.integer.wonderful_thumb_height));
                mIntent.putExtra("clipRatio", (float) this.getResources().getInteger(R.integer.wonderful_thumb_aspectY)
                        / this.getResources().getInteger(R.integer.wonderful_thumb_aspectX));
                startActivityForResult(mIntent, GET_DATA);
            }
        } else if (requestCode == GET_DATA) {
            if (data != null) {
                // ClipPicActivity returns the saved image path as "FileName"; an empty or missing
                // name leaves the previous image and mImagePath unchanged.
                String fileName = data.getStringExtra("FileName");

                if (!TextUtils.isEmpty(fileName)) {
                    mImagePath = fileName;

                    ImageLoader.getInstance().displayImage("file://" + mImagePath, nWonderfulIvShow, ImageLoaderHelper.getDisplayImageOptionsDefault());
                }

            }
        }

        // Makes sure the photo menu is closed after any result, for example if it was still
        // showing when another screen returned.
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
        }
    }

    /**
     * 点击时间
     */
    public void getDate() {
        // The dialog is prefilled from the current date text. The chosen parts are written back in
        // year-month-day order joined by hyphens, with no padding added here.
        final DateDialog dateDiolog = new DateDialog(GrowthNewWonderfulActivity.this);
        dateDiolog.getDate(GrowthNewWonderfulActivity.this, (String) mWonderfulTvAddTimeShow
                .getText().toString().trim());
        dateDiolog.setPriorityListener(new DateDialog.PriorityListener() {
            public void refreshPriorityUI(String year, String month, String day) {
                mWonderfulTvAddTimeShow.setText(year + "-"
                        + month + "-" + day);
            }
        });
    }

    /**
     * 发送
     */
    private void refer() {
        // The texts are trimmed only for this check; sentData sends them as shown.
        String title = mWonderfulTvTitleShow.getText().toString().trim();
        String place = mWonderfulTvPlaceShow.getText().toString().trim();
        String time = mWonderfulTvAddTimeShow.getText().toString().trim();
        String content = mWonderfulEtContent.getText().toString().trim();
        // 图片仍为默认的添加图标时视为未选择图片
        Boolean image = nWonderfulIvShow
                .getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.growth_add_picture_icon)
                .getConstantState();
        // The empty-content toast appears only when all five parts are empty together: title,
        // place, date, text, and the image still showing the placeholder. Any single filled part
        // is enough to submit.
        if ("".equals(title) & "".equals(place) & "".equals(time) & "".equals(content) & image) {
            Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
            mBtnConfirm.setClickable(true);
        } else {
            sentData();
        }
    }

    /**
     * 提示框
     */
    private void showSaveDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setIcon(R.drawable.help);
        builder.setMessage("确定要放弃编辑吗?");
        builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
        builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both the hardware back key and the title bar back arrow come here, so leaving the screen
     * always asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    /**
     * Confirming closes the soft keyboard before finishing, so it does not stay on screen over the
     * previous activity. Nothing is saved.
     */
    private class OnCancelDialogClickListenerImpl implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoftInputUtil.closeSoftInput(GrowthNewWonderfulActivity.this);
            finish();
        }
    }

    private class OnDialogClickListenerDiamissImpl implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    /**
     * Passed to the submit action as its upload progress callback; the byte counts it receives are
     * ignored, and the wait dialog is the only progress shown.
     */
    public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {

        @Override
        public void transferred(long num) {

        }
    }
}

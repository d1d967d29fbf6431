/*
 * Lets the user write or edit a "brag me" growth record made of a date, a text and one cropped
 * picture, and sends it through the action returned by getAction. init relies on
 * mGrowthFootprintEditData, which findExtras reads from the "page_data" extra; when the record is
 * not add-only, initData loads the stored record first. A picture from the camera or the gallery
 * is passed through ClipPicActivity, and only the cropped file path kept in mImagePath is
 * uploaded. Both network calls report back through iMethodResult, which wraps the result in a
 * Message for mHandler, and the request code INIT or SUBMIT there decides how the form is updated.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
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
import com.seldevex.runmedu.bean.business.request.GrowthBragMeSaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthBragMeSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthBragMeInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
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

/**
 * 成长记录,夸夸我页面
 *
 */
public class GrowthNewAdmireActivity extends TempTitleBarActivity implements View.OnClickListener {
  private final String TAG = GrowthNewAdmireActivity.class.getSimpleName();
  
  private TextView mAdmireTvAddTimeShow;
  private RelativeLayout mAdmireRlAddTimeClick;

  private ImageView mAmireIvAdd;
  private EditText mAdmireEtContent;
  private Button mBtnConfirm;

  private Dialog mMenuDialog;
  private Button takevideo_bt_babyvideo;// 拍照
  private Button pickvideo_bt_babyvideo;// 从相册中选择图片
  private Button cancel_bt_babyvideo;// 取消
  /**
   * Request codes for startActivityForResult when the camera or the gallery picker is launched;
   * GET_DATA below is the third, used for the crop screen.
   */
  private final int TAKE_PHOTO = 0x0022;
  private final int GET_PHOTO = 0x0021;
  /**
   * SUBMIT and INIT are used twice: as the request code given to executeMehtod and as the
   * Message.what value that mHandler switches on.
   */
  private final int SUBMIT = 1001; // 提交完成
  private final int INIT = 1002; // 初始化
  private ProgressDialog mProgressDialog;

  // 上传图片
  private String mImagePath;
  private CustomMultipartEntity.ProgressListener mProgressListener;
  private long mPhotoSize;

  private Dialog saveDraftDialog;
  /**
   * Holds the ids sent in both requests; its isOnlyAdd flag decides whether init loads an existing
   * record and whether sentData sends the content id as the record id.
   */
  private GrowthFootprintEditData mGrowthFootprintEditData;
  /**
   * Stays empty for add-only records, because it is only filled from the INIT response, and is
   * sent unchanged by sentData.
   */
  private String mEelegrowid = "";// 二级编号
  private LinearLayout cancel;
  private LinearLayout noSaveDraft;
  private LinearLayout saveDraft;

  @Override
  protected void setLayoutView() {
    this.setContentView(R.layout.growth_new_activity_admire_my_edit);
  }

  @Override
  protected void findViews() {
    mAmireIvAdd = (ImageView) this.findViewById(R.id.admire_iv_add);
    mAdmireRlAddTimeClick = (RelativeLayout) this.findViewById(R.id.admire_rl_addtime_click);

    mAdmireTvAddTimeShow = (TextView) this.findViewById(R.id.admire_tv_addtime_show);
    mAdmireEtContent = (EditText) this.findViewById(R.id.admire_et_content);
    mBtnConfirm = (Button) this.findViewById(R.id.btn_confirm);
  }

  @Override
  protected void setListeners() {
    mAmireIvAdd.setOnClickListener(this);
    mAdmireRlAddTimeClick.setOnClickListener(this);
    mBtnConfirm.setOnClickListener(this);

  }

  @Override
  protected void init() {
    super.init();
    // Any exception here is only logged and the form stays blank; if findExtras left
    // mGrowthFootprintEditData null, the isOnlyAdd call throws and ends up here too.
    try {
      initCustumActionBar();
      if (!mGrowthFootprintEditData.isOnlyAdd())
        initData();

    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }

  private void initCustumActionBar() {
    Titlebar titlebar = getTitlebar();
    titlebar.bindValue(new Titlebar.TitleBuilder(GrowthNewAdmireActivity.this).title("夸夸我").backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
    titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
    titlebar.getTitleView().setTextColor(Color.WHITE);
    titlebar.getTitleView().setTextSize(18);
    titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
      @Override
      public void onMenuClick() {

      }

      @Override
      public void onSpareClick() {

      }

      @Override
      public void onBackClick() {
        // The back arrow goes through onBackPressed, so it asks the same discard question as the
        // hardware back key.
        onBackPressed();
      }
    });
  }

  @Override
  protected void operationUI() {

  }

  @Override
  protected void findExtras() {
    try {
      // A missing extra or a failed cast leaves mGrowthFootprintEditData null; the error is only
      // logged.
      mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent().getSerializableExtra("page_data");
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
   * 显示底部发布照片弹框
   *
   */ 
  private void showPublishVideoMenu() {
    // The menu dialog is built on first use and then reused for every later tap on the picture.
    if (mMenuDialog == null)
      initPublishVideoMenuDialog();
    Window dialogWindow = mMenuDialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the menu a full-width
    // sheet at the bottom of the screen.
    dialogWindow.setGravity(Gravity.BOTTOM);
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    mMenuDialog.show();
  }

  /**
   * 初始化保存草稿的弹窗
   */
  private void initSaveDraftDialog() {
    saveDraftDialog = new Dialog(this, R.style.MenuDialog);
    saveDraftDialog.setContentView(R.layout.notice_my_publish_dialog_layout);
    saveDraftDialog.setCanceledOnTouchOutside(false);
    noSaveDraft.setOnClickListener(this);
    saveDraft.setOnClickListener(this);
    cancel.setOnClickListener(this);
  }

  /**
   * 初始化底部发布照片弹窗
   */
  private void initPublishVideoMenuDialog() {
    mMenuDialog = new Dialog(this, R.style.MenuDialog);
    mMenuDialog.setContentView(R.layout.babyvideo_menudialog_layout);
    mMenuDialog.setCanceledOnTouchOutside(false); // 设置窗口外部点击无效
    takevideo_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.takevideo_bt_babyvideo);
    // The buttons belong to a video menu layout, so their texts are replaced for picking a single
    // photo.
    takevideo_bt_babyvideo.setText("拍摄一张");
    pickvideo_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.pickvideo_bt_babyvideo);
    pickvideo_bt_babyvideo.setText("从相册中选择一张");
    cancel_bt_babyvideo = (Button) mMenuDialog.findViewById(R.id.cancel_bt_babyvideo);
    takevideo_bt_babyvideo.setOnClickListener(this);
    pickvideo_bt_babyvideo.setOnClickListener(this);
    cancel_bt_babyvideo.setOnClickListener(this);

  }

  // 拍照文件路径
  String mTakePicPath = "";

  /**
   * 拍一张
   */
  protected void doTakePhoto() {
    // The camera writes the full picture to the file given in EXTRA_OUTPUT; its path is kept in
    // mTakePicPath because the TAKE_PHOTO result returns no path of its own.
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 拍照文件保存在缓存目录的Thumb文件夹中
    File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
    if (!dir.exists()) dir.mkdirs();
    // The current time in milliseconds names the file, so each capture gets its own file in Thumb.
    String filename = String.valueOf(System.currentTimeMillis());
    File file = new File(dir, filename + ".jpg");
    mTakePicPath = file.getAbsolutePath();
    Uri uri = Uri.fromFile(file);
    intent.putExtra("orientation", 0);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(intent, TAKE_PHOTO);
  }

  /**
   * 从相册选择一张
   */

  protected void doPickPhotoFromGallery() {
    // ACTION_GET_CONTENT with the image type lets any picker answer; the returned Uri is turned
    // into a file path in onActivityResult.
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    startActivityForResult(intent, GET_PHOTO);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        // The button stays disabled until refer rejects an empty form or mHandler handles the
        // SUBMIT reply, so a second tap cannot send a second request meanwhile.
        mBtnConfirm.setClickable(false);
        refer();
        break;
      case R.id.takevideo_bt_babyvideo:
        // The menu is closed before the camera or picker starts, and onActivityResult closes it
        // again if it is still showing.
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
      case R.id.admire_iv_add:
        showPublishVideoMenu();
        break;
      case R.id.admire_rl_addtime_click:
        getDate();
        break;
      default:
        break;
    }

  }

  /**
   * Request code for ClipPicActivity; its reply carries the path of the cropped file.
   */
  private static final int GET_DATA = 32;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful camera or gallery result leads to cropping; a cancelled capture or pick
    // changes nothing.
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == GET_PHOTO) {
        // Some pickers return no Uri, which makes cropping impossible, so the user is told and
        // nothing else happens.
        if (data.getData() == null) {
          Toast.makeText(getApplicationContext(), "抱歉，该手机暂不支持从相册获取图片!", Toast.LENGTH_LONG).show();
          return;
        }
        String cropPicPath = CharacterUtils.getAbsolutePathFromUri(data.getData(), this);
        // size starts at -1 so that a path whose size cannot be read counts as missing, just like
        // an empty file.
        Long size = -1l;
        try {
          size = FileUtil.getFileSize(cropPicPath, 1);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (size <= 0l) {
          Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
          return;
        }
        // The crop screen gets the source path, the target size and clipRatio as aspectY divided
        // by aspectX; the float cast keeps the fraction, e.g. 3 and 4 give 0.75 instead of integer
        // 0.
        Intent mIntent = new Intent(this, ClipPicActivity.class);
        mIntent.putExtra("mImagePath", cropPicPath);
        mIntent.putExtra("scaleWidth", this.getResources().getInteger(R.integer.bragme_thumb_width));
        mIntent.putExtra("scaleHeight", this.getResources().getInteger(R.integer.bragme_thumb_height));
        mIntent.putExtra("clipRatio", (float) this.getResources().getInteger(R.integer.bragme_thumb_aspectY) / this.getResources().getInteger(R.integer.bragme_thumb_aspectX));
        startActivityForResult(mIntent, GET_DATA);
      } else if (requestCode == TAKE_PHOTO) {
        File dir = new File(Constants.SDCARD_CACHE_PATH + "Thumb/");
        if (!dir.exists()) dir.mkdirs();
        String filename = String.valueOf(System.currentTimeMillis());
        // The camera picture is scaled into a new timestamped file in Thumb before cropping, with
        // thumb_width_600 as both width and height. cropPicPath then points at the scaled copy, not
        // at mTakePicPath.
        String cropPicPath = BitmapUtils.big2Small(mTakePicPath, dir.getAbsolutePath(), filename + ".jpg", this.getResources().getInteger(R.integer.thumb_width_600), this.getResources().getInteger(R.integer.thumb_width_600));
        // The extras match the gallery branch, so camera and gallery pictures are cropped to the
        // same size and ratio.
        Intent mIntent = new Intent(this, ClipPicActivity.class);
        mIntent.putExtra("mImagePath", cropPicPath);
        mIntent.putExtra("scaleWidth", this.getResources().getInteger(R.integer.bragme_thumb_width));
        mIntent.putExtra("scaleHeight", this.getResources().getInteger(R.integer.bragme_thumb_height));
        mIntent.putExtra("clipRatio", (float) this.getResources().getInteger(R.integer.bragme_thumb_aspectY) / this.getResources().getInteger(R.integer.bragme_thumb_aspectX));
        startActivityForResult(mIntent, GET_DATA);
      }
    } else if (requestCode == GET_DATA && data != null) {
      String filename = data.getStringExtra(
      "FileName");
      // An empty or missing FileName keeps the picture and path already chosen.
      if (!TextUtils.isEmpty(filename)) {
        mImagePath = filename;
        ImageLoader.getInstance().displayImage("file://" + mImagePath, mAmireIvAdd, ImageLoaderHelper.getDisplayImageOptionsDefault());
      }
    }
    // Runs after every result, so the menu is never left open over the form.
    if (mMenuDialog != null && mMenuDialog.isShowing())
      mMenuDialog.dismiss();
  }

  /**
   * The date shown is handed to the dialog as its starting value, and the chosen parts are joined
   * with hyphens, e.g. Y, M and D become "Y-M-D".
   */
  public void getDate() {
    DateDialog dateDiolog = new DateDialog(this);
    dateDiolog.getDate(this, mAdmireTvAddTimeShow.getText().toString().trim());
    dateDiolog.setPriorityListener(new DateDialog.PriorityListener() {
      @Override
      public void refreshPriorityUI(String year, String month, String day) {
        mAdmireTvAddTimeShow.setText(year + "-" + month + "-" + day);
      }
    });
  }

  // 初始化
  private void initData() {
    // The load request wraps exactly one business entry built from the ids of the edit data; its
    // reply comes back through iMethodResult with code INIT.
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

    MethodObject method = getMethodObject("initBragme");
    method.addParam(message);
    this.executeMehtod(method, iMethodResult, INIT);
  }

  // 提交数据
  private void sentData() {
    try {
      GrowthBragMeSaveDataRequestBusiness data = new GrowthBragMeSaveDataRequestBusiness();
      data.setStudentid(mGrowthFootprintEditData.getStudentid());
      data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
      // The record id and elegrowid are only known for records loaded through INIT; add-only
      // records leave id unset and send an empty elegrowid.
      data.setElegrowid(mEelegrowid);
      data.setUid(UserInfoStatic.uid);
      if (!mGrowthFootprintEditData.isOnlyAdd())
        data.setId(mGrowthFootprintEditData.getContentid());
      data.setSemester(mGrowthFootprintEditData.getSemester());
      data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
      data.setYear(mGrowthFootprintEditData.getYear());
      data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
      // The date and text are sent as shown, without trimming, and may be empty if refer accepted
      // the form because of the picture.
      data.setRecorddate(mAdmireTvAddTimeShow.getText().toString());
      data.setContent(mAdmireEtContent.getText().toString());

      GrowthBragMeSaveRequestMessage message = new GrowthBragMeSaveRequestMessage();
      List<GrowthBragMeSaveDataRequestBusiness> listData = new ArrayList<GrowthBragMeSaveDataRequestBusiness>();
      listData.add(data);
      message.setHeader(getMessageHeader());
      message.setMsgHead(getGrowthBragMeBusiness());
      message.setDeal(listData);

      ArrayList<FormFile> picslist = new ArrayList<FormFile>();
      // A file is attached only after a picture was cropped in this session. A picture
      // shown from the INIT response does not set mImagePath, so it is not uploaded again.
      if (mImagePath != null && !mImagePath.isEmpty()) {
        File file = new File(mImagePath);
        // The file part is named "backgrdpic", the same name as the field from which the INIT
        // reply takes the stored picture.
        FormFile formFile = new FormFile(file.getName(), file, "backgrdpic", null);
        picslist.add(formFile);
      }
      MethodObject method = getMethodObject("submitBragme");
      method.addParam(message);
      method.addParam(picslist);
      // ThumbProgressListener ignores the byte counts, so no upload progress is shown.
      method.addParam(new ThumbProgressListener());
      this.executeMehtod(method, iMethodResult, SUBMIT);
      // The wait dialog is shown after the call is queued and is dismissed at the start of
      // mHandler's handleMessage.
      showWaitProgressDialog(true);
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
  }

  /**
   * Every header field is the constant "1"; the message carries nothing specific to this user or
   * page.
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
   * Only the user id and user type come from UserInfoStatic; all other business header fields are
   * the constant "1".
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

  /**
   * Passed to the submit call only because it takes a progress listener; transferred does nothing
   * with the count.
   */
  public class ThumbProgressListener implements CustomMultipartEntity.ProgressListener {

    @Override
    public void transferred(long num) {

    }
  }

  /**
   * Built as a field of the activity with the no-argument Handler constructor, so it is bound to
   * the main thread's Looper and handleMessage may touch the views.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Dismissed for every message, including INIT and codes the switch does not handle.
      dismissWaitDialog();
      switch (msg.what) {
        case SUBMIT:
          dismissWaitDialog();
          mBtnConfirm.setClickable(true);
          try {
            GrowthPublicSaveResponseMessage message = (GrowthPublicSaveResponseMessage) msg.obj;
            // Only response code "1000" counts as success; the caller then gets conttype_id and
            // the content_id of the first deal entry as a RESULT_OK result and the page closes.
            if (message.getMsgHead().getRspcode().equals("1000")) {
              Intent intent = new Intent();
              intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
              intent.putExtra("content_id", message.getDeal().get(0).getContentid());
              setResult(Activity.RESULT_OK, intent);
              finish();
            } else {
              // On any other code the server message is shown and the user stays on the form with
              // the button enabled again.
              Toast.makeText(GrowthNewAdmireActivity.this, message.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
            }
          } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(GrowthNewAdmireActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
          }
          break;
        case INIT:
          // The stored record fills the form from its first deal entry; if the picture cannot
          // load, Glide shows the add-picture icon, which refer treats as having no picture.
          mBtnConfirm.setClickable(true);
          try {
            GrowthBragMeInitResponseMessage message = (GrowthBragMeInitResponseMessage) msg.obj;
            // 根据返回数据填充内容
            Glide.with(GrowthNewAdmireActivity.this).load(message.getDeal().get(0).getBackgrdpic()).error(R.drawable.growth_add_picture_icon).into(mAmireIvAdd);
            mAdmireTvAddTimeShow.setText(message.getDeal().get(0).getRecorddate());
            mAdmireEtContent.setText(message.getDeal().get(0).getContent());
            // Kept so that sentData sends the same elegrowid back when the record is saved.
            mEelegrowid = message.getDeal().get(0).getElegrowid();
          } catch (Exception e) {
            // A missing entry or field stops filling at that point, so later views keep their
            // previous values.
            Log.e(TAG, e.toString());
          }
          break;
        default:
          break;
      }

    }
  };

  // 校验内容不全为空后提交
  private void refer() {
    String time = mAdmireTvAddTimeShow.getText().toString().trim();
    String content = mAdmireEtContent.getText().toString().trim();
    // The picture counts as absent when the ImageView's current drawable has the same constant
    // state as the add-picture icon; any other drawable counts as a chosen picture.
    Boolean image = mAmireIvAdd.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.growth_add_picture_icon).getConstantState();

    // The form is rejected only when date, text and picture are all empty; any one of them is
    // enough to submit. The non-short-circuit operator evaluates all three, with the same result
    // as &&.
    if ("".equals(time) & "".equals(content) & image) {
      Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
      mBtnConfirm.setClickable(true);
    } else {
      sentData();// 提交
    }
  }

  /**
   * Every network reply is forwarded to mHandler so UI work runs on the main thread; for an
   * unknown request code message.what stays 0, which mHandler ignores apart from dismissing the
   * wait dialog.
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

  // 弹出窗口
  private void showSaveDialog() {
    // The positive button leaves without saving, and the negative button only closes the dialog
    // and keeps the edits.
    AlertDialog.Builder builder = new AlertDialog.Builder(GrowthNewAdmireActivity.this);
    builder.setTitle("提示");
    builder.setIcon(R.drawable.help);
    builder.setMessage("确定要放弃编辑吗?");
    builder.setPositiveButton("确定", new OnCancelDialogClickListenerImpl());
    builder.setNegativeButton("取消", new OnDialogClickListenerDiamissImpl());

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public void onBackPressed() {
    // Back never closes the page directly; it always asks for confirmation first.
    showSaveDialog();
  }

  private class OnCancelDialogClickListenerImpl implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The keyboard is closed before finishing, so it does not stay open over the previous
      // screen.
      SoftInputUtil.closeSoftInput(GrowthNewAdmireActivity.this);
      finish();
    }
  }

  private class OnDialogClickListenerDiamissImpl implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }

}

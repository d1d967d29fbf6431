/*
 * Loads one notice's detail for the newsid passed in the "detailBundle" extra, then renders its
 * title, date, thumbnail and HTML content and shows the action buttons chosen from the notice's
 * class id and status. Every remote call goes through getMethodObject and executeMehtod with
 * mMethodResult as the callback. methodReturn keeps the detail reply in data and posts every reply
 * to mHandler, using the request code as the message what. The handler re-renders data on each
 * message, then either picks the button layout or, for delete, refuse and publish replies, closes
 * with a result code on success or shows a toast on failure. An edit screen returning code 11
 * reloads the detail.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.business.NoticeDetailSecondData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeDetailTeacherActivity extends TempTitleBarActivity
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Log tag for every Log.e call in this class.
     */
    private final String debug = "NoticeDetailActivity";
    private LinearLayout notice_detail_memu_layout;
    private LinearLayout notice_detail_change_layout;
    private LinearLayout notice_detail_cencel_layout;
    private TextView notice_detail_eye_teacher_right;
    private TextView title;
    private TextView notice_detail_addTime_teacher;
    private TextView notice_detail_class_teacher;
    private WebView mWebView;
    private ImageView mImageView;
    private String catid;
    private String views;
    private String viewrate;
    private LinearLayout content_top;
    private String newsid;
    public String classid;
    private NoticeDetailSecondData data;
    private boolean isFromPush = false;
    /**
     * The codes 16, 17, 21, 23, 25, 32 and 33 serve both as request codes for executeMehtod and as
     * Message.what values in mHandler, so they must stay distinct from one another.
     */
    private final int MESSAGE_WHAT_SHOW = 16;
    private final int DELETE_MESSAGE_CODE = 25;
    private final int REFUSE_MESSAGE_CODE = 32;
    private final int PASS_MESSAGE_CODE = 33;
    private final int MESSAGE_WHAT_SHOW_CHECK_TEACHER_SCHOOL = 17;
    private final int MESSAGE_WHAT_SHOW_CHECK_TEACHER_CLASS = 23;

    private Titlebar mTitlebar;
    private LinearLayout notice_detail_teacher_showClass_layout;
    private LinearLayout notice_detail_teacher_eye_layout_right;
    private String className;
    private String teacherName;
    private String mUserId;
    private final int MESSAGE_WHAT_SHOW_RECTOR_SELPH = 21;
    private LinearLayout layoutMemu;
    private LinearLayout layoutbuttoncancle;
    private LinearLayout layoutbuttonrefuse;
    private LinearLayout layoutbuttonchange;
    private LinearLayout layoutbuttonPass;

    /**
     * Set once the edit screen returns code 11; onBackPressed then finishes with result code 25
     * instead of the default back handling.
     */
    private boolean mIsHasEdit = false;

    /**
     * All three result codes equal 25, so the launching screen gets the same code after a delete,
     * a refuse, a publish, or an edit followed by back.
     */
    private final int DELETE_RESULT_CODE = 25;
    private final int REFUSE_RESULT_CODE = 25;
    private final int PASS_RESULT_CODE = 25;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_notice_detail_teacher);

    }

    @Override
    protected void findViews() {
        layoutMemu = (LinearLayout) findViewById(R.id.notice_detail_teacher_memu_layout);
        layoutbuttoncancle = (LinearLayout) findViewById(R.id.notice_detail_teacher_class_cencel_layout);
        layoutbuttonchange = (LinearLayout) findViewById(R.id.notice_detail_teacher_class_change_layout);
        layoutbuttonPass = (LinearLayout) findViewById(R.id.notice_detail_teacher_class_pass_layout);
        layoutbuttonrefuse = (LinearLayout) findViewById(R.id.notice_detail_teacher_refuse__layout);
        notice_detail_memu_layout = (LinearLayout) findViewById(R.id.notice_detail_memu_layout);
        notice_detail_change_layout = (LinearLayout) findViewById(R.id.notice_detail_change_layout);
        notice_detail_cencel_layout = (LinearLayout) findViewById(R.id.notice_detail_cencel_layout);
        notice_detail_eye_teacher_right = (TextView) findViewById(R.id.notice_detail_eye_teacher_right);
        notice_detail_teacher_eye_layout_right = (LinearLayout) findViewById(R.id.notice_detail_teacher_eye_layout_right);
        notice_detail_teacher_showClass_layout = (LinearLayout) findViewById(R.id.notice_detail_teacher_showClass_layout);
        title = (TextView) findViewById(R.id.notice_detail_title_class_teacher);
        notice_detail_addTime_teacher = (TextView) findViewById(R.id.notice_detail_addTime_teacher);
        notice_detail_class_teacher = (TextView) findViewById(R.id.notice_detail_class_teacher);
        mWebView = (WebView) findViewById(R.id.notice_detail_content_teacher);
        mImageView = (ImageView) findViewById(R.id.notice_detail_thumb_teacher);
        content_top = (LinearLayout) findViewById(R.id.content_top);

    }

    @Override
    protected void setListeners() {
        notice_detail_cencel_layout.setOnClickListener(this);
        notice_detail_change_layout.setOnClickListener(this);
        layoutbuttoncancle.setOnClickListener(this);
        layoutbuttonchange.setOnClickListener(this);
        layoutbuttonPass.setOnClickListener(this);
        layoutbuttonrefuse.setOnClickListener(this);
        content_top.setOnTouchListener(this);
        // Opens the preview of the loaded thumbnail path; clicks before the detail has loaded are
        // ignored.
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(NoticeDetailTeacherActivity.this,
                        ImageViewPreviewActivity.class);
                intent.putExtra(Constants.IMAGE_PATH, data.getThumb());
                startActivity(intent);
            }
        });

        notice_detail_teacher_eye_layout_right
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Branches on the loaded notice's class id. "0" opens the school-wide list
                        // with only newsid; any other value opens the class list, which also gets
                        // the classid from the intent extras.
                        if ("0".equals(data.getClassid())) {
                            Intent intent = new Intent(
                                    NoticeDetailTeacherActivity.this,
                                    NoticeRectorCheckSchoolActivity.class);
                            intent.putExtra("newsid", newsid);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(
                                    NoticeDetailTeacherActivity.this,
                                    NoticeRectorCheckClassActivity.class);
                            intent.putExtra("newsid", newsid);
                            intent.putExtra("classid", classid);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void operationUI() {
        // newsid must already be set by findExtras. Request code 16 is the one that makes
        // methodReturn store the reply in data.
        downloadData(newsid, UserInfoStatic.uid + "", MESSAGE_WHAT_SHOW);
    }

    @Override
    protected void findExtras() {
        Bundle bundle = getIntent().getBundleExtra("detailBundle");
        // Keys missing from the bundle leave their fields null.
        catid = (String) bundle.get("catid");
        views = (String) bundle.get("views");
        viewrate = (String) bundle.get("viewrate");
        className = (String) bundle.get("className");
        teacherName = (String) bundle.get("teacherName");
        newsid = (String) bundle.get("newsid");
        classid = (String) bundle.get("classid");
        Log.i("action", "===class==" + classid);
        isFromPush = bundle.getBoolean("ispush", false);
        // Called here because the title text depends on classid, which is only known once the
        // extras are read.
        initCustumActionBar();

    }

    @Override
    protected Object getAction() {
        return new NoticeAction();
    }

    @Override
    protected void clearMemory() {

    }

    /**
     * 构造Handler对象，处理回调的消息。
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message first re-renders data. This includes the delete, refuse and publish
            // replies and the layout messages that initDisplayStatus posts. While data is still
            // null, initdata only logs the caught exception.
            initdata();
            switch (msg.what) {
                case MESSAGE_WHAT_SHOW:
                    // The chosen layout arrives as a second message, so data is rendered once more
                    // before the buttons change.
                    initDisplayStatus();
                    break;

                case MESSAGE_WHAT_SHOW_RECTOR_SELPH:
                    // Shows the view count and the menu holding change and delete, and hides the
                    // teacher menu. A null views count is shown as "0".
                    notice_detail_teacher_eye_layout_right.setVisibility(View.VISIBLE);
                    notice_detail_memu_layout.setVisibility(View.VISIBLE);
                    layoutMemu.setVisibility(View.GONE);
                    if (views != null) {
                        notice_detail_eye_teacher_right.setText(views);
                    } else {
                        notice_detail_eye_teacher_right.setText("0");
                    }
                    break;
                case MESSAGE_WHAT_SHOW_CHECK_TEACHER_CLASS:
                    // Shows the class label and the teacher menu (delete, change, publish, refuse)
                    // and hides the other menu.
                    notice_detail_teacher_showClass_layout.setVisibility(View.VISIBLE);
                    layoutMemu.setVisibility(View.VISIBLE);
                    notice_detail_memu_layout.setVisibility(View.GONE);

                    // The label is className-teacherName when both are non-empty, className alone
                    // when only it is set, and teacherName otherwise. For example, "A" and "B"
                    // give "A-B", and "" with "B" gives "B".
                    if (className != null && !"".equals(className)) {
                        if (teacherName != null && !"".equals(teacherName)) {
                            notice_detail_class_teacher.setText(className + "-" + teacherName);
                        } else {
                            notice_detail_class_teacher.setText(className);
                        }
                    } else {
                        notice_detail_class_teacher.setText(teacherName);
                    }
                    break;
                case MESSAGE_WHAT_SHOW_CHECK_TEACHER_SCHOOL:
                    // Shows the view count, the class label and the change/delete menu without
                    // touching the teacher menu. A null views count leaves the count text as it
                    // was.
                    notice_detail_teacher_eye_layout_right.setVisibility(View.VISIBLE);
                    notice_detail_teacher_showClass_layout.setVisibility(View.VISIBLE);
                    notice_detail_memu_layout.setVisibility(View.VISIBLE);
                    if (className != null && !"".equals(className)) {
                        if (teacherName != null && !"".equals(teacherName)) {
                            notice_detail_class_teacher.setText(className + "-" + teacherName);
                        } else {
                            notice_detail_class_teacher.setText(className);
                        }
                    } else {
                        notice_detail_class_teacher.setText(teacherName);
                    }

                    if (views != null) {
                        notice_detail_eye_teacher_right.setText(views);
                    }
                    break;

                case DELETE_MESSAGE_CODE:
                    // The dialog is dismissed before the try, so it closes even when the cast of
                    // an unexpected reply type throws.
                    dismissWaitDialog();
                    try {
                        NoticeDetailSecondData reply = (NoticeDetailSecondData) msg.obj;
                        // Error code 0 counts as success: the launching intent goes back as result
                        // data with code 25 and the screen closes. A null reply or any other code
                        // shows the failure toast instead.
                        if (reply != null && reply.getError_code() == 0) {
                            Intent intent = getIntent();
                            NoticeDetailTeacherActivity.this.setResult(
                                    DELETE_RESULT_CODE, intent);
                            finish();
                        } else {
                            // 接口错误
                            Toast.makeText(NoticeDetailTeacherActivity.this,
                                           "删除失败!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(debug, e.toString());
                    }
                    break;
                case REFUSE_MESSAGE_CODE:
                    dismissWaitDialog();
                    try {
                        NoticeDetailSecondData reply = (NoticeDetailSecondData) msg.obj;
                        if (reply != null && reply.getError_code() == 0) {
                            // Unlike delete, refuse and publish set only the result code and
                            // return no data intent.
                            setResult(REFUSE_RESULT_CODE);
                            finish();
                        } else {
                            // 接口错误
                            Toast.makeText(NoticeDetailTeacherActivity.this,
                                           "提交失败!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(debug, e.toString());
                    }
                    break;
                case PASS_MESSAGE_CODE:
                    dismissWaitDialog();
                    try {
                        NoticeDetailSecondData reply = (NoticeDetailSecondData) msg.obj;
                        if (reply != null && reply.getError_code() == 0) {
                            setResult(PASS_RESULT_CODE);
                            finish();
                        } else {
                            // 接口错误
                            Toast.makeText(NoticeDetailTeacherActivity.this,
                                           "提交失败!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(debug, e.toString());
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * One callback serves every remote call on this screen, and the request code tells the replies
     * apart.
     */
    public IMethodResult mMethodResult = new IMethodResult() {
        @Override
        public void methodReturn(Object result, int RequestCode) {
            // Only the detail load stores its result in data before posting. For the other codes,
            // data keeps the loaded detail.
            Message msg = Message.obtain();
            switch (RequestCode) {
                case MESSAGE_WHAT_SHOW:
                    data = (NoticeDetailSecondData) result;
                    break;
            }
            msg.what = RequestCode;
            msg.obj = result;
            // Posting to mHandler runs the UI updates in handleMessage on the looper thread that
            // mHandler was created on, not inside this callback.
            mHandler.sendMessage(msg);
        }
    };

    private void initCustumActionBar() {
        mTitlebar = getTitlebar();
        // The title starts empty and is filled in below once classid is checked.
        mTitlebar.bindValue(new Titlebar.TitleBuilder(this)
                .title("")
                .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
        mTitlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
        mTitlebar.getTitleView().setTextColor(Color.WHITE);
        mTitlebar.getTitleView().setTextSize(18);
        // Uses the intent's classid, which is known before the detail loads. "0" selects the
        // school title; anything else, including null, selects the class title.
        if ("0".equals(classid)) {
            mTitlebar.getTitleView().setText("校园通知");
        } else {
            mTitlebar.getTitleView().setText("班级通知");
        }
        mTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

            @Override
            public void onSpareClick() {
            }

            @Override
            public void onMenuClick() {

            }

            @Override
            public void onBackClick() {
                // Back from the title bar goes through onBackPressed, so an earlier edit is still
                // reported with code 25.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (mIsHasEdit) {
            NoticeDetailTeacherActivity.this.setResult(DELETE_RESULT_CODE);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 根据明细信息展示不同的按钮类型
     */
    private void initDisplayStatus() {
        try {
            // Uses the loaded notice's classid, not the intent's. For a school notice, only status
            // 4 posts a message; for a class notice, only statuses 3 and 4 do. Every other case
            // leaves the views as the layout declared them. A null data throws here and is only
            // logged.
            if ("0".equals(data.getClassid())) {
                switch (data.getStatus()) {
                    case 0:
                    case 3:
                        break;
                    case 4:
                        mHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_RECTOR_SELPH);
                        break;
                    default:
                        break;
                }
            } else {
                switch (data.getStatus()) {
                    case 0:
                        break;
                    case 3:
                        mHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_CHECK_TEACHER_CLASS);
                        break;
                    case 4:
                        mHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_CHECK_TEACHER_SCHOOL);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(debug, "initDisplayStatus" + e.toString());
        }
    }

    /**
     * 初始化数据内容
     */
    private void initdata() {
        // A failure at any step, including a null data before the first reply, is logged and skips
        // the remaining steps.
        try {
            if (data.getTitle() != null) {
                title.setText(data.getTitle());
            }

            // A null or empty add time leaves the date view unchanged; otherwise getDateFormat
            // reduces it to the day.
            if (data.getAddtime() != null && !"".equals(data.getAddtime())) {
                notice_detail_addTime_teacher
                        .setText(getDateFormat(data.getAddtime()));
            }
            if (data.getThumb() != null && !"".equals(data.getThumb())) {
                /** 访问网络图片使用ImageLoader.getInstance().displayImage */
                mImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance()
                           .displayImage(data.getThumb(), mImageView);
            } else {
                /** 隐藏图片控件 */
                mImageView.setVisibility(View.GONE);
            }
            // Background colour 0 together with alpha 0 makes the WebView transparent, so the
            // screen background shows behind the HTML.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);
            // The content is loaded as an HTML string with an about:blank base URL and UTF-8
            // encoding.
            mWebView.loadDataWithBaseURL("about:blank", data.getContent(),
                                         "text/html", "utf-8", null);

        } catch (Exception e) {
            Log.e(debug, "initDisplayStatus" + e.toString());
        }
    }

    /**
     * 获取详情信息
     *
     * @param nid
     * @param userid
     */
    private void downloadData(String nid, String userid, int requestCode) {
        MethodObject method = this.getMethodObject("getNoticeDetailSecondData");
        // The request carries nid and the uid from LoginManager as its two parameters.
        method.addParam(nid);
        method.addParam(String.valueOf(LoginManager.getUid()));
        executeMehtod(method, mMethodResult, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both delete buttons, one per menu, send the same request. mHandler dismisses the
            // wait dialog when it handles the reply.
            case R.id.notice_detail_cencel_layout:// 删除一条通知
                showWaitProgressDialog();
                getNoticeDeleteData(newsid, DELETE_MESSAGE_CODE);
                break;
            case R.id.notice_detail_teacher_class_cencel_layout:
                showWaitProgressDialog();
                getNoticeDeleteData(newsid, DELETE_MESSAGE_CODE);
                break;
            // Both change buttons open the edit screen with request code 11, which
            // onActivityResult checks.
            case R.id.notice_detail_change_layout:
                Intent intent = new Intent();
                intent.putExtra("newsid", String.valueOf(newsid));
                intent.putExtra("classid", classid);
                intent.setClass(this, NoticeUpdateTeacherActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.notice_detail_teacher_class_change_layout:
                Intent mIntent = new Intent();
                mIntent.putExtra("newsid", String.valueOf(newsid));
                mIntent.putExtra("classid", classid);
                mIntent.setClass(this, NoticeUpdateTeacherActivity.class);
                startActivityForResult(mIntent, 11);
                break;
            case R.id.notice_detail_teacher_refuse__layout:
                // Refuse and publish use their own request codes, 32 and 33, so mHandler can tell
                // their replies apart.
                showWaitProgressDialog();
                getNoticeRefuseData(newsid);
                break;
            case R.id.notice_detail_teacher_class_pass_layout:
                showWaitProgressDialog();
                getNoticePublishData(newsid);
                break;
            default:
                break;
        }
    }

    /**
     * 删除一条通知
     *
     * @param nid
     * @param requestCode
     */
    private void getNoticeDeleteData(String nid, int requestCode) {
        // Every caller in this class passes DELETE_MESSAGE_CODE as the request code.
        MethodObject method = this.getMethodObject("getNoticeDeleteData");
        method.addParam(nid);
        executeMehtod(method, mMethodResult, requestCode);
    }

    /**
     * 发布一条通知
     *
     * @param nid
     */
    private void getNoticePublishData(String nid) {
        MethodObject method = this.getMethodObject("getNoticePublishData");
        method.addParam(nid);
        executeMehtod(method, mMethodResult, PASS_MESSAGE_CODE);
    }

    /**
     * 拒绝一条通知
     *
     * @param nid
     */
    private void getNoticeRefuseData(String nid) {
        MethodObject method = this.getMethodObject("getNoticeRefuseData");
        method.addParam(nid);
        executeMehtod(method, mMethodResult, REFUSE_MESSAGE_CODE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches content_top's listener, so those events
        // stop there.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an edit that returns result code 11 triggers a reload. The new reply replaces data
        // and reruns initDisplayStatus, and mIsHasEdit makes the next back press report 25.
        if (requestCode == 11 && resultCode == 11) {
            operationUI();
            mIsHasEdit = true;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private String getDateFormat(String dataStr) {
        SimpleDateFormat sdf;
        // The pattern has no separator between day and hour. A parsed value is formatted again as
        // yyyy-MM-dd, so only the date part is shown.
        sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        Date date = null;
        String now = "";
        try {
            date = sdf.parse(dataStr);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            now = sdf.format(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that fails to parse is shown unchanged rather than as an empty date.
            now = dataStr;
        }
        return now;
    }
}

/*
 * Shows one leave request to a teacher, lets them approve or refuse it with a reply, and reports
 * back to the server when the screen is left. init reads the request id and class id from the
 * launching intent, builds the shared callback mMethodResult, and stores the login user id.
 * operationUI then parses those ids and starts the detail download. Every server result comes back
 * through mMethodResult, which forwards it by request code to mHandler; mHandler fills the views,
 * stores mData and handles the outcome of approve, refuse and back-update calls. onBackPressed
 * reads mData to decide whether to send a status update before leaving.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AskForLeaveAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.AskForLeaveData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.CircleImageView;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请假详细信息界面
 * @title AskForLeaveDtlActivity.java
 */
public class AskForLeaveDtlActivity extends TempTitleBarActivity {
    private final String debug = "AskForLeaveDtlActivity" ;
    private String strClassid ;
    private CircleImageView mThumb ;
    private TextView mStudentname;
    private TextView mAge;
    private ImageView mGender;
    private TextView mTimeLong ;
    private TextView mTypename ;
    private TextView mStartTime_probably;
    private TextView mStartTime_concrete;
    private TextView mLeaveTime;
    private TextView mParentContent;
    private TextView mLeaveEndTime;
    private EditText mTeacherReply ;
    private LinearLayout askforleave_dtl_opreation_frame;
    private Button mRefuseBtn;
    private Button mOKBtn;
    private String name;
    /**
     * Request codes passed to executeMehtod; methodReturn switches on them to choose which handler
     * message to post.
     */
    private final int RESQUESTCODE_DETAIL = 19 ;
    private final int RESQUESTCODE_INFO_REFUSE = 20 ;
    private final int RESQUESTCODE_INFO_OK = 21 ;
    private AskForLeaveData mData ;
    private IMethodResult mMethodResult ;
    private String mUserId ;
    private String mLeave_id ;
    /**
     * Handler message codes. HANDLEMESSAGE_BACK (0) is also used as the request code in
     * postDataBackServer, so methodReturn matches it as a request code too; it does not clash with
     * request codes 19 to 21.
     */
    private final int HANDLEMESSAGE_DETAIL = 35 ; // 请假详细信息的标识
    private final int HANDLEMESSAGE_REFUSE = 36 ; // 操作失败
    private final int HANDLEMESSAGE_FAILED = 38 ; // 发送服务器的操作信息失败
    private final int HANDLEMESSAGE_OK   = 37 ; // 发送服务器的操作信息
    private final int HANDLEMESSAGE_BACK = 0 ;
    /**
     * Set to true in the detail handler when the login user id appears in the comma list from
     * getManage_class; nothing in this class sets it back to false.
     */
    private boolean isManager = false ;   //是否是管理员身份，默认不是
    private ImageView askforleave_dtl_status ;
    /**
     * Chooses which extras hold the ids in init, and where back navigation and a successful
     * operation lead.
     */
    boolean isPush = false;
    private TextView tv_show_tip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {
        super.init();
        // The extras must be present; the keys that are read depend on isPush.
        Bundle mBundle = getIntent().getExtras();
        name = mBundle.getString("name") ;
        isPush = mBundle.getBoolean("ispush" , false) ;
        LoginManager mLoginManager = new LoginManager() ;
        // Kept as a string because it is sent as the uid form field and compared with the entries
        // of the manage_class list.
        mUserId = String.valueOf(mLoginManager.getLoginInfo().getUserid());
        //获取传值进来的id ， 来源于推送的情况  或是普通的进来的情况
        if(isPush){
            Log.d(debug , "从推送打开");
            mLeave_id = String.valueOf(mBundle.getInt("leaveid"));
            strClassid =String.valueOf(mBundle.getInt("classid")); 
        }else{
            Log.d(debug , "从列表页面打开");
            mLeave_id = String.valueOf(mBundle.getInt("id"));
            strClassid = ApplicationConfig.getClassIdFromSharedPre() ;
        }
        mMethodResult = new IMethodResult() {
            @Override
            public void methodReturn(Object result, int RequestCode) {
                // Runs off the UI thread's call path, so each result is handed to mHandler instead
                // of touching views here. A null detail result posts the failure message, so the
                // detail handler never sees null from this path.
                switch(RequestCode){
                case RESQUESTCODE_DETAIL:
                    // Only a non-null detail result reaches HANDLEMESSAGE_DETAIL, where it is cast
                    // to AskForLeaveData.
                    if(result != null){
                        Message mFailedMessage = new Message();
                        mFailedMessage.what = HANDLEMESSAGE_DETAIL;
                        mFailedMessage.obj = result ;
                        mHandler.sendMessage(mFailedMessage);
                    }else{
                        mHandler.sendEmptyMessage(HANDLEMESSAGE_REFUSE) ;
                    }
                    break ;
                // 返回时更新状态的返回结果
                case HANDLEMESSAGE_BACK:
                    Message mBackMessage = new Message();
                    mBackMessage.what = HANDLEMESSAGE_BACK;
                    mBackMessage.obj = result ;
                    mHandler.sendMessage(mBackMessage);
                    break ;
                // 发送服务器通知的返回结果
                case RESQUESTCODE_INFO_REFUSE:
                    if(result != null){
                        Message mFailedMessage = new Message();
                        mFailedMessage.what = HANDLEMESSAGE_OK;
                        mFailedMessage.obj = result ;
                        mHandler.sendMessage(mFailedMessage);
                    }else{
                        mHandler.sendEmptyMessage(HANDLEMESSAGE_REFUSE) ;
                    }
                    break ;
                case RESQUESTCODE_INFO_OK:
                    if(result != null){
                        Message mFailedMessage = new Message();
                        mFailedMessage.what = HANDLEMESSAGE_OK;
                        mFailedMessage.obj = result ;
                        mHandler.sendMessage(mFailedMessage);
                    }else{
                        mHandler.sendEmptyMessage(HANDLEMESSAGE_REFUSE) ;
                    }
                    break;
                }
            }
        };
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_askforleave_detail_layout);
    }

    @Override
    protected void findViews() {
        mThumb = (CircleImageView) findViewById(R.id.askforleave_dtl_thumb);    //头像
        mStudentname = (TextView) findViewById(R.id.askforleave_dtl_name) ;      //学生姓名
        mAge = (TextView) findViewById(R.id.askforleave_dtl_age);                //年龄
        mGender = (ImageView) findViewById(R.id.askforleave_dtl_gender);         //性别
        mTimeLong = (TextView) findViewById(R.id.askforleave_dtl_duration);      //多长时间
        mTypename = (TextView) findViewById(R.id.askforleave_dtl_typename);      //请假类型
        mStartTime_probably = (TextView) findViewById(R.id.askforleave_dtl_addtime_probably);
        mStartTime_concrete = (TextView) findViewById(R.id.askforleave_dtl_addtime_concrete);
        mLeaveTime = (TextView) findViewById(R.id.askforleave_dtl_starttime);    //请假时间
        mLeaveEndTime = (TextView) findViewById(R.id.askforleave_dtl_endtime);   //请假结束时间
        mParentContent = (TextView) findViewById(R.id.askforleave_dtl_content); //请假原因
        mRefuseBtn = (Button) findViewById(R.id.askforleave_dtl_btn_refused);
        mOKBtn = (Button) findViewById(R.id.askforleave_dtl_btn_ok);
        mTeacherReply = (EditText) findViewById(R.id.askforleave_dtl_teacher_reply);
        askforleave_dtl_status = (ImageView) findViewById(R.id.askforleave_dtl_status) ;
        askforleave_dtl_opreation_frame = (LinearLayout) findViewById(R.id.askforleave_dtl_opreation_frame) ;
        tv_show_tip=(TextView)findViewById(R.id.tv_show_tip);
    }
    @Override
    protected void setListeners() {
        mRefuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A reason is required only for refusing. The check uses equals(""), so a reply of
                // only spaces passes it.
                String strReply = mTeacherReply.getText().toString() ;
                if( (strReply != null) && !strReply.equals("")){
                    // The wait dialog is shown before the network check; when there is no network,
                    // sendOperationInfo dismisses it again.
                    showWaitProgressDialog() ;
                    //id:序列ID
                    //uid:用户ID
                    //reply:'回复的内容',
                    //status:1同意，2拒绝
                    ArrayList<NameValuePair> list = new ArrayList<NameValuePair>() ;
                    list.add(new BasicNameValuePair("id" , mLeave_id)) ;
                    list.add(new BasicNameValuePair("uid", mUserId)) ;
                    list.add(new BasicNameValuePair("reply" , strReply)) ;
                    // Form field status is 1 for approve and 2 for refuse, as the note above says.
                    list.add(new BasicNameValuePair("status" , "2")) ;
                    sendOperationInfo(list) ;
                    Log.d(debug , "点击拒绝");
                }else{
                    Toast.makeText(getApplicationContext(), "请填写一下拒绝理由吧！", Toast.LENGTH_LONG).show() ;
                }
            }
        });

        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Approving needs no reply text; an empty reply is sent as an empty string.
                showWaitProgressDialog() ;
                //id:序列ID
                //uid:用户ID
                //reply:'回复的内容',
                //status:1同意，2拒绝
                String strReply = mTeacherReply.getText().toString() ;
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>() ;
                list.add(new BasicNameValuePair("id" , mLeave_id)) ;
                list.add(new BasicNameValuePair("uid", mUserId)) ;
                list.add(new BasicNameValuePair("reply" , strReply)) ;
                list.add(new BasicNameValuePair("status" , "1")) ;
                sendOperationInfo(list) ;
                Log.d(debug , "点击同意");
            }
        });
    }
    @Override
    protected void operationUI() {
        showWaitProgressDialog() ;
        // The three id strings are parsed here, so this depends on init having set them.
        // Integer.valueOf throws NumberFormatException for any value that is not a decimal
        // integer, such as a non-numeric class id read from shared preferences.
        downloadData(Integer.valueOf(mLeave_id) , //请假信息的序列id
                Integer.valueOf(strClassid) , //获取班级的id
                Integer.valueOf(mUserId)) ;
    }
    @Override
    protected void findExtras() {
        // name is read again here because initCustumActionBar uses it for the title.
        name = getIntent().getExtras().getString("name");
        initCustumActionBar();
    }
    @Override
    protected Object getAction() {
        return new AskForLeaveAction();
    }

    @Override
    protected void clearMemory() {
    }


    /**
     * With no network it shows a toast and closes the dialog without making a request. Otherwise
     * it asks for the detail, and the result returns to mMethodResult under RESQUESTCODE_DETAIL.
     */
    private void downloadData(Integer leaveId ,Integer classId , Integer mUserId ){
        if(!checkNetwork()){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
            dismissWaitDialog() ;
        }else{
            showWaitProgressDialog() ;
            MethodObject mObject = null;
            mObject = getMethodObject("getAskForLeaveDetailData");
            // Parameters are added in order: leave id, class id, then user id.
            mObject.addParam(leaveId);//获取请假的信息的id
            mObject.addParam(classId);//获取班级id
            mObject.addParam(mUserId) ;//获取用户id
            executeMehtod(mObject,
                    mMethodResult,
                    RESQUESTCODE_DETAIL);      
        }
    }

    // 向服务器发送操作信息
    private void sendOperationInfo(ArrayList<NameValuePair> list) {
        if(!checkNetwork() ){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
            dismissWaitDialog() ;
        }else{
            MethodObject mObject = null;
            mObject = getMethodObject("saveAskforLeaveInfo");
            mObject.addParam(list);
            executeMehtod(mObject,
                    mMethodResult,
                    RESQUESTCODE_INFO_OK);      
        }
    }

    // 初始化带返回按钮的标题栏
    private void initCustumActionBar() {
        // When getTitlebar returns null, no title or back handler is set.
        Titlebar titlebar =getTitlebar();
        if(titlebar!=null){
            if(name!= null){
                titlebar.bindValue(new Titlebar.TitleBuilder(this)
                .title(name)
                .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            }else{
                // A null name is replaced with an empty string, so the title shows as blank.
                name="";
                titlebar.bindValue(new Titlebar.TitleBuilder(this)
                .title(name)
                .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            }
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
                    // The back arrow goes through onBackPressed, so the status update and the
                    // push-specific return to the main screen also happen here.
                    onBackPressed();
                }
            });
        }     
    }

    /**
     * The Handler is created when the activity is constructed, so it is bound to that thread's
     * looper, and view updates in handleMessage run there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Every message closes the wait dialog, including back-update results that never
            // opened one.
            dismissWaitDialog() ;
            switch(msg.what){
            case HANDLEMESSAGE_DETAIL: // 加载请假详细信息
                if(msg.obj != null){
                    mData = (AskForLeaveData) msg.obj ;
                    ImageLoader.getInstance().displayImage(mData.getThumb(), mThumb, ImageLoaderHelper.getHeadImageOptions());
                    //是否是管理员身份
                    if(mData.getManage_class() != null){
                        // manage_class is split on commas and each entry must equal mUserId
                        // exactly. For example, "12,34" with user "34" sets isManager, but "12,
                        // 34" does not, because " 34" keeps its space.
                        String[] manage_id = mData.getManage_class().split(",");
                        for(String string : manage_id){
                            if(string.equals(mUserId)){
                                isManager = true ; 
                            }
                        }
                    }
                    // Status 0 opens the reply box and the buttons. Any other status shows the
                    // stored reply read-only and hides the buttons. Status 6 reaches the default
                    // branch first, and the second switch below then shows the frame again with
                    // the buttons disabled, so these two switches must stay in this order.
                    switch (mData.getStatus()) {
                    case 0:
                        askforleave_dtl_opreation_frame.setVisibility(View.VISIBLE) ;
                        mTeacherReply.setEnabled(true) ;
                        break;

                    default:
                        mTeacherReply.setEnabled(false) ;
                        mTeacherReply.setText(mData.getReply()) ;
                        askforleave_dtl_opreation_frame.setVisibility(View.GONE) ;
                        break;
                    }

                    
                    if(mData != null){
                        mStudentname.setText(mData.getStudentname()) ;
                    }
                    // A non-null age gets a years suffix appended, so "5" is shown as "5岁".
                    if(mData.getAge() == null){
                        mAge.setVisibility(View.GONE);
                    }else{
                        mAge.setText(mData.getAge()+"岁");
                    }

                    // "男" selects the male icon and "女" the female icon; any other value, or null,
                    // hides the gender view.
                    if(mData.getGender() == null){
                        mGender.setVisibility(View.GONE);
                    }else{
                        if((mData.getGender() != null) && mData.getGender().equals("男")){
                            mGender.setImageResource(R.drawable.male);
                            mGender.setVisibility(View.VISIBLE);
                        }else if((mData.getGender() != null) && mData.getGender().equals("女")){
                            mGender.setImageResource(R.drawable.female);
                            mGender.setVisibility(View.VISIBLE);  	
                        }else{
                            mGender.setVisibility(View.GONE);
                        }
                    }

                    // 根据请假状态显示对应的状态图片
                    switch(mData.getStatus()){
                    case 0: //未操作
                        askforleave_dtl_status.setImageResource(R.drawable.askforleave_detail_wait);
                        break;
                    case 1: //已同意
                        askforleave_dtl_status.setImageResource(R.drawable.askforleave_detail_ok);
                        break;
                    case 2: //已拒绝
                        askforleave_dtl_status.setImageResource(R.drawable.askforleave_detail_refused);
                        break;
                    case 3: //未查看
                        askforleave_dtl_status.setImageResource(R.drawable.askforleave_detail_wait);
                        break;
                    case 4: //查看了 
                        askforleave_dtl_status.setImageResource(R.drawable.askforleave_detail_ok_enable);
                        break;
                    case 5: //删除
                        askforleave_dtl_status.setImageResource(R.drawable.askforleave_detail_refused_eanble);
                        break;
                    case 6:
                        //可操作信息界面
                        askforleave_dtl_opreation_frame.setVisibility(View.VISIBLE);
                        //不可操作“同意”以及“拒绝”
                        mRefuseBtn.setEnabled(false);
                        mOKBtn.setEnabled(false);
                        mRefuseBtn.setBackgroundResource(R.drawable.askforleave_edtail_grey_button_left_bg);
                        mOKBtn.setBackgroundResource(R.drawable.askforleave_edtail_grey_button_left_bg);
                        //显示提示信息
                        tv_show_tip.setVisibility(View.VISIBLE);
                        break;
                    }
                    mTypename.setText(mData.getTypename());

                    // A combined range such as "A至B" is split into start A and end B. Without the
                    // separator, the separate start and end fields are used instead. When
                    // getStartEndTime is null, neither time view is touched.
                    if(mData.getStartEndTime() != null){
                        String[] timeDetail = mData.getStartEndTime().split("至") ;
                        if( timeDetail.length < 2){
                            mLeaveTime.setText(mData.getStartTime());
                            mLeaveEndTime.setText(mData.getEndTime()) ;
                        }else{
                            mLeaveTime.setText(timeDetail[0]);
                            mLeaveEndTime.setText(timeDetail[1]) ;
                        }
                    }

                    if(mData.getAddtime() != null){
                        // An add time like "day clock" is split on the first space-separated parts
                        // into a date view and a time view. With no space, the whole value goes in
                        // the first view and the second is hidden.
                        String[] startTimeDetail = mData.getAddtime().split(" ") ;
                        if( startTimeDetail.length > 1){
                            mStartTime_probably.setText(startTimeDetail[0]);
                            mStartTime_concrete.setText(startTimeDetail[1]);
                        }else{
                            mStartTime_probably.setText(mData.getAddtime());
                            mStartTime_concrete.setVisibility(View.GONE);
                        }
                        // The content and the duration are filled only when the add time is
                        // non-null. The duration gets a days suffix, so 2 is shown as "2天".
                        mParentContent.setText(mData.getContent());
                        mTimeLong.setText(mData.getTimeLong()+"天");
                    }
                }
                break ;
            // Posted for any null result from the detail, refuse or approve calls, and shows the
            // generic upload-failure toast.
            case HANDLEMESSAGE_REFUSE:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_SHORT).show();
                break;
            case HANDLEMESSAGE_OK: // 同意或拒绝操作的结果
                if(msg.obj != null){
                    AskForLeaveData mSignData =  (AskForLeaveData) msg.obj ;
                    // An error code of 0 means success. A push-opened screen leaves through
                    // onBackPressed; because mData still holds the earlier status there, a status
                    // of 0 or 3 also triggers postDataBackServer. A list-opened screen returns
                    // result code 100 with its own intent to the caller.
                    if(mSignData.getError_code() == 0){
                        Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_LONG).show();
                        if(isPush){
                            onBackPressed();
                        }else{
                        	setResult(100,getIntent());
                            finish();  
                        }
                        
                    }else{
                        Toast.makeText(getApplicationContext(), "提交失败!"+mSignData.getDescription(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case HANDLEMESSAGE_BACK: // 返回时更新状态的结果
                if(msg.obj != null){
                    SignData mSignData =  (SignData) msg.obj ;
                    // SignData's error code is compared as the string "0", unlike the int check
                    // used for AskForLeaveData above.
                    if( (mSignData != null) && mSignData.getError_code().equals("0")){
                        Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        };
    };

    @Override
    public void onBackPressed() {
        // A request whose loaded status is 0 or 3 gets a back-update before the screen closes. If
        // the detail never loaded, mData is null and nothing is sent.
        if(mData!=null){
            int status=mData.getStatus();
            if(status==0 || status==3){
                postDataBackServer();
            }
        }
        
        // A push-opened screen starts AppMainTActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // itself, instead of returning to whatever was below it.
        if(isPush){
            Intent intent = new Intent(this , AppMainTActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent) ;
            finish() ;
        }else
            super.onBackPressed();
    }
    
    /**  
     * 向服务器发送操作列表更新状态  
     */  
    private void postDataBackServer(){
        // Sends the leave id, the fixed value "0" and the user id, with HANDLEMESSAGE_BACK as the
        // request code so methodReturn forwards the result under the same value. There is no
        // network check here, unlike the other two calls.
        MethodObject mObject = getMethodObject("postDataBackServer");  
        mObject.addParam(String.valueOf(mLeave_id));  
        mObject.addParam("0");  
        mObject.addParam(mUserId); 
        executeMehtod(mObject, mMethodResult, HANDLEMESSAGE_BACK);
    }
}

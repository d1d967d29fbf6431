/*
 * Lets a user enter or edit a student's body record: blood type, constellation, and two sets of
 * date, height, weight and vision readings. On init it sends an "initMyBody" request built from
 * the GrowthFootprintEditData passed in the launching intent, then fills the ten text fields from
 * the first returned row and keeps that row's elegrowid for the save. Fields are edited through
 * pop-up pickers, a date dialog, or GrowthNewEditActivity started for a result. The confirm button
 * sends a "submitMyBody" request unless every field is empty. Both replies go through
 * iMethodResult into mHandler, and a successful save returns the content type and content id to
 * the caller and closes the screen.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.business.request.GrowthMyBodySaveDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthMyBodySaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyBodyInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.DateDialog;
import com.seldevex.runmedu.view.pickerview.PopSelectWindow;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class GrowthNewMyBodyActivity extends TempTitleBarActivity implements View.OnClickListener {
    /**
     * SUBMIT and INIT are passed to executeMehtod as request codes. They come back in methodReturn
     * and are reused as Message.what, which is how mHandler tells the save reply from the load
     * reply.
     */
    private final int SUBMIT = 1001;
    private final int INIT = 1002;
    /**
     * CONST and BLOOD are only compared inside showWindow to choose which list the picker shows.
     * They are never used as activity request codes.
     */
    private final static int CONST = 16;
    private final static int BLOOD = 17;
    private Button  btnConfirm;//确定
    /**
     * Holds the most recently created picker so that onStop can dismiss it. Each showWindow call
     * with CONST or BLOOD replaces it.
     */
    private PopSelectWindow mWindow = null;
    private LinearLayout  bloodTypeLayout,//血型
            constellationLayout,//星座
            begainTimeLayout,
            begainHeightLayout,
            begainWeightLayout,
            begainEyeLayout,
            endTimeLayout,
            endHeightLayout,
            endWeightLayout,
            endEyeLayout;
    private TextView bloodTypeText,
            constellationText,
            begainTimeLayoutText,
            begainHeightLayoutText,
            begainWeightLayoutText,
            begainEyeLayoutText,
            endTimeLayoutText,
            endHeightLayoutText,
            endWeightLayoutText,
            endEyeLayoutText;
    /**
     * Request codes for GrowthNewEditActivity. onActivityResult matches them to choose which text
     * view receives the "output" extra, so each one must differ from the others and from the codes
     * above.
     */
    private final int BEGAINHEIGHT = 19;
    private final int BEGAINWEIGHT = 20;
    private final int BEGAINEYE = 21;
    private final int ENDHEIGHT = 23;
    private final int ENDWEIGHT = 24;
    private final int ENDEYE = 25;
    /**
     * Set in findExtras. initData and sentData read it without a null check, so if the extra is
     * missing or of the wrong type, their calls throw and the exception is caught and logged.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData;
    //星座数据
    private String[] constlltion = {
            "巨蟹座", "处女座", "天蝎座", "水瓶座", "魔蝎座", "双子座",
            "金牛座", "狮子座", "白羊座", "天枰座", "射手座", "双鱼座"
    };
    //血型数据
    private String[] blood = {
            "O型", "A型", "B型", "AB型", "Rh阴性O型", "Rh阴性A型",
            "Rh阴性B型", "Rh阴性AB型"
    };
    /**
     * The date field that the next date dialog edits. onClick points it at the start or end date
     * before calling getDate, which reads its text as the starting value and writes the picked
     * date back into it.
     */
    private TextView allTextView;
    /**
     * Empty until an INIT reply with at least one row supplies a value. sentData sends whatever it
     * holds, so a save made before a row arrives sends the empty string.
     */
    private String mEelegrowid = "";

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_growth_new_my_body);
    }

    @Override
    protected void findViews() {
        // Each LinearLayout is a clickable row, and the matching TextView shows that row's value.
        // refer and sentData read the values from the TextViews, not from the layouts.
        btnConfirm = ((Button) findViewById(R.id.btn_confirm));//提交
        bloodTypeLayout = ((LinearLayout) findViewById(R.id.bloodTypeLayout));//血型类型
        constellationLayout = ((LinearLayout) findViewById(R.id.constellationLayout));//星座类型
        begainTimeLayout = ((LinearLayout) findViewById(R.id.begainTimeLayout));
        begainHeightLayout = ((LinearLayout) findViewById(R.id.begainHeightLayout));
        begainWeightLayout = ((LinearLayout) findViewById(R.id.begainWeightLayout));
        begainEyeLayout = ((LinearLayout) findViewById(R.id.begainEyeLayout));
        endTimeLayout = ((LinearLayout) findViewById(R.id.endTimeLayout));
        endHeightLayout = ((LinearLayout) findViewById(R.id.endHeightLayout));
        endWeightLayout = ((LinearLayout) findViewById(R.id.endWeightLayout));
        endEyeLayout = ((LinearLayout) findViewById(R.id.endEyeLayout));
        bloodTypeText = ((TextView) findViewById(R.id.growth_new_my_body_xuexing));
        constellationText = ((TextView) findViewById(R.id.growth_new_my_body_constellation));
        begainTimeLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_begaiTime));
        begainHeightLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_begain_height));
        begainWeightLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_begain_weight));
        begainEyeLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_begain_eye));
        endTimeLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_endTime));
        endHeightLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_end_height));
        endWeightLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_end_weight));
        endEyeLayoutText = ((TextView) findViewById(R.id.growth_new_my_body_end_eye));
    }

    @Override
    protected void setListeners() {
        // All the rows and the confirm button share this activity's onClick, which dispatches on
        // the view id.
        bloodTypeLayout.setOnClickListener(this);
        constellationLayout.setOnClickListener(this);
        begainTimeLayout.setOnClickListener(this);
        begainHeightLayout.setOnClickListener(this);
        begainWeightLayout.setOnClickListener(this);
        begainEyeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        endHeightLayout.setOnClickListener(this);
        endWeightLayout.setOnClickListener(this);
        endEyeLayout.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void operationUI() {

    }

    @Override
    protected void findExtras() {
        try{
            // An absent extra gives null. An object of another type throws ClassCastException,
            // which is logged, and the field stays null.
            mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent().getSerializableExtra("page_data");
        }catch(Exception e){
            Log.i("debug","出现异常");
        }
    }

    @Override
    protected Object getAction() {
        return new GrouthSubmitAction();
    }

    @Override
    protected void clearMemory() {

    }

    private void initCustumActionBar(){
        Titlebar titleBar = getTitlebar();
        if(null != titleBar ) {
            // The back arrow is wired through onBackPressed below, so the title-bar back shows the
            // same discard dialog as the system back key.
            titleBar.bindValue(new Titlebar.TitleBuilder(this).title("我的身体").backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            titleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
            titleBar.getTitleView().setTextColor(0xFFFFFFFF);
            titleBar.getTitleView().setTextSize(18f);
            titleBar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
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
    }
    /**
     * 初始化组件
     */
    @Override
    protected void init() {
        // The base init runs first. If initCustumActionBar throws, initData is skipped. Any
        // failure in either, such as a null page-data object, is logged and leaves the fields
        // empty.
        super.init();
        try{
            initCustumActionBar();
            initData();
        }catch(Exception e){
            Log.e("debug",e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bloodTypeLayout:
                showWindow( bloodTypeLayout,BLOOD);
                break;
            case R.id.constellationLayout:
                showWindow( constellationLayout,CONST);
                break;
            case R.id.begainTimeLayout:
                // The date rows have no picker of their own. Each one retargets allTextView and
                // reuses getDate, so the order (assign, then call) matters.
                allTextView = (TextView) findViewById(R.id.growth_new_my_body_begaiTime);
                getDate();
                break;
            case R.id.begainHeightLayout:
                // Each numeric row opens GrowthNewEditActivity with the row's trimmed text as
                // "input" and a length limit of 10. The edited value comes back through
                // onActivityResult under that row's request code.
                Intent intent2 = new Intent(GrowthNewMyBodyActivity.this, GrowthNewEditActivity.class);
                intent2.putExtra("input", begainHeightLayoutText.getText().toString().trim());
                intent2.putExtra("limit_input_length", 10);
                startActivityForResult(intent2, BEGAINHEIGHT);
                break;
            case R.id.begainWeightLayout:
                Intent intent3 = new Intent(GrowthNewMyBodyActivity.this, GrowthNewEditActivity.class);
                intent3.putExtra("input", begainWeightLayoutText.getText().toString().trim());
                intent3.putExtra("limit_input_length", 10);
                startActivityForResult(intent3, BEGAINWEIGHT);
                break;
            case R.id.begainEyeLayout:
                Intent intent4 = new Intent(GrowthNewMyBodyActivity.this, GrowthNewEditActivity.class);
                intent4.putExtra("input", begainEyeLayoutText.getText().toString().trim());
                intent4.putExtra("limit_input_length", 10);
                startActivityForResult(intent4, BEGAINEYE);
                break;
            case R.id.endTimeLayout:
                allTextView = (TextView) findViewById(R.id.growth_new_my_body_endTime);
                getDate();
                break;
            case R.id.endHeightLayout:
                Intent intent5 = new Intent(GrowthNewMyBodyActivity.this, GrowthNewEditActivity.class);
                intent5.putExtra("input", endHeightLayoutText.getText().toString().trim());
                intent5.putExtra("limit_input_length", 10);
                startActivityForResult(intent5, ENDHEIGHT);
                break;
            case R.id.endWeightLayout:
                Intent intent6 = new Intent(GrowthNewMyBodyActivity.this, GrowthNewEditActivity.class);
                intent6.putExtra("input", endWeightLayoutText.getText().toString().trim());
                intent6.putExtra("limit_input_length", 10);
                startActivityForResult(intent6, ENDWEIGHT);
                break;
            case R.id.endEyeLayout:
                Intent intent7 = new Intent(GrowthNewMyBodyActivity.this, GrowthNewEditActivity.class);
                intent7.putExtra("input", endEyeLayoutText.getText().toString().trim());
                intent7.putExtra("limit_input_length", 10);
                startActivityForResult(intent7, ENDEYE);
                break;
            case R.id.btn_confirm:
                // Disabled before refer so a second tap cannot start another submit. refer
                // re-enables it when there is nothing to send, and the SUBMIT reply re-enables it
                // after handling.
                btnConfirm.setClickable(false);
                refer();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK leaves the field unchanged. On RESULT_OK, the "output"
        // extra replaces the row's text.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case BEGAINHEIGHT:
                    begainHeightLayoutText.setText(intent.getStringExtra("output"));
                    break;
                case BEGAINWEIGHT:
                    begainWeightLayoutText.setText(intent.getStringExtra("output"));
                    break;
                case BEGAINEYE:
                    begainEyeLayoutText.setText(intent.getStringExtra("output"));
                    break;
                case ENDHEIGHT:
                    endHeightLayoutText.setText(intent.getStringExtra("output"));
                    break;
                case ENDWEIGHT:
                    endWeightLayoutText.setText(intent.getStringExtra("output"));
                    break;
                case ENDEYE:
                    endEyeLayoutText.setText(intent.getStringExtra("output"));
                    break;
            }
        }
    }
    /**
     * activity界面不可见时，让pop也消失
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the picker from staying attached to a window that is no longer
        // visible.
        if (null != mWindow && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    /**
     * 更新数据源
     */
    private void initData(){
        //用户信息
        GrowthPublicInitRequestBusiness data = new GrowthPublicInitRequestBusiness();
        // Copies the five identifying values into one request row. The server's reply comes back
        // through iMethodResult under the INIT code.
        data.setContentid(mGrowthFootprintEditData.getContentid());
        data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
        data.setSemester(mGrowthFootprintEditData.getSemester());
        data.setStudentid(mGrowthFootprintEditData.getStudentid());
        data.setYear(mGrowthFootprintEditData.getYear());

        GrowthPublicInitRequestMessage message = new GrowthPublicInitRequestMessage();
        List<GrowthPublicInitRequestBusiness> listData = new ArrayList<GrowthPublicInitRequestBusiness>();
        listData.add(data);
        // Both headers are built fresh on every call. The business header carries the current user
        // id and the teacher type code.
        message.setHeader(getMessageHeader());
        message.setMsgHead(getGrowthMyBodyBusiness());
        message.setDeal(listData);
        //执行方法
        MethodObject method = getMethodObject("initMyBody");
        method.addParam(message);
        executeMehtod(method, iMethodResult, INIT);
    }
    //提交数据
    private void sentData(){
        try{
            // Builds one save row from the identifiers plus the current text of all ten fields.
            // refer trims the text only to test for emptiness, so the values are sent untrimmed.
            GrowthMyBodySaveDataRequestBusiness data = new GrowthMyBodySaveDataRequestBusiness();
            data.setStudentid(mGrowthFootprintEditData.getStudentid());
            data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
            data.setElegrowid(mEelegrowid);
            data.setUid(UserInfoStatic.uid);
            // When editing, the content id is sent as the record id. When isOnlyAdd is true, setId
            // is not called.
            if (!mGrowthFootprintEditData.isOnlyAdd())
                data.setId(mGrowthFootprintEditData.getContentid());
            data.setSemester(mGrowthFootprintEditData.getSemester());
            data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
            data.setYear(mGrowthFootprintEditData.getYear());
            data.setTemplibcode(mGrowthFootprintEditData.getTemplibcode());
            data.setBloodtype(bloodTypeText.getText().toString());
            data.setConstellation(constellationText.getText().toString());
            data.setRecorddate(begainTimeLayoutText.getText().toString());
            data.setHeight(begainHeightLayoutText.getText().toString());
            data.setWeight(begainWeightLayoutText.getText().toString());
            data.setVision(begainEyeLayoutText.getText().toString());
            data.setRecorddate2(endTimeLayoutText.getText().toString());
            data.setHeight2(endHeightLayoutText.getText().toString());
            data.setWeight2(endWeightLayoutText.getText().toString());
            data.setVision2(endEyeLayoutText.getText().toString());

            GrowthMyBodySaveRequestMessage message = new GrowthMyBodySaveRequestMessage();
            List<GrowthMyBodySaveDataRequestBusiness> listData = new ArrayList<GrowthMyBodySaveDataRequestBusiness>();
            listData.add(data);
            message.setHeader(getMessageHeader());
            message.setMsgHead(getGrowthMyBodyBusiness());
            message.setDeal(listData);
            //执行方法
            MethodObject method = getMethodObject("submitMyBody");
            method.addParam(message);
            // The reply arrives in methodReturn with the SUBMIT code. An exception while building
            // the request is caught and logged here.
            executeMehtod(method, iMethodResult, SUBMIT);
        }catch(Exception e){
            Log.i("debug",e.toString());
        }
    }
    /**
     * 方法返回
     */
    IMethodResult iMethodResult = new IMethodResult() {
        @Override
        public void methodReturn(Object result, int RequestCode) {
            // methodReturn only packs the result into a Message whose what equals the request code
            // and sends it to mHandler, so all view changes happen in handleMessage. An
            // unrecognised code leaves what at 0, and handleMessage then only dismisses the wait
            // dialog.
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
    /**
     * 方法返回后操作
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including ones whose code matches neither case.
            dismissWaitDialog();
            switch (msg.what) {
                case SUBMIT:
                    dismissWaitDialog();
                    btnConfirm.setClickable(true);
                    try {
                        GrowthPublicSaveResponseMessage message = (GrowthPublicSaveResponseMessage) msg.obj;
                        // A response code of "1000" counts as success. Any other code shows the
                        // server's rspmsg in a toast and keeps the screen open. A null reply or
                        // header throws and lands in the catch, which shows the save-failure
                        // toast.
                        if (message.getMsgHead().getRspcode().equals("1000")) {
                            Intent intent = new Intent();
                            intent.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
                            // The caller gets the content type and the content id from the first
                            // returned row. A missing row throws, which is caught, logged and shown
                            // as a save failure, and the screen stays open.
                            intent.putExtra("content_id", ((GrowthSaveDataPublicReturnBusiness) message.getDeal().get(0)).getContentid());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(GrowthNewMyBodyActivity.this, message.getMsgHead().getRspmsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("debug",e.toString());
                        Toast.makeText(GrowthNewMyBodyActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case INIT:
                    // The confirm button is also re-enabled once the load reply is handled,
                    // whether or not it carried data.
                    btnConfirm.setClickable(true);
                    try {
                        GrowthMyBodyInitResponseMessage message = (GrowthMyBodyInitResponseMessage) msg.obj;
                        Log.i("debug","=======message"+message);
                        // Only the first returned row is used. A null or empty list leaves every
                        // field and mEelegrowid as they were.
                        if(message != null && message.getDeal() != null && message.getDeal().size() > 0){
                            bloodTypeText.setText(message.getDeal().get(0).getBloodtype());
                            constellationText.setText(message.getDeal().get(0).getConstellation());
                            begainTimeLayoutText.setText(message.getDeal().get(0).getRecorddate());
                            begainHeightLayoutText.setText(message.getDeal().get(0).getHeight());
                            begainWeightLayoutText.setText(message.getDeal().get(0).getWeight());
                            begainEyeLayoutText.setText(message.getDeal().get(0).getVision());
                            endTimeLayoutText.setText(message.getDeal().get(0).getRecorddate2());
                            endHeightLayoutText.setText(message.getDeal().get(0).getHeight2());
                            endWeightLayoutText.setText(message.getDeal().get(0).getWeight2());
                            endEyeLayoutText.setText(message.getDeal().get(0).getVision2());

                            mEelegrowid = message.getDeal().get(0).getElegrowid();
                        }
                    } catch (Exception e) {
                        Log.e("debug",e.toString());
                    }
                    break;
            }
        }
    };
    /**
     * 获取消息头
     */
    private MessageHeader getMessageHeader(){
        // Every field of this header is the constant "1", whichever request it is attached to.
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
     * 获取业务体
     */
    private PublicRequestBusinessHeader getGrowthMyBodyBusiness(){
        // All fields are the constant "1" except the user id, taken from UserInfoStatic, and the
        // user type code, read from the teacher_code string resource.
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

    //  获取时间
    public void getDate() {
        // Relies on allTextView having been set by onClick. The dialog is seeded with that field's
        // current trimmed text.
        DateDialog dateDiolog = new DateDialog(GrowthNewMyBodyActivity.this);
        dateDiolog.getDate(GrowthNewMyBodyActivity.this, allTextView.getText()
                .toString().trim());
        dateDiolog.setPriorityListener(new DateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String nian, String yue, String ri) {
                // Joins the three picked parts with hyphens in the order year, month, day. No
                // padding is added here, so the parts appear exactly as the dialog passes them.
                allTextView.setText(new StringBuilder().append(nian)
                        .append("-").append(yue).append("-").append(ri));
            }
        });
    }

    //获取星座数据
    private List<String> getConstlltionData() {
        // Returns a new list in array order on every call. The constellation picker's listener
        // calls it again to turn the selected index back into text, so index 0 maps to the first
        // array entry.
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < constlltion.length; i++) {
            data.add(constlltion[i]);
        }
        return data;
    }

    //获取血型数据
    private List<String> getBloodData() {
        // Same copy as the constellation list, in the order of the blood array. The blood picker's
        // listener maps the selected index back through this order.
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < blood.length; i++) {
            data.add(blood[i]);
        }
        return data;
    }
    private void showWindow(View parent, int consttype) {
        // Only CONST and BLOOD build a new picker. For any other value, the previous mWindow, if
        // there is one, is shown again.
        if (consttype == CONST) {
            mWindow = new PopSelectWindow(this, getConstlltionData(), new PopSelectWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1) {
                    // options1 is an index into the list just built. For example, selecting index
                    // 2 shows the third constellation entry.
                    constellationText.setText(getConstlltionData().get(options1));
                }
            });
        } else if (consttype == BLOOD) {
            mWindow = new PopSelectWindow(this, getBloodData(), new PopSelectWindow.OnOptionsSelectListener() {
                public void onOptionsSelect(int options1) {
                    bloodTypeText.setText(getBloodData().get(options1));
                }
            });
        }
        // The picker is not shown a second time while it is already showing.
        if (null != mWindow && !mWindow.isShowing()) {
            mWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void refer(){
        String blood = bloodTypeText.getText().toString().trim();
        String constellationStr = constellationText.getText().toString().trim();
        String begainTime = begainTimeLayoutText.getText().toString().trim();
        String begainHeight = begainHeightLayoutText.getText().toString().trim();
        String begainWeight = begainWeightLayoutText.getText().toString().trim();
        String begainEye = begainEyeLayoutText.getText().toString().trim();
        String endHeight = endHeightLayoutText.getText().toString().trim();
        String endWeight = endWeightLayoutText.getText().toString().trim();
        String endEye = endEyeLayoutText.getText().toString().trim();
        String endTime = endTimeLayoutText.getText().toString().trim();

        // The non-short-circuit & evaluates all ten comparisons, and the result is true only when
        // every trimmed field is empty. One filled field is enough to submit; for example, a blood
        // type alone goes on to sentData.
        if("".equals(blood) & "".equals(constellationStr) & "".equals(begainTime) & "".equals(begainHeight)
                & "".equals(begainWeight) & "".equals(begainEye) & "".equals(endHeight) &
                "".equals(endWeight) & "".equals(endEye) & "".equals(endTime)){
            Toast.makeText(this,"无内容提交",Toast.LENGTH_SHORT).show();
            btnConfirm.setClickable(true);
        }else{
            //进行提交数据
            sentData();
        }

    }
    /**
     * Asks before discarding edits. The positive button finishes the screen without a result, and
     * the negative button only closes the dialog.
     */
    private void showSaveDialog() {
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
        showSaveDialog();
    }

    /**
     * 点击确定事件
     **/
    private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // No setResult is called on this path, so the caller receives the default canceled
            // result and no content id.
            GrowthNewMyBodyActivity.this.finish();
        }
    }

    /**
     * 点击取消事件
     */
    private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // 消除对话框,回到原界面
            dialogInterface.dismiss();
        }
    }

}

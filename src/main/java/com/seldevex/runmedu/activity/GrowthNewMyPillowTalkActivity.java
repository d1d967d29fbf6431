/*
 * Activity for writing or editing one text note tied to a growth-footprint entry, which arrives as
 * the "page_data" intent extra. When the entry is not add-only, init asks the server for the
 * existing note through "initMyPillowTalk", fills the editor with it and keeps its elegrowid. The
 * button sends the text through "submitMyPillowTalk". Both calls pass iMethodResult to
 * executeMehtod with the INIT or SUBMIT code, and the reply is then handled in mHandler. A
 * successful save hands the type id and content id back through setResult, and both back paths ask
 * for confirmation before closing.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrouthSubmitAction;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthSaveDataPublicReturnBusiness;
import com.seldevex.runmedu.bean.business.request.GrowMyPillowTalkSavaDataRequestBusiness;
import com.seldevex.runmedu.bean.business.request.common.GrowthPublicInitRequestBusiness;
import com.seldevex.runmedu.bean.businessheader.request.common.PublicRequestBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthMyPillowTalkSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMypillowTalkInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.yixia.weibo.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GrowthNewMyPillowTalkActivity extends TempTitleBarActivity
        implements View.OnClickListener{

    /**
     * Request codes passed to executeMehtod and echoed back to methodReturn; they become
     * Message.what, so the handler knows which response type to cast msg.obj to.
     */
    private final int SUBMIT = 1001;
    private final int INIT = 1002;
    private EditText editText;
    private TextView textNumber;
    private Button button_srue;
    /**
     * Entry data from the launching intent; it supplies the ids, year and semester, and the
     * add-only flag, used by both requests.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData;

    /**
     * Set from the init response; a new note never runs init, so its save sends this empty string
     * as the elegrowid.
     */
    private String mEelegrowid = "";

    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity, so
     * the response handling below can update views; both branches re-enable the button that
     * onClick disabled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissWaitDialog();
            switch (msg.what) {
                case SUBMIT:
                    dismissWaitDialog();
                    button_srue.setClickable(true);
                    try {
                        GrowthPublicSaveResponseMessage responseMessage = (GrowthPublicSaveResponseMessage) msg.obj;
                        // Only response code "1000" counts as success; any other code shows the
                        // server's rspmsg and leaves the screen open for another attempt.
                        if (responseMessage.getMsgHead().getRspcode().equals("1000")) {
                            Intent i = new Intent();
                            i.putExtra("conttype_id", mGrowthFootprintEditData.getConttypeid());
                            // The content id is read from the first deal element; an empty list or
                            // an element of another type throws, and the catch shows the generic
                            // failure toast.
                            i.putExtra(
                                    "content_id",
                                    ((GrowthSaveDataPublicReturnBusiness) responseMessage.getDeal().get(0))
                                            .getContentid());
                            GrowthNewMyPillowTalkActivity.this.setResult(
                                    Activity.RESULT_OK, i);
                            GrowthNewMyPillowTalkActivity.this.finish();
                        } else {
                            Toast.makeText(
                                    GrowthNewMyPillowTalkActivity.this,
                                    responseMessage.getMsgHead().getRspmsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                        Toast.makeText(GrowthNewMyPillowTalkActivity.this,
                                "保存失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case INIT:
                    button_srue.setClickable(true);
                    try {
                        GrowthMypillowTalkInitResponseMessage responseMessage =
                                (GrowthMypillowTalkInitResponseMessage) msg.obj;
                        // With no response or an empty deal list the editor stays blank and
                        // mEelegrowid stays "", so a later save goes out without an existing
                        // elegrowid.
                        if (responseMessage != null
                                && responseMessage.getDeal() != null
                                && responseMessage.getDeal().size() > 0) {
                            // The init reply's deal element is cast to the same business type used
                            // for saving, so its notecont and elegrowid feed straight into the
                            // next save.
                            editText.setText(((GrowMyPillowTalkSavaDataRequestBusiness) responseMessage.getDeal().get(0))
                                    .getNotecont());
                            mEelegrowid = ((GrowMyPillowTalkSavaDataRequestBusiness) responseMessage.getDeal().get(0)).getElegrowid();
                        }
                    } catch (Exception e) {
                        Log.e("debug", e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Keeps the counter label current; the text loaded by the INIT response also passes through
     * here, so the count matches a loaded note.
     */
    private TextWatcher watcher = new TextWatcher() {

        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;
        int num = 600; // 记录可以键入的字符数

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
            System.out.println("s=" + s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Editable length counts UTF-16 chars, so 12 typed letters show "12/600", while a
            // character outside the basic plane counts as 2.
            int number = s.length();
            textNumber.setText(number + "/600");
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
        }
    };

    @Override
    protected void setLayoutView() {
        this.setContentView(R.layout.activity_growth_new_my_pillow_talk);

    }

    @Override
    protected void findViews() {
        // These ids belong to activity_growth_new_my_pillow_talk, so findViewById only finds them
        // after setLayoutView has set that layout.
        editText = (EditText) findViewById(R.id.editText_pillow_talk);
        textNumber = (TextView) findViewById(R.id.growth_new_my_pillow_talk_show_wordNumber);
        button_srue = (Button) findViewById(R.id.growth_new_my_pillow_talk_button);
    }

    @Override
    protected void setListeners() {

        editText.addTextChangedListener(watcher);
        button_srue.setOnClickListener(this);
    }

    @Override
    protected void operationUI() {

    }

    @Override
    protected void findExtras() {
        try {
            // If the extra is missing, the field stays null; its later uses in init and sentData
            // sit inside try blocks, so the resulting exception is only logged.
            mGrowthFootprintEditData = (GrowthFootprintEditData) getIntent()
                    .getSerializableExtra("page_data");
        } catch (Exception e) {
            Log.e("debug", e.toString());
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
     * The back arrow is routed to onBackPressed, so it shows the same discard dialog as the
     * hardware back key.
     */
    private void initCustumActionBar() {
        Titlebar commonBlueTitleBar = getTitlebar();
        if (commonBlueTitleBar != null) {
            commonBlueTitleBar.bindValue(new Titlebar.TitleBuilder(this).title(
                    "悄悄话").backDrawable(
                    getResources().getDrawable(R.drawable.return_arrow)));
            commonBlueTitleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
            commonBlueTitleBar.getTitleView().setTextColor(Color.WHITE);
            commonBlueTitleBar.getTitleView().setTextSize(18f);
            commonBlueTitleBar
                    .setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
                        @Override
                        public void onSpareClick() {
                        }

                        @Override
                        public void onMenuClick() {
                        }

                        @Override
                        public void onBackClick() {
                            GrowthNewMyPillowTalkActivity.this
                                    .onBackPressed();
                        }
                    });
        }
    }

    @Override
    protected void init() {
        // super.init runs first, then the title bar, then the load request when editing; one catch
        // covers both steps, so a title-bar failure also skips the load.
        super.init();
        try {
            initCustumActionBar();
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
            case R.id.growth_new_my_pillow_talk_button:
                // Disabled before validating and sending, so repeated taps cannot start a second
                // save while one is pending; it is re-enabled here on empty input or by the
                // handler once the reply arrives.
                button_srue.setClickable(false);
                // The trim makes whitespace-only text count as empty, but sentData sends the
                // untrimmed text.
                if ("".equals(editText.getText().toString().trim())) {
                    Toast.makeText(GrowthNewMyPillowTalkActivity.this,
                            "内容为空", Toast.LENGTH_SHORT)
                            .show();
                    button_srue.setClickable(true);
                    return;
                }
                sentData();
                break;

            default:
                break;
        }

    }

    private void initData() {
        // The init request identifies the entry by content id, type id, semester, student id and
        // year from the page data, wrapped in a one-element deal list with the shared headers.
        GrowthPublicInitRequestBusiness business = new GrowthPublicInitRequestBusiness();
        business.setContentid(mGrowthFootprintEditData.getContentid());
        business.setConttypeid(mGrowthFootprintEditData.getConttypeid());
        business.setSemester(mGrowthFootprintEditData.getSemester());
        business.setStudentid(mGrowthFootprintEditData.getStudentid());
        business.setYear(mGrowthFootprintEditData.getYear());
        GrowthPublicInitRequestMessage requestMessage = new GrowthPublicInitRequestMessage();
        List<GrowthPublicInitRequestBusiness> dealList = new ArrayList<GrowthPublicInitRequestBusiness>();
        dealList.add(business);
        requestMessage.setHeader(getMessageHeader());
        requestMessage.setMsgHead(getGrowthMyBodyBusiness());
        requestMessage.setDeal(dealList);
        MethodObject method = getMethodObject("initMyPillowTalk");
        method.addParam(requestMessage);
        // The reply comes back through iMethodResult tagged INIT, and the handler then fills the
        // editor.
        executeMehtod(method, iMethodResult, INIT);
    }

    private void sentData() {
        try {
            GrowMyPillowTalkSavaDataRequestBusiness business = new GrowMyPillowTalkSavaDataRequestBusiness();
            business.setStudentid(mGrowthFootprintEditData.getStudentid());
            business.setConttypeid(mGrowthFootprintEditData.getConttypeid());
            business.setElegrowid(this.mEelegrowid);
            business.setUid(UserInfoStatic.uid);
            // The existing content id is sent as id only when editing, so a note created in
            // add-only mode goes out without an id.
            if (!mGrowthFootprintEditData.isOnlyAdd()) {
                business.setId(mGrowthFootprintEditData.getContentid());
            }
            business.setSemester(mGrowthFootprintEditData.getSemester());
            business.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
            business.setYear(mGrowthFootprintEditData.getYear());
            // The full editor text is sent as notecont, including any leading or trailing
            // whitespace.
            business.setNotecont(editText.getText().toString());
            GrowthMyPillowTalkSaveRequestMessage requestMessage = new GrowthMyPillowTalkSaveRequestMessage();
            List<GrowMyPillowTalkSavaDataRequestBusiness> dealList = new ArrayList<GrowMyPillowTalkSavaDataRequestBusiness>();
            dealList.add(business);
            requestMessage.setHeader(getMessageHeader());
            requestMessage.setMsgHead(getGrowthMyBodyBusiness());
            requestMessage.setDeal(dealList);
            MethodObject method = getMethodObject("submitMyPillowTalk");
            method.addParam(requestMessage);
            // Tagged SUBMIT, so the handler treats the reply as a save response and finishes the
            // activity on success.
            executeMehtod(method, iMethodResult, SUBMIT);
        } catch (Exception e) {
            Log.i("debug", e.toString());
        }

    }

    /**
     * Every header field is the constant "1"; both requests build their header here.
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
     * The body header likewise holds constant "1" values, except userid, taken from
     * UserInfoStatic.uid, and usertypecode, read from the teacher_code string resource.
     */
    private PublicRequestBusinessHeader getGrowthMyBodyBusiness() {
        PublicRequestBusinessHeader business = new PublicRequestBusinessHeader();
        business.setClasscode("1");
        business.setContentnum("1");
        business.setListnum("1");
        business.setModulenum("1");
        business.setPagecode("1");
        business.setPasswd("1");
        business.setSchoolcode("1");
        business.setStudentnum("1");
        business.setTeachcode("1");
        business.setUserid(UserInfoStatic.uid);
        business.setUsertypecode(getResources().getString(R.string.teacher_code));
        return business;
    }

    /**
     * Copies the result into a fresh Message and posts it to mHandler, moving the handling onto
     * the handler's thread. An unknown request code posts a message with what 0, which only closes
     * the wait dialog before the handler's default branch ignores it.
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

    /**
     * The positive button closes the keyboard and finishes without setting a result; the negative
     * button only dismisses the dialog, keeping the text being edited.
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

    private class OnDialogClickListenerDiamissImpl implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    private class OnCancelDialogClickListenerImpl implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The soft keyboard is closed before finishing, so it does not stay open over the
            // previous screen.
            SoftInputUtil.closeSoftInput(GrowthNewMyPillowTalkActivity.this);
            GrowthNewMyPillowTalkActivity.this.finish();
        }
    }
    /**
     * Does not call super, so back never closes the screen directly; only the dialog's positive
     * button or a successful save finishes it.
     */
    public void onBackPressed() {
        showSaveDialog();
    }
}

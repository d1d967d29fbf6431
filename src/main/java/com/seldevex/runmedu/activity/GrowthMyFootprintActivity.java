/*
 * Shows a student's growth-footprint home page and lets the user open the footprint editor for a
 * chosen year, semester and template type. onCreate takes a GrowthStudentListData from the intent
 * extra "student_data" and closes the screen if it is missing. It then stores the student's id and
 * display name in public static fields shared across the process. init sets up the title bar and
 * requests the footprint list through FootprintAction; the reply travels from mMethodResult to
 * mHandler, which fills the list and builds a FootprintPickerWindow. Tapping the title bar's menu
 * text opens that picker, and a selection starts GrowthFootprintEditActivity with the chosen
 * values as extras.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.FootprintAction;
import com.seldevex.runmedu.adapter.MyFootprintAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.bean.business.FootprintBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.message.FootprintMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.CircleImageView;
import com.seldevex.runmedu.view.FootprintListView;
import com.seldevex.runmedu.view.pickerview.FootprintPickerWindow;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长足迹首页
 */
public class GrowthMyFootprintActivity extends TempTitleBarActivity
{

    /**
     * Intent extra keys under which the picker's chosen values are passed to
     * GrowthFootprintEditActivity.
     */
    public static final String YEAR = "year";

    public static final String TEMPTYPEID = "temptypeid";

    public static final String SEMESTERCON = "semestercon";

    public static final String SEMESTER_NAME = "semester_name";

    public static final String TEMPTYPE_NAME = "temptype_name";

    /**
     * Process-wide copy of the current student's id, overwritten each time this activity is
     * created with valid data.
     */
    public static String STUDENT_ID;
    
    /**
     * Display name: the nickname when it is set and non-empty, otherwise the student name.
     */
    public static String STUDENT_NAME;

    /**
     * Request code for the footprint-list call, reused as the message code in mHandler.
     */
    private static final int GET_FOOTPRINT_LIST = 1;

    private FootprintListView mListView = null;

    private MyFootprintAdapter mAdapter = null;

    private ScrollView mScrollView = null;

    /**
     * Separately inflated copy of the layout, used only as the parent view when showing the picker
     * window.
     */
    private View mRootView = null;

    private FootprintPickerWindow mWindow = null;

    /**
     * Footprint records from the last successful reply; the adapter and the picker are built from
     * it.
     */
    private List<FootprintBusiness> mDeal = null;

    private CircleImageView mThumb = null;

    private TextView mDescrib = null;

    private GrowthStudentListData mStudentData = null;

    /**
     * Copies the request code into msg.what only for GET_FOOTPRINT_LIST; any other code leaves
     * what at 0, which mHandler ignores. The raw result always goes into msg.obj.
     */
    private IMethodResult mMethodResult = new IMethodResult()
    {
        @Override
        public void methodReturn(Object result, int RequestCode)
        {
            Message msg = new Message();
            switch (RequestCode)
            {
                case GET_FOOTPRINT_LIST:
                    msg.what = GET_FOOTPRINT_LIST;
                    break;

                default:
                    break;
            }
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_FOOTPRINT_LIST:
                    dismissWaitDialog();
                    FootprintMessage footprintMsg = (FootprintMessage) msg.obj;
                    // Success needs a non-null message, a header response code of "1000" and a
                    // non-null deal list; anything else shows a failure toast.
                    if (footprintMsg != null
                            && "1000".equals(footprintMsg.getMsgHead().getRspcode())
                            && footprintMsg.getDeal() != null)
                    {
                        mDeal = footprintMsg.getDeal();
                        // The adapter is created only on the first successful reply and then
                        // reused, while the list is reattached every time.
                        if (mAdapter == null)
                            mAdapter = new MyFootprintAdapter(GrowthMyFootprintActivity.this,
                                    R.layout.my_footprint_item_layout, mDeal);
                        mListView.setAdapter(mAdapter);
                        // The picker is built once, from the first successful reply's records;
                        // until then showWindow has nothing to show.
                        if (mWindow == null)
                            mWindow = new FootprintPickerWindow(GrowthMyFootprintActivity.this,
                                    mDeal, new FootprintPickerWindow.OnOptionsSelectListener()
                                    {

                                        @Override
                                        public void onOptionsSelect(String year,
                                                String semestercon, String semestername,
                                                String temptypeid, String temptypename)
                                        {
                                            // Each selection opens the editor with the chosen
                                            // year, semester, semester name, template type and
                                            // template name under the keys declared above.
                                            Intent intent = new Intent(
                                                    GrowthMyFootprintActivity.this,
                                                    GrowthFootprintEditActivity.class);
                                            intent.putExtra(YEAR, year);
                                            intent.putExtra(SEMESTERCON, semestercon);
                                            intent.putExtra(TEMPTYPEID, temptypeid);
                                            intent.putExtra(SEMESTER_NAME, semestername);
                                            intent.putExtra(TEMPTYPE_NAME, temptypename);
                                            startActivity(intent);
                                        }
                                    });
                    }
                    else
                    {
                        Toast.makeText(GrowthMyFootprintActivity.this, "获取数据失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("student_data"))
            mStudentData = (GrowthStudentListData) getIntent().getSerializableExtra("student_data");
        // Without student data the screen closes at once, and the return stops the static fields
        // from being filled.
        if (mStudentData == null)
        {
            Toast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        STUDENT_ID = mStudentData.getStudentid();
        // The equals call is made on the literal, so a null nickname gives false there, then fails
        // the null check and falls through to the student name; an empty nickname falls through
        // the same way.
        if(!"".equals(mStudentData.getNickname()) && mStudentData.getNickname()!=null){
        	STUDENT_NAME=mStudentData.getNickname();
        }else{
        	try {
        		// Exceptions from reading the student name are caught and printed, leaving
        		// STUDENT_NAME as it was.
        		STUDENT_NAME=mStudentData.getStudentname();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    @Override
    protected void setLayoutView()
    {
        setContentView(R.layout.activity_my_footprint_layout);
    }

    @Override
    protected void findViews()
    {
        // This inflation is separate from the content view set in setLayoutView; only the views
        // found below belong to the displayed layout.
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_my_footprint_layout, null);
        mListView = (FootprintListView) findViewById(R.id.my_footprint_list);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mThumb = (CircleImageView) findViewById(R.id.thumb);
        mDescrib = (TextView) findViewById(R.id.describ);
    }

    @Override
    protected void setListeners()
    {
    }

    @Override
    protected void operationUI()
    {
        // Scrolls to the top, loads the avatar with Glide (head_image_default on error), then
        // writes the introduction line.
        mScrollView.smoothScrollTo(0, 0);
        Glide.with(this).load(mStudentData.getThumb()).error(R.drawable.head_image_default)
                .into(mThumb);
        // With no age the line gives only the name; with an age of 5 it ends "今年5岁了!".
        if (TextUtils.isEmpty(mStudentData.getAge()))
            mDescrib.setText("我叫" + mStudentData.getStudentname() + "!");
        else
            mDescrib.setText("我叫" + mStudentData.getStudentname() + ",今年"
                    + mStudentData.getAge() + "岁了!");
    }

    @Override
    protected void findExtras()
    {

    }

    @Override
    protected Object getAction()
    {
        return new FootprintAction();
    }

    @Override
    protected void clearMemory()
    {

    }

    @Override
    protected void init()
    {
        // Sets up the title bar, then immediately starts the footprint-list request.
        super.init();
        initCustumActionBar();
        initData();
    }

    private void initData()
    {
        getFootprintList();
    }

    private void initCustumActionBar()
    {
        Titlebar titlebar = getTitlebar();
        // The menu text "编辑" triggers showWindow through onMenuClick, and the back drawable
        // triggers onBackPressed.
        titlebar.bindValue(new Titlebar.TitleBuilder(this)
                .title("成长足迹")
                .menuText("编辑")
                .backDrawable(
                        getResources().getDrawable(
                                R.drawable.return_arrow)));
        titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
        titlebar.getTitleView().setTextColor(Color.WHITE);
        titlebar.getTitleView().setTextSize(18F);
        titlebar.getMenuView().setTextColor(Color.WHITE);
        titlebar.getMenuView().setTextSize(14F);
        titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener()
        {
            @Override
            public void onSpareClick()
            {

            }

            @Override
            public void onMenuClick()
            {
                showWindow();
            }

            @Override
            public void onBackClick()
            {
                onBackPressed();
            }
        });
    }

    /**
     * 获取成长足迹列表
     */
    private void getFootprintList()
    {
        // Builds the request message: every header field and most business-header fields hold the
        // fixed string "1", while the school code, user id and user type come from UserInfoStatic.
        showWaitProgressDialog();
        FootprintMessage msg = new FootprintMessage();
        MessageHeader header = new MessageHeader();
        header.setApp("1");
        header.setMsgid("1");
        header.setMsgno("1");
        header.setReserve("1");
        header.setSrc("1");
        header.setVer("1");
        header.setWorkdatetime("1");
        msg.setHeader(header);
        FootprintBusinessHeader businessHeader = new FootprintBusinessHeader();
        businessHeader.setClasscode("1");
        businessHeader.setContentnum("1");
        businessHeader.setListnum("1");
        businessHeader.setModulenum("1");
        businessHeader.setPagecode("1");
        businessHeader.setPasswd("1");
        businessHeader.setSchoolcode(UserInfoStatic.schoolid);
        businessHeader.setStudentnum("1");
        businessHeader.setTeachcode("1");
        businessHeader.setUserid(UserInfoStatic.uid);
        businessHeader.setUsertypecode(UserInfoStatic.catid);
        msg.setMsgHead(businessHeader);
        // The deal list carries one empty FootprintBusiness record.
        List<FootprintBusiness> business = new ArrayList<FootprintBusiness>();
        FootprintBusiness test = new FootprintBusiness();
        business.add(test);
        msg.setDeal(business);
        // The finished message is the only parameter of the getFootprintList call, and its reply
        // reaches mMethodResult under GET_FOOTPRINT_LIST.
        MethodObject getFootprintList = getMethodObject("getFootprintList");
        getFootprintList.addParam(msg);
        executeMehtod(getFootprintList, mMethodResult, GET_FOOTPRINT_LIST);
    }

    @Override
    protected void onStop()
    {
        // Closes the wait dialog and any open picker when the screen stops, so neither stays up
        // after the activity leaves the foreground.
        super.onStop();
        dismissWaitDialog();
        if (mWindow != null && mWindow.isShowing())
        {
            mWindow.dismiss();
        }
    }

    private void showWindow()
    {
        // Does nothing before the first successful load, when there is no window yet, or while the
        // picker is already open; otherwise it shows the picker at the bottom, anchored on
        // mRootView.
        if (mWindow != null && !mWindow.isShowing())
            mWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

    }
}

/*
 * Lets the user pick background music for a growth footprint from two tabs in the title bar: a "my
 * music" fragment and a music library fragment. Tapping the "使用" menu sends the music selected in
 * myFragment, together with the semester and year from the incoming edit data, through the
 * GrowthAction method "addGrowthFenceMusc". The result comes back through mMethodResult, which
 * forwards it to mHandler. On response code "1000" the screen returns RESULT_OK and closes. When
 * the library adapter reports a change through onFresh, the "my music" list reloads so the two
 * tabs stay in step.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthAction;
import com.seldevex.runmedu.activity.fragment.GrowthMusicFragment;
import com.seldevex.runmedu.activity.fragment.GrowthMyFragment;
import com.seldevex.runmedu.adapter.GrowthTotalMusicAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.request.GrowthMusicRequestBusiness;
import com.seldevex.runmedu.bean.business.respond.GrowthMusicInfoReturnBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.message.request.GrowthPosonalMusicRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPosonalMusicResponseMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.SoftInputUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：成长足迹背景音乐编辑时，展示音乐界面
 */

public class GrowthBackgroundMusicActivity extends TempTitleBarActivity implements View.OnClickListener , GrowthTotalMusicAdapter.OnFreshListener{

    private Titlebar titlebar;

    /******-- 标题栏切换按钮 --******/
    private Button btn_get_time;//我的音乐
    private Button btn_leave_time;//音乐库

    /**
     * Both fragments are created once with the activity and reused by showing and hiding them, so
     * their state survives tab switches; myFragment is also the source of the selected music for
     * the menu action.
     */
    private GrowthMyFragment myFragment = new GrowthMyFragment();
    private GrowthMusicFragment musicFragment = new GrowthMusicFragment();


    /**
     * Edit context passed in under "page_data"; its semester and year go into the request, and
     * while it is null the menu action does nothing.
     */
    private GrowthFootprintEditData mGrowthFootprintEditData = null;

    /**
     * Used both as the request code passed to executeMehtod and as Message.what, which ties a
     * returned result to its branch in handleMessage.
     */
    private static final int ADD_GROWTH_MUSIC = 1;

    @Override
    protected void init() {
        super.init();
        initCustumActionBar();
    }



    @Override
    protected void setListeners() {

    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_growth_background_music);
    }


    @Override
    protected void findViews() {

    }


    @Override
    protected void operationUI() {
        // myFragment is put in the container before the extra is read, so the "my music" tab is
        // the one visible when the screen opens.
        setDefaultFragment();
        Intent intent = getIntent();
        if(intent.hasExtra("page_data")){
            mGrowthFootprintEditData = (GrowthFootprintEditData) intent.getSerializableExtra("page_data");
        }
    }

    @Override
    protected void findExtras() {

    }

    @Override
    protected Object getAction() {
        return new GrowthAction();
    }


    @Override
    protected void clearMemory() {

    }

    /**
     * 初始化标题栏
     */
    private void initCustumActionBar() {
        titlebar = getTitlebar();

        if (titlebar != null) {
            // The "使用" menu text is the apply button; onClick clears it and disables it on the
            // library tab, so music can only be applied from the "my music" tab.
            titlebar.bindValue(new Titlebar.TitleBuilder(this).title("")
                    .menuText("使用").
                            backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
            titlebar.getTitleView().setTextSize(18f);
            titlebar.getMenuView().setTextSize(14f);
            titlebar.getMenuView().setTextColor(getResources().getColor(R.color.white));

            // A custom two-button view replaces the plain title text and acts as the tab switch.
            View view = LayoutInflater.from(this).inflate(R.layout.growth_backgrownd_music_title_view, null);
            btn_leave_time = (Button) view.findViewById(R.id.btn_leave_time);
            btn_get_time = (Button) view.findViewById(R.id.btn_get_time);
            btn_leave_time.setOnClickListener(this);
            btn_get_time.setOnClickListener(this);
            titlebar.setTitle(view);
            titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {
                @Override
                public void onBackClick() {
                    SoftInputUtil.closeSoftInput(GrowthBackgroundMusicActivity.this);
                    onBackPressed();
                }

                @Override
                public void onSpareClick() {

                }

                @Override
                public void onMenuClick() {
                    // The request is sent only when myFragment has a selected music item and edit
                    // data arrived with the intent; otherwise the tap is silently ignored.
                    if(myFragment != null  && myFragment.getMusicInfo() != null
                            && mGrowthFootprintEditData != null ){
                        addGrowthMusc(myFragment.getMusicInfo());
                    }
                }
            });
        }
    }

    /**
     * 切换标题栏中的两个页签
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_time:
                // Restores the apply menu and swaps the button backgrounds and colours so the "my
                // music" tab appears selected.
                titlebar.getMenuView().setText("使用");
                titlebar.getMenuView().setClickable(true);
                btn_get_time.setBackgroundResource(R.drawable.attdence_button_in);
                btn_get_time.setTextColor(Color.parseColor("#10b3e2"));
                btn_leave_time.setBackgroundResource(R.drawable.attdence_button_two);
                btn_leave_time.setTextColor(Color.parseColor("#ffffff"));
                showHideFragment(myFragment, musicFragment);
                break;
            case R.id.btn_leave_time:
                // Empty text plus setClickable(false) hides the apply menu and disables it while
                // the library tab is shown.
                titlebar.getMenuView().setText("");
                titlebar.getMenuView().setClickable(false);
                btn_leave_time.setBackgroundResource(R.drawable.attdence_button);
                btn_leave_time.setTextColor(Color.parseColor("#10b3e2"));
                btn_get_time.setBackgroundResource(R.drawable.attdence_button_in_two);
                btn_get_time.setTextColor(Color.parseColor("#ffffff"));
                showHideFragment(musicFragment, myFragment);
                break;
        }
    }

    /**
     * Created on the thread that constructs the activity, so result handling, toasts and finish()
     * run on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ADD_GROWTH_MUSIC:
                    GrowthPosonalMusicResponseMessage musicResponse = (GrowthPosonalMusicResponseMessage) msg.obj;
                    // "1000" is the only code treated as success; the server's own message is
                    // shown, and an empty intent with RESULT_OK is returned before the screen
                    // closes.
                    if (musicResponse != null &&
                            "1000".equals(musicResponse.getMsgHead().getRspcode())) {

                        Toast.makeText(GrowthBackgroundMusicActivity.this,musicResponse.getMsgHead().getRspmsg(),Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK,new Intent());
                        finish();
                    } else {
                        // A null response or any other code shows a generic failure toast and
                        // keeps the screen open, so the user can try again.
                        Toast.makeText(GrowthBackgroundMusicActivity.this,"使用失败",Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    private IMethodResult mMethodResult = new IMethodResult() {
        @Override
        public void methodReturn(Object result, int RequestCode) {
            // Every result is wrapped in a Message; for an unknown request code, what stays 0, and
            // handleMessage has no branch for 0, so the result is dropped.
            Message msg = new Message();
            switch (RequestCode) {
                case ADD_GROWTH_MUSIC:
                    msg.what = ADD_GROWTH_MUSIC;
                    break;
                default:
                    break;
            }
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 将选中的音乐设为成长足迹的背景音乐
     */
    private void addGrowthMusc(GrowthMusicInfoReturnBusiness data) {
        GrowthPosonalMusicRequestMessage msg = new GrowthPosonalMusicRequestMessage();

        // Every header field is filled with the fixed value "1" except userid, which comes from
        // UserInfoStatic.uid, and usertypecode, which comes from the teacher_code string resource.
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
        businessHeader.setSchoolcode("1");
        businessHeader.setStudentnum("1");
        businessHeader.setTeachcode("1");
        businessHeader.setUserid(UserInfoStatic.uid);
        businessHeader.setUsertypecode(getResources().getString(R.string.teacher_code));
        msg.setMsgHead(businessHeader);
        List<GrowthMusicRequestBusiness > business = new ArrayList<GrowthMusicRequestBusiness > ();
        // The deal list holds exactly one entry: the selected music's id, the edit data's semester
        // and year, and the student id read from the static GrowthMyFootprintActivity.STUDENT_ID.
        GrowthMusicRequestBusiness  test = new  GrowthMusicRequestBusiness ();
        test.setMusicid(data.getId());
        test.setSemester(mGrowthFootprintEditData.getSemester());
        test.setStudentnum(GrowthMyFootprintActivity.STUDENT_ID);//某一个学生由于跳转过来
        test.setYear(mGrowthFootprintEditData.getYear());
        business.add(test);
        msg.setDeal(business);
        // Looks up the named method on the action returned by getAction (a GrowthAction); its
        // result arrives in mMethodResult tagged with ADD_GROWTH_MUSIC.
        MethodObject getFootprintList = getMethodObject("addGrowthFenceMusc");
        getFootprintList.addParam(msg);
        executeMehtod(getFootprintList, mMethodResult, ADD_GROWTH_MUSIC);
    }


    /**
     * 设置默认的fragment
     */
    private void setDefaultFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace leaves only myFragment in the container; musicFragment is added later, on the
        // first switch, by showHideFragment.
        transaction.replace(R.id.show_framelayout_default, myFragment);
        transaction.commit();
    }


    /**
     * 显示一个fragment并隐藏另一个
     */
    private void showHideFragment(Fragment fragmentshow, Fragment fragmenthide) {
        if (fragmentshow == null || fragmenthide == null) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // A fragment is added only the first time it is shown, because adding one that is already
        // added throws an IllegalStateException.
        if (!(fragmentshow.isAdded())) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            ft.add(R.id.show_framelayout_default, fragmentshow);
        }

        ft.show(fragmentshow);
        // A fragment is hidden only if it is in the manager and currently visible, so hiding one
        // that was never added does nothing.
        if (fragmenthide.isAdded() && !fragmenthide.isHidden()) {
            ft.hide(fragmenthide);
        }
        ft.commit();
        // Applies the commit immediately, including a first-time add of musicFragment, before that
        // fragment's adapter is fetched below.
        manager.executePendingTransactions();

        if(musicFragment != null ){
            // The refresh listener is reattached on every tab switch, which keeps onFresh wired to
            // the library adapter.
            musicFragment.getGrowthTotalMusicAdapter().setOnFreshListener(this);
        }
    }

    /**
     * 切换成功的回调
     */
    @Override
    public void onFresh() {
        // Called by the library adapter after a change, so a music item added from the library
        // appears in the "my music" list.
        if(myFragment != null ){
            myFragment.freshListData();
        }
    }
}

/*
 * Hosts the rector's notice screen: a two-page ViewPager with NoticeRectorWaitFragment at index 0
 * and NoticeRectorUnWaitFragment at index 1. Two buttons inflated into the title bar switch
 * between the pages. The title bar is built in init before super.init. setTagWait and
 * setTagPublish swap the two buttons' styles when a button is tapped or the page changes. The
 * title bar's menu icon opens NoticeRectorMyPublishAndDraftActivity.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.activity.fragment.NoticeRectorUnWaitFragment;
import com.seldevex.runmedu.activity.fragment.NoticeRectorWaitFragment;
import com.seldevex.runmedu.adapter.NoticeCheckedPagerAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;

public class NoticeRectorActivity extends TempTitleBarActivity implements View.OnClickListener {
    
    /** 调试 */
    private static final String debug = "NoticeActivity";
   

    /** viewpage */
    private ViewPager pager;
   
    private NoticeRectorWaitFragment fragmentWait;
    private NoticeRectorUnWaitFragment fragmentUnwait;
    
    private ArrayList<Fragment> mFragments;
    
    private Button btn_leave_time;
    private Button btn_get_time;

   
    private Button button_wait;
    private Button button_UnWait;
    private ImageView imageView_publish;

    /**
     * Each message dismisses the wait dialog and drops any still-queued messages with the same
     * what, so a burst of identical messages closes the dialog once and the rest are never
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissWaitDialog();
            if (handler.hasMessages(msg.what)) {
                handler.removeMessages(msg.what);
            }
            return false;
        }
    });
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_notice_rector_layout);
    }

    @Override
    protected void findViews() {
        pager = (ViewPager) findViewById(R.id.notice_viewpager_rector);
    }
    @Override
    protected void init() {

        // Runs before super.init, so btn_get_time and btn_leave_time are assigned before the base
        // class's init proceeds.
        initCustumActionBar();
        super.init();
    }

    @Override
    protected void setListeners() {

      
        // setOnPageChangeListener keeps a single listener, so whichever of this call and the one
        // in operationUI runs last is the one that receives page changes.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                NoticeRectorActivity.this.upDateClickedState(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void operationUI() {

        // List order fixes the page indexes: index 0 is the waiting fragment and index 1 the other
        // one, matching setCurrentItem(0) and setCurrentItem(1) in onClick.
        mFragments = new ArrayList<Fragment>();
        Fragment mTab01 = new NoticeRectorWaitFragment();
        Fragment mTab02 = new NoticeRectorUnWaitFragment();

        mFragments.add(mTab01);
        mFragments.add(mTab02);
      

      
        pager.setAdapter(new NoticeCheckedPagerAdapter(getSupportFragmentManager(),
                mFragments));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                int page = pager.getCurrentItem();
                // Page 0 highlights the get-time button and page 1 the leave-time button; any
                // other index leaves both styles as they are.
                if (page == 0) {
                    setTagWait();

                } else if (page == 1) {
                    setTagPublish();

                } 

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
     protected void findExtras() {

    }

    @Override
    protected Object getAction() {
        return new NoticeAction();
    }


    @Override
    protected void clearMemory() {

    }

    

    /**
     * Selected look for page 0: btn_get_time gets the "in" drawable with #10b3e2 text, and
     * btn_leave_time gets the unselected drawable with white text.
     */
    private void setTagWait() {
    	btn_get_time.setBackgroundResource(R.drawable.attdence_button_in);
    	btn_get_time.setTextColor(Color.parseColor("#10b3e2"));
        btn_leave_time.setBackgroundResource(R.drawable.attdence_button_two);
        btn_leave_time.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Mirror of setTagWait for page 1: the leave-time button takes the highlighted style and the
     * get-time button the plain one.
     */
    private void setTagPublish() {
    	btn_leave_time.setBackgroundResource(R.drawable.attdence_button);
    	btn_leave_time.setTextColor(Color.parseColor("#10b3e2"));
    	btn_get_time.setBackgroundResource(R.drawable.attdence_button_in_two);
    	btn_get_time.setTextColor(Color.parseColor("#ffffff"));
    }

    private void upDateClickedState(int ViewId) {
        switch (ViewId) {
            case 0:

                break;
            case 1:

                break;

            case 2:

                break;
            default:

                break;
        }
    }

  

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These ids belong to the title bar layout inflated in initCustumActionBar, not to the
            // activity layout.
            case R.id.btn_get_time_:
            	setTagWait();
                pager.setCurrentItem(0);
                break;
            case R.id.btn_leave_time_:
            	setTagPublish();
                pager.setCurrentItem(1);
                break;
        }
    }
    private void initCustumActionBar() {
        Titlebar titlebar = this.getTitlebar();
        if (null != titlebar) {
        	// The inflated view becomes the title itself, and the two tab buttons are looked up
        	// inside it; they are assigned only here, and only when a title bar exists.
        	View view = getLayoutInflater().inflate(R.layout.actionbar_notice_rector_publish, null);
            titlebar.bindValue(new Titlebar.TitleBuilder(this).title(view)
                    .menuDrawable(getResources().getDrawable(R.drawable.notice_rector_title_publish))
                    .backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
            titlebar.setBackgroundColor(this.getResources().getColor(R.color.title_color));

            
           
            btn_leave_time = (Button)view.findViewById(R.id.btn_leave_time_);
            btn_get_time = (Button)view.findViewById(R.id.btn_get_time_);
            btn_leave_time.setOnClickListener( this);
            btn_get_time.setOnClickListener( this);
            

            titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

                @Override
                public void onSpareClick() {

                }

                @Override
                public void onMenuClick() {
                    // The menu icon opens the screen of the rector's own published notices and
                    // drafts without waiting for a result.
                    Intent intent = new Intent(NoticeRectorActivity.this,
                            NoticeRectorMyPublishAndDraftActivity.class);
                    startActivity(intent);

                }
                
                @Override
                public void onBackClick() {
                    NoticeRectorActivity.this.onBackPressed();
                }
            });
        }

    }
}

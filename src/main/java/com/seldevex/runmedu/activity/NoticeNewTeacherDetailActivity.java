/*
 * Shows one class notice to a teacher, identified by the newsid and status extras, and offers edit
 * and delete while the notice is under review or sent back. operationUI requests
 * getNoticeDetailSecondData through NoticeAction. mMethodResult stores a detail reply in data and
 * posts every reply to mHandler as a Message whose what is the request code. The handler fills the
 * views from data before acting on that code, and the status string decides which panels and
 * labels appear. An edit that returns result 11 sets mIsHasEdit and refetches, so leaving
 * afterwards reports DELETE_MESSAGE_CODE to the caller, the same code a delete reports.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeNewTeacherDetailActivity extends TempTitleBarActivity implements View.OnClickListener,
		View.OnTouchListener {
    private TextView notice_detail_eye_teacher_right;
    private TextView notice_detail_addTime_teacher;
    private TextView status_textview_notice_teacher_detail;
    private TextView title;
    private WebView mWebView;
    private Titlebar mTitlebar;
    /**
     * Notice id from the newsid extra; it is sent as a string with every request and parsed with
     * Integer.valueOf when NoticeCheckActivity is opened.
     */
    private String newsid;
    private LinearLayout notice_detail_cencel_layout;
    private LinearLayout notice_detail_change_layout;
    private LinearLayout notice_detail_memu_layout;
    private LinearLayout notice_detail_teacher_eye_layout_right;
    private LinearLayout notice_detail_teacher_showClass_layout;
    private ImageView mImageView;
    /**
     * Last detail reply; mMethodResult writes it only for MESSAGE_WHAT_SHOW, and initdata and the
     * thumbnail click read it.
     */
    private NoticeDetailSecondData data;

    private static final String debug = "NoticeNewTeacherDetailActivity";
    private boolean isFromPush = false;

    private LinearLayout content_top;

    /**
     * Status code from the status extra, compared against the *_STATUSE strings; a null value
     * makes those comparisons throw inside their try blocks.
     */
    private String mStatus;
    
    /**
     * Request codes passed to executeMehtod and echoed back as Message.what; they must stay
     * distinct so the handler's switch can tell replies apart.
     */
    private final int MESSAGE_WHAT_SHOW = 16; 
    private final int DELETE_MESSAGE_CODE = 25;
    private final int REFUSE_MESSAGE_CODE = 32;
    private final int PASS_MESSAGE_CODE = 33;
    
    private final int MESSAGE_WHAT_SHOW_CHECK_TEACHER_SCHOOL = 17;
    private final int MESSAGE_WHAT_SHOW_CHECK_TEACHER_CLASS = 23;

    private final int MESSAGE_WHAT_SHOW_RECTOR_SELPH = 21;
    
    /**
     * Status "3" and status "5" show the edit/delete menu with a status label; any other value,
     * "4" included, shows the view-count panel instead.
     */
    private final String APPROVAL_STATUSE = "3";
    private final String PUBLISH_STATUSE = "4";
    private final String SENDBACK_STATUSE = "5";
    /**
     * Set once an edit returns successfully; from then on, leaving by back navigation hands the
     * caller DELETE_MESSAGE_CODE instead of the default result.
     */
    private boolean mIsHasEdit = false;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.notice_teacher_detail_activity);

	}

	@Override
	protected void findViews() {
	     notice_detail_memu_layout = (LinearLayout) findViewById(R.id.notice_detail_memu_layout);
	     notice_detail_change_layout = (LinearLayout) findViewById(R.id.notice_detail_change_layout);
	     notice_detail_cencel_layout = (LinearLayout) findViewById(R.id.notice_detail_cencel_layout);
	     notice_detail_eye_teacher_right = (TextView) findViewById(R.id.notice_detail_eye_teacher_right);
	     notice_detail_teacher_eye_layout_right = (LinearLayout) findViewById(R.id.notice_detail_teacher_eye_layout_right);
         notice_detail_teacher_showClass_layout  =  (LinearLayout) findViewById(R.id.notice_detail_teacher_showClass_layout);

	     title = (TextView) findViewById(R.id.notice_detail_title_class_teacher);
	     notice_detail_addTime_teacher = (TextView) findViewById(R.id.notice_detail_addTime_teacher);
	     status_textview_notice_teacher_detail = (TextView)   findViewById(R.id.status_textview_notice_teacher_detail);
	     mWebView = (WebView) findViewById(R.id.notice_detail_content_teacher);
	     mImageView = (ImageView) findViewById(R.id.notice_detail_thumb_teacher);

         content_top = (LinearLayout) findViewById(R.id.content_top);
	}

	@Override
	protected void setListeners() {
		notice_detail_cencel_layout.setOnClickListener(this);
		notice_detail_change_layout.setOnClickListener(this);
        content_top.setOnTouchListener(this);
        
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeNewTeacherDetailActivity.this,
                        ImageViewPreviewActivity.class);
                // Passes the thumbnail URL from the last fetched detail to the full-screen
                // preview.
                intent.putExtra(Constants.IMAGE_PATH, data.getThumb());
                startActivity(intent);
            }
        });
        
        
        notice_detail_teacher_eye_layout_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeNewTeacherDetailActivity.this,NoticeCheckActivity.class);
				// Integer.valueOf throws NumberFormatException when newsid is not numeric, so this
				// click relies on the extra holding digits.
				intent.putExtra("id", Integer.valueOf(newsid));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void operationUI() {
		// Both the first display and the refresh after an edit use MESSAGE_WHAT_SHOW, so the reply
		// replaces data and also re-evaluates the menu visibility.
		downloadData(newsid, UserInfoStatic.uid + "", MESSAGE_WHAT_SHOW);
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
	}

	@Override
	protected void findExtras() {
	    Intent intent = getIntent();
        newsid = intent.getStringExtra("newsid");
        mStatus = intent.getStringExtra("status");
	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {

	}

	private void initCustumActionBar() {
		mTitlebar = getTitlebar();
		// The title reads "class notice"; the back arrow calls onBackPressed, so the edited-result
		// rule below also covers the title bar arrow.
		mTitlebar.bindValue(new Titlebar.TitleBuilder(this)
				.title("班级通知")
				.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
		mTitlebar.setBackgroundColor(this.getResources().getColor(R.color.title_color));
		mTitlebar.getTitleView().setTextColor(Color.WHITE);
		mTitlebar.getTitleView().setTextSize(18);
		mTitlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

			@Override
			public void onSpareClick() {

			}

			@Override
			public void onMenuClick() {

			}

			@Override
			public void onBackClick() {
				NoticeNewTeacherDetailActivity.this.onBackPressed();
			}
		});
	}
	
    @Override
    public void onBackPressed() {
        if(mIsHasEdit){
            setResult(DELETE_MESSAGE_CODE);
            finish();
        }else{
            super.onBackPressed();
        }    
    }
    
    /**
     * Each request code is posted here as Message.what. initdata() runs first for every message,
     * so a delete reply re-renders the data from the last detail fetch.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            initdata();

            switch (msg.what) {
            case MESSAGE_WHAT_SHOW:
                initDisplayStatus();
                break;
                
            case DELETE_MESSAGE_CODE:
                // A reply with error_code 0 closes the screen with DELETE_MESSAGE_CODE; a null
                // reply or any other code shows a "delete failed" toast and keeps the screen open.
                dismissWaitDialog();
                try {
                    NoticeDetailSecondData reply = (NoticeDetailSecondData) msg.obj;
                    if (reply != null && reply.getError_code()==0) {
                        setResult(DELETE_MESSAGE_CODE);
                        finish();
                    } else {
                        Toast.makeText(NoticeNewTeacherDetailActivity.this, "删除失败!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e(debug, e.toString());
                }

            default:
                break;
            }

            // Returning false lets the Handler's own handleMessage run afterwards; it is not
            // overridden here, so nothing more happens.
            return false;
        }
    });
    
   /**
    * Only statuses 3 and 5 expose the edit/delete menu; a null mStatus throws inside the try and
    * is only logged, leaving the menu at its layout visibility.
    */
   private void initDisplayStatus(){
        try {
            if(mStatus.equals(APPROVAL_STATUSE)
                    || mStatus.equals(SENDBACK_STATUSE)){
                notice_detail_memu_layout.setVisibility(View.VISIBLE);

            }else{
                notice_detail_memu_layout.setVisibility(View.GONE);
            }
            
        } catch (Exception e) {
            Log.e(debug, "initDisplayStatus"+e.toString());
        }
        
    }


    private void initdata() {
        try {

            title.setText(data.getTitle());
            notice_detail_addTime_teacher.setText(getDateFormat(data.getAddtime()));
            // A null or empty thumb hides the image; otherwise ImageLoader loads the URL into the
            // view.
            if (data.getThumb() == null || "".equals(data.getThumb())) {
                mImageView.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(data.getThumb(), mImageView);

            }
            // Status 3 is labelled "under review" and status 5 "returned", both with the class
            // panel. Everything else shows the view-count panel with vnum. A null mStatus throws
            // here, after the title, time and thumbnail are already set, so the content is never
            // loaded.
            if(mStatus.equals(APPROVAL_STATUSE)){
            	notice_detail_teacher_showClass_layout.setVisibility(View.VISIBLE);
            	notice_detail_teacher_eye_layout_right.setVisibility(View.GONE);
            	status_textview_notice_teacher_detail.setText("审核中");
            }else if(mStatus.equals(SENDBACK_STATUSE)){
            	notice_detail_teacher_showClass_layout.setVisibility(View.VISIBLE);
            	notice_detail_teacher_eye_layout_right.setVisibility(View.GONE);
            	status_textview_notice_teacher_detail.setText("退回");
            }else{
            	notice_detail_teacher_eye_layout_right.setVisibility(View.VISIBLE);
            	notice_detail_teacher_showClass_layout.setVisibility(View.GONE);
            	// show vnum
            	notice_detail_eye_teacher_right.setText(data.getVnum());
            }
            // Zero colour and zero alpha make the WebView transparent over the layout background.
            // The HTML is loaded inline with about:blank as its base URL, so relative links inside
            // it have no host to resolve against.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);
            mWebView.loadDataWithBaseURL("about:blank", data.getContent(), "text/html", "utf-8",
                    null);
        } catch (Exception e) {
            Log.e(debug, "initdata"+e.toString());
        }

    }

    public String classid;

    private void downloadData(String newsid, String uid, int requestCode) {
        MethodObject method = getMethodObject("getNoticeDetailSecondData");
        method.addParam(newsid);
        method.addParam(UserInfoStatic.uid);
        executeMehtod(method, mMethodResult, requestCode);
    }

  
    public IMethodResult mMethodResult = new IMethodResult() {

        @Override
        public void methodReturn(Object result, int RequestCode) {
            // Posting to mHandler moves handling onto the thread that created the Handler; as a
            // field initializer, that is the thread constructing the activity.
            Message msg = Message.obtain();
            switch (RequestCode) {
                case MESSAGE_WHAT_SHOW:
                    // Stored before the message is posted, so initdata in the handler already sees
                    // the new detail.
                    data =   (NoticeDetailSecondData) result;
                    break;
            }
            
            msg.what = RequestCode;
            msg.obj = result;
            mHandler.sendMessage(msg);

        }
    };
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.notice_detail_change_layout:
        	   // Opens the editor with request code 11; onActivityResult treats result 11 from it
        	   // as a successful edit.
        	   Intent intent = new Intent();
               intent.putExtra("newsid", String.valueOf(newsid));
               intent.putExtra("classid", classid);
               intent.setClass(NoticeNewTeacherDetailActivity.this, NoticeUpdateTeacherActivity.class);
               startActivityForResult(intent, 11);
        	break;
        case R.id.notice_detail_cencel_layout:
        	// The wait dialog is closed in the handler's DELETE_MESSAGE_CODE branch when the reply
        	// arrives.
        	showWaitProgressDialog();
  			getNoticeDeleteData(newsid,DELETE_MESSAGE_CODE);
        	break;
        
        }
    }

	private void getNoticeDeleteData(String newsid, int requestCode) {
		MethodObject method = getMethodObject("getNoticeDeleteData");
		method.addParam(newsid);
		executeMehtod(method, mMethodResult, requestCode);
	}
	
	
	/**
	 * Its reply comes back as PASS_MESSAGE_CODE, and the handler's switch sends that code to
	 * default after initdata.
	 */
	private void getNoticePublishData(String newsid) {
		MethodObject method = getMethodObject("getNoticePublishData");
		method.addParam(newsid);
		executeMehtod(method, mMethodResult, PASS_MESSAGE_CODE);
	}
	
	
	private void getNoticeRefuseData(String newsid) {
		MethodObject method = getMethodObject("getNoticeRefuseData");
		method.addParam(newsid);
		executeMehtod(method, mMethodResult, REFUSE_MESSAGE_CODE);
	}

  

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // swallow touches on the content area
        return true;
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        switch (requestCode) {
        case 11:
            // Any other result from the editor, such as a cancel, leaves mIsHasEdit and the shown
            // data unchanged.
            if (resultCode == 11) {
                mIsHasEdit = true;
                operationUI();
            }
            break;

        default:
            break;
        }
        
        super.onActivityResult(requestCode, resultCode, arg2);
    }
    
    /**
     * Turns a timestamp whose day digits run straight into the hour (pattern yyyy-MM-ddHH:mm:ss)
     * into yyyy-MM-dd. If parsing fails, the stack trace is printed and the input string is
     * returned unchanged.
     */
    private String getDateFormat(String str) {
        Date date = null;
        String time = str;
        try {
            date = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").parse(str);
            String time0 = new SimpleDateFormat("yyyy-MM-dd").format(date);
            time = time0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}

/*
 * Lets a user cancel a student's retroactive attendance sign by entering a reason and submitting
 * it. findExtras reads the student and time extras, and operationUI uses them to fill the screen
 * and pick the sign type and day. Tapping submit sends an "undoRetroactive" call. The result comes
 * back through iMethodResult, which posts it to mHandler, and mHandler reports the outcome and
 * closes the screen on success.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AttendanceAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.ImageLoaderHelper;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoRetroactiveActivity extends TempSherlockFragmentActivity implements View.OnClickListener{
	//提交补签事件码
	private final int SUBMIT=0;
	private TextView tv_name;
	private TextView tv_get_time;
	private EditText et_why;
	private Button btn_submit_retr;
	private CircleImageView cv_icon;
	
	private String why="";
	private String studentName="";
	private String  studentIcon="";
	private String studentId="";
	private String getSchoolTime="";
	private String leaveSchoolTime="";
	/**
	 * Chosen in operationUI from which of the two times is missing, and sent as the fifth request
	 * parameter.
	 */
	private String type="1";//1 代表到校 2代表离校
	private LoginManager loginManager=new LoginManager();
	/**
	 * Read once when the activity object is built; every submit takes the user id and real name
	 * from this snapshot.
	 */
	private LoginInfoData data=loginManager.getLoginInfo();
	private String day="";
	@Override
	protected void setLayoutView() {
		
		setContentView(R.layout.activity_retroactive_no);
		initCustumActionBar();

	}

	@Override
	protected void findViews() {
		
		cv_icon=(CircleImageView) this.findViewById(R.id.cv_icon);
		tv_name=(TextView) this.findViewById(R.id.tv_name);
		tv_get_time=(TextView) this.findViewById(R.id.tv_get_time);
		et_why=(EditText) this.findViewById(R.id.et_why);
		btn_submit_retr=(Button) this.findViewById(R.id.btn_submit_retr);
	}

	@Override
	protected void setListeners() {
		btn_submit_retr.setOnClickListener(this);

	}

	@Override
	protected void operationUI() {
		
		//设置学生姓名
		if(!studentName.equals(""))
			tv_name.setText(studentName);
		else
			tv_name.setText("");
		//设置时间
		if(getSchoolTime==null||getSchoolTime.equals("")){
			// An empty arrival time means this is a departure sign, so the departure time is shown
			// and type becomes "2".
			tv_get_time.setText("离校时间:");
			type="2";
			tv_get_time.setText("离校时间:"+leaveSchoolTime);
			// Keeps only the text before the first space, so a day value that also carries a time
			// is reduced to the day.
			day = day.split(" ")[0];
		}
		
		// Runs after the block above, so if both times are empty this block wins and type ends as
		// "1".
		if(leaveSchoolTime==null||leaveSchoolTime.equals("")){
			tv_get_time.setText("到校时间:");
			type="1";
			tv_get_time.setText("到校时间:"+getSchoolTime);
			day = day.split(" ")[0];
		}
		
		//设置头像
		ImageLoader.getInstance().displayImage(studentIcon, cv_icon, ImageLoaderHelper.getHeadImageOptions());
	}

	@Override
	protected void findExtras() {
		Intent intent=this.getIntent();
		if(intent!=null){
			// Each extra overwrites its field's default; an extra that was not passed sets the
			// field to null rather than "".
			studentId=intent.getStringExtra("studentId");
			studentName=intent.getStringExtra("studentName");
			studentIcon=intent.getStringExtra("studentIcon");
			getSchoolTime=intent.getStringExtra("getSchoolTime");
			leaveSchoolTime=intent.getStringExtra("leaveSchoolTime");
			day = intent.getStringExtra("day");

		}

	}

	@Override
	protected Object getAction() {
		return new AttendanceAction();
	}

	@Override
	protected void clearMemory() {

	}
	
	//初始化actionbar
	private void initCustumActionBar(){
		CustumActionbar customActionbar=getCustomAction();
		customActionbar.getTitle_actionbar().setText("撤销补签");
		customActionbar.getMenu_actionbar().setText("");
		customActionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		customActionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_retr:
			//设置提交事件
			why=et_why.getText().toString().trim();
			if(why.isEmpty()){
				Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
			}else{
				//当前时间
				SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd");
				String   date    =    sDateFormat.format(new    Date());
				if(day.equals(""))
				day = date;
				//发送数据
				MethodObject methodObject=getMethodObject("undoRetroactive");
				methodObject.addParam(studentId);
				methodObject.addParam(String.valueOf(data.getUserid()));
				methodObject.addParam(data.getTruename());
				methodObject.addParam(day);
				methodObject.addParam(type);
				methodObject.addParam(why);
				executeMehtod(methodObject, iMethodResult, SUBMIT);
			}
			
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Processes results on the thread that created the activity, so the toasts and finish() calls
	 * run there and not on the thread that delivered the result.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SUBMIT:
				SignData data=(SignData) msg.obj;
				// Success only when a result exists and its error code is the string "0"; a null
				// result shows the failure toast with no description.
				if(data!=null&&data.getError_code().equals("0")){
					Toast.makeText(NoRetroactiveActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					// Result code 2 tells the activity that opened this screen the cancellation
					// went through.
					NoRetroactiveActivity.this.setResult(2);
					finish();
				}else{
					Toast.makeText(NoRetroactiveActivity.this, "提交失败"+(data!=null?data.getDescription():""), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	//数据返回消息处理
		IMethodResult iMethodResult=new IMethodResult() {
			
			@Override
			public void methodReturn(Object result, int RequestCode) {
				switch(RequestCode){
				case SUBMIT:
					
					// Wraps the raw result in a SUBMIT message, because the callback may not run
					// on the UI thread.
					Message message=new Message();
					message.obj=result;
					message.what=SUBMIT;
					mHandler.sendMessage(message);
					break;
				}
		
				
			}
		};

}

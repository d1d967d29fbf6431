/*
 * Loads one feedback record by id and shows its description, creation date and status under a
 * custom action bar. operationUI opens a progress dialog and calls initData, which reads the "id"
 * and "studentName" extras and the logged-in user id, then runs "getFeedbackDetail" on
 * SpecialFragmentAction. iMethodResult forwards every result as a SUBMIT message to mHandler,
 * which closes the dialog and fills the views. The dialog is built in setLayoutView, and
 * getProgressdialog creates one lazily if it is missing.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.SpecialFragmentAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SpecailDetailsData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.MyCustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 反馈详情
 * 
 * 
 */
public class FeedbackDetails extends TempSherlockFragmentActivity {
	private TextView tv_parents, tv_description, tv_specail_time,
			tv_sepcail_see;
	public final int SUBMIT = 1;
	private String studentName;
	/**
	 * Built in setLayoutView with the upload warning text; getProgressdialog falls back to
	 * creating one if it is null.
	 */
	private MyCustomProgressDialog mWaitDailog;

	@Override
	protected void setLayoutView() {
		mWaitDailog = new MyCustomProgressDialog(this, AppFrameApplication
				.getInstance().getResources()
				.getString(R.string.upload_data_worning));
		setContentView(R.layout.activity_feedbak_details);
		initCustumActionBar();

	}

	@Override
	protected void findViews() {
		tv_parents = (TextView) findViewById(R.id.tv_parents);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_specail_time = (TextView) findViewById(R.id.tv_specail_time);
		tv_sepcail_see = (TextView) findViewById(R.id.tv_sepcail_see);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {
		getProgressdialog().show();
		initData();
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new SpecialFragmentAction();
	}

	@Override
	protected void clearMemory() {

	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Closes the dialog before the null check, so a failed load still closes it.
			if (getProgressdialog().isShowing()) {
				getProgressdialog().dismiss();
			}
			switch (msg.what) {
			case SUBMIT:
				SpecailDetailsData data = (SpecailDetailsData) msg.obj;
				if (data == null) {
					break;
				}
				// The name comes from the launching intent, not from the response.
				tv_parents.setText(studentName + "的家长");
				tv_description.setText(data.getDescription());
				// A non-numeric timestamp throws inside timeStamp2Date and is caught here, leaving
				// the date view unchanged.
				try {
					String time = data.getCreateTime();
					tv_specail_time.setText(timeStamp2Date(time, "yyyy-MM-dd"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				String status;
				// Maps status codes "0", "1" and "2" to their labels; any other value shows an
				// empty string.
				if (data.getStatus().equals("0")) {
					status = "作废";
				} else if (data.getStatus().equals("1")) {
					status = "已查看";
				} else if (data.getStatus().equals("2")) {
					status = "未查看";
				} else {
					status = "";
				}
				tv_sepcail_see.setText(status);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message message = new Message();
			// Every result is sent as SUBMIT, whatever the request code.
			message.what = SUBMIT;
			message.obj = result;
			mHandler.sendMessage(message);

		}
	};

	/**
	 * Empty defaults remain in place when the intent is null.
	 */
	private String id = "";
	private String uid = "";

	private void initData() {
		LoginManager loginManager = new LoginManager();
		LoginInfoData data = loginManager.getLoginInfo();
		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
			studentName = intent.getStringExtra("studentName");
		}
		// uid always comes from the stored login info, never from the intent.
		uid = String.valueOf(data.getUserid());
		MethodObject methodObject = getMethodObject("getFeedbackDetail");
		methodObject.addParam(id);
		methodObject.addParam(uid);
		executeMehtod(methodObject, iMethodResult, SUBMIT);
	}

	/**
	 * Returns the existing dialog, creating one with a fixed message if it has not been built yet.
	 */
	private MyCustomProgressDialog getProgressdialog() {
		if (mWaitDailog == null) {
			mWaitDailog = new MyCustomProgressDialog(this, "正在处理，请稍后！");
		}
		return mWaitDailog;
	}

	/**
	 * Treats the input as seconds since the epoch and appends "000" to get milliseconds, so
	 * "1500000000" becomes 1500000000000. Null, empty or the literal "null" returns "", and a null
	 * or empty format falls back to full date and time. A non-numeric input throws
	 * NumberFormatException from Long.valueOf.
	 */
	public static String timeStamp2Date(String seconds, String format) {
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
			return "";
		}
		if (format == null || format.isEmpty()) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		// SimpleDateFormat(String) uses the default locale, and Date is formatted in the default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(Long.valueOf(seconds + "000")));
	}

	/**
	 * Sets the title and shows an empty menu slot whose click does nothing.
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("反馈详情");
		actionbar.getMenu_actionbar().setText("");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}
}

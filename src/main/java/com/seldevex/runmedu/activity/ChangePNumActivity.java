/*
 * Lets a logged-in user bind a new mobile number in two server round trips: first request a
 * verification code for the entered number, then submit that code. Both clicks build a named
 * MethodObject and pass it to executeMehtod with a request code. iMethodResult wraps each reply in
 * a Message whose what is that request code, and mHandler handles it. A successful code check
 * writes the new number into the stored login info and restarts the app at a home screen. A
 * MyCount timer locks the code button for 60 seconds after each request.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.ValidatePNumAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.bean.ValidatePNumData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePNumActivity extends TempSherlockFragmentActivity implements
		View.OnClickListener {
	/**
	 * These request codes are also used as Message.what values, so each server reply reaches the
	 * matching branch in mHandler.
	 */
	public final int SUBMIT = 0;
	public final int VALIDATE = 1;
	public final int LOGIN_SUBMIT = 2;
	private LoginManager loginManager;
	/**
	 * Read once when the activity is constructed; the validate branch sets its tel and saves this
	 * same object back through loginManager.
	 */
	private LoginInfoData infoData;
	private EditText et_new_telphone;
	private EditText et_input_validate_number;
	private Button btn_get_validate_number;
	private Button btn_validate;
	private MyCount count;

	/**
	 * Stored here, and not re-read at validation, so the code is checked against the number typed
	 * when the code was requested. Editing the field afterwards without requesting again still
	 * sends the earlier number.
	 */
	private String newTelphone = "";
	private String validateNumber = "";

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_change_num);
		initCustumActionBar();
	}

	public ChangePNumActivity() {
		loginManager = new LoginManager();
		infoData = loginManager.getLoginInfo();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer here keeps later ticks from touching the button after the activity is
		// gone.
		if (count != null) {
			count.cancel();
			count = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		et_new_telphone = (EditText) findViewById(R.id.et_new_telphone);
		et_input_validate_number = (EditText) findViewById(R.id.et_input_validate_number);
		btn_get_validate_number = (Button) findViewById(R.id.btn_get_validate_number);
		btn_validate = (Button) findViewById(R.id.btn_validate);
	}

	@Override
	protected void setListeners() {
		btn_get_validate_number.setOnClickListener(this);
		btn_validate.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return new ValidatePNumAction();
	}

	@Override
	protected void clearMemory() {
		et_new_telphone = null;
		et_input_validate_number = null;
		btn_get_validate_number = null;
		btn_validate = null;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_validate_number:
			newTelphone = et_new_telphone.getText().toString().trim();
			if (newTelphone.isEmpty()) {
				Toast.makeText(getApplicationContext(), "输入内容不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (!isMobileNum(newTelphone)) {
				Toast.makeText(getApplicationContext(), "手机号输入格式不正确!",
						Toast.LENGTH_SHORT).show();
			} else {
				// 60000 ms in 1000 ms steps gives about sixty onTick calls before onFinish
				// re-enables the button.
				count = new MyCount(60000, 1000);
				count.start();
				Integer uid = this.infoData.getUserid();
				MethodObject methodObject = getMethodObject("getValidateNumber");
				methodObject.addParam(uid);
				methodObject.addParam(newTelphone);
				executeMehtod(methodObject, iMethodResult, SUBMIT);
				// Disabled right after the request is sent; only MyCount.onFinish enables it
				// again.
				btn_get_validate_number.setEnabled(false);
			}
			break;
		case R.id.btn_validate:
			validateNumber = et_input_validate_number.getText().toString()
					.trim();
			if (validateNumber.isEmpty()) {
				Toast.makeText(getApplicationContext(), "输入内容不能为空!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Parameters are user id, the number that received the code, and the code, in that
			// order.
			MethodObject object = getMethodObject("changeTelNumber");
			object.addParam(String.valueOf(infoData.getUserid()));
			object.addParam(newTelphone);
			object.addParam(validateNumber);
			executeMehtod(object, iMethodResult, VALIDATE);
			break;
		default:
			break;
		}
	}

	public boolean isMobileNum(String num) {
		// Requires exactly 11 digits starting with 1; for example 13812345678 passes, while
		// 12812345678 or a 10-digit number fails.
		Pattern p = Pattern.compile("^(1[3,4,5,7,8][0-9])\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}

	/**
	 * A Handler created with no arguments runs handleMessage on the looper of the thread that
	 * builds the activity, so the toasts and navigation below run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT:
				ValidatePNumData data = (ValidatePNumData) msg.obj;
				// The request counts as successful only when a reply exists and its error_code is
				// "0"; a null reply shows the retry toast.
				if (data != null && data.getError_code().equals("0")) {
					Toast.makeText(getApplicationContext(), "发送成功!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请稍后再试!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case VALIDATE:
				SignData signData = (SignData) msg.obj;
				if (signData != null && signData.getError_code().equals("0")) {
					Toast.makeText(getApplicationContext(), "验证成功!",
							Toast.LENGTH_SHORT).show();
					// 修改login_phone
					infoData.setTel(newTelphone);
					// 更新本地数据
					loginManager.saveLocalLoginInfo(infoData);
					count.cancel();
					// 绑定完成后转到首页
					Intent intent = new Intent(ChangePNumActivity.this,
							"3".equals(infoData.getCatid()) ? AppMainDActivity.class : AppMainTActivity.class);
					// NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the
					// home screen does not return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "验证失败!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Called from the action framework; the reply is passed to mHandler instead of being
			// handled here.
			Message message = new Message();
			switch (RequestCode) {
			case SUBMIT:
				message.what = SUBMIT;
				message.obj = result;
				break;
			case VALIDATE:
				message.what = VALIDATE;
				message.obj = result;
				break;

			default:
				break;
			}
			mHandler.sendMessage(message);
		}
	};

	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("绑定新的手机号码");
		actionbar.getMenu_actionbar().setText("");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}

	/**
	 * 倒计时
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_validate_number.setEnabled(true);
			btn_get_validate_number.setText("发送验证码");
			btn_get_validate_number
					.setBackgroundResource(R.drawable.button_background);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With 42500 ms left, integer division shows 42 on the button.
			btn_get_validate_number.setText(millisUntilFinished / 1000 + "秒");
			btn_get_validate_number
					.setBackgroundResource(R.drawable.button_background_grey);
		}
	}
}

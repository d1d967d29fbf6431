/*
 * Runs the first step of password recovery: checking a phone number with a six-digit code sent to
 * it. The get-code button checks the network and number format, then disables itself, requests a
 * code and starts a 60-second countdown that re-enables it. The commit button sends the number and
 * typed code for checking. Both results come back through iMethodResult, which tags each with its
 * request code and posts it to mHandler. On a successful check, the number and code go to
 * PasswdFindResetActivity and this screen closes.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.ValidatePNumAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.bean.ValidatePNumData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

/**
 * 找回密码第一页,验证手机号
 */
public class PasswdFindPhoneActivity extends TempSherlockFragmentActivity implements View.OnClickListener {

	/** 提交验证的请求码 */
	public static final int COMMIT = 0;

	/** 获取验证码的请求码 */
	public static final int GET_IDENTIFY_CODE = 1;

	/** 验证码长度 */
	private static final int IDENTIFY_CODE_LENGTH = 6;

	/** 手机号码 */
	private EditText mPhoneNum = null;

	/** 获取验证码按钮 */
	private LinearLayout mGetIdentifyCodeButton = null;

	/** 验证码结果填写 */
	private EditText mIdentifyCodeResult = null;

	/** 下一步 */
	private Button mCommit = null;

	/** 计时器 */
	private TextView mTimer = null;

	/** 倒计时 */
	private MyCount mCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending onTick and onFinish calls from touching this screen's views
		// after it is destroyed.
		if (mCount != null) {
			mCount.cancel();
			mCount = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_passwd_find_phone_layout);
	}

	@Override
	protected void findViews() {
		mPhoneNum = (EditText) findViewById(R.id.phone_num);
		mGetIdentifyCodeButton = (LinearLayout) findViewById(R.id.get_identifycode_button);
		mIdentifyCodeResult = (EditText) findViewById(R.id.identify_code);
		mCommit = (Button) findViewById(R.id.commit);
		mTimer = (TextView) findViewById(R.id.tv_timer);
	}

	@Override
	protected void setListeners() {
		mGetIdentifyCodeButton.setOnClickListener(this);
		mCommit.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {
	}

	@Override
	protected void findExtras() {
		// Besides reading extras, this hook sets the title bar text.
		initCustumActionBar();
	}

	@Override
	protected Object getAction() {
		return new ValidatePNumAction();
	}

	@Override
	protected void clearMemory() {
	}

	/**
	 * 设置TitleBar
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("验证手机号码");
	}

	@Override
	public void onClick(View v) {
		MethodObject method = null;
		switch (v.getId()) {
		case R.id.commit:
			if (checkNetwork()) {
				// The code length is checked before the number, so a five-character code such as
				// "12345" shows the code error even when the number is also invalid.
				if (IDENTIFY_CODE_LENGTH == mIdentifyCodeResult.getText().toString().length()) {
					if (isMobileNO(mPhoneNum.getText().toString())) {
						method = getMethodObject("getValidateNumberTrueOrFalse");
						// The parameters are positional: the fixed integer, "3", the phone number,
						// then the code, in that order.
						method.addParam(Integer.valueOf(121212));
						method.addParam("3");
						method.addParam(mPhoneNum.getText().toString());
						method.addParam(mIdentifyCodeResult.getText().toString());
						executeMehtod(method, iMethodResult, COMMIT);
					} else {
						Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PasswdFindPhoneActivity.this, "验证码不正确!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.get_identifycode_button:
			if (checkNetwork()) {
				if (isMobileNO(mPhoneNum.getText().toString())) {
					// The button is disabled before the request so repeated taps cannot send more
					// requests. Only MyCount.onFinish makes it clickable again, even if the
					// request fails.
					mGetIdentifyCodeButton.setClickable(false);

					method = getMethodObject("getValidateNumberWhenForget");
					method.addParam(Integer.valueOf(121212));
					method.addParam(mPhoneNum.getText().toString());
					executeMehtod(method, iMethodResult, GET_IDENTIFY_CODE);

					// The countdown lasts 60000 ms and ticks every 1000 ms, so the button stays
					// locked for about a minute.
					mCount = new MyCount(60000, 1000);
					mCount.start();
				} else {
					Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the request code into Message.what and the result into Message.obj, so each response
	 * is handled in mHandler.handleMessage.
	 */
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message message = new Message();
			if (RequestCode == COMMIT) {
				message.what = COMMIT;
			} else if (RequestCode == GET_IDENTIFY_CODE) {
				message.what = GET_IDENTIFY_CODE;
			}

			message.obj = result;
			mHandler.sendMessage(message);
		}
	};

	/**
	 * Built without a Looper argument, this Handler uses the Looper of the thread that creates the
	 * activity, so the toasts and startActivity below run there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SignData sd = null;
			Intent intent = null;
			ValidatePNumData vp = null;

			switch (msg.what) {
			case COMMIT:
				sd = (SignData) msg.obj;
				// An error code of "0" means success. A null result or any other code shows the
				// failure toast, with the server description added when a result exists.
				if (sd == null || !sd.getError_code().equals("0")) {
					Toast.makeText(getApplicationContext(), "验证失败!" + (sd != null ? sd.getDescription() : ""), Toast.LENGTH_SHORT).show();
					return;
				}

				intent = new Intent(PasswdFindPhoneActivity.this, PasswdFindResetActivity.class);
				intent.putExtra(PasswdFindResetActivity.PHONE_NUM, mPhoneNum.getText().toString());
				intent.putExtra(PasswdFindResetActivity.GET_IDENTIFY_CODE, mIdentifyCodeResult.getText().toString());
				startActivity(intent);
				// Finishing means pressing back on the reset screen does not return to this step.
				finish();
				break;

			case GET_IDENTIFY_CODE:
				vp = (ValidatePNumData) msg.obj;

				// A failed code request only shows a toast. The countdown already started keeps
				// running, so the button stays disabled until it ends.
				if (vp == null) {
					Toast.makeText(getApplicationContext(), "获取验证码失败，请稍后再试!", Toast.LENGTH_SHORT).show();
					return;
				} else if (!vp.getError_code().equals("0")) {
					Toast.makeText(getApplicationContext(), "获取验证码失败，请稍后再试!", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 判断是否为以1开头的11位手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// The string must be a 1 followed by exactly ten digits, because matches requires the
		// whole string to fit. For example, "13800000000" passes, but "23800000000" and
		// "1380000000" fail.
		String telRegex = "[1]\\d{10}";
		// Null or empty input returns false before the regex runs.
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}

	/* 定义一个倒计时的内部类 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Makes the button usable again and brings back its label and styling once the 60
			// seconds are up.
			mGetIdentifyCodeButton.setClickable(true);
			mTimer.setText("获取验证码");
			mGetIdentifyCodeButton.setBackgroundResource(R.drawable.edittext_border_green);
			mTimer.setTextColor(Color.parseColor("#10b3e2"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mTimer.setVisibility(View.VISIBLE);
			// Integer division drops the remainder, so 45300 ms left shows as "45秒".
			mTimer.setText(millisUntilFinished / 1000 + "秒");
			mGetIdentifyCodeButton.setBackgroundResource(R.drawable.button_background_grey);
			mTimer.setTextColor(Color.parseColor("#ffffff"));
		}
	}
}

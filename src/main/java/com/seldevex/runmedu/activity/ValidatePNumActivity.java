/*
 * Checks the logged-in user's current phone number with an SMS code before the number can be
 * changed. Tapping the send area starts a 60-second countdown, disables the area and requests a
 * code for the stored user id and phone. Tapping the validate button sends the typed code to be
 * checked. Both replies return through iMethodResult with request code SUBMIT or VALIDATE and are
 * posted to mHandler; a validation reply whose error_code is "0" opens ChangePNumActivity. The
 * masked phone on screen and both requests come from infoData, which is read once when the
 * activity is constructed.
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
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.bean.ValidatePNumData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.CharacterUtils;

/**
 * 验证手机号
 */
public class ValidatePNumActivity extends TempSherlockFragmentActivity implements View.OnClickListener {
	private Button btn_validate;
	private LinearLayout ll_send_validate;
	private EditText et_validate_number;
	private TextView tv_timer;
	private TextView tv_old_telphone;
	/** 倒计时 */
	private MyCount mCount = null;
	// 发送验证码
	public final int SUBMIT = 0;
	// 验证验证码
	public final int VALIDATE = 1;

	/**
	 * Created with the activity so that infoData below can be read during field initialization.
	 */
	private LoginManager loginManager = new LoginManager();
	/**
	 * Read once at construction and shared by findViews and both requests.
	 */
	private LoginInfoData infoData = loginManager.getLoginInfo();

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT:
				ValidatePNumData validatePNumData = (ValidatePNumData) msg.obj;
				// Success means a non-null reply whose error_code is exactly "0". equals is called
				// on error_code, so a non-null reply must carry a non-null code.
				if (validatePNumData != null && validatePNumData.getError_code().equals("0")) {
					Toast.makeText(getApplicationContext(), "发送成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "发送失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			case VALIDATE:
				SignData signData = (SignData) msg.obj;
				if (signData != null && signData.getError_code().equals("0")) {
					Toast.makeText(getApplicationContext(), "提交成功!", Toast.LENGTH_SHORT).show();
					// Only a successful check moves on to ChangePNumActivity. finish is not
					// called, so this screen stays on the back stack.
					Intent intent = new Intent(ValidatePNumActivity.this, ChangePNumActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object tag, int RequestCode) {
			// A new message is built for each reply; what and obj are copied from the request code
			// and the result before it is posted to mHandler.
			Message message = new Message();
			if (RequestCode == SUBMIT) {
				message.what = SUBMIT;
				message.obj = tag;
			} else if (RequestCode == VALIDATE) {
				message.what = VALIDATE;
				message.obj = tag;
			}

			mHandler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise touch the
		// views of a destroyed activity.
		if (mCount != null) {
			mCount.cancel();
			mCount = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_validate_num);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		btn_validate = (Button) findViewById(R.id.btn_validate);
		ll_send_validate = (LinearLayout) findViewById(R.id.ll_send_validate);
		et_validate_number = (EditText) findViewById(R.id.et_validate_number);
		tv_old_telphone = (TextView) findViewById(R.id.tv_old_telphone);
		// Masks positions 3 to 6, so "abcdefghijk" becomes "abc****hijk". The stored phone must be
		// non-null, because a StringBuilder cannot be built from null.
		StringBuilder sb = new StringBuilder(infoData.getTel());
		sb.replace(3, 4, "*");
		sb.replace(4, 5, "*");
		sb.replace(5, 6, "*");
		sb.replace(6, 7, "*");
		tv_old_telphone.setText(sb.toString());
		tv_timer = (TextView) findViewById(R.id.tv_timer);

	}

	@Override
	protected void setListeners() {
		btn_validate.setOnClickListener(this);
		ll_send_validate.setOnClickListener(this);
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

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_validate:
			// Both branches check the network first and show the upload-failure string when it is
			// unavailable.
			if (!checkNetwork()) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail),
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(et_validate_number.getText().toString())) {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				// 验证验证码
				MethodObject getValidateNumberTrueOrFalse = getMethodObject("getValidateNumberTrueOrFalse");
				// Parameters go in this order: user id, the fixed string "1", the stored phone,
				// then the typed code after CharacterUtils.trim.
				getValidateNumberTrueOrFalse.addParam(Integer.valueOf(infoData.getUserid()));
				getValidateNumberTrueOrFalse.addParam("1");
				getValidateNumberTrueOrFalse.addParam(infoData.getTel());
				getValidateNumberTrueOrFalse.addParam(CharacterUtils.trim(et_validate_number.getText().toString()));
				executeMehtod(getValidateNumberTrueOrFalse, iMethodResult, VALIDATE);
			}
			break;
		case R.id.ll_send_validate:
			if (!checkNetwork()) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail),
						Toast.LENGTH_LONG).show();
			} else {

				// 60000 ms in total, with a tick every 1000 ms, gives the one-minute wait before
				// the code can be resent.
				mCount = new MyCount(60000, 1000);
				mCount.start();
				// 发送验证码
				Integer uid = infoData.getUserid();
				MethodObject getValidateNumber = getMethodObject("getValidateNumber");
				getValidateNumber.addParam(uid);
				getValidateNumber.addParam(infoData.getTel());
				executeMehtod(getValidateNumber, iMethodResult, SUBMIT);
				// Stays disabled until MyCount.onFinish re-enables it, so further taps cannot
				// start another request while the countdown runs.
				ll_send_validate.setEnabled(false);

			}
			break;

		}

	}

	/**
	 * Controls how the send area looks. Each tick shows the seconds left on a grey background, and
	 * onFinish restores the send label, the green border and the blue text.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_timer.setText("发送验证码");
			ll_send_validate.setEnabled(true);
			ll_send_validate.setBackgroundResource(R.drawable.edittext_border_green);
			tv_timer.setTextColor(Color.parseColor("#10b3e2"));

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 42,500 ms left shows "42秒".
			tv_timer.setText(millisUntilFinished / 1000 + "秒");
			ll_send_validate.setBackgroundResource(R.drawable.button_background_grey);
			tv_timer.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("安全验证");
		// The menu slot is made visible with empty text and a click handler that does nothing.
		actionbar.getMenu_actionbar().setText("");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

}

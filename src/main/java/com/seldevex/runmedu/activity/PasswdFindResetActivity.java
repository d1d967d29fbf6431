/*
 * Runs the second step of password recovery. The phone number and verification code arrive as
 * intent extras, and the user types a new password twice. After local checks, the screen sends
 * resetPassword with the code, the number and an MD5 digest of a fixed prefix plus the new
 * password. The result goes through iMethodResult to mHandler, which shows a toast and closes the
 * screen once any result arrives.
 */
package com.seldevex.runmedu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.ChangePswAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.MD5Util;

public class PasswdFindResetActivity extends TempSherlockFragmentActivity implements View.OnClickListener {

	/**
	 * PasswdFindPhoneActivity uses these two keys to pass the number and code when it starts this
	 * screen.
	 */
	public static final String PHONE_NUM = "phone_num";

	public static final String GET_IDENTIFY_CODE = "get_identify_code";

	public static final int COMMIT = 0;

	private String mPhoneNum = null;

	private String mIdentifyCode = null;

	private Button mCommit;

	private EditText mNewPassword;

	private EditText mRepeatPassword;

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_passwd_find_reset_layout);
		// The title bar is set together with the layout.
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		mNewPassword = (EditText) findViewById(R.id.et_new_password);
		mRepeatPassword = (EditText) findViewById(R.id.et_again_password);
		mCommit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListeners() {
		mCommit.setOnClickListener(this);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SignData sd = null;
			switch (msg.what) {
			case COMMIT:
				sd = (SignData) msg.obj;
				// A null result keeps the screen open so the user can try again. Any non-null
				// result closes it, even when the error code reports a failure.
				if (sd != null) {
					if (sd.getError_code().equals("0")) {
						Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "修改失败!" + sd.getDescription(), Toast.LENGTH_SHORT).show();
					}

					finish();
				} else {
					Toast.makeText(getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void operationUI() {
		// Both values are null if the activity was started without these extras, and they are sent
		// as-is in onClick.
		mPhoneNum = getIntent().getStringExtra(PHONE_NUM);
		mIdentifyCode = getIntent().getStringExtra(GET_IDENTIFY_CODE);
	}

	@Override
	protected void findExtras() {
	}

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Only COMMIT results are forwarded, and any other request code is dropped.
			if (RequestCode == COMMIT) {
				Message message = new Message();
				message.what = COMMIT;
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}
	};

	@Override
	protected Object getAction() {
		return new ChangePswAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	public void onClick(View v) {
		MethodObject method = null;

		switch (v.getId()) {
		case R.id.btn_submit:
			if (checkNetwork()) {
				// Input is trimmed first, so spaces around the password don't count toward the
				// six-character minimum. For example, " abc12 " becomes "abc12", which has length
				// 5 and is rejected.
				String newPassword = mNewPassword.getText().toString().trim();
				String repeatPassword = mRepeatPassword.getText().toString().trim();

				if ((newPassword.length() < 6) || (repeatPassword.length() < 6)) {
					Toast.makeText(getApplicationContext(), "密码不能低于6位", Toast.LENGTH_SHORT).show();
					return;
				}

				// The two entries are compared after trimming, so they must match once the outer
				// spaces are removed.
				if (!newPassword.equals(repeatPassword)) {
					Toast.makeText(getApplicationContext(), "两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
					return;
				}

				method = getMethodObject("resetPassword");
				// The parameters are positional: code, phone number, then password digest.
				method.addParam(mIdentifyCode);
				method.addParam(mPhoneNum);
				// Only the MD5 string of the prefixed password is sent, never the typed password
				// itself.
				method.addParam(MD5Util.getMD5String("gfdgd5454_" + newPassword));

				executeMehtod(method, iMethodResult, COMMIT);
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置TitleBar
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("重置密码");
	}
}

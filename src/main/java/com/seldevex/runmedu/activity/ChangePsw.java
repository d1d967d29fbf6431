/*
 * Lets a logged-in user change their password. A submit click runs local checks first: network
 * available, all three fields filled, new entries at least six characters, old entry equal to the
 * stored password, both new entries equal, and no Chinese characters. Only then is a
 * submitPassword request sent. iMethodResult forwards the reply to mHandler. On success, mHandler
 * DES-encrypts the new password into the stored login info, saves it and closes the screen.
 */
package com.seldevex.runmedu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.ChangePswAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.DES;

public class ChangePsw extends TempSherlockFragmentActivity implements
		View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "ChangePsw";
	private TextView tv_userid;
	private EditText et_old_password;// 旧密码
	private EditText et_new_password;
	private EditText et_again_password; // 重复密码
	private Button btn_submit;

	/**
	 * Kept as a field because mHandler reads it after the server replies, to encrypt and store it.
	 */
	private String againPass;
	private LoginManager loginManager = new LoginManager();
	/**
	 * Loaded once when the activity is constructed; the success branch updates and saves this
	 * object.
	 */
	private LoginInfoData infoData = loginManager.getLoginInfo();

	public static final int SUBMIT_RESULT = 0;

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_change_psw);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_again_password = (EditText) findViewById(R.id.et_again_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		// 初始化
		tv_userid.setText(String.valueOf(infoData.getUsername()));
	}

	@Override
	protected void setListeners() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return new ChangePswAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Checked before reading any field, so with no network nothing is validated or sent.
			if (!checkNetwork()) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.upload_data_fail),
						Toast.LENGTH_LONG).show();
				dismissWaitDialog();
				break;
			}
			String oldPass = et_old_password.getText().toString().trim();
			String pass = et_new_password.getText().toString().trim();
			againPass = et_again_password.getText().toString().trim();
			// String.valueOf turns a missing map value into the text "null", so the comparison
			// below fails instead of throwing.
			String userPass = String.valueOf(loginManager.getUsernameAndPwd()
					.get(Constants.LOGIN_PASSWORD));

			// Each failed check shows its own toast and breaks out, so at most one message appears
			// per click and the request is skipped.
			if (!oldPass.equals("") && !pass.equals("")
					&& !againPass.equals("")) {
				if (pass.length() < 6 || againPass.length() < 6) {
					Toast.makeText(getApplicationContext(), "密码不能低于六位",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (!oldPass.equals(userPass)) {
					Toast.makeText(getApplicationContext(), "原密码错误，请重新输入！!",
							Toast.LENGTH_LONG).show();
					break;
				}
				if (!pass.equals(againPass)) {
					Toast.makeText(getApplicationContext(), "两次输入的密码不一致!",
							Toast.LENGTH_LONG).show();
					break;
				}
				if (oldPass.matches("^[\u4E00-\u9FA5]+$")
						|| pass.matches("^.*[\u4E00-\u9FA5].*$")
						|| againPass.matches("^.*[\u4E00-\u9FA5].*$")) {
					Toast.makeText(getApplicationContext(), "密码不能输入中文!",
							Toast.LENGTH_LONG).show();
					break;
				}
				MethodObject methodObject = getMethodObject("submitPassword");
				// The server call receives the user id, the old password as typed and the new
				// password as typed.
				methodObject.addParam(Integer.valueOf(infoData.getUserid()));
				methodObject.addParam(oldPass);
				methodObject.addParam(pass);
				executeMehtod(methodObject, iMethodResult, SUBMIT_RESULT);
			} else {
				Toast.makeText(getApplicationContext(), "密码不能为空!",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_RESULT:
				SignData data = (SignData) msg.obj;
				// A null reply leaves the screen open and shows no toast.
				if (data != null) {
					if (data.getError_code().equals("0")) {
						Toast.makeText(getApplicationContext(), "修改成功!",
								Toast.LENGTH_LONG).show();
						// 修改成功后更新本地数据
						try {
							// Encrypts the plain-text new password before it is stored locally.
							DES des = new DES();
							againPass = des.encrypt(againPass);
							infoData.setPassword(againPass);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs even when encryption throws; in that case the stored password stays
						// as it was, yet the data is saved and the screen closes.
						loginManager.saveLocalLoginInfo(infoData);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								"修改失败!" + data.getDescription(),
								Toast.LENGTH_LONG).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Only SUBMIT_RESULT replies are forwarded; any other request code is dropped without posting
	 * a message.
	 */
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			switch (RequestCode) {
			case SUBMIT_RESULT:
				Message message = new Message();
				message.what = SUBMIT_RESULT;
				message.obj = result;
				mHandler.sendMessage(message);
				break;

			default:
				break;
			}
		}
	};

	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("修改密码");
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

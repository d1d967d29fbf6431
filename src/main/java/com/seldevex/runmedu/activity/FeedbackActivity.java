/*
 * Collects free-text feedback and submits it, with the logged-in user's id, through
 * "submitFeedback" on FeedbackAction. A TextWatcher strips a fixed set of characters as the user
 * types. The submit click checks the network, empty input and a lone "<" or ">", then shows a wait
 * dialog and starts the call. The result returns through iMethodResult to mHandler, which closes
 * the dialog and clears the input on success.
 */
package com.seldevex.runmedu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.FeedbackAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

/**
 * 意见反馈
 * 
 * 
 */
public class FeedbackActivity extends TempSherlockFragmentActivity implements
		View.OnClickListener {
	private EditText et_input_feed;
	private Button btn_submit;
	private LoginManager loginManager;
	private LoginInfoData loginInfoData;
	/**
	 * Request code for the submit call, also used as the Message.what value.
	 */
	private final int SUBMIT_SIGN = 0;

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_feedback);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		et_input_feed = (EditText) findViewById(R.id.et_input_feed);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// Login info is read once here, and onClick relies on loginInfoData having been set.
		loginManager = new LoginManager();
		loginInfoData = loginManager.getLoginInfo();
		

	}

	@Override
	protected void setListeners() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void operationUI() {
		et_input_feed.addTextChangedListener(new TextWatcher() {

			// Text as it was before the latest change, compared in afterTextChanged to decide
			// whether to rewrite.
			String tmp = "";
			// Characters removed from the input.
			String digits = "/\\:*?<>|\"\n\t"; // 过滤掉的字符

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end, because the setText rewrite below would otherwise
				// reset it.
				et_input_feed.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tmp = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Each user edit differs from tmp, so the text is rewritten and setText re-enters
				// the watcher. The cycle stops once a setText writes the same text it replaces;
				// typing "/" after "a" goes "a/" → "a" → "a" and stops.
				if (!str.equals(tmp)) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < str.length(); i++) {
						if (digits.indexOf(str.charAt(i)) < 0)
							sb.append(str.charAt(i));
					}
					tmp = sb.toString();
					et_input_feed.setText(tmp);
				}
			}
		});
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new FeedbackAction();
	}

	@Override
	protected void clearMemory() {
		// Drops view and login references and requests a collection.
		et_input_feed = null;
		btn_submit = null;
		loginManager = null;
		loginInfoData = null;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// With no network the click ends here and no request is made.
			if (!isNetConnected()) {
				dismissWaitDialog();
				return;
			}
			Integer uid = loginInfoData.getUserid();
			String content = et_input_feed.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
			} else if (isValidate(content)) {
				Toast.makeText(this, "不能输入该字符!", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog opened here is closed in mHandler when the result arrives.
				showWaitProgressDialog();
				MethodObject submitSign = getMethodObject("submitFeedback");
				submitSign.addParam(uid);
				submitSign.addParam(content);
				executeMehtod(submitSign, iMethodResult, SUBMIT_SIGN);
			}
			break;
		default:
			break;
		}

	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Closes the dialog before looking at the message, so it closes whatever the result
			// is.
			dismissWaitDialog();
			switch (msg.what) {
			case SUBMIT_SIGN:
				SignData signdata = (SignData) msg.obj;
				// A null result or any error code other than "0" counts as failure.
				if (signdata == null
						|| !signdata.getError_code().equals("0")) {
					Toast.makeText(FeedbackActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FeedbackActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
					// Clearing the input on success also runs it through the TextWatcher.
					et_input_feed.setText("");
				}
				break;

			default:
				break;
			}
		};
	};

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			switch (RequestCode) {
			case SUBMIT_SIGN:
				Message submit = new Message();
				submit.what = SUBMIT_SIGN;
				submit.obj = result;
				mHandler.sendMessage(submit);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 检测字符
	 * 
	 * @param str
	 * @return
	 */
	private boolean isValidate(String str) {
		// Returns true only for a one-character string equal to "<" or ">".
		if (str.length() == 1) {
			if (str.equals("<") || str.equals(">")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Sets the title and shows an empty menu slot whose click does nothing.
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("意见反馈");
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

/*
 * Fetches a statement from the server and shows it as HTML in a single TextView. When a network is
 * available, operationUI issues the statementData call with request code INIT. The reply comes
 * back through iMethodResult and is posted to mHandler, which fills the text view only when both
 * the data and its content are non-null.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.MineAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.StatementData;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

public class StatementActivity extends TempSherlockFragmentActivity {
	private TextView personalData;
	/**
	 * Request code that links the statementData call to its reply in iMethodResult and mHandler.
	 */
	public static final int INIT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_statement);
		// Sets the fixed title once the layout is in place.
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		personalData = (TextView) findViewById(R.id.tv_personal_statement);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {
		// With no connection nothing is requested, and the text view keeps its layout default.
		if (isNetConnected()) {
			downloadData();
		}
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return new MineAction();
	}

	@Override
	protected void clearMemory() {
	}

	private void downloadData() {
		MethodObject method = getMethodObject("statementData");
		executeMehtod(method, iMethodResult, INIT);

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT:
				StatementData statementData = (StatementData) msg.obj;
				if (statementData != null) {
					// The content is HTML markup, which Html.fromHtml turns into styled text
					// before it is shown.
					String content = statementData.getMzsm();
					if (null != content)
						personalData.setText(Html.fromHtml(content));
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
		public void methodReturn(Object tag, int RequestCode) {

			if (RequestCode == INIT) {
				// obtainMessage takes a pooled message that already targets mHandler.
				Message message = mHandler.obtainMessage();
				message.what = INIT;
				message.obj = tag;
				mHandler.sendMessage(message);
			}

		}
	};
	
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("免责声明");

	}
}

/*
 * Shows the About screen, whose rows open the function introduction, feedback, a bottom contact
 * dialog and an update check. When the network is up, initData asks the framework to run
 * "initDataAbout" on PersonInfoAction with the user id. The result comes back in iMethodResult,
 * which posts it to mHandler as an INIT message; the handler then fills the dialog's hours and
 * phone text, or fallback text. myData, filled by that handler, also decides the call target and
 * the introduction text in onClick. setLayoutView must run before setListeners, because ll_cancel
 * is assigned only in initAboutDialog.
 */
package com.seldevex.runmedu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.PersonInfoAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.AboutData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.SoftwareUpdateUtil;

public class AboutActivity extends TempSherlockFragmentActivity implements
		View.OnClickListener {
	private LinearLayout ll_function_intraduction, ll_advise, ll_contact,
			ll_update;
	private TextView versions_about;
	public static final int INIT = 0x0;
	private Dialog mMenuDialog;
	private TextView tv_time, tv_call;
	private LinearLayout ll_contact_we, ll_cancel;
	private AboutData myData;
	/**
	 * Login info is read once when the activity object is constructed, so later login changes are
	 * not seen by this screen.
	 */
	private LoginManager manager = new LoginManager();
	private LoginInfoData data = manager.getLoginInfo();

	/**
	 * Binds to the looper of the thread that constructs the activity, so view updates happen there
	 * rather than on the thread that delivers the method result.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT:
				myData = (AboutData) msg.obj;
				if (myData != null) {
					// For example, morning "9:00" and afternoon "18:00" show as the working-hours
					// label followed by "9:00-18:00".
					tv_time.setText("工作时间:" + myData.getMorning() + "-"
							+ myData.getAfternoon());
					tv_call.setText("呼叫:" + myData.getTel());
				} else {
					tv_time.setText("工作时间:9:00-6:00");
					tv_call.setText("呼叫:400-000-0000");
				}
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void init() {
		super.init();

	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_about);
		initCustumActionBar();
		initAboutDialog();
	}

	@Override
	protected void findViews() {
		ll_function_intraduction = (LinearLayout) findViewById(R.id.ll_function_intraduction);
		ll_advise = (LinearLayout) findViewById(R.id.ll_advise);
		ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);
		versions_about = (TextView) findViewById(R.id.versions_about);
	}

	@Override
	protected void setListeners() {
		ll_function_intraduction.setOnClickListener(this);
		ll_advise.setOnClickListener(this);
		ll_contact.setOnClickListener(this);
		ll_cancel.setOnClickListener(this);
		ll_update.setOnClickListener(this);
	}

	/**
	 * Only results for request code INIT are forwarded; any other code is dropped.
	 */
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			if (RequestCode == INIT) {
				Message message = new Message();
				message.what = INIT;
				message.obj = result;
				mHandler.sendMessage(message);
			}

		}

	};

	@Override
	protected void operationUI() {
		// Without a network nothing is requested, so myData stays null and the version name is not
		// appended.
		if (isNetConnected()) {
			initData();
		}
	}

	private void initData() {
		MethodObject object = getMethodObject("initDataAbout");
		object.addParam(String.valueOf(data.getUserid()));
		executeMehtod(object, iMethodResult, INIT);
		// The version name is appended to the text already in versions_about rather than replacing
		// it.
		String versionName = AppFrameApplication.getInstance().getPackageInfo().versionName;

		if (versionName != null) {
			versions_about.append(versionName);
		}
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new PersonInfoAction();
	}

	/**
	 * Drops the view and data references and requests a collection; mMenuDialog becomes null, so
	 * showAboutMenu does nothing afterwards.
	 */
	@Override
	protected void clearMemory() {
		ll_function_intraduction = null;
		ll_advise = null;
		mMenuDialog = null;
		ll_contact = null;
		ll_cancel = null;
		ll_contact_we = null;
		myData = null;
		manager = null;
		data = null;
		System.gc();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ACTION_CALL places the call directly, using the fetched number or the fixed fallback
		// when no data arrived.
		case R.id.ll_contact_we:
			if (myData == null) {
				Intent telIntent = new Intent();
				telIntent.setAction(Intent.ACTION_CALL);
				telIntent.setData(Uri.parse("tel:" + "400-000-0000"));
				startActivity(telIntent);
			} else {
				Intent telIntent = new Intent();
				telIntent.setAction(Intent.ACTION_CALL);
				telIntent.setData(Uri.parse("tel:" + myData.getTel()));
				startActivity(telIntent);
			}
			break;
		case R.id.ll_cancel:
			mMenuDialog.dismiss();
			break;
		case R.id.ll_function_intraduction:
			Intent intent = new Intent(AboutActivity.this,
					FunctionIntraductionActivity.class);
			// An empty extra is sent when the data is missing or its introduction text is empty,
			// so the target activity always receives the "function" key.
			if (myData != null && !myData.getFunInfo().equals("")) {
				intent.putExtra("function", myData.getFunInfo());
			} else {
				intent.putExtra("function", "");
			}
			startActivity(intent);
			break;
		case R.id.ll_advise:
			Intent intent1 = new Intent(AboutActivity.this,
					FeedbackActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_contact:
			showAboutMenu();
			break;
		case R.id.ll_update:
			if (isNetConnected()) {
				// The update check runs only when the network is up; the helper is started through
				// its constructor.
				new SoftwareUpdateUtil(AboutActivity.this, true);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the contact dialog once and keeps its child views; the dialog closes on a touch
	 * outside it.
	 */
	private void initAboutDialog() {
		mMenuDialog = new Dialog(AboutActivity.this, R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.about_menudialog_layout);
		ll_cancel = (LinearLayout) mMenuDialog.findViewById(R.id.ll_cancel);
		tv_time = (TextView) mMenuDialog.findViewById(R.id.tv_time);
		tv_call = (TextView) mMenuDialog.findViewById(R.id.tv_call);
		ll_contact_we = (LinearLayout) mMenuDialog
				.findViewById(R.id.ll_contact_we);
		mMenuDialog.setCanceledOnTouchOutside(true);
		ll_contact_we.setOnClickListener(this);
	}

	/**
	 * Each time it is shown, the window is set to full width, content height and bottom gravity,
	 * so it appears as a bottom sheet.
	 */
	private void showAboutMenu() {
		if (mMenuDialog != null) {

			Window dialogWindow = mMenuDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setAttributes(lp);
			mMenuDialog.show();
		}

	}

	/**
	 * Sets the title; the menu button is made visible with empty text, and its click listener does
	 * nothing.
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("关于");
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

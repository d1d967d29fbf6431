/*
 * Runs the login screen: it checks the typed account and password, sends them through the method
 * framework backed by LoginAction and, on success, stores the credentials and opens a main screen
 * chosen by the returned catid. The call's result goes from methodResult to mHandler as a
 * LOGIN_SUBMIT message, so all UI work for the reply happens in that Handler. A second path offers
 * a drop-down of saved accounts. After the first window focus change, initWedget builds a
 * PopupWindow of stored usernames, and onTouch opens it when the username field's right-hand icon
 * is tapped. Picks and deletions from the adapter come back through the Handler.Callback
 * handleMessage, and both paths share loginManager, which init creates.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.LoginAction;
import com.seldevex.runmedu.activity.fragment.HomeNewFragment;
import com.seldevex.runmedu.adapter.OptionsAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.JPushUtil;
import com.seldevex.runmedu.utils.NotifierUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends TempSherlockFragmentActivity implements View.OnClickListener, View.OnTouchListener, Handler.Callback {

	/**
	 * Request code passed to executeMehtod for the login call, and also the message code mHandler
	 * switches on for its result.
	 */
	private static final int LOGIN_SUBMIT = 1;

	private EditText login_username;
	private EditText login_password;
	private LinearLayout ll_login_bg;
	CheckBox login_remember;
	Button login_submit;
	/**
	 * Clear icons, shown only while their field holds text; the text watchers and the click
	 * handler toggle them.
	 */
	private ImageView mUsernameClean = null, mPasswordClean = null;
	private TextView mPasswdFind = null;

	/**
	 * Captured at submit time; the result handler saves these values rather than re-reading the
	 * fields, and isAccountEmpty tests them.
	 */
	private String mUsername;
	private String mPassword;

	private LoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.login_activity);

	}

	@Override
	protected void findViews() {

		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		login_remember = (CheckBox) findViewById(R.id.login_remember);
		login_submit = (Button) findViewById(R.id.login_submit);
		mUsernameClean = (ImageView)findViewById(R.id.username_clean);
		mPasswordClean = (ImageView)findViewById(R.id.password_clean);
		ll_login_bg=(LinearLayout) findViewById(R.id.ll_login_bg);
		ll_login_bg.setBackgroundDrawable(BitmapUtils.getDrawable(R.drawable.login_bg));
		mPasswdFind = (TextView)findViewById(R.id.passwd_find);

	}

	@Override
	protected void setListeners() {

		login_submit.setOnClickListener(this);
		mUsernameClean.setOnClickListener(this);
		mPasswordClean.setOnClickListener(this);
		mPasswdFind.setOnClickListener(this);
		
		// Touches on the username field go to onTouch, which opens the saved-account drop-down
		// when the right-hand icon is hit.
		login_username.setOnTouchListener(this);
		
		login_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Visibility changes only when the field crosses between empty and non-empty:
				// typing the first character shows the icon and deleting the last hides it, while
				// other edits leave it as it is.
				if ((LoginActivity.this.login_username.getText().toString().length() > 0) && (mUsernameClean.getVisibility() == View.INVISIBLE)) {
					mUsernameClean.setVisibility(View.VISIBLE);
				}
				
				if ((LoginActivity.this.login_username.getText().toString().length() == 0) && (mUsernameClean.getVisibility() == View.VISIBLE)) {
					mUsernameClean.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		login_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ((LoginActivity.this.login_password.getText().toString().length() > 0) && (mPasswordClean.getVisibility() == View.INVISIBLE)) {
					mPasswordClean.setVisibility(View.VISIBLE);
				}
				
				if ((LoginActivity.this.login_password.getText().toString().length() == 0) && (mPasswordClean.getVisibility() == View.VISIBLE)) {
					mPasswordClean.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override

	protected void findExtras() {

	}

	@Override

	protected void init() {
		super.init();

		// checkRemember guards against this being null before it reads saved credentials.
		loginManager = new LoginManager();
	}

	@Override

	protected Object getAction() {
		return new LoginAction();
	}

	@Override
	protected void operationUI() {

		checkRemember();

	}

	@Override
	protected void clearMemory() {

		// Swaps in an empty layout so the login views are no longer attached to the window.
		setContentView(R.layout.null_activity);

		System.gc();
	}

	private void postLogInfo() {
		MethodObject methodObject = getMethodObject("postLogInfo");
		executeMehtod(methodObject);
	}

	/**
	 * Any stored state other than "false" ticks the box and fills both fields from loginManager,
	 * including a missing key, which reads as "". Both map values are turned into strings with
	 * toString, so each key is expected to be present.
	 */
	private void checkRemember() {

		SharedPreferences sharedPrefs = AppFrameApplication.getInstance()
				.getApplicationContext()
				.getSharedPreferences(Constants.LOGIN_TABLE_NAME,
						Context.MODE_PRIVATE);

		if (sharedPrefs.getString(Constants.LOGIN_REMEMBER_STATE, "").equals(
				"false")) {

			login_remember.setChecked(false);
		} else {
			login_remember.setChecked(true);

			if (loginManager != null) {

				Map<String, Object> map = loginManager.getUsernameAndPwd();

				login_username.setText(map.get(Constants.LOGIN_USERNAME)
						.toString());
				login_password.setText(map.get(Constants.LOGIN_PASSWORD)
						.toString());
			}
		}

	}

	private void saveRememberState() {

		SharedPreferences sharedPrefs = AppFrameApplication.getInstance()
				.getApplicationContext()
				.getSharedPreferences(Constants.LOGIN_TABLE_NAME,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();

		if (login_remember.isChecked()) {

			editor.putString(Constants.LOGIN_REMEMBER_STATE, "true");
		} else {

			editor.putString(Constants.LOGIN_REMEMBER_STATE, "false");
		}
		// commit writes the preference synchronously before returning.
		editor.commit();
	}

	/**
	 * Forwards only LOGIN_SUBMIT results, as a Message to mHandler, so the reply is handled in
	 * handleMessage rather than inside the callback.
	 */
	IMethodResult methodResult = new IMethodResult() {

		@Override

		public void methodReturn(Object result, int RequestCode) {

			if (RequestCode == LOGIN_SUBMIT) {

				Message message = new Message();
				message.what = LOGIN_SUBMIT;
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * looper of that thread.
	 */
	@SuppressWarnings({ "unchecked", "null" })
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case LOGIN_SUBMIT:

				dismissWaitDialog();
				
				// The result is expected to be a list of LoginInfoData; only the first entry is
				// read, and an error_code of 0 means the login succeeded.
				List<LoginInfoData> list = (List<LoginInfoData>) msg.obj;
				if (list != null && list.size() != 0) {
					LoginInfoData logininfoData = list.get(0);
					if (logininfoData != null && logininfoData.getError_code() == 0) {
						// On success the remember state and the current credentials are stored,
						// and the account is added to the multi-account store that initDatas later
						// reads for the drop-down.
						saveRememberState();
						loginManager.saveUsernameAndPwd(mUsername, mPassword);
						loginManager.saveMutiUsernameAndPwd(mUsername,
								mPassword);
						HomeNewFragment.index = 0;

						// 发送用户登录信息
						postLogInfo();
						
						// 初始化JPush以及Notification
						initJPush();

						// A catid of 2 opens AppMainTActivity and 3 opens AppMainDActivity; any
						// other value starts nothing, but this activity still finishes below.
						if (Integer.parseInt(logininfoData.getCatid()) == 2) {

							Intent intent = new Intent(LoginActivity.this,
									AppMainTActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						} else if (Integer.parseInt(logininfoData.getCatid()) == 3) {

							Intent intent = new Intent(LoginActivity.this,
									AppMainDActivity.class);

							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
						
						LoginActivity.this.finish();

					} else {

						// The failure toast is skipped when either captured value is null or
						// empty.
						if (!isAccountEmpty()) {
							Toast.makeText(LoginActivity.this, R.string.faile_login, Toast.LENGTH_SHORT).show();
						}
					}

				} else {

					// A null or empty result list shows a toast only while the network is
					// connected and both values were given; otherwise nothing is shown.
					if (isNetConnected()) {
						if (!isAccountEmpty()) {
							Toast.makeText(LoginActivity.this, "访问服务器失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}

				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		// The username is trimmed but the password is not, so a username of "  " becomes empty and
		// is rejected, while a password of "  " is accepted.
		if (v.getId() == R.id.login_submit) {
			mUsername = login_username.getText().toString().trim();
			mPassword = login_password.getText().toString();
			
			if (mUsername.length() == 0 && mPassword.length() == 0) {
				Toast.makeText(LoginActivity.this, "帐号与密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (mPassword.length() == 0) {
				Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (mUsername.length() == 0) {
				Toast.makeText(LoginActivity.this, "帐号不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				if (mUsername.length() > 0 && mPassword.length() > 0) {
					showWaitProgressDialog();
					MethodObject methodObject = getMethodObject("login");
					methodObject.addParam(mUsername);
					methodObject.addParam(mPassword);
					// The username is added before the password, and the reply comes back to
					// methodResult with LOGIN_SUBMIT.
					executeMehtod(methodObject, methodResult, LOGIN_SUBMIT);
				}
			}
		}
		
		// These are separate ifs, but only one view id can match, so each click runs a single
		// branch.
		if (R.id.username_clean == v.getId()) {
			mUsernameClean.setVisibility(View.INVISIBLE);
			login_username.setText("");
		}
		
		if (R.id.password_clean == v.getId()) {
			mPasswordClean.setVisibility(View.INVISIBLE);
			login_password.setText("");
		}
		
		if (R.id.passwd_find == v.getId()) {
			Intent intent = new Intent(LoginActivity.this, PasswdFindPhoneActivity.class);
			startActivity(intent);
		}

	}
	
	/**
	 * 初始化JPush以及Notification的相关设置
	 */
	private void initJPush() {
		
		// JPush注册
		JPushUtil.registerJPush();
		
		// Notification初始化，需要注册JPush才会有效
		NotifierUtil.initNotifictionSetting();
	}

	/**
	 * True when either value is null (no submit yet) or has length 0.
	 */
	private boolean isAccountEmpty() {
		return (mUsername == null || mUsername.length() <= 0)
				|| (mPassword == null || mPassword.length() <= 0);
	}
	
	/**
	 * Both parent and et point to the username field once initWedget runs; parent anchors the
	 * popup and et receives the picked name.
	 */
	private EditText parent;//放扩展框的View：通常是EditText
	private int pwidth;//扩展框的内容宽度，传给OptionsAdapter
	private OptionsAdapter optionsAdapter = null;//适配器
	/**
	 * The same list object is handed to optionsAdapter, so edits here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> datas = new ArrayList<String>();//数据值
	private ListView listView = null;//扩展框中的ListView
	private PopupWindow selectPopupWindow = null;//扩展框
	private EditText et;
	/**
	 * Becomes true once the popup is built; it stops onWindowFocusChanged from building it again
	 * and gates onTouch.
	 */
	private boolean flag = false;
	/**
	 * Maps each saved username to its password, filled by initDatas.
	 */
	private Map<String, Object> maps;//用于存储已登录过的用户名与密码
	private Handler handler;//消息句柄
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Code 1 selects the entry at bundle key selIndex, and code 2 deletes the entry at
		// delIndex; these messages arrive on handler, which the adapter holds.
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			//选择 
			int selIndex = bundle.getInt("selIndex");
			et.setText(datas.get(selIndex));
			
			// Each entry is checked, and the password of the one whose key equals the chosen name
			// is put into the password field.
			for(Map.Entry<String, Object> map:maps.entrySet()){
				if(map.getKey().equals(et.getText().toString())){
					login_password.setText(map.getValue().toString());
				}
			}
			
			dismiss();
			break;
		case 2:
			//删除
			int delIndex = bundle.getInt("delIndex");
			// The name is read and removed from storage before datas.remove(int) drops it by
			// index; swapping the two lines would delete the wrong name.
			loginManager.removeItem(datas.get(delIndex));
			datas.remove(delIndex);
			
			optionsAdapter.notifyDataSetChanged();
			break;
		}
		

		// Returning false lets the Handler go on to its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//当点击扩展框图标时，显示扩展框
		if(event.getAction()==MotionEvent.ACTION_UP){
			// Index 2 of getCompoundDrawables is the right-hand drawable.
			Drawable dra = login_username.getCompoundDrawables()[2];
			
			// Matches touches over the right icon: with a width of 600, right padding of 20 and an
			// icon 40 wide, only x above 540 opens the popup.
			if(event.getX()>login_username.getWidth()-login_username.getPaddingRight()-dra.getIntrinsicWidth()&&flag){
				popupWindwShowing();
			}
		}
		return false;
	}
	
	 /**
	 * 加载界面完后再对扩展框进行初始化。要不然扩展框的长度会异常。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		// The body runs at most once, because it sets flag; later focus changes skip it, whichever
		// way hasFocus points.
		while(!flag){
			initWedget();
			flag = true;
		}
	}
	
	/**
	 * 初始化
	 */
	private void initWedget() {
		
		// The callback is this activity, so adapter messages reach the handleMessage above.
		handler = new Handler(this);
		
		parent = (EditText) findViewById(R.id.login_username);
		et = (EditText) findViewById(R.id.login_username);
		
		// The popup is as wide as the username field, which is why it is built only after layout.
		int width = parent.getWidth();
		pwidth = width;
		
		initPopuWindow();
	}
	
	/**
	 * 数据初始化，读出已保存的用户名
	 */
	private void initDatas() {
		// Rebuilds the name list from storage and keeps the full map for the password lookup on
		// selection; empty usernames are left out.
		datas.clear();
		maps = new HashMap<String, Object>();
		
		maps = loginManager.getMutiUsernameAndPwd();
		
		for (Map.Entry<String, Object> entry : maps.entrySet()) {
			if (!entry.getKey().equals("") && maps != null) {
				datas.add((String) entry.getKey());
			}
		}
	}
	
	 /**
	 * 初始化扩展框
	 */
	private void initPopuWindow() {
		initDatas();
		// 扩展框的布局
		View loginwindow = (View) getLayoutInflater().inflate(R.layout.options, null);
		// 扩展框中的所需的使用到的ListView
		listView = (ListView) loginwindow.findViewById(R.id.list);
		optionsAdapter = new OptionsAdapter(LoginActivity.this, handler, datas);
		listView.setAdapter(optionsAdapter);
		// The window is focusable, and outside touches together with a background drawable let a
		// tap outside close it.
		selectPopupWindow = new PopupWindow(loginwindow, pwidth, LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	 /**
	 * 显示扩展框
	 */
	public void popupWindwShowing() {
		//将扩展框显示在它所依附的控件下
		selectPopupWindow.showAsDropDown(parent, 0, -3);
	}
	
	/**
	 * 取消扩展框
	 */
	public void dismiss(){
		selectPopupWindow.dismiss();
	}
	

}

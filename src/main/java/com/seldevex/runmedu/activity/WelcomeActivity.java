/*
 * Shows a welcome screen that plays a flash animation and, once it ends, picks the next screen.
 * When the animation finishes, initData runs. Online, it sends the stored username and password as
 * a "login" call with key LOGIN_SUBMIT. methodResult forwards the reply to mHandler, which opens a
 * screen by the returned catid. Offline, the stored uid and catid choose the screen without any
 * server call. Every jump method finishes this activity after starting the next one.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.LoginAction;
import com.seldevex.runmedu.base.activity.TempActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.BitmapUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.utils.JPushUtil;
import com.seldevex.runmedu.utils.NotifierUtil;

import java.util.List;
import java.util.Map;

public class WelcomeActivity extends TempActivity {

	private final String TAG = "WelcomeActivity";

	/**
	 * Used both as the request key for executeMehtod and as Message.what, so the callback and the
	 * handler match on the same value.
	 */
	private final int LOGIN_SUBMIT = 1;

	private LinearLayout flash_ll_welcome;

	/**
	 * Only the first LoginInfoData in the list decides the route. A null or empty list, or a
	 * non-zero error code, leads to the login screen. Catid 2 opens the teacher main screen and 3
	 * the director one; any other catid starts nothing.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN_SUBMIT:
				@SuppressWarnings("unchecked")
				List<LoginInfoData> infoDatas = (List<LoginInfoData>) msg.obj;
				if (infoDatas != null && infoDatas.size() != 0) {
					LoginInfoData loginInfoInfo_bean = infoDatas.get(0);
					if (loginInfoInfo_bean != null
							&& loginInfoInfo_bean.getError_code() == 0) {
						// Log posting and push registration happen only after a successful login
						// and before navigating.
						postLogInfo();
						initJPush();
						if (Integer.parseInt(loginInfoInfo_bean.getCatid()) == 2) {// 老师
							jumpToMain();
						} else if (Integer.parseInt(loginInfoInfo_bean
								.getCatid()) == 3) {// 主任
							jumpDoMain();
						}
					} else {
						jumpToLogin();
					}
				} else {
					jumpToLogin();
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	IMethodResult methodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object oTemp, int requestKey) {
			// Hands the result to mHandler so routing happens in handleMessage; results with any
			// other request key are dropped.
			Message msg = mHandler.obtainMessage();
			if (requestKey == LOGIN_SUBMIT) {
				msg.what = LOGIN_SUBMIT;
				msg.obj = oTemp;
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void init() {
		super.init();
	}

	/**
	 * 设置Activity要显示的布局
	 */
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void findExtras() {

	}

	/**
	 * 获得控件实例
	 */
	@Override
	protected void findViews() {
		flash_ll_welcome = (LinearLayout) findViewById(R.id.flash_ll_welcome);
		flash_ll_welcome
				.setBackgroundDrawable(BitmapUtils.getDrawable(R.drawable.welcome_bg));
		// Must follow the lookup above, since the animation runs on this view.
		playAnimation();
	}

	@Override
	protected void setListeners() {

	}

	/**
	 * 操作ui
	 */
	@Override
	protected void operationUI() {

	}

	/**
	 * 声明要用的Action
	 */
	@Override
	protected Object getAction() {
		return new LoginAction();
	}

	/**
	 * 释放内存
	 */
	@Override
	protected void clearMemory() {
		// Drops the view reference and swaps in an empty layout before asking for garbage
		// collection, so this screen's layout no longer holds the background drawable.
		flash_ll_welcome = null;
		setContentView(R.layout.null_activity);
		System.gc();
	}

	private void initData() {
		// A missing SD card only shows a toast; the login flow still continues.
		if (!FileUtil.isSDCardEnable()) {
			Toast.makeText(this, "手机的sdcard不可用,可能部分功能不可使用",
					Toast.LENGTH_SHORT).show();
		} else {
			// 建立应用的相关目录
			FileUtil.createDir(Constants.SDCARD_CACHE_PATH);
		}
		if (isNetConnected()) {// 网络
			LoginManager loginManager = new LoginManager();
			Map<String, Object> userInfo = loginManager.getUsernameAndPwd();
			MethodObject mo = getMethodObject("login");
			if (userInfo.get(Constants.LOGIN_USERNAME).toString() != null
					&& userInfo.get(Constants.LOGIN_PASSWORD).toString() != null) {
				// Parameters are added in order, username first and then password.
				mo.addParam(userInfo.get(Constants.LOGIN_USERNAME)
						.toString());
				mo.addParam(userInfo.get(Constants.LOGIN_PASSWORD)
						.toString());
				// The reply comes back through methodResult with key LOGIN_SUBMIT.
				executeMehtod(mo, methodResult, LOGIN_SUBMIT);
			} else {
				jumpToLogin();
			}
		} else {// 无网络
			// Offline, a stored non-zero uid opens the main screen of its role without checking
			// credentials with the server.
			if (LoginManager.getUid() != 0) {
				// Catid "3" opens the director screen; any other value goes to the teacher screen,
				// unlike the online route, which ignores unknown catids.
				if ("3".equals(new LoginManager().getLoginInfo().getCatid())) jumpDoMain(); else jumpToMain();
			} else {
				jumpToLogin();
			}
		}
	}

	private void postLogInfo() {
		MethodObject mo = getMethodObject("postLogInfo");
		executeMehtod(mo);
	}

	/**
	 * 打开登陆界面
	 */
	private void jumpToLogin() {
		Intent other = new Intent(WelcomeActivity.this, LoginActivity.class);
		startActivity(other);
		finish();
	}

	private void jumpToMain() {
		Intent mainIntent = new Intent(WelcomeActivity.this,
				AppMainTActivity.class);
		// REORDER_TO_FRONT brings an existing instance of the main activity to the front instead
		// of stacking a new one.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mainIntent);
		finish();
	}

	private void jumpDoMain() {
		Intent mainIntent = new Intent(WelcomeActivity.this,
				AppMainDActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mainIntent);
		finish();
	}

	private void initJPush() {
		// 注册极光进行实时推送
		JPushUtil.registerJPush();
		// 有条目时候声音，震动等条件
		NotifierUtil.initNotifictionSetting();
	}

	private void playAnimation() {
		Animation flashAnimation = AnimationUtils.loadAnimation(
				WelcomeActivity.this, R.anim.flash_animation);
		flashAnimation.setAnimationListener(aimationListener);
		flash_ll_welcome.startAnimation(flashAnimation);
	}

	private Animation.AnimationListener aimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Navigation waits for the animation to end, so the welcome screen stays visible for
			// at least the animation's length.
			initData();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}
	};

}

/*
 * Base FragmentActivity that runs subclass hooks in a fixed order and wraps the subclass layout
 * with a title bar and a network warning bar. onCreate sets the soft input mode and calls
 * setLayoutView. It then inserts the title bar at index 0 and the warning bar at index 1 of the
 * layout root, and calls findExtras, findViews and setListeners. onPostCreate stores getAction's
 * result before init and operationUI. A connectivity receiver, registered while the window is
 * attached, shows the warning bar when neither mobile nor Wi-Fi is connected and hides it
 * otherwise. Resume and pause also report to Umeng when enabled.
 */
package com.seldevex.runmedu.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.staticlayer.AppMainTStatic;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类,内置标题栏和网络状态提示条
 */
public abstract class BaseTitleBarActivity extends FragmentActivity {

	private Object mAction;
	private Titlebar mTitlebar;
	private TextView netconnection_warn;
	/**
	 * Replaced with a new instance on each attach; the detach that follows unregisters that same
	 * instance.
	 */
	private ConnectionChangeReceiver mConnectionChangeReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		// Resizes the window for the soft keyboard and keeps the keyboard hidden when the activity
		// opens.
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);

		setLayoutView();
		// The title bar goes in before the warning bar, so the warning bar's index 1 lands right
		// after it.
		initTitleBar();
		initNetworkWarnBar();
		findExtras();
		findViews();
		setListeners();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		mAction = getAction();
		init();
		operationUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearMemory();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getResources().getBoolean(R.bool.EnableUmengAnalytics)) {
			if (!getResources().getBoolean(R.bool.EnableActivityDurationTrack)) {
				MobclickAgent.onPageStart(getClass().getName());
			}
			MobclickAgent.onResume(this);
		}
		
		AppMainTStatic.mIsOlive=true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (getResources().getBoolean(R.bool.EnableUmengAnalytics)) {
			if (!getResources().getBoolean(R.bool.EnableActivityDurationTrack)) {
				MobclickAgent.onPageEnd(getClass().getName());
			}
			MobclickAgent.onPause(this);
		}
	}

	/*==========================================================================*/
	/**
	 * 附着/脱离窗口时注册/注销网络状态监听
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach pairs with unregistering on detach, so the receiver lives only
		// while the window is attached.
		registerConnectionChangeReceiver();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterConnectionChangeReceiver();
	}

	/*==========================================================================*/

	/**
	 * @descriptons 子类 不能修改Action否则会促成 未定义性
	 */
	protected Object getActionInstance() {
		return mAction;
	}

	/**
	 * 注册网络状态改变接收广播
	 */
	private void registerConnectionChangeReceiver() {

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

		mConnectionChangeReceiver = new ConnectionChangeReceiver();
		registerReceiver(mConnectionChangeReceiver, filter);
	}

	private void unregisterConnectionChangeReceiver() {
		unregisterReceiver(mConnectionChangeReceiver);
	}

	/**
	 * Inner, non-static class, so onReceive can reach the activity's getNetworkStateBar.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		private String TAG = "ConnectionChangeReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null for a network type the device lacks. Such a type
			// counts as not connected.
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Catches a null bar when the warning bar failed to inflate; the error is logged and
			// visibility stays unchanged.
			try {

				// Example: mobile absent (null) and Wi-Fi disconnected shows the bar; mobile
				// disconnected but Wi-Fi connected hides it.
				if ((mobNetInfo == null || !mobNetInfo.isConnected())
						&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
					getNetworkStateBar().setVisibility(View.VISIBLE);
				} else {
					getNetworkStateBar().setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * title bar 初始化，须在onCreate初始化
	 */
	@SuppressWarnings("deprecation")
	private void initTitleBar() {
		try {
			View convertView = LayoutInflater.from(this).inflate(R.layout.my_titlebar_layout, null);
			// The content frame's first child is the root set by setLayoutView; it must be a
			// ViewGroup for either bar to be inserted.
			ViewGroup cotentroot = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			// Index 0 makes the title bar the root's first child, ahead of the subclass views.
			cotentroot.addView(convertView, 0);
			// If the insert fails, the catch below leaves mTitlebar null, and getTitlebar then
			// returns null.
			mTitlebar = (Titlebar) findViewById(R.id.title_bar);
		} catch (Exception e) {
			Log.e("BaseTitleBarActivity", e.toString());
		}
	}

	/**
	 * NetworkWarnBar initial
	 */
	@SuppressWarnings("deprecation")
	private void initNetworkWarnBar() {
		try {
			View networkBar = LayoutInflater.from(this).inflate(R.layout.netconnection_worn, null);
			ViewGroup cotentroot = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			cotentroot.addView(networkBar, 1);
			netconnection_warn = (TextView) findViewById(R.id.netconnection_warn);
		} catch (Exception e) {
			Log.e("BaseTitleBarActivity", e.toString());
		}
	}

	protected Titlebar getTitlebar() {
		return mTitlebar;
	}

	protected TextView getNetworkStateBar() {
		return netconnection_warn;
	}

	/**
	 * 设置view
	 */
	protected abstract void setLayoutView();

	/**
	 * 获取Extra
	 */
	protected abstract void findExtras();

	/**
	 * 设置View
	 */
	protected abstract void findViews();

	/**
	 * 设置监听事件
	 */
	protected abstract void setListeners();

	/**
	 * 获取Action对象
	 */
	protected abstract Object getAction();

	/**
	 * 初始化参数
	 */
	protected abstract void init();

	/**
	 * 更新外观
	 */
	protected abstract void operationUI();

	/**
	 * 清除内存 比如cancelAction, clearGlobalVariable
	 */
	protected abstract void clearMemory();

}

/*
 * Variant of the same base built on a SherlockFragmentActivity, with the same hook order and Umeng
 * reporting. It also inserts a network warning bar into the layout right after setLayoutView. The
 * bar is looked up once in onCreate and exposed through getNetworkStateBar; nothing in this class
 * changes its visibility. getAction's result is stored in onPostCreate before init and operationUI
 * run.
 */
package com.seldevex.runmedu.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.staticlayer.AppMainTStatic;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public abstract class BaseSherlockFragmentActivity extends SherlockFragmentActivity {

	private Object mAction;
	private TextView netconnection_warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLayoutView();
		// Must follow setLayoutView, because it inserts into the first child of the content frame,
		// which exists only after a layout is set.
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
	 * 网络状态提示条初始化
	 */
	@SuppressWarnings("deprecation")
	private void initNetworkWarnBar() {
		try {
			View networkBar = LayoutInflater.from(this).inflate(R.layout.netconnection_worn, null);
			// android.R.id.content holds the view passed to setContentView; its first child is the
			// subclass's root view, which must be a ViewGroup.
			ViewGroup cotentroot = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			// Index 1 places the bar second among the root's children, after whatever sits at
			// index 0.
			cotentroot.addView(networkBar, 1);
			netconnection_warn = (TextView) findViewById(R.id.netconnection_warn);
		} catch (Exception e) {
			Log.e("BaseSherlockFragmentActivity", e.toString());
		}
	}

	/*==========================================================================*/

	/**
	 * @descriptons 子类 不能修改Action否则会促成 未定义性
	 */
	protected Object getActionInstance() {
		return mAction;
	}

	/**
	 * 网络状态提示条
	 */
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

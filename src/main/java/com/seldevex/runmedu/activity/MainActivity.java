/*
 * Entry screen that stores the display size in PhoneInfoStatic, marks the app live, then forwards
 * once and finishes. The ISUSED flag in the app-used preferences picks the target: GuideUIActivity
 * while the flag is unset or false, otherwise WelcomeActivity.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.staticlayer.PhoneInfoStatic;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {

	/**
	 * Set to true on every creation of this screen; it is never reset here.
	 */
	public static boolean islive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Umeng online config is refreshed only when the EnableUmengAnalytics resource is true.
		if (AppFrameApplication.getInstance().getResources()
				.getBoolean(R.bool.EnableUmengAnalytics)) {

			MobclickAgent.updateOnlineConfig(this);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		PhoneInfoStatic.screenWidth = metrics.widthPixels;
		PhoneInfoStatic.screenHeight = metrics.heightPixels;
		islive = true;

		if (!isUsed()) {

			jumpToGuidUI();
		} else {
			jumpToWelcome();
		}
	}

	private boolean isUsed() {

		SharedPreferences sf = AppFrameApplication.getInstance()
				.getSharedPreferences(Constants.APPUSED_TABLE_NAME, MODE_PRIVATE);

		return sf.getBoolean(Constants.ISUSED, false);
	}

	private void jumpToGuidUI() {

		Intent intent = new Intent(MainActivity.this, GuideUIActivity.class);
		startActivity(intent);
		finish();
	}

	private void jumpToWelcome() {

		Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}

}

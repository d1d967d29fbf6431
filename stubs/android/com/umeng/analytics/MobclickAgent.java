// Stand-in for the Umeng analytics SDK (MobclickAgent): the calls the app makes, all no-ops;
// reportError only writes the error to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void reportError(Context context, String error) {
		Log.w("MobclickAgent", "reportError: " + error);
	}
}

// Stand-in for the yixia recorder SDK's Log: passes each call on to android.util.Log.
package com.yixia.weibo.sdk.util;

public class Log {

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}
}

/*
 * Reports whether the device has a connected network, answering false when the context, the
 * connectivity service or the active network info is missing.
 */
package com.seldevex.runmedu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

	/**
	 * @return 当前是否有已连接的网络(任何类型)
	 */
	public static boolean isNetConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// isConnected is false while a network is still connecting.
		return info != null && info.isConnected();
	}
}

/*
 * Sets the shared flag AppMainTStatic.mIsOlive to false when the system closes its dialogs with
 * the reason "homekey"; any other broadcast, or that action with another reason, changes nothing.
 */
package com.seldevex.runmedu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldevex.runmedu.staticlayer.AppMainTStatic;

/**
 * 监听Home键：按Home键使系统关闭对话框时，标记应用已转入后台，推送消息便以通知显示
 */
public class HomeKeyMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			AppMainTStatic.mIsOlive = false;
		}
	}
}

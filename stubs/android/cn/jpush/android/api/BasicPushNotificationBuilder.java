// Stand-in for the JPush SDK's BasicPushNotificationBuilder: holds the notification defaults
// (sound, vibration, lights) that JPushInterface.setPushNotificationBuilder registers.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

	public int notificationDefaults = Notification.DEFAULT_ALL;

	final Context mContext;

	public BasicPushNotificationBuilder(Context context) {
		mContext = context;
	}
}

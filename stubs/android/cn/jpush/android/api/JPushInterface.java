// Stand-in for the JPush SDK's JPushInterface (the old alias/tags API). No push service runs:
// setAliasAndTags keeps the alias and tags in the SharedPreferences file "jpush_standin" (keys
// "alias", a String, and "tags", a String set) and answers gotResult(0, ...) on the calling
// thread. A message reaches the app's receiver as a broadcast with the ACTION_* and EXTRA_* below.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_standin";

	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		if (sDebug) {
			Log.d(TAG, "init");
		}
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString("alias", alias);
		editor.putStringSet("tags", tags == null ? null : new HashSet<String>(tags));
		editor.commit();
		if (sDebug) {
			Log.d(TAG, "alias=" + alias + " tags=" + tags);
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** Keeps the builder's defaults under "builder_<id>_defaults" in the same file. */
	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builder.mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt("builder_" + id + "_defaults", builder.notificationDefaults).commit();
	}
}

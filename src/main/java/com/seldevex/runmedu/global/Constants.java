/*
 * Holds cache directory paths built once, at class load, by joining the external storage root with
 * path names from string resources, plus fixed key and table names and a few mutable process-wide
 * values. Because the static initializer calls AppFrameApplication.getInstance().getResources(),
 * the class must first be used after the application instance is set, or loading fails.
 */
package com.seldevex.runmedu.global;

import android.content.res.Resources;
import android.os.Environment;

import com.seldevex.runmedu.R;

public class Constants {
	/**
	 * Both helpers are initialized before the path constants below, which read them in textual
	 * order. Example: root /sdcard and a cache_path of app/cache give /sdcard/app/cache.
	 */
	static String mExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
	static Resources mRes = AppFrameApplication.getInstance().getResources();
	/**
	 * 本地文件缓存路径
	 */
	public static final String SDCARD_CACHE_PATH = mExternalStorageDirectory + "/" + mRes.getString(R.string.cache_path);
	/**
	 * 头像存放路径
	 */
	public static final String HEAD_CACHE_PATH=mExternalStorageDirectory
			+ "/" + mRes.getString(R.string.head_cache_path);
	/**
	 * 图片存放路径
	 */
	public static final String PICTURE_CACHE_PATH=mExternalStorageDirectory
			+ "/" + mRes.getString(R.string.picture_cache_path);
	/**
	 * 视频存放路径
	 */
	public static final String VIDEO_CACHE_PATH=mExternalStorageDirectory
			+ "/" + mRes.getString(R.string.video_cache_path);
	
	/**
	 * 数据库存放表名
	 */
	public static final String APPUSED_TABLE_NAME="appused_info";
	public static final String ISUSED="isused";
	public static final String LOGIN_TABLE_NAME="login_info";
	public static final String LOGIN_USERID="user_id";
	public static final String LOGIN_USERNAME="username";
	public static final String LOGIN_PASSWORD="password";
	public static final String LOGIN_DATELINE="dateline";
	public static final String LOGIN_AVATAR_PATH="avatar_path";
	public static final String LOGIN_REMEMBER_STATE="remember_state";
	public static final String COOKIE="cookie";
	public static final String TALKLISTDATA="talklistdata";
	public static final String AUDIO_PATH="audio_path";
	public static final String IMAGE_PATH="image_path";
	public static final String BABYVIDEO_DATA="babyvideo_data";
	public static final String CALENDAR_DATA="calendar_data";
	/**
	 * Not final: any code may set it, and the value lasts only as long as the process.
	 */
	public static boolean IS_VIDEO_POSTING=false;
	public static final String BABY_VIDEO_LOCAL_DATA="baby_video_local_data";

	/*
	 * 本地成长记录表
	 */
	public static String GROWTHLISTDATA = "growthlistdata";
	
	/*
	 * 推送信息保存文件名
	 */
	public static String NOTIFICATION_SETTING_SHAREDNAME="notification_setting";
	public static boolean PUSH_TINKLE_STATE=true;
	
	
	

}

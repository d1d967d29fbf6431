// Stand-in for the yixia recorder SDK's VCamera: keeps the video cache path, which the
// MediaRecorderActivity stand-in writes into when its caller gives no "video:dir".
package com.yixia.weibo.sdk;

import android.content.Context;

import java.io.File;

public class VCamera {
	private static String sVideoCachePath;
	private static boolean sDebug;

	public static void setVideoCachePath(String path) {
		sVideoCachePath = path;
	}

	public static String getVideoCachePath() {
		return sVideoCachePath;
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void initialize(Context context) {
		if (sVideoCachePath != null) {
			new File(sVideoCachePath).mkdirs();
		}
	}
}

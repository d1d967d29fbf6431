/*
 * Passes video Uri-to-path lookup to CharacterUtils.getAbsolutePathFromUri, only swapping the
 * argument order.
 */
package com.seldevex.runmedu.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 视频Uri转文件路径
 */
public class GetAbsolutePath {

	/**
	 * 取选取或录制的视频的文件绝对路径，规则同CharacterUtils.getAbsolutePathFromUri
	 * @return 取不到时返回null
	 */
	public static String getVideoPath(Context context, Uri uri) {
		return CharacterUtils.getAbsolutePathFromUri(uri, context);
	}
}

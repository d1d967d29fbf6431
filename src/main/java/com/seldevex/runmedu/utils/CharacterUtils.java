/*
 * String cleanup and Uri-to-path lookup. trim strips every whitespace character, while trimStr
 * strips only the ends, using isBlank. getAbsolutePathFromUri sorts a Uri by scheme and document
 * authority and, for content Uris, reads the path from the media provider through queryDataColumn;
 * any exception during that lookup ends in null.
 */
package com.seldevex.runmedu.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * 字符串处理及Uri转文件路径
 */
public class CharacterUtils {

	private static final String TAG = "CharacterUtils";

	/**
	 * 去掉字符串中所有的空白字符(空格、制表符、回车、换行)，以便直接拼进请求地址，
	 * 如" 今天 下雨\n"变为"今天下雨"
	 * @return null时返回""
	 */
	public static String trim(String str) {
		if (str == null) {
			return "";
		}
		// Without extra flags, \s matches only ASCII whitespace, so a full-width space survives
		// here, unlike in trimStr.
		return str.replaceAll("\\s", "");
	}

	/**
	 * 去掉字符串首尾的空白(含全角空格)，中间的保留
	 * @return null时返回""
	 */
	public static String trimStr(String str) {
		if (str == null) {
			return "";
		}
		int start = 0;
		int end = str.length();
		// Both indices move inward; if every character is blank, start reaches end and the result
		// is "".
		while (start < end && isBlank(str.charAt(start))) {
			start++;
		}
		while (end > start && isBlank(str.charAt(end - 1))) {
			end--;
		}
		return str.substring(start, end);
	}

	private static boolean isBlank(char c) {
		// isSpaceChar adds the no-break spaces U+00A0, U+2007 and U+202F, which isWhitespace
		// leaves out.
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}

	/**
	 * 取相册等返回的Uri对应的文件绝对路径：file://直接取路径，content://查媒体库的_data列，
	 * 文档Uri(外部存储、媒体文档)先换成对应的媒体库Uri
	 * @return 取不到时返回null
	 */
	public static String getAbsolutePathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain path.
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(scheme) || context == null) {
			return null;
		}
		try {
			if (DocumentsContract.isDocumentUri(context, uri)) {
				// A document id such as "image:42" splits into a type "image" and a rest "42"; the
				// media branch then appends id 42 to the images table Uri.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				String authority = uri.getAuthority();
				if ("com.android.externalstorage.documents".equals(authority)) {
					// Only the primary volume is mapped to a path; other volumes return null.
					if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
						return Environment.getExternalStorageDirectory() + "/" + split[1];
					}
					return null;
				}
				if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
					Uri contentUri;
					if ("image".equals(split[0])) {
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(split[0])) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(split[0])) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					} else {
						return null;
					}
					// A non-numeric id makes parseLong throw, which the catch below turns into
					// null.
					return queryDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
				}
			}
			// Non-document content Uris, and documents from other authorities, are queried
			// directly.
			return queryDataColumn(context, uri);
		} catch (Exception e) {
			Log.e(TAG, "getAbsolutePathFromUri()..." + e.toString());
			return null;
		}
	}

	/** 查询Uri的_data列 */
	private static String queryDataColumn(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
			return null;
		} finally {
			// The finally block closes the cursor on every return path.
			cursor.close();
		}
	}
}

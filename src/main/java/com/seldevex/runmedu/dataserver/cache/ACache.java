/*
 * Stores string values as one file per key under a cache subdirectory that is created on first
 * write. get hands out one shared instance per directory from a static map, and every read, write
 * and delete is synchronized on that instance, so calls on the same directory run one at a time.
 */
package com.seldevex.runmedu.dataserver.cache;

import android.content.Context;
import android.util.Log;

import com.seldevex.runmedu.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件，存在context.getCacheDir()/ACache下，文件名是key的MD5，内容是UTF-8文本。
 * 没有过期时间，数据一直保留到remove或被覆盖。
 */
public class ACache {

	private static final String TAG = "ACache";
	private static final String DIR_NAME = "ACache";
	/**
	 * Keyed by absolute directory path; get guards it by locking the map itself.
	 */
	private static final Map<String, ACache> sInstances = new HashMap<String, ACache>();

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
	}

	/**
	 * @return 应用缓存目录对应的实例，同一目录只有一个
	 */
	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), DIR_NAME);
		synchronized (sInstances) {
			ACache cache = sInstances.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				sInstances.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/**
	 * 保存文本，覆盖已有的值；value为null时等同remove
	 */
	public synchronized void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		// Reads and removes made before the first put simply find no file and return null or true.
		if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
			Log.e(TAG, "put()...无法创建目录 " + mCacheDir);
			return;
		}
		File file = newFile(key);
		// Content goes to a .tmp sibling first and is renamed onto the real file only after a
		// complete write and close, so getAsString never reads a half-written value; on any
		// failure the temporary file is deleted.
		File tmp = new File(file.getPath() + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(value.getBytes("UTF-8"));
			out.close();
			out = null;
			if (!tmp.renameTo(file)) {
				Log.e(TAG, "put()...无法写入 " + file);
				tmp.delete();
			}
		} catch (IOException e) {
			Log.e(TAG, "put()..." + e.toString());
			tmp.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @return 保存的文本，没有或读取失败时为null
	 */
	public synchronized String getAsString(String key) {
		// The whole file is gathered as bytes and decoded as UTF-8 only once at the end, so a
		// multi-byte character split across two 4096-byte reads still decodes correctly.
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "getAsString()..." + e.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 删除key的数据
	 * @return 删除后key已不存在时为true
	 */
	public synchronized boolean remove(String key) {
		File file = newFile(key);
		// False only when a file exists and could not be deleted.
		return !file.exists() || file.delete();
	}

	private File newFile(String key) {
		// String.valueOf turns a null key into the text "null", so a null key and the key "null"
		// share one file.
		return new File(mCacheDir, MD5Util.getMD5String(String.valueOf(key)));
	}
}

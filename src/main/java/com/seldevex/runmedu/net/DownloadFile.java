/*
 * Downloads one URL into a local file on the calling thread, reporting progress in whole percent.
 * Another thread stops it through cancelUpdate, which sets a volatile flag the read loop checks
 * before each chunk; a partly written file is deleted on failure or cancel.
 */
package com.seldevex.runmedu.net;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件(软件更新的安装包)，可中途取消
 */
public class DownloadFile {

	private static final String TAG = "DownloadFile";

	private volatile boolean mCancelUpdate = false;

	/**
	 * 下载进度
	 */
	public interface ProgressListener {
		/** @param percent 已下载的百分比0~100，100只在文件完整写完后报一次 */
		void transferred(int percent);
	}

	/**
	 * 把url下载到目录dir下的文件name(目录不存在时先创建，已有同名文件时覆盖)。
	 * 阻塞调用线程直到下载完、失败或被cancelUpdate(true)取消；
	 * 失败或取消时删除写了一半的文件，进度不会到100。
	 */
	public void download(String url, String dir, String name, ProgressListener listener) {
		// Cleared at the start, so a cancel requested before download begins has no effect on it.
		mCancelUpdate = false;
		File file = new File(dir, name);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean written = false;
		boolean finished = false;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download()...服务器返回 " + conn.getResponseCode() + " " + url);
				return;
			}
			int length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			// Set only once the output file is open, so a failure before that, such as a non-200
			// reply, leaves an existing file with that name untouched.
			written = true;
			byte[] buffer = new byte[4096];
			long count = 0;
			int lastPercent = -1;
			int len;
			while (!mCancelUpdate && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (length > 0 && listener != null) {
					// Long arithmetic: length 2,000,000 and count 1,000,000 give 50. Values below
					// 100 are reported only when they change; with unknown length (0 or less)
					// nothing is reported until the final 100.
					int percent = (int) (count * 100 / length);
					if (percent != lastPercent && percent < 100) {
						lastPercent = percent;
						listener.transferred(percent);
					}
				}
			}
			out.close();
			out = null;
			// A cancel seen after the last chunk still marks the download unfinished, so finally
			// deletes the file.
			finished = !mCancelUpdate;
		} catch (IOException e) {
			Log.e(TAG, "download()..." + e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (written && !finished) {
				file.delete();
			}
		}
		if (finished && listener != null) {
			listener.transferred(100);
		}
	}

	/**
	 * @param cancel true时正在进行的下载在读完当前这段后停止
	 */
	public void cancelUpdate(boolean cancel) {
		mCancelUpdate = cancel;
	}
}

/*
 * File system helpers for checking external storage, creating directories and files, and reading
 * sizes. createFile relies on createDir, so a file can be requested under a directory that does
 * not exist yet. Errors while creating are printed rather than thrown, so the returned File may
 * not exist.
 */
package com.seldevex.runmedu.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件及SD卡相关操作
 */
public class FileUtil {

	/**
	 * @return SD卡是否可用
	 */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return SD卡剩余空间(MB)
	 */
	public static long getFreeSpaceOnSD() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Integer division truncates, so 1.9 MB free is reported as 1.
		return stat.getAvailableBytes() / (1024 * 1024);
	}

	/**
	 * 创建目录(含父目录)
	 */
	public static File createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 在目录dir下创建文件name，目录不存在时先创建
	 */
	public static File createFile(String dir, String name) {
		File file = new File(createDir(dir), name);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * @param unit 1:B 2:KB 3:MB
	 * @return 文件大小
	 */
	public static long getFileSize(String path, int unit) throws Exception {
		File file = new File(path);
		if (!file.exists()) {
			throw new IOException("文件不存在:" + path);
		}
		FileInputStream in = new FileInputStream(file);
		long size = in.getChannel().size();
		in.close();
		// Unit 1 returns bytes, 2 divides once and 3 divides twice; for example, 3,000,000 bytes
		// with unit 3 gives 2929, then 2.
		for (int i = 1; i < unit; i++) {
			size /= 1024;
		}
		return size;
	}
}

/*
 * Measures and deletes local cache files by walking directory trees recursively. getFormatSize
 * turns a byte count such as getFolderSize's result into display text. None of the methods keep
 * state.
 */
package com.seldevex.runmedu.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 本地缓存的统计与清除
 */
public class DataCleanManager {

	/**
	 * 删除目录及其下的所有文件和子目录(dir是文件时只删该文件)
	 * @return 全部删除成功，或本来就不存在时为true
	 */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		boolean ok = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Using &= keeps the loop going after a failure, so every child is tried and any
				// failure is remembered.
				ok &= deleteDir(child);
			}
		}
		// The directory itself is deleted last, after its children are gone, because deleting a
		// non-empty directory fails.
		return dir.delete() && ok;
	}

	/**
	 * @return 文件或目录(递归)的总字节数，不存在时为0
	 */
	public static long getFolderSize(File file) throws Exception {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数转为带单位的文字，保留一位小数：0→"0B"，512→"512B"，1258291→"1.2MB"
	 */
	public static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024.0;
		int i = 0;
		// The index stops at TB, so larger sizes show as a TB value above 1024.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		// Locale.US keeps '.' as the decimal point even where the default locale uses a comma.
		return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + units[i];
	}
}

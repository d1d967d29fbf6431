/*
 * Hashes a string's UTF-8 bytes with MD5 and returns hex text.
 */
package com.seldevex.runmedu.utils;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Util {

	/**
	 * @return 32位小写十六进制MD5
	 */
	public static String getMD5String(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 makes every byte print as exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null s, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}

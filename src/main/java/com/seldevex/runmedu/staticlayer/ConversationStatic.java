/*
 * Holds one static boolean flag, false until some code assigns it.
 */
package com.seldevex.runmedu.staticlayer;

public class ConversationStatic {
	/**
	 * 签到Tab是否可用（否 - 禁用）
	 */
	public static boolean mIsOlive = false;
}

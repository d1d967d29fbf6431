/*
 * Holds one static boolean flag, false until some code assigns it.
 */
package com.seldevex.runmedu.staticlayer;

public class AppMainTStatic {
	/**
	 * 判断app是删除并更新之后是否是第一次启动(否)
	 */
	public static boolean mIsOlive = false;
}

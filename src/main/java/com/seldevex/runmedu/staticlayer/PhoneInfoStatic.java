/*
 * Static screen width and height, both zero until some code assigns them.
 */
package com.seldevex.runmedu.staticlayer;

public class PhoneInfoStatic {

	/**
	 * 屏幕的宽
	 */
	public static int screenWidth = 0;
	
	/**
	 * 屏幕的高
	 */
	public static int screenHeight = 0;

}

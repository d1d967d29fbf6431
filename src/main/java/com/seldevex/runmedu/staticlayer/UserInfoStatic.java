package com.seldevex.runmedu.staticlayer;

import java.util.List;

/**
 * Every field starts null and is shared process-wide; check for null before use.
 */
public class UserInfoStatic {

	/**
	 * 用户的UID
	 */
	public static String uid = null;
	
	/**
	 * 用户的名字
	 */
	public static String usertruename = null;
	
	/**
	 * 用户角色ID
	 */
	public static String catid = null;
	
	/**
	 * 用户所在school ID
	 */
	public static String schoolid = null;
	
	/**
	 * 用户所在school 名字
	 */
	public static String schoolname = null;
	
	/**
	 * 用户所在的school图标
	 */
	public static List<String> schoolThumbs = null;
	
	/**
	 * 用户所在的class ID
	 */
	public static String classid = null;
	
	/**
	 * 用户所在的class 名字
	 */
	public static String classname = null;
	
}

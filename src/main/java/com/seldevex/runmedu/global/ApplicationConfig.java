/*
 * Persists the selected class id, school id and logged-in user id as strings in the private
 * SharedPreferences file sf_appcfg, and exposes the type string resource as the catid. Each getter
 * returns an empty string when its key was never written, and every method reaches the preferences
 * through AppFrameApplication.getInstance(), so it needs the application instance to exist.
 */
package com.seldevex.runmedu.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.seldevex.runmedu.R;

public class ApplicationConfig {
	/**
	 * Preference file name shared by all six methods; changing it leaves values already stored
	 * under the old name unread.
	 */
	private static final String SF_APPLICATIONCONFIG = "sf_appcfg";
	private static final String SHAREDPREFERENCE_CLASSID = "sf_classId";//存储当前选择班级id
	private static final String SHAREDPREFERENCE_SCHOOLID = "sf_schoolId";//存储当前选择学校id
	private static final String SHAREDPREFERENCE_USERID = "sf_userId";//存储当前登录用户id
	public static String getClassIdFromSharedPre(){
		SharedPreferences sf = AppFrameApplication.getInstance().getSharedPreferences(SF_APPLICATIONCONFIG, Context.MODE_PRIVATE);
		// The value is read once for the log line and again for the return.
		Log.d("sharedPrefence","获取classid="+sf.getString(SHAREDPREFERENCE_CLASSID, ""));
		return sf.getString(SHAREDPREFERENCE_CLASSID, "");
		
	}
	
	public static void putClassIdIntoSharedPre(String classId){
		SharedPreferences sf = AppFrameApplication.getInstance().getSharedPreferences(SF_APPLICATIONCONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString(SHAREDPREFERENCE_CLASSID, classId);
		// commit writes synchronously, so a getter called right after sees the new value.
		editor.commit();
		Log.d("sharedPrefence","存入classid="+classId);
	}
	
   public static String getCatid(){
	   // getString already returns a String, so valueOf passes it through unchanged.
	   return String.valueOf(AppFrameApplication.getInstance().getResources().getString(R.string.type));
   }
   
   public static void putschoolIdIntoSharedPre(String schoold){
	   SharedPreferences sf = AppFrameApplication.getInstance().getSharedPreferences(SF_APPLICATIONCONFIG, Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = sf.edit();
	   editor.putString(SHAREDPREFERENCE_SCHOOLID, schoold);
	   editor.commit();
	   Log.d("sharedPrefence","存入schoolid="+schoold);	   
   }
   public static String getSchoolIdFromSharedPre(){
	   SharedPreferences sf = AppFrameApplication.getInstance().getSharedPreferences(SF_APPLICATIONCONFIG, Context.MODE_PRIVATE);
	   Log.d("sharedPrefence","获取schoolId="+sf.getString(SHAREDPREFERENCE_SCHOOLID, ""));
	   return sf.getString(SHAREDPREFERENCE_SCHOOLID, "");
	   
   }
   
   /**
    * Each put replaces only its own key; the other two ids stay as stored.
    */
   public static void putUserIdIntoSharedPre(String userId){
	   SharedPreferences sf = AppFrameApplication.getInstance().getSharedPreferences(SF_APPLICATIONCONFIG, Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = sf.edit();
	   editor.putString(SHAREDPREFERENCE_USERID, userId);
	   editor.commit();
	   Log.d("sharedPrefence","存入userId="+userId);
   }
   
   
   public static String getUserIdFromSharedPre(){
	   SharedPreferences sf = AppFrameApplication.getInstance().getSharedPreferences(SF_APPLICATIONCONFIG, Context.MODE_PRIVATE);
	   Log.d("sharedPrefence","获取userId="+sf.getString(SHAREDPREFERENCE_USERID, ""));
	   return sf.getString(SHAREDPREFERENCE_USERID, "");
	   
   }
}

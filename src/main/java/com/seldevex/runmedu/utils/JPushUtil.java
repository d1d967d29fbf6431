/*
 * Registers the device with JPush under class tags and an optional user alias, clears them, and
 * sets how notifications alert. The shared callback calls registerJPush again after a failure, but
 * only when the EnableXGDebugInfo resource flag is on.
 */
package com.seldevex.runmedu.utils;

import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.LoginManager;

import java.util.HashSet;
import java.util.Set;

public class JPushUtil {
	
	static TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
          // Any nonzero code counts as failure; retries reuse this callback, so they repeat until
          // success while the flag is set.
          if(AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableXGDebugInfo) && code!=0){
        	  JPushUtil.registerJPush();
          }
        }
    };
	
	public static void registerJPush(){
		LoginManager loginmanage = new LoginManager();
		LoginInfoData logininfo = loginmanage.getLoginInfo();
		// tag格式：学校ID_班级ID
		String classids = logininfo.getClassid();
		// Tags join the school id with each comma-separated class id: school 7 with classes "3,5"
		// gives tags 7_3 and 7_5.
		String ids[] = classids.split(",");
		Set<String> set = new HashSet<String>();
		for (String id : ids) {
			set.add(logininfo.getSchoolid()+"_"+id);
			Log.i("注册的tag", logininfo.getSchoolid()+"_"+id);
		}
		// User id 0 registers tags with an empty alias; otherwise the alias is rm_push_ plus the
		// uid from LoginManager.getUid, not from logininfo.
		if(logininfo.getUserid() == 0){//游客模式，直接注册全班
			JPushInterface.setAliasAndTags(AppFrameApplication.getInstance().getApplicationContext(),"", set,mTagAliasCallback);
		}else{//登录模式，指定uid进行注册用户+班级。
			String accid = "rm_push_"+String.valueOf(LoginManager.getUid());//用户帐号
			JPushInterface.setAliasAndTags(AppFrameApplication.getInstance().getApplicationContext(),accid, set,mTagAliasCallback);
		}
	}
	
	/**  注销推送  **/
	public static void unregisterPush(){
		Set<String> set = new HashSet<String>();
		// Sends an empty alias and an empty tag set; the callback ignores the result.
		JPushInterface.setAliasAndTags(AppFrameApplication.getInstance().getApplicationContext(),"", set,new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});

	}
	
	public static void enableSound(boolean isenable){
		// 消息通知栏开关
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(AppFrameApplication.getInstance());
		// Clearing notificationDefaults drops the default sound, vibration and lights; the builder
		// is registered under id 1 either way.
		if(!isenable){
			builder.notificationDefaults = 0;
		}
		JPushInterface.setPushNotificationBuilder(1, builder);//在此处设置notificaitonid 和 Builder.
	}
	
}

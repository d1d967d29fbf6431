/*
 * Posts status-bar notifications whose light, sound and vibration follow settings stored in shared
 * preferences. notify reloads those settings on every call, and each is* helper treats missing
 * settings as enabled. initNotifictionSetting writes a default set once, guarded by the isCreated
 * flag. Notification ids come from a shared seeded Random.
 */
package com.seldevex.runmedu.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.NotificationSettingData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;

import java.util.Random;

public class NotifierUtil {
    private final String LOGTAG="NotifierUtil";
    private Context mContext;
    private NotificationManager notificationManager;
    private NotificationSettingData mNotificationSettingData;
    /**
     * Static, so every instance draws ids from one sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());

    public NotifierUtil(Context context) {
        this.mContext = context;
        notificationManager = (NotificationManager)AppFrameApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String title, String message,String imagepath,PendingIntent pendingIntent) {       
        // Reloaded each time, so changes saved elsewhere apply to the next notification without a
        // new instance.
        getNotifictionSettingData();     
        if (isNotificationEnabled()) {
            Notification notification = new Notification();
            // Every notification gets the default icon; imagepath is not shown.
            notification.icon = getNotificationDefaultIcon();
            // Lights is assigned with = so it must stay first, and sound and vibration are ORed
            // onto it; e.g. lights off, sound on and vibrate on give DEFAULT_SOUND |
            // DEFAULT_VIBRATE.
            if (isNotificationLightEnabled()) {
	            	notification.defaults = Notification.DEFAULT_LIGHTS;
	            }
	            if (isNotificationDefaultSoundEnabled()) {
	                notification.defaults |= Notification.DEFAULT_SOUND;
	            }else {
	                notification.sound = Uri.parse("");
	            }
            if (isNotificationVibrateEnabled()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } 
            // Auto-cancel removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            notification.tickerText = message;
            notification.setLatestEventInfo(mContext, title, message, pendingIntent);
            // A random id keeps notifications from replacing one another unless two draws collide.
            notificationManager.notify(random.nextInt(), notification);
        } else {
            Log.w(LOGTAG, "Notificaitons disabled.");
        }
    }

    private int getNotificationDefaultIcon() {
        return R.drawable.ic_launcher;
    }

    private boolean isNotificationEnabled() {
        // Null settings mean enabled, as in each helper below.
        return mNotificationSettingData!=null?mNotificationSettingData.getIsNotificationEnable():true;
    }

    private boolean isNotificationDefaultSoundEnabled() {
    	return mNotificationSettingData!=null?mNotificationSettingData.getIsDefaultSoundEnabled():true;
    }

    private boolean isNotificationVibrateEnabled() {
    	return mNotificationSettingData!=null?mNotificationSettingData.getIsVibrateEnabled():true;
    }
    
    private boolean isNotificationToastEnabled() {
    	return mNotificationSettingData!=null?mNotificationSettingData.getIsToastEnabled():true;
    }
    private boolean isNotificationLightEnabled() {
    	return mNotificationSettingData!=null?mNotificationSettingData.getIsLightEnabled():true;
    }
    public void getNotifictionSettingData() {  
    	mNotificationSettingData = new NotificationSettingData();
    	// The loaded object replaces the freshly built one; if the load returns null, every helper
    	// falls back to enabled.
    	mNotificationSettingData=(NotificationSettingData) SharedPreferencesUtils.getDataFromSharedPreferences(Constants.NOTIFICATION_SETTING_SHAREDNAME, mNotificationSettingData);     
    }
    //通知初始化
    public static void initNotifictionSetting(){
    	NotificationSettingData mNotificationSettingData = new NotificationSettingData();
    	mNotificationSettingData = (NotificationSettingData) SharedPreferencesUtils.getDataFromSharedPreferences(Constants.NOTIFICATION_SETTING_SHAREDNAME, mNotificationSettingData);
    	// Defaults are written only when nothing has been saved with isCreated true, so later user
    	// choices are kept; the loaded object is used without a null check, so the load must
    	// return one.
    	if(!mNotificationSettingData.getIsCreated()){
    		mNotificationSettingData.setIsCreated(true);
    		mNotificationSettingData.setIsCustomSoundEnabled(false);
    		mNotificationSettingData.setIsDefaultSoundEnabled(true);
    		mNotificationSettingData.setIsLightEnabled(true);
    		mNotificationSettingData.setIsNotificationEnable(true);
    		// Toast and custom sound start off, and every other option starts on.
    		mNotificationSettingData.setIsToastEnabled(false);
    		mNotificationSettingData.setIsVibrateEnabled(true);
    		mNotificationSettingData.setIsTalkNoticeVoiceEnabled(true);
    		SharedPreferencesUtils.saveDataToSharedPreferences(Constants.NOTIFICATION_SETTING_SHAREDNAME, mNotificationSettingData);
    	}
    }
}

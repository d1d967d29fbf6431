/*
 * Application subclass that keeps itself in a static field so DAOs, ApplicationConfig, Constants
 * and ErrorCapture can reach resources without a Context argument. onCreate runs startup in a
 * fixed order: storage warning and Umeng analytics setup, image loader, optional crash handler,
 * Umeng crash catching, optional JPush, home-key receiver, then the video camera SDK. Boolean and
 * integer resources switch each optional part on or off. It also holds a one-slot object store
 * that any caller can fill and read.
 */
package com.seldevex.runmedu.global;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.broadcast.HomeKeyMonitorReceiver;
import com.seldevex.runmedu.utils.FileUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yixia.weibo.sdk.VCamera;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架 Application，负责初始化
 *
 */
public class AppFrameApplication extends Application {
	 
	/**
	 * Set once the base context is attached (before onCreate, so manifest receivers that a host
	 * constructs early can use it). Until then getInstance() and getContext() return null.
	 */
	private static AppFrameApplication instance;
	
	/**
	 * Holds at most one entry; null until the first put and again after clearExtralObj.
	 */
	private Map<String, Object> extralData;
	
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// init reads resources through getInstance(), so instance must be assigned first.
		init();
		// Reading Constants here runs its static initializer, which also calls getInstance(), so
		// this too depends on instance being set.
		initImageLoad();
		//错误信息收集
		if(AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableErrorCapture)){
			// Replaces the default uncaught-exception handler for every thread in the process.
			captureError();
		}
		//umeng 异常侦听是否接收
		MobclickAgent.setCatchUncaughtExceptions(getResources().getBoolean(R.bool.EnableUmengErrorCapture));
		
		//极光推送
		if (getResources().getBoolean(R.bool.EnableJPush)){
			JPushInterface.setDebugMode(getResources().getBoolean(R.bool.EnableJPushDebug));
			JPushInterface.init(this);
		}
		//注册监听home键的广播
		HomeKeyMonitorReceiver receiver = new HomeKeyMonitorReceiver();
		this.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// 设置拍摄视频缓存路径
        VCamera.setVideoCachePath(Constants.VIDEO_CACHE_PATH);
        
		// 开启log输出
        VCamera.setDebugMode(true);
        
        // 初始化拍摄SDK
        VCamera.initialize(this);

	}
	
	public static AppFrameApplication getInstance(){
		return instance;
	}
	
	protected void init() {
		//检查SD卡
		if (!FileUtil.isSDCardEnable()) {
			Toast.makeText(getApplicationContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		} else if (FileUtil.getFreeSpaceOnSD() < 40) {
			Toast.makeText(getApplicationContext(), R.string.sdcard_space_smaller, Toast.LENGTH_SHORT).show();
		}
		//Umeng 分析
		if(AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableUmengAnalytics)){
		    MobclickAgent.setSessionContinueMillis(getResources().getInteger(R.integer.SessionContinueMillis));//设置session连续两次启动的时间间隔
		    MobclickAgent.openActivityDurationTrack(getResources().getBoolean(R.bool.EnableActivityDurationTrack));//false 不集成默认的页面统计方法
		    MobclickAgent.updateOnlineConfig(getApplicationContext());//在线参数配置
			AnalyticsConfig.enableEncrypt(getResources().getBoolean(R.bool.EnableUmengEncrypt));//加密开关
		}
		
	}
	/**
	 *初始化缓存的ImageLoader 
	 */
	private void initImageLoad() {
		ImageLoader.getInstance().init(ImageLoaderHelper.getImageLoaderConfiguration(Constants.SDCARD_CACHE_PATH));
	}
	
	/**
	 *@return 当前程序的PackageInfo 出现异常时返回空PackageInfo
	 */
	public PackageInfo getPackageInfo(){
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (packageInfo == null) {
			// The fallback has default fields, such as a null versionName and a zero versionCode,
			// so callers never receive a null PackageInfo.
			packageInfo = new PackageInfo();
		}
		
		return packageInfo;
	}
	
	public void putExtralsObj(String key,Object obj){
		if (extralData==null) {
			extralData = new HashMap<String, Object>();
		}
		// put(a, x) then put(b, y) leaves only b, so getExtralObj(a) returns null afterwards.
		if (!extralData.isEmpty()) {//只保存一个obj
			extralData.clear();
		}
		extralData.put(key, obj);
	}
	
	public Object getExtralObj(String key){
		return ((extralData == null || extralData.isEmpty())? null : extralData.get(key));
	}
	public void clearExtralObj(){
		if (extralData==null || extralData.isEmpty()) {
			return;
		}
		extralData.clear();
		extralData = null;
	}
	
	/**
	 * 获取程序全局错误，交由ErrorCapture处理
	 */
	private void captureError(){
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Only the message is passed on; a throwable without one hands null to
				// captureError.
				ErrorCapture.captureError(ex.getMessage());
			}
		});
	}
	public static Context getContext() {  
             // Same object as getInstance(), typed as Context; null before attachBaseContext.
             return instance;
    }  
}

/*
 * Reports an error message to two sinks, each switched by a boolean resource: a POST to the app's
 * server on a new background thread, and Umeng's error report. The two checks are independent, so
 * a message can go to either, both or neither.
 */
package com.seldevex.runmedu.global;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.ErrorCaptureData;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 捕获错误处理
 *
 */
public class ErrorCapture {
	
	public static void captureError(final String errorMessage){
		if(AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableErrorPost)){
			Log.e("ErrorCapture.captureError()", "捕获得到的错误日志:"+errorMessage);
			// The network call runs off the caller's thread, which may be the uncaught-exception
			// handler set by AppFrameApplication.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Resources res = (AppFrameApplication.getInstance()).getResources();
					String server_url = "";
					// appnum 1 posts to domain plus exception_url; any other value posts to domain
					// plus version_url plus type.
					if (res.getInteger(R.integer.appnum)==1) {
						server_url=res.getString(R.string.domain) + res.getString(R.string.exception_url);
					} else {
						server_url=res.getString(R.string.domain) + res.getString(R.string.version_url)+res.getString(R.string.type);
					}
					Log.i("错误日志服务器地址",server_url);
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					// The message is sent as a form field whose name comes from the errorField
					// resource.
					nameValuePairs.add(
							new BasicNameValuePair(AppFrameApplication.getInstance().getResources().
									getString(R.string.errorField), errorMessage));
					GetDataFromServer<ErrorCaptureData> getErrorCaptureData = new GetDataFromServer<ErrorCaptureData>();
					getErrorCaptureData.postData(server_url, ErrorCaptureData.class, nameValuePairs);
				}
			}).start();
		}
		if(AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableErrorPostToUmeng)){
			MobclickAgent.reportError(AppFrameApplication.getInstance().getApplicationContext(), errorMessage);
		}
		AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableErrorSaveToLocal);
		
	}
	
}

/*
 * Exposes four overloads of onClickAndroid to a WebView page script, told apart by argument count,
 * plus setters for two callbacks. Each overload posts its work to the main thread through a
 * Handler. The two-string overload forwards to the switch callback. The four-string overload
 * forwards to the delete callback and then shows a long Toast listing its arguments.
 */
package com.seldevex.runmedu.androidI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Javascript与Android本地交互方法
 */
public class JavaScriptInterface  {
	
	private JsInterfaceCallDelete callDelete;
	private JsIngerfaceCallBack callBack;
	private Context mContext;
	
	/**
	 * Main-looper handler, because Toasts and the callbacks must run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	public JavaScriptInterface(Context context) {
		mContext = context;
	}

	/**
	 * 点击切换页面内容
	 */
	@JavascriptInterface
	public void onClickAndroid(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	/**
	 * 点击切换页面内容
	 */
	@JavascriptInterface
	public void onClickAndroid(final String id){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, "点击切换内容参数为="+id, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 点击删除按钮内容
	 * */
	@JavascriptInterface
	public void onClickAndroid(final String temptypeId,final String conttypeId,final String contentId,final String type){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The Toast below is shown whether or not a delete callback is set.
				if(callDelete!=null){
					callDelete.callBack(temptypeId,conttypeId,contentId,type);
				}
				Toast.makeText(mContext, "点击删除内容参数temptypeId="+temptypeId
						+"||conttypeId="+conttypeId+"||contentId="+contentId+"||type="+type, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 点击切换页面内容
	 */
	@JavascriptInterface
	public void onClickAndroid(final String id,final String dataarrs){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(callBack!=null){
					callBack.callBack(id, dataarrs);
				}
			}
		});
	}
	
	
	
	public void setJsCallDelete(JsInterfaceCallDelete callback){
		callDelete=callback;
	}
	
	public void setJsCallBack(JsIngerfaceCallBack callback){
		
		callBack=callback;
	}
	
	/**
	 * 删除接口
	 */
	public interface JsInterfaceCallDelete{
		void callBack(String temptypeId,String conttypeId,String contentId,String type);
	}
	
	/**
	 * 点击切换内容回调接口
	 */
	public interface JsIngerfaceCallBack{
		void callBack(String id, String dataarrs);
	}
	
}

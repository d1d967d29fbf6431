/*
 * Bridges calls from a web page's script into Android code for a growth-record slideshow. The
 * WebView invokes each @JavascriptInterface method on its bridge thread, not the UI thread, so
 * each method posts its work to a Handler on the main looper. There the matching callback runs, if
 * one is set. Callbacks are registered through the three setters and are read only inside the
 * posted Runnable, so the callback in place when the Runnable runs is the one used.
 */
package com.seldevex.runmedu.androidI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 成长记录H5中Javascript与Android本地交互方法
 */
public class GrowthJavaScriptInterface {
	
	/**
	 * Bound to the main looper so callbacks can touch views; posting also keeps them in call
	 * order.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 滑动幻灯片CallBack
	 */
	private JsInterfaceSliderCallBack mSliderCallBack = null;
	
	/**
	 * 图片显示当前页数据CallBack
	 */
	private JsInterfaceCurPageDataCallBack mCurPageDataCallBack = null;
	
	/**
	 * 控制音乐开关CallBack
	 */
	private JsInterfaceMusicCallBack mMusicCallBack = null;
	
	public GrowthJavaScriptInterface(Context context) {
	}
	
	/**
	 * 滑动幻灯片监听
	 */
	@JavascriptInterface
	public void onSlider(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mSliderCallBack != null) {
					mSliderCallBack.sliderCallBack();
				}
			}
		});
	}
	
	
	
	/**
	 * 接收Javascript发送的当前幻灯片对应页的数据
	 * @param paramJsonMessage 当前页数据
	 */
	@JavascriptInterface
	public void sendCurPageData(final String paramJsonMessage){
		// paramJsonMessage is passed through unchanged; no parsing happens here.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCurPageDataCallBack != null) {
					mCurPageDataCallBack.sendCurPageDatarCallBack(paramJsonMessage);
				}
			}
		});
	}
	
	/**
	 * 下发音乐播放状态
	 * @param flag true:开启  false：关闭
	 */
	@JavascriptInterface
	public void sendMusicStatus(final boolean flag){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMusicCallBack != null) {
					mMusicCallBack.sendMusicStatusCallBack(flag);
				}
			}
		});
	}


	/**
	 * 设置幻灯片callback.
	 */
	public void setJsSliderCallBack(JsInterfaceSliderCallBack callback){
		mSliderCallBack = callback;
	}
	/**
	 * 设置图片显示当前页数据的callback
	 */
	public void setJsCurPageDataCallBack(JsInterfaceCurPageDataCallBack callback){
		mCurPageDataCallBack = callback;
	}
	
	/**
	 * 音乐开关callback
	 */
	public void setJsMusicCallBack(JsInterfaceMusicCallBack callback){
		mMusicCallBack = callback;
	}
	
	/**
	 * 幻灯片监听的JavaScript中Callback接口
	 */
	public interface JsInterfaceSliderCallBack{
		void sliderCallBack();
	}
	
	/**
	 * 图片显示当前页数据的JavaScript中Callback接口
	 */
	public interface JsInterfaceCurPageDataCallBack{
		void sendCurPageDatarCallBack(String paramJsonMessage);
	}
	
	/**
	 * 控制音乐开关的JavaScript中Callback接口
	 */
	public interface JsInterfaceMusicCallBack{
		void sendMusicStatusCallBack(boolean flag);
	}
	
}

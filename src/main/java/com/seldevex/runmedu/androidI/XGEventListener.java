/*
 * Receivers for messages, network connectivity changes and title-plus-content notifications.
 */
package com.seldevex.runmedu.androidI;

/**
 * XG接口
 *
 */
public interface XGEventListener {
	/*接收到消息*/
	public void onMessageXG(String desc);
	public void onNetChangeXG(boolean isConnected);
	/*通知 类型*/
	public void onNotifyXG(String title,String content);
}

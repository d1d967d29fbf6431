/*
 * Callback for refreshing a screen, given a uuid string.
 */
package com.seldevex.runmedu.utils;

public interface OnfrenshListener {
	//刷新界面
	public void frenshUI(String uuid);
}

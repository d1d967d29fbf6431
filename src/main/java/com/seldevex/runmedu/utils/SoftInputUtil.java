/*
 * Hides the soft keyboard for an activity's current window.
 */
package com.seldevex.runmedu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class SoftInputUtil {

	/**
	 * 收起activity当前窗口的软键盘；activity为null时不做任何事
	 */
	public static void closeSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view supplies the window token that
			// hideSoftInputFromWindow needs.
			view = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

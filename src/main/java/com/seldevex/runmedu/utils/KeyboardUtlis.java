/*
 * Hides the soft keyboard for an activity's window.
 */
package com.seldevex.runmedu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtlis {
	public static void keyboardDisappear(Activity act) {
		InputMethodManager imeManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The decor view's token covers the whole window, whichever view has focus.
		imeManager.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

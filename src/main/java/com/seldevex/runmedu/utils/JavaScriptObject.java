package com.seldevex.runmedu.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JavaScriptObject {

	Context mContext;

	/** Instantiate the interface and set the context */
	public JavaScriptObject(Context c) {
		mContext = c;
	}

	/**
	 * The annotation is required for page JavaScript to reach this method on API 17 and later.
	 */
	@JavascriptInterface
	public void livePlayer(String vid) {
	}
}

/*
 * Callbacks marking the start and end of a wheel's scrolling.
 */
package com.seldevex.runmedu.androidI;

import com.seldevex.runmedu.view.WheelView;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}

/*
 * Callback a wheel uses to report the index of the newly selected item.
 */
package com.seldevex.runmedu.view.pickerview;

public interface LoopListener {
	public void onItemSelect(int item);
}

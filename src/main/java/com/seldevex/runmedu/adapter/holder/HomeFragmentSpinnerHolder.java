/*
 * Holds the single text view of a spinner row behind a getter and setter pair.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class HomeFragmentSpinnerHolder {
	private TextView classInfo;

	public TextView getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(TextView classInfo) {
		this.classInfo = classInfo;
	}
	
}

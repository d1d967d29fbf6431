package com.seldevex.runmedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel that androidI's OnWheelChangedListener and OnWheelScrollListener report on. No wheel
 * is built from it in this app, so it is a bare View.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Bundles two images and two text views for one reminder item.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class DayRemindHolder {
	public ImageView iv_bg;
	public TextView tv_breakfast;
	public TextView tv_break_content;
	public ImageView iv_bottom_bg;
}

/*
 * Public TextView fields of one row, assigned and read directly by callers.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class SpecialDataHolder {
	
	/**
	 * 时间，评语，审阅状态，班级
	 */
	public TextView tv_createtime,tv_description,tv_status,tv_username_special;
}

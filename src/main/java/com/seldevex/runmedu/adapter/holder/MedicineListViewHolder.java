/*
 * Bundles five public text views for one medicine request row.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class MedicineListViewHolder {
	public TextView tv_username;//用药人
	public TextView tv_status;
	public TextView tv_time;//申请时间
	public TextView tv_medicine_component;//成分
	public TextView tv_medicine_time;//用药时间
}

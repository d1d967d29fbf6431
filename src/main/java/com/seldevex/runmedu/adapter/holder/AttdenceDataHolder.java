/*
 * Bundles four public text views for one attendance item; they stay null until assigned.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class AttdenceDataHolder {
	public TextView tv_attdence_classes;
	public TextView tv_attdence_details;
	public TextView tv_attdence_allStudent_class;
	public TextView slish;
}

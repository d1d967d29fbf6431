/*
 * Bundles three public text views for one curriculum row.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class CurriculumHolder {
	public TextView curriculum;
	public TextView currulumTime;
	public TextView currculumCount;
}

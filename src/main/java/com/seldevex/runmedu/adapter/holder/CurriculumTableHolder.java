/*
 * Bundles two public text views for one curriculum table cell.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

public class CurriculumTableHolder {
	public TextView currulumTime;
	public TextView currculumCount;
}

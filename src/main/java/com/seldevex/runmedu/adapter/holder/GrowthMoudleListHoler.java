package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

/**
 * Holds the one text view of a list row.
 */
public class GrowthMoudleListHoler {
	public TextView content;
}

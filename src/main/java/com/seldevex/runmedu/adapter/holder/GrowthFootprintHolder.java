/*
 * Bundles a year label and two image-and-title pairs, each with its frame layout, for one
 * footprint row.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class GrowthFootprintHolder {
	public TextView mYear;
	public ImageView  mNextTermImage;
	public TextView mNextTermTitle;
	public 	ImageView mLastTermImage;
    public TextView mLastTermTitle;
    public FrameLayout lastTerm;
    public FrameLayout nextTerm;
}

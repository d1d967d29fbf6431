/*
 * Bundles the title, description, thumb, duration, publish time and delete views for one video
 * grid cell.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class BabyVideoGridViewHolder {
	public TextView title;
	public TextView describtion;
	public ImageView thumb;
	public TextView duration;
	public TextView publishtime;
	public ImageView delete;
}

/*
 * Bundles a round head image and a name text view for one attendance grid cell.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.TextView;

import com.seldevex.runmedu.view.CircleImageView;

public class AttendanceNewGridViewHolder {
	public CircleImageView headImage;
	public TextView name;
}

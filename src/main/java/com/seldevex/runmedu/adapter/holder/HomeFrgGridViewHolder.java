/*
 * Holds the text and icon of one grid cell behind getter and setter pairs; both are null until
 * set.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class HomeFrgGridViewHolder {
	private TextView content;
	private ImageView icon;
	public TextView getContent() {
		return content;
	}
	public void setContent(TextView content) {
		this.content = content;
	}
	public ImageView getIcon() {
		return icon;
	}
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
	
}

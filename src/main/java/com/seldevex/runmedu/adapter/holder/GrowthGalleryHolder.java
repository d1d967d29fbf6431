/*
 * Holds the single image view of a gallery cell. The field is package-private, so code in this
 * package can also reach it without the accessors.
 */
package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;

public class GrowthGalleryHolder {
	
	ImageView image;

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}
}

package com.seldevex.runmedu.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Bundles a music name, a size text and a check image for one list row.
 */
public class GrowthMusicHolder {
	public TextView tv_music_name;
	public TextView tv_music_size;
	public ImageView iv_image_checked;
}

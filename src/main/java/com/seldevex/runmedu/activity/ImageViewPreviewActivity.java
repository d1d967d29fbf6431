/*
 * Shows one image full screen: the string extra under Constants.IMAGE_PATH goes to Universal Image
 * Loader with the shared default display options, and a tap on the image finishes the activity.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.ImageLoaderHelper;

/**
 * 大图预览：全屏显示Constants.IMAGE_PATH所指的图片，点一下关闭
 */
public class ImageViewPreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		ImageView image = (ImageView) findViewById(R.id.image_preview);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra(Constants.IMAGE_PATH), image,
				ImageLoaderHelper.getDisplayImageOptionsDefault());
		// The listener is on the image view itself, so only taps on that view close the preview.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

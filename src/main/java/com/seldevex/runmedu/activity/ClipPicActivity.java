/*
 * Crops a picture to a given aspect ratio. onCreate decodes the file named by the mImagePath extra
 * and shows it; a file that cannot be decoded shows a toast and closes the screen. On OK, clip
 * cuts the largest centred block with that ratio, scales it, writes it as a JPEG into the picture
 * cache and returns the path. Cancel closes the screen without setting a result.
 */
package com.seldevex.runmedu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：按clipRatio(高/宽)从mImagePath的图片中间截取最大的一块，缩放到scaleWidth x scaleHeight，
 * 存为JPEG后以FileName返回。调用方在非RESULT_OK的分支里读FileName，所以确定时返回RESULT_FIRST_USER
 */
public class ClipPicActivity extends Activity implements View.OnClickListener {

	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_pic);
		// decodeFile gives null for a missing or unreadable file. The screen then finishes without
		// setting a result.
		mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("mImagePath"));
		if (mBitmap == null) {
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_pic_image)).setImageBitmap(mBitmap);
		findViewById(R.id.clip_pic_ok).setOnClickListener(this);
		findViewById(R.id.clip_pic_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clip_pic_ok) {
			Intent data = new Intent();
			data.putExtra("FileName", clip());
			// If clip failed, FileName is null even though this result code is set.
			setResult(RESULT_FIRST_USER, data);
		}
		finish();
	}

	private String clip() {
		Intent intent = getIntent();
		// The ratio is height over width. The default of 1 gives a square crop.
		float ratio = intent.getFloatExtra("clipRatio", 1f);
		int width = mBitmap.getWidth();
		// Example: a 1000x800 image with ratio 1.5 wants height 1500, which is more than 800. So
		// height becomes 800 and width round(533.3) = 533, and the crop starts at x = (1000-533)/2
		// = 233, y = 0.
		int height = Math.round(width * ratio);
		if (height > mBitmap.getHeight()) {
			height = mBitmap.getHeight();
			width = Math.round(height / ratio);
		}
		Bitmap clipped = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2,
				(mBitmap.getHeight() - height) / 2, width, height);
		// A missing size extra keeps that side at the cropped size.
		Bitmap scaled = Bitmap.createScaledBitmap(clipped, intent.getIntExtra("scaleWidth", width),
				intent.getIntExtra("scaleHeight", height), true);
		File file = FileUtil.createFile(Constants.PICTURE_CACHE_PATH, "clip_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write gives a null path instead of an exception.
			return null;
		}
		return file.getAbsolutePath();
	}
}

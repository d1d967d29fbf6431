/*
 * Image helpers that share no state: they decode a resource cheaply, launch the system crop
 * screen, turn a gallery result into a file path, and shrink a large picture into a JPEG file.
 * big2Small writes through FileUtil.createFile, and getFilePathFromIntent reads the media provider
 * through the activity's ContentResolver.
 */
package com.seldevex.runmedu.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.seldevex.runmedu.global.AppFrameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片相关操作
 */
public class BitmapUtils {

	/**
	 * 以RGB_565读入资源图片，用作大背景时省内存
	 */
	public static Drawable getDrawable(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and drops alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = AppFrameApplication.getInstance().getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed after decoding; a failure to close is only printed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(AppFrameApplication.getInstance().getResources(), bitmap);
	}

	/**
	 * 调用系统裁剪，把uri的图片裁剪后写入outUri
	 */
	public static void cropImageUri(Uri uri, Uri outUri, Activity activity, int aspectX, int aspectY,
			int outputX, int outputY, int requestCode, boolean returnData) {
		// The answer comes back to activity.onActivityResult under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// EXTRA_OUTPUT names where the cropped file is written; returnData true also asks for the
		// bitmap in the result extras.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("return-data", returnData);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册返回的Intent取得图片文件的绝对路径
	 *
	 * @param projection 查询的列，为null时取MediaStore.Images.Media.DATA
	 */
	public static String getFilePathFromIntent(Intent data, String[] projection, Activity activity) {
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path, so no provider query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (projection == null) {
			projection = new String[] { MediaStore.Images.Media.DATA };
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first column of the first row is read. getColumnIndexOrThrow throws if
				// the provider has no such column, and an empty or null cursor leaves path null.
				path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 把大图缩到不超过width x height，存为dir下的JPEG文件name
	 *
	 * @return 缩放后文件的绝对路径
	 */
	public static String big2Small(String path, String dir, String name, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int sample = 1;
		// The sample size doubles until both sides fit. For example, 3000x2000 into 800x600 goes 1
		// (3000x2000), then 2 (1500x1000), then 4 (750x500), which fits, so the image is decoded
		// at 750x500.
		while (opt.outWidth / sample > width || opt.outHeight / sample > height) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		// An unreadable image returns the original path instead of a scaled copy.
		if (bitmap == null) {
			return path;
		}
		File file = FileUtil.createFile(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality is 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
		return file.getAbsolutePath();
	}
}

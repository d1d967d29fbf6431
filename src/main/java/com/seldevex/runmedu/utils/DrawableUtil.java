/*
 * Maps a file name to a drawable resource id by reflection on R.drawable, returning 0 for null or
 * unknown names.
 */
package com.seldevex.runmedu.utils;

import com.seldevex.runmedu.R;

import java.lang.reflect.Field;

public class DrawableUtil {
	public static int getImageIdByName(String name) {
		// 通过反射获取图片
		int imageid = 0;
		String imgName = name;
		if (imgName != null) {
			// Cuts at the first dot: "icon.9.png" looks up icon.
			if (imgName.indexOf(".") != -1) {
				imgName = imgName
						.substring(0, imgName.indexOf("."));
			}
			try {
				Field drawable = R.drawable.class
						.getDeclaredField(imgName);
				imageid = drawable.getInt(null);
			} catch (Exception e) {
			}
		}
		return imageid;
	}
}

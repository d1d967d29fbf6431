/*
 * Turns emoticon codes in chat text into inline images. The pattern zhengze finds codes in str,
 * DrawableUtil.getImageIdByName maps each code's inner name to a drawable id, and an ImageSpan
 * covers the code's characters, so the underlying text stays unchanged.
 */
package com.seldevex.runmedu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字中的表情
 */
public class ExpressionUtil {

	/**
	 * 把str中匹配zhengze的表情码(如"[f012]")换成同名图片(去掉方括号、转小写，即R.drawable.f012)。
	 * 没有同名图片的表情码保留原文字。
	 * @return str为null时返回空串
	 */
	public static SpannableString getExpressionString(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str == null ? "" : str);
		if (str == null || context == null) {
			return spannableString;
		}
		try {
			// The pattern is compiled on every call and is case-insensitive, so "[F012]" also
			// matches and is lowercased before lookup.
			Matcher matcher = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE).matcher(str);
			while (matcher.find()) {
				String key = matcher.group();
				// The first and last characters are cut off; a match shorter than two characters
				// throws, and the catch below returns the spans set so far.
				int resId = DrawableUtil.getImageIdByName(key.substring(1, key.length() - 1)
						.toLowerCase(Locale.US));
				if (resId == 0) {
					continue;
				}
				Drawable drawable = context.getResources().getDrawable(resId);
				// An ImageSpan needs bounds, and the intrinsic size draws the image at its natural
				// size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
						matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			Log.e("ExpressionUtil", "getExpressionString()..." + e.toString());
		}
		return spannableString;
	}
}

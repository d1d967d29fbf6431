/*
 * Clips an ImageView's drawn image to a circle centered in the padded content area. onDraw draws
 * the image into an offscreen layer, then erases everything outside the circle with a DST_OUT
 * paint before the layer is composited. The Path and Paint are reused across draws.
 */
package com.seldevex.runmedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：ImageView 画出的图只留下内容区中间的圆，圆外透明。背景不裁。
 */
public class CircleImageView extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path outside = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// DST_OUT keeps the destination only where the source is transparent, so painting the
		// outside path removes those pixels.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn, not even the image, until there is a drawable and a nonzero size.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int left = getPaddingLeft(), top = getPaddingTop();
		int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
		// The smaller content side sets the radius; for example, 100x80 content gives 40, so the
		// circle touches the top and bottom.
		float radius = Math.min(right - left, bottom - top) / 2f;
		outside.reset();
		outside.addCircle((left + right) / 2f, (top + bottom) / 2f, radius, Path.Direction.CW);
		// INVERSE_WINDING fills everything outside the circle, which is the area to erase.
		outside.setFillType(Path.FillType.INVERSE_WINDING);
		// 先在单独一层上画图，再用 DST_OUT 擦掉圆外的部分，边缘平滑
		int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(outside, maskPaint);
		// Restoring composites the masked layer onto the canvas.
		canvas.restoreToCount(saved);
	}
}

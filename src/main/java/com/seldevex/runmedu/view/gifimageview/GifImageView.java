package com.seldevex.runmedu.view.gifimageview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that plays a GIF given as bytes, scaled to fit and centred. The frames are decoded
 * with Movie and redrawn every FRAME_MILLIS between startAnimation and stopAnimation; a picture
 * Movie cannot read is shown still.
 */
public class GifImageView extends ImageView {

	private static final int FRAME_MILLIS = 40;

	private Movie mMovie;
	private long mStart;
	private boolean mAnimating;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			invalidate();
			if (mAnimating) {
				postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public GifImageView(Context context) {
		this(context, null);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie does not draw on a hardware canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setBytes(byte[] bytes) {
		mMovie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
		setImageBitmap(mMovie == null && bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null);
		invalidate();
	}

	/**
	 * Plays from the first frame.
	 */
	public void startAnimation() {
		stopAnimation();
		mAnimating = true;
		mStart = SystemClock.uptimeMillis();
		post(mTick);
	}

	/**
	 * Stops on the frame shown.
	 */
	public void stopAnimation() {
		mAnimating = false;
		removeCallbacks(mTick);
	}

	public boolean isAnimating() {
		return mAnimating;
	}

	/**
	 * Stops and drops the GIF, leaving the view empty.
	 */
	public void clear() {
		stopAnimation();
		mMovie = null;
		setImageDrawable(null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			super.onDraw(canvas);
			return;
		}
		int duration = mMovie.duration();
		if (mAnimating) {
			mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStart) % duration) : 0);
		}
		float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
		canvas.save();
		canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
	}
}

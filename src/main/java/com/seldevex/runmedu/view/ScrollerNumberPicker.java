package com.seldevex.runmedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical picker: shows five rows of its data with the selected one in the middle, and is dragged
 * up or down to change the selection, which snaps to a row when the finger lifts.
 */
public class ScrollerNumberPicker extends View {

	private static final int SHOW_COUNT = 5;

	private ArrayList<String> mData = new ArrayList<String>();
	private int mSelected;
	/**
	 * How far the rows are dragged off the selected row, in pixels (down is positive).
	 */
	private float mOffset;
	private float mLastY;
	private OnSelectListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Replaces the rows and selects the first.
	 */
	public void setData(ArrayList<String> data) {
		mData = data != null ? data : new ArrayList<String>();
		mSelected = 0;
		mOffset = 0;
		invalidate();
	}

	/**
	 * Selects row index; an index outside the data is ignored.
	 */
	public void setDefault(int index) {
		if (index >= 0 && index < mData.size()) {
			mSelected = index;
			mOffset = 0;
			invalidate();
		}
	}

	/**
	 * The selected row's text, "" when there is no data.
	 */
	public String getSelectedText() {
		return mData.isEmpty() ? "" : mData.get(mSelected);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	private float rowHeight() {
		return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : 40 * mDensity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (SHOW_COUNT * 40 * mDensity), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mData.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float row = rowHeight();
				int before = mSelected;
				mOffset += event.getY() - mLastY;
				mLastY = event.getY();
				while (mOffset > row / 2 && mSelected > 0) {
					mSelected--;
					mOffset -= row;
				}
				while (mOffset < -row / 2 && mSelected < mData.size() - 1) {
					mSelected++;
					mOffset += row;
				}
				if ((mSelected == 0 && mOffset > 0) || (mSelected == mData.size() - 1 && mOffset < 0)) {
					mOffset = 0;
				}
				if (before != mSelected && mListener != null) {
					mListener.selecting(mSelected, getSelectedText());
				}
				invalidate();
				break;
			default:
				mOffset = 0;
				invalidate();
				if (mListener != null) {
					mListener.endSelect(mSelected, getSelectedText());
				}
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mPaint);
		canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mPaint);
		for (int i = -SHOW_COUNT / 2 - 1; i <= SHOW_COUNT / 2 + 1; i++) {
			int index = mSelected + i;
			if (index < 0 || index >= mData.size()) {
				continue;
			}
			boolean selected = i == 0;
			mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
			mPaint.setTextSize((selected ? 20 : 16) * mDensity);
			float baseline = centerY + i * row + mOffset - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(mData.get(index), centerX, baseline, mPaint);
		}
	}

	/**
	 * index is the row's position in the data, text its text.
	 */
	public interface OnSelectListener {
		/**
		 * The finger lifted on this row.
		 */
		void endSelect(int index, String text);

		/**
		 * The drag moved the selection to this row.
		 */
		void selecting(int index, String text);
	}
}

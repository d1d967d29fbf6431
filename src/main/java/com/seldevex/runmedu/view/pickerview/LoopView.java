/*
 * Scroll state is shared by the UI thread and Timer threads through totalScrollY, and every index
 * is derived from positon plus totalScrollY rounded to whole rows: it wraps in loop mode and is
 * clamped otherwise. A touch down cancels any timer, and each move adds whole pixels. A release
 * that the gesture detector did not take sends message 2000. b then moves at most SNAP_STEP pixels
 * per step, sending 2000 again after 10 ms, until the rows are aligned. It then sends 3000, and c
 * passes the selected index to the listener.
 */
package com.seldevex.runmedu.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择器：画出字符串列表中可见的几项，中间一项高亮；拖动或快速滑动后停在整项上，
 * 并把选中项的下标交给 LoopListener。
 * <p>
 * 滚动位置是 positon（setCurrentItem 设的项）加上 totalScrollY 像素，每项高 l * h 像素。
 * 快速滑动由 LoopTimerTask、点击某项滚到它由 MyTimerTask 在 Timer 线程上推进，
 * 重绘(1000)、对齐(2000)和回报选中项(3000)都经 handler 回到主线程。
 */
public class LoopView extends View {
	/** 可见的行数，奇数，中间一行是选中项 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐时每一步移动的像素 */
	private static final int SNAP_STEP = 10;

	/**
	 * cancelScroll removes pending 2000 messages from it, so it must exist before any touch or
	 * setCurrentItem.
	 */
	Handler handler;
	List<String> arrayList = new ArrayList<String>();
	/** 相对 positon 滚过的像素，往后面的项翻为正；Timer 线程也会改它 */
	volatile int totalScrollY;
	/**
	 * While true, indices wrap with floorMod; once setNotLoop clears it, drags and tap targets are
	 * clamped to the list.
	 */
	boolean isLoop = true;
	/** setCurrentItem 设的项，totalScrollY 从它算起 */
	int positon;
	/** 行距倍数：一项高 l * h */
	float l = 2.0F;
	/** 文字高度（像素） */
	int h;

	private LoopListener loopListener;
	private GestureDetector gestureDetector;
	private Timer timer;
	private float lastY;
	private Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintLine = new Paint();

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new MessageHandler(this);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
		paintText.setColor(0xffafafaf);
		paintCenter.setColor(0xff313131);
		paintLine.setColor(0xffc5c5c5);
		for (Paint p : new Paint[] { paintText, paintCenter }) {
			p.setTextSize(textSize);
			p.setTextAlign(Paint.Align.CENTER);
		}
		Paint.FontMetrics fm = paintCenter.getFontMetrics();
		// Rows are l * h tall, so with h = 22 a row is 44 px.
		h = (int) Math.ceil(fm.descent - fm.ascent);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Cancelling first leaves only one timer moving totalScrollY; the daemon timer
				// runs the task at once and then every 10 ms.
				cancelScroll();
				timer = new Timer(true);
				timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0L, 10L);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// 点中的行滚到中间
				int row = (int) Math.floor(e.getY() / itemHeight()) - VISIBLE_ITEMS / 2;
				int target = getSelectItem() + row;
				if (!isLoop) {
					target = Math.max(0, Math.min(arrayList.size() - 1, target));
				}
				cancelScroll();
				timer = new Timer(true);
				timer.schedule(new MyTimerTask(LoopView.this, target, timer), 0L, 10L);
				return true;
			}
		});
	}

	public void setArrayList(List<String> list) {
		arrayList = list != null ? list : new ArrayList<String>();
		invalidate();
	}

	public void setNotLoop() {
		isLoop = false;
	}

	public void setListener(LoopListener listener) {
		loopListener = listener;
	}

	public void setCurrentItem(int item) {
		// Without the cancel, a running timer would keep adding to the new totalScrollY.
		cancelScroll();
		positon = item;
		totalScrollY = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return getSelectItem();
	}

	static int getSelectItem(LoopView loopView) {
		return loopView.getSelectItem();
	}

	/** 对齐：每次向最近的整项移一步，到了就回报选中项 */
	static void b(LoopView loopView) {
		// Dropping the queued step keeps a single snap chain running.
		loopView.handler.removeMessages(2000);
		int itemH = loopView.itemHeight();
		// For negative scrolls the offset stays in [0, itemH): -10 with itemH 44 gives 34, so
		// delta is +10.
		int offset = floorMod(loopView.totalScrollY, itemH);
		if (offset == 0) {
			loopView.handler.sendEmptyMessage(3000);
			return;
		}
		// With offset 30 of 44, delta is 14: it is clamped to 10 and then 4 on the next step.
		int delta = offset < itemH / 2 ? -offset : itemH - offset;
		loopView.totalScrollY += Math.max(-SNAP_STEP, Math.min(SNAP_STEP, delta));
		loopView.invalidate();
		loopView.handler.sendEmptyMessageDelayed(2000, 10L);
	}

	void c() {
		if (loopListener != null) {
			loopListener.onItemSelect(getSelectItem());
		}
	}

	private int itemHeight() {
		// The floor of 1 keeps the divisions and floorMod from dividing by zero when h is 0.
		return Math.max(1, (int) (l * h));
	}

	private static int floorMod(int a, int b) {
		// -5 mod 44 gives ((-5) + 44) % 44 = 39, where Java's % would give -5.
		return ((a % b) + b) % b;
	}

	/** 离中线最近的那项在列表中的下标 */
	private int getSelectItem() {
		int size = arrayList.size();
		if (size == 0) {
			return 0;
		}
		int itemH = itemHeight();
		// positon 3 and totalScrollY 70 with itemH 44 round 1.59 to 2, giving index 5.
		int index = positon + Math.round((float) totalScrollY / itemH);
		return isLoop ? floorMod(index, size) : Math.max(0, Math.min(size - 1, index));
	}

	private void cancelScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(2000);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * itemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = arrayList.size();
		int itemH = itemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, paintLine);
		canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, paintLine);
		if (size == 0) {
			return;
		}
		int first = positon + (int) Math.floor((float) totalScrollY / itemH);
		int offset = floorMod(totalScrollY, itemH);
		Paint.FontMetrics fm = paintCenter.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// One extra row on each side (rows -3 to 3) fills the edges while rows are partly scrolled
		// in.
		for (int row = -(VISIBLE_ITEMS / 2 + 1); row <= VISIBLE_ITEMS / 2 + 1; row++) {
			int index = first + row;
			if (isLoop) {
				index = floorMod(index, size);
			} else if (index < 0 || index >= size) {
				continue;
			}
			float y = centerY + row * itemH - offset;
			// Only a row whose centre is within half a row of the centre line gets the dark paint.
			Paint paint = Math.abs(y - centerY) <= itemH / 2f ? paintCenter : paintText;
			canvas.drawText(String.valueOf(arrayList.get(index)), getWidth() / 2f, y + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On release, this result tells whether a fling or tap has already started a timer.
		boolean gesture = gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelScroll();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 不足一像素的部分留在 lastY 里，慢慢拖也不会丢
			int dy = (int) (lastY - event.getRawY());
			totalScrollY += dy;
			lastY -= dy;
			if (!isLoop) {
				int itemH = itemHeight();
				// With positon 2, five items and itemH 44, totalScrollY stays within -88 to 88.
				totalScrollY = Math.max(-positon * itemH,
						Math.min((arrayList.size() - 1 - positon) * itemH, totalScrollY));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A fling or tap leaves the motion to its timer task; otherwise the rows are snapped.
			if (!gesture) {
				handler.sendEmptyMessage(2000);
			}
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}

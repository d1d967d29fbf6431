package com.seldevex.runmedu.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one Pullable content view (its only child in the layout) between a refresh head and a
 * load-more foot, both built here. Pulling the content down past the head's height refreshes,
 * pulling it up past the foot's height loads more; the owner ends either with refreshFinish or
 * loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * Result code of refreshFinish and loadmoreFinish for success; any other code is a failure.
	 */
	private static final int SUCCEED = 0;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/**
	 * How long the result text stays before the head or foot hides.
	 */
	private static final int RESULT_SHOW_MILLIS = 1000;

	/**
	 * A finger's travel is divided by this, so the content follows at half speed.
	 */
	private static final float PULL_RATIO = 2f;

	private OnRefreshListener mListener;
	private int mState = INIT;

	private final LinearLayout mHead;
	private final TextView mHeadText;
	private final ProgressBar mHeadProgress;
	private final LinearLayout mFoot;
	private final TextView mFootText;
	private final ProgressBar mFootProgress;
	/**
	 * Height of the head and of the foot, also the pull distance that triggers them.
	 */
	private final int mBarHeight;

	/**
	 * How far the content is moved down (positive) or up (negative).
	 */
	private float mPullDownY;
	private float mPullUpY;
	private float mLastY;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHead = newBar(context);
		mHeadText = (TextView) mHead.getChildAt(1);
		mHeadProgress = (ProgressBar) mHead.getChildAt(0);
		mFoot = newBar(context);
		mFootText = (TextView) mFoot.getChildAt(1);
		mFootProgress = (ProgressBar) mFoot.getChildAt(0);
		addView(mHead, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		addView(mFoot, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		changeState(INIT);
	}

	private static LinearLayout newBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(16, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Ends a refresh: shows 刷新成功 for SUCCEED (0), 刷新失败 otherwise, then hides the head.
	 */
	public void refreshFinish(int refreshResult) {
		mHeadProgress.setVisibility(GONE);
		mHeadText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * Ends a load: shows 加载成功 for SUCCEED (0), 加载失败 otherwise, then hides the foot.
	 */
	public void loadmoreFinish(int refreshResult) {
		mFootProgress.setVisibility(GONE);
		mFootText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		mState = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullDownY = 0;
				mPullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, RESULT_SHOW_MILLIS);
	}

	private void changeState(int state) {
		mState = state;
		mHeadProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mFootProgress.setVisibility(state == LOADING ? VISIBLE : GONE);
		mHeadText.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
		mFootText.setText(state == LOADING ? "正在加载..." : state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
	}

	/**
	 * The child the layout file put here: the one that is neither head nor foot.
	 */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHead && child != mFoot) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getContent();
		Pullable pullable = content instanceof Pullable ? (Pullable) content : null;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = (ev.getY() - mLastY) / PULL_RATIO;
				mLastY = ev.getY();
				if (pullable == null || (mState != INIT && mState != RELEASE_TO_REFRESH && mState != RELEASE_TO_LOAD)) {
					break;
				}
				if (mPullDownY > 0 || (dy > 0 && mPullUpY == 0 && pullable.canPullDown())) {
					mPullDownY = Math.max(0, mPullDownY + dy);
					changeState(mPullDownY >= mBarHeight ? RELEASE_TO_REFRESH : INIT);
				} else if (mPullUpY < 0 || (dy < 0 && mPullDownY == 0 && pullable.canPullUp())) {
					mPullUpY = Math.min(0, mPullUpY + dy);
					changeState(-mPullUpY >= mBarHeight ? RELEASE_TO_LOAD : INIT);
				}
				if (mPullDownY > 0 || mPullUpY < 0) {
					requestLayout();
					// The content must not scroll or click while it is being pulled.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState == RELEASE_TO_REFRESH) {
					mPullDownY = mBarHeight;
					changeState(REFRESHING);
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (mState == RELEASE_TO_LOAD) {
					mPullUpY = -mBarHeight;
					changeState(LOADING);
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				} else if (mState == INIT) {
					mPullDownY = 0;
					mPullUpY = 0;
				}
				requestLayout();
				break;
			default:
				break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View content = getContent();
		int offset = (int) (mPullDownY + mPullUpY);
		int width = r - l;
		int height = content != null ? content.getMeasuredHeight() : b - t;
		mHead.layout(0, offset - mBarHeight, width, offset);
		if (content != null) {
			content.layout(0, offset, width, offset + height);
		}
		mFoot.layout(0, offset + height, width, offset + height + mBarHeight);
	}

	/**
	 * Told when the user has pulled far enough to refresh or to load more.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}

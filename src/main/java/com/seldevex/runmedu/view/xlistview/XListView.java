package com.seldevex.runmedu.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevex.runmedu.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is the list's first
 * header view, so adapter rows start at position 1.
 */
public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * A finger's travel is divided by this, so the header or footer follows at about half speed.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;

	private final LinearLayout mHeader;
	private final View mHeaderContent;
	private final TextView mHeaderHint;
	private final ProgressBar mHeaderProgress;
	/**
	 * Height of the header layout: a pull that shows more than this refreshes on release.
	 */
	private final int mRefreshHeight;

	private final LinearLayout mFooter;
	private final View mFooterContent;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;
	private boolean mFooterAdded;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;

	/**
	 * Last raw y of the gesture, -1 between gestures.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeader = new LinearLayout(context);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeader, false);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		mRefreshHeight = mHeaderContent.getLayoutParams().height;
		mHeader.addView(mHeaderContent);
		setHeaderHeight(0);
		addHeaderView(mHeader, null, false);

		mFooter = new LinearLayout(context);
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooter, false);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooter.addView(mFooterContent);
		mFooterContent.setVisibility(GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * Adds the footer once, before the first adapter, so it stays the last row.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mFooterAdded) {
			addFooterView(mFooter, null, false);
			mFooterAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * On by default. Turning it off hides the header and ends a refresh in progress.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	/**
	 * Off by default: the footer shows only while it is on.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(GONE);
		}
	}

	/**
	 * Called when the refreshed data has arrived (or failed): hides the header.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	/**
	 * Called when the next page has arrived (or failed): the footer asks for more again.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = (ev.getRawY() - mLastY) / PULL_RATIO;
				mLastY = ev.getRawY();
				int shown = getHeaderHeight();
				int pulledUp = mFooter.getPaddingBottom();
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (shown > 0 || deltaY > 0)) {
					setHeaderHeight(shown + deltaY);
					setHeaderState(getHeaderHeight() > mRefreshHeight ? STATE_READY : STATE_NORMAL);
					setSelection(0);
				} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
						&& (pulledUp > 0 || deltaY < 0)) {
					mFooter.setPadding(0, 0, 0, Math.max(0, (int) (pulledUp - deltaY)));
					setFooterState(mFooter.getPaddingBottom() > mRefreshHeight ? STATE_READY : STATE_NORMAL);
				}
				break;
			default:
				mLastY = -1;
				boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
				if (!mPullRefreshing && getHeaderHeight() > 0) {
					if (released && getHeaderHeight() > mRefreshHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
						setHeaderState(STATE_NORMAL);
					}
				}
				if (mFooter.getPaddingBottom() > 0) {
					boolean load = released && mFooter.getPaddingBottom() > mRefreshHeight;
					mFooter.setPadding(0, 0, 0, 0);
					setFooterState(STATE_NORMAL);
					if (load) {
						startLoadMore();
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderHeight(mRefreshHeight);
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/**
	 * From a footer tap or a pull up; ignored while a page is loading or loading is off.
	 */
	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(float height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, (int) height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		mHeaderHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		mFooterHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	/**
	 * Told when the user pulls the list down to refresh or asks for the next page.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

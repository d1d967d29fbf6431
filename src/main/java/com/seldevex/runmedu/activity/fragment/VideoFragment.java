/*
 * Shows one page of class videos in a pull-to-refresh grid, for a time range chosen by index. On
 * init it fills the grid from a JSON list cached under a per-user key, then always asks the server
 * for page one. Server replies come back through mMethodResult, which turns the request code into
 * a message for mHandler, so the list only changes inside handleMessage. Pull-down reloads page
 * one, pull-up appends the next page, and tapping a cell opens VideoPlayActivity with that video.
 * Only a first-page reply that has items is written back to the cache.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.activity.VideoPlayActivity;
import com.seldevex.runmedu.adapter.VideoGridViewAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.DateCalculateUtil;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.pulltorefreshgridview.PullToRefreshLayout;
import com.seldevex.runmedu.view.pulltorefreshgridview.PullableGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoFragment extends TempSupportFragment {

	private ImageView mEmptyView = null;
	private PullToRefreshLayout mPullToRefreshLayout = null;
	private PullableGridView mGridView = null;
	private VideoGridViewAdapter mGridViewAdapter = null;
	/**
	 * Backing list shared with mGridViewAdapter. After init it is cleared and refilled in place,
	 * never reassigned, so the adapter keeps the same object and notifyDataSetChanged is enough.
	 */
	List<VideoData> mVideoDataList;
	
	private ACache mCache;
	/**
	 * Cache key for this page's list, built in init from the user ids and index.
	 */
	private String mMarkid;
	
	/**
	 * These request codes also serve as the message what values; mMethodResult copies them through
	 * unchanged.
	 */
	private static final int GET_VIDEO_LIST_DATA = 1;
	private static final int GET_VIDEO_LIST_DATA_MORE = 2;
	private static final int REFRESH_GET_VIDEO_LIST_DATA = 3;//刷新时请求数据
	/**
	 * Last page shown. A page-one request resets it to 1, and load-more raises it only after a
	 * reply that has items.
	 */
	private int mCurPageIndex = 1;
	private static final int PER_PAGE_VIDEO_MAX_COUNT = 10;

	/*
	 * 加载数据的请求标识
	 */
	private static final int GET_START_TIME = 7;
	private static final int GET_END_TIME = 8;
	
	/**
	 * Time-range selector set through setIndex and read by calculateDate; it is also appended to
	 * the cache key.
	 */
	int index;
	
	@Override
	protected View onGetLayoutView(LayoutInflater inflater,ViewGroup container) {
		View rootView = inflater.inflate(R.layout.video_fm_listview, null);
		mEmptyView  = (ImageView) rootView.findViewById(R.id.video_list_data_empty);
		mPullToRefreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
		mGridView = (PullableGridView) rootView.findViewById(R.id.video_data_grid_view);
		
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	protected void findViews(View view) {
		
		
	}

	@Override
	protected void setListeners() {
		mPullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		
	}

	@Override
	protected void operationUI() {
		
		
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {
		
		
	}

	@Override
	protected Object getAction() {
		return new VideoAction();
	}

	@Override
	protected void clearMemory() {
		
		
	}
	@Override
	protected void init() {
		super.init();
		mCache = ACache.get(getActivity());
		// The key joins uid, school id and class id with underscores, then the string resource and
		// index with no separator. For example, uid 5, school 2, class 7 and index 1 give
		// 5_2_7_<resource>1, so users, classes and tab pages get separate cache entries.
		mMarkid = UserInfoStatic.uid+ "_" + UserInfoStatic.schoolid+ "_" + UserInfoStatic.classid+ "_"+  getResources()
				.getString(R.string.VideoListActivity)+ index;
		
		// The adapter is attached before the local query so the handler has something to notify
		// when the cached list arrives.
		mVideoDataList = new ArrayList<VideoData>();
		mGridViewAdapter = new VideoGridViewAdapter(getActivity(), mVideoDataList);
		mGridView.setAdapter(mGridViewAdapter);
		Log.i("", "initData设置adapter");
		
		// Starts the chain: the cached list is shown first, and the QUERY_REQUEST_CODE case then
		// fetches page one from the server.
		queryDataFromLocal();
	}
	
	
	/**
	 * Reads the cached JSON and posts it to mHandler as a list. If nothing is cached or parsing
	 * fails, the exception is logged and the message still goes out with obj null, which the
	 * handler treats as empty before it fetches from the server.
	 */
	private void queryDataFromLocal() {
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		try {
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", result);
			msg.obj = JsonUtil.deserializeList(result.toString(), VideoData.class);
		} catch (Exception e) {
			Log.e("VideoListActivity", e.toString());
		}
		mHandler.sendMessage(msg);
	}
	 /**
	  * 添加数据到本地
	  */
	 private void insertDataToLocal(List<VideoData> list) {
		 // The old entry is dropped, then the serialized list is stored under the same key.
		 mCache.remove(mMarkid);
		 mCache.put(mMarkid, JsonUtil.serialize(list));	
	}
	/**
	 * Kept apart from the request codes 1 to 3, so a cache result is never mistaken for a server
	 * reply.
	 */
	private final int QUERY_REQUEST_CODE = 1001;
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First-page reply. A list with items replaces the grid and is cached. An empty list
			// shows the empty image but keeps the old grid and cache. A null reply changes
			// nothing.
			case GET_VIDEO_LIST_DATA:
				try {
					if (msg.obj != null) {
						List<VideoData> list = (List<VideoData>) msg.obj;
						if (list != null && list.size() > 0) {
							mEmptyView.setVisibility(View.GONE);
							mPullToRefreshLayout.setVisibility(View.VISIBLE);
							mVideoDataList.clear();
							mVideoDataList.addAll(list);
							mGridViewAdapter.notifyDataSetChanged();

							insertDataToLocal(list);
						} else {
							mEmptyView.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					Log.e("VideoListActivity", e.toString());
				}
				break;
			case GET_VIDEO_LIST_DATA_MORE:
				// The footer is closed first, so it stops even when the reply is null or empty.
				// Example: after page 1, pull-up asks for page 2. A reply with items is appended
				// and mCurPageIndex becomes 2. An empty reply shows a toast and keeps 1. A null
				// reply passes silently.
				mPullToRefreshLayout.loadmoreFinish(0);
				List<VideoData> listGetMore = (List<VideoData>) msg.obj;
				if (listGetMore != null && listGetMore.size() > 0) {
					mCurPageIndex++;
					mVideoDataList.addAll(listGetMore);
					mGridViewAdapter.notifyDataSetChanged();
				} else {
					if (listGetMore != null) {
						Toast.makeText(getActivity(), "已无更多数据",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case REFRESH_GET_VIDEO_LIST_DATA:
				// Refresh replaces the whole list with the reply, even an empty one. It leaves the
				// empty image as it is and does not write the cache.
				mPullToRefreshLayout.refreshFinish(0);
				if (msg.obj != null) {
					List<VideoData> list = (List<VideoData>) msg.obj;
					// 刷新成功的操作
					mVideoDataList.clear();
					mVideoDataList.addAll(list);
					mGridViewAdapter.notifyDataSetChanged();
				}
				break;
			// Cache result. A list with items is shown at once; null or empty hides the grid and
			// shows the empty image. In every case, page one is then requested from the server,
			// and its reply arrives as GET_VIDEO_LIST_DATA.
			case QUERY_REQUEST_CODE:
				try {
					if (msg.obj != null) {
						List<VideoData> listFromLocal = (List<VideoData>) msg.obj;
						if (listFromLocal != null && listFromLocal.size() > 0) {
							mEmptyView.setVisibility(View.GONE);
							mPullToRefreshLayout.setVisibility(View.VISIBLE);
							mVideoDataList.clear();
							mVideoDataList.addAll(listFromLocal);
							mGridViewAdapter.notifyDataSetChanged();
						} else {
							mEmptyView.setVisibility(View.VISIBLE);
							mPullToRefreshLayout.setVisibility(View.GONE);
						}
					} else {
						mEmptyView.setVisibility(View.VISIBLE);
						mPullToRefreshLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.e("VideoListActivity", e.toString());
				}

				// 从服务器获取最新数据
				getFirstPageVideoListData();
				break;
			}
		};
	};
	
	/**
	 * Callback for executeMehtod. It copies the request code into what and the result into obj,
	 * then hands the message to mHandler so the grid is only touched in handleMessage. Any other
	 * code leaves what at 0, which no case matches.
	 */
	private IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {

			Message msg = new Message();
			
			switch (RequestCode) {
			case GET_VIDEO_LIST_DATA:
				msg.what = GET_VIDEO_LIST_DATA;
				break;
			case GET_VIDEO_LIST_DATA_MORE:
				msg.what = GET_VIDEO_LIST_DATA_MORE;
				break;
			case REFRESH_GET_VIDEO_LIST_DATA:
				msg.what = REFRESH_GET_VIDEO_LIST_DATA;
				break;
			default:
				break;
			}
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};

	private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			refreshVideoListData();
		}

		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载更多操作
			getVideoListDataMore();
		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mVideoDataList directly because the adapter is built on that
			// same list.
			Intent intent = new Intent(getActivity(),
					VideoPlayActivity.class).putExtra(
					"cur_video_data", mVideoDataList.get(position));
			startActivity(intent);
		}
	};

	
	/**
	 * Builds the remote getVideoListData call with parameters in this order: class id, school id,
	 * start date, end date, page size, page number, user id. It runs the call with mMethodResult,
	 * and requestCode tells the handler how to merge the reply.
	 */
	private void getVideoListData(int perPageCount, int curPage, int requestCode) {
		MethodObject getVideoListData = getMethodObject("getVideoListData");
		getVideoListData.addParam(ApplicationConfig.getClassIdFromSharedPre());
		getVideoListData.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		// With index 0 both bounds are empty strings; for 1 to 3 they are yyyy-MM-dd dates
		// computed from today.
		getVideoListData.addParam(calculateDate(index).getStartTime());
		getVideoListData.addParam( calculateDate(index).getEndTime());
		getVideoListData.addParam(String.valueOf(perPageCount));
		getVideoListData.addParam(String.valueOf(curPage));
		getVideoListData.addParam(String.valueOf(new LoginManager().getLoginInfo().getUserid()));
		executeMehtod(getVideoListData, mMethodResult, requestCode);
	}

	
	private void getFirstPageVideoListData() {
		mCurPageIndex = 1;
		getVideoListData(PER_PAGE_VIDEO_MAX_COUNT, mCurPageIndex,
				GET_VIDEO_LIST_DATA);
	}

	/**
	 * Asks for the page after the last one shown. mCurPageIndex advances only when that reply
	 * arrives with items.
	 */
	private void getVideoListDataMore() {
		getVideoListData(PER_PAGE_VIDEO_MAX_COUNT, (mCurPageIndex + 1),
				GET_VIDEO_LIST_DATA_MORE);
	}

	/**
	 * The same page-one request as getFirstPageVideoListData, but under the refresh code, so the
	 * handler also closes the pull-down header.
	 */
	private void refreshVideoListData() {
		mCurPageIndex = 1;
		getVideoListData(PER_PAGE_VIDEO_MAX_COUNT, mCurPageIndex,
				REFRESH_GET_VIDEO_LIST_DATA);
	}
	
	/**
	 * Turns index into a start and end pair of yyyy-MM-dd strings around today. 1 gives the first
	 * and last day of the week from DateCalculateUtil, 2 those of the month, 3 those of the
	 * semester, and 0 two empty strings. Any other value returns null.
	 */
	private dateObj calculateDate(int index){
		
		SimpleDateFormat mFormat =  new SimpleDateFormat("yyyy-MM-dd");
		Date date2 = new Date();
		dateObj mDateObj = null;
		switch (index) {
		case 0: 
			 mDateObj = new dateObj();
			 mDateObj.setStartTime("");
			 mDateObj.setEndTime("");
			break;
		case 1:
			Date startDate1 = DateCalculateUtil.getFirstDayOfWeek(date2); //获取一周周的第一天
		    Date endDate1 = DateCalculateUtil.getLastDayOfWeek(date2); //获取一周周的最后一天 
		    mDateObj = new dateObj();
		    mDateObj.setStartTime(mFormat.format(startDate1));
		    mDateObj.setEndTime(mFormat.format(endDate1));
		    
			break;
		case 2:
			Date startDate2 = DateCalculateUtil.getFirstDayOfMonth(date2); //获取本月的第一天
		    Date endDate2 = DateCalculateUtil.getLastDayOfMonth(date2); //获取本月的最后一天 
		    mDateObj = new dateObj();
		    mDateObj.setStartTime(mFormat.format(startDate2));
		    mDateObj.setEndTime(mFormat.format(endDate2));
			break;
		case 3:
			Date startDate3 = DateCalculateUtil.getFirstDayOfSemester(date2); //获取本学期的第一天
			Date endDate3 = DateCalculateUtil.getLastDayOfSemester(date2); //获取本学期的最后一天 
		    mDateObj = new dateObj();
		    mDateObj.setStartTime(mFormat.format(startDate3));
		    mDateObj.setEndTime(mFormat.format(endDate3));
			break;
		default:
			break;
		}
		return mDateObj;
	}


/**
 * Plain holder for the two date strings built by calculateDate.
 */
class dateObj {
	
	String startTime;
	String endTime;
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	
	
}
	/**
	 * Sets the time range (0 to 3) used by the next server request and, if called before init, by
	 * the cache key.
	 */
	public void setIndex(int index){
		this.index = index;
	}
	
}

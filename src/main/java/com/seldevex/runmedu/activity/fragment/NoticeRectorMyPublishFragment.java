/*
 * Shows, in a pull-to-refresh list, the notices of category "3" that the current user published.
 * Data comes from two places: a JSON cache entry keyed by user, school and a string resource, and
 * a paged network call named getNoticeRectorMyPublishData. Network replies reach mMethodResult,
 * which maps each request code to a Handler message. mHandler then updates mData, mPage and the
 * adapter. init starts a network download and a cache read, and the cache reply triggers one more
 * download, so a cached list can show first and then be replaced by the network page.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.activity.NoticeDetailTeacherActivity;
import com.seldevex.runmedu.adapter.NoticeRectorUnwaitAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.business.NoticeTwoData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeRectorMyPublishFragment extends TempSupportFragment {
	private final String debug = "NoticeActivity";
	/**
	 * Each MESSAGE_WHAT_* pairs with the RESQUESTCODE_* of the same suffix through mMethodResult.
	 */
	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;
	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;
	private final int REQUESTCODE_CLICKITEM = 1;
	private XListView mXListView;
	private ImageView imageViewWrite;
	private NoticeRectorUnwaitAdapter mAdapter;
	private List<NoticeTwoData> mData;
	/**
	 * Number of the last page held; load more asks for mPage + 1, and 0 means nothing was loaded,
	 * so the next load more asks for page 1.
	 */
	private int mPage;
	private IMethodResult mMethodResult;
	/**
	 * Index into mData of the last tapped item, the list position minus one.
	 */
	private int browsePosition;
	private ACache mCache;
	/** 管理员查询我发布的通知 */
	private final int QUERY_REQUEST_CODE = 1001;
	/**
	 * Cache key, e.g. uid 7 and school 12 give "7_12_" followed by the NoticeRectorMyPublish
	 * string.
	 */
	private String mMarkid;
	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.notice_fragment_rector_mypublish,
				null);
		return view;
	}

	@Override
	protected void init() {
		super.init();
		mCache = ACache.get(getActivity());
		mMarkid = new StringBuilder(String.valueOf(UserInfoStatic.uid)).append("_")
				.append(UserInfoStatic.schoolid).append("_")
				.append(getResources().getString(R.string.NoticeRectorMyPublish)).toString();
		mPage = 0;
		mData = new ArrayList<NoticeTwoData>();
		mAdapter = new NoticeRectorUnwaitAdapter(mData, getActivity());
		mXListView.setAdapter(mAdapter);
		mXListView.setBackgroundColor(Color.parseColor("#f1f1f1"));
		// Any other request code creates a Message but never sends it, so that reply is dropped.
		mMethodResult = new IMethodResult() {

			@Override
			public void methodReturn(Object result, int RequestCode) {
				Message msg = new Message();
				switch (RequestCode) {
				case RESQUESTCODE_DOWNLOAD:
					msg.what = MESSAGE_WHAT_DOWNLOAD;
					msg.obj = result;
					mHandler.sendMessage(msg);
					break;
				case RESQUESTCODE_LOADMORE:
					msg.what = MESSAGE_WHAT_LOADMORE;
					msg.obj = result;
					mHandler.sendMessage(msg);
					break;
				case RESQUESTCODE_REFLASH:
					msg.what = MESSAGE_WHAT_REFLASH;
					msg.obj = result;
					mHandler.sendMessage(msg);
					break;
				}
			}
		};
		// Page 1 with 10 items per page; the reply goes to the MESSAGE_WHAT_DOWNLOAD branch.
		downloadData(ApplicationConfig.getSchoolIdFromSharedPre(),
				String.valueOf(3), ApplicationConfig.getUserIdFromSharedPre(),
				1, 10, RESQUESTCODE_DOWNLOAD);
		queryDataFromLocal();
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findViews(View view) {

		mXListView = (XListView) view.findViewById(R.id.xlistView);

	}

	@Override
	protected void setListeners() {
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// This asks for page 1, and the refresh reply sets mPage to 1.
				downloadData(ApplicationConfig.getSchoolIdFromSharedPre(),
						String.valueOf(3),
						ApplicationConfig.getUserIdFromSharedPre(), 1,
						10, RESQUESTCODE_REFLASH);
			}

			@Override
			public void onLoadMore() {
				Log.d(debug, "加载更多");
				// After the first page (mPage 1) this asks for page 2; mPage rises only when a
				// non-empty page arrives.
				downloadData(ApplicationConfig.getSchoolIdFromSharedPre(),
						String.valueOf(3),
						ApplicationConfig.getUserIdFromSharedPre(), mPage + 1,
						10, RESQUESTCODE_LOADMORE);
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Tapped position 1 maps to mData index 0.
				browsePosition = position - 1;

				Intent intent = new Intent();
				intent.setClass(getActivity(), NoticeDetailTeacherActivity.class);
				Bundle bundle = new Bundle();

				int newsid = mData.get(browsePosition).getId();
				String catid = String.valueOf(3);
				String viewrate = mData.get(browsePosition).getViewrate();
				String className = mData.get(browsePosition).getClassname();
				String teacherName = mData.get(browsePosition).getSender();
				String classid = mData.get(browsePosition).getClassid();

				String views = mData.get(browsePosition).getViews();

				bundle.putString("views", views);
				bundle.putString("newsid", String.valueOf(newsid));
				bundle.putString("catid", catid);
				bundle.putString("viewrate", viewrate);
				bundle.putString("className", className);
				bundle.putString("teacherName", teacherName);
				bundle.putString("classid", classid);

				// The detail activity must read these string extras from the bundle named
				// "detailBundle".
				intent.putExtra("detailBundle", bundle);
				getActivity().startActivityForResult(intent, REQUESTCODE_CLICKITEM);
			}

		});
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {
	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {
	}

	/** 下拉刷新 加载更多 浏览更多的消息响应 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		// Returning false in every path means the callback never marks a message as handled.
		@Override
		public boolean handleMessage(Message msg) {

			// This message is skipped when a newer one of the same kind is queued, so only the
			// latest is applied.
			if (mHandler.hasMessages(msg.what)) {
				return false;
			}
			List<NoticeTwoData> list = null;
			switch (msg.what) {
			case MESSAGE_WHAT_DOWNLOAD:
				list = (List<NoticeTwoData>) msg.obj;
				mXListView.setVisibility(View.VISIBLE);
				// A null first page keeps the current list. Any other page replaces the data,
				// resets mPage and refreshes the cache.
				if (list != null) {
					mData.clear();
					mData.addAll((List<NoticeTwoData>) msg.obj);
					mAdapter.upDate(mData);
					// An empty first page sets mPage to 0, so the next load more asks for page 1
					// again.
					mPage = list.isEmpty() ? 0 : 1;

					// 插入到本地缓存
					insertDataToLocal(list);
				}

				break;
			case MESSAGE_WHAT_LOADMORE:
				list = (List<NoticeTwoData>) msg.obj;
				if (null == list) {
					break;
				}
				// An empty page means no more data: it shows a toast and leaves mData and mPage
				// unchanged.
				if (list.isEmpty()) {
					Toast.makeText(getActivity(), "已经是最后一条数据啦！", Toast.LENGTH_SHORT).show();
					break;
				}
				mData.addAll(list);
				mAdapter.upDate(mData);
				mPage++;
				break;

			case MESSAGE_WHAT_REFLASH:
				list = (List<NoticeTwoData>) msg.obj;
				if (null == list) {
					break;
				}
				// Unlike the download branch, an empty refresh reply clears the list.
				mData.clear();
				mData.addAll(list);
				mAdapter.upDate(mData);
				mPage = 1;
				break;

			case QUERY_REQUEST_CODE:

				list = (List<NoticeTwoData>) msg.obj;
				// msg.obj stays null when the cache read or parse failed; whatever the outcome,
				// the branch then downloads page 1.
				if (list == null) {
					mXListView.setVisibility(View.GONE);
				} else if (!list.isEmpty()) {
					mXListView.setVisibility(View.VISIBLE);
					mData.clear();
					mData.addAll(list);
					mAdapter.upDate(mData);
					mPage = 1;
				} else {
					mXListView.setVisibility(View.GONE);
				}

				// 不论是否查询到本地数据，继续从网络获取数据
				downloadData(ApplicationConfig.getSchoolIdFromSharedPre(),
						String.valueOf(3),
						ApplicationConfig.getUserIdFromSharedPre(), 1, 10,
						RESQUESTCODE_DOWNLOAD);
				break;
			}

			// Runs after every processed message, ending the pull spinners even when the reply was
			// null or empty; a skipped duplicate returns before reaching it.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			return false;

		}
	});

	/**
	 * <b>function:</b>插入数据到本地
	 */
	private void insertDataToLocal(List<NoticeTwoData> list) {
		// Only the download branch calls this, so only a first-page result is cached, replacing
		// the previous entry.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}

	/** 下载数据 */
	private void downloadData(String schoolid, String catid, String uid,
			Integer page, Integer limit, int requestCode) {
		// Parameters are sent in a fixed order: school id, category, the uid from LoginManager,
		// page, limit.
		MethodObject method = getMethodObject("getNoticeRectorMyPublishData");
		method.addParam(schoolid);
		method.addParam(catid);
		method.addParam(String.valueOf(LoginManager.getUid()));
		method.addParam(page);
		method.addParam(limit);
		// requestCode comes back in methodReturn and decides which handler branch applies the
		// result.
		executeMehtod(method, mMethodResult, requestCode);
	}

	/** 查询本地数据 */
	private void queryDataFromLocal() {
		// The message is sent even when reading fails; a missing entry makes result.toString()
		// throw, so obj stays null.
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		try {
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", result);
			msg.obj = JsonUtil
					.deserializeList(result.toString(), NoticeTwoData.class);
		} catch (Exception e) {
			Log.e("NoticeRectorMyPublishActivity", "queryDataFromLocal:" + e.toString());
		}
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Sends the same first-page request as init, and its reply replaces mData through the download
	 * branch.
	 */
	public void initFirstData() {
		downloadData(ApplicationConfig.getSchoolIdFromSharedPre(),
				String.valueOf(3), ApplicationConfig.getUserIdFromSharedPre(),
				1, 10, RESQUESTCODE_DOWNLOAD);
	};
}

/*
 * Lists the school's published notices (status "4") in pages of 10 in an XListView with pull to
 * refresh and load more. operationUI first posts the cached first page, keyed by uid, school id
 * and a suffix, and that message always triggers a download of page 1. Becoming visible and a
 * delete result from the detail screen also trigger that download. mMethodResult posts every reply
 * to mHandler: first-page replies replace the list and the cache, and load-more replies append and
 * advance mPage.
 */
package com.seldevex.runmedu.activity.fragment;

import android.annotation.SuppressLint;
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

/**
 * 园长资讯的"已发布"页：全园已发布(status "4")的资讯，每页10条，校园资讯显示查看率、班级资讯显示查看人数。
 * 先显示缓存的第1页再从服务器取；每次切到这一页都重新取第1页(待审核页里通过的资讯会出现在这里)。
 * 点一行打开审核/查看界面，删除或修改后(返回码25)重新取第1页。
 */
@SuppressLint("HandlerLeak")
public class NoticeRectorUnWaitFragment extends TempSupportFragment {
	private final String debug = "NoticeRectorUnWaitFragment";
	/** 缓存键的后缀，前面是uid和学校id */
	private static final String CACHE_SUFFIX = "NoticeRectorUnWaitFragment";
	/** 已发布 */
	private static final String STATUS_PUBLISHED = "4";
	private static final int PAGE_SIZE = 10;

	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;
	/**
	 * Message what for the cached page; kept apart from the 34 to 36 reply codes.
	 */
	private final int QUERY_REQUEST_CODE = 1001;

	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;
	private final int REQUESTCODE_CLICKITEM = 11;

	/** 审核界面删除、修改后的返回码 */
	private final int DELETE_RESULT_CODE = 25;

	private XListView mXListView;
	private NoticeRectorUnwaitAdapter mAdapter;
	/**
	 * Rows shown; the adapter gets this same list back through upDate after every change.
	 */
	private List<NoticeTwoData> mData;
	/** 已取到的最后一页 */
	private int mPage = 0;
	private ACache mCache;
	private String mMarkid;
	private IMethodResult mMethodResult;

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.notice_fragment_rector, null);
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {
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
				downloadData(1, RESQUESTCODE_REFLASH);
			}

			@Override
			public void onLoadMore() {
				Log.d(debug, "加载更多");
				// Asks for the page after the last one loaded; mPage only advances when that page
				// brings rows.
				downloadData(mPage + 1, RESQUESTCODE_LOADMORE);
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0行是列表头
				int index = position - 1;
				// Also rejects positions past the data, such as a footer row.
				if (index < 0 || index >= mData.size()) {
					return;
				}
				NoticeTwoData item = mData.get(index);
				Bundle bundle = new Bundle();
				bundle.putString("newsid", String.valueOf(item.getId()));
				// catid "3" matches the one sent in downloadData.
				bundle.putString("catid", "3");
				bundle.putString("viewrate", item.getViewrate());
				bundle.putString("className", item.getClassname());
				bundle.putString("teacherName", item.getSender());
				bundle.putString("classid", item.getClassid());
				bundle.putString("views", item.getViews());
				Intent intent = new Intent(getActivity(), NoticeDetailTeacherActivity.class);
				intent.putExtra("detailBundle", bundle);
				// Started for a result so a delete or edit can trigger a reload in
				// onActivityResult.
				startActivityForResult(intent, REQUESTCODE_CLICKITEM);
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		mCache = ACache.get(getActivity());
		// The key includes the user and school, so a different login reads a different cache
		// entry.
		mMarkid = UserInfoStatic.uid + "_" + UserInfoStatic.schoolid + "_" + CACHE_SUFFIX;
		mPage = 0;
		mData = new ArrayList<NoticeTwoData>();
		mAdapter = new NoticeRectorUnwaitAdapter(mData, getActivity());
		mXListView.setAdapter(mAdapter);
		mXListView.setBackgroundColor(Color.parseColor("#f1f1f1"));
		// Maps each server request code to its message what; results with any other code are not
		// posted.
		mMethodResult = new IMethodResult() {

			@Override
			public void methodReturn(Object result, int RequestCode) {
				Message msg = new Message();
				switch (RequestCode) {
				case RESQUESTCODE_DOWNLOAD:
					msg.what = MESSAGE_WHAT_DOWNLOAD;
					break;
				case RESQUESTCODE_LOADMORE:
					msg.what = MESSAGE_WHAT_LOADMORE;
					break;
				case RESQUESTCODE_REFLASH:
					msg.what = MESSAGE_WHAT_REFLASH;
					break;
				default:
					return;
				}
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
	}

	@Override
	protected void operationUI() {
		queryDataFromLocal();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// mMethodResult is null until init, so a visibility hint that arrives earlier starts no
		// request.
		if (isVisibleToUser && mMethodResult != null) {
			downloadData(1, RESQUESTCODE_DOWNLOAD);
		}
	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {
	}

	/**
	 * 取一页已发布的资讯(园长catid "3")
	 */
	private void downloadData(Integer page, int requestCode) {
		MethodObject method = getMethodObject("getNoticeTwoData");
		method.addParam("3");
		method.addParam(ApplicationConfig.getClassIdFromSharedPre());
		method.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		method.addParam(String.valueOf(LoginManager.getUid()));
		method.addParam(STATUS_PUBLISHED);
		// Page and page size go in as Integer objects, unlike the string parameters before them.
		method.addParam(page);
		method.addParam(Integer.valueOf(PAGE_SIZE));
		executeMehtod(method, mMethodResult, requestCode);
	}

	/**
	 * 读缓存的第1页，然后总是从服务器取第1页
	 */
	private void queryDataFromLocal() {
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		try {
			String result = mCache.getAsString(mMarkid);
			// Nothing cached, or a deserialization error caught below, leaves msg.obj null, and
			// the handler treats it as an empty cache.
			if (result != null) {
				msg.obj = JsonUtil.deserializeList(result, NoticeTwoData.class);
			}
		} catch (Exception e) {
			Log.e(debug, "queryDataFromLocal:" + e.toString());
		}
		mHandler.sendMessage(msg);
	}

	private void insertDataToLocal(List<NoticeTwoData> list) {
		// The entry is replaced whole with the latest first page.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}

	private void showList(List<NoticeTwoData> list) {
		mData.clear();
		mData.addAll(list);
		mAdapter.upDate(mData);
		// An empty first page hides the list.
		mXListView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// If another message with the same what is still queued, this one is dropped and only
			// the newer reply is shown; the queued one also stops the refresh and load-more
			// indicators.
			if (mHandler.hasMessages(msg.what)) {
				return false;
			}
			List<NoticeTwoData> list = (List<NoticeTwoData>) msg.obj;
			switch (msg.what) {
			case QUERY_REQUEST_CODE:
				if (list != null && !list.isEmpty()) {
					showList(list);
					// Cached rows count as page 1, so a load more before the download finishes
					// asks for page 2.
					mPage = 1;
				} else {
					mXListView.setVisibility(View.GONE);
				}
				// Page 1 is downloaded whether or not anything was cached.
				downloadData(1, RESQUESTCODE_DOWNLOAD);
				break;
			case MESSAGE_WHAT_DOWNLOAD:
			case MESSAGE_WHAT_REFLASH:
				// 第1页(为空时清空列表，说明最后一条已被删除)
				if (list != null) {
					showList(list);
					mPage = 1;
					// Only first-page replies are written to the cache; appended pages are not.
					insertDataToLocal(list);
				}
				break;
			case MESSAGE_WHAT_LOADMORE:
				if (list != null) {
					// Example: with mPage 1 and 10 new rows, the list grows to 20 and mPage
					// becomes 2; an empty page shows the toast and mPage stays 1.
					if (list.isEmpty()) {
						Toast.makeText(getActivity(), "已经是最后一条数据啦！", Toast.LENGTH_SHORT).show();
					} else {
						mData.addAll(list);
						mAdapter.upDate(mData);
						mPage++;
					}
				}
				break;
			}
			// Both indicators are stopped whichever request finished, and a null reply changes
			// nothing else.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			return false;
		}
	});

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 25 is the detail screen's delete or edit result; page 1 is fetched again through the
		// normal download path.
		if (requestCode == REQUESTCODE_CLICKITEM && resultCode == DELETE_RESULT_CODE) {
			downloadData(1, RESQUESTCODE_DOWNLOAD);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

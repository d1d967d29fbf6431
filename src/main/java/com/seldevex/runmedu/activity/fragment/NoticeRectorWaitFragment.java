/*
 * Shows a paged list of notices fetched through NoticeAction's "getNoticeTwoData" call with the
 * fixed category "3", first from a local ACache entry and then from the network. init builds the
 * adapter and the network callback, then queues the cached list; handling that message shows the
 * list and starts a page-1 download. Network replies reach mMethodResult, which reposts them to
 * the handler keyed by request code, so the list, the adapter and mPage change only inside
 * handleMessage. Pull-to-refresh, load-more and a delete reported by the detail screen all go back
 * through downloadData.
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
import com.seldevex.runmedu.adapter.NoticeRectorWaitAdapter;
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

@SuppressLint("HandlerLeak")
public class NoticeRectorWaitFragment extends TempSupportFragment {
	private final String debug = "NoticeActivity";
	private List<NoticeTwoData> mData;
	/**
	 * Count of pages currently shown: 0 when none, 1 after a first page, plus one for each
	 * non-empty load-more.
	 */
	private int mPage = 0;
	/**
	 * Cache key built in init from user id, school id and a string resource, so each user and
	 * school keep a separate entry.
	 */
	private String mMarkid;
	private ACache mCache;

	/**
	 * These must differ from each other and from QUERY_REQUEST_CODE, because all four share one
	 * switch in the handler.
	 */
	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;

	/**
	 * Passed to executeMehtod and handed back to mMethodResult, which maps 18, 19 and 20 to
	 * message codes 34, 35 and 36.
	 */
	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;
	private final int REQUESTCODE_CLICKITEM = 11;

	private final int DELETE_RESULT_CODE = 25;

	private NoticeRectorWaitAdapter waitAdapter;

	private XListView xListViewWai; // 待批阅列表

	private int browsePosition_wai;

	private IMethodResult mMethodResult;// 网络请求回调方法接口

	private final int QUERY_REQUEST_CODE = 1001;

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.notice_fragment_rector, null);
		return view;
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {
	}

	@Override
	protected void findViews(View view) {
		xListViewWai = (XListView) view.findViewById(R.id.xlistView);
	}

	@Override
	protected void setListeners() {
		xListViewWai.setPullRefreshEnable(true);
		xListViewWai.setPullLoadEnable(true);
		xListViewWai.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Paging restarts from page 1. The refresh result sets mPage to 1, so afterwards
				// the next load-more asks for page 2.
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(),
						LoginManager.getUid() + "", String.valueOf(3),
						1, 10, RESQUESTCODE_REFLASH);
			}

			@Override
			public void onLoadMore() {
				Log.d(debug, "加载更多");
				// Requests the page after the last loaded one: with mPage 1 this asks for page 2,
				// and mPage advances only once a non-empty reply is handled.
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(),
						LoginManager.getUid() + "", String.valueOf(3),
						mPage + 1, 10, RESQUESTCODE_LOADMORE);
			}
		});
		xListViewWai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is one ahead of the mData index, so it is shifted before the
				// lookups below.
				browsePosition_wai = position - 1;
				Intent intent = new Intent(getActivity(),
						NoticeDetailTeacherActivity.class);
				Bundle bundle = new Bundle();
				/** 0 新闻id */
				int newsid = mData.get(browsePosition_wai).getId();
				/** 1 栏目id */
				String catid = String.valueOf(3);
				/** 2 查看权限 */
				String viewrate = mData.get(browsePosition_wai).getViewrate();
				/** 3 班级名称 */
				String className = mData.get(browsePosition_wai).getClassname();
				/** 4 发送者姓名 */
				String teacherName = mData.get(browsePosition_wai).getSender();
				/** 5 班级id */
				String classid = mData.get(browsePosition_wai).getClassid();
				bundle.putString("newsid", String.valueOf(newsid));
				bundle.putString("catid", catid);
				bundle.putString("viewrate", viewrate);
				bundle.putString("className", className);
				bundle.putString("teacherName", teacherName);
				bundle.putString("classid", classid);
				intent.putExtra("detailBundle", bundle);
				// Started from the fragment, so a result such as DELETE_RESULT_CODE comes back to
				// this fragment's onActivityResult.
				startActivityForResult(intent, REQUESTCODE_CLICKITEM);
			}
		});
	}

	/**
	 * @param classid
	 *            班级ID
	 */
	private void downloadData(String classid, String schoolid, String uid,
			String status, Integer page, Integer limit, int requestCode) {
		// The reply arrives later at mMethodResult tagged with requestCode, and that code decides
		// whether it replaces, appends to or refreshes the list.
		MethodObject method = getMethodObject("getNoticeTwoData");

		method.addParam("3");
		method.addParam(classid);
		method.addParam(schoolid);
		method.addParam(uid);
		method.addParam(status);
		method.addParam(page);
		method.addParam(limit);
		executeMehtod(method, mMethodResult, requestCode);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		super.init();
		mCache = ACache.get(getActivity());
		mMarkid = UserInfoStatic.uid
				+ "_"
				+ UserInfoStatic.schoolid
				+ "_"
				+ getResources()
						.getString(R.string.NoticeRectorWaitFragment);
		// Resets paging and the backing list; the adapter is built on this same mData object,
		// which the handler later clears and refills in place.
		mPage = 0;
		mData = new ArrayList<NoticeTwoData>();
		waitAdapter = new NoticeRectorWaitAdapter(mData, getActivity());
		xListViewWai.setAdapter(waitAdapter);
		xListViewWai.setBackgroundColor(Color.parseColor("#f1f1f1"));

		// Turns each network reply into a handler message; replies with any other request code are
		// dropped.
		mMethodResult = new IMethodResult() {
			@Override
			public void methodReturn(Object obj, int RequestCode) {
				Message msg = new Message();
				switch (RequestCode) {
				case RESQUESTCODE_DOWNLOAD:
					msg.what = MESSAGE_WHAT_DOWNLOAD;
					msg.obj = obj;
					handler.sendMessage(msg);
					break;
				case RESQUESTCODE_LOADMORE:
					msg.what = MESSAGE_WHAT_LOADMORE;
					msg.obj = obj;
					handler.sendMessage(msg);
					break;
				case RESQUESTCODE_REFLASH:
					msg.what = MESSAGE_WHAT_REFLASH;
					msg.obj = obj;
					handler.sendMessage(msg);
					break;
				}
			}
		};

		// Called after mMethodResult is assigned, because handling the queued cache message calls
		// downloadData with it.
		queryDataFromLocal();

	}

	@SuppressWarnings("unchecked")
	private void queryDataFromLocal() {
		// The message is sent even when loading fails, so the network download in the QUERY branch
		// still starts.
		Message msg = handler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		// 加载本地数据
		try {
			// A missing or unparseable entry ends in the catch and leaves msg.obj null, which the
			// handler treats as no cached data.
			String result = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", result);
			msg.obj = JsonUtil.deserializeList(result.toString(),
					NoticeTwoData.class);
		} catch (Exception e) {
			Log.e("NoticeRectorWaitFragment",
					"queryDataFromLocal:" + e.toString());
		}

		handler.sendMessage(msg);
	}

	private void insertDataToLocal(List<NoticeTwoData> list) {
		// Replaces the whole entry with the given list; only the download branch calls this, so
		// refresh and load-more results never reach the cache.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}

	/**
	 * Applies every UI change from cached or network data; each handled case ends by stopping the
	 * list's refresh and load-more indicators.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Skipped while a newer message with the same code is queued; only the newest is handled.
			if (handler.hasMessages(msg.what)) {
				// Returning here also skips the stopLoadMore and stopRefresh calls below.
				return false;
			}
			switch (msg.what) {
			case MESSAGE_WHAT_DOWNLOAD: {
				List<NoticeTwoData> list = (List<NoticeTwoData>) msg.obj;
				// A null download keeps the current list, cache and page counter
				// unchanged.
				if (list != null) {
					xListViewWai.setVisibility(View.VISIBLE);
					mData.clear();
					mData.addAll((List<NoticeTwoData>) msg.obj);
					waitAdapter.upDate(mData);
					// An empty first page leaves mPage at 0, so the next load-more asks for page 1
					// again.
					mPage = list.isEmpty() ? 0 : 1;
					insertDataToLocal(list);
				}
			}
				break;
			case MESSAGE_WHAT_LOADMORE: {
				if (msg.obj != null) {
					// An empty page means no more data: only a toast is shown and mPage stays the
					// same.
					if (((List<NoticeTwoData>) msg.obj).isEmpty()) {
						Toast.makeText(getActivity(), "已经是最后一条数据啦！",
								Toast.LENGTH_SHORT).show();
					} else {
						mData.addAll((List<NoticeTwoData>) msg.obj);
						waitAdapter.upDate(mData);
						mPage++;
					}
				}
			}
				break;
			case MESSAGE_WHAT_REFLASH: {
				// Unlike a download, a refresh sets mPage to 1 even for an empty list and does not
				// update the cache.
				if (msg.obj != null) {
					mData.clear();
					mData.addAll((List<NoticeTwoData>) msg.obj);
					waitAdapter.upDate(mData);
					mPage = 1;
				}
			}
				break;

			case QUERY_REQUEST_CODE: {
				if (msg.obj == null) {
					// Hidden when nothing is cached; the list becomes visible again only through a
					// non-null download.
					xListViewWai.setVisibility(View.GONE);
				} else {
					if (((List<NoticeTwoData>) msg.obj).isEmpty()) {
						xListViewWai.setVisibility(View.GONE);
					} else {
						xListViewWai.setVisibility(View.VISIBLE);

						mData.clear();
						mData.addAll((List<NoticeTwoData>) msg.obj);
						waitAdapter.upDate(mData);
						mPage = 1;
					}
				}

				// Runs whether or not cached data was shown, so network data replaces the cached
				// list once it arrives; this path passes UserInfoStatic.uid where the listeners
				// pass LoginManager.getUid().
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(),
						UserInfoStatic.uid + "", String.valueOf(3), 1, 10,
						RESQUESTCODE_DOWNLOAD);
			}
				break;
			}
			xListViewWai.stopLoadMore();
			xListViewWai.stopRefresh();
			return false;
		}
	});

	@Override
	protected void operationUI() {

	}

	@Override
	protected Object getAction() {
		NoticeAction mAction = new NoticeAction();
		return mAction;
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_CLICKITEM) {
			switch (resultCode) {
			case DELETE_RESULT_CODE:
				// Reloads page 1 through the download path, which also rewrites the cache and
				// resets mPage.
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(),
						UserInfoStatic.uid + "", String.valueOf(3), 1, 10,
						RESQUESTCODE_DOWNLOAD);
				break;
			}
		}
	};
}

/*
 * Shows a paged list of campus notices. Cached data is shown first, then fresh data is loaded from
 * the server. operationUI reads the cached JSON list and posts it to mHandler. The handler shows
 * that list and always starts a download of page 1. Pull-to-refresh, load-more and the download
 * all call downloadData. mMethodResult turns each request code into a message code for mHandler.
 * mHandler updates the shared mData list, the adapter and mPage, and writes each non-empty first
 * page back to the cache. onActivityResult either bumps the view count of the opened row or
 * reloads from page 1.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.adapter.NoticeActivityListAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.NoticeData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends TempTitleBarActivity {
	private final String debug = "NoticeActivity";
	private XListView mXListView;
	private NoticeActivityListAdapter mAdapter;
	private List<NoticeData> mData;
	/**
	 * Number of pages currently in mData; refresh and load-more ask the server for page mPage + 1,
	 * with 10 items per page.
	 */
	private int mPage = 0;

	private final int MESSAGE_WHAT_DOWNLOAD = 34;
	private final int MESSAGE_WHAT_LOADMORE = 35;
	private final int MESSAGE_WHAT_REFLASH = 36;

	/**
	 * Request codes passed to executeMehtod; mMethodResult maps 18, 19 and 20 to the message codes
	 * 34, 35 and 36.
	 */
	private final int RESQUESTCODE_DOWNLOAD = 18;
	private final int RESQUESTCODE_LOADMORE = 19;
	private final int RESQUESTCODE_REFLASH = 20;

	private final int QUERY_REQUEST_CODE = 1001;

	private ACache mCache;
	private String mMarkid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
		mCache = ACache.get(this);
		// The cache key includes user, school and class ids, so each combination keeps its own
		// cached list.
		mMarkid = String.valueOf(UserInfoStatic.uid) + "_"
				+ String.valueOf(UserInfoStatic.schoolid) + "_"
				+ String.valueOf(UserInfoStatic.classid) + "_"
				+ this.getResources().getString(R.string.NoticeActivity);
		mPage = 0;
		mData = new ArrayList<NoticeData>();
		mAdapter = new NoticeActivityListAdapter(mData,
				getApplicationContext());
		// The adapter is built on mData itself, and the handler mutates that same list before
		// calling upDate.
		mXListView.setAdapter(mAdapter);
		mXListView.setBackgroundColor(Color.parseColor("#f1f1f1"));
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_layout);
	}

	@Override
	protected void findViews() {
		mXListView = (XListView) findViewById(R.id.xlistView);
	}

	@Override
	protected void setListeners() {
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);

		// Refresh resets mPage to 0 so page 1 is requested; the handler then increments it back to
		// 1.
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mPage = 0;
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(),
						mPage + 1, 10, RESQUESTCODE_REFLASH);
			}

			@Override
			public void onLoadMore() {
				Log.d(debug, "加载更多");
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(),
						mPage + 1, 10, RESQUESTCODE_LOADMORE);
			}
		});

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(debug, "点击跳转position=" + (position - 1));
				// The list's item positions are one ahead of mData indexes, so position 1 maps to
				// mData[0]. The index is saved for onActivityResult.
				browsePosition = position - 1;
				Intent intent = new Intent();
				intent.setClass(NoticeActivity.this, NoticeDetailActivity.class);
				intent.putExtra("id", mData.get(position - 1).getId());
				intent.putExtra("classid", mData.get(position - 1).getClassid());

				NoticeActivity.this.startActivityForResult(intent, 11);
			}
		});

	}

	@Override
	protected void operationUI() {
		// Starts the load chain: cached data first, then the network download that the handler
		// triggers.
		queryDataFromLocal();
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {

	}

	private int browsePosition;

	private void queryDataFromLocal() {
		Message msg = mHandler.obtainMessage();
		msg.what = QUERY_REQUEST_CODE;
		try {
			String values = mCache.getAsString(mMarkid);
			Log.i("queryDataFromLocal()", values);
			// Any failure while reading or parsing leaves msg.obj null, and the message is still
			// sent so the download still starts.
			msg.obj = JsonUtil.deserializeList(values.toString(),
					NoticeData.class);
		} catch (Exception e) {
			Log.e("AskForLeaveActivity", e.toString());
		}
		mHandler.sendMessage(msg);
	}

	private void insertDataToLocal(List<NoticeData> list) {
		// Replaces the whole cached list with the latest first page.
		mCache.remove(mMarkid);
		mCache.put(mMarkid, JsonUtil.serialize(list));
	}

	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title("校园资讯")
					.menuDrawable(
							getResources().getDrawable(
									R.drawable.notice_rector_title_publish))
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {
					Intent intent = new Intent(NoticeActivity.this,
							NoticeTeacharMyPublishAndDraftActivity.class);
					intent.putExtra("id", ApplicationConfig.getUserIdFromSharedPre());
					NoticeActivity.this.startActivityForResult(intent, 11);

				}

				@Override
				public void onBackClick() {
					NoticeActivity.this.onBackPressed();
				}
			});
		}
	}

	private void downloadData(String classId, String SchoolId, Integer page,
			Integer limit, int requestCode) {
		// Parameters go in this order: class id, school id, page, limit, user id.
		MethodObject methodObject = getMethodObject("getNoticeListData");
		methodObject.addParam(classId);
		methodObject.addParam(SchoolId);
		methodObject.addParam(page);
		methodObject.addParam(limit);
		methodObject.addParam(String.valueOf(LoginManager.getUid()));

		executeMehtod(methodObject, mMethodResult, requestCode);
	}

	private IMethodResult mMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Each callback posts a new message so the list is changed only inside mHandler.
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
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A newer message with the same code is still queued, so this one is skipped and only
			// the newer one is applied.
			if (mHandler.hasMessages(msg.what)) {
				return false;
			}
			switch (msg.what) {
			// This block closes before downloadData, so a fresh page-1 download starts whether the
			// cache was missing, empty or filled.
			case QUERY_REQUEST_CODE: {
				if (msg.obj == null) {
					mXListView.setVisibility(View.GONE);
				} else if (((List<NoticeData>) msg.obj).isEmpty()) {
					mXListView.setVisibility(View.GONE);
				} else {
					mXListView.setVisibility(View.VISIBLE);
					mData.addAll((List<NoticeData>) msg.obj);
					mAdapter.upDate(mData);
					// A cached list counts as one loaded page, so a load-more issued before the
					// download returns asks for page 2.
					mPage = 1;
				}
			}
				downloadData(ApplicationConfig.getClassIdFromSharedPre(),
						ApplicationConfig.getSchoolIdFromSharedPre(), 1, 10,
						RESQUESTCODE_DOWNLOAD);
				break;
			case MESSAGE_WHAT_REFLASH:
				if (msg.obj != null) {
					mData.clear();
					mData.addAll((List<NoticeData>) msg.obj);
					mAdapter.upDate(mData);
					mPage++;
				}
				break;
			case MESSAGE_WHAT_LOADMORE:
				if (msg.obj != null) {
					// An empty load-more reply means there are no more pages; mPage is left
					// unchanged, so the next load-more asks for the same page again.
					if (((List<NoticeData>) msg.obj).isEmpty()) {
						Toast.makeText(getApplicationContext(), "已经是最后一条数据啦！",
								Toast.LENGTH_SHORT).show();
					} else {
						mData.addAll((List<NoticeData>) msg.obj);
						mAdapter.upDate(mData);
						mPage++;
					}
				}
				break;
			case MESSAGE_WHAT_DOWNLOAD:
				// Replaces whatever the cache showed with the server's page 1 and resets mPage to
				// 1; an empty or null reply keeps the current rows.
				dismissWaitDialog();
				mXListView.setVisibility(View.VISIBLE);
				if (msg.obj != null) {
					if (!((List<NoticeData>) msg.obj).isEmpty()) {
						mXListView.setVisibility(View.VISIBLE);
						mData.clear();
						mData.addAll((List<NoticeData>) msg.obj);
						mAdapter.upDate(mData);
						mPage = 1;
						List<NoticeData> list = (List<NoticeData>) msg.obj;
						// Only a non-empty first page is cached, so an empty reply never wipes the
						// stored list.
						insertDataToLocal(list);
					}
				}
				break;
			}
			// Runs after every handled message, so whichever pull indicator is active gets closed.
			mXListView.stopLoadMore();
			mXListView.stopRefresh();
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(debug, "requestCode=" + requestCode + "resultCode=" + resultCode);
		// Result code 11 updates the view count of the row saved in browsePosition; 12 reloads the
		// list from page 1 through the refresh path.
		if (resultCode == 11) {
			if (mXListView.getVisibility() == View.GONE) {
				mXListView.setVisibility(View.VISIBLE);
			}
			if (mAdapter != null) {
				mAdapter.upDateBrowseNum(browsePosition);
			}
		} else if (resultCode == 12) {
			if (mXListView.getVisibility() == View.GONE) {
				mXListView.setVisibility(View.VISIBLE);
			}
			mPage = 0;
			downloadData(ApplicationConfig.getClassIdFromSharedPre(),
					ApplicationConfig.getSchoolIdFromSharedPre(), mPage + 1, 10,
					RESQUESTCODE_REFLASH);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
}

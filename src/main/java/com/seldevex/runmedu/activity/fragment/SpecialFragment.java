/*
 * Shows a paged list of items in an XListView with pull-to-refresh and load-more, and a tap opens
 * FeedbackDetails with the item's id and student name. initData, freshData and loadMoreData each
 * run an AsyncTask that calls SpecialFragmentAction.getSpecialData with class id, school id, page
 * number mPage + 1 and page size limit. That call runs on a background thread, and onPostExecute
 * then updates the adapter and the empty view. mPage counts the pages loaded so far: it advances
 * only on a non-empty result and is reset to 0 by a refresh. A view created offline shows the
 * empty view, and the first refresh builds the adapter. onResume forces a refresh when
 * DailyReminderFragment.flag is set, then clears that flag.
 */
package com.seldevex.runmedu.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.SpecialFragmentAction;
import com.seldevex.runmedu.activity.FeedbackDetails;
import com.seldevex.runmedu.adapter.SpecialListAdapter;
import com.seldevex.runmedu.bean.SpecialData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.utils.NetUtils;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: SpecialFragment.java
 * @Package com.seldevex.runmedu.activity.fragment
 * @Description: 信箱
 */

public class SpecialFragment extends Fragment {
	/**
	 * Its pull and load-more gestures reach freshData and loadMoreData through MyListViewListener.
	 */
	private XListView lv_special;
	private SpecialListAdapter adapter;

	private final String TAG = "WeatherFragment";

	/**
	 * Both ids stay null until initData or freshData parses the stored ids. loadMoreData passes
	 * them as they stand.
	 */
	private Integer classid;
	private Integer schoolid;

	private List<SpecialData> datas = new ArrayList<SpecialData>();

	/**
	 * Each request asks for page mPage + 1. For example, after a non-empty first load mPage is 1,
	 * so the next load-more asks for page 2 with limit 10.
	 */
	private Integer mPage = 0;
	private Integer limit = 10;

	private LinearLayout iv_empty = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_special, container,
				false);
		// onCreateView can run again for the same instance, so a recreated view starts again from
		// the first page.
		mPage = 0;
		initView(rootView);
		initEvents();

		// When offline, no task runs and no adapter is set, so the list stays empty until a
		// refresh succeeds.
		if (NetUtils.isNetConnected(getActivity())) {
			initData();
		} else {
			iv_empty.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	private void initView(View rootView) {
		lv_special = (XListView) rootView.findViewById(R.id.lv_special);
		iv_empty = (LinearLayout) rootView.findViewById(R.id.iv_empty);
	}

	private void initEvents() {
		// 设置可刷新
		lv_special.setPullRefreshEnable(true);
		lv_special.setPullLoadEnable(true);
		lv_special.setXListViewListener(new MyListViewListener());

		// 条目点击详情事件
		lv_special.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SpecialData specialdata = (SpecialData) lv_special.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), FeedbackDetails.class);
				// The id is passed as a string under the key "id", next to the key "studentName".
				String myId = String.valueOf(specialdata.getId());
				String studentName = specialdata.getStudentName();
				intent.putExtra("id", myId);
				intent.putExtra("studentName", studentName);
				startActivity(intent);
			}

		});
	}

	/**
	 * 下载数据
	 *
	 */
	private void initData() {
		// Integer.valueOf throws NumberFormatException if a stored id is not numeric. These fields
		// are set here, or by the first refresh of a view made offline, and are reused by
		// freshData and loadMoreData.
		classid = Integer.valueOf(ApplicationConfig.getClassIdFromSharedPre());
		schoolid = Integer.valueOf(ApplicationConfig.getSchoolIdFromSharedPre());
		datas = new ArrayList<SpecialData>();
		// The execute arguments arrive as params in the order class id, school id, page, limit.
		new AsyncTask<Integer, Void, List<SpecialData>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected List<SpecialData> doInBackground(Integer... params) {
				Log.e("SpecialFragment", "SpecialFragment,开始下载数据");
				SpecialFragmentAction action = new SpecialFragmentAction();
				datas = action.getSpecialData(params[0],params[1], params[2],params[3]);
				Log.e(TAG, "-------->" + String.valueOf(mPage));

				return datas;
			}
			@Override
			protected void onPostExecute(List<SpecialData> result) {
				// The adapter is rebuilt from this result even when it is null or empty; a null
				// result leaves it an empty list. Refresh and load-more later update this same
				// adapter, and refresh makes one if none was made.
				adapter = new SpecialListAdapter(getActivity(), result != null ? result : new ArrayList<SpecialData>());
				lv_special.setAdapter(adapter);
				if (result == null) {
					if (getActivity() != null) {
						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.upload_data_fail),
								Toast.LENGTH_LONG).show();
					}
					iv_empty.setVisibility(View.VISIBLE);

				} else if ((result != null) && result.size() > 0) {
					// The page is counted only when rows arrive. An empty first result keeps mPage
					// at 0, so the next request asks for page 1 again.
					mPage++;
					Log.e(TAG, "-------->" + String.valueOf(mPage));
					iv_empty.setVisibility(View.GONE);

				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), R.string.upload_data_fail,
								Toast.LENGTH_SHORT).show();
					}
					iv_empty.setVisibility(View.VISIBLE);
				}
			}
		}.execute(classid, schoolid, mPage + 1, limit);
	}

	/**
	 * @Title: freshData
	 * @Description: 刷新
	 */
	public void freshData() {
		// A refresh starts over from page 1. For example, after three loads mPage is 3; this sets
		// it to 0, requests page 1, and a success leaves mPage at 1.
		mPage = 0;
		if (NetUtils.isNetConnected(getActivity())) {
			// A null classid means initData never ran for this instance, because the view was
			// created offline.
			if (classid == null) {
				classid = Integer.valueOf(ApplicationConfig.getClassIdFromSharedPre());
				schoolid = Integer.valueOf(ApplicationConfig.getSchoolIdFromSharedPre());
			}
			new AsyncTask<Integer, Void, List<SpecialData>>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected List<SpecialData> doInBackground(Integer... params) {
					Log.e(TAG, "-------->" + String.valueOf(mPage));
					SpecialFragmentAction action = new SpecialFragmentAction();
					datas = action.getSpecialData(params[0],params[1], params[2],params[3]);

					return datas;
				}
				@Override
				protected void onPostExecute(List<SpecialData> result) {

					if (result == null) {
						if (getActivity() != null) {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.upload_data_fail),
									Toast.LENGTH_LONG).show();
						}
						lv_special.stopRefresh();
						iv_empty.setVisibility(View.VISIBLE);

					} else if ((result != null) && result.size() > 0) {
						// Refresh replaces the adapter's rows, or creates the adapter when none
						// exists (a view made offline).
						if (adapter != null) {
							adapter.freshDataMessage(result);
						} else {
							adapter = new SpecialListAdapter(getActivity(), result);
							lv_special.setAdapter(adapter);
						}
						lv_special.stopRefresh();
						mPage++;
						Log.e(TAG, "-------->" + String.valueOf(mPage));
						iv_empty.setVisibility(View.GONE);

					} else {
						lv_special.stopRefresh();
						iv_empty.setVisibility(View.VISIBLE);
					}
				}
			}.execute(classid, schoolid, mPage + 1, limit);

		}
	}

	/**
	 * @Title: loadMoreData
	 * @Description: 加载更多
	 */
	public void loadMoreData() {
		if (NetUtils.isNetConnected(getActivity())) {
			new AsyncTask<Integer, Void, List<SpecialData>>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected List<SpecialData> doInBackground(Integer... params) {
					Log.e(TAG, "-------->" + String.valueOf(mPage));
					SpecialFragmentAction action = new SpecialFragmentAction();
					datas = action.getSpecialData(params[0],params[1], params[2],params[3]);

					return datas;
				}

				@Override
				protected void onPostExecute(List<SpecialData> result) {

					if (result == null) {
						if (getActivity() != null) {
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.upload_data_fail),
									Toast.LENGTH_LONG).show();
						}
						lv_special.stopLoadMore();
						iv_empty.setVisibility(View.VISIBLE);

					} else if ((result != null) && result.size() > 0) {
						// The rows are handed to the existing adapter. mPage advances even when
						// there is no adapter to take them.
						if (adapter != null) {
							adapter.upDataMessage(result);
							lv_special.stopLoadMore();
						}
						mPage++;
						Log.e(TAG, "-------->" + String.valueOf(mPage));
					} else {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "亲,没有更多数据了!",
									Toast.LENGTH_SHORT).show();
						}
						lv_special.stopLoadMore();
					}

				}
			}.execute(classid, schoolid, mPage + 1, limit);

		}
	}

	// 刷新，加载监听器
	private class MyListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			freshData();
		}

		@Override
		public void onLoadMore() {
			loadMoreData();
		}

	}

	@Override
	public void onResume() {
		// The flag is static, so its value is shared across instances; it is read and cleared
		// here. freshData sets mPage back to 0 before it requests page 1, and when offline it
		// starts no task but the flag is still cleared.
		if (DailyReminderFragment.flag) {
			mPage = 1;
			freshData();
			DailyReminderFragment.flag = false;
		}
		super.onResume();
	}

}

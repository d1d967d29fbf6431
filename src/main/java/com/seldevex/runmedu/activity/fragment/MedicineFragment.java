/*
 * Pages medicine records for the stored class and school on background AsyncTasks and shows them
 * in an XListView. mPage counts the pages shown: the first load asks for page mPage+1 and sets the
 * adapter, a pull down reloads page 1 and sets mPage to 1, and a pull up appends page mPage+1 and
 * advances mPage. classid and schoolid are read once in initData and reused by the later requests.
 * Tapping a row opens a details screen chosen by status; returning from the one opened for result
 * with request code 0 triggers a refresh.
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
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.MedicineFragmentAction;
import com.seldevex.runmedu.activity.EntrustMedicineDetails;
import com.seldevex.runmedu.activity.MedicineDetails;
import com.seldevex.runmedu.adapter.MedicineListAdapter;
import com.seldevex.runmedu.bean.MedicineData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MedicineFragment extends Fragment {
	public final int BACK = 0;
	private Integer schoolid;
	private Integer classid;
	/**
	 * Number of pages shown so far; the next load-more asks for page mPage + 1.
	 */
	private int mPage = 0;
	/**
	 * Page size, passed as the fourth request argument.
	 */
	private int limit = 10;
	private MedicineListAdapter adapter;
	/**
	 * Overwritten by each task's background result.
	 */
	private List<MedicineData> datas = new ArrayList<>();
	private XListView lv_medicine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MedicineFragment", "```````````MedicineFragment onCreateView,mPage="
				+ mPage);
		View rootView = inflater.inflate(R.layout.fragment_medicine, null);
		// Reset so the first request asks for page 1 even if this view is recreated on a retained
		// instance.
		mPage = 0;
		initView(rootView);
		initEvents();
		initData();
		return rootView;
	}

	private void initView(View rootView) {
		lv_medicine = (XListView) rootView
				.findViewById(R.id.xlistView);
	}

	/**
	 * 点击事件
	 */
	private void initEvents() {
		lv_medicine.setPullLoadEnable(true);
		lv_medicine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MedicineData data = (MedicineData) lv_medicine
						.getItemAtPosition(position);
				// Status "0", "2" or "3" opens MedicineDetails, "1" opens EntrustMedicineDetails,
				// and any other value does nothing.
				if (data.getStatus().equals("0")
						|| data.getStatus().equals("2")
						|| data.getStatus().equals("3")) {
					Intent intent = new Intent(getActivity(),
							MedicineDetails.class);
					intent.putExtra("id", String.valueOf(data.getId()));
					startActivity(intent);

				} else if (data.getStatus().equals("1")) {
					Intent intent = new Intent(getActivity(),
							EntrustMedicineDetails.class);
					intent.putExtra("id", String.valueOf(data.getId()));
					intent.putExtra("studentName", data.getStudentname());
					intent.putExtra("ispush", false);
					// Request code 0 is the one onActivityResult checks before refreshing.
					startActivityForResult(intent, 0);
				}

			}
		});
		lv_medicine.setXListViewListener(new MyListViewListener());
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// 从sharePeference中获取班级ID、学校ID
		classid = Integer.valueOf(ApplicationConfig.getClassIdFromSharedPre());
		schoolid = Integer.valueOf(ApplicationConfig
				.getSchoolIdFromSharedPre());

		AsyncTask<Integer, Void, List<MedicineData>> task = new AsyncTask<Integer, Void, List<MedicineData>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<MedicineData> doInBackground(Integer... params) {
				Log.d("MedicineFragment", "MedicineFragment,开始下载数据");
				MedicineFragmentAction action = new MedicineFragmentAction();
				// Arguments arrive in execute's order: class id, school id, page, page size.
				datas = action.getMedicineDataLimit(params[0], params[1],
						params[2], params[3]);
				return datas;
			}

			@Override
			protected void onPostExecute(List<MedicineData> result) {
				if (result != null && result.size() > 0) {
					Log.d("RemindFragment", "RemindFragment,加载adapter");
					adapter = new MedicineListAdapter(
							getActivity(), result);
					lv_medicine
							.setAdapter(adapter);
					// For example, mPage 0 requests page 1 and becomes 1 after a non-empty result.
					mPage++;

				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据有误!",
								Toast.LENGTH_SHORT).show();
					}
					// A null or empty first page turns load-more off.
					lv_medicine
							.setPullLoadEnable(false);
				}
				lv_medicine
						.stopLoadMore();
				lv_medicine.stopRefresh();
			}
		};
		task.execute(classid, schoolid, mPage + 1, limit);
	}

	/**
	 * 刷新
	 */
	public void freshData() {

		AsyncTask<Integer, Void, List<MedicineData>> task = new AsyncTask<Integer, Void, List<MedicineData>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<MedicineData> doInBackground(Integer... params) {
				MedicineFragmentAction action = new MedicineFragmentAction();
				datas = action.getMedicineDataLimit(params[0], params[1],
						params[2], params[3]);
				return datas;
			}

			@Override
			protected void onPostExecute(List<MedicineData> result) {
				if (result != null && result.size() > 0) {
					if (adapter != null) {
						// Refresh replaces the adapter's rows, or creates the adapter when none
						// exists, then resets mPage to 1.
						adapter.freshDataMessage(result);
					} else {
						adapter = new MedicineListAdapter(getActivity(), result);
						lv_medicine.setAdapter(adapter);
					}
					lv_medicine.stopRefresh();
					// 已重新加载第一页
					mPage = 1;

				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "没有更多数据了!",
								Toast.LENGTH_SHORT).show();
					}
					lv_medicine.stopRefresh();
				}
			}
		};
		// A refresh always asks for page 1 with the same class, school and page size.
		task.execute(classid, schoolid, 1, limit);

	}

	/**
	 * 加载
	 */
	public void loadMoreData() {
		AsyncTask<Integer, Void, List<MedicineData>> task = new AsyncTask<Integer, Void, List<MedicineData>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<MedicineData> doInBackground(Integer... params) {
				MedicineFragmentAction action = new MedicineFragmentAction();
				datas = action.getMedicineDataLimit(params[0], params[1],
						params[2], params[3]);
				return datas;
			}

			@Override
			protected void onPostExecute(List<MedicineData> result) {
				if (result != null && result.size() > 0) {
					if (adapter != null) {
						// When no adapter exists yet, these rows are not shown, though mPage still
						// advances below.
						adapter.upDataMessage(result);
					}
					// For example, mPage 2 requests page 3 and becomes 3.
					mPage++;
					lv_medicine.stopLoadMore();

				} else {
					// A null or empty page leaves mPage unchanged, so the next pull asks for the
					// same page again.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "没有更多数据了!",
								Toast.LENGTH_SHORT).show();
					}
					lv_medicine
							.stopLoadMore();
				}

			}
		};
		task.execute(classid, schoolid, mPage + 1, limit);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from request 0 refreshes the list.
		if (requestCode == 0) {
			freshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 内部类--下拉监听和上拉监听
	 */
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
}

/*
 * Shows one day's list of reminders, starting today, and the left and right controls move the
 * shown day back or forward one day at a time. For each shown day, a worker thread reads a cached
 * JSON list from MealListDao, and the same day is also requested from the server through
 * getRemindData. Both results are posted to mHandler, which updates the list or the empty view on
 * the handler's thread. Downloaded rows are written back to the cache after the stored rows for
 * their day are deleted. The field index holds the offset from today and is reset to zero in
 * onPause.
 */
package com.seldevex.runmedu.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.RemindFragmentAction;
import com.seldevex.runmedu.adapter.DayRemindListAdapter;
import com.seldevex.runmedu.base.fragment.TempSupportFragment;
import com.seldevex.runmedu.bean.RemindData;
import com.seldevex.runmedu.dataserver.dao.MealListDao;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Title: RemindFragment.java
 * @Package com.seldevex.runmedu.activity.fragment
 * @Description: 提醒
 */
public class RemindFragment extends TempSupportFragment implements View.OnClickListener {


	public final int LEFT_DATA = 1;
	public final int RIGHT_DATA = 2;

	private LinearLayout iv_empty = null;

	private ListView lv_remind;

	/**滑动到相邻天数*/
	private int index = 0;
	/** 当前日期 */
	private String currentDay = "";

	private String schoolid = "";

	private String classid = "";

	/**日期显示*/
	private TextView tv_current_date;

	/**向左箭头*/
	private LinearLayout ll_left;
	/**向右箭头*/
	private LinearLayout ll_right;

	/** 日常提醒Adapter */
	private DayRemindListAdapter mDayRemindListAdapter = null;

	private List<RemindData> datas = null;

	private final int DOWLOAD = 0X23;

	private MealListDao mMealListDao = null;

	private final int QUERY_REQUEST_CODE = 0x3E9;


	/**
	 * Bound to the looper of the thread that builds the fragment, so view updates happen there
	 * rather than on the worker or callback threads. Returning false also lets
	 * Handler.handleMessage run, which does nothing for a plain Handler.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			List<RemindData> result;
			// The local query and the download both land here. Rows of a day other than the shown
			// one are not shown; the last message for the shown day decides what the list shows.
			switch (msg.what) {
				case QUERY_REQUEST_CODE:
					/** 查询本地情况会用到此case */
					result = (List<RemindData>) msg.obj;
					// The day check only applies to a non-empty list. For example, if the user
					// moves back a day before today's query returns, the label no longer matches
					// the rows' day and they are dropped. An empty or null list shows the empty
					// view without checking the day.
					if (result != null && !result.isEmpty()) {
						if (!tv_current_date.getText().toString().equals(result.get(0).getDay())) {
							break;
						}
						iv_empty.setVisibility(View.GONE);
						lv_remind.setVisibility(View.VISIBLE);
						mDayRemindListAdapter.refreshData(result);
					} else {
						iv_empty.setVisibility(View.VISIBLE);
						lv_remind.setVisibility(View.GONE);
					}
					break;
				case DOWLOAD:
					/** 从服务器下载时候case */
					if (msg.obj != null) {
						result = (List<RemindData>) msg.obj;
						if (result != null && result.size() > 0) {
							if (tv_current_date.getText().toString().equals(result.get(0).getDay())) {
								iv_empty.setVisibility(View.GONE);
								lv_remind.setVisibility(View.VISIBLE);
								mDayRemindListAdapter.refreshData(result);
							}
							insertDataToLocal(result);
						} else {
							iv_empty.setVisibility(View.VISIBLE);
							lv_remind.setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	protected View onGetLayoutView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_remind, container,
				false);
		return rootView;
	}

	@Override
	protected void findViews(View view) {
		initView(view);
	}

	@Override
	protected void setListeners() {
		initEvents();
	}

	@Override
	protected void init() {
		super.init();
		// Created before operationUI starts queries. queryDataFromLocal and insertDataToLocal skip
		// their work while this is null.
		mMealListDao = new MealListDao();
		// initData writes to tv_current_date, so findViews must already have run.
		initData();
		// The adapter starts empty, and the handler's refreshData calls replace its rows.
		mDayRemindListAdapter = new DayRemindListAdapter(getActivity(), new ArrayList<RemindData>());
		lv_remind.setAdapter(mDayRemindListAdapter);
	}

	@Override
	protected void operationUI() {
		// Unlike onClick, this first load requests the download without checking isNetConnected.
		queryDataFromLocal(currentDay);
		download(currentDay);
	}

	@Override
	protected void findExtras(Bundle savedInstanceState) {

	}

	@Override
	protected Object getAction() {
		return new RemindFragmentAction();
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * 从服务器下载当前日期信息
	 *
	 * @param day
	 */
	private void download(String day) {
		// Parameters go in the order class id, school id, day. The result comes back through
		// mMethodResult with request code DOWLOAD.
		MethodObject method = getMethodObject("getRemindData");
		method.addParam(classid);
		method.addParam(schoolid);
		method.addParam(day);
		executeMehtod(method, mMethodResult, DOWLOAD);
	}

	/**
	 * 初始化View
	 *
	 * @param rootView
	 */
	private void initView(View rootView) {
		lv_remind = (ListView) rootView.findViewById(R.id.lv_remind);
		iv_empty = (LinearLayout) rootView.findViewById(R.id.iv_empty);
		tv_current_date = (TextView) rootView
				.findViewById(R.id.tv_current_date);
		ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
		ll_right = (LinearLayout) rootView.findViewById(R.id.ll_right);
	}

	/**
	 * 初始化EVENTS
	 */
	private void initEvents() {
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
	}

	/**
	 * 初始化当前日期数据
	 */
	private void initData() {
		// The yyyy-MM-dd pattern must match addDays and the day strings in the rows, because the
		// handler compares the label text with RemindData.getDay().
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		currentDay = sdf.format(new Date());
		tv_current_date.setText(currentDay);
		classid = ApplicationConfig.getClassIdFromSharedPre();
		schoolid = ApplicationConfig.getSchoolIdFromSharedPre();
	}

	/**
	 * 查询指定日期的datas
	 * @param day
	 */
	private void queryDataFromLocal(final String day) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mMealListDao != null) {
					// The DAO returns a JSON string for the day. It is deserialized into
					// RemindData objects on this worker thread, so the handler receives a ready
					// list.
					String result = mMealListDao.query(day);
					Log.i("queryDataFromLocal()", result);
					Message msg = mHandler.obtainMessage();
					msg.what = QUERY_REQUEST_CODE;
					msg.obj = (List<RemindData>) JsonUtil.deserializeList(result.toString(), RemindData.class);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 插入数据到本地
	 * @param list
	 */
	private void insertDataToLocal(final List<RemindData> list) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mMealListDao != null && (list != null) && !list.isEmpty()
						&& list.get(0) != null) {
					// The day's stored rows are deleted and then the whole list is inserted, so a
					// day's cache is replaced rather than grown. Only the first row's day is
					// cleared.
					mMealListDao.delete(list.get(0).getDay());
                    String data = JsonUtil.serialize(list);
                    mMealListDao.insert(data);
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			// The offset is applied to the current clock, not to the shown label. For example, two
			// left clicks give index -2, which is the day two days before today.
			index -= 1;
			String nowDate = addDays(index);
			queryDataFromLocal(nowDate);
			if (isNetConnected()) {
				download(nowDate);
			}
			break;
		case R.id.ll_right:
			index += 1;
			String nowDate2 = addDays(index);
			queryDataFromLocal(nowDate2);
			if (isNetConnected()) {
				download(nowDate2);
			}
			break;
		}
	}
	@Override
	public void onPause() {
		// After a pause, the next click counts from today again. For example, index goes to -1 or
		// 1 even if the label still shows a day several days away.
		index=0;
		super.onPause();
	}

	/**
	 * 日期移动
	 *
	 * @param n
	 * @return
	 */
	private String addDays(int n) {
		// Calendar.add rolls across month and year ends. For example, n = -1 on the first of a
		// month gives the last day of the previous month.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		// The label is updated before any result arrives, so the handler's day check already
		// compares against the new day.
		tv_current_date.setText(sf.format(c.getTime()));
		return sf.format(c.getTime());
	}

	/**
	 * Forwards the download result to mHandler with an unchecked cast to a list. Request codes
	 * other than DOWLOAD are ignored.
	 */
	private IMethodResult mMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message msg = mHandler.obtainMessage();
			switch (RequestCode) {
			case DOWLOAD:
				msg.what = DOWLOAD;
				msg.obj = (List<RemindData>) result;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};

}

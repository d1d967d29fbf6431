/*
 * Shows the day's meal list for the class and lets the user step one day back or forward. For each
 * day shown it starts two lookups at once: a background read of the cached copy from MealListDao
 * and a "getRemindData" download. Both post to mHandler, which applies a result only if its day
 * still matches the date label. A downloaded list is shown, remembered in mDownloadedDay so that a
 * later cached answer for that day is ignored, and written back to the cache, replacing the stored
 * copy for its day. Every result is checked against the tv_current_date text, so the label must be
 * set before requests start.
 */
package com.seldevex.runmedu.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.RemindFragmentAction;
import com.seldevex.runmedu.adapter.DayRemindListAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.RemindData;
import com.seldevex.runmedu.dataserver.dao.MealListDao;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @title 每日提醒activity
 * 
 */
public class RemindActivity extends TempTitleBarActivity implements
		View.OnClickListener {

	private ListView lv_remind;
	public final int LEFT_DATA = 1;
	public final int RIGHT_DATA = 2;
	private LinearLayout iv_empty = null;
	/**
	 * Offset in days from today of the date being shown; negative for past days.
	 */
	private int index = 0;
	private String currentDay = "";
	private String schoolid = "";
	private String classid = "";
	private TextView tv_current_date;
	private LinearLayout ll_left, ll_right;
	private DayRemindListAdapter mDayRemindListAdapter = null;
	private List<RemindData> datas = null;
	/**
	 * Request code of the download; also the Message.what of its result.
	 */
	private final int DOWLOAD = 0X23;

	private MealListDao mMealListDao = null;
	/**
	 * Same value as the literal 1001 case in mHandler, which handles the cache read.
	 */
	private final int QUERY_REQUEST_CODE = 1001;
	/** The day whose meals were last downloaded and shown. */
	private String mDownloadedDay;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.fragment_remind);
	}

	@Override
	protected void findViews() {
		lv_remind = (ListView) findViewById(R.id.lv_remind);
		iv_empty = (LinearLayout) findViewById(R.id.iv_empty);
		tv_current_date = (TextView) findViewById(R.id.tv_current_date);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
	}

	@Override
	protected void setListeners() {

		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();
		mMealListDao = new MealListDao();
		// Sets the date label and the class and school ids that the first requests in operationUI
		// depend on.
		initData();
		mDayRemindListAdapter = new DayRemindListAdapter(this,
				new ArrayList<RemindData>());
		lv_remind.setAdapter(mDayRemindListAdapter);
	}
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title("每日食谱")
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			titlebar.getTitleView().setTextColor(-1);
			titlebar.getTitleView().setTextSize(18);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {

				}

				@Override
				public void onBackClick() {
					RemindActivity.this.onBackPressed();
				}
			});
		}
	}
	@Override
	protected void operationUI() {
		// Both results post to the same handler; once the day's meals are downloaded, the
		// device's answer for that day no longer changes what is shown.
		queryDataFromLocal(currentDay);
		download(currentDay);
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new RemindFragmentAction();
	}

	@Override
	protected void onPause() {
		// Reset on pause, so after returning, the next arrow tap counts one day from today rather
		// than from the day last viewed.
		index = 0;
		super.onPause();
	}

	@Override
	protected void clearMemory() {

	}

	Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings({ "unchecked" })
		@Override
		public boolean handleMessage(Message msg) {
			List<RemindData> result = null;
			switch (msg.what) {
			case 1001:
				// Once a download for the displayed day has been shown, cached results for that
				// day are dropped, so stored data cannot replace the fresh list.
				if (tv_current_date.getText().toString().equals(mDownloadedDay)) {
					break;
				}
				result = (List<RemindData>) msg.obj;
				if (result != null && !result.isEmpty()) {
					// Discards a cached list for a day the user has already left. For example,
					// after two quick back taps, the first day's answer may arrive while the label
					// already shows the second day.
					if (!tv_current_date.getText().toString().equals(result.get(0).getDay())) {
						break;
					}
					iv_empty.setVisibility(View.GONE);
					lv_remind.setVisibility(View.VISIBLE);
					mDayRemindListAdapter.refreshData(result);
				} else {
					// An empty or missing cached list shows the empty view.
					iv_empty.setVisibility(View.VISIBLE);
					lv_remind.setVisibility(View.GONE);
				}
				break;
			case DOWLOAD:
				if (msg.obj != null) {
					result = (List<RemindData>) msg.obj;
					if (result == null || result.size() <= 0) {
						iv_empty.setVisibility(View.VISIBLE);
						lv_remind.setVisibility(View.GONE);
					} else {
						// A download for a day no longer displayed is not shown, but it is still
						// cached below.
						if (tv_current_date.getText().toString()
								.equals(result.get(0).getDay())) {
							iv_empty.setVisibility(View.GONE);
							lv_remind.setVisibility(View.VISIBLE);
							mDayRemindListAdapter.refreshData(result);
							mDownloadedDay = result.get(0).getDay();
						}
						// 往数据库插入数据
						insertDataToLocal(result);
					}
				}
				break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * 背景请求
	 */
	IMethodResult mMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Only DOWLOAD results are posted; any other request code is dropped.
			Message msg = mHandler.obtainMessage();
			switch (RequestCode) {
			// 下载
			case DOWLOAD:
				msg.what = DOWLOAD;
				msg.obj = result;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};

	/**
	 * 下载
	 */
	private void download(String day) {
		MethodObject method = getMethodObject("getRemindData");
		// Parameters are positional: class id, school id, then the day as yyyy-MM-dd.
		method.addParam(classid);
		method.addParam(schoolid);
		method.addParam(day);
		executeMehtod(method, mMethodResult, DOWLOAD);
	}

	/**
	 * 初始化request数据
	 */
	private void initData() {
		// yyyy-MM-dd is the same form used by the label and by addDays, and it is compared by
		// equals against RemindData's day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		currentDay = format.format(new Date());
		tv_current_date.setText(currentDay);
		classid = ApplicationConfig.getClassIdFromSharedPre();
		schoolid = ApplicationConfig.getSchoolIdFromSharedPre();
	}

	/**
	 * 从本地获取数据
	 */
	private void queryDataFromLocal(final String day) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mMealListDao != null) {
					// Runs off the main thread; the JSON text is turned into RemindData objects
					// here, so the handler receives a ready list.
					String result = mMealListDao.query(day);
					Log.i("queryDataFromLocal()", result);
					Message msg = mHandler.obtainMessage();
					msg.what = QUERY_REQUEST_CODE;
					msg.obj = JsonUtil.deserializeList(result.toString(),
							RemindData.class);
					mHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * 将数据insert到本地
	 */
	private void insertDataToLocal(final List<RemindData> list) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 先删除数据
				if (mMealListDao != null && list != null && !list.isEmpty()
						&& list.get(0) != null) {
					// Deleting before inserting keeps one stored entry per day, keyed by the day
					// of the first item.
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
			// The offset changes first, then addDays updates the label, so late results for the
			// previous day fail the handler's date checks. The cache is always read, but the
			// download runs only with a network connection.
			index--;
			String nowDate = addDays(index);
			queryDataFromLocal(nowDate);
			if (isNetConnected()) {
				download(nowDate);
			}
			break;
		case R.id.ll_right:
			index++;
			String nowDate2 = addDays(index);
			queryDataFromLocal(nowDate2);
			if (isNetConnected()) {
				download(nowDate2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 获取提醒的时间
	 * @param n
	 * @return 日期字符串
	 */
	private String addDays(int n) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Calendar c = Calendar.getInstance();
		// Adds n days to the current time; n = -1 yields yesterday, and Calendar rolls across
		// month and year ends.
		c.add(Calendar.DATE, n);
		// The handler's date checks compare results against this label text.
		tv_current_date.setText(sf.format(c.getTime()));
		return sf.format(c.getTime());
	}
}

/*
 * Shows a grid of student attendance entries for one class, filled first from a per-class local
 * JSON cache and then from a server request, with a name filter from a search box. The class id
 * comes from the launching Intent and is passed to every DAO call and to the server request.
 * operationUI starts a background cache read; mHandler shows it and calls getNewListData, whose
 * reply returns through iMethodResult into the same handler, is shown, and replaces that class's
 * cache. Each edit of the search box starts a background search tagged with a sequence number, and
 * only the newest result is shown.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AttendanceAction;
import com.seldevex.runmedu.adapter.AttendanceNewGridAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.dataserver.dao.StudentListKLDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;
import com.seldevex.runmedu.view.titlebar.Titlebar.OnTitleBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 出勤记录
 * 
 */
public class AttendanceDirectorActivity extends TempTitleBarActivity implements
		OnTouchListener {

	/**
	 * Log tag for the grid click messages.
	 */
	public final String debug = "AttendanceActivity";

	private GridView mGridView;

	private AttendanceNewGridAdapter mAttendanceNewGridAdapter;

	/**
	 * Shared with the adapter; item clicks read the tapped student from it by position.
	 */
	private ArrayList<AttendanceData> mData;

	private EditText searchEdit;

	/**
	 * Request code of the server call and what of its handler message; it must differ from
	 * SEARCH_NAME and QUERY_REQUEST_CODE since one switch handles all three.
	 */
	private final int DOWNLOAD_FROM_SERVER = 1;

	private final int SEARCH_NAME = 2;

	/**
	 * Number of the newest search, raised by serchStudent and compared by mHandler to discard
	 * older results.
	 */
	private int mSearchSeq = 0;
	
	/**
	 * Set from the launching Intent in findExtras; getStringExtra returns null when the extra is
	 * absent, so the empty default is replaced by null then.
	 */
	private String classId="";

	private LinearLayout iv_empty;

	/**
	 * Null until init runs; the background threads skip their work while it is null.
	 */
	private StudentListKLDao mStudentListKLDao = null;

	private final int QUERY_REQUEST_CODE = 1001;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void init() {
		// Relies on findViews having set mGridView already, or setAdapter below fails on a null.
		super.init();
		initCustumActionBar();
		mData = new ArrayList<AttendanceData>();
		mAttendanceNewGridAdapter = new AttendanceNewGridAdapter(
				AttendanceDirectorActivity.this, mData);
		mGridView.setAdapter(mAttendanceNewGridAdapter);
		mStudentListKLDao = new StudentListKLDao();
	}

	protected void setLayoutView() {
		setContentView(R.layout.activity_attendance_layout);
	}

	protected void findViews() {
		mGridView = (GridView) findViewById(R.id.Attendance_gridView);
		searchEdit = (EditText) findViewById(R.id.attendance_search);
		iv_empty = (LinearLayout) findViewById(R.id.iv_empty);
	}

	protected void setListeners() {
		searchEdit.setOnTouchListener(this);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Unlike the editor action in the other attendance screen, this searches even when
				// the box is blank.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					InputMethodManager imm = (InputMethodManager) AppFrameApplication
							.getInstance().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// 输入内容的获取，及查询与显示
					serchStudent(CharacterUtils.trimStr(searchEdit.getText()
							.toString()));

				}
				// Returning false leaves the editor action to its default handling too.
				return false;
			}
		});

		// Each edit starts its own background search. The threads may finish in any order, and the
		// result of the latest search alone fills the grid.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// 输入内容的获取，及查询与显示
				serchStudent(CharacterUtils.trimStr(searchEdit.getText()
						.toString()));
			}
		});

		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Log.d(debug, "gridView点击position=" + position);
				Intent intent = new Intent();
				// Reads the tapped student from mData by grid position and passes id, name and
				// thumbnail as extras.
				intent.putExtra("studentId", mData.get(position)
						.getStudentid());
				intent.putExtra("studentName", mData.get(position)
						.getStudentname());
				intent.putExtra("studentIcon", mData.get(position)
						.getThumb());
				intent.setClass(AttendanceDirectorActivity.this,
						AttendanceEditActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void operationUI() {
		// Starts the cache-then-server load for classId.
		queryDataFromLocal();
	}

	@Override
	protected void findExtras() {
		// classId must be set before operationUI starts the cache read, since query, delete,
		// insert and queryStudent all take it.
		Intent intent=getIntent();
		if(intent!=null){
			classId=intent.getStringExtra("classId");
		}

	}

	@Override
	protected Object getAction() {
		return new AttendanceAction();
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * A null list changes nothing; an empty one swaps the grid for iv_empty; otherwise the adapter
	 * receives the entries.
	 */
	private void showDataList(ArrayList<AttendanceData> list) {
		if (null != list) {
			if (list.isEmpty()) {
				mGridView.setVisibility(View.GONE);
				iv_empty.setVisibility(View.VISIBLE);
			} else {
				iv_empty.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
				mAttendanceNewGridAdapter.refreshData(list);
			}
		}
	}

	/** 从本地查询数据 */
	private void queryDataFromLocal() {
		// Reads only this class's cached JSON off the UI thread and hands the parsed list to
		// mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (null != mStudentListKLDao) {
					String results = mStudentListKLDao.query(classId);
					Log.i("queryDataFromLocal()", results);
					Message msg = mHandler.obtainMessage();
					msg.what = QUERY_REQUEST_CODE;
					msg.obj = JsonUtil.deserializeList(results.toString(),
							AttendanceData.class);
					mHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/** 加载数据到本地 */
	private void insertDataToLocal(final List<AttendanceData> list) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (null != mStudentListKLDao && null != list) {
					// Only this class's cache is deleted before the new JSON is inserted under the
					// same id; a null list leaves it untouched.
					mStudentListKLDao.delete(classId);
					// 返回的数据的已json串存入本地数据库
					String resultsData = JsonUtil.serialize(list);
					mStudentListKLDao.insert(resultsData, classId);
				}

			}
		}).start();
	}

	private void serchStudent(final String name) {
		// Each call takes the next number; the thread tags its result with it through arg1.
		final int seq = ++mSearchSeq;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (null != mStudentListKLDao) {
					String results = mStudentListKLDao.queryStudent(name,classId);
					Log.i("serchStudent()", results);
					Message msg = mHandler.obtainMessage();
					msg.what = SEARCH_NAME;
					msg.arg1 = seq;
					msg.obj = JsonUtil.deserializeList(results.toString(),
							AttendanceData.class);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Cache read finished: show it, or only hide the grid on a null result, then always
			// request fresh data from the server.
			case QUERY_REQUEST_CODE:
				if (msg.obj != null) {
					showDataList(((ArrayList<AttendanceData>) msg.obj));
				} else {
					mGridView.setVisibility(View.GONE);
				}
				getNewListData(false);
				break;
			// Server reply: an empty list shows the placeholder, a non-empty one is shown and
			// cached for classId; a null reply changes nothing.
			case DOWNLOAD_FROM_SERVER:
				if (msg.obj != null) {
						if (((ArrayList<AttendanceData>) msg.obj).isEmpty()) {
						mGridView.setVisibility(View.GONE);
						iv_empty.setVisibility(View.VISIBLE);
					} else {
						iv_empty.setVisibility(View.GONE);
						mGridView.setVisibility(View.VISIBLE);
						mAttendanceNewGridAdapter
								.refreshData((List<AttendanceData>) msg.obj);
						List<AttendanceData> mList=(List<AttendanceData>) msg.obj;
						insertDataToLocal(mList);
					}
				}
				break;
			case SEARCH_NAME:
				// A result whose number is below mSearchSeq belongs to a superseded search and is
				// dropped, e.g. arg1 3 while mSearchSeq is 4.
				if (msg.arg1 != mSearchSeq) {
					break;
				}
				if (msg.obj != null) {
					showDataList(((ArrayList<AttendanceData>) msg.obj));
				} else {
					mGridView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Forwards the server result into mHandler so the view changes run in handleMessage;
			// other request codes are ignored.
			switch (RequestCode) {
			case DOWNLOAD_FROM_SERVER:
				Message msg = new Message();
				msg.what = DOWNLOAD_FROM_SERVER;
				msg.obj = result;
				mHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	};

	private void initCustumActionBar() {
		Titlebar bar = getTitlebar();
		if (null != bar) {
			// No menu text is bound here, and onMenuClick below does nothing.
			bar.bindValue(new Titlebar.TitleBuilder(this)
					.title("出勤记录")
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			bar.setBackgroundColor(getResources().getColor(R.color.title_color));
			bar.getTitleView().setTextColor(Color.WHITE);
			bar.getTitleView().setTextSize(18);
			bar.setOnTitleBarListener(new OnTitleBarListener() {

				@Override
				public void onSpareClick() {
				}

				@Override
				public void onMenuClick() {
				}

				@Override
				public void onBackClick() {

					onBackPressed();
				}
			});
		}
	}

	/**
	 * Requests the list for classId filtered by the trimmed search text; the reply arrives in
	 * iMethodResult under DOWNLOAD_FROM_SERVER.
	 */
	private void getNewListData(boolean isSearch) {
		String studentname = (searchEdit.getText().toString());
		studentname = CharacterUtils.trimStr(studentname);
		MethodObject object = getMethodObject("getAttendanceListData");
		object.addParam(classId);
		object.addParam(studentname);
		executeMehtod(object, iMethodResult, DOWNLOAD_FROM_SERVER);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 0 is the left compound drawable; its width sizes the clear zone at the right edge,
		// and no non-blank text check comes first.
		Drawable drawable = searchEdit.getCompoundDrawables()[0];
		if (drawable != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// With width 500, right padding 10 and a 40-pixel drawable, a release past x 450
				// clears the box and reloads the cache; setText("") also fires the TextWatcher's
				// search.
				if (event.getX() > searchEdit.getWidth()
						- searchEdit.getPaddingRight()
						- drawable.getIntrinsicWidth()) {
					searchEdit.setText("");
					queryDataFromLocal();
				}
				// Index 2 is the right compound drawable; a release within its width after the
				// left padding reruns the search.
				drawable = searchEdit.getCompoundDrawables()[2];
				if (event.getX() > searchEdit.getPaddingLeft()
						&& event.getX() < searchEdit.getPaddingLeft()
								+ drawable.getIntrinsicWidth()) {
					serchStudent(CharacterUtils.trimStr(searchEdit.getText()
							.toString()));

				}
			}
		}
		// Returning false lets the EditText still process the touch.
		return false;
	}
}

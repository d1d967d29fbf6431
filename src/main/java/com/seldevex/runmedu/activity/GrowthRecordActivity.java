/*
 * Shows a grid of students for the growth-record screen, filled first from a locally stored JSON
 * list and then refreshed from a server call. operationUI starts a background read of the DAO, and
 * its result reaches mHandler, which shows the list or the empty layout. The handler then asks the
 * server for the current list using the stored class id, school id and search text. The server
 * reply comes back through methodResult, is posted to the same handler, shown, and written back to
 * the DAO in place of the old copy. Typing, the keyboard search action or a tap on the search
 * box's icon areas run a name query against the DAO on another thread, and its result is shown the
 * same way.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthRecordAction;
import com.seldevex.runmedu.adapter.GrowthRecordGridViewAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.dataserver.dao.StudentListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长历程
 */

public class GrowthRecordActivity extends TempTitleBarActivity implements
		View.OnTouchListener {

	private GridView studentlist_gridview_growth;

	private GrowthRecordGridViewAdapter mAdapter;

	/**
	 * Message code for a server reply. It shares the value 1 with DOWNLOAD_FROM_SERVER, but the
	 * two are compared in different places: one against msg.what, the other against the request
	 * code passed to methodResult.
	 */
	private final int GET_NEW_LISTDATA = 1;

	private final int DOWNLOAD_FROM_SERVER = 1;

	private final int SEARCH_NAME = 2;

	private StudentListDao mStudentListDao = null;

	public static final String STUDENT_DATA = "student_data";

	private EditText search_growth;// 键盘搜索EditText

	/**
	 * Message code for the first local read. It must differ from SEARCH_NAME and GET_NEW_LISTDATA,
	 * because handleMessage switches on msg.what alone.
	 */
	private final int QUERY_REQUEST_CODE = 1001;

	private LinearLayout iv_empty = null;

	/**
	 * Created without a Looper argument, so it posts to the thread that builds the activity. This
	 * lets the worker threads below hand their lists back for view updates.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_REQUEST_CODE:
				ArrayList<GrowthStudentListData> infor = (ArrayList<GrowthStudentListData>) msg.obj;
				if (infor != null) {
					if (infor.isEmpty()) {
						studentlist_gridview_growth.setVisibility(View.GONE);
						iv_empty.setVisibility(View.VISIBLE);
					} else {
						iv_empty.setVisibility(View.GONE);
						studentlist_gridview_growth
								.setVisibility(View.VISIBLE);
						mAdapter.refreshData(infor);
					}
				} else {
					studentlist_gridview_growth.setVisibility(View.GONE);
					iv_empty.setVisibility(View.VISIBLE);
				}
				// Only the local-read path chains the server request, so every queryDataFromLocal
				// call also triggers a download, including the one after clearing the search box.
				getGridViewData(false);
				break;
			case SEARCH_NAME:
				ArrayList<GrowthStudentListData> infor1 = (ArrayList<GrowthStudentListData>) msg.obj;
				showDataList(infor1);
				break;
			case GET_NEW_LISTDATA:
				ArrayList<GrowthStudentListData> dataList = (ArrayList<GrowthStudentListData>) msg.obj;
				// A null server result leaves the current grid and visibility as they are and
				// stores nothing.
				if (dataList != null) {
					iv_empty.setVisibility(View.GONE);
					studentlist_gridview_growth.setVisibility(View.VISIBLE);
					mAdapter.refreshData(dataList);
					// The list just shown is saved, so the next local read starts from it.
					insertDataToLocal(dataList);
				}

				break;
			}

		}
	};

	/**
	 * Null and empty results both hide the grid and show iv_empty; only a non-empty list replaces
	 * the adapter's data.
	 */
	private void showDataList(Object object) {
		ArrayList<GrowthStudentListData> findDataList = (ArrayList<GrowthStudentListData>) object;
		if (findDataList != null) {
			if (findDataList.isEmpty()) {
				studentlist_gridview_growth.setVisibility(View.GONE);
				iv_empty.setVisibility(View.VISIBLE);
			} else {
				iv_empty.setVisibility(View.GONE);
				studentlist_gridview_growth.setVisibility(View.VISIBLE);
				mAdapter.refreshData(findDataList);
			}
		} else {
			studentlist_gridview_growth.setVisibility(View.GONE);
			iv_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected void init() {

		super.init();
		initCustumActionBar();
		mAdapter = new GrowthRecordGridViewAdapter(this,
				new ArrayList<GrowthStudentListData>());
		// studentlist_gridview_growth is set in findViews, so findViews must have run before init
		// or this line throws.
		studentlist_gridview_growth.setAdapter(mAdapter);
		mStudentListDao = new StudentListDao();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.growthrecord_activity);

	}

	@Override
	protected void findViews() {
		studentlist_gridview_growth = ((GridView) findViewById(R.id.studentlist_gridview_growth));
		// 搜索的
		search_growth = (EditText) findViewById(R.id.search_growth);
		iv_empty = (LinearLayout) findViewById(R.id.iv_empty);
	}

	@Override
	protected void setListeners() {

		search_growth.setOnTouchListener(this);

		search_growth.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is handled, and returning false still lets the default
				// handling run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) AppFrameApplication
							.getInstance().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String stringname = CharacterUtils.trimStr(search_growth
							.getText().toString());
					serchStudent(stringname);
				}
				return false;
			}
		});
		// 对于搜索框的字体变化进行监听，来动态改变控件
		search_growth.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs on every edit, including the clearing done in onTouch, so each change to the
			// box starts its own DAO query thread.
			public void afterTextChanged(Editable s) {
				String stringname = CharacterUtils.trimStr(search_growth
						.getText().toString());
				serchStudent(stringname);
			}
		});

	}

	@Override
	protected Object getAction() {
		return new GrowthRecordAction();
	}

	@Override
	protected void operationUI() {
		queryDataFromLocal();
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * Reads the whole stored list off the main thread and hands the deserialized list to mHandler
	 * as QUERY_REQUEST_CODE. Nothing is sent while mStudentListDao is still null.
	 */
	private void queryDataFromLocal() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mStudentListDao != null) {
					String query = mStudentListDao.query();
					Log.i("queryDataFromLocal()", query);
					Message msg = mHandler.obtainMessage();
					msg.what = QUERY_REQUEST_CODE;
					msg.obj = JsonUtil.deserializeList(query.toString(),
							GrowthStudentListData.class);
					mHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Replaces the stored copy: delete runs before insert, so the table holds only the latest
	 * serialized list. Nothing happens for a null list or before the DAO exists.
	 */
	private void insertDataToLocal(final List<GrowthStudentListData> infor) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mStudentListDao != null && infor != null) {
					mStudentListDao.delete();
					String insert = JsonUtil.serialize(infor);
					mStudentListDao.insert(insert);
				}
			}
		}).start();
	}

	/**
	 * Every caller trims the term first. The DAO's JSON answer reaches mHandler as SEARCH_NAME and
	 * is shown by showDataList.
	 */
	private void serchStudent(final String search) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mStudentListDao != null) {
					String queryStudent = mStudentListDao.queryStudent(search);
					Log.i("serchStudent()", queryStudent);
					Message msg = mHandler.obtainMessage();
					msg.what = SEARCH_NAME;
					msg.obj = JsonUtil.deserializeList(
							queryStudent.toString(),
							GrowthStudentListData.class);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (null != titlebar) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
					.title("成长足迹")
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

				}

				@Override
				public void onBackClick() {
					GrowthRecordActivity.this.onBackPressed();
				}
			});
		}

	}

	/**
	 * Sends class id, school id and the trimmed search text, in that order, as parameters of
	 * getGrowthStudentListData. The reply arrives in methodResult tagged DOWNLOAD_FROM_SERVER.
	 */
	private void getGridViewData(boolean showpropress) {
		try {
			MethodObject methodObj = getMethodObject("getGrowthStudentListData");
			methodObj.addParam(ApplicationConfig.getClassIdFromSharedPre());
			methodObj.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
			String string = CharacterUtils.trimStr(search_growth.getText()
					.toString());
			methodObj.addParam(string);
			executeMehtod(methodObj, methodResult, DOWNLOAD_FROM_SERVER);
		} catch (Exception e) {
			Log.e("GrowthMyFootprintActivity", e.toString());
		}
	}

	IMethodResult methodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object object, int requestCode) {
			// Other request codes are ignored. The returned object is posted as GET_NEW_LISTDATA
			// so the grid is updated through mHandler.
			if (requestCode == DOWNLOAD_FROM_SERVER) {
				Message msg = new Message();
				msg.what = GET_NEW_LISTDATA;
				msg.obj = object;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Acts only on ACTION_UP, while the box has non-blank text and a left compound drawable. A
	 * release near the right edge clears the text and reloads local data: with a width of 600,
	 * right padding 20 and a 40-pixel left drawable, any x above 540 counts. A release between the
	 * left padding and the left padding plus the right drawable's width searches by the trimmed
	 * text. Returning false lets the EditText still handle the touch normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		// 获得DrawableLeft
		Drawable drawSearch = search_growth.getCompoundDrawables()[0];
		String text = search_growth.getText().toString();
		if ((drawSearch != null) && (text != null) && (text.trim().length() > 0)) {
			if (me.getAction() == MotionEvent.ACTION_UP) {
				// 点击右侧区域：清空并重新加载本地数据
				if (me.getX() > search_growth.getWidth()
						- search_growth.getPaddingRight()
						- drawSearch.getIntrinsicWidth()) {
					// Clearing fires afterTextChanged, which runs a search for the empty string
					// alongside the reload below.
					search_growth.setText("");
					queryDataFromLocal();
				}

				// 获得DrawableRight
				Drawable drawRight = search_growth.getCompoundDrawables()[2];
				// 点击左侧区域：按输入内容搜索
				if (me.getX() > search_growth.getPaddingLeft()
						&& me.getX() < search_growth.getPaddingLeft()
								+ drawRight.getIntrinsicWidth()) {
					String stringname = CharacterUtils.trimStr(search_growth
							.getText().toString());
					serchStudent(stringname);
				}
			}
		}

		return false;
	}
}

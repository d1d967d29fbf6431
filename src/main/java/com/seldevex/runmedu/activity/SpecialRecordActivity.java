/*
 * Lists a class's students in a grid and lets the user search them by typing text and tapping the
 * icon on the right of the search box. Each load builds a getGrowthStudentListData call from the
 * stored class id, the stored school id and the current search text. The result comes back through
 * methodResult, which passes it to mHandler as a message. The handler then puts a new adapter over
 * the returned list. The title bar is a centered custom view, set up in onCreate.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthRecordAction;
import com.seldevex.runmedu.adapter.SpecialRecordGridViewAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.List;

public class SpecialRecordActivity extends TempSherlockFragmentActivity implements View.OnTouchListener {
	private GridView studentlist_gridview_growth;
	private EditText search_growth;
	/**
	 * Request code that links the list call to its reply. It is used both when the call is
	 * executed and when the reply is routed through methodResult and mHandler.
	 */
	private final int GET_NEW_LISTDATA = 1;
	private SpecialRecordGridViewAdapter mAdapter;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, so the grid is updated there. A null list
		// counts as a failed load: only a toast is shown, and the grid keeps its previous
		// contents.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_NEW_LISTDATA:
				List<GrowthStudentListData> mList = (List<GrowthStudentListData>) msg.obj;
				if (mList == null) {
					Toast.makeText(SpecialRecordActivity.this, "数据加载有误,请稍候尝试！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if (mAdapter == null) {
					mAdapter = new SpecialRecordGridViewAdapter(SpecialRecordActivity.this, mList);
				}
				
				// A new adapter is built on every successful load, so the grid shows only the
				// latest results and never adds them to earlier ones.
				mAdapter = new SpecialRecordGridViewAdapter(SpecialRecordActivity.this, mList);
				studentlist_gridview_growth.setAdapter(mAdapter);
				break;
			}
			
		};
	};
	
	IMethodResult methodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object tag, int RequestCode) {
			// Replies with any other request code are ignored.
			if (RequestCode == GET_NEW_LISTDATA) {
				Message msg = new Message();
				msg.what = GET_NEW_LISTDATA;
				msg.obj = tag;
				mHandler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.ActionBarTheme);
		super.onCreate(savedInstanceState);
		
		initActionBar();
	}
	
	@Override
	protected void init() {
		super.init();
		// Loads the list at once. This reads search_growth, so findViews must already have run.
		getGridViewData();
	}
	
	@Override
	protected void findExtras() {
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.growthrecord_activity);
	}

	@Override
	protected void findViews() {
		studentlist_gridview_growth = (GridView) findViewById(R.id.studentlist_gridview_growth);
		search_growth = (EditText) findViewById(R.id.search_growth);
	}

	@Override
	protected void setListeners() {
		search_growth.setOnTouchListener(this);
	}

	@Override
	protected void operationUI() {
	}

	@Override
	protected Object getAction() {
		return new GrowthRecordAction();
	}

	@Override
	protected void clearMemory() {
	}
	
	private void getGridViewData() {
		MethodObject getGrowthStudentListData = getMethodObject("getGrowthStudentListData");
		getGrowthStudentListData.addParam(ApplicationConfig.getClassIdFromSharedPre());
		getGrowthStudentListData.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		// The box text is sent as it is, so an empty box sends an empty string.
		getGrowthStudentListData.addParam(search_growth.getText().toString());
		executeMehtod(getGrowthStudentListData, methodResult, GET_NEW_LISTDATA);
	}

	/**
	 * getCompoundDrawables returns left, top, right, bottom, so index 2 is the icon on the right;
	 * touches are handled only when that icon exists and the finger lifts.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 监听输入、搜索事件
		Drawable drawable = search_growth.getCompoundDrawables()[2];
		// 如果右边没有图片，不再处理
		if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			// The hit test counts from the view's left edge. With width 600, right padding 20 and
			// a 48-pixel icon, only an x above 532 starts a search.
			float eventX = event.getX();
			// 点击位置落在右边图片上时才搜索
			if (eventX > (search_growth.getWidth() - search_growth.getPaddingRight() - drawable.getIntrinsicWidth())) {
				getGridViewData();
			}
			// Returning false lets the EditText still handle the touch itself, so focus and cursor
			// placement keep working.
			return false;
		}
		return false;
	}
	
	private void initActionBar() {
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);

		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setIcon(R.drawable.return_arrow);
		// 把自定义布局应用到action bar上
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		// The inflated view has no parent; the action bar takes it through setCustomView with
		// wrap-content, centered layout params.
		TextView tv_actionbar_title = (TextView) view.findViewById(R.id.textview_title_actionbar);
		tv_actionbar_title.setText("选择反馈对象");
		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(view, mP);
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon, shown as a return arrow, leaves this screen.
		case android.R.id.home:
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}

/*
 * Fetches one notice's viewing statistics for the whole school and lists them per class.
 * operationUI sends the request with the user id, school id and newsid. mMethodResult passes the
 * reply to mHandler, which fills the total line and the class list, or shows a toast or the
 * server's error text. Tapping a class opens NoticeRectorCheckClassActivity with the same newsid
 * and that class's id.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.NoticeAction;
import com.seldevex.runmedu.adapter.NoticeRectorCheckSchoolListAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.business.NoticeRectorCheckedSchoolData;
import com.seldevex.runmedu.bean.business.NoticeRectorCheckedSchoolItemData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 园长查看一条校园资讯的阅读统计(extra newsid)：全园共多少家长、多少人查看，以及每个班"（共N人）M人查看"。
 * 点一个班打开该班的已查看/未查看名单(NoticeRectorCheckClassActivity)。
 */
public class NoticeRectorCheckSchoolActivity extends TempTitleBarActivity {
	/**
	 * Request code of the statistics call; results with any other code are dropped in
	 * mMethodResult.
	 */
	private final int REQUESTCODE_DOWNLOAD = 18;
	/**
	 * Message what used between mMethodResult and mHandler.
	 */
	private final int MESSAGE_WHAT_SHOW = 34;

	private TextView mTotal;
	private ListView mListView;
	private TextView mEmpty;
	private String newsid;
	/**
	 * Backs the adapter and the click handler; both index it by list position.
	 */
	private List<NoticeRectorCheckedSchoolItemData> mClasses = new ArrayList<NoticeRectorCheckedSchoolItemData>();

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_notice_rector_check_school);
	}

	@Override
	protected void findExtras() {
		newsid = getIntent().getStringExtra("newsid");
	}

	@Override
	protected void findViews() {
		mTotal = (TextView) findViewById(R.id.notice_rector_check_school_total);
		mListView = (ListView) findViewById(R.id.notice_rector_check_school_list);
		mEmpty = (TextView) findViewById(R.id.notice_rector_check_school_empty);
	}

	@Override
	protected void setListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NoticeRectorCheckSchoolActivity.this,
						NoticeRectorCheckClassActivity.class);
				intent.putExtra("newsid", newsid);
				// The position indexes mClasses directly, matching the adapter built from the same
				// list.
				intent.putExtra("classid", mClasses.get(position).getClassid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this).title("查看统计")
					.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(R.color.title_color));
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
					onBackPressed();
				}
			});
		}
	}

	@Override
	protected void operationUI() {
		showWaitProgressDialog();
		MethodObject method = getMethodObject("getNoticeRectorCheckedSchoolData");
		// Positional parameters: user id, school id, then the notice id.
		method.addParam(String.valueOf(LoginManager.getUid()));
		method.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		method.addParam(String.valueOf(newsid));
		executeMehtod(method, mMethodResult, REQUESTCODE_DOWNLOAD);
	}

	@Override
	protected Object getAction() {
		return new NoticeAction();
	}

	@Override
	protected void clearMemory() {
	}

	private IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			if (RequestCode == REQUESTCODE_DOWNLOAD) {
				mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_WHAT_SHOW, result));
			}
		}
	};

	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Returning false everywhere leaves the message to Handler's own handleMessage as
			// well.
			if (msg.what != MESSAGE_WHAT_SHOW) {
				return false;
			}
			dismissWaitDialog();
			List<NoticeRectorCheckedSchoolData> list = (List<NoticeRectorCheckedSchoolData>) msg.obj;
			// Null or empty means the request failed; the screen keeps whatever it showed before.
			if (list == null || list.isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
				return false;
			}
			NoticeRectorCheckedSchoolData data = list.get(0);
			// A non-zero error_code shows the server's description in place of the totals and
			// leaves the class list unchanged.
			if (data.getError_code() != 0) {
				mTotal.setText(data.getDescription());
				return false;
			}
			// Example: totals 120, views 90 and viewrate "75" give 全园共120位家长，90人已查看（查看率75%）; the
			// rate comes from the server and is not computed here.
			mTotal.setText("全园共" + data.getTotals() + "位家长，" + data.getViews() + "人已查看（查看率"
					+ data.getViewrate() + "%）");
			// Cleared and refilled each time, with a new adapter set, so a repeated reply never
			// duplicates rows.
			mClasses.clear();
			if (data.getClasslist() != null) {
				mClasses.addAll(data.getClasslist());
			}
			mListView.setAdapter(new NoticeRectorCheckSchoolListAdapter(mClasses,
					NoticeRectorCheckSchoolActivity.this, R.layout.notice_rector_check_school_item));
			// With no classes the list is hidden and the empty text is shown instead.
			mListView.setVisibility(mClasses.isEmpty() ? View.GONE : View.VISIBLE);
			mEmpty.setVisibility(mClasses.isEmpty() ? View.VISIBLE : View.GONE);
			return false;
		}
	});
}

/*
 * Shows the director's attendance for the whole school today. operationUI sends a single
 * getAttdenceTotalData request with the stored school id and today's date. The callback passes the
 * result to mHandler, which closes the wait dialog and then either shows an error toast or fills
 * the summary line and the class list. init must have created mAdapter before the reply arrives. A
 * tap on a class row starts AttendanceDirectorActivity for that class.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AttendanceAction;
import com.seldevex.runmedu.adapter.AttendenceListAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.AttdenceClassDetails;
import com.seldevex.runmedu.bean.AttdenceTotalData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 园长的出勤记录：全园今日出勤汇总及各班实到/应到，点一个班级打开该班的学生出勤（AttendanceDirectorActivity，extra classId）
 */
public class AttdenceBKLActivity extends TempSherlockFragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Tags the only request this screen sends; results and messages with any other code are
	 * ignored.
	 */
	private final int REQUEST_TOTAL = 1;
	private ListView mClassList;
	private TextView mSummary;
	private AttendenceListAdapter mAdapter;
	/**
	 * The same list is handed to the adapter in init, and onItemClick indexes it by the tapped
	 * position.
	 */
	private List<AttdenceClassDetails> mData = new ArrayList<AttdenceClassDetails>();

	private IMethodResult mMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			if (RequestCode == REQUEST_TOTAL) {
				// Sends the result to a Handler made on the thread that created the activity, so
				// handleMessage touches the views there.
				Message msg = mHandler.obtainMessage(REQUEST_TOTAL, result);
				mHandler.sendMessage(msg);
			}
		}
	};

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs for success and failure alike, ending the wait shown by loadTotal.
			dismissWaitDialog();
			if (msg.what == REQUEST_TOTAL) {
				AttdenceTotalData total = (AttdenceTotalData) msg.obj;
				// Only error_code "0" counts as success. A null result, or any other code, shows
				// the server's description, or upload_data_fail when there is none.
				if (total == null || !"0".equals(total.getError_code())) {
					Toast.makeText(getApplicationContext(), total != null && total.getDescription() != null
							? total.getDescription() : getResources().getString(R.string.upload_data_fail),
							Toast.LENGTH_SHORT).show();
					return true;
				}
				// The numbers are placed in the text exactly as the server sends them; nothing is
				// computed here.
				mSummary.setText("今日全园实到 " + total.getReals() + " / " + total.getTotals() + " 人，出勤率 "
						+ total.getRealrate() + "%，全勤班级 " + total.getRealcls() + " / " + total.getCount());
				// A null data list becomes an empty one, so the rows are cleared and do not go
				// stale.
				mAdapter.refreshData(total.getData() != null ? total.getData() : new ArrayList<AttdenceClassDetails>());
			}
			return true;
		}
	});

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_attdence_bkl);
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected void findViews() {
		mClassList = (ListView) findViewById(R.id.attdence_class_list);
		mSummary = (TextView) findViewById(R.id.attdence_total_summary);
	}

	@Override
	protected void setListeners() {
		mClassList.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// Creates the adapter the result handler needs.
		super.init();
		getCustomAction().getTitle_actionbar().setText("出勤记录");
		mAdapter = new AttendenceListAdapter(this, mData);
		mClassList.setAdapter(mAdapter);
	}

	@Override
	protected void operationUI() {
		loadTotal();
	}

	/** 取全园今日的出勤汇总 */
	private void loadTotal() {
		showWaitProgressDialog();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("schoolid", ApplicationConfig.getSchoolIdFromSharedPre()));
		// Today's date on the device clock, as yyyy-MM-dd.
		params.add(new BasicNameValuePair("dateday",
				new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
		MethodObject object = getMethodObject("getAttdenceTotalData");
		object.addParam(params);
		executeMehtod(object, mMethodResult, REQUEST_TOTAL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header view, so the position is the index into mData. A row without a
		// classid does nothing.
		AttdenceClassDetails item = mData.get(position);
		if (item == null || item.getClassid() == null) {
			return;
		}
		Intent intent = new Intent(this, AttendanceDirectorActivity.class);
		intent.putExtra("classId", item.getClassid());
		startActivity(intent);
	}

	@Override
	protected Object getAction() {
		return new AttendanceAction();
	}

	@Override
	protected void clearMemory() {
	}
}

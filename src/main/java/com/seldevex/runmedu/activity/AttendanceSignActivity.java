/*
 * Screen for catching up on missed attendance: the user picks a date and an arrival or departure
 * type, loads the class list for that choice into a checkable grid, ticks students and submits
 * their ids. Each date or type change first rejects days after today, then calls dowmLoadData.
 * Both server calls answer through iMethodResult, which turns request codes 1 and 2 into handler
 * messages. mHandler either fills or refreshes the grid adapter, or closes the screen when a
 * commit reports error_code "0". mtimePick's text is the shared state: it shows the chosen date
 * and is also the date sent with every request.
 */
package com.seldevex.runmedu.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AttendanceAction;
import com.seldevex.runmedu.adapter.AttendanceSignGridAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.AttendanceSignData;
import com.seldevex.runmedu.bean.AttendanceStudentInfo;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AttendanceSignActivity extends TempTitleBarActivity {
	private GridView sign_gridView;
	private CheckBox mCheckall;
	private AttendanceSignGridAdapter mAdapter;
	private List<AttendanceSignData> mData;
	/**
	 * The same pattern formats the date into mtimePick and parses it back for the "not after
	 * today" check, so the two must stay in step.
	 */
	private  SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Holds the moment operationUI ran, time of day included. A parsed date is midnight, so today
	 * gives midnight minus now < 0 and is allowed, while tomorrow gives a positive difference and
	 * is refused.
	 */
	private Calendar mCurrentDay;//当前日期
	private final int attendanceCode = 1;
	private final int attendanceCode_commit = 2;
	private final int MESSAGE_WHAT_DOWNLOAD = 34;// 消息ID,下载
	private final int MESSAGE_WHAT_COMMIT_SUCCEED = 39;// 消息ID,补签成功
	private final int MESSAGE_WHAT_FAILED = 37;// 消息ID,下载失败
	private final int MESSAGE_WHAT_COMMIT_FAILED = 38;// 消息ID,提交的的缺签失败（网络问题）
	private Spinner mSpinner;// 到校和离校选择
	private TextView mtimePick;// 日期选择 datePicker
	private TextView sign_commit;
	private DatePickerDialog mDialog;
	private Calendar mDate;
	private String mType;// 到校（1）还是离校（2）
	/**
	 * Flips the tapped student's check state, writes it back to the adapter and ticks the
	 * on-screen checkbox directly. GridView only keeps children for visible cells, so the child
	 * index is position minus the first visible position: position 12 with first visible 8 gives
	 * child 4. Off-screen cells give null and only the adapter data changes.
	 */
	private GridView.OnItemClickListener onItemClick = new GridView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			AttendanceStudentInfo itemData = (AttendanceStudentInfo) parent
					.getItemAtPosition(position);
			int visiblePosition = sign_gridView.getFirstVisiblePosition();
			View viewTemp = sign_gridView.getChildAt(position - visiblePosition);
			if (itemData != null) {
				if (!itemData.isCheckState()) {
					itemData.setCheckState(true);
				} else {
					itemData.setCheckState(false);
				}
				mAdapter.updateItemData(itemData, position);
				if (viewTemp != null) {
					CheckBox checkbox = (CheckBox) viewTemp
							.findViewById(R.id.attendance_sign_item_checkbox);
					checkbox.setChecked(itemData.isCheckState());

				}
			}
		}
	};
	// 网络请求回调，将结果转发给mHandler
	private IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			switch (RequestCode) {
			case attendanceCode:
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					msg.what = MESSAGE_WHAT_DOWNLOAD;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(MESSAGE_WHAT_FAILED);
				}
				break;
			case attendanceCode_commit:
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					msg.what = MESSAGE_WHAT_COMMIT_SUCCEED;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(MESSAGE_WHAT_COMMIT_FAILED);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Every message first closes the wait dialog and drops any queued copies of the same what, so
	 * repeated replies are handled once.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			dismissWaitDialog();
			if (mHandler.hasMessages(msg.what)) {
				mHandler.removeMessages(msg.what);
			}
			switch (msg.what) {
			case MESSAGE_WHAT_DOWNLOAD:
				// Only the first element of the returned list is read; its error_code "0" marks
				// success and its getData() holds the students.
				if (!((List<AttendanceSignData>) msg.obj).isEmpty()) {
					if (mData != null) {
						// When mData already exists, its contents are replaced in place rather
						// than swapping in the new list object.
						mData.clear();
						mData.addAll((List<AttendanceSignData>) msg.obj);
					} else {
						mData = (List<AttendanceSignData>) msg.obj;

					}
					if (mData.get(0).getError_code().equals("0")) {
						// The adapter is built on the first successful load and refreshed after
						// that. Resetting check-all to false fires its listener whenever it was
						// checked, which clears the adapter's all-checked state for the new list.
						if (mAdapter == null) {
							// 适配器
							mAdapter = new AttendanceSignGridAdapter(mData
									.get(0).getData(), AttendanceSignActivity.this,
									R.layout.activity_attendance_sign_grid_item);
							sign_gridView.setAdapter(mAdapter);
							mCheckall.setChecked(false);
						} else {
							mAdapter.upDateReflash(mData.get(0).getData());
							mCheckall.setChecked(false);
						}

					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(
							R.string.upload_data_fail), Toast.LENGTH_LONG).show();
				}
				break;
			case MESSAGE_WHAT_FAILED:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
				break;

			case MESSAGE_WHAT_COMMIT_SUCCEED:
				if(!((List<AttendanceSignData>) msg.obj).isEmpty()){
					// A server reply of error_code "0" closes the screen. Any other code stays on
					// screen and shows the server's error_msg.
					mData = (List<AttendanceSignData>) msg.obj;
					if(mData.get(0).getError_code().equals("0")){
						Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "提交失败!"+mData.get(0).getError_msg(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(
							R.string.upload_data_fail), Toast.LENGTH_LONG).show();
				}
				break;
			case MESSAGE_WHAT_COMMIT_FAILED:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
				break;
			}
			// Returning false lets the plain Handler's own handleMessage run too, which does
			// nothing here.
			return false;
		}
	});

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_attendance_sign_layout);
	}

	@Override
	protected void findViews() {
		sign_gridView = (GridView) findViewById(R.id.AttendanceAcitvity_sign_gridView);
		mCheckall = (CheckBox) findViewById(R.id.AttendanceAcitvity_sign_checkAll);
		sign_commit = (TextView) findViewById(R.id.AttendanceAcitvity_sign_commit);
		mSpinner = (Spinner) findViewById(R.id.AttendanceAcitvity_sign_spinner);
		mtimePick = (TextView) findViewById(R.id.AttendanceAcitvity_sign_datePick);

	}

	@Override
	protected void setListeners() {

		mtimePick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// createDatePcikerDialog returns the same cached dialog after its first call, so
				// both calls refer to one dialog.
				if(!createDatePcikerDialog().isShowing()){
					createDatePcikerDialog().show();
				}

			}
		});

		// 对Spinner进行事件监听 到校和离校选择
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is arrival ("1") and position 1 is departure ("2"), matching the
				// order of items added in operationUI. Any other position falls back to arrival.
				switch (position) {
				case 0:
					mType = "1";
					break;
				case 1:
					mType = "2";
					break;
				default:
					mType = "1";
					break;
				}
				try {
					// Before reloading, the date already shown is checked against today. A parse
					// failure is only printed, and no reload happens.
					if ((mFormat.parse(mtimePick.getText().toString()).getTime() - mCurrentDay
							.getTimeInMillis()) > 0) {
						Toast.makeText(getApplicationContext(), "补签不能超过今天哦！", Toast.LENGTH_LONG).show();
					} else {
						dowmLoadData(
								ApplicationConfig.getClassIdFromSharedPre(),
								mtimePick.getText().toString(), mType);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 提交按钮
		sign_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submits only when the adapter exists and at least one student is checked,
				// because listCheckId returns "" when none are.
				if (mAdapter != null
						&& listCheckId(mAdapter.getData()) != null
						&& !listCheckId(mAdapter.getData()).equals("")) {
					commitSignData(listCheckId(mAdapter.getData()),
							mtimePick.getText().toString(), mType);

				}
			}
		});

		// 每个ItemGridView的点击监听
		sign_gridView.setOnItemClickListener(onItemClick);
		// 全选监听等于变化
		mCheckall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Before the first successful load there is no adapter, and toggling check-all has
				// no effect.
				if (mAdapter != null) {
					mAdapter.setIsAllChecked(isChecked);

				}

			}
		});
	}

	@Override
	protected void operationUI() {

		// mCurrentDay is a copy, so later changes to mDate never move the "today" limit.
		if (mDate == null) {
			mDate = Calendar.getInstance();
			mCurrentDay = (Calendar) mDate.clone();
		}
		
		// This text is both the visible date and the date parameter of every download and commit.
		mtimePick.setText(mFormat.format(mDate.getTime()));// 获得当前日期

		// 数据适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapter.add("到校补签");// 有到校和离校两种情况
		adapter.add("离校补签");
		// 将adapter 添加到spinner中
		mSpinner.setAdapter(adapter);

	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new AttendanceAction();
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * 初始化自定义的标题栏
	 */
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
			// 设置标题
					.title("补签")
					// 设置返回图标
					.backDrawable(
							getResources().getDrawable(R.drawable.return_arrow)));
			// 设置标题栏的背景
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			// 设置标题栏文字属性
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			// 设置菜单栏文字属性
			titlebar.getMenuView().setTextSize(14);
			titlebar.getMenuView().setTextColor(Color.WHITE);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {

				}

				// 点击标题栏返回
				@Override
				public void onBackClick() {
					onBackPressed();
				}
			});
		}

	}

	/**
	 * @return DatePickerDialog
	 */
	private DatePickerDialog createDatePcikerDialog() {
		// The dialog is built once and reused, so it opens on whatever mDate held at first use. It
		// goes back one month only if mDate is still null here.
		if (null == mDialog) {
			if (mDate == null) {
				mDate = Calendar.getInstance();
				// 定位到1个月前
				mDate.add(Calendar.MONTH, -1);
			}
			mDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							// 初始化年，月，天初始指
							String day;
							String month;
							// The day is padded to two digits: 5 becomes "05".
							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							} else {
								day = "" + dayOfMonth;
							}
							// monthOfYear is zero-based, so values 0 to 8 (January to September)
							// become "01" to "09" after +1, and 9 becomes "10".
							if (monthOfYear < 9) {
								month = "0" + (monthOfYear + 1);
							} else {
								month = "" + (monthOfYear + 1);
							}
							
							String time = new StringBuilder().append(year)
									.append("-").append(month).append("-")
									.append(day).toString();
							
							try {
								// Picking the date already shown does nothing; a new date is
								// checked against today before the text changes and the list
								// reloads.
								if(!mtimePick.getText().toString().equals(time)){
									if((mFormat.parse(time).getTime() - mCurrentDay.getTimeInMillis())>0){
										Toast.makeText(getApplicationContext(), "补签不能超过今天哦！", Toast.LENGTH_LONG).show();
									}else{
										mtimePick.setText(new StringBuilder().append(year)
												.append("-").append(month).append("-")
												.append(day).toString());
										dowmLoadData(
												ApplicationConfig.getClassIdFromSharedPre(),
												mtimePick.getText().toString(), mType);
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
						}
					}, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
					mDate.get(Calendar.DAY_OF_MONTH));
		}
		return mDialog;
	}

	/**
	 * @param classid
	 *            班级名称，用于班级索引
	 * @param dateday
	 *            传递的日期yyyy-mm-dd
	 * @param type
	 *            到校或者离校 （1）是到校 （2）是离校
	 */
	private void dowmLoadData(String classid, String dateday, String type) {
		// With no network, only a toast is shown. Otherwise the wait dialog opens and the action
		// method "getAttendanceSignListData" receives class id, date and type in that order; the
		// reply comes back through iMethodResult with attendanceCode.
		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
			dismissWaitDialog();
		} else {
			showWaitProgressDialog();
			MethodObject method = getMethodObject("getAttendanceSignListData");
			method.addParam(classid);
			method.addParam(dateday);
			method.addParam(type);
			executeMehtod(method, iMethodResult, attendanceCode);
		}
	}

	/**
	 * 提交补签完成之后提交，到服务器端,
	 * String ids  学生索引数据 ，学生索引之间用逗号隔开
	 */
 	private void commitSignData(String ids,String dateday,String type) {
		// Same pattern as dowmLoadData, but it calls "commitSingStudentsInfo" with ids, date and
		// type; its reply arrives with attendanceCode_commit.
		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
			dismissWaitDialog();
		} else {
			showWaitProgressDialog();
			MethodObject method = getMethodObject("commitSingStudentsInfo");
			method.addParam(ids);
			method.addParam(dateday);
			method.addParam(type);
			executeMehtod(method, iMethodResult, attendanceCode_commit);
		}
	}
	
	/**
	 * @param list
	 * @return 返回签到的学生的信息
	 */
	private String listCheckId(List<AttendanceStudentInfo> list) {
		// Each checked id is followed by a comma, so ids 3 and 7 give "3,7,". The result is never
		// null, and it is empty when nothing is checked.
		StringBuffer sb = new StringBuffer();
		for (AttendanceStudentInfo attendanceStudentInfo : list) {
			if (attendanceStudentInfo.isCheckState()) {
				sb.append(attendanceStudentInfo.getStudentid());
				sb.append(",");
			}
		}
		return sb.toString();
	}

	@Override
	protected void init() {
		super.init();
		// The title bar is set up after the base class's init has run.
		initCustumActionBar();
	}

}

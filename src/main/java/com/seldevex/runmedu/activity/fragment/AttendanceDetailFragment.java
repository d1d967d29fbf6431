/*
 * Shows one student's attendance for one month: a calendar card, the selected day's arrival and
 * leave times, expected and actual day counts, and a bottom menu to undo a retroactive sign-in.
 * onCreate reads the month, student and display info from the arguments and builds the menu
 * dialog. onCreateView binds the views, installs the today listener and calls initData, which
 * installs the cell listener and starts MyAsyncTask to fetch the month. Selecting a day sets the
 * shared fields mTaday and day. The undo request later sends day and type, and after it succeeds
 * initData reloads the month.
 */
package com.seldevex.runmedu.activity.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.AttendanceAction;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.bean.AttendanceMxDayData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.view.MyCustomProgressDialog;
import com.seldevex.runmedu.view.calendarcard.CardGridItem;
import com.seldevex.runmedu.view.calendarcard.MyCalendarCard;
import com.seldevex.runmedu.view.calendarcard.OnCellItemClick;
import com.seldevex.runmedu.view.calendarcard.OnTodayChecked;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Must carry the arguments written by the four-argument constructor, because onCreate reads all
 * four keys from getArguments.
 */
public class AttendanceDetailFragment extends Fragment implements OnClickListener {

	private View rootView;
	private TextView toSchltime, leaveSchltime, ydtsDay, sdtsDay;	// 到校时间、放学时间、应到天数、实到天数控件
	private MyCalendarCard mCalendarCard;
	private Calendar currentDay;	// 当前时间
	private Integer mStudentId;		// 学生id
	private String studentName;		// 学生名字
	private String studentIcon;		// 学生头像
	/**
	 * Day of month of the last selected day that has data. It stays 0 until such a day is clicked,
	 * and MyAsyncTask compares the fetched days against it.
	 */
	private int mTaday = 0;			// 选中的天数
	private LinearLayout ll_retroactive, ll_leave_time;
	private MyCustomProgressDialog mProgressDialog;
	private CellCheckCallBack cellbacK;
	private onLoadBack loadback;
	private Dialog mMenuDialog;
	private LinearLayout ll_undo=null, ll_cancel=null;
	/**
	 * day holds the time string of the retroactive record to undo, and type is "1" or "2"
	 * depending on which row was tapped. Clicks set both, and the undo request reads both.
	 */
	private String day = "", type = "1";
	private TextView tv_arrow, tv_arrow2;
    private TextView tv_is_retroactive, tv_is_retroactive2;
    /**
     * The login info is read once, when the fragment object is built, and its user id and name go
     * with every undo request.
     */
    private LoginManager loginManager = new LoginManager();
    private LoginInfoData data = loginManager.getLoginInfo();

	/**
	 * Keeps the month to show (car), the student and the display info in the arguments. The date
	 * of car decides which month initData requests.
	 */
	public AttendanceDetailFragment(Calendar car,Integer sutdentid ,String studentName, String studentIcon){
		Bundle args = new Bundle();
		args.putSerializable("car", car);
		args.putSerializable("studentId", sutdentid);
		args.putString("studentName", studentName);
		args.putString("studentIcon", studentIcon);
		setArguments(args);
	}

	/** The system recreates the fragment with this constructor; the values come from its arguments. */
	public AttendanceDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentDay = (Calendar) getArguments().getSerializable("car");
		this.mStudentId = (Integer) getArguments().getSerializable("studentId");
		this.studentName = getArguments().getString("studentName");
		this.studentIcon = getArguments().getString("studentIcon");
		initAboutDialog();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shown before the views exist and dismissed only in MyAsyncTask.onPostExecute, whatever
		// the fetch result.
		getProgressdialog().show();
		rootView = inflater.inflate(R.layout.fragment_attendance_detail_layout, null);
		toSchltime = (TextView) rootView.findViewById(R.id.attendance_detail_toSchltime);
		leaveSchltime = (TextView) rootView.findViewById(R.id.attendance_detail_leaveSchtime);
		ydtsDay = (TextView) rootView.findViewById(R.id.attendance_detail_ydts);
		sdtsDay = (TextView) rootView.findViewById(R.id.attendance_detail_sdts);
        tv_is_retroactive = (TextView)rootView.findViewById(R.id.tv_is_retroactive);
        tv_arrow = (TextView)rootView.findViewById(R.id.tv_arrow);
        tv_arrow2 = (TextView)rootView.findViewById(R.id.tv_arrow2);
        tv_is_retroactive2 = (TextView)rootView.findViewById(R.id.tv_is_retroactive2);
        ll_retroactive = (LinearLayout)rootView.findViewById(R.id.ll_retroactive);
        ll_leave_time = (LinearLayout)rootView.findViewById(R.id.ll_leave_time);
		mCalendarCard = (MyCalendarCard) rootView.findViewById(R.id.attendance_detail_calendarCard);
        // Both rows start disabled, and a day's record enables a row only when that row's source
        // is set.
        ll_retroactive.setEnabled(false);
        ll_leave_time.setEnabled(false);
        // Puts the card on the month of currentDay, the same month that initData formats for the
        // request.
        mCalendarCard.setDateDisplay(currentDay);
        ll_retroactive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row sets type before the menu opens, so the undo names the
                // arrival-side row ("1") or the leave-side row ("2").
                type = "1";
                showAboutMenu();
            }
        });
        ll_leave_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                showAboutMenu();
            }
        });
		// Same display rules as the cell click in initData, including the day to undo.
		mCalendarCard.setOnTodayCheckedListener(new OnTodayChecked() {
			@Override
			public void callBack(View v, CardGridItem item) {
				if(item != null){
					if (item.getStatus() == 1) {
						//有数据
						AttendanceMxDayData save_Mxday = (AttendanceMxDayData) item.getData();
						if(save_Mxday!=null)
							mTaday = save_Mxday.getDay();

						// The last three characters are cut before splitTime, so a value such as
						// "D 07:45:12" becomes "D 07:45" and then shows as "07:45".
						if(save_Mxday!=null && save_Mxday.getToSchltime()!=null && !save_Mxday.getToSchltime().equals(""))
							toSchltime.setText(splitTime(save_Mxday.getToSchltime().substring(0, save_Mxday.getToSchltime().length()-3)));
						else
							toSchltime.setText("--");

						if(save_Mxday!=null && save_Mxday.getLeaveSchtime()!=null && !save_Mxday.getLeaveSchtime().equals(""))
							leaveSchltime.setText(splitTime(save_Mxday.getLeaveSchtime().substring(0, save_Mxday.getLeaveSchtime().length()-3)));
						else
							leaveSchltime.setText("--");

                        String source = null;
                        String source2 = null;
                        if(save_Mxday!=null){
                            source = save_Mxday.getTosource();
                            source2 = save_Mxday.getLesource();
                        }

                        // A source that is null, empty or "0" hides the mark and arrow and
                        // disables the row. Any other value shows them and enables the row for
                        // undo.
                        if (source == null || source.equals("") || source.equals("0")){
                            tv_is_retroactive.setText("");
                            tv_arrow.setVisibility(View.GONE);
                            ll_retroactive.setEnabled(false);
                        }else{
                            tv_is_retroactive.setText("(补签)");
                            tv_arrow.setVisibility(View.VISIBLE);
                            ll_retroactive.setEnabled(true);
                            day = save_Mxday.getToSchltime();
                        }

                        if (source2 == null || source2.equals("") || source2.equals("0")){
                            tv_is_retroactive2.setText("");
                            tv_arrow2.setVisibility(View.GONE);
                            ll_leave_time.setEnabled(false);
                        }else{
                            tv_is_retroactive2.setText("(补签)");
                            tv_arrow2.setVisibility(View.VISIBLE);
                            ll_leave_time.setEnabled(true);
                            day = save_Mxday.getLeaveSchtime();
                        }
					}else{
						//没有数据
						toSchltime.setText("--");
						leaveSchltime.setText("--");
                        tv_is_retroactive.setText("");
                        tv_is_retroactive2.setText("");
                        tv_arrow.setVisibility(View.GONE);
                        tv_arrow2.setVisibility(View.GONE);
                        ll_retroactive.setEnabled(false);
                        ll_leave_time.setEnabled(false);
					}
				}
			}
		});
		initData();
		return rootView;
	}

	/**
	 * Installs the cell listener and then requests the month of currentDay. It runs again after a
	 * successful undo to refresh the calendar and the counts.
	 */
	private void initData() {
		// 日历格子点击的回调
		OnCellItemClick cellItemClick = new OnCellItemClick() {
			@Override
			public void onCellClick(View v, CardGridItem item) {
				if(item != null){
					if (item.getStatus() == 1) {
						//有数据
						AttendanceMxDayData save_Mxday = (AttendanceMxDayData) item.getData();
						if(save_Mxday!=null)
							mTaday = save_Mxday.getDay();

						if(save_Mxday!=null && save_Mxday.getToSchltime()!=null && !save_Mxday.getToSchltime().equals(""))
							toSchltime.setText(splitTime(save_Mxday.getToSchltime().substring(0, save_Mxday.getToSchltime().length()-3)));
						else
							toSchltime.setText("--");

						if(save_Mxday!=null && save_Mxday.getLeaveSchtime()!=null && !save_Mxday.getLeaveSchtime().equals(""))
							leaveSchltime.setText(splitTime(save_Mxday.getLeaveSchtime().substring(0, save_Mxday.getLeaveSchtime().length()-3)));
						else
							leaveSchltime.setText("--");

                        String source = null;
                        String source2 = null;
                        if(save_Mxday!=null){
                        	source = save_Mxday.getTosource();
                            source2 = save_Mxday.getLesource();
                        }

						// Uses the same source rule as the today listener: null, empty or "0"
						// means the arrival is not retroactive.
						if (source == null || source.equals("") || source.equals("0")){
                            tv_is_retroactive.setText("");
                            tv_arrow.setVisibility(View.GONE);
							ll_retroactive.setEnabled(false);
						}else{
                            tv_is_retroactive.setText("(补签)");
                            tv_arrow.setVisibility(View.VISIBLE);
							ll_retroactive.setEnabled(true);
							// Records the time to undo, as the today path does. When both arrival
							// and leave are retroactive, the leave time assigned below overwrites
							// this one.
							if(null!= save_Mxday){
								day = save_Mxday.getToSchltime();
							}
						}

                        if (source2 == null || source2.equals("") || source2.equals("0")){
                            tv_is_retroactive2.setText("");
                            tv_arrow2.setVisibility(View.GONE);
							ll_leave_time.setEnabled(false);
						}else{
                            tv_is_retroactive2.setText("(补签)");
                            tv_arrow2.setVisibility(View.VISIBLE);
							ll_leave_time.setEnabled(true);
							if(null!= save_Mxday){
								day = save_Mxday.getLeaveSchtime();
							}
						}
					}else{
						//没有数据
						toSchltime.setText("--");
						leaveSchltime.setText("--");
                        tv_is_retroactive.setText("");
                        tv_is_retroactive2.setText("");
                        tv_arrow.setVisibility(View.GONE);
                        tv_arrow2.setVisibility(View.GONE);
						ll_retroactive.setEnabled(false);
						ll_leave_time.setEnabled(false);
					}
				}
			}
		};
		// Cell clicks and the today check share the same display logic, so both paths leave
		// mTaday, day and the rows in the same state.
		mCalendarCard.setOnCellItemClick(cellItemClick);
		// 显示
		mCalendarCard.notifyChanges();

		// 处理当月考勤详情的数据
		MyAsyncTask asyncTask = new MyAsyncTask();
		// 格式化月份
		SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
		// 获得当前月份
		String id = simpDate.format(currentDay.getTime());
		// The parameters are the school id from shared preferences, the class id from the hosting
		// activity's intent, the student id and the month as "yyyy-MM". The first three are parsed
		// with Integer.valueOf, so each must be a decimal number string.
		asyncTask.execute(ApplicationConfig.getSchoolIdFromSharedPre(), getActivity().getIntent().getStringExtra("classId"), String.valueOf(mStudentId), id);
		// 重绘一次日历
		mCalendarCard.notifyChanges();
	}

	// 初始化Dialog
	private void initAboutDialog() {
		// Built in onCreate, so the activity is already attached. The same dialog and its two
		// listeners are reused for every undo.
		mMenuDialog = new Dialog(getActivity(), R.style.MenuDialog);
		mMenuDialog.setContentView(R.layout.undo_menudialog_layout);
        ll_undo = (LinearLayout)mMenuDialog.findViewById(R.id.ll_undo);
        ll_cancel = (LinearLayout)mMenuDialog.findViewById(R.id.ll_cancel);
        ll_undo.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
	}
	
	// 显示Dialog
	private void showAboutMenu() {
        // Each time the menu opens, it is docked at the bottom, full width and as tall as its
        // content.
        if (mMenuDialog != null) {
            Window dialogWindow = mMenuDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            mMenuDialog.show();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_undo :
                // The undo request is sent only when catid is "2". For any other value the tap
                // does nothing and the menu stays open.
                if(UserInfoStatic.catid.equals("2")){
                    new AsyncTask<String, Void, SignData>(){
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected SignData doInBackground(String... params) {
                            AttendanceAction action = new AttendanceAction();
                            // The six parameters arrive in the order given to execute below:
                            // student id, user id, user name, date part of day, type and the final
                            // fixed string.
                            SignData data = action.undoRetroactive(params[0], params[1], params[2], params[3], params[4], params[5]);
                            return data;
                        }

                        @Override
                        protected void onPostExecute(SignData result) {
                            // Success needs a non-null result whose error code is "0". The menu
                            // then closes, and initData refetches the month so the calendar shows
                            // the undone record.
                            if (result != null && result.getError_code().equals("0")){
                                Toast.makeText(getActivity(), "撤销成功!", Toast.LENGTH_SHORT).show();
                                mMenuDialog.dismiss();
                                initData();
                            }else {
                                Toast.makeText(getActivity(), "撤销失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(String.valueOf(mStudentId), String.valueOf(data.getUserid()), data.getTruename(), day.split(" ")[0], type, "...");
                }
				break;
			case R.id.ll_cancel :
				mMenuDialog.dismiss();
				break;
		}
	}
	
	// 把时间截取为只要点和分
	private String splitTime(String str) {
		String time = "--";
		// Null, empty or a single space falls through and returns "--".
		if(str != null && !str.equals("") && !str.equals(" "))
		{
			String[] split_time = str.split(" ");
			if (split_time.length > 1)
			{
				time = split_time[1];
			}
			else
			{
				if(split_time[0].equals("null"))
				{
					time = "--";
				}
				else
				{
					time = split_time[0];
				}
			}
		}

		return time;
	}

	/**
	 * 执行一些操作后的回调
	 * 
	 * @param listener
	 */
	public void setOnLoadBackListener(onLoadBack listener){
			loadback = listener;
	}

	/**
	 * 当点击某天的时候回调
	 * 
	 * @param callback
	 */
	public void setOnCheckedCallBack(CellCheckCallBack callback){
		cellbacK = callback;
	}
	
	/**
	 * Fetches the month off the main thread and writes each day's status into the calendar card
	 * inside doInBackground. onPostExecute is left only the counts and the redraw.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, AttendanceData>{
		
		@Override
		protected AttendanceData doInBackground(String... params) {
			AttendanceAction mAction = new AttendanceAction();
			AttendanceData mData = mAction.getAttendanceDetailData(Integer.valueOf(params[0]), Integer.valueOf(params[1]), Integer.valueOf(params[2]),params[3]);

			if (mData != null){
				List<AttendanceMxDayData> datal = mData.getMxDay();
				// 是否更新当前天的考勤
				boolean isNoCurrentDay = true;

				// Even a null or empty list marks the selected day, so the card is always given at
				// least one status change.
				if ((datal == null) || (datal != null && datal.isEmpty()) ){
					// 没有考勤明细
					updateCurrentDayData();
				} else {
					// 修改每天状态
					for (int i = 0; i < datal.size(); ++i){
						// 明细中包含选中的天
						if (datal.get(i).getDay() == mTaday){
							isNoCurrentDay = false;
						}
						// 更新状态
						mCalendarCard.changeDataStatus(datal.get(i).getDay(), datal.get(i).getStatus(), datal.get(i));

						Log.e("修改日期状态", datal.get(i).getDay() + "号" + "、状态=" + datal.get(i).getStatus());
					}

					if (isNoCurrentDay) {
						// 更新当天
						updateCurrentDayData();
					}
				}
			} else {
				mData = null;
			}
			return mData;
		}

		// 更新当天
		private void updateCurrentDayData() {
			AttendanceMxDayData data = new AttendanceMxDayData();
			data.setDay(mTaday);
			data.setStatus(3);

			mCalendarCard.changeDataStatus(data.getDay(), data.getStatus(), data);
		}

		@Override
		protected void onPostExecute(AttendanceData result) {
			// Dismisses the dialog shown in onCreateView, including after the reload that follows
			// an undo, when it was not reopened.
			if (getProgressdialog().isShowing()) {
				getProgressdialog().dismiss();
			}
			if(result!=null){
				AttendanceData mData = (AttendanceData) result;
				// Only the two counts come from the result here, because the per-day statuses were
				// already applied in doInBackground.
				ydtsDay.setText(String.valueOf(mData.getYdtsDay()));
				sdtsDay.setText(String.valueOf(mData.getSdtsDay()));
				mCalendarCard.notifyChanges();
			}else{
				// The activity is checked before the toast and the resource lookup, since the
				// fragment may be detached by the time the request ends.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_SHORT).show();
				}
				// 无数据
				ydtsDay.setText("0");
				sdtsDay.setText("0");
				toSchltime.setText("--");
				leaveSchltime.setText("--");
                tv_is_retroactive.setText("");
                tv_is_retroactive2.setText("");
                tv_arrow.setVisibility(View.GONE);
                tv_arrow2.setVisibility(View.GONE);
				ll_retroactive.setEnabled(false);
				ll_leave_time.setEnabled(false);
			}
			super.onPostExecute(result);
		}
	}
	
	/** 获得进度条 */
	private MyCustomProgressDialog getProgressdialog() {
		// Created lazily on first use and reused after that. Touching outside never cancels it,
		// because the flag is set on every call.
		if (mProgressDialog == null) {
			mProgressDialog = new MyCustomProgressDialog(getActivity(), getResources().getString(R.string.upload_data_worning));
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		return mProgressDialog;
	}
	
	/**
	 * 执行一些操作后的回调
	 */
	public interface onLoadBack{
		public void callback(MyCalendarCard calendarCard, AttendanceData data);
	}
	
	/**
	 * 点击了某天的回调
	 */
	public interface CellCheckCallBack{
		public void onChecked(View v, CardGridItem item);
	}

}

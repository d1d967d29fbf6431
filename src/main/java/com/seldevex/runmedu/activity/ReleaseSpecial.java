/*
 * Lets a teacher pick students from the class list and send them a written feedback entry. On
 * start it requests the class's student list. The result comes back through iMethodResult, which
 * forwards it as a Message to mHandler on the main thread, where each student becomes an
 * AddVideoItemData row with its own selected flag. Row taps flip those flags. The action-bar
 * confirm button filters the text, joins the selected student ids and sends a "postRelease"
 * request, whose reply returns along the same iMethodResult-to-mHandler path. The two request
 * codes double as Message.what values, so they must stay distinct.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.SpecialFragmentAction;
import com.seldevex.runmedu.adapter.AddVideoAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.AddVideoItemData;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ReleaseSpecial extends TempSherlockFragmentActivity {

	private EditText et_describe;
	/**
	 * Request code for the submit call; it is also the Message.what value the handler switches on.
	 */
	public final int RELEASE = 0x01;
	private final int GET_NEW_LISTDATA = 0x00;
	/**
	 * Comma-joined ids of the selected students, rebuilt from scratch on every confirm tap.
	 */
	private String studentId = "";
	/** 在选择反馈对象界面点选的学生 */
	private String chosenStudentId;
	private ListView mListView = null;;
	private AddVideoAdapter mAdapter =  null;
	/**
	 * Backing list shared by the adapter, the item-click handler and the confirm button; each
	 * entry's selected flag alone decides which students receive the feedback.
	 */
	private List<AddVideoItemData> addVideoItemDataList = new ArrayList<AddVideoItemData>();;
	private LoginManager manager = new LoginManager(); // 登陆信息
	/**
	 * Read once when the activity object is constructed; its user id is sent as the teacher id on
	 * submit.
	 */
	private LoginInfoData data = manager.getLoginInfo();

	@Override  
	protected void init() { 
		super.init();
	}
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_release_special);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		et_describe = (EditText) findViewById(R.id.et_describe);
		mListView = (ListView) findViewById(R.id.lv_student_list);
	}

	@Override
	protected void setListeners() {
		findViewById(R.id.tv_choose_student).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReleaseSpecial.this, SpecialRecordActivity.class));
			}
		});
	}

	@Override
	protected void operationUI() {
		/* 加载List数据源 */
		getListViewData();
	}
	
	/**
	 * @Description:加载List数据源
	 */
	private void getListViewData() {

		// The wait dialog is closed at the top of mHandler.handleMessage, whichever request
		// answers.
		showWaitProgressDialog();
		MethodObject getGrowthStudentListData = getMethodObject("getGrowthStudentListData");
		// Parameters are positional: class id first, then school id, both read from shared
		// preferences.
		getGrowthStudentListData.addParam(ApplicationConfig
				.getClassIdFromSharedPre());
		getGrowthStudentListData.addParam(ApplicationConfig
				.getSchoolIdFromSharedPre());
		executeMehtod(getGrowthStudentListData, iMethodResult, GET_NEW_LISTDATA);
	}
	

	@Override
	protected void findExtras() {
		// May be null when the activity is started without this extra; then no row matches and no
		// student starts selected.
		chosenStudentId = getIntent().getStringExtra("studentId");
	}

	@Override
	protected Object getAction() {
		return new SpecialFragmentAction();
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * Receives results posted by iMethodResult and applies them to the views on the thread that
	 * created the activity.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			dismissWaitDialog();
			switch (msg.what) {
			case GET_NEW_LISTDATA:
				// A null list means the request failed and leads to the error toast below.
				List<GrowthStudentListData> listData = (List<GrowthStudentListData>) msg.obj;
				if (listData != null) {
					for (GrowthStudentListData temp : listData) {

						// Only the student chosen in SpecialRecordActivity starts out selected.
						addVideoItemDataList.add(new AddVideoItemData(temp,
								temp.getStudentid().equals(chosenStudentId)));
					}

					View headView = ReleaseSpecial.this.getLayoutInflater()
							.inflate(R.layout.add_video_list_header, null);
					// Header and footer are attached before setAdapter is called, so the list
					// wraps the adapter together with them.
					mListView.addHeaderView(headView);
					View footView = ReleaseSpecial.this.getLayoutInflater()
							.inflate(R.layout.add_video_list_footer, null);
					mListView.addFooterView(footView);

					mAdapter = new AddVideoAdapter(ReleaseSpecial.this,
							R.layout.add_video_list_item_layout,
							addVideoItemDataList);
					/* 设置List的Adapter */
					mListView.setAdapter(mAdapter);
					/* 设置List的Listener */
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Student rows carry their id in this text view. A tap flips the flag
							// of every entry with that id, so duplicate ids toggle together.
							TextView video_item_student_id = (TextView) arg1
									.findViewById(R.id.video_item_student_id);
							if (video_item_student_id != null) {
								for (AddVideoItemData temp : addVideoItemDataList) {
									if (temp.getGrowthStudentListData()
											.getStudentid()
											.equals(video_item_student_id
													.getText().toString())) {
										temp.setSelectedFlag(!temp
												.getSelectedFlag());
									}
								}
							}
							TextView video_item_select_all = (TextView) arg1
									.findViewById(R.id.video_item_select_all);
							TextView video_item_select_all_flag = (TextView) arg1
									.findViewById(R.id.video_item_select_all_flag);
							// Only the row holding the select-all views finds both of them. Its
							// hidden flag text records the current state: "false" selects every
							// student and shows the selected icon, while "true" clears every
							// student and shows the unselected icon.
							if (video_item_select_all != null
									&& video_item_select_all_flag != null) {
								if ("false"
										.endsWith(video_item_select_all_flag
												.getText().toString())) {
									for (AddVideoItemData temp : addVideoItemDataList) {
										temp.setSelectedFlag(true);
										Drawable drawable = getResources()
												.getDrawable(
														R.drawable.video_item_selected);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										video_item_select_all
												.setCompoundDrawables(drawable,
														null, null, null);
									}
									video_item_select_all_flag.setText("true");
								} else if ("true"
										.endsWith(video_item_select_all_flag
												.getText().toString())) {
									for (AddVideoItemData temp : addVideoItemDataList) {
										temp.setSelectedFlag(false);
										Drawable drawable = getResources()
												.getDrawable(
														R.drawable.video_item_unselected);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										video_item_select_all
												.setCompoundDrawables(drawable,
														null, null, null);
									}
									video_item_select_all_flag.setText("false");
								}
							}
							// Redraws all rows so their marks follow the updated flags.
							mAdapter.notifyDataSetChanged();
						}

					});
				} else {
					Toast.makeText(ReleaseSpecial.this, "数据加载有误,请稍候尝试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case RELEASE:
				SignData data = (SignData) msg.obj;
				// Only error code "0" counts as success, which closes the screen; a null reply or
				// any other code keeps the screen open for another try.
				if (data != null && "0".equals(data.getError_code())) {
					Toast.makeText(getApplicationContext(), "提交成功!",
							Toast.LENGTH_SHORT).show();
					ReleaseSpecial.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "提交失败!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// The request code is copied into what and the result into obj. An unknown code leaves
			// what at 0, which the handler reads as GET_NEW_LISTDATA.
			Message message = new Message();
			switch (RequestCode) {
			case GET_NEW_LISTDATA:
				message.what = GET_NEW_LISTDATA;
				message.obj = result;
				break;
			case RELEASE:
				message.what = RELEASE;
				message.obj = result;
				break; 
			}
			// Moves the result to the handler's thread, where the views may be touched.
			mHandler.sendMessage(message);
		}
	};

	/**
	 * 过滤特殊字符
	 */
	private String StringFilter(String str) throws PatternSyntaxException {
		// Character class of ASCII and full-width punctuation; every match is removed, so "ok!(1)"
		// becomes "ok1".
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; // 清除掉所有特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * @Description: 初始化自定义actionbar
	 */
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("发布反馈");
		actionbar.getMenu_actionbar().setText("确定");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);

		actionbar.getMenu_actionbar().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// All spaces are removed before filtering, so "a b!" becomes "ab". A text
						// made only of spaces and listed symbols ends up empty and is rejected
						// below.
						String describe = StringFilter(et_describe.getText()
								.toString().trim().replaceAll(" ", ""));
						if (!describe.isEmpty()) {
							// 每次提交重新收集选中的学生
							studentId = "";
							for (AddVideoItemData temp : addVideoItemDataList) {
								if (temp.getSelectedFlag()) {
									String sid = temp.getGrowthStudentListData().getStudentid()
										+ ",";
									// Each id gets a trailing comma; for example, selecting 12 and
									// 15 gives "12,15,".
									studentId += sid;
								}
							}
							if (studentId.isEmpty()) {
								Toast.makeText(getApplicationContext(),
										"请选择对象!", Toast.LENGTH_SHORT).show();
							} else {
								/************************************提交内容****************************************/
								showWaitProgressDialog();
								// Drops the final comma, so "12,15," becomes "12,15". This branch
								// runs only when studentId is non-empty, so the length is at least
								// 1.
								String newStudentId = studentId.substring(0,
										studentId.length() - 1);
								String classid = ApplicationConfig
										.getClassIdFromSharedPre();
								String teacherId = String.valueOf(data.getUserid());

								// Parameter order: student ids, class id, teacher id, description.
								MethodObject object = getMethodObject("postRelease");
								object.addParam(newStudentId);
								object.addParam(classid);
								object.addParam(teacherId);
								object.addParam(describe);
								executeMehtod(object, iMethodResult, RELEASE);
							}
						} else {
							Toast.makeText(getApplicationContext(), "内容不能为空!",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
}

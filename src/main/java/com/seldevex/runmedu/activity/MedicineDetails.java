/*
 * Shows one medicine-feeding delegation: operationUI calls initData, which sends
 * getMedicineDetails with the record id from the intent and the logged-in user id. The reply
 * reaches iMethodResult, which passes it to mHandler, and that handler fills the five text views
 * when the result is not null. The action bar uses a custom centred title, and the home icon acts
 * as back.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.MedicineFragmentAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.MedicineDetailsData;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

public class MedicineDetails extends TempSherlockFragmentActivity {

	/**
	 * Request code for the details call; its result is re-posted with message code 1, not 0.
	 */
	private static final int  SUBMIT      = 0;
	private TextView          tv_medicine_person;
	private TextView          tv_medicine_time;
	private TextView          tv_medicine_component;
	private TextView		  tv_medicine_special;
	private TextView		  tv_medicine_already;
	/**
	 * Record id from the "id" intent extra, sent as the first request parameter.
	 */
	private String            id;

	@SuppressLint("ShowToast")
	@Override
	protected void init() {
		super.init();

	}

	/**
	 * 動態加載數據
	 */
	private void initData() {

		// The user id comes from the stored login info and is sent as the second parameter, after
		// the record id.
		LoginManager loginManager = new LoginManager();
		LoginInfoData data = loginManager.getLoginInfo();
		String uid = String.valueOf(data.getUserid());
		
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		
		MethodObject methodObject = getMethodObject("getMedicineDetails");
		methodObject.addParam(id);
		methodObject.addParam(uid);
		executeMehtod(methodObject, iMethodResult, SUBMIT);
	}
	
	@Override
	protected void setLayoutView() {
		// The theme is set before setContentView so it applies to the inflated layout and the
		// action bar set up next.
		setTheme(R.style.ActionBarTheme);
		setContentView(R.layout.activity_medicine_details);
		initActionBar();
	}

	@Override
	protected void findViews() {
		tv_medicine_person=(TextView) findViewById(R.id.tv_medicine_person);
		tv_medicine_time=(TextView) findViewById(R.id.tv_medicine_time);
		tv_medicine_component=(TextView) findViewById(R.id.tv_medicine_component);
		tv_medicine_special=(TextView) findViewById(R.id.tv_medicine_special);
		tv_medicine_already=(TextView) findViewById(R.id.tv_medicine_already);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {
		initData();
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new MedicineFragmentAction();

	}

	@Override
	protected void clearMemory() {
		tv_medicine_person=null;
		tv_medicine_time=null;
		tv_medicine_component=null;
		tv_medicine_special=null;
		tv_medicine_already=null;
		System.gc();

	}

	/**
	 * 初始化ActionBar
	 */
	@SuppressLint("ResourceAsColor")
	private void initActionBar() {

		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setIcon(R.drawable.return_arrow);
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title,
				null);
		TextView tv = (TextView) view
				.findViewById(R.id.textview_title_actionbar);
		tv.setText("委托喂药详情");
		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(view, mP);
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home icon behaves like the back key, and the item is then still passed to the
			// superclass.
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Only SUBMIT results are forwarded; mHandler receives them under code 1.
			if (RequestCode == SUBMIT) {
				Message message = new Message();
				message.what = 1;
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}
	};

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// The result is cast to MedicineDetailsData; a null result leaves every field
				// unchanged.
				MedicineDetailsData detailsData=(MedicineDetailsData) msg.obj;
				if (detailsData != null) {
					// The person line is the student name followed by a fixed suffix; the other
					// views show the time, component, note and reply as returned.
					tv_medicine_person.setText(detailsData.getStudentname()+"的家长");
					tv_medicine_time.setText(detailsData.getUseTime());
					tv_medicine_component.setText(detailsData.getComponent());
					tv_medicine_special.setText(detailsData.getNote());
					tv_medicine_already.setText(detailsData.getReply());

				}
				break;

			}
		}
	};
}

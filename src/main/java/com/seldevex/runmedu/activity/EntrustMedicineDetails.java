/*
 * Shows one entrusted medication request and lets the user accept or decline it with a reply.
 * operationUI calls initData, which runs "getMedicineDetails" on the MedicineFragmentAction
 * returned by getAction. Results come back through iMethodResult, which wraps each one in a
 * Message whose what is the request code, and mHandler applies it to the views. The two choice
 * buttons switch status between "2" and "3", and the confirm button sends uid, id, reply and
 * status through "getMedicineReply". An error code of "0" in the reply result closes the screen.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.MedicineFragmentAction;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.bean.MedicineDetailsData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

/**
 * 委托喂药详情
 * 
 * 
 */
public class EntrustMedicineDetails extends TempSherlockFragmentActivity
		implements View.OnClickListener {
	private TextView tv_medicine_person, tv_medicine_time,
			tv_medicine_component, tv_medicine_special;
	private Button btn_not_enreuct, btn_enreuct, btn_sure;
	private EditText et_reply;
	/**
	 * Starts as "2", the value btn_enreuct selects, so confirming without touching either button
	 * sends "2".
	 */
	private String status = "2";
	/**
	 * Filled by initData; uid starts as the logged-in user's id and is replaced by the "uerid"
	 * extra when the screen is opened from a push.
	 */
	private String uid, id;
	/**
	 * Request codes passed to executeMehtod, reused as Message.what so the handler knows which
	 * result it received.
	 */
	public final static int SUBMIT = 0;
	public final static int REPLAY = 1;
	private String studentName;

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and may
	 * touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUBMIT:
				MedicineDetailsData data = (MedicineDetailsData) msg.obj;
				// A null result leaves every field unchanged.
				if (data == null) {
					break;
				}
				studentName = data.getStudentname();
				// The person label comes from the student name in the response plus a fixed
				// suffix.
				tv_medicine_person.setText(studentName + "的家长");
				String time = data.getUseTime();
				tv_medicine_time.setText(time);
				tv_medicine_component.setText(data.getComponent());
				tv_medicine_special.setText(data.getNote());
				break;
			case REPLAY:
				SignData replay = (SignData) msg.obj;
				// A null reply result counts as a failed submission.
				if (replay == null) {
					Toast.makeText(EntrustMedicineDetails.this, "提交失败!", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Only error code "0" is success, and only then does the screen close; otherwise
				// the server's description is appended to the failure toast.
				if (replay.getError_code().equals("0")) {
					Toast.makeText(EntrustMedicineDetails.this, "提交成功!", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(EntrustMedicineDetails.this,
							"提交失败!" + replay.getDescription(), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	IMethodResult iMethodResult = new IMethodResult() {

		@Override
		public void methodReturn(Object result, int RequestCode) {
			// For any other request code, what stays at its default 0, which equals SUBMIT, and
			// obj stays null, so the handler's null check turns it into a no-op.
			Message message = new Message();
			switch (RequestCode) {
			case SUBMIT:
				message.what = SUBMIT;
				message.obj = result;
				break;
			case REPLAY:
				message.what = REPLAY;
				message.obj = result;
				break;

			default:
				break;
			}
			mHandler.sendMessage(message);

		}
	};

	@Override
	protected void setLayoutView() {
		// The theme must be set before setContentView so the inflated layout and action bar pick
		// it up.
		setTheme(R.style.ActionBarTheme);
		setContentView(R.layout.activity_entrust_medicine_details);
		initActionBar();
	}

	@Override
	protected void findViews() {
		tv_medicine_person = (TextView) findViewById(R.id.tv_medicine_person);
		tv_medicine_time = (TextView) findViewById(R.id.tv_medicine_time);
		tv_medicine_component = (TextView) findViewById(R.id.tv_medicine_component);
		tv_medicine_special = (TextView) findViewById(R.id.tv_medicine_special);
		btn_not_enreuct = (Button) findViewById(R.id.btn_not_enreuct);
		btn_enreuct = (Button) findViewById(R.id.btn_enreuct);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		et_reply = (EditText) findViewById(R.id.et_reply);
	}

	private void initData() {
		LoginManager loginManager = new LoginManager();
		LoginInfoData data = loginManager.getLoginInfo();
		// The default uid comes from the stored login info and is used unless a push overrides it.
		uid = String.valueOf(data.getUserid());
		Intent intent = getIntent();
		// A push launch reads the "medicineid" and "uerid" extras; a normal launch reads "id" and
		// keeps the login uid. Both paths send id first, then uid.
		boolean ispush = intent.getBooleanExtra("ispush", false);
		if (ispush == true) {
			id = intent.getStringExtra("medicineid");
			uid = intent.getStringExtra("uerid");

			MethodObject methodObject = getMethodObject("getMedicineDetails");
			methodObject.addParam(id);
			methodObject.addParam(uid);
			// SUBMIT routes the result to the detail-filling branch of mHandler.
			executeMehtod(methodObject, iMethodResult, SUBMIT);
		} else {
			id = intent.getStringExtra("id");
			MethodObject methodObject = getMethodObject("getMedicineDetails");
			methodObject.addParam(id);
			methodObject.addParam(uid);
			executeMehtod(methodObject, iMethodResult, SUBMIT);
		}
	}

	@Override
	protected void setListeners() {
		btn_enreuct.setOnClickListener(this);
		btn_not_enreuct.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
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

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Highlights the pressed choice and greys the other so exactly one appears selected;
		// status records the choice.
		case R.id.btn_not_enreuct:
			btn_not_enreuct.setBackgroundResource(R.drawable.button_background);
			btn_enreuct
					.setBackgroundResource(R.drawable.button_background_grey);
			status = "3";
			break;

		case R.id.btn_enreuct:
			btn_enreuct.setBackgroundResource(R.drawable.button_background);
			btn_not_enreuct
					.setBackgroundResource(R.drawable.button_background_grey);
			status = "2";
			break;
		case R.id.btn_sure:

			String reply = et_reply.getText().toString().trim();
			// A reply is required only when status is "3"; with "2" an empty reply is submitted.
			if (status.equals("3") && TextUtils.isEmpty(reply)) {
				Toast.makeText(this, "回复内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				MethodObject methodObject = getMethodObject("getMedicineReply");
				// Parameter order here is uid, id, reply, status, which is the reverse of the id,
				// uid order used for the detail request.
				methodObject.addParam(uid);
				methodObject.addParam(id);
				methodObject.addParam(reply);
				methodObject.addParam(status);
				executeMehtod(methodObject, iMethodResult, REPLAY);
			}
			break;
		}
	}

	/**
	 * 初始化Actionbar
	 * 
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

		View view = LayoutInflater.from(this).inflate(
				R.layout.actionbar_title, null);
		((TextView) view.findViewById(R.id.textview_title_actionbar))
				.setText("委托喂药详情");

		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(view, mP);

		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// A tap on the home icon (the return arrow) acts as back, and the item is still passed on
		// to super.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}

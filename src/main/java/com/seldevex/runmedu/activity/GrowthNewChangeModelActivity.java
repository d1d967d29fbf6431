/*
 * Shows the template choices for one growth-footprint page and lets the user preview or apply one.
 * The page data arrives as the serializable "page_data" extra, and init() sends a list request
 * through the FootprintAction. That request and the later update request both report back on
 * mMethodResult, which forwards each result to mHandler keyed by request code, so the UI work
 * happens on the main thread. Tapping a grid item's image opens a preview, while tapping its use
 * button sends an update. A successful update returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.FootprintAction;
import com.seldevex.runmedu.adapter.GrowthModelAdapter;
import com.seldevex.runmedu.base.activity.TempTitleBarActivity;
import com.seldevex.runmedu.bean.GrowthFootprintEditData;
import com.seldevex.runmedu.bean.business.GrowthGetModelBusiness;
import com.seldevex.runmedu.bean.business.GrowthUpdateModelBusiness;
import com.seldevex.runmedu.bean.businessheader.FootprintBusinessHeader;
import com.seldevex.runmedu.bean.local.TempPreviewDataLocal;
import com.seldevex.runmedu.bean.message.GrowthGetModelMessage;
import com.seldevex.runmedu.bean.message.GrowthUpdateModelMessage;
import com.seldevex.runmedu.bean.messageheader.MessageHeader;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.view.titlebar.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class GrowthNewChangeModelActivity extends TempTitleBarActivity {

	private GridView mGridView = null;
	
	private GrowthModelAdapter mAdapter = null;
	
	private List<GrowthGetModelBusiness> mDataList = null;
	
	private GrowthFootprintEditData mGrowthFootprintEditData = null;
	
	/**
	 * Points at the instance most recently created; it is assigned in onCreate.
	 */
	public static GrowthNewChangeModelActivity intance;
	
	/**
	 * Request codes passed to executeMehtod and reused as Message.what, so one callback can route
	 * both replies.
	 */
	private static final int GET_MODEL_LIST = 1;
	private static final int UPDATE_MODEL = 2;
	
	/**
	 * Called with the action's result and the request code that was given to executeMehtod. A code
	 * other than the two known ones leaves msg.what at 0, which the handler's default branch
	 * ignores. The result object is passed on unchanged, including null.
	 */
	private IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message msg = new Message();
			switch (RequestCode) {
			case GET_MODEL_LIST:
				msg.what = GET_MODEL_LIST;
				break;
			case UPDATE_MODEL:
				msg.what = UPDATE_MODEL;
				break;
			default:
				break;
			}
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Built without an explicit Looper, so it delivers on the thread that constructs the activity,
	 * the main thread, where toasts, the adapter and finish() belong.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_MODEL_LIST:
				GrowthGetModelMessage growthGetModelMessage = (GrowthGetModelMessage) msg.obj;
				// A reply counts as usable only when it is non-null, its response code is exactly
				// "1000" and it carries a deal list; anything else shows a failure toast and
				// leaves the grid as it was.
				if (growthGetModelMessage == null
						|| !("1000".equals(growthGetModelMessage.getMsgHead()
								.getRspcode()))
						|| growthGetModelMessage.getDeal() == null) {
					Toast.makeText(GrowthNewChangeModelActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				} else {
					mDataList = growthGetModelMessage.getDeal();
					// The adapter is created and bound only on the first usable reply, wrapping
					// the list object received then, and mOnModelClickListener is attached before
					// binding.
					if (mAdapter == null) {
						mAdapter = new GrowthModelAdapter(GrowthNewChangeModelActivity.this, mDataList,
								R.layout.growth_model_list_item_layout);
						mAdapter.setOnModelClickListener(mOnModelClickListener);
						mGridView.setAdapter(mAdapter);
					}
				}
				break;
			case UPDATE_MODEL:
				GrowthUpdateModelMessage updateModelMessage = (GrowthUpdateModelMessage) msg.obj;
				// Same "1000" check as the list reply, but without the deal-list requirement.
				if (updateModelMessage == null
						|| !("1000".equals(updateModelMessage.getMsgHead()
								.getRspcode()))) {
					Toast.makeText(GrowthNewChangeModelActivity.this, "更换失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(GrowthNewChangeModelActivity.this, "更换成功",
							Toast.LENGTH_SHORT).show();
					// The caller receives RESULT_OK with an empty Intent, so it gets no extras
					// describing the chosen template.
					GrowthNewChangeModelActivity.this.setResult(RESULT_OK, new Intent());
					GrowthNewChangeModelActivity.this.finish();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * position indexes mDataList, the list the adapter was built from; id is the view that was
	 * tapped inside the item.
	 */
	private GrowthModelAdapter.OnModelClickListener mOnModelClickListener = new GrowthModelAdapter.OnModelClickListener() {
		@Override
		public void onClick(int position, int id) {
			if (id == R.id.growth_model_use) {
				updateModelList(mDataList.get(position).getTemplibcode());
			} else if (id == R.id.growth_model_image) {
				Intent intent = new Intent(GrowthNewChangeModelActivity.this,
						GrowthFootprintTempReviewActivity.class);
				if (mDataList != null) {
					// The preview payload combines the page's semester, content type, template
					// type and year with the selected template's code, set number and name. It is
					// handed over through the application object under "module_preview" rather
					// than in the Intent.
					TempPreviewDataLocal data = new TempPreviewDataLocal();
					data.setSemestercon(mGrowthFootprintEditData.getSemester());
					data.setConttypeid(mGrowthFootprintEditData.getConttypeid());
					data.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
					data.setYear(mGrowthFootprintEditData.getYear());
					data.setTemplibcode(mDataList.get(position).getTemplibcode());
					data.setSetnum(mDataList.get(position).getSetnum());
					data.setTemplibname(mDataList.get(position).getTemplibname());
					AppFrameApplication.getInstance().putExtralsObj("module_preview", data);
				}
				GrowthNewChangeModelActivity.this.startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intance = this;
		Intent intent = getIntent();
		// Without this extra mGrowthFootprintEditData stays null, and getModelList,
		// updateModelList and the preview click all dereference it.
		if (intent.hasExtra("page_data")) {
			mGrowthFootprintEditData = (GrowthFootprintEditData) intent
					.getSerializableExtra("page_data");
		}
		initCustumActionBar();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_growth_new_change_model_layout);
	}

	@Override
	protected void findViews() {
		mGridView = (GridView) findViewById(R.id.growth_model_grid_view);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new FootprintAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	protected void init() {
		super.init();
		// Starts the list request as part of initialization; the grid fills in only when the reply
		// reaches mHandler.
		getModelList();
	}
	
	private void getModelList() {
		// Builds a request with fixed "1" values in every header field except the user id and user
		// type code, which come from UserInfoStatic, plus a single deal entry carrying the page's
		// template type and content type ids.
		GrowthGetModelMessage msg = new GrowthGetModelMessage();
		MessageHeader header = new MessageHeader();
		header.setApp("1");
		header.setMsgid("1");
		header.setMsgno("1");
		header.setReserve("1");
		header.setSrc("1");
		header.setVer("1");
		header.setWorkdatetime("1");
		msg.setHead(header);

		FootprintBusinessHeader businessHeader = new FootprintBusinessHeader();
		businessHeader.setClasscode("1");
		businessHeader.setContentnum("1");
		businessHeader.setListnum("1");
		businessHeader.setModulenum("1");
		businessHeader.setPagecode("1");
		businessHeader.setPasswd("1");
		businessHeader.setSchoolcode("1");
		businessHeader.setStudentnum("1");
		businessHeader.setTeachcode("1");
		businessHeader.setUserid(UserInfoStatic.uid);
		businessHeader.setUsertypecode(UserInfoStatic.catid);
		msg.setMsgHead(businessHeader);

		List<GrowthGetModelBusiness> business = new ArrayList<GrowthGetModelBusiness>();
		GrowthGetModelBusiness test = new GrowthGetModelBusiness();
		test.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
		test.setConttypeid(mGrowthFootprintEditData.getConttypeid());
		business.add(test);
		msg.setDeal(business);

		MethodObject getFootprintList = getMethodObject("getModelList");

		getFootprintList.addParam(msg);
		// Runs the named method with msg as its only parameter; the reply comes back on
		// mMethodResult tagged GET_MODEL_LIST.
		executeMehtod(getFootprintList, mMethodResult, GET_MODEL_LIST);
	}
	
	private void updateModelList(String templibcode) {
		GrowthUpdateModelMessage msg = new GrowthUpdateModelMessage();
		MessageHeader header = new MessageHeader();
		header.setApp("1");
		header.setMsgid("1");
		header.setMsgno("1");
		header.setReserve("1");
		header.setSrc("1");
		header.setVer("1");
		header.setWorkdatetime("1");
		msg.setHead(header);

		FootprintBusinessHeader businessHeader = new FootprintBusinessHeader();
		businessHeader.setClasscode("1");
		businessHeader.setContentnum("1");
		businessHeader.setListnum("1");
		businessHeader.setModulenum("1");
		businessHeader.setPagecode("1");
		businessHeader.setPasswd("1");
		businessHeader.setSchoolcode("1");
		businessHeader.setStudentnum("1");
		businessHeader.setTeachcode("1");
		businessHeader.setUserid(UserInfoStatic.uid);
		// Unlike the list request, the user type code here comes from the teacher_code string
		// resource instead of UserInfoStatic.catid.
		businessHeader.setUsertypecode(this.getResources().getString(
				R.string.teacher_code));
		msg.setMsgHead(businessHeader);

		List<GrowthUpdateModelBusiness> business = new ArrayList<GrowthUpdateModelBusiness>();
		// One deal entry identifies the page (content type, semester, template type, year), the
		// student from GrowthMyFootprintActivity.STUDENT_ID and the chosen template code.
		GrowthUpdateModelBusiness test = new GrowthUpdateModelBusiness();
		test.setConttypeid(mGrowthFootprintEditData.getConttypeid());
		test.setSemestercon(mGrowthFootprintEditData.getSemester());
		test.setStudentid(GrowthMyFootprintActivity.STUDENT_ID);
		test.setTemplibcode(templibcode);
		test.setTemptypeid(mGrowthFootprintEditData.getTemptypeid());
		test.setYear(mGrowthFootprintEditData.getYear());
		business.add(test);
		msg.setDeal(business);

		MethodObject getFootprintList = getMethodObject("updateModelList");

		getFootprintList.addParam(msg);
		// The reply comes back tagged UPDATE_MODEL, and only a usable reply closes this screen.
		executeMehtod(getFootprintList, mMethodResult, UPDATE_MODEL);
	}
	
	/**
	 * Configures the title bar only if the base class provides one; the menu and spare clicks do
	 * nothing here, and back goes through onBackPressed.
	 */
	private void initCustumActionBar() {
		Titlebar titlebar = getTitlebar();
		if (titlebar != null) {
			titlebar.bindValue(new Titlebar.TitleBuilder(this)
					.title("更改模板")
					.backDrawable(getResources().getDrawable(R.drawable.return_arrow)));
			titlebar.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			titlebar.getTitleView().setTextColor(Color.WHITE);
			titlebar.getTitleView().setTextSize(18);
			titlebar.getBackView().setHeight(10);
			titlebar.getMenuView().setTextColor(Color.WHITE);
			titlebar.getMenuView().setTextSize(14);
			titlebar.setOnTitleBarListener(new Titlebar.OnTitleBarListener() {

				@Override
				public void onSpareClick() {

				}

				@Override
				public void onMenuClick() {

				}

				@Override
				public void onBackClick() {
					GrowthNewChangeModelActivity.this.onBackPressed();
				}
			});
		}
	}
}

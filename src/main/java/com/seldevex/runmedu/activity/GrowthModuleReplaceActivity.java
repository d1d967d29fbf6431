/*
 * Lets the user pick a replacement growth-record template for one content section and save that
 * choice. On start the activity reads a GrowthConttypeData from the application's extra-object
 * store and requests the available GrowthModuleData list through GrowthAction. It shows that list
 * in a Gallery, with a large preview of the selected item's thumbnail. Both network results come
 * back through mMethodResult, which turns them into messages or runnables on handler so that view
 * updates run on the handler's thread. Confirming sends the selected module's id together with the
 * section's identifiers, and an error_code of "0" ends the activity with result code 11.
 */
package com.seldevex.runmedu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.GrowthAction;
import com.seldevex.runmedu.adapter.GrowthGalleryAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.GrowthConttypeData;
import com.seldevex.runmedu.bean.GrowthModuleData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.ArrayList;
import java.util.List;

public class GrowthModuleReplaceActivity extends
		TempSherlockFragmentActivity {
	/**
	 * Log tag for the selection trace in onItemSelected.
	 */
	private final String debug = "GrowthModuleReplaceActivity";
	
	/**
	 * Request code passed with the module-list download, so methodReturn can tell its result apart
	 * from the save result.
	 */
	private final int G_RESQUESTCODE = 16;
	
	/**
	 * Request code for the save call; its result is handled by posting a runnable rather than a
	 * message.
	 */
	private final int G_RESQUESTCODE_SAVE = 17;

	/**
	 * Message code for an empty or null result; handleMessage has no case for it, so it only
	 * closes the wait dialog.
	 */
	private final int G_CALLBACK_FAILED = 18;
	
	private final int G_CALLBACK_SUCCEED = 19;
	
	/**
	 * Index of the selected gallery item, kept in step by onItemSelected and read by the arrow and
	 * confirm buttons; it is 0 before any list arrives.
	 */
	private int mSelectedPoi = 0;
	
	/**
	 * Module list from the last successful download; it stays null until then, and the confirm
	 * check relies on that.
	 */
	private List<GrowthModuleData> mData;
	
	private LinearLayout mCntainer;
	
	private List<Integer> lists = new ArrayList<Integer>();
	
	private IMethodResult mMethodResult;
	
	private Gallery mGallery;
	
	private GrowthGalleryAdapter mGalleryAdapter;

	private ImageView mCurPhoto = null;

	private ImageView mGoLeft = null;

	private ImageView mGoRight = null;

	private Button mConfirm = null;
	
	/**
	 * Section being edited, supplied through AppFrameApplication's extra objects; operationUI and
	 * the confirm button read its ids.
	 */
	private GrowthConttypeData mTempData;
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Every message, whatever its code, closes the wait dialog first.
			dismissWaitDialog();
			switch (msg.what) {
			case G_CALLBACK_SUCCEED:
				// Each successful download replaces the list and builds a fresh adapter, so the
				// gallery shows the latest result.
				mData = (List<GrowthModuleData>) msg.obj;
					mGalleryAdapter = new GrowthGalleryAdapter(mData,getApplicationContext(),R.layout.growth_module_replease_item_layout);
					mGallery.setAdapter(mGalleryAdapter);
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.ActionBarTheme);
		super.onCreate(savedInstanceState);
		initActionBar();
	}
	
	@Override
	protected void init() {
		super.init();
		mMethodResult = new IMethodResult() {
			
			@Override
			public void methodReturn(final Object result, int RequestCode) {
				switch (RequestCode) {
				case G_RESQUESTCODE:
					// An empty list is treated like a missing one, so the gallery is never given
					// an adapter with no items.
					if (result == null || ((List<GrowthModuleData>)result).isEmpty()) {
						handler.sendEmptyMessage(G_CALLBACK_FAILED);
					} else {
						Message msg = new Message();
						msg.what = G_CALLBACK_SUCCEED;
						msg.obj = result;
						handler.sendMessage(msg);
					}
					break;
				case G_RESQUESTCODE_SAVE:
					if (result == null) {
						handler.sendEmptyMessage(G_CALLBACK_FAILED);
					} else {
						// The cast assumes the save call returns a single GrowthModuleData.
						final GrowthModuleData data = (GrowthModuleData) result;
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								dismissWaitDialog();
								if (data != null) {
									// Only an error_code of exactly "0" counts as success; any
									// other code shows the server's description and keeps the
									// screen open.
									if (data.getError_code().equals("0")) {
										// Result code 11 is what the calling screen receives after
										// a successful save.
										setResult(11);
										finish();
									} else {
										Toast.makeText(getApplicationContext(), data.getDescription(), Toast.LENGTH_LONG).show();
									}
								}
							}
						});
					}
					break;

				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_replace_template_layout);
	}
	
	@Override
	protected void findViews() {
		mGallery = (Gallery) findViewById(R.id.growth_gallery);
		mCurPhoto = (ImageView) findViewById(R.id.growth_imageSwitcher);
		mGoLeft = (ImageView) findViewById(R.id.growth_left);
		mGoRight = (ImageView) findViewById(R.id.growth_right);
		mConfirm = (Button) findViewById(R.id.growth_commit);
		mConfirm.setText("确定");
	}

	@Override
	protected void setListeners() {
		mGoLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Moves one item left only when the new index stays inside the list, so at
					// index 0 nothing happens; the gallery's selection listener then updates
					// mSelectedPoi. If no list has loaded yet, mData is null and the exception is
					// caught and logged.
					if (mSelectedPoi - 1 >= 0 && mSelectedPoi - 1 < mData.size()) {
						mGallery.setSelection(mSelectedPoi - 1);
					}
				} catch (Exception e) {
					Log.e("onClick", e.toString());
				}
			}
		});
		
		mGoRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Same bound check to the right: with 3 items, index 2 is the last reachable
					// one, so pressing right at 2 does nothing.
					if (mSelectedPoi + 1 >= 0 && mSelectedPoi + 1 < mData.size()) {
						mGallery.setSelection(mSelectedPoi + 1);
					}
				} catch (Exception e) {
					Log.e("onClick", e.toString());
				}
			}
		});
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mTempData != null 
						&& mData != null
						&& mData.get(mSelectedPoi) != null) {
					// Arguments go in the order saveModule adds them to saveModuleData; the class
					// id comes from shared preferences rather than from mTempData.
					saveModule(
							mTempData.getStudentid(),
							ApplicationConfig.getClassIdFromSharedPre(),
							mTempData.getTemptypeId(),
							mTempData.getId(),
							mTempData.getYear(),
							mTempData.getSemesterId(),
							mData.get(mSelectedPoi).getId()
					);
				}
			}
		});
		
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long arg3) {
				// Tells the adapter which item to highlight, records the index, and loads that
				// item's thumbnail into the large preview through the shared ImageLoader.
				mGalleryAdapter.setSelectItem(position);
				mSelectedPoi = position;
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), mCurPhoto);
				
				Log.d(debug, "mSelectedPoi当前选中位置=" + mSelectedPoi);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	protected void operationUI() {
		// Needs findExtras to have set mTempData before this runs; the school and class ids come
		// from shared preferences.
		downloadData(
				ApplicationConfig.getSchoolIdFromSharedPre(), 
				ApplicationConfig.getClassIdFromSharedPre(),
				mTempData.getTemptypeId(),
				mTempData.getId());
	}

	@Override
	protected void findExtras() {
		getIntent().getExtras();
		
		// The bundle from getExtras is not used; the section object is taken from the
		// application's extra store under the key "mTempData".
		mTempData = (GrowthConttypeData) AppFrameApplication.getInstance().getExtralObj("mTempData");
	}

	@Override
	protected Object getAction() {
		return new GrowthAction();
	}

	@Override
	protected void clearMemory() {
		
	}
	
	private void initActionBar() {
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		// The home icon is a back arrow, and onOptionsItemSelected maps a tap on it to
		// onBackPressed; the centered custom view carries the title.
		actionbar.setIcon(R.drawable.return_arrow);
		final View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		((TextView) view.findViewById(R.id.textview_title_actionbar)).setText("更换模版");
		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(view, mP);
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	onBackPressed();
	        break;
	    default:
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	private void saveModule(String studentid,
			String classid,
			String temptypeId,
			String conttypeId,
			String year,
			String semester,
			String templibcode) {
		// Without a network the save is skipped with a toast and no request is made, and any wait
		// dialog still showing is closed.
		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
			dismissWaitDialog();
		} else {
			showWaitProgressDialog();
			MethodObject method = getMethodObject("saveModuleData");
			method.addParam(studentid);
			method.addParam(classid);
			method.addParam(temptypeId);
			method.addParam(conttypeId);
			method.addParam(year);
			method.addParam(semester);
			method.addParam(templibcode);
			
			// The reply arrives in mMethodResult under G_RESQUESTCODE_SAVE.
			executeMehtod(method, mMethodResult, G_RESQUESTCODE_SAVE);
		}
	}
	
	/**
	 * Adds the school, class, template-type and section ids to the getModuleData call in this
	 * order and routes the reply to mMethodResult under G_RESQUESTCODE; offline, it only shows a
	 * toast.
	 */
	private void downloadData(String schoolid, String classid, String temptypeId, String conttypeId) {
		if (!checkNetwork()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.upload_data_fail), Toast.LENGTH_LONG).show();
			dismissWaitDialog();
		} else {
			showWaitProgressDialog();
			MethodObject method = getMethodObject("getModuleData");
			method.addParam(schoolid);
			method.addParam(classid);
			method.addParam(temptypeId);
			method.addParam(conttypeId);
			
			executeMehtod(method, mMethodResult, G_RESQUESTCODE);
		}
	}
}

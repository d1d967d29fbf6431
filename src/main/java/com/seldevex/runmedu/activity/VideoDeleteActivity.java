/*
 * Lists the class's uploaded videos in a grid, lets the user toggle any of them, and deletes the
 * selected ones in a single server call. init asks for up to 100 videos from the last ten years.
 * Replies to both calls go through mMethodResult to mHandler, which dispatches on the request
 * code. Tapping a grid item flips that video's selected flag. The confirm menu collects the
 * selected ids, joins them with commas and sends deleteVideoMore. When that reply arrives, the
 * activity returns the id list to its caller and finishes, whether or not the server reported
 * success.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.adapter.VideoDeleteAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoDeleteActivity extends TempSherlockFragmentActivity {

	/**
	 * Result extra key; its value is the ArrayList of id strings the user tried to delete.
	 */
	public static final String DELETE_ID_LIST = "delete_id_list";
	
	/**
	 * Passed to setResult as the result code, not used as a request code.
	 */
	public static final int START_VIDEO_DELETE_ACTIVITY = 0x00000020;
	
	private static final int GET_VIDEO_LIST_DATA = 1;
	
	private static final int DELETE_VIDEO_MORE = 2;
	
	private GridView mGridView = null;
	
	private VideoDeleteAdapter mAdapter = null;
	
	/**
	 * The adapter wraps this same list object, so reloads change it in place with clear and addAll
	 * rather than replacing the field.
	 */
	private List<VideoData> mVideoList = new ArrayList<VideoData>();
	
	/**
	 * Rebuilt on each confirm tap and sent back to the caller after the delete reply.
	 */
	private ArrayList<String> mDeleteIdList = new ArrayList<String>();
	
	/**
	 * Set on the first confirm tap and cleared only when the delete reply is handled, so further
	 * taps while the call is pending send nothing.
	 */
	private boolean mIsClicked = false;
	
	private IMethodResult mMethodResult = new IMethodResult() {
		
		@Override
		public void methodReturn(Object result, int RequestCode) {
			// Unknown request codes leave what at 0, which matches no handler case.
			Message msg = new Message();
			switch (RequestCode) {
			case GET_VIDEO_LIST_DATA:
				msg.what = GET_VIDEO_LIST_DATA;
				break;
			case DELETE_VIDEO_MORE:
				msg.what = DELETE_VIDEO_MORE;
				break;
			default:
				break;
			}
			
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_VIDEO_LIST_DATA:
					dismissWaitDialog();
					
					List<VideoData> videoList = (List<VideoData>)msg.obj;
					
					if ((videoList != null) && (videoList.size() > 0)) {
						// The adapter is created on the first successful load only; later loads
						// reuse it.
						if (mAdapter == null) {
							mAdapter = new VideoDeleteAdapter(VideoDeleteActivity.this, mVideoList);
							mGridView.setAdapter(mAdapter);
						}
						
						mVideoList.clear();
						mVideoList.addAll(videoList);
						
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(VideoDeleteActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				break;
			case DELETE_VIDEO_MORE:
					// No wait dialog was shown for the delete, so none is dismissed here.
					List<VideoData> videoDeleteReturn = (List<VideoData>)msg.obj;
					
					if (videoDeleteReturn != null && videoDeleteReturn.size() > 0) {
						// Only the first element's error_code decides the outcome: 0 counts as
						// success, any other value as failure.
						if (videoDeleteReturn.get(0).getError_code() == 0) {
							Toast.makeText(VideoDeleteActivity.this, "视频删除成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(VideoDeleteActivity.this, "视频删除失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(VideoDeleteActivity.this, "视频删除失败", Toast.LENGTH_SHORT).show();
					}
					
					// The result is set on every path, so the caller receives the attempted ids
					// even when the deletion failed.
					Intent intent = new Intent().putExtra(DELETE_ID_LIST,
							mDeleteIdList);
					VideoDeleteActivity.this.setResult(START_VIDEO_DELETE_ACTIVITY, intent);
					mIsClicked = false;
					finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_video_delete_layout);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		mGridView = (GridView) findViewById(R.id.video_delete_grid_view);
	}

	@Override
	protected void setListeners() {
		mGridView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	protected void operationUI() {

	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {

		return new VideoAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	protected void init() {
		super.init();
		
		getVideoUploadListData();
	}
	
	private void getVideoUploadListData() {
		showWaitProgressDialog();
		
		// The range ends today and starts on the same calendar day ten years earlier, both written
		// as yyyy-MM-dd.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar now = Calendar.getInstance();
		Date end = now.getTime();
		now.add(Calendar.YEAR, -10);
		Date start = now.getTime();
		
		MethodObject methodObject = getMethodObject("getVideoUploadListData");
		methodObject.addParam(ApplicationConfig.getClassIdFromSharedPre());
		methodObject.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		methodObject.addParam(format.format(start));
		methodObject.addParam(format.format(end));
		// Parameter order is class id, school id, start date, end date, user id, page, page size.
		methodObject.addParam(String.valueOf(new LoginManager().getLoginInfo().getUserid()));
		// Only page 1 with size 100 is requested; no later page is ever fetched.
		methodObject.addParam("1");
		methodObject.addParam("100");
		
		executeMehtod(methodObject, mMethodResult, GET_VIDEO_LIST_DATA);
	}
	
	private void deleteVideoMore(String id) {
		// Sends the comma-joined ids and the current user's id; the reply is handled under
		// DELETE_VIDEO_MORE.
		MethodObject methodObject = getMethodObject("deleteVideoMore");
		methodObject.addParam(id);
		methodObject.addParam(String.valueOf(new LoginManager().getLoginInfo().getUserid()));
		executeMehtod(methodObject, mMethodResult, DELETE_VIDEO_MORE);
	}
	
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();

		actionbar.getTitle_actionbar().setText("删除视频");
		actionbar.getMenu_actionbar().setText("确定");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (!mIsClicked) {
					mIsClicked = true;
				} else {
					return;
				}
				
				// Cleared first so ids from an earlier tap never carry over.
				mDeleteIdList.clear();
				
				for (VideoData videoData : mVideoList) {
					if (videoData.getObjectSelectedFlag()) {
						mDeleteIdList.add(String.valueOf(videoData.getId()));
					}
				}
				
				// With nothing selected the screen just closes: no call is made, no result is set,
				// and mIsClicked stays true because the activity is finishing anyway.
				if (mDeleteIdList.size() == 0) {
					finish();
					return;
				}
					
				deleteVideoMore(changeArray2String(mDeleteIdList));
			}
		});
	}
	
	// Joins the ids with commas; null when there is nothing to join
	private String changeArray2String(ArrayList<String> list) {
		if ((list == null) || (list.size() <= 0)) {
			return null;
		}
		
		// Example: ["12", "34"] builds "12,34," and the trailing comma is then cut, giving
		// "12,34".
		String result = "";
		for (String id : list) {
			result = result + id + ",";
		}
		
		if (result.length() > 1) {
			result = result.substring(0, result.length() - 1);
		}
		
		if (result.length() <= 0) {
			result = null;
		}
		
		return result;
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 is the tapped grid position and is used directly as the index into mVideoList;
			// the adapter is notified afterwards so the grid refreshes.
			if (mVideoList.get(arg2).getObjectSelectedFlag()) {
				mVideoList.get(arg2).setObjectSelectedFlag(false);
			} else {
				mVideoList.get(arg2).setObjectSelectedFlag(true);
			}
			
			mAdapter.notifyDataSetChanged();
		}
	};
}

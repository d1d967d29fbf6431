/*
 * Shows the students already chosen as targets for one video and lets the user go on to edit that
 * choice. init starts a getUploadStudentList call for the stored class and school ids.
 * mMethodResult wraps the reply in a Message for mHandler, which runs on the thread that built the
 * activity. The handler matches the full student list against the ids passed in the launching
 * Intent and fills the list view. The Edit menu does nothing until that list has loaded; after
 * that it hands the list and the video id to VideoPublishObjectActivity and closes this screen.
 */
package com.seldevex.runmedu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.adapter.GetUploadObjectAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.bean.VideoPublishObjectData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.util.ArrayList;
import java.util.List;

public class VideoChangeObjectActivity extends TempSherlockFragmentActivity {

	/**
	 * Intent extra key for the ArrayList of student id strings that are the current targets; if it
	 * is missing or empty, the screen finishes once the list has loaded.
	 */
	public static final String GET_OBJECT_LIST = "get_object_list";
	
	private static final int GET_OBJECT_LIST_ALL = 1;
	
	private List<String> mObjectList = null;
	
	/**
	 * Every student the server returned; it stays null until the first non-empty reply, and the
	 * Edit menu checks that.
	 */
	private List<VideoData> mObjectListAll = null;
	
	/**
	 * Only the students whose id appears in the GET_OBJECT_LIST extra, in that extra's order; this
	 * list backs the adapter.
	 */
	private List<VideoData> mObjectListShow = null;
	
	private ListView mListView = null;
	
	private GetUploadObjectAdapter mAdapter = null;
	
	/**
	 * Built on the first Edit tap and reused on later taps, so its list is never filled twice.
	 */
	private VideoPublishObjectData mVideoPublishObjectData = null;
	
	private String mVideoId = null;
	
	private IMethodResult mMethodResult = new IMethodResult() {
		
		@Override
		public void methodReturn(Object result, int requestCode) {
			// Any request code other than GET_OBJECT_LIST_ALL leaves what at 0, and the handler
			// ignores that.
			Message msg = new Message();
			
			switch (requestCode) {
			case GET_OBJECT_LIST_ALL:
				msg.what = GET_OBJECT_LIST_ALL;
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
			case GET_OBJECT_LIST_ALL:
					dismissWaitDialog();
					// An empty but non-null list only dismisses the dialog: neither branch below
					// runs, so no toast is shown.
					List<VideoData> listSum = (List<VideoData>)msg.obj;
					
					if ((listSum != null) && (listSum.size() > 0)) {
						mObjectListAll = listSum;
						
						// ObjectList
						mObjectList = getIntent().getStringArrayListExtra(GET_OBJECT_LIST);
						
						// VideoId
						mVideoId = getIntent().getStringExtra("get_video_id");
						
						// The extras are read only after a successful load, so a missing id list
						// is reported at that point; break leaves the switch before the list view
						// is touched.
						if ((mObjectList == null) || (mObjectList.size() <= 0)) {
							Toast.makeText(VideoChangeObjectActivity.this, "获取对象列表失败", Toast.LENGTH_SHORT).show();
							finish();
							break;
						}
						
						if (mObjectListShow == null) {
							mObjectListShow = new ArrayList<VideoData>();
						}
						
						mObjectListShow.clear();
						
						// For ids [a, b], a's students come first, then b's. A repeated id adds
						// the same VideoData twice. Each match is also flagged selected inside
						// mObjectListAll, and the Edit menu passes that flag on.
						for (String video : mObjectList) {
							for (VideoData videoData : mObjectListAll) {
								if (video.equals(videoData.getStudentid())) {
									videoData.setObjectSelectedFlag(true);
									mObjectListShow.add(videoData);
								}
							}
						}
						
						// A new adapter is built on each successful load and set on mListView,
						// which findViews must already have assigned.
						mAdapter = new GetUploadObjectAdapter(VideoChangeObjectActivity.this, 
								R.layout.get_upload_object_item_layout, mObjectListShow, true);
						
						mListView.setAdapter(mAdapter);
						
					} else if (listSum == null) {
						Toast.makeText(VideoChangeObjectActivity.this, "获取对象列表失败", Toast.LENGTH_SHORT).show();
					}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_video_change_object_layout);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.get_object_list);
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

		return new VideoAction();
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	protected void init() {
		super.init();
		
		getObjectListAll();
	}

	private void getObjectListAll() {
		showWaitProgressDialog();
		
		MethodObject mthObj = getMethodObject("getUploadStudentList");
		mthObj.addParam(ApplicationConfig.getClassIdFromSharedPre());
		mthObj.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		executeMehtod(mthObj, mMethodResult, GET_OBJECT_LIST_ALL);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Closes the progress dialog if the screen stops before the reply arrives.
		dismissWaitDialog();
	};
	
	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		
		actionbar.getTitle_actionbar().setText("发布对象");
		actionbar.getMenu_actionbar().setText("编辑");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mObjectListAll == null) {
					return;
				}
				
				if (mVideoPublishObjectData == null) {
					mVideoPublishObjectData = new VideoPublishObjectData(true);						
					// Copies every student; the ones that are already targets still carry the
					// selected flag set during loading.
					mVideoPublishObjectData.getPublishObjectList().addAll(mObjectListAll);
				}
				
				Intent intent = new Intent(VideoChangeObjectActivity.this, VideoPublishObjectActivity.class).
						putExtra("video_publish_object_data", mVideoPublishObjectData);
				
				intent.putExtra("get_video_id", mVideoId);
				startActivityForResult(intent, 18);
				
				// The screen finishes straight after starting the editor, so it is not on the back
				// stack when the editor closes.
				finish();
			}
		});
		
	}
}

/*
 * Lets the user preview a local video passed in as the intent's data URI, pick receiving students
 * from a list fetched from the server, and publish the video with a title and description.
 * operationUI requests the student list and starts the preview; the publish button collects the
 * selected students and checks the network before calling uploadVideo. AsyncPostVideo uploads the
 * file through BabyVideoAction with a progress dialog, and on result code "00" it calls
 * postVideoToOwnServer with the returned video id and the selected students. Both server calls
 * return through methodResult into mHandler on the UI thread. Two accelerometer listeners, the
 * rotation handler and changeFullScreen share sensor_flag and stretch_flag to decide when the
 * screen orientation follows the device.
 */
package com.seldevex.runmedu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.nordarex.yzvideo.entity.Video;
import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.BabyVideoAction;
import com.seldevex.runmedu.adapter.AddVideoAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.AddVideoItemData;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.CharacterUtils;
import com.seldevex.runmedu.utils.FileUtil;
import com.seldevex.runmedu.utils.GetAbsolutePath;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import nativeInterface.SimopePlayView;

public class AddBabyVideoToWSWYActivity extends TempSherlockFragmentActivity
		implements SimopePlayView.ChangeFullScreenListener {
	/**
	 * Message codes: each one is both the request code passed to executeMehtod and the what value
	 * that methodResult forwards to mHandler, so the two switches must use the same constants.
	 */
	private final String TAG = AddBabyVideoToWSWYActivity.class.getSimpleName();
	private final int POST_VIDEO = 2;
	private final int ISPOSTING_WORNNING = 3;
	private final int GET_NEW_LISTDATA = 4;
	private ActionBar actionbar;
	private Uri mBabyVideoUri;
	private BabyVideoData mBabyVideoData;
	private ListView mListView = null;
	private AddVideoAdapter mAdapter = null;
	/**
	 * Filled from the student list response; the row click listener toggles its flags, and both
	 * the publish button and onPostExecute read it to collect selected student ids.
	 */
	private List<AddVideoItemData> addVideoItemDataList = new ArrayList<AddVideoItemData>();
	private EditText title_et_addbabyvideo, description_et_addbabyvideo;
	private SimopePlayView smpv;
	private boolean isFullScreen;
	private Video video;
	private String mTitle;
	private SensorManager sm;
	private Sensor sensor;
	private OrientationSensorListener listener;
	private Uri uri;
	/**
	 * sensor_flag tracks the device's physical orientation (set by OrientationSensorListener2) and
	 * stretch_flag the requested screen orientation; OrientationSensorListener only reports angles
	 * while they differ.
	 */
	private boolean sensor_flag = true;
	private boolean stretch_flag = true;
	private View mActionBar = null;
	/**
	 * Set in onPostExecute from the first upload step and used in mHandler as the key under which
	 * the local file path is saved.
	 */
	private String mWsVideoId = null;
	private GestureDetector mGestureDetector;

	public boolean record_flag;

	/**
	 * Handles messages from methodResult and doInBackground on the UI thread, where toasts, list
	 * setup and finish() must run.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POST_VIDEO:
				@SuppressWarnings("unchecked")
				List<BabyVideoData> resultBabyVideoDatas = (List<BabyVideoData>) msg.obj;
				// Success needs a non-empty list whose first entry has error code 0; any other
				// result falls through with no message and the activity stays open.
				if (resultBabyVideoDatas != null
						&& resultBabyVideoDatas.size() != 0
						&& resultBabyVideoDatas.get(0).getError_code() == 0) {
					if (resultBabyVideoDatas.get(0) != null) {
						// Keeps the local path of the uploaded file under the server video id in
						// the BABY_VIDEO_LOCAL_DATA store.
						SharedPreferencesUtils.saveData(mWsVideoId,
								GetAbsolutePath.getVideoPath(
										AddBabyVideoToWSWYActivity.this,
										mBabyVideoUri),
								Constants.BABY_VIDEO_LOCAL_DATA);
					}
					Toast.makeText(AddBabyVideoToWSWYActivity.this, "视频发送成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				break;

			case ISPOSTING_WORNNING:
				Toast.makeText(AddBabyVideoToWSWYActivity.this, "上一条视频还在发送，请稍等......",
						Toast.LENGTH_SHORT).show();
				break;
			case GET_NEW_LISTDATA:
				List<GrowthStudentListData> studentlistdataList = (List<GrowthStudentListData>) msg.obj;
				// A null list means the student request failed; the list view is then left without
				// adapter, header or footer.
				if (studentlistdataList == null) {
					Toast.makeText(AddBabyVideoToWSWYActivity.this,
							"数据加载有误,请稍候尝试！", Toast.LENGTH_SHORT).show();
				} else {
					for (GrowthStudentListData temp : studentlistdataList) {
						// Every student starts unselected, so the user must pick at least one
						// before publishing.
						addVideoItemDataList.add(new AddVideoItemData(temp,
								false));
					}

					// Header and footer are added on each GET_NEW_LISTDATA message; the click
					// listener identifies rows by the views they contain, not by position, so the
					// header offset does not matter.
					View addView = getLayoutInflater().inflate(
							R.layout.add_video_list_header, null);
					mListView.addHeaderView(addView);

					View footerView = getLayoutInflater().inflate(
							R.layout.add_video_list_footer, null);
					mListView.addFooterView(footerView);

					mAdapter = new AddVideoAdapter(
							AddBabyVideoToWSWYActivity.this,
							R.layout.add_video_list_item_layout,
							addVideoItemDataList);
					mListView.setAdapter(mAdapter);
					mListView
							.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// A student row is recognised by its hidden student id view;
									// every list entry whose id equals that text has its flag
									// flipped.
									TextView tv = (TextView) view
											.findViewById(R.id.video_item_student_id);
									if (tv != null) {
										for (AddVideoItemData temp : addVideoItemDataList) {
											if (temp.getGrowthStudentListData()
													.getStudentid().equals(
															tv.getText()
																	.toString())) {
												temp.setSelectedFlag(!temp
														.getSelectedFlag());
											}
										}
									}

									tv = (TextView) view
											.findViewById(R.id.video_item_select_all);
									// The select-all row keeps its state as text in a hidden view:
									// "false" selects every student and switches to "true", "true"
									// clears every student and switches back.
									TextView tv1 = (TextView) view
											.findViewById(R.id.video_item_select_all_flag);
									if (tv != null && tv1 != null) {
										if ("false".endsWith(tv1.getText()
												.toString())) {
											for (AddVideoItemData temp : addVideoItemDataList) {
												temp.setSelectedFlag(true);
												Drawable myFabulousDrawable = getResources()
														.getDrawable(
																R.drawable.video_item_selected);
												myFabulousDrawable.setBounds(
														0,
														0,
														myFabulousDrawable
																.getMinimumWidth(),
														myFabulousDrawable
																.getMinimumHeight());
												tv.setCompoundDrawables(
														myFabulousDrawable,
														null, null, null);
											}
											tv1.setText("true");
										} else if ("true".endsWith(tv1
												.getText().toString())) {
											for (AddVideoItemData temp : addVideoItemDataList) {
												temp.setSelectedFlag(false);
												Drawable myFabulousDrawable = getResources()
														.getDrawable(
																R.drawable.video_item_unselected);
												myFabulousDrawable.setBounds(
														0,
														0,
														myFabulousDrawable
																.getMinimumWidth(),
														myFabulousDrawable
																.getMinimumHeight());
												tv.setCompoundDrawables(
														myFabulousDrawable,
														null, null, null);
											}
											tv1.setText("false");
										}
									}
									// Rows are redrawn from the updated flags, since the adapter
									// reads selection from addVideoItemDataList.
									mAdapter.notifyDataSetChanged();
								}
							});
				}

			default:
				break;
			}
		}

	};
	private OrientationSensorListener2 listener1;
	private SensorManager sm1;
	private Sensor sensor1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Sensors are registered here; onDestroy unregisters both, so it relies on this having
		// run.
		super.init();
		initSensor();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_addbabyvideotowswy);
		initCustumActionBar();
	}

	@Override
	protected void findViews() {
		initView();
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected Object getAction() {
		return new BabyVideoAction();
	}

	@Override
	protected void findExtras() {
		// May be null, in which case getIntentUrl builds no Video and no preview plays;
		// uploadVideo also resolves its file path from this URI.
		mBabyVideoUri = this.getIntent().getData();
	}

	@Override
	protected void operationUI() {
		// The student list request is only queued here; its answer arrives later through
		// methodResult, so the preview starts without waiting for it.
		getListViewData();

		getIntentUrl();
		// Needs findExtras and findViews to have run first, because it uses mBabyVideoUri and
		// smpv.
		if (video != null && video.getPlayAddress() != null) {
			smpv.setVideoPlay(video);
			smpv.startPlay();
		}
	}

	@Override
	protected void clearMemory() {

	}

	/**
	 * Sets up the Sherlock action bar with the return arrow as icon and a centred custom title
	 * view.
	 */
	private void initActionBar() {
		actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setIcon(R.drawable.return_arrow);
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title,
				null);
		TextView textview = (TextView) v
				.findViewById(R.id.textview_title_actionbar);
		textview.setText("添加视频");
		ActionBar.LayoutParams mP = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		mP.gravity = Gravity.CENTER;
		actionbar.setCustomView(v, mP);
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_bg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon acts as back, and the item is still passed to the superclass afterwards.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		title_et_addbabyvideo = (EditText) findViewById(R.id.add_video_title);
		description_et_addbabyvideo = (EditText) findViewById(R.id.add_video_description);
		mListView = (ListView) findViewById(R.id.add_video_student_list);

		mActionBar = findViewById(R.id.add_video_actionbar);
		smpv = (SimopePlayView) findViewById(R.id.landPorit_playview_wswy_addvideo);
		smpv.setChangeFullScreenListener(this);

		// Landscape makes the player fill its parent; portrait gives it the screen width with a
		// 16:9 height, e.g. 1080 px wide gives 1080*9/16 = 607 px after integer division.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isFullScreen = true;
			smpv.setIsFullScreen(true);
			// 默认设置为全屏
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			smpv.setLayoutParams(params);
			smpv.setLandscape(true);
		} else {
			isFullScreen = false;
			smpv.setIsFullScreen(false);
			DisplayMetrics dMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

			int WIDTH = dMetrics.widthPixels;
			int HEIGHT = WIDTH * 9 / 16;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					WIDTH, HEIGHT);
			smpv.setLayoutParams(params);
			smpv.setLandscape(false);
		}
		// Fed only from onTouchEvent while full screen: single tap toggles the player controls,
		// double tap rescales the view and scrolls pass through to the player.
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (smpv != null)
							smpv.togMediaControlsVisiblity();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (smpv != null)
							smpv.ViewScalse();
						return true;
					}

					// 滑动
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						if (smpv != null)
							smpv.onScroll(e1, e2, distanceX, distanceY);
						return super.onScroll(e1, e2, distanceX, distanceY);
					}
				});
	}

	private void uploadVideo() {
		// The check uses the untrimmed title, so a title of spaces passes here and is stored empty
		// after trimming.
		if (title_et_addbabyvideo.getText().toString().isEmpty()) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Any exception while reading the size leaves size at 0, which leads to the "cannot
			// get the video file" toast instead of an upload.
			long size = 0;
			try {
				size = FileUtil.getFileSize(
						GetAbsolutePath.getVideoPath(this, mBabyVideoUri),
						1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (size > 0) {
				LoginManager loginManager = new LoginManager();
				BabyVideoData videoData = new BabyVideoData();
				videoData.setVideo(GetAbsolutePath.getVideoPath(this,
						mBabyVideoUri));
				videoData.setTitle(CharacterUtils.trim(title_et_addbabyvideo
						.getText().toString()));
				videoData.setContent(CharacterUtils
						.trim(description_et_addbabyvideo.getText().toString()));
				// Duration comes from the preview player, so it reflects what the player has
				// loaded for this file.
				videoData.setVideo_time(smpv.getDuration());
				videoData.setCassid(ApplicationConfig.getClassIdFromSharedPre());
				videoData.setSchoolid(ApplicationConfig
						.getSchoolIdFromSharedPre());
				videoData.setUid(String.valueOf(loginManager.getLoginInfo()
						.getUserid()));
				// The file size goes to the task so upload progress can be shown as a percentage.
				AddBabyVideoToWSWYActivity.AsyncPostVideo asyncPostVideo = new AddBabyVideoToWSWYActivity.AsyncPostVideo(
						videoData, size);
				asyncPostVideo.execute();
			} else {
				Toast.makeText(this, "获取不到视频文件！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 异步上传视频文件，保持UI线程不阻塞
	 * 
	 */
	public class AsyncPostVideo extends
			AsyncTask<String, Integer, List<BabyVideoData>> {
		/**
		 * isNoUpload is set by the dialog's cancel button; isRejected marks a task that found
		 * another upload already running and did nothing.
		 */
		private ProgressDialog pd;
		private BabyVideoData mBabyVideoData;
		private long mTotalSize;
		private BabyVideoAction action;
		private boolean isNoUpload;
		private boolean isRejected;

		public AsyncPostVideo(BabyVideoData babyVideoData, long totalSize) {
			mBabyVideoData = babyVideoData;
			mTotalSize = totalSize;
			// getAction builds a new BabyVideoAction on every call, so the cancel flag set in the
			// dialog reaches the same instance that performs this upload.
			action = (BabyVideoAction) getAction();
			isNoUpload = false;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(AddBabyVideoToWSWYActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling only dismisses the dialog and flags the action; the task still ends in
			// onPostExecute, which reports the cancellation.
			pd.setButton("取消上传",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isNoUpload = true;
							action.setIsNoUpload(true);
						}
					});
			pd.setMessage("正在上传视频文件......");
			// Not cancelable by back, so the cancel button is the only way to leave the dialog
			// during an upload.
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected List<BabyVideoData> doInBackground(String... params) {
			// Constants.IS_VIDEO_POSTING is a process-wide flag; a rejected task returns without
			// clearing it because another upload still owns it.
			if (Constants.IS_VIDEO_POSTING) {
				Message m = new Message();
				m.what = ISPOSTING_WORNNING;
				mHandler.sendMessage(m);
				isRejected = true;
				return null;
			}
			Constants.IS_VIDEO_POSTING = true;
			return action.postBabyVideoToWSWY(mBabyVideoData,
					new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							// Converts bytes sent to a percentage, e.g. 2,500,000 of 10,000,000
							// bytes gives 25.
							publishProgress((int) (((double) num / mTotalSize) * 100.0));
						}
					});
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pd.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(List<BabyVideoData> result) {
			super.onPostExecute(result);
			pd.dismiss();
			// A rejected task only closes its dialog and leaves the shared posting flag to the
			// running upload.
			if (isRejected) {
				return;
			}
			// Cleared for every task that actually ran, cancelled or not, so a new upload can
			// start.
			Constants.IS_VIDEO_POSTING = false;

			if (isNoUpload) {
				isNoUpload = false;
				Toast.makeText(AddBabyVideoToWSWYActivity.this, "视频已取消上传",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Code "00" moves on to the second step, "01" means the server already has this video,
			// and anything else including an empty or null result is a failure.
			if (result != null && result.size() != 0
					&& result.get(0).getResultCode().equals("00")) {
				mBabyVideoData.setVideoID(result.get(0).getVideoID());
				mWsVideoId = result.get(0).getVideoID();
				// Selected students are collected when the upload finishes, so selection changes
				// made during the upload are included.
				ArrayList<String> students = new ArrayList<String>();
				for (AddVideoItemData temp : addVideoItemDataList) {
					if (temp.getSelectedFlag()) {
						students.add(temp.getGrowthStudentListData()
								.getStudentid());
					}
				}
				postVideoToOwnServer(mBabyVideoData, students);
			} else if (result != null && result.size() != 0
					&& result.get(0).getResultCode().equals("01")) {
				Toast.makeText(AddBabyVideoToWSWYActivity.this,
						"该视频已经存在，请选择其它视频发送", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AddBabyVideoToWSWYActivity.this, "视频发送失败，请重新发送",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 向自己的服务器发送视频信息和用户选中的接收对象
	 */
	private void postVideoToOwnServer(BabyVideoData babyVideoData,
			ArrayList<String> students) {

		// Parameters are added in order: video data, then student ids; the result returns to
		// methodResult under POST_VIDEO and mHandler finishes the activity on success.
		MethodObject postBabyVideoParamsToOwnServer = getMethodObject("postBabyVideoParamsToOwnServer");
		postBabyVideoParamsToOwnServer.addParam(babyVideoData);
		postBabyVideoParamsToOwnServer.addParam(students);
		executeMehtod(postBabyVideoParamsToOwnServer, methodResult, POST_VIDEO);
	}
	
	/**
	 * 获取视频URL
	 */
	private void getIntentUrl() {
		// The title is the last path segment, e.g. "/sdcard/DCIM/clip.mp4" gives "clip.mp4"; it is
		// only logged.
		uri = mBabyVideoUri;
		if (uri != null) {
			String uriScheme = uri.getScheme();
			String uriPath = uri.getPath();
			// 分解路径包含文件名的字符串
			String[] dd = uriPath.split("/");
			mTitle = dd[dd.length - 1];
			Log.i("VideoTitle", "mTitle=" + mTitle);
			// A playable Video is built only when the URI has both a scheme and a path, and it is
			// marked as a local file.
			if (uriScheme != null && uriPath != null) {
				video = new Video();
				video.setPlayAddress(GetAbsolutePath.getVideoPath(this, uri));
				video.setNative_video(true);
			}

		}
	}
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		boolean consumed = false;
		// Gestures are handled only in full screen; any touch the detector leaves unconsumed still
		// lets ACTION_UP end the player's current gesture.
		if (mGestureDetector != null && isFullScreen) {
			consumed = mGestureDetector.onTouchEvent(event);
			if (consumed) {
				return true;
			}
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		}

		return super.onTouchEvent(event);
	}
	
	private void endGesture() {
		if (smpv != null)
			smpv.endGesture();
	}
	
	/**
	 * Player lifecycle calls follow the activity's so playback pauses, stops and releases with it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		smpv.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		smpv.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		smpv.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both listeners are removed before the player is destroyed so no sensor callback outlives
		// the activity.
		sm1.unregisterListener(listener1);
		sm.unregisterListener(listener);
		smpv.onDestroy();
	}


	/**
	 * Converts pixels to dip rounding to nearest, e.g. 301 px at density 2.0 gives 150.5 + 0.5 =
	 * 151.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// 按键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (smpv != null)
			smpv.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	// 屏幕方向改变调用监听
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("--Main--", "onConfigurationChanged");

		// Landscape hides the custom action bar and lets the player fill the screen; portrait
		// restores the 16:9 size and shows the bar again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isFullScreen = true;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			smpv.setLayoutParams(params);
			smpv.setLandscape(true);
			smpv.setIsFullScreen(true);
			mActionBar.setVisibility(View.GONE);
			smpv.setFullScreen();
			Log.e("VideoView", "横屏");
		} else {
			isFullScreen = false;

			DisplayMetrics dMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

			int WIDTH = dMetrics.widthPixels;
			int HEIGHT = WIDTH * 9 / 16;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					WIDTH, HEIGHT);
			smpv.setLayoutParams(params);
			smpv.setLandscape(false);
			smpv.setIsFullScreen(false);
			mActionBar.setVisibility(View.VISIBLE);
			smpv.setFullScreen();
			Log.e("VideoView", "竖屏");
		}
	}
	/**
	 * Converts accelerometer readings into a device angle of 0 to 359 degrees and posts it as
	 * message 888 to the rotation handler, only while sensor_flag and stretch_flag differ.
	 */
	public class OrientationSensorListener implements SensorEventListener {

		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		public static final int ORIENTATION_UNKNOWN = -1;

		private Handler rotateHandler;

		public OrientationSensorListener(Handler handler) {
			rotateHandler = handler;
		}

		public void onAccuracyChanged(Sensor changedSensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {
			if (sensor_flag != stretch_flag) {
				float[] values = event.values;
				int orientation = ORIENTATION_UNKNOWN;
				float X = -values[_DATA_X];
				float Y = -values[_DATA_Y];
				float Z = -values[_DATA_Z];
				float magnitude = X * X + Y * Y;
				// Don't trust the angle if the magnitude is small compared to
				// the z value
				if (magnitude * 4 >= Z * Z) {
					float OneEightyOverPi = 57.29577957855f;
					// The constant is 180 over pi, turning radians into degrees; upright portrait
					// (values 0, 9.8, 0) gives atan2(9.8, 0) = 90 and orientation 0, and landscape
					// (9.8, 0, 0) gives 180 and then 90 - 180 + 360 = 270.
					float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
					orientation = 90 - (int) Math.round(angle);
					// normalize to 0 - 359 range
					while (orientation >= 360) {
						orientation -= 360;
					}
					while (orientation < 0) {
						orientation += 360;
					}
				}

				Log.e("mark", "orientation1=" + orientation);

				if (rotateHandler != null) {
					rotateHandler.obtainMessage(888, orientation, 0)
							.sendToTarget();
				}
			}
			return;
		}
	}

	// 根据传感器方向切换横竖屏
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				int orientation = msg.arg1;
				Log.e("mark", "orientation2=" + orientation);
				if (((orientation > 45) && (orientation < 135))
						|| ((orientation > 225) && (orientation < 315))) {
					// 横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					sensor_flag = false;
					stretch_flag = false;
				} else if (((orientation > 135) && (orientation < 225))
						|| ((orientation > 315) && (orientation < 360))
						|| ((orientation > 0) && (orientation < 45))) {
					// 竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					sensor_flag = true;
					stretch_flag = true;
				}
				break;
			}
		}
	};

	// 全屏切换监听回调
	@Override
	public void changeFullScreen() {
		sm.unregisterListener(listener);
		if (stretch_flag) {
			stretch_flag = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			stretch_flag = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	private void initSensor() {
		// Both listeners use the default accelerometer at UI rate; the first drives rotation
		// through handler, the second only tracks physical orientation.
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener = new OrientationSensorListener(handler);
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

		sm1 = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener1 = new OrientationSensorListener2();
		sm1.registerListener(listener1, sensor1,
				SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Keeps sensor_flag in step with how the device is held, using the same angle calculation as
	 * OrientationSensorListener; angles between 135 and 225 and exact boundaries leave it
	 * unchanged.
	 */
	public class OrientationSensorListener2 implements SensorEventListener {

		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		public static final int ORIENTATION_UNKNOWN = -1;

		public void onAccuracyChanged(Sensor changedSensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			int orientation = ORIENTATION_UNKNOWN;
			float X = -values[_DATA_X];
			float Y = -values[_DATA_Y];
			float Z = -values[_DATA_Z];
			float magnitude = X * X + Y * Y;
			// Don't trust the angle if the magnitude is small compared to the z
			// value
			if (magnitude * 4 >= Z * Z) {
				float OneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
				orientation = 90 - (int) Math.round(angle);
				// normalize to 0 - 359 range
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			// 设置旋转变量
			if ((orientation > 225 && orientation < 315)) {
				sensor_flag = false;
			} else if (orientation > 45 && orientation < 135) {
				sensor_flag = false;
			} else if ((orientation > 315 && orientation < 360)
					|| (orientation > 0 && orientation < 45)) {
				sensor_flag = true;
			}

			// When the physical and requested orientations agree again, the rotating listener is
			// registered once more, which happens on every such reading.
			if (stretch_flag == sensor_flag)
				sm.registerListener(listener, sensor,
						SensorManager.SENSOR_DELAY_UI);
			return;
		}
	}
	
	/**
	 * Requests the class's students using class and school ids from shared preferences; the list
	 * arrives in mHandler as GET_NEW_LISTDATA.
	 */
	private void getListViewData() {

		MethodObject getGrowthStudentListData = getMethodObject("getGrowthStudentListData");
		getGrowthStudentListData.addParam(ApplicationConfig
				.getClassIdFromSharedPre());
		getGrowthStudentListData.addParam(ApplicationConfig
				.getSchoolIdFromSharedPre());
		executeMehtod(getGrowthStudentListData, methodResult, GET_NEW_LISTDATA);
	}

	IMethodResult methodResult = new IMethodResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void methodReturn(Object result, int RequestCode) {
			Message msg = new Message();
			switch (RequestCode) {
			case GET_NEW_LISTDATA:
				msg.what = GET_NEW_LISTDATA;
				msg.obj = result;
				break;
			case POST_VIDEO:
				msg.what = POST_VIDEO;
				msg.obj = result;
				break;
			}
			mHandler.sendMessage(msg);
		}

	};
	
	/**
	 * Sets the title and a visible "publish" button; publishing needs at least one selected
	 * student and a network connection, and without wifi it asks for confirmation before
	 * uploadVideo runs.
	 */
	private void initCustumActionBar(){
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("添加视频");
		actionbar.getMenu_actionbar().setText("发布");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ArrayList<String> students = new ArrayList<String>();
				for (AddVideoItemData temp : addVideoItemDataList) {
					if (temp.getSelectedFlag()) {
						students.add(temp.getGrowthStudentListData()
								.getStudentid());
					}
				}
				
				if(students.size()<1){
					Toast.makeText(AddBabyVideoToWSWYActivity.this, "请选择接收对象！",
							Toast.LENGTH_SHORT).show();
				} else {
				// With no network connection the click does nothing further here.
				if (isNetConnected()) {
					if (!isWifiConnectedWithNoToast()) {
						AlertDialog pd = new AlertDialog.Builder(
								AddBabyVideoToWSWYActivity.this)
								.setTitle("温馨提示")
								.setMessage("wifi没有连接，是否继续上传？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												uploadVideo();

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						pd.show();
					} else {
						uploadVideo();
					}
				}
				}
				
			}
			
		});
		
	}
	
}

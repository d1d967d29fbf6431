/*
 * Keeps one grid list for the user's uploads: index 0 is always the add cell, in-progress cells
 * are inserted right after it, and server videos marked FLAG_DONE follow. startUpload adds an
 * uploading cell and sends TASK_UPLOADING to UploadService. Broadcasts on VIDEO_BROADCAST reach
 * mOnReceiverListener through VideoUploadReceiver, which updates the percent and, on completion,
 * acknowledges the service, saves the local path and calls registerVideo. Every server reply goes
 * through mMethodResult into mHandler, which tells the list fetch from a registration by request
 * code and mRegisterRequests. A successful registration removes the uploading cell and reloads the
 * server list.
 */
package com.seldevex.runmedu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.adapter.VideoUploadGridViewAdapter;
import com.seldevex.runmedu.base.activity.TempSherlockFragmentActivity;
import com.seldevex.runmedu.bean.VideoData;
import com.seldevex.runmedu.bean.VideoUploadData;
import com.seldevex.runmedu.bean.VideoUploadItemData;
import com.seldevex.runmedu.broadcast.VideoUploadReceiver;
import com.seldevex.runmedu.global.ApplicationConfig;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.global.CustumActionbar;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.service.UploadService;
import com.seldevex.runmedu.struts.MethodObject;
import com.seldevex.runmedu.struts.frameinterface.IMethodResult;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的上传：第一格是“添加”(进入VideoUploadActivity)，之后是本次正在上传的视频(显示百分比)，
 * 再后面是服务器上我上传过的视频。上传在UploadService里进行，进度由VideoUploadReceiver带回；
 * 万视无忧上传完成后在这里把标题、介绍、时长、videoID和发布对象登记到自己的服务器。
 * 菜单“删除”打开VideoDeleteActivity，删除后回来重新取列表。
 */
public class MyUploadActivity extends TempSherlockFragmentActivity {

	/**
	 * Action the receiver is registered for in init; from API 33 the registration is not exported,
	 * so only broadcasts from this app are delivered.
	 */
	public static final String VIDEO_BROADCAST = "com.seldevex.runmedu.broadcast.VIDEO_BROADCAST";

	private static final int REQUEST_VIDEO_UPLOAD = 1;
	private static final int REQUEST_VIDEO_DELETE = 2;

	/**
	 * Server request code for the list fetch; registration codes start at REGISTER_VIDEO_BASE, so
	 * mHandler can never mistake one for the other.
	 */
	private static final int GET_MY_VIDEO_LIST = 1;
	/** 登记请求的requestCode从这里往上编号，对应mRegisterRequests里的UUID */
	private static final int REGISTER_VIDEO_BASE = 100;

	private static final String PER_PAGE_COUNT = "100";

	private GridView mGridView = null;
	private VideoUploadGridViewAdapter mAdapter = null;
	private final List<VideoUploadItemData> mItemList = new ArrayList<VideoUploadItemData>();

	private VideoUploadReceiver mReceiver = null;
	/** 已处理过“上传完成”广播的UUID(服务会重复发送直到收到TASK_UPLOAD_OK) */
	private final Set<Integer> mFinishedUploads = new HashSet<Integer>();
	/**
	 * Maps a registration request code to its upload UUID; an entry lives from registerVideo until
	 * its reply is handled.
	 */
	private final SparseArray<Integer> mRegisterRequests = new SparseArray<Integer>();
	private int mNextRegisterCode = REGISTER_VIDEO_BASE;

	/**
	 * Forwards each result to mHandler with the request code as what, so handleMessage does the UI
	 * work on the main thread where the handler was created.
	 */
	private IMethodResult mMethodResult = new IMethodResult() {
		@Override
		public void methodReturn(Object result, int requestCode) {
			mHandler.sendMessage(mHandler.obtainMessage(requestCode, result));
		}
	};

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Both reply kinds are read as a list of VideoData, so the cast comes before the
			// branch on what.
			List<VideoData> list = (List<VideoData>) msg.obj;
			if (msg.what == GET_MY_VIDEO_LIST) {
				dismissWaitDialog();
				// On a failed fetch the grid is left as it was.
				if (list == null) {
					Toast.makeText(MyUploadActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					return;
				}
				showServerList(list);
			} else if (mRegisterRequests.get(msg.what) != null) {
				int uuid = mRegisterRequests.get(msg.what);
				mRegisterRequests.remove(msg.what);
				// The uploading cell goes away whether or not registration worked; on success the
				// reloaded server list takes its place.
				removeUploadItem(uuid);
				// Success needs a non-empty reply whose first element has error_code 0; a null or
				// empty list counts as failure.
				if (list != null && list.size() > 0 && list.get(0).getError_code() == 0) {
					Toast.makeText(MyUploadActivity.this, "视频上传成功", Toast.LENGTH_SHORT).show();
					getMyVideoList();
				} else {
					Toast.makeText(MyUploadActivity.this, "视频上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private VideoUploadReceiver.OnReceiverListener mOnReceiverListener = new VideoUploadReceiver.OnReceiverListener() {

		@Override
		public void setPercent(int percent, int status, VideoUploadData videoUploadData) {
			int uuid = videoUploadData.getUUID();
			if (status == UploadService.STATUS_UPLOADING) {
				// Progress for a UUID whose cell is gone, for example after a failed upload, is
				// ignored.
				if (findUploadItem(uuid) == null) {
					return;
				}
				// The adapter keeps a single percent value; the cell's text view is also set
				// directly, so the number changes without a full data-set refresh.
				mAdapter.setPercent(percent);
				TextView percentView = mAdapter.getPercentView(uuid);
				if (percentView != null) {
					percentView.setText(percent + "%");
				}
			} else if (status == UploadService.STATUS_UPLOAD_OK) {
				// Set.add returns false for a UUID already seen, so repeated completion broadcasts
				// are handled once.
				if (!mFinishedUploads.add(uuid)) {
					return;
				}
				// 让服务停止重复发送“上传完成”
				sendTaskToService(UploadService.TASK_UPLOAD_OK, videoUploadData);
				String code = videoUploadData.getResultCode();
				// The upload counts only with result code "00" or "01" and a non-empty video ID;
				// for example, code "00" with an empty ID removes the cell and shows the failure
				// toast.
				boolean uploaded = ("00".equals(code) || "01".equals(code))
						&& videoUploadData.getVideoID() != null && videoUploadData.getVideoID().length() > 0;
				if (uploaded) {
					VideoUploadItemData item = findUploadItem(uuid);
					if (item != null) {
						// FLAG_VERIFYING keeps the cell out of FLAG_DONE handling until the
						// registration reply removes it.
						item.setFlag(VideoUploadItemData.FLAG_VERIFYING);
						mAdapter.notifyDataSetChanged();
					}
					// 本机留一份：播放时按videoID找到本地文件
					SharedPreferencesUtils.saveData(videoUploadData.getVideoID(), videoUploadData.getVideoPath(),
							Constants.BABY_VIDEO_LOCAL_DATA);
					registerVideo(videoUploadData);
				} else {
					removeUploadItem(uuid);
					Toast.makeText(MyUploadActivity.this, "视频上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void getDataFail() {
			Toast.makeText(MyUploadActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions map straight to mItemList; uploading and verifying cells do nothing on
			// click.
			VideoUploadItemData item = mItemList.get(position);
			if (item.getFlag() == VideoUploadItemData.FLAG_ADD) {
				startActivityForResult(new Intent(MyUploadActivity.this, VideoUploadActivity.class),
						REQUEST_VIDEO_UPLOAD);
			} else if (item.getFlag() == VideoUploadItemData.FLAG_DONE) {
				startActivity(new Intent(MyUploadActivity.this, VideoPlayActivity.class)
						.putExtra(VideoPlayActivity.CUR_VIDEO_DATA, item.getVideoData()));
			}
		}
	};

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_my_upload_layout);
	}

	@Override
	protected void findViews() {
		mGridView = (GridView) findViewById(R.id.my_upload_grid_view);
	}

	@Override
	protected void setListeners() {
		mGridView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	protected void findExtras() {
	}

	@Override
	protected Object getAction() {
		return new VideoAction();
	}

	@Override
	protected void init() {
		super.init();
		initCustumActionBar();

		// The add cell is created once here and stays at index 0; the loops in this class start at
		// 1 to skip it.
		mItemList.add(new VideoUploadItemData(VideoUploadItemData.FLAG_ADD, null));
		mAdapter = new VideoUploadGridViewAdapter(this, mItemList);
		mGridView.setAdapter(mAdapter);

		mReceiver = new VideoUploadReceiver();
		mReceiver.setOnReceiverListener(mOnReceiverListener);
		IntentFilter filter = new IntentFilter(VIDEO_BROADCAST);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void operationUI() {
		getMyVideoList();
	}

	@Override
	protected void clearMemory() {
		if (mReceiver != null) {
			mReceiver.setOnReceiverListener(null);
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// 没人再登记了：让上传线程结束重复广播
		if (hasUploadItem()) {
			sendTaskToService(UploadService.TASK_UPLOAD_DELETE_ALL, new VideoUploadData());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The upload screen signals a chosen video with its own result code and needs the returned
		// intent for the video's details.
		if (requestCode == REQUEST_VIDEO_UPLOAD && resultCode == VideoUploadActivity.START_VIDEO_UPLOAD_ACTIVITY
				&& data != null) {
			startUpload(data);
		} else if (requestCode == REQUEST_VIDEO_DELETE
				&& resultCode == VideoDeleteActivity.START_VIDEO_DELETE_ACTIVITY) {
			getMyVideoList();
		}
	}

	private void initCustumActionBar() {
		CustumActionbar actionbar = getCustomAction();
		actionbar.getTitle_actionbar().setText("我的上传");
		actionbar.getMenu_actionbar().setText("删除");
		actionbar.getMenu_actionbar().setVisibility(View.VISIBLE);
		actionbar.getMenu_actionbar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyUploadActivity.this, VideoDeleteActivity.class),
						REQUEST_VIDEO_DELETE);
			}
		});
	}

	private void getMyVideoList() {
		// The wait dialog is dismissed in mHandler when the reply arrives.
		showWaitProgressDialog();
		MethodObject methodObject = getMethodObject("getVideoUploadListData");
		// Parameters are positional: class id, school id, two empty slots, user id, page number
		// and page size.
		methodObject.addParam(ApplicationConfig.getClassIdFromSharedPre());
		methodObject.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		methodObject.addParam("");
		methodObject.addParam("");
		methodObject.addParam(String.valueOf(new LoginManager().getLoginInfo().getUserid()));
		methodObject.addParam("1");
		methodObject.addParam(PER_PAGE_COUNT);
		executeMehtod(methodObject, mMethodResult, GET_MY_VIDEO_LIST);
	}

	/** 保留添加格和上传中的格，其余换成服务器列表 */
	private void showServerList(List<VideoData> list) {
		// Walks backwards so removing index i does not shift entries still to be checked, and
		// stops before 0 so the add cell stays; with [add, uploading, done, done] both done cells
		// go and [add, uploading] remains.
		for (int i = mItemList.size() - 1; i > 0; i--) {
			if (mItemList.get(i).getFlag() == VideoUploadItemData.FLAG_DONE) {
				mItemList.remove(i);
			}
		}
		for (VideoData data : list) {
			mItemList.add(new VideoUploadItemData(VideoUploadItemData.FLAG_DONE, data));
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * VideoUploadActivity 交回的视频：放一个上传中的格子在“添加”后面，交给UploadService上传。
	 */
	private void startUpload(Intent data) {
		// The UUID is required and also becomes the placeholder's view id, which is how
		// findUploadItem matches broadcasts to this cell; 0 or less means no usable id.
		int uuid = data.getIntExtra("videoviewid", 0);
		if (uuid <= 0) {
			return;
		}
		VideoUploadData uploadData = new VideoUploadData();
		uploadData.setUUID(uuid);
		uploadData.setTitle(data.getStringExtra("title"));
		uploadData.setDescribtion(data.getStringExtra("content"));
		uploadData.setVideoTime(data.getStringExtra("duration"));
		uploadData.setVideoPath(data.getStringExtra("path"));
		uploadData.setVideoSize(data.getLongExtra("size", 0));
		uploadData.setPublishObject(data.getStringExtra("studentidlist"));

		VideoData videoData = new VideoData();
		videoData.setViewId(uuid);
		videoData.setTitle(uploadData.getTitle());
		videoData.setContent(uploadData.getDescribtion());
		videoData.setVideo_time(uploadData.getVideoTime());
		// Index 1 puts the newest upload directly after the add cell.
		mItemList.add(1, new VideoUploadItemData(VideoUploadItemData.FLAG_UPLOADING, videoData));
		mAdapter.setPercent(0);
		mAdapter.notifyDataSetChanged();

		sendTaskToService(UploadService.TASK_UPLOADING, uploadData);
	}

	/** 把万视无忧返回的videoID和视频信息登记到自己的服务器 */
	private void registerVideo(VideoUploadData data) {
		int requestCode = mNextRegisterCode++;
		mRegisterRequests.put(requestCode, data.getUUID());
		MethodObject methodObject = getMethodObject("uploadVideo2OwnServer");
		methodObject.addParam(ApplicationConfig.getClassIdFromSharedPre());
		methodObject.addParam(ApplicationConfig.getSchoolIdFromSharedPre());
		methodObject.addParam(String.valueOf(new LoginManager().getLoginInfo().getUserid()));
		// Each value goes through textOf, so every slot keeps its position.
		methodObject.addParam(textOf(data.getTitle()));
		methodObject.addParam(textOf(data.getDescribtion()));
		methodObject.addParam(textOf(data.getVideoTime()));
		methodObject.addParam(textOf(data.getVideoID()));
		methodObject.addParam(textOf(data.getPublishObject()));
		executeMehtod(methodObject, mMethodResult, requestCode);
	}

	/** null参数会被MethodObject跳过、错位，这里换成"" */
	private static String textOf(String s) {
		return s != null ? s : "";
	}

	private void sendTaskToService(int task, VideoUploadData data) {
		Intent intent = new Intent(this, UploadService.class);
		intent.putExtra(UploadService.TASK_KEY, task);
		intent.putExtra("video_upload_data", data);
		startService(intent);
	}

	private VideoUploadItemData findUploadItem(int uuid) {
		// Skips the add cell and matches only cells not marked FLAG_DONE, so a server video with
		// the same view id is never returned.
		for (int i = 1; i < mItemList.size(); i++) {
			VideoUploadItemData item = mItemList.get(i);
			if (item.getFlag() != VideoUploadItemData.FLAG_DONE && item.getVideoData().getViewId() == uuid) {
				return item;
			}
		}
		return null;
	}

	private void removeUploadItem(int uuid) {
		VideoUploadItemData item = findUploadItem(uuid);
		if (item != null) {
			mItemList.remove(item);
			// The adapter's tracked upload view id is reset only when it belongs to this UUID.
			if (mAdapter.isUploadViewExist(uuid)) {
				mAdapter.resetVideoViewId();
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private boolean hasUploadItem() {
		for (int i = 1; i < mItemList.size(); i++) {
			// Any cell after index 0 that is not FLAG_DONE is an upload still in progress or
			// waiting for registration.
			if (mItemList.get(i).getFlag() != VideoUploadItemData.FLAG_DONE) {
				return true;
			}
		}
		return false;
	}
}

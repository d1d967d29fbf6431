/*
 * Runs video uploads in the background, driven by intents. A TASK_UPLOADING intent starts one
 * thread per video, keyed in a static map by the video's UUID. Later intents clear that entry's
 * flag. While the flag is set, the thread broadcasts percentages and then the result. Once the
 * flag is cleared, it removes its own map entry. A missing video_upload_data extra yields a
 * STATUS_BEFORE_UPLOAD broadcast instead of any task.
 */
package com.seldevex.runmedu.service;

import android.app.IntentService;
import android.content.Intent;

import com.seldevex.runmedu.action.VideoAction;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.bean.VideoUploadData;
import com.seldevex.runmedu.net.CustomMultipartEntity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UploadService extends IntentService {

	public final static String TASK_KEY="task_key";
	public final static int TASK_UPLOADING = 0x10;
	public final static int TASK_UPLOAD_OK = 0x11;
	public final static int TASK_UPLOAD_DELETE = 0x12;
	public final static int TASK_UPLOAD_DELETE_ALL = 0x13;
	private VideoUploadData mVideoUploadData = null;
	
	public final static String STATUS_KEY="status_key";
	public final static int STATUS_BEFORE_UPLOAD = 0x1;
	public final static int STATUS_UPLOADING = 0x2;
	public final static int STATUS_UPLOAD_OK = 0x3;
	public final static int STATUS_UPLOAD_DELETE = 0x4;
	public final static int STATUS_UPLOAD_PAUSE = 0x5;
	public final static int STATUS_UPLOAD_DELETE_ALL = 0x6;
	
	/**
	 * Static, so entries outlive one intent and every intent sees the same uploads; each flag is
	 * true from start until a stop task clears it.
	 */
	private static ConcurrentHashMap<Integer, UploadThreadData> mThreadList = new ConcurrentHashMap<Integer, UploadThreadData>();
	
	public UploadService() {
		super("UploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// -1 matches no TASK constant, so an intent without TASK_KEY falls to the default branch
		// and does nothing.
		int tag = intent.getIntExtra(TASK_KEY, -1);
		mVideoUploadData = (VideoUploadData)intent.getSerializableExtra("video_upload_data");
        if(mVideoUploadData == null){
        	Intent i = new Intent("com.seldevex.runmedu.broadcast.VIDEO_BROADCAST");
        	i.putExtra("get_data_fail", "get_data_fail");
        	i.putExtra(STATUS_KEY, STATUS_BEFORE_UPLOAD);
        	sendBroadcast(i);
        }else{
			switch (tag) {
				case TASK_UPLOADING:
					mThreadList.put(mVideoUploadData.getUUID(), new UploadThreadData(
					new Thread(new Runnable() {
						// Copies the shared field at construction, because each later intent
						// overwrites that field while this thread keeps running.
						private final VideoUploadData mVideoUploadData = UploadService.this.mVideoUploadData;
						private VideoAction mAction = new VideoAction();
						private int mProgress = -1;
						private long mTotalSize = mVideoUploadData.getVideoSize();
						private boolean removeFlag = true;

						@Override
						public void run() {
					        
							List<BabyVideoData> bvinfo = mAction.uploadVideo2WSWY(mVideoUploadData.getVideoPath(),
							        new CustomMultipartEntity.ProgressListener() {
								        @Override
								        public void transferred(long num) {
									        // For example, 512 of 2048 bytes sent gives 0.25 times
									        // 100, so 25; dividing in double keeps the fraction
									        // from truncating to 0 first.
									        int percent = (int) (((double) num / mTotalSize) * 100);
									        mProgress = percent;
									        if (mThreadList.get(mVideoUploadData
									                .getUUID()).getThreadFlag()
									                && mProgress <= 100) {
										        Intent i = new Intent(
										                "com.seldevex.runmedu.broadcast.VIDEO_BROADCAST");
										        i.putExtra(
										                "get_video_upload_percent",
										                mProgress);
										        i.putExtra("video_upload_data",
										                mVideoUploadData);
										        i.putExtra(STATUS_KEY,
										                STATUS_UPLOADING);
										        sendBroadcast(i);
									        }
								        }
							        });
					        if(bvinfo != null && bvinfo.size() != 0 && bvinfo.get(0) != null){
								mVideoUploadData.setResultMsg(bvinfo.get(0).getResultMsg());
								mVideoUploadData.setResultCode(bvinfo.get(0).getResultCode());
								mVideoUploadData.setVideoID(bvinfo.get(0).getVideoID());
								mVideoUploadData.setStatus(bvinfo.get(0).getStatus());
					        }else{
					        	// Set when the result list is null, empty or starts with null, so
					        	// receivers still get a result code.
					        	mVideoUploadData.setResultCode("02");
					        }

							// Broadcasts the result again and again until TASK_UPLOAD_OK or a
							// delete task clears the flag for this UUID.
							while (mThreadList.get(mVideoUploadData.getUUID())
							        .getThreadFlag()) {
								Intent i = new Intent("com.seldevex.runmedu.broadcast.VIDEO_BROADCAST");
								i.putExtra("video_upload_data", mVideoUploadData);
								i.putExtra(STATUS_KEY,
								        STATUS_UPLOAD_OK);
								sendBroadcast(i);
							}
							
							// Runs after the flag is false and removes the entry, so the same UUID
							// can be registered again.
							while(removeFlag){
								if (!mThreadList.get(mVideoUploadData.getUUID())
								        .getThreadFlag()) {
									mThreadList.remove(mVideoUploadData.getUUID());
									removeFlag = false;
								}
							}
						}
					}), true));

					// Started only after put, because run and the progress listener look the entry
					// up by UUID and would get null otherwise.
					mThreadList.get(mVideoUploadData.getUUID()).getThread().start();
					break;
				case TASK_UPLOAD_OK:
					// The entry is absent if no upload was started for this UUID or its thread
					// already removed it.
					if(mThreadList.get(mVideoUploadData.getUUID()) != null){
						mThreadList.get(mVideoUploadData.getUUID()).setThreadFlag(false);
					}
					break;
				case TASK_UPLOAD_DELETE:
					if(mThreadList.get(mVideoUploadData.getUUID()) != null){
						mThreadList.get(mVideoUploadData.getUUID()).setThreadFlag(false);
					}
					break;
				case TASK_UPLOAD_DELETE_ALL:
					for(UploadThreadData threadData : mThreadList.values()){
						threadData.setThreadFlag(false);
					}
					break;
				default:
					break;
			}
        }
	}

	private class UploadThreadData {
		/**
		 * Volatile because the intent-handling thread writes it while the upload thread reads it
		 * in loops.
		 */
		private volatile boolean mThreadFlag = false;
		private Thread mThread = null;

		public UploadThreadData(Thread thread, boolean ThreadFlag) {
			mThread = thread;
			mThreadFlag = ThreadFlag;
		}

		public boolean getThreadFlag() {
			return mThreadFlag;
		}

		public void setThreadFlag(boolean threadFlag) {
			mThreadFlag = threadFlag;
		}

		public Thread getThread() {
			return mThread;
		}
	}
}

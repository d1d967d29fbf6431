/*
 * Turns video upload status broadcasts into calls on one registered listener. The int extra
 * status_key selects the outcome: status 1 reports a failure only when the GET_DATA_FAIL extra is
 * present. Status 2 or 3 passes on the progress percent with the serialized VideoUploadData, or
 * reports a failure if that object is missing. Without a listener, or with a missing, negative or
 * other status, the broadcast is dropped.
 */
package com.seldevex.runmedu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldevex.runmedu.bean.VideoUploadData;

public class VideoUploadReceiver extends BroadcastReceiver {


    public static final String GET_VIDEO_UPLOAD_UUID = "get_video_upload_uuid";
    public static final String GET_VIDEO_UPLOAD_PERCENT = "get_video_upload_percent";
    public static final String GET_DATA_FAIL = "get_data_fail";
    private OnReceiverListener mOnReceiverListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null != intent) {
            int status = intent.getIntExtra("status_key", -1);
            if (status >= 0) {
                // 1: error, 2/3: upload in progress or waiting
                if (1 == status) {
                    if (null != mOnReceiverListener && intent.hasExtra(GET_DATA_FAIL)) {
                        mOnReceiverListener.getDataFail();
                    }
                } else if (3 == status || 2 == status) {
                    if (null != mOnReceiverListener) {
                        VideoUploadData videoUploadData = (VideoUploadData) intent.getSerializableExtra("video_upload_data");
                        if (null == videoUploadData) {
                            mOnReceiverListener.getDataFail();
                        } else {
                            // A missing percent extra defaults to 100.
                            mOnReceiverListener.setPercent(intent.getIntExtra(GET_VIDEO_UPLOAD_PERCENT, 100), status, videoUploadData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnReceiverListener(OnReceiverListener l) {
        mOnReceiverListener = l;
    }

    public interface OnReceiverListener {
        void setPercent(int percent, int status, VideoUploadData videoUploadData);

        void getDataFail();
    }
}

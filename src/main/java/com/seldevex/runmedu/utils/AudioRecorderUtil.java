/*
 * Records microphone audio to a timestamped AMR file and shows two centered popups, the recording
 * prompt and the swipe-to-cancel prompt, which share one inflated view. The recorder is static, so
 * a start and a stop on different instances act on the same recorder. showAudiopopupWindow must
 * run before showCancelPopupWindow, because only it inflates the shared view.
 */
package com.seldevex.runmedu.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevex.runmedu.R;

import java.io.File;
import java.io.IOException;

public class AudioRecorderUtil {
	private static MediaRecorder mediaRecorder;
	private final String TAG = "AudioRecorderUtil";
	static Context context;
	private LayoutInflater Inflater;
	private View popview;
	public PopupWindow audioPopupWindow;
	public PopupWindow cancelPopupWindow;

	public AudioRecorderUtil(Context context) {
		super();
		// The static field gets the application context, which outlives any single activity and is
		// enough for the Toast below.
		this.context = context.getApplicationContext();
		Inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the new file's absolute path, or null when external storage is unavailable; setup
	 * exceptions are logged, not rethrown, and the path is still returned after them.
	 */
	public String startAudioRecorder(String filefolder) {
		String audiofilepath = null;
		mediaRecorder = new MediaRecorder();
		File file = null;
		if (!FileUtil.isSDCardEnable()) {
			Toast.makeText(context, "内存卡不存在", Toast.LENGTH_SHORT).show();
		} else {
			try {
				File filetemp = new File(filefolder);
				if (!filetemp.exists()) {
					filetemp.mkdirs();
				}
				// The name is the current millisecond time, e.g. folder /x at time 12345 gives
				// /x/12345.amr.
				file = new File(filetemp.getAbsolutePath() + "/"
						+ System.currentTimeMillis() + ".amr");
				// MediaRecorder needs this order: source, then output format, then encoder and
				// output file, then prepare before start.
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(file.getAbsolutePath());
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				Log.e(TAG, "startAudioRecorder()...录音异常 " + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "startAudioRecorder()...录音IO读取异常 " + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "startAudioRecorder() " + e.toString());
				e.printStackTrace();
			}
			audiofilepath = file.getAbsolutePath();
		}
		return audiofilepath;
	}

	public void stopAudiorecorder() {
		if (mediaRecorder != null) {
			// reset returns the recorder to idle before release frees it; nulling the field makes
			// a second stop do nothing.
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void showAudiopopupWindow(View view) {
		popview = Inflater.inflate(R.layout.audiopopupwindow, null);

		audioPopupWindow = new PopupWindow(popview,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 透明背景
		audioPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		audioPopupWindow.setFocusable(true);
		// Outside-touchable together with the background drawable set above lets a touch outside
		// close the popup; focusable lets it receive keys such as back.
		audioPopupWindow.setOutsideTouchable(true);
		audioPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void dismissAudioPopupWindow() {
		if (audioPopupWindow != null && audioPopupWindow.isShowing()) {
			audioPopupWindow.dismiss();
		}
	}

	public void showCancelPopupWindow(View view) {
		// Rewrites the image and title in the view inflated by showAudiopopupWindow, so this
		// throws if that method has not run; the change also appears in the recording popup, which
		// uses the same view.
		ImageView image = (ImageView) popview.findViewById(R.id.APopup_image);
		TextView title = (TextView) popview.findViewById(R.id.APopup_title);
		image.setImageResource(R.drawable.record_cancel_icon);
		title.setText("滑动取消录音!");
		title.setTextColor(Color.RED);

		cancelPopupWindow = new PopupWindow(popview,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		cancelPopupWindow.setFocusable(true);
		cancelPopupWindow.setOutsideTouchable(true);
		cancelPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void dismissCancelPopupWindow() {
		if (cancelPopupWindow != null && cancelPopupWindow.isShowing()) {
			cancelPopupWindow.dismiss();
		}
	}
}

// Stand-in for the yzvideo native player view (SimopePlayView). It decodes nothing: it holds the
// Video, shows its play address in a TextView, and has a "全屏" button that calls the
// ChangeFullScreenListener. getDuration() gives the local file's length as hh:mm:ss when the
// platform can read it, else "00:00:00".
package nativeInterface;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordarex.yzvideo.entity.Video;

import java.io.File;

public class SimopePlayView extends FrameLayout {

	public interface ChangeFullScreenListener {
		void changeFullScreen();
	}

	private TextView mAddressView;
	private TextView mFullScreenButton;
	private Video mVideo;
	private View mWebviewContain;
	private ChangeFullScreenListener mListener;
	private boolean mIsFullScreen;
	private boolean mLandscape;
	private boolean mPlaying;
	private long mDurationMillis;

	public SimopePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mAddressView = new TextView(context);
		mAddressView.setTextColor(Color.WHITE);
		mAddressView.setGravity(Gravity.CENTER);
		addView(mAddressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFullScreenButton = new TextView(context);
		mFullScreenButton.setTextColor(Color.WHITE);
		mFullScreenButton.setText("全屏");
		mFullScreenButton.setPadding(16, 16, 16, 16);
		mFullScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.changeFullScreen();
				}
			}
		});
		addView(mFullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public void setVideoPlay(Video video) {
		mVideo = video;
		mDurationMillis = 0;
		mAddressView.setText(video == null ? "" : video.getPlayAddress());
	}

	public void startPlay() {
		mPlaying = true;
		String address = mVideo == null ? null : mVideo.getPlayAddress();
		if (address != null && new File(address).isFile()) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(address);
				String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				if (millis != null) {
					mDurationMillis = Long.parseLong(millis);
				}
			} catch (RuntimeException e) {
				mDurationMillis = 0;
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
				}
			}
		}
	}

	public String getDuration() {
		long seconds = mDurationMillis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public void setMobile_webview_contain(View view) {
		mWebviewContain = view;
	}

	public void setChangeFullScreenListener(ChangeFullScreenListener listener) {
		mListener = listener;
	}

	public void setIsFullScreen(boolean isFullScreen) {
		mIsFullScreen = isFullScreen;
	}

	public void setLandscape(boolean landscape) {
		mLandscape = landscape;
	}

	public void setFullScreen() {
		mFullScreenButton.setText(mIsFullScreen ? "退出全屏" : "全屏");
	}

	public void togMediaControlsVisiblity() {
		mFullScreenButton.setVisibility(mFullScreenButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void ViewScalse() {
	}

	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	}

	public void endGesture() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onResume() {
	}

	public void onPause() {
		mPlaying = false;
	}

	public void onStop() {
		mPlaying = false;
	}

	public void onDestroy() {
		mPlaying = false;
		mVideo = null;
	}
}

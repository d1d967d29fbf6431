/*
 * Plays one voice message at a time and stops on request, reading each Intent that starts or binds
 * the service in handleIntent. That method either replaces the current MediaPlayer with a new one
 * for audio_path or stops playback. The single mPlayer field is shared by every entry point and by
 * the player callbacks, and stopPlaying is the only place that releases and clears it. When
 * playback finishes, fails or is stopped by request, both ConversationAdapter handlers receive
 * message 0.
 */
package com.seldevex.runmedu.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.adapter.ConversationAdapter;
import com.seldevex.runmedu.global.Constants;

/**
 * 留言板语音播放服务：每次启动(或绑定)时按Intent的isstop_audio_key停止播放，否则播放audio_path(网络地址或本地文件)；
 * 播放结束或停止时通知ConversationAdapter把两侧的语音动画复位
 */
public class AudioService extends Service {
	private static final String TAG = "AudioService";
	private MediaPlayer mPlayer;
	/**
	 * A plain Binder with no methods of its own; binding only serves to deliver the Intent to
	 * handleIntent.
	 */
	private final IBinder mBinder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		handleIntent(intent);
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		handleIntent(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// true：下次绑定时走onRebind，新的播放请求不会丢失
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// The system will not recreate the service after killing it, so interrupted playback is
		// not resumed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Passing false means destroying the service leaves the voice animations as they are.
		stopPlaying(false);
		super.onDestroy();
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// A stop request takes priority: an Intent carrying both the stop flag and a path only
		// stops.
		boolean isStop = intent.getBooleanExtra(getString(R.string.isstop_audio_key), false);
		String path = intent.getStringExtra(Constants.AUDIO_PATH);
		// A missing or empty path with no stop flag also falls through to the stop branch, which
		// resets the animations.
		if (!isStop && path != null && path.length() != 0) {
			// 换一条语音：先停掉正在播放的，不复位动画(点击时已经切换好了)
			stopPlaying(false);
			play(path);
		} else {
			stopPlaying(true);
		}
	}

	private void play(String path) {
		// Each request builds a fresh player, and handleIntent has already released the previous
		// one, so only one player exists at a time.
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlaying(true);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error " + what + "/" + extra);
				stopPlaying(true);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Starting only after asynchronous preparation keeps a network source from
					// blocking the main thread.
					mp.start();
				}
			});
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "play() " + e.toString());
			stopPlaying(true);
		}
	}

	/**
	 * 释放播放器；resetAnimation为true时让两侧语音图标恢复静止
	 */
	private void stopPlaying(boolean resetAnimation) {
		if (mPlayer != null) {
			try {
				mPlayer.reset();
				mPlayer.release();
			} catch (Exception e) {
				Log.e(TAG, "stopPlaying() " + e.toString());
			}
			// The field is cleared even if reset or release threw, so a later stop does not touch
			// the old player again.
			mPlayer = null;
		}
		if (resetAnimation) {
			ConversationAdapter.mLeftAudioHandler.sendEmptyMessage(0);
			ConversationAdapter.mRightAudioHandler.sendEmptyMessage(0);
		}
	}
}

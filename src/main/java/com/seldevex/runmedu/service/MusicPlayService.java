/*
 * Previews one music track at a time through startService. Every command first releases any
 * current player, then either stops the service or plays audio_path in a new MediaPlayer that is
 * prepared asynchronously. Completion, a player error and a failed setup each release the player
 * and call stopSelf.
 */
package com.seldevex.runmedu.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.Constants;

/**
 * 成长足迹音乐库的试听服务（startService）：audio_path 为音乐地址，isstop_audio_key 为 true 时停止；
 * 一次只放一首，换一首时先停掉前一首，放完或出错后停止服务。
 */
public class MusicPlayService extends Service {
	private static final String TAG = "MusicPlayService";
	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and only answers startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			boolean isStop = intent.getBooleanExtra(getString(R.string.isstop_audio_key), false);
			String path = intent.getStringExtra(Constants.AUDIO_PATH);
			// Releasing before the request is checked means a new track never overlaps the old
			// one, and a stop request needs no extra step.
			release();
			if (isStop || path == null || path.length() == 0) {
				stopSelf();
			} else {
				play(path);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	private void play(String path) {
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				release();
				stopSelf();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error " + what + "/" + extra);
				release();
				stopSelf();
				// Returning true keeps MediaPlayer from also calling the completion listener.
				return true;
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "play() " + e.toString());
			release();
			stopSelf();
		}
	}

	private void release() {
		if (mPlayer != null) {
			try {
				mPlayer.reset();
				mPlayer.release();
			} catch (Exception e) {
				Log.e(TAG, "release() " + e.toString());
			}
			// The field is cleared even if reset or release threw, so onDestroy after a completion
			// does not release the same player twice.
			mPlayer = null;
		}
	}
}

// Stand-in for the yixia SDK's MediaRecorderActivity. There is no camera: on start it "records"
// a small .mp4 file into the extra "video:dir" (else VCamera's cache path, else the app's cache
// dir), returns RESULT_OK with the file's plain path in the extra "video:path", and finishes.
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yixia.weibo.sdk.VCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderActivity extends Activity {
	private static final String TAG = "MediaRecorderActivity";

	/** An mp4 "ftyp" box: enough for a file that names itself a video. */
	private static final byte[] CLIP = {
		0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] dirs = { getIntent().getStringExtra("video:dir"), VCamera.getVideoCachePath(),
				getCacheDir().getAbsolutePath() };
		String name = System.currentTimeMillis() + ".mp4";
		for (String dir : dirs) {
			if (dir == null) {
				continue;
			}
			File file = new File(dir, name);
			if (write(file)) {
				Intent data = new Intent();
				data.putExtra("video:path", file.getAbsolutePath());
				setResult(RESULT_OK, data);
				finish();
				return;
			}
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	private boolean write(File file) {
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(CLIP);
			return true;
		} catch (IOException e) {
			Log.w(TAG, "cannot write " + file + ": " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

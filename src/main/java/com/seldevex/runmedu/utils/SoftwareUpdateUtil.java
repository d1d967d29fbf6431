/*
 * Checks a server for a newer app version and, if one exists, asks the user, downloads the APK
 * with a progress dialog and opens the system installer on it. The constructor starts a background
 * thread that fetches the server version. On success that thread posts START_DOWNLOAD to mHandler,
 * which runs checkUpdate on the handler's thread. checkUpdate compares the dotted version strings,
 * shows an optional or mandatory dialog according to mEnforce, and caches the enforce flag and
 * both version strings in ACache. The static checkForceUpdate later reads that cached flag.
 */
package com.seldevex.runmedu.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.SoftUpdateData;
import com.seldevex.runmedu.dataserver.cache.ACache;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.global.Constants;
import com.seldevex.runmedu.net.DownloadFile;
import com.seldevex.runmedu.net.DownloadFile.ProgressListener;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.io.File;
import java.util.List;

public class SoftwareUpdateUtil {
	private Context mContext;

	private int versionCode = 0;
	private int serviceCode = 0;
	private String versionCodeStr = null;
	private String serviceCodeStr = null;
	/**
	 * Parsed from the server's isneed field. checkUpdate shows a dialog only for 0 (user may
	 * postpone) or 1 (only an upgrade button). -1 means unset or unparsable.
	 */
	private int mEnforce = -1;
	private boolean cancelUpdate = false;

	private Dialog mDownloadDialog;
	/**
	 * Set by onProgressUpdate when progress reaches 100. onPostExecute installs only if it is
	 * true.
	 */
	private boolean isDownloadOver = false;
	private ProgressBar mProgress;
	private int progress;
	/* 下载包安装路径 */
	private String mSavePath;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int START_DOWNLOAD = 3;
	private List<SoftUpdateData> mList;
	private boolean mIsPopToast = false;

	/**
	 * mHandler is created during field initialisation with no Looper argument, so it binds to the
	 * constructing thread's Looper. Build this object on a thread that has one, such as the main
	 * thread.
	 */
	public SoftwareUpdateUtil(Context context, boolean is_pop_toast) {
		mContext = context;
		mIsPopToast = is_pop_toast;
		mDownloadFile = new DownloadFile();
		getServerVersionCode();
		getCurrentVersionCode();
	}

	private void checkUpdate() {
		if (isUpdate()) {
			if (mEnforce == 0) {
				showNoticeDialog("软件更新", "发现新版本:" + serviceCodeStr + ",请更新");
			} else if (1 == mEnforce) {
				showNoticeDialog("发现新版本:" + serviceCodeStr, "您的1家园版本已过期，为保证正常使用请进行升级。");
			}
		} else {
			if (mIsPopToast) {
				Toast.makeText(mContext, "已是最新版本！", Toast.LENGTH_SHORT).show();
			}
		}
		// Reached only after a successful server fetch, so these values reflect the parsed server
		// response whether or not an update was found.
		ACache.get(mContext).put("isForceUpdate", mEnforce + "");
		ACache.get(mContext).put("serviceCodeStr", serviceCodeStr);
		ACache.get(mContext).put("versionCodeStr", versionCodeStr);
	}

	/** 逐段比较服务器版本与当前版本，服务器版本较新时返回 true */
	private boolean isUpdate() {
		if (serviceCodeStr == null || versionCodeStr == null) {
			return false;
		}
		String[] sernum = serviceCodeStr.split("\\.");
		String[] version = versionCodeStr.split("\\.");
		int size;
		if (sernum.length < version.length) {
			size = sernum.length;
		} else {
			size = version.length;
		}
		for (int i = 0; i < size; i++) {
			if (Integer.valueOf(sernum[i]) > Integer.valueOf(version[i])) {
				return true;
			} else if (Integer.valueOf(sernum[i]) < Integer.valueOf(version[i])) {
				return false;
			}
		}
		if (sernum.length > version.length) {
			return true;
		} else {
			return false;
		}
	}

	/** 获取当前客户端版本信息 */
	private void getCurrentVersionCode() {
		PackageInfo info = AppFrameApplication.getInstance().getPackageInfo();
		String[] num = info.versionName.split("\\.");
		String temp = "";
		for (String part : num) {
			temp += part;
		}
		versionCode = Integer.valueOf(temp);
		versionCodeStr = info.versionName;
	}

	/** 获取服务器最新版本信息 */
	private void getServerVersionCode() {
		// The network call runs off the calling thread. Results reach the UI only through
		// mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Resources res = AppFrameApplication.getInstance().getResources();
				GetDataFromServer data = new GetDataFromServer<SoftUpdateData>();
				String temp_url = res.getString(R.string.domain) + res.getString(R.string.version_url)
						+ res.getString(R.string.type);
				String server_url = temp_url + "&appType=1";
				Log.i("获取服务器版本接口", server_url);
				mList = data.getData(server_url, SoftUpdateData.class);
				// An empty list or a missing version returns without posting a message, so
				// checkUpdate never runs and no "latest version" toast appears.
				if (null == mList || 0 == mList.size() || null == mList.get(0).getVersion()) {
					return;
				}
				try {
					serviceCodeStr = mList.get(0).getVersion();
					String[] num = mList.get(0).getVersion().split("\\.");
					String temp = "";
					for (String part : num) {
						temp += part;
					}
					serviceCode = Integer.valueOf(temp);
					mEnforce = Integer.valueOf(mList.get(0).getIsneed());
				} catch (NumberFormatException e) {
					serviceCode = 0;
					mEnforce = -1;
					return;
				}
				mList.get(0).getIsneed();
				Log.d("mEnforce", "----e-------}" + mEnforce);
				// Hands control to the handler's thread, where dialogs and toasts can be shown.
				mHandler.sendEmptyMessage(START_DOWNLOAD);
			}
		}).start();
	}

	/** 显示软件更新对话框 */
	private void showNoticeDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		// 更新
		if (mEnforce == 0) {
			builder.setPositiveButton("立即更新", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					downloadApk();
				}
			});
			// 稍后更新
			builder.setNegativeButton("稍后更新", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else if (mEnforce == 1) {
			builder.setPositiveButton("现在升级", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					downloadApk();
				}
			});
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}

	/** 下载Apk */
	private void downloadApk() {
		// Relies on mList set by the fetch thread. The APK URL comes from the first entry.
		if (null == mList || 0 == mList.size()) {
			return;
		}
		new AsyncDowloadApk(mList.get(0).getUrl(), Constants.SDCARD_CACHE_PATH, "RunMEdu").execute();
	}

	/**
	 * Downloads on a background thread through the shared mDownloadFile, relaying its transferred
	 * counts as progress to a horizontal ProgressDialog.
	 */
	public class AsyncDowloadApk extends AsyncTask<Void, Integer, Void> {
		private String server_url;
		private String storefile_url;
		private String filename;
		private ProgressDialog pd;

		public AsyncDowloadApk(String serverurl, String storefileurl, String name) {
			server_url = serverurl;
			storefile_url = storefileurl;
			filename = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mContext);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载最新版本......");
			// Not cancelable by the back key. The "cancel download" button, handled by
			// CancleButtonListener, is the way to stop.
			pd.setCancelable(false);
			pd.setButton("取消下载", new CancleButtonListener());
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			mDownloadFile.download(server_url, storefile_url, filename, new ProgressListener() {
				@Override
				public void transferred(int num) {
					publishProgress(num);
				}
			});
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			pd.setProgress(progress[0]);
			// Assumes the listener reports percentages matching the ProgressDialog's 0–100 range.
			// Only an exact 100 marks completion.
			if (100 == progress[0])
				isDownloadOver = true;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (isDownloadOver) {
				// The directory string and file name are joined with no separator. The directory
				// must already end with one for this path to name the downloaded file.
				installApk(storefile_url + filename);
			}
		}
	}

	private class CancleButtonListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Stops the download through the same DownloadFile instance the task uses, then
			// cancels the dialog.
			if (mDownloadFile != null) {
				mDownloadFile.cancelUpdate(true);
			}
			dialog.cancel();
		}

	}

	/** 安装Apk */
	private void installApk(String savePath) {
		File apkfile = new File(savePath, "");
		// A missing file returns silently with no message.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	private DownloadFile mDownloadFile;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD: {
				mProgress.setProgress(progress);
				break;
			}
			// Posted by the fetch thread once server version data is parsed.
			case START_DOWNLOAD:
				checkUpdate();
				break;
			default:
				break;
			}
		};
	};

	/** 检查是否强制更新 */
	public static boolean checkForceUpdate(Context context, String serviceCodeStr, String versionCodeStr) {
		try {
			// Proceeds only when the cached flag written by checkUpdate equals "1". Otherwise
			// false. Any exception inside is logged and also yields false.
			if (ACache.get(context).getAsString("isForceUpdate").equals("1")) {
				if (serviceCodeStr == null || versionCodeStr == null) {
					return false;
				}
				String[] sernum = serviceCodeStr.split("\\.");
				String[] version = versionCodeStr.split("\\.");
				int size;
				if (sernum.length < version.length) {
					size = sernum.length;
				} else {
					size = version.length;
				}
				for (int i = 0; i < size; i++) {
					// Example: server "1.4" against current "1.3" returns true at the second
					// segment.
					if (Integer.valueOf(sernum[i]) > Integer.valueOf(version[i])) {
						return true;
					} else if (Integer.valueOf(sernum[i]) < Integer.valueOf(version[i])) {
						return false;
					}
				}
				if (sernum.length < version.length) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			Log.e("SoftwareUpdateUtil", "checkForceUpdate:" + e.toString());
		}
		return false;
	}
}

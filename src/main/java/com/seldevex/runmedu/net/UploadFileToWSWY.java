/*
 * Uploads one file as a single multipart/form-data POST over HttpURLConnection: postUp writes the
 * text fields, then the file part in chunks, then the closing boundary, and finally reads the
 * whole reply and parses it with JsonUtil into BabyVideoData items. A volatile flag set through
 * setIsNoUpload is checked before each chunk and again after sending; if either check finds it
 * true, postUp returns null.
 */
package com.seldevex.runmedu.net;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.BabyVideoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.utils.JsonUtil;
import com.seldevex.runmedu.utils.MD5Util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 上传视频到万视无忧(WSWY)：一次multipart/form-data的POST(接口IPFFUL)，文本字段
 * bizCode=IPFFUL、userName、password、randomStr、isPhotograph、isBreakpoint、fileName、fileSize，
 * 再加一个文件字段。应答是JSON：resultCode("00"受理成功)、resultMsg、videoID、status。
 * 一个实例同一时间只传一个文件，可由setIsNoUpload(true)从别的线程中止。
 */
public class UploadFileToWSWY {

	private static final String TAG = "UploadFileToWSWY";

	private volatile boolean mIsNoUpload = false;

	/**
	 * 要上传的文件
	 */
	public class FormFile {
		/**
		 * A non-static inner class, so instances need an enclosing uploader, created as
		 * uploader.new FormFile(...); postUp reads these private fields directly.
		 */
		private final String filname;
		private final File file;
		private final String parameterName;
		private final String contentType;

		/**
		 * @param filname 上传后的文件名
		 * @param parameterName 表单字段名
		 * @param contentType 为null时用application/octet-stream
		 */
		public FormFile(String filname, File file, String parameterName, String contentType) {
			this.filname = filname;
			this.file = file;
			this.parameterName = parameterName;
			this.contentType = contentType;
		}
	}

	/**
	 * 上传文件，阻塞调用线程直到服务器应答。
	 * password按接口规则发送：MD5(MD5(明文密码)+randomStr)，randomStr为当前时间yyyyMMddHHmmss。
	 * @param isPhotograph 是否边拍边传(1是)，原样发送
	 * @param isBreakpoint 是否断点续传，发送"1"/"0"
	 * @param listener 每写出一段就收到已写出的文件字节数(不含表单头)，可为null
	 * @return 应答解析出的列表；状态码不是200、出错或被取消时为null
	 */
	public List<BabyVideoData> postUp(String url, String userName, String password, FormFile formFile,
			int isPhotograph, boolean isBreakpoint, CustomMultipartEntity.ProgressListener listener) {
		// Cleared on entry, so only a cancel issued while this upload runs stops it.
		mIsNoUpload = false;
		final String BOUNDARY = UUID.randomUUID().toString();
		final String PREFIX = "--";
		final String LINEND = "\r\n";
		final String CHARSET = "UTF-8";
		Resources res = AppFrameApplication.getInstance().getResources();
		// Fourteen digits of local time at one-second resolution; the same value is sent as
		// randomStr and mixed into the password hash, so both must come from this one variable.
		String randomStr = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

		// A null password is hashed as the text "null"; fileSize is the file length at call time,
		// 0 when the file does not exist.
		String[][] fields = {
				{ "bizCode", "IPFFUL" },
				{ "userName", userName },
				{ "password", MD5Util.getMD5String(MD5Util.getMD5String(String.valueOf(password)) + randomStr) },
				{ "randomStr", randomStr },
				{ "isPhotograph", String.valueOf(isPhotograph) },
				{ "isBreakpoint", isBreakpoint ? "1" : "0" },
				{ "fileName", formFile.filname },
				{ "fileSize", String.valueOf(formFile.file.length()) } };

		HttpURLConnection conn = null;
		InputStream fileIn = null;
		try {
			StringBuilder sb = new StringBuilder();
			// Each text field becomes its own part: boundary line, disposition and content-type
			// headers, a blank line, the value, then CRLF.
			for (String[] field : fields) {
				sb.append(PREFIX).append(BOUNDARY).append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"" + field[0] + "\"" + LINEND);
				sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
				sb.append(LINEND);
				sb.append(field[1]);
				sb.append(LINEND);
			}
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"" + formFile.parameterName + "\"; filename=\""
					+ formFile.filname + "\"" + LINEND);
			sb.append("Content-Type: "
					+ (formFile.contentType != null ? formFile.contentType : "application/octet-stream") + LINEND);
			// The blank line ends the file part's headers; the raw file bytes follow right after
			// it.
			sb.append(LINEND);

			conn = (HttpURLConnection) new URL(url).openConnection();
			ConfigHttp.setHttpURLConnectionParams(conn, "multipart/form-data", BOUNDARY);
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(sb.toString().getBytes(CHARSET));

			fileIn = new FileInputStream(formFile.file);
			// Chunk size comes from the CacheSize integer resource.
			byte[] buffer = new byte[res.getInteger(R.integer.CacheSize)];
			long total = 0;
			int len;
			while ((len = fileIn.read(buffer)) != -1) {
				// Checked after a chunk is read but before it is written, so a cancel abandons the
				// half-sent body; finally still closes the file and disconnects.
				if (mIsNoUpload) {
					Log.i(TAG, "postUp()...已取消上传 " + formFile.filname);
					return null;
				}
				outStream.write(buffer, 0, len);
				total += len;
				if (listener != null) {
					listener.transferred(total);
				}
			}
			// CRLF ends the file part, and the boundary followed by -- ends the whole body.
			outStream.write((LINEND + PREFIX + BOUNDARY + PREFIX + LINEND).getBytes(CHARSET));
			outStream.flush();
			outStream.close();

			int code = conn.getResponseCode();
			// A cancel that arrives during the last write still yields null, even with a 200
			// reply.
			if (mIsNoUpload || code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "postUp()...应答码 " + code);
				return null;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), CHARSET));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				body.append(line);
			}
			br.close();
			Log.i(TAG, "获取的数据为：" + body);
			return JsonUtil.deserializeList(body.toString(), BabyVideoData.class);
		} catch (Exception e) {
			Log.e(TAG, "postUp()..." + e.toString());
			return null;
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * @param isNoUpload true时正在进行的上传在写下一段前停止，postUp返回null
	 */
	public void setIsNoUpload(boolean isNoUpload) {
		mIsNoUpload = isNoUpload;
	}
}

/*
 * Provides two static ways to configure HTTP transports: fixed timeouts for the Apache client that
 * AsyncHttp uses, and resource-driven settings for an HttpURLConnection that will carry a
 * multipart body. Neither method keeps state between calls.
 */
package com.seldevex.runmedu.net;

import android.content.res.Resources;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ConfigHttp {
	public static HttpParams getDefaultHttpParams()
	{
		//设置连接超时和读取超时时间
		HttpParams httpParams = new BasicHttpParams();
		// Both timeouts are 10*1000 milliseconds: ten seconds to establish the connection and ten
		// seconds for each wait on socket data. A fresh params object is returned on every call.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10*1000);
		return httpParams;
	}
	
	/**
	 * 配置HttpURLConnection参数，包括：
	 * 读取超时时间、网络连接超时时间、设置数据块传输、
	 * 是否进行写入数据、读取服务器应答、
	 * 是否能缓存数据、请求方式、上传的字符集、
	 * 与其的连接保持方式、内容类型
	 *
	 */
	public static void setHttpURLConnectionParams(HttpURLConnection httpURLConnection,String contentType,String sepstr) throws ProtocolException, Resources.NotFoundException{
		// Every value comes from the app resources, so a missing entry throws
		// Resources.NotFoundException partway through configuration. This method must run before
		// the connection is opened, because these settings cannot be changed after connecting.
		Resources res = AppFrameApplication.getInstance().getResources();
		httpURLConnection.setReadTimeout(res.getInteger(R.integer.ReadTimeout));
		httpURLConnection.setConnectTimeout(res.getInteger(R.integer.ConnectionTimeout));
		httpURLConnection.setChunkedStreamingMode(res.getInteger(R.integer.ChunkedStreamingMode));
		httpURLConnection.setDoInput(res.getBoolean(R.bool.DoInput));
		httpURLConnection.setDoOutput(res.getBoolean(R.bool.DoOutput));
		httpURLConnection.setUseCaches(res.getBoolean(R.bool.UseCaches));
		httpURLConnection.setRequestMethod(res.getString(R.string.RequestMethod));
		httpURLConnection.setRequestProperty("Charset", res.getString(R.string.Charset));
		httpURLConnection.setRequestProperty("connection", "keep-alive");
		//内容类型包含boundary参数
		httpURLConnection.setRequestProperty("Content-Type",contentType+";boundary="+sepstr);
	}

}

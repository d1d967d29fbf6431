/*
 * Turns server responses into Java objects. Each call creates a new AsyncHttp, has it perform a
 * GET, a form POST or an upload, and hands the returned string to JsonUtil for conversion into a T
 * or a List<T>. Nothing is shared between calls, so every request uses a fresh client. Failures
 * inside AsyncHttp reach this class only as a null or empty string, which is passed on to JsonUtil
 * unchanged.
 */
package com.seldevex.runmedu.net;

import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @className: GetDataFromServer
 *
 */
public class GetDataFromServer<T> {
	
	private final String TAG ="GetDataFromServer";
	
	/**
	 * 弃用
	 * @param server_url
	 * @return
	 */
	@Deprecated
	public List<T> getData(String server_url, Class<T> clazz) {
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_GET,server_url);
		String data = asyncHttp.getDataFromHttpServer();
		// The response string is logged before parsing, and a failed request passes null on to
		// JsonUtil.
		Log.i(TAG, "获取的数据为：" + data);
		return getObjectListFromJson(data, clazz);
	}
	
	/**
	 * GET获取数据-String
	 * 弃用
	 * */
	@Deprecated
	public String getData(String server_url)
	{
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_GET,server_url);
		String data = asyncHttp.getDataFromHttpServer();
		return data;
	}
	
	/**
	 * GET获取数据
	 * 弃用
	 * */
	@Deprecated
	public List<T> getData(String server_url, Class<T> clazz, List<String> list_key, List<String> list_value) {
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_GET,server_url);
		// The header lists are applied before the request runs, because setHeader only writes into
		// the request object and must come before execution.
		asyncHttp.setHeader(list_key, list_value);
		String data = asyncHttp.getDataFromHttpServer();
		Log.i(TAG, "获取的数据为：" + data);
		return getObjectListFromJson(data, clazz);
	}

	/**
	 * POST获取data
	 * @param server_url
	 * @param clazz
	 * @param nameValuePairList
	 * @return
	 */
	public List<T> postData(String server_url, Class<T> clazz, ArrayList<NameValuePair> nameValuePairList) {
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_POST,server_url);
		// The pairs go out as a UTF-8 url-encoded form body, and the reply is parsed as a list.
		asyncHttp.setNameValuePairList(nameValuePairList);
		String data = asyncHttp.getDataFromHttpServer();
		Log.i(TAG, "获取的数据为：" + data);
		return getObjectListFromJson(data, clazz);
	}
	/**
	 * POST data
	 * @param server_url
	 * @param clazz
	 * @param json
	 * @return
	 */
	public T postData(String server_url, Class<T> clazz, String json) {
		Resources res = AppFrameApplication.getInstance().getResources();
		// Wraps the whole JSON text as the value of a single form field, whose name comes from a
		// string resource. The reply is parsed as one object rather than a list.
		BasicNameValuePair lst = new BasicNameValuePair(res.getString(R.string.message_net), json);
		ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(lst);
		return postDataToServer(server_url,clazz,nameValuePairList);
	}
	
	private T postDataToServer(String server_url, Class<T> clazz, ArrayList<NameValuePair> nameValuePairList) {
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_POST,server_url);
		asyncHttp.setNameValuePairList(nameValuePairList);
		String data = asyncHttp.getDataFromHttpServer();
		Log.i(TAG, "获取的数据为：" + data);
		return getObjectFromJson(data, clazz);
	}
	
	/**
	 * 发送POST多个文件请求
	 * 弃用
	 */
	@Deprecated
	public List<T> postFiles(String server_url, Class<T> clazz,Map<String,String> lstfiles,CustomMultipartEntity.ProgressListener listener) {
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_POST,server_url);
		// Sends one part for each entry with a non-empty path, all in a single request.
		String data = asyncHttp.uploadFiles(lstfiles, listener);
		Log.i(TAG, "获取的数据为：" + data);
		return getObjectListFromJson(data, clazz);
	}
	
	/**
	 * 发送POST文件请求
	 * 弃用
	 */
	@Deprecated
	public List<T> postFile(String server_url, Class<T> clazz, String key, String filepath,CustomMultipartEntity.ProgressListener listener) {
		AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_POST,server_url);
		String data = asyncHttp.uploadFile(key, filepath, listener);
		Log.i(TAG, "获取的数据为：" + data);
		return getObjectListFromJson(data, clazz);
	}

	/**
	 * 上传图片和其它参数
	 * @param server_url 网址
	 * @param clazz		-不赋值null
	 * @param nameValuePairList //参数
	 * @param uploadFileList	//图片
	 * @param listener			//进度条
	 * @return
	 */
	public List<T> postFiles(String server_url, Class<T> clazz, ArrayList<NameValuePair> nameValuePairList, ArrayList<FormFile> uploadFileList,CustomMultipartEntity.ProgressListener listener) {
			// No URL is passed to the constructor because this upload overload opens its own
			// HttpURLConnection to server_url. A failed upload yields "" here rather than null.
			AsyncHttp asyncHttp = new AsyncHttp(AsyncHttp.HTTP_POST);
			String data = asyncHttp.uploadFiles(server_url,nameValuePairList, uploadFileList, listener);
			Log.i(TAG, "获取的数据为：" + data);
			return getObjectListFromJson(data, clazz);
	}
	/**
	 * json数据转化为对象集合
	 * @param data
	 * @param clazz
	 * @return
	 */
	private List<T> getObjectListFromJson(String data, Class<T> clazz) {
		return JsonUtil.deserializeList(data, clazz);
	}
	private T getObjectFromJson(String data, Class<T> clazz) {
		return JsonUtil.deserialize(data, clazz);
	}
	
	private void warnEmpty(String data)
			{
				// Null or empty data triggers a broadcast that carries a timeout value under the
				// net-check key. Only receivers holding the permission named in the resources get
				// it.
				if(data==null||data.isEmpty())
				{
				Resources res = AppFrameApplication.getInstance().getResources();
				Intent outtime = new Intent();
				outtime.putExtra(res.getString(R.string.netcheck_key), res.getString(R.string.outtime_value));
				outtime.setAction(res.getString(R.string.netcheck_action));
				AppFrameApplication.getInstance().sendBroadcast(outtime,res.getString(R.string.netcheck_permission));
				}
			}
	
	/**
	 * 输出log url链接
	 * @param server_url
	 * @param nameValuePairList
	 * @param th
	 */
	public void logServerUrl(String server_url, ArrayList<NameValuePair> nameValuePairList,String th)
	{
		// Logging is controlled by a boolean resource. When it is on, each pair is appended as
		// &name=value without encoding, so a url u with the pairs (a,1) and (b,2) logs u&a=1&b=2
		// under the tag th, with th also as the prefix.
		boolean enable = AppFrameApplication.getInstance().getResources().getBoolean(R.bool.EnableOutputUrlPost);
		if(enable)
		{
			for(NameValuePair lst :nameValuePairList)
			{
				server_url+="&"+lst.getName()+"="+lst.getValue();
			}
			Log.i(th, th + server_url);
		}
		
	}
}

/*
 * Wraps a single HTTP request whose mode is fixed at construction: GET or POST through the Apache
 * DefaultHttpClient, with timeouts from ConfigHttp. The mode decides which one of mHttpGet and
 * mHttpPost is created. Every later setter (URL, form pairs, cookies, headers) writes into that
 * request, so these setters must be called before getDataFromHttpServer or uploadFile executes it.
 * The client-based methods return the response body only for status 200 and null otherwise. The
 * multipart uploadFiles overload bypasses the client and writes the form-data body by hand over an
 * HttpURLConnection.
 */
package com.seldevex.runmedu.net;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.global.AppFrameApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class AsyncHttp {

	private final String TAG="AsyncHttp";
	
	/**
	 * Mode codes accepted by the constructors. Any other value creates neither request object, so
	 * URL setting, cookies and headers do nothing, and execution returns null.
	 */
	public static final int HTTP_GET=1;
	public static final int HTTP_POST=2;
	
	//http客户端
	private DefaultHttpClient mHttpClient;
	//使用http.Get方式
	private HttpGet mHttpGet;
	//使用http.Post方式
	private HttpPost mHttpPost;
	//http方法
	private int mHttpMode;
	//post请求参数列表
	private ArrayList<NameValuePair> mNameValuePairList;
	

	/**
	 * Leaves the request without a URL. The multipart uploadFiles overload works with an instance
	 * built this way because it opens its own connection to the URL it is given.
	 */
	public AsyncHttp(int mode) {
		super();
		mHttpClient = new DefaultHttpClient();
		setHttpMode(mode);
		initCofig();
	}
	
	/**
	 * setHttpMode must run before setHttpUrl, because setHttpUrl writes into the request object
	 * that setHttpMode creates.
	 */
	public AsyncHttp(int mode,String url)
	{
		super();
		mHttpClient = new DefaultHttpClient();
		setHttpMode(mode);
		initCofig();
		setHttpUrl(url);
	}
	
	//设置http方法
	private void setHttpMode(int mode) {
		mHttpMode = mode;
		switch (mode) {
		case HTTP_GET:
			mHttpGet = new HttpGet();
			break;
		case HTTP_POST:
			mHttpPost = new HttpPost();
			break;
		default:
			break;
		}
	}

	//设置url
	public void setHttpUrl(String url) {
		Uri.Builder buider = new Uri.Builder();
		buider.path(url);

		// The string is parsed with java.net.URI and set on the active request. A malformed URL is
		// only logged, which leaves the request's URI unchanged.
		URI uri;
		try {
			uri = new URI(url);
			switch (mHttpMode) {
			case HTTP_GET:
				mHttpGet.setURI(uri);
				break;
			case HTTP_POST:
				mHttpPost.setURI(uri);
				break;
			default:
				break;
			}
		} catch (URISyntaxException e) {
			Log.e(TAG, "setHttpUrl()...url地址异常 " + e.toString());
			e.printStackTrace();
		}
	}


	//初始化http配置
	private void initCofig() {
		mHttpClient.setParams(ConfigHttp.getDefaultHttpParams());
	}


	//设置post请求的参数
	public void setNameValuePairList(ArrayList<NameValuePair> nameValuePairList) {
		// Stores the list reference; the list is encoded only when getDataFromHttpServer runs, so
		// entries added before that call are still sent.
		this.mNameValuePairList = nameValuePairList;
	}
	
	//获取http服务器上的数据
	public String getDataFromHttpServer() {
		// Both branches log and swallow execution exceptions, which leaves httpResponse null so
		// the method falls through to return null.
		HttpResponse httpResponse = null;
		switch (mHttpMode) {
		case HTTP_GET:
			try {
				httpResponse = mHttpClient.execute(mHttpGet);
			} catch (ClientProtocolException e) {
				Log.e(TAG, "getDataFromHttpServer()...执行HttpGet时ClientProtocol异常 " + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "getDataFromHttpServer()...执行HttpGet时IO异常 " + e.toString());
				e.printStackTrace();
			}
			break;
		case HTTP_POST:
			try {
				// Without a pair list, the POST is sent with whatever entity was set on it
				// earlier, or with none.
				if (mNameValuePairList != null) {
					// 设置请求参数
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mNameValuePairList, HTTP.UTF_8);
					// The pairs are url-encoded in UTF-8, so for example the pairs (a,1) and (b,2)
					// give the body a=1&b=2.
					mHttpPost.setEntity(entity);
				}
				
				try {
					httpResponse = mHttpClient.execute(mHttpPost);
				} catch (ClientProtocolException e) {
					Log.e(TAG, "getDataFromHttpServer()...执行HttpPost时ClientProtocol异常 " + e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					Log.e(TAG, "getDataFromHttpServer()...执行HttpPost时IO异常 " + e.toString());
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "getDataFromHttpServer()...UnsupportedEncod编码异常 " + e.toString());
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
		String data = null;
		if (httpResponse != null) {
			int state = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes such as 201, yields null
			// without reading the body.
			if (HttpStatus.SC_OK == state) {
				data = getResponseString(httpResponse);
			}
		}
		return data;
	}
	
	/**
	 *  上传文件
	 * @param keyname 
	 * @param filepath
	 * @param listener 自定义Listener，为了监听上传进度
	 * @return 服务器返回的信息
	 */
	public String uploadFile(String keyname, String filepath,CustomMultipartEntity.ProgressListener listener) {
		HttpResponse httpResponse = null;
		// Only POST mode sends anything. In GET mode, or when filepath is null, the method returns
		// null without making a request.
		if (mHttpMode == HTTP_POST) {
			CustomMultipartEntity mpEntity = new CustomMultipartEntity(listener);
			if (filepath == null) {
				return null;
			}
			File _file = new File(filepath);
			FileBody fileBody = new FileBody(_file);
			mpEntity.addPart(keyname, fileBody);
			// Replaces any entity set earlier, such as form pairs, so those pairs are not sent
			// together with the file.
			mHttpPost.setEntity(mpEntity);
			try {
				httpResponse = mHttpClient.execute(mHttpPost);
			} catch (ClientProtocolException e) {
				Log.e(TAG, "uploadFile()...执行HttpPost时ClientProtocol异常 " + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "uploadFile()...执行HttpPost时IO异常 " + e.toString());
				e.printStackTrace();
			}
		}
		String data = null;
		if (httpResponse != null) {
			int state = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == state) {
				data = getResponseString(httpResponse);
			}
		}
		return data;
	}
	/**
	 * 上传文件（Map<String, String>）
	 * 弃用
	 * @param files
	 * @param listener 自定义Listener，为了监听上传进度
	 * @return
	 */
	@Deprecated
	public String uploadFiles(Map<String, String> files,CustomMultipartEntity.ProgressListener listener) {
		HttpResponse httpResponse = null;
		if (mHttpMode == HTTP_POST) {
			CustomMultipartEntity mpEntity = new CustomMultipartEntity(listener);

			Set<String> keyset = files.keySet();
			Iterator<String> keyseti = keyset.iterator();
			for (Iterator iterator = keyset.iterator(); iterator.hasNext();) {
				String keyname = (String) iterator.next();
				// Each map entry becomes one part named by its key. Entries whose path is null or
				// empty are skipped, so a map with only empty paths posts an entity with no parts.
				if (files.get(keyname) == null || files.get(keyname).isEmpty()) {
					continue;
				}
				FileBody fileBody = new FileBody(new File(files.get(keyname)));
				mpEntity.addPart(keyname, fileBody);
			} 

			mHttpPost.setEntity(mpEntity);
			try {
				httpResponse = mHttpClient.execute(mHttpPost);
			} catch (ClientProtocolException e) {
				Log.e(TAG, "uploadFile()...执行HttpPost时ClientProtocol异常 " + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "uploadFile()...执行HttpPost时IO异常 " + e.toString());
				e.printStackTrace();
			}
		}
		String data = null;
		if (httpResponse != null) {
			int state = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == state) {
				data = getResponseString(httpResponse);
			}
		}
		return data;
	}

	/**
	 * 上传文件和其它参数（multipart/form-data）
	 * @param server_url
	 * @param nameValuePairList
	 * @param uploadFileList
	 * @param listener 自定义Listener，为了监听上传进度
	 * @return
	 */
	public String uploadFiles(String server_url, ArrayList<NameValuePair> nameValuePairList, ArrayList<FormFile> uploadFileList,CustomMultipartEntity.ProgressListener listener) {
		
		// The application resources supply the size of the copy buffer that is allocated for each
		// file below.
		Resources res = AppFrameApplication.getInstance().getResources();
		
		String result = "";
		URL url = null;
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		InputStream fileIn = null;
	    // A fresh random UUID separates the parts. The same value must appear in the Content-Type
	    // header and in every part delimiter, or the server cannot split the body.
	    final String BOUNDARY =  UUID.randomUUID().toString();  //边界标识   随机生成
	    final String PREFIX = "--" ;
	    final String LINEND = "\r\n";
	    final String CONTENT_TYPE = "multipart/form-data";   //内容类型
	    final String CHARSET= "UTF-8";
		try {
			url = new URL(server_url);
			conn = (HttpURLConnection) url.openConnection(); 
			conn.setReadTimeout(10*1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", CHARSET);
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			
			StringBuilder sb = new StringBuilder();
		    // Writes each pair as a text part. For example, the pair (a,1) becomes "--BOUNDARY",
		    // the Content-Disposition line with name="a", the Content-Type and transfer-encoding
		    // lines, an empty line, and then "1", each ending in CRLF.
		    for(NameValuePair lst :nameValuePairList)
		    {
		    	sb.append(PREFIX);
		    	sb.append(BOUNDARY);
		    	sb.append(LINEND);
		    	sb.append("Content-Disposition: form-data; name=\""+ lst.getName()+"\"" + LINEND);  
	        	sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);  
	        	sb.append("Content-Transfer-Encoding: 8bit" + LINEND);  
	        	sb.append(LINEND);  
	        	sb.append(lst.getValue());
	        	sb.append(LINEND);	
		    }
		    // Opening the output stream connects and sends the request headers, so every request
		    // property has to be set before this line.
		    outStream = new DataOutputStream(conn.getOutputStream());
	        outStream.write(sb.toString().getBytes());
			
			if(uploadFileList != null)
			{
				// Each file becomes a part carrying its parameter name and filename, followed by
				// its raw bytes and a CRLF.
				for (int i=0;i<uploadFileList.size();i++) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
		            sb1.append(LINEND);
		            sb1.append("Content-Disposition: form-data; name=\"" + uploadFileList.get(i).getParameterName()+ "\"; filename=\""
		                    + uploadFileList.get(i).getFilname() + "\"" + LINEND);
		            sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
		            sb1.append(LINEND);
		            outStream.write(sb1.toString().getBytes());
		            byte[] buffer = new byte[res.getInteger(R.integer.CacheSize)];
		            fileIn = uploadFileList.get(i).getInStream();
	                int len = 0; 
	                // subTotalLen restarts at zero for every file, so the listener sees a running
	                // total per file. For example, reads of 1024, 1024 and 452 bytes report 1024,
	                // 2048 and 2500.
	                int subTotalLen = 0;
	                while ((len = uploadFileList.get(i).getInStream().read(buffer)) != -1) { 
	                	outStream.write(buffer, 0, len);
	                	subTotalLen +=len;
	                	listener.transferred(subTotalLen);
	                } 
	                // The stream is closed here after copying. fileIn points to the stream of the
	                // last file, and the finally block closes it again.
	                uploadFileList.get(i).getInStream().close(); 
	                outStream.write(LINEND.getBytes());
	                
				}
			}
			
			// The closing delimiter is the boundary with "--" on both sides, for example
			// "--BOUNDARY--" plus CRLF, and it marks the end of the body.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX +LINEND).getBytes();   
            outStream.write(end_data); 
            outStream.flush(); 
            // getResponseCode finishes sending the body and waits for the status. The reply is
            // collected only for 200, and readLine drops the line breaks.
            int res1 = conn.getResponseCode(); 
            InputStream in = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            StringBuilder sb2 = new StringBuilder(); 
            String test="";
            if(res1==200){ 
            	while((test=br.readLine())!=null){
            		sb2.append(test);
            	}
            }
            outStream.close();
            conn.disconnect(); 
            // result stays "" unless this line is reached, so a caught failure or a non-200 status
            // returns an empty string rather than the null that the client-based methods return.
            result = sb2.toString(); 
            
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// These closes also release the streams and the connection when an exception skips the
			// normal close above.
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		
		
		return result;
	}
	
	/**
	 * 从HttpResponse中获取服务器返回的数据
	 * @param httpResponse
	 * @return
	 */
	private String getResponseString(HttpResponse httpResponse) {
		// Joins the lines of the entity with no separator, so "a\nb" becomes "ab". A read error
		// gives null rather than a partial string.
		String responseString = null;
		if (httpResponse == null) {
			Log.w(TAG, "getResponseString()...HttpResponse实例为null");
		} else {
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputStream = null;
			try {
				// 开启数据流
				inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				responseString = "";
				String responseLine = null;
				// 一行一行地读取数据
				while ((responseLine = reader.readLine()) != null) {
					responseString += responseLine;
				}
			} catch (Exception e) {
				Log.e(TAG, "getResponseString()...读取HttpResponse数据出错 " + e.toString());
				responseString = null;
				e.printStackTrace();
			} finally {
				// 关闭输入流
				if (inputStream != null) {
					try {
						// Closing the content stream in finally lets the client release its
						// connection even after a read error.
						inputStream.close();
					} catch (IOException e) {
						Log.e(TAG, "getResponseString()...关闭inputStream出错 " + e.toString());
						e.printStackTrace();
					}
				}
			}
		}
		return responseString;
	}
	/**设置http请求cookies
	 * @param cookie
	 */
	public void setCookies(String cookie) {
		// Adds a Cookie header to whichever request the mode created. Each call appends another
		// header instead of replacing the earlier ones.
		if (mHttpGet != null) {
			mHttpGet.addHeader("Cookie", cookie);
		} else if (mHttpPost != null) {
			mHttpPost.addHeader("Cookie", cookie);
		}
	}
	/**设置http请求头
	 * @param list_key
	 * @param list_value
	 */
	public void setHeader(List<String> list_key, List<String> list_value) {
		// Keys and values are paired by index, so list_value needs at least as many entries as
		// list_key. A null list_key leaves a GET request unchanged.
		if (mHttpGet != null&&list_key!=null) {
			for(int i=0;i<list_key.size();i++)
			{
			mHttpGet.addHeader(list_key.get(i), list_value.get(i));
			}
		} else if (mHttpPost != null) {
			for(int i=0;i<list_key.size();i++)
			{
			mHttpPost.addHeader(list_key.get(i), list_value.get(i));
			}
		}
	}
	
	public int getMode()
	{
		return mHttpMode;
	}
	
	public HttpGet getHttpGet()
	{
		// Returns the live request, so callers can adjust it before execution; it is null unless
		// the mode is HTTP_GET.
		return mHttpGet;
	}
	
	public HttpPost getHttpPost()
	{
		// Returns the live request, so callers can adjust it before execution; it is null unless
		// the mode is HTTP_POST.
		return mHttpPost;
	}
}

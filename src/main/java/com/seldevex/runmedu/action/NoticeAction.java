/*
 * Builds request URLs for the notice endpoints and hands each one to a fresh GetDataFromServer.
 * Each URL is the domain and endpoint path from the app's string resources plus query parameters.
 * Reads go through getData, and notice publishing or saving goes through postFiles as a multipart
 * upload with progress callbacks. The methods share no instance state. Several read
 * UserInfoStatic.catid or UserInfoStatic.uid at call time, so those values must be set before the
 * call. Methods that return lists pass the parsed result through unchanged, while single-item
 * methods return the first element or null.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.NoticeCheckedData;
import com.seldevex.runmedu.bean.NoticeData;
import com.seldevex.runmedu.bean.business.NoticeCheckClassData;
import com.seldevex.runmedu.bean.business.NoticeDetailSecondData;
import com.seldevex.runmedu.bean.business.NoticeRectorCheckedSchoolData;
import com.seldevex.runmedu.bean.business.NoticeTwoData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * <p>Title: 获取公告的接口方法</p>
 * <p>Description: 接口获取公告列表的数据，并处理</p>
 *
 */

public class NoticeAction{

	
	/**
	 * 用于获取公告的信息的接口方法
	 * @param classid
	 * @param schoolid
	 * @param per_page
	 * @param page_size
	 * @param uid
	 * @return
	 */
	public List<NoticeData> getNoticeListData(String classid,String schoolid,Integer per_page,Integer page_size,String uid){
		// Resources come from the application singleton on every call, so the class holds nothing
		// itself, but the application instance must already exist.
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.notice_url);
		// Values are concatenated as given and are not URL-encoded; a null Integer becomes the
		// text "null". For example, classid "12", schoolid "3", per_page 2, page_size 10 and uid
		// "7" append
		// "&classid=12&schoolid=3&per_page=2&page_size=10&uid=7&im_width=80&im_height=80&c_isImage=2"
		// after the type fragment.
		String server_url = delete_list_url+(res.getString(R.string.type)+"&classid="+classid+"&schoolid="+schoolid+"&per_page="+per_page+"&page_size="+page_size+"&uid="+uid+"&im_width="+"80"
				+"&im_height="+"80"+"&c_isImage="+"2");
		// The full URL, uid included, is written to the debug log under the tag NoticeAction.
		Log.d("NoticeAction","url="+server_url);
		List<NoticeData> datalist = new ArrayList<NoticeData>();
		GetDataFromServer<NoticeData> data = new GetDataFromServer<NoticeData>();
		// The list built above is replaced by whatever getData returns, and that value, null
		// included, goes straight back to the caller.
		datalist=data.getData(server_url, NoticeData.class);
		return datalist;
	}
	
	/**
	 * 
	* @Title: sendNoticeData 
	* @Description: 用于发布公告的接口方法
	* @return List<NoticeData>
	 */
	public List<NoticeData> sendNoticeData(ArrayList<NameValuePair> params,ArrayList<FormFile> picslist,CustomMultipartEntity.ProgressListener progresslistener){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.publishnotic_url);
		// Only the base URL and type fragment go in the address; every notice field travels in
		// params as part of the multipart body, alongside the files in picslist.
		String server_url = delete_list_url+res.getString(R.string.type);
		List<NoticeData> datalist = new ArrayList<NoticeData>();
		GetDataFromServer<NoticeData> data = new GetDataFromServer<NoticeData>();
		// The target URL and the form fields are logged before the upload starts.
		data.logServerUrl(server_url, params, "发布公告上传地址");
		// postFiles uploads params and picslist together and reports upload progress to
		// progresslistener; its parsed NoticeData list is returned unchanged.
		datalist = data.postFiles(server_url, NoticeData.class, params, picslist, progresslistener);
		return datalist;
	}
	
	/**
	 * 
	* @Title: sendNoticeTwoData 
	* @Description: 用于发布公告的接口方法
	* @return List<NoticeTwoData>
	 */
	public List<NoticeTwoData> sendNoticeTwoData(ArrayList<NameValuePair> params,ArrayList<FormFile> picslist,CustomMultipartEntity.ProgressListener progresslistener){
		Resources res = AppFrameApplication.getInstance().getResources();
		// No R.string.type is appended here; catid is read from UserInfoStatic when the method
		// runs, so it must already hold the current value.
		String server_url = res.getString(R.string.domain)+res.getString(R.string.publishnotic_two_url)+"&catid="+UserInfoStatic.catid;
		List<NoticeTwoData> datalist = new ArrayList<NoticeTwoData>();
		GetDataFromServer<NoticeTwoData> data = new GetDataFromServer<NoticeTwoData>();
		data.logServerUrl(server_url, params, "发布公告上传地址");
		datalist = data.postFiles(server_url, NoticeTwoData.class, params, picslist, progresslistener);
		return datalist;
	}
	
	/**
	 * 
	* @Title: saveUpdataNoice 
	* @Description: 用于保存修改后公告的接口方法
	* @return List<NoticeTwoData>
	 */
	public List<NoticeTwoData> saveUpdataNoice(ArrayList<NameValuePair> params,ArrayList<FormFile> picslist,CustomMultipartEntity.ProgressListener progresslistener){
		Resources res = AppFrameApplication.getInstance().getResources();
		// This targets the same publish endpoint as sendNoticeData but without the type fragment,
		// so the edited notice's identity and fields must all be carried in params.
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.publishnotic_url);
		String server_url = delete_list_url;
		List<NoticeTwoData> datalist = new ArrayList<NoticeTwoData>();
		GetDataFromServer<NoticeTwoData> data = new GetDataFromServer<NoticeTwoData>();
		data.logServerUrl(server_url, params, "发布公告上传地址");
		// The server reply is parsed as NoticeTwoData, the same shape that sendNoticeTwoData
		// returns.
		datalist = data.postFiles(server_url, NoticeTwoData.class, params, picslist, progresslistener);
		return datalist;
	}
	
	/**
	 * 
	* @Title: getNoticeDetailData 
	* @Description: 用于获取公告详情的接口方法
	* @return List<NoticeData>
	 */
	public List<NoticeData> getNoticeDetailData(String id,String uid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.noticedetails_url);
		// For id "5" and uid "7", the query after the type fragment is "&id=5&uid=7".
		String server_url = delete_list_url+(res.getString(R.string.type)+"&id="+id+"&uid="+uid);
		Log.d("NoticeAction","url="+server_url);
		List<NoticeData> datalist = new ArrayList<NoticeData>();
		GetDataFromServer<NoticeData> data = new GetDataFromServer<NoticeData>();
		datalist=data.getData(server_url, NoticeData.class);
		return datalist;
	}
	
	/**
	 * 
	* @Title: getNoticeDetailSecondData 
	* @Description: 用于获取公告详情的接口方法
	* @return NoticeDetailSecondData
	 */
	public NoticeDetailSecondData getNoticeDetailSecondData(String id,String uid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.noticedetails_url);
		// Same details endpoint as getNoticeDetailData, but UserInfoStatic.catid is sent in place
		// of the R.string.type fragment.
		String server_url = delete_list_url+("&catid="+UserInfoStatic.catid+"&id="+id+"&uid="+uid);
		Log.d("NoticeAction","url="+server_url);
		List<NoticeDetailSecondData> datalist = new ArrayList<NoticeDetailSecondData>();
		GetDataFromServer<NoticeDetailSecondData> data = new GetDataFromServer<NoticeDetailSecondData>();
		datalist=data.getData(server_url, NoticeDetailSecondData.class);
		// Only the first parsed element is used; a null or empty list yields null, so callers must
		// check for null.
		return datalist == null || datalist.size() == 0 ? null : datalist.get(0);
	}
	
	/**
	 * 
	* @Title: findNoticeDetailSecondData 
	* @Description: 用于获取公告详情的接口方法
	* @return NoticeDetailSecondData
	 */
	public NoticeDetailSecondData findNoticeDetailSecondData(String id,String uid,String edit){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.noticedetails_url);
		// This variant appends the R.string.catid resource rather than UserInfoStatic.catid, and
		// forwards edit unchanged.
		String server_url = delete_list_url+(res.getString(R.string.catid)+"&id="+id+"&uid="+uid+"&edit="+edit);
		Log.d("getNoticeDetailSecondData","url="+server_url);
		List<NoticeDetailSecondData> datalist = new ArrayList<NoticeDetailSecondData>();
		GetDataFromServer<NoticeDetailSecondData> data = new GetDataFromServer<NoticeDetailSecondData>();
		datalist=data.getData(server_url, NoticeDetailSecondData.class);
		// The same first-element-or-null rule applies as in getNoticeDetailSecondData.
		return datalist != null && datalist.size() > 0 ? datalist.get(0) : null;
	}
	
	
	/**
	 * 
	* @Title: getNoticeDeleteData 
	* @Description: 用于删除公告的接口方法
	* @return NoticeDetailSecondData
	 */
	public NoticeDetailSecondData getNoticeDeleteData(String id){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.notice_delete_url);
		// Delete, refuse and publish build identical queries (catid from UserInfoStatic plus the
		// notice id) and differ only in the endpoint resource and the log label.
		String server_url = delete_list_url+("&catid="+UserInfoStatic.catid+"&id="+id);
		Log.d("getNoticeDeleteData","删除通知："+server_url);
		List<NoticeDetailSecondData> datalist = new ArrayList<NoticeDetailSecondData>();
		GetDataFromServer<NoticeDetailSecondData> data = new GetDataFromServer<NoticeDetailSecondData>();
		datalist = data.getData(server_url, NoticeDetailSecondData.class);
		// The server's reply to the delete comes back as a single NoticeDetailSecondData, or null
		// when nothing was parsed.
		return datalist == null || datalist.size() == 0 ? null : datalist.get(0);
	}
	
	/**
	 * 
	* @Title: getNoticeRefuseData 
	* @Description: 用于拒绝公告的接口方法
	* @return NoticeDetailSecondData
	 */
	public NoticeDetailSecondData getNoticeRefuseData(String id){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.notice_refuse_url);
		// The query is the same as for delete; only the refuse endpoint differs.
		String server_url = delete_list_url+("&catid="+UserInfoStatic.catid+"&id="+id);
		Log.d("getNoticeRefuseData","拒绝通知："+server_url);
		List<NoticeDetailSecondData> datalist = new ArrayList<NoticeDetailSecondData>();
		GetDataFromServer<NoticeDetailSecondData> data = new GetDataFromServer<NoticeDetailSecondData>();
		datalist = data.getData(server_url, NoticeDetailSecondData.class);
		return datalist == null || datalist.size() == 0 ? null : datalist.get(0);
	}
	
	/**
	 * 
	* @Title: getNoticePublishData 
	* @Description: 用于审核通过公告的接口方法
	* @return NoticeDetailSecondData
	 */
	public NoticeDetailSecondData getNoticePublishData(String id){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.notice_publish_url);
		// The query is the same as for delete; only the approve endpoint differs.
		String server_url = delete_list_url+("&catid="+UserInfoStatic.catid+"&id="+id);
		Log.d("getNoticePublishData","审核通过："+server_url);
		List<NoticeDetailSecondData> datalist = new ArrayList<NoticeDetailSecondData>();
		GetDataFromServer<NoticeDetailSecondData> data = new GetDataFromServer<NoticeDetailSecondData>();
		datalist = data.getData(server_url, NoticeDetailSecondData.class);
		return datalist == null || datalist.size() == 0 ? null : datalist.get(0);
	}
	
	/**
	 * 用于获取已阅信息的接口方法
	 * @param id
	 * @param uid
	 * @param read_type
	 * @return
	 */
	public List<NoticeCheckedData> getNoticeCheckedData(String id,String uid,String read_type){
		Resources res = AppFrameApplication.getInstance().getResources();
		String delete_list_url = res.getString(R.string.domain)+res.getString(R.string.noticechecked_url);
		// page_size is fixed at 200 and no per_page is sent, so a single request asks for up to
		// 200 read records.
		String server_url = delete_list_url+(res.getString(R.string.type)+"&id="
				+id+"&uid="+uid+"&read_type="+read_type+"&im_width="
				+"80"+"&im_height="+"80"+"&c_isImage="+"2"+"&page_size="+200);
		Log.d("NoticeAction","url="+server_url);
		List<NoticeCheckedData> datalist = new ArrayList<NoticeCheckedData>();
		GetDataFromServer<NoticeCheckedData> data = new GetDataFromServer<NoticeCheckedData>();
		datalist=data.getData(server_url, NoticeCheckedData.class);
		return datalist;
	}
	
	/**
	 * 用于获取公告的信息的接口方法
	 * @param catid
	 * @param classid
	 * @param schoolid
	 * @param uid
	 * @param status
	 * @param per_page
	 * @param page_size
	 * @return
	 */	
	public List<NoticeTwoData> getNoticeTwoData(String catid,String classid,String schoolid,String uid,String status,Integer per_page,Integer page_size){
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)+res.getString(R.string.notice_url);
		// Here catid arrives as a parameter rather than from UserInfoStatic; status is forwarded
		// as given, and null Strings become "null".
		String server_url = chatlist_url+("&catid="+catid+"&classid="+classid+"&status="+status+"&schoolid="+schoolid+"&per_page="+per_page+"&page_size="+page_size+"&uid="+uid+"&im_width="+"80"
				+"&im_height="+"80"+"&c_isImage="+"2");
		List<NoticeTwoData> signDatas = new ArrayList<NoticeTwoData>();
		GetDataFromServer<NoticeTwoData> data = new GetDataFromServer<NoticeTwoData>();
		// The URL is logged at info level before the request.
		Log.i("getNoticeTwoData()", "园长我的页面路径:"+server_url);
		signDatas = data.getData(server_url, NoticeTwoData.class);
		return signDatas;
	}
	/**
	 * 
	* @Title: getNoticeRectorMyPublishData 
	* @Description: 用于获取园长发布公告的接口方法
	* @param @param schoolid
	* @param @param catid
	* @param @param uid
	* @param @param per_page
	* @param @param page_size
	* @param @return
	* @return List<NoticeTwoData>
	 */
	public List<NoticeTwoData> getNoticeRectorMyPublishData(String schoolid,String catid,String uid,Integer per_page,Integer page_size){
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)+res.getString(R.string.notice_rector_my_publish_url);
		// This is the same pattern against the principal's own-publications endpoint, with no
		// classid or status.
		String server_url = chatlist_url+("&catid="+catid+"&schoolid="+schoolid+"&per_page="+per_page+"&page_size="+page_size+"&uid="+uid+"&im_width="+"80"
				+"&im_height="+"80"+"&c_isImage="+"2");
		List<NoticeTwoData> signDatas = new ArrayList<NoticeTwoData>();
		GetDataFromServer<NoticeTwoData> data = new GetDataFromServer<NoticeTwoData>();
		signDatas = data.getData(server_url, NoticeTwoData.class);
		return signDatas;
	}

	/**
	 * 
	* @Title: getNoticeRectorCheckedSchoolData 
	* @Description: 用于获取园长公告中已阅数据的接口方法
	* @param @param uid
	* @param @param schoolid
	* @param @param newsid
	* @param @return
	* @return List<NoticeRectorCheckedSchoolData>
	 */
	public List<NoticeRectorCheckedSchoolData> getNoticeRectorCheckedSchoolData(String uid, String schoolid, String newsid) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)+res.getString(R.string.noticecheck_rector_url);
		// catid comes from UserInfoStatic, newsid identifies the notice, and page_size is fixed at
		// 200 with no paging.
		String server_url = chatlist_url + 
				("&catid="+ UserInfoStatic.catid + "&uid=" + uid + 
						"&schoolid=" + schoolid + "&newsid=" + newsid + "&im_width=" + "80" + "&im_height=" + "80" +
						"&c_isImage=" + "2" + "&page_size=" + 200);
		
		Log.d("getNoticeRectorCheckedSchoolData","url="+server_url);
		List<NoticeRectorCheckedSchoolData> datalist = new ArrayList<NoticeRectorCheckedSchoolData>();
		GetDataFromServer<NoticeRectorCheckedSchoolData> data = new GetDataFromServer<NoticeRectorCheckedSchoolData>();
		datalist = data.getData(server_url, NoticeRectorCheckedSchoolData.class);
		return datalist;
	}
	
	/**
	 * 用于获取班级公告已阅信息的接口方法
	 * 
	 * @param id
	 *        公告id
	 * @param classid
	 *        班级id
	 * @param read_type
	 *        公告读取方式
	 */
	public List<NoticeCheckClassData> getNoticeCheckedClassData(String id, String classid, String read_type){
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)+res.getString(R.string.noticechecked_url);
		// uid is taken from UserInfoStatic.uid rather than from a parameter, so it must be set
		// beforehand; classid limits the records to one class.
		String server_url = chatlist_url + ("&catid=" + UserInfoStatic.catid + "&id="+id +
				"&uid="+UserInfoStatic.uid+ "&read_type="+read_type + "&classid="+classid + 
				"&im_width=" + "80" + "&im_height=" + "80" + "&c_isImage=" + "2" + "&page_size=" + 200);
		
		Log.i("getNoticeCheckedClassData", "url="+server_url);
		List<NoticeCheckClassData> datalist = new ArrayList<NoticeCheckClassData>();
		GetDataFromServer<NoticeCheckClassData> data = new GetDataFromServer<NoticeCheckClassData>();
		// The parsed list, null included, is returned unchanged.
		datalist=data.getData(server_url, NoticeCheckClassData.class);
		return datalist;
	}
}

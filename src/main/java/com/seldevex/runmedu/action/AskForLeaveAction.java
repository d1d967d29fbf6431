/*
 * Wraps the leave-request server calls: each method builds a URL from resource strings on the
 * application singleton's Resources plus query parameters, and hands it to a new GetDataFromServer
 * for parsing into beans. The list call returns the parsed list as it comes, while the detail,
 * reply and status calls keep only the first parsed element and return null when the result is
 * null or empty. The reply call sends caller-built name-value pairs by POST; the others put
 * everything in the query string and use getData.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.AskForLeaveData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AskForLeaveAction {

	// 获取请假列表中数据
	public List<AskForLeaveData> getAskForLeaveListData(Integer classid,
			Integer schoolid, Integer page, Integer limit, String searchName) {
		List<AskForLeaveData> datalist;
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.askforleave_url);
		// Only the search text is URI-encoded; the Integer ids go in as printed, and a null
		// Integer becomes the text null. For classid 3, schoolid 7, page 2 and limit 10 the tail
		// reads &classid=3&schoolid=7&name=...&per_page=2&page_size=10, so page maps to per_page
		// and limit to page_size.
		String server_url = chatlist_url + res.getString(R.string.type)
				+ "&classid=" + classid + "&schoolid=" + schoolid + "&name="
				+ Uri.encode(searchName) + "&per_page=" + page + "&page_size=" + limit
				+ "&im_width=" + "80" + "&im_height=" + "80" + "&c_isImage="
				+ "2";
		Log.d("AskForLeaveAction", "url=" + server_url);
		// The empty list is replaced on the next lines, so the method returns exactly what getData
		// gives.
		datalist = new ArrayList<AskForLeaveData>();
		GetDataFromServer<AskForLeaveData> data = new GetDataFromServer<AskForLeaveData>();
		datalist = data.getData(server_url, AskForLeaveData.class);
		return datalist;
	}

	// 获取请假详情界面数据
	public AskForLeaveData getAskForLeaveDetailData(Integer leaveId,
			Integer classId, Integer mUserId) {
		List<AskForLeaveData> datalist;
		AskForLeaveData mAskForLeaveData = null;
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.askforleavedetail_url);
		String server_url = chatlist_url + res.getString(R.string.type)
				+ "&id=" + leaveId + "&classid=" + classId + "&uid=" + mUserId
				+ "&im_width=" + "80" + "&im_height=" + "80" + "&c_isImage="
				+ "2";
		Log.d("AskForLeaveAction", "url=" + server_url);
		datalist = new ArrayList<AskForLeaveData>();
		GetDataFromServer<AskForLeaveData> data = new GetDataFromServer<AskForLeaveData>();
		datalist = data.getData(server_url, AskForLeaveData.class);
		// Only the first element is used; the result stays null when nothing parsed, so callers
		// must handle null.
		if (datalist != null && !datalist.isEmpty()) {
			mAskForLeaveData = datalist.get(0);
		}
		return mAskForLeaveData;
	}
	
	//提交请假回复信息
	public AskForLeaveData saveAskforLeaveInfo(ArrayList<NameValuePair> params){
		AskForLeaveData mAskForLeaveData = null;
		Resources res = AppFrameApplication.getInstance().getResources();
		String server_url = res.getString(R.string.domain)+ res.getString(R.string.askforleavereply_url)+ res.getString(R.string.type);
		List<AskForLeaveData> datalist = new ArrayList<AskForLeaveData>();
		GetDataFromServer<AskForLeaveData> data = new GetDataFromServer<AskForLeaveData>();
		data.logServerUrl(server_url, params,"发布公告上传地址");
		// The caller's params become the POST body, after being logged together with the URL.
		datalist = data.postData(server_url, AskForLeaveData.class, params);
		if (datalist != null && !datalist.isEmpty()) {
			mAskForLeaveData = datalist.get(0);
		}
		return mAskForLeaveData;	
	}
	
	//推送信息给服务器
	public SignData postDataBackServer(String id ,String status,String mUserId){
		SignData mSignData = null;
		List<SignData> datalist;
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.askforleavereply_back_url);
		// Here id comes before the type resource string, followed by status and uid; all three
		// values are concatenated without encoding.
		String server_url = chatlist_url + "&id=" + id 
				+ res.getString(R.string.type) + "&status=" + status + "&uid=" + mUserId;
		Log.d("postDataBackServer", "url=" + server_url);
		datalist = new ArrayList<SignData>();
		GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
		datalist = data.getData(server_url, SignData.class);
		if (datalist != null && !datalist.isEmpty()) {
			mSignData = datalist.get(0);
		}
		return mSignData;
	}
	
	
}

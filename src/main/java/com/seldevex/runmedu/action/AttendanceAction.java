/*
 * Calls the attendance server endpoints: each method joins the domain resource string with an
 * endpoint resource and parameters, then uses a fresh GetDataFromServer to fetch and parse beans.
 * Record and sign-in lists are fetched by GET with page_size fixed at 200, and sign-in commits
 * also go by GET with ids in the query. The undo, total and class-list calls POST name-value pairs
 * and reduce the parsed list to its first element or null. Nothing is kept between calls, so the
 * methods can be called independently in any order.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.AttdenceClassListData;
import com.seldevex.runmedu.bean.AttdenceTotalData;
import com.seldevex.runmedu.bean.AttendanceData;
import com.seldevex.runmedu.bean.AttendanceSignData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 出勤管理接口，调用服务器接口获取或上传数据
 */
public class AttendanceAction {
	/**
	 * 获取考勤记录，包括病假，事假，旷课，实到
	 * 
	 * @param classId
	 * @param studentname
	 * @return 成功返回list，否则返回null
	 */
	public List<AttendanceData> getAttendanceListData(String classId,
			String studentname) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.attendance_url);
		// Only the student name is URI-encoded; classId is placed as given. The image parameters
		// ask for 80 by 80 images, and page_size is fixed at 200 with no page number, so a single
		// page is requested.
		String server_url = chatlist_url
				+ "&classid="
				+ classId
				+ "&name="
				+ Uri.encode(studentname)
				+ res.getString(R.string.type)
				+ "&im_width="
				+ "80"
				+ "&im_height="
				+ "80"
				+ "&c_isImage="
				+ "2"
				+ "&page_size=200";
		Log.i("出勤记录接口地址", server_url);

		List<AttendanceData> datalist = new ArrayList<AttendanceData>();

		GetDataFromServer<AttendanceData> data = new GetDataFromServer<AttendanceData>();
		datalist = data.getData(server_url, AttendanceData.class);

		return datalist;
	}

	/**
	 * 获取出勤详情
	 * 
	 * @param schoolid
	 * @param classid
	 * @param studentid
	 * @param month
	 * @return 成功则返回实体类，否则返回null
	 */
	public AttendanceData getAttendanceDetailData(Integer schoolid,
			Integer classid, Integer studentid, String month) {
		List<AttendanceData> dataList;
		AttendanceData mAttendanceData = null;

		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.attendance_detail_url);
		// month is inserted as given and is not checked here; unlike the list call, the type
		// string comes last in this query.
		String server_url = chatlist_url + "&schoolid="
				+ schoolid + "&classid=" + classid
				+ "&studentid=" + studentid + "&month=" + month
				+ res.getString(R.string.type);
		Log.e("AttendanceActivityAction", "server_url=" + server_url);

		dataList = new ArrayList<AttendanceData>();

		GetDataFromServer<AttendanceData> data = new GetDataFromServer<AttendanceData>();
		dataList = data.getData(server_url, AttendanceData.class);

		// Returns the first parsed record, or null when the list is null or empty.
		if (dataList != null && !dataList.isEmpty()) {
			mAttendanceData = dataList.get(0);
		}
		return mAttendanceData;
	}

	/**
	 * 获取签到列表
	 * 
	 * @param classid
	 * @param dateday
	 * @param type
	 * @return
	 */
	public List<AttendanceSignData> getAttendanceSignListData(String classid,
			String dateday, String type) {

		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.attendance_sign_list_url);

		// classid, dateday and type are concatenated without encoding, so they must already be
		// URL-safe.
		String server_url = chatlist_url + res.getString(R.string.type)
				+ "&classid=" + classid + "&dateday=" + dateday + "&type="
				+ type + "&im_width=" + "80" + "&im_height=" + "80"
				+ "&c_isImage=" + "2" + "&page_size=200";
		Log.d("AttendanceActivityAction", "server_url=" + server_url);

		List<AttendanceSignData> dataList = new ArrayList<AttendanceSignData>();

		GetDataFromServer<AttendanceSignData> data = new GetDataFromServer<AttendanceSignData>();
		dataList = data.getData(server_url, AttendanceSignData.class);

		return dataList;
	}

	/**
	 * 提交签到学生信息
	 * 
	 * @param ids
	 * @param dateday
	 * @param type
	 * @return
	 */
	public List<AttendanceSignData> commitSingStudentsInfo(String ids,
			String dateday, String type) {

		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.attendance_sign_commit_url);

		// ids is one string placed in the query as is, so the caller must join the student ids
		// into it beforehand; dateday and type follow the same unencoded rule.
		String server_url = chatlist_url + res.getString(R.string.type) + "&ids="
				+ ids + "&dateday=" + dateday + "&type=" + type;
		Log.d("AttendanceActivityAction", "server_url=" + server_url);

		List<AttendanceSignData> datalist = new ArrayList<AttendanceSignData>();

		GetDataFromServer<AttendanceSignData> data = new GetDataFromServer<AttendanceSignData>();
		datalist = data.getData(server_url, AttendanceSignData.class);
		return datalist;
	}

	/**
	 * 撤销补签
	 * 
	 * @return
	 */
	public SignData undoRetroactive(String studentid, String teacherid,
			String teacherName, String dateday, String type, String reason) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.undo_retroactive_url);
		String server_url = chatlist_url + res.getString(R.string.type);

		// The undo details are passed as name-value pairs for the POST instead of being appended
		// to the URL, so free text such as teacherName and reason is not concatenated here.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("studentid", studentid));
		params.add(new BasicNameValuePair("teacherid", teacherid));
		params.add(new BasicNameValuePair("teacherName", teacherName));
		params.add(new BasicNameValuePair("dateday", dateday));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("reason", reason));
		GetDataFromServer<SignData> signData = new GetDataFromServer<SignData>();
		signData.logServerUrl(server_url, params, "撤销补签接口地址");
		List<SignData> signDatas = signData
				.postData(server_url, SignData.class, params);
		// size() <= 0 serves as the empty check: a parsed list [a, b] yields a, while null or an
		// empty list yields null.
		return signDatas == null || signDatas.size() <= 0 ? null : signDatas
				.get(0);
	}

	/**
	 * 获取考勤详情
	 * 
	 * @param params
	 * @return
	 */
	public AttdenceTotalData getAttdenceTotalData(ArrayList<NameValuePair> params) {
		// The caller builds params; this method only adds the endpoint and type string and logs
		// both before posting.
		Resources res = AppFrameApplication.getInstance().getResources();
		String server_url = res.getString(R.string.domain)
				+ res.getString(R.string.look_all_url) + res.getString(R.string.type);
		List<AttdenceTotalData> datalist = new ArrayList<AttdenceTotalData>();
		GetDataFromServer<AttdenceTotalData> data = new GetDataFromServer<AttdenceTotalData>();
		data.logServerUrl(server_url, params, "发布公告上传地址");
		datalist = data.postData(server_url, AttdenceTotalData.class, params);
		return datalist == null || datalist.isEmpty() ? null : datalist.get(0);
	}

	/**
	 * 老师获取教师所管理的班级考勤情况
	 * 
	 * @param params
	 * @return
	 */
	public AttdenceClassListData getAttdenceClassListData(
			ArrayList<NameValuePair> params) {
		// Same POST pattern as the total query but against the class-list endpoint, returning the
		// first parsed item or null.
		Resources res = AppFrameApplication.getInstance().getResources();
		String server_url = res.getString(R.string.domain)
				+ res.getString(R.string.look_class_list_url)
				+ res.getString(R.string.type);
		List<AttdenceClassListData> datalist = new ArrayList<AttdenceClassListData>();
		GetDataFromServer<AttdenceClassListData> data = new GetDataFromServer<AttdenceClassListData>();
		data.logServerUrl(server_url, params, "发布公告上传地址");
		datalist = data.postData(server_url, AttdenceClassListData.class, params);
		return datalist == null || datalist.isEmpty() ? null : datalist.get(0);
	}
}

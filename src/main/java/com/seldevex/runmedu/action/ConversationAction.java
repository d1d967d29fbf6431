/*
 * Each method here calls one server endpoint and returns the beans that GetDataFromServer parses
 * from the reply. The URL is built from string resources (domain, then the endpoint path, then the
 * type resource) followed by query parameters joined in by plain concatenation. Read calls go
 * through getData, the text post uses postData with a form pair, and uploads use postFile with a
 * multipart field name and a progress listener. No state is shared between calls, but each call
 * reads resources through the AppFrameApplication singleton, so that instance must already exist.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.ConversationData;
import com.seldevex.runmedu.bean.ParentsUsedInfoData;
import com.seldevex.runmedu.bean.TalkListData;
import com.seldevex.runmedu.dao.StudentInfo;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.CustomMultipartEntity;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 远程功能需求 Conversation Action
 */
public class ConversationAction {

	/**
	 * 获取 当前班级 当前学校 对应 家长留言板信息列表   新
	 * @param classid 班级id
	 * @param schoolid 学校id
	 * @param studentname 学生名称
	 * @param teacherid 老师id
	 * @return
	 */
	public List<TalkListData> getTalkListData(String classid,String schoolid,String studentname,Integer teacherid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.conversation_parents_url);
		// Values are concatenated as they are, without URL encoding, so a null teacherid appears
		// in the query as the text null.
		String server_url = tem_url + res.getString(R.string.type)+ "&classid="+classid+"&schoolid="+schoolid+"&studentname="+studentname+"&teacherid="+teacherid;
		Log.i("说说获取家长列表服务器地址",server_url);
		List<TalkListData> datalist = new ArrayList<TalkListData>();
		GetDataFromServer<TalkListData> data = new GetDataFromServer<TalkListData>();
		// The list allocated above is replaced here, so the caller gets exactly what getData
		// returns.
		datalist = data.getData(server_url, TalkListData.class);
		return datalist;
	}

	/**
	 * 获取 班级下聊天列表
	 * @param classid
	 * @param schoolid
	 * @param studentname
	 * @return
	 */
	public List<StudentInfo> getNewTalkListData(String classid,String schoolid,String studentname){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.students_url);
		// Same query shape as the parent list above minus teacherid, but against the students
		// endpoint and parsed as StudentInfo rows; this call does not log its URL.
		String server_url = tem_url + res.getString(R.string.type)+ "&classid="+classid+"&schoolid="+schoolid+"&studentname="+studentname;
		List<StudentInfo> datalist = new ArrayList<>();
		GetDataFromServer<StudentInfo> data = new GetDataFromServer<StudentInfo>();
		datalist = data.getData(server_url, StudentInfo.class);
		return datalist;
	}
	
	/**
	 * 获取 聊天记录 
	 * @param from_uid 发送人id
	 * @param to_uid 接收人ID
	 * @return
	 */
	public List<ConversationData> getChatListData(String from_uid,String to_uid,String page_size,String per_page,String studentid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.chatlist_url);
		// page_size and per_page pass through untouched as strings, so paging values are chosen by
		// the caller.
		String server_url = tem_url + res.getString(R.string.type)+ "&from_uid="+from_uid+"&to_uid="+to_uid+"&page_size="+page_size+"&per_page="+per_page+"&studentid="+studentid;
		Log.i("获取漫游聊天记录服务器地址",server_url);
		List<ConversationData> datalist = new ArrayList<ConversationData>();
		GetDataFromServer<ConversationData> data = new GetDataFromServer<ConversationData>();
		datalist = data.getData(server_url, ConversationData.class);
		return datalist;
	}
	
	/**
	 * 文字 上传
	 * @param message 文字信息
	 * @param from_uid 发送人id
	 * @param to_uid 接收人id
	 * @return
	 */
	public List<ConversationData> postTalkMessage(String message,String from_uid,String to_uid,String studentid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.posttalkmessage_url);
		String server_url = tem_url + res.getString(R.string.type)+ "&from_uid="+from_uid+"&to_uid="+to_uid+"&studentid="+studentid;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The text goes in the POST body under the field name title, while the sender, receiver
		// and student ids stay in the URL.
		NameValuePair e =new BasicNameValuePair("title", message);
		params.add(e);
		List<ConversationData> datalist = new ArrayList<ConversationData>();
		Log.i("说说文字上传服务器地址",server_url);
		GetDataFromServer<ConversationData> data = new GetDataFromServer<ConversationData>();
		datalist = data.postData(server_url, ConversationData.class,params);
		return datalist;
	}
	
	/**
	 * 图片 上传
	 * @param filepath 图片path
	 * @param from_uid 发送人id
	 * @param to_uid 接收人id
	 * @return
	 */
	public List<ConversationData> postThumbFile(String filepath,String from_uid,String to_uid,String studentid){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Uses the same endpoint as postTalkMessage; the server tells an image apart from text by
		// the multipart field name thumb.
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.posttalkmessage_url);
		String server_url = tem_url + res.getString(R.string.type)+ "&from_uid="+from_uid+"&to_uid="+to_uid+"&studentid="+studentid;
		Log.i("说说图片上传服务器地址",server_url);
		List<ConversationData> datalist = new ArrayList<ConversationData>();
		GetDataFromServer<ConversationData> data = new GetDataFromServer<ConversationData>();
		// The progress listener does nothing, so this upload reports no progress.
		datalist = data.postFile(server_url, ConversationData.class,"thumb",filepath,new CustomMultipartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				
			}
		});
		return datalist;
	}

	/**
	 * 音频 上传
	 * @param filepath 音频path
	 * @param from_uid 发送人id
	 * @param to_uid 接收人id
	 * @return
	 */
	public List<ConversationData> postAudioFile(String filepath, final String audiotime, String from_uid, String to_uid, String studentid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.posttalkmessage_url);
		// audio_time is added to the query only for audio; the file itself goes in the multipart
		// field named audio.
		String server_url = tem_url + res.getString(R.string.type)+ "&from_uid="+from_uid+"&to_uid="+to_uid+"&audio_time="+audiotime+"&studentid="+studentid;
		Log.i("留言板语音上传服务器地址",server_url);
		List<ConversationData> datalist = new ArrayList<ConversationData>();
		GetDataFromServer<ConversationData> data = new GetDataFromServer<ConversationData>();
		datalist = data.postFile(server_url, ConversationData.class,"audio",filepath,new CustomMultipartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				// Both branches only log the transferred count; the 3000 threshold just switches
				// the log prefix between plan and plans.
				if(num > 3000){
					Log.i("action","plan--"+num);
				}else{
					Log.i("action","plans--"+num);
				}
			}
		});
		return datalist;
	}
	
	/**
	 * 获取家长登录信息
	 * @param uid  用户id
	 * @return
	 */
	public List<ParentsUsedInfoData> getParentsUsedInfo(String uid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.logininfo_url);
		String server_url = tem_url + res.getString(R.string.type)+ "&uid="+uid;
		Log.i("访问家长登录信息服务器地址",server_url);
		List<ParentsUsedInfoData> datalist = new ArrayList<ParentsUsedInfoData>();
		GetDataFromServer<ParentsUsedInfoData> data = new GetDataFromServer<ParentsUsedInfoData>();
		datalist = data.getData(server_url, ParentsUsedInfoData.class);
		return datalist;
	}
	
	/**
	 * 将消息更新为已读状态
	 * @param messageid 记录ID
	 * @return
	 */
	public List<TalkListData> markMessageReadState(int messageid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.talkmessagereadstate_url);
		// The message id is an int, so it is written as decimal digits; the parsed TalkListData
		// list is returned as the server's reply to the update.
		String server_url = tem_url + res.getString(R.string.type)+ "&id="+messageid;
		Log.i("说说消息阅读状态更新服务器地址",server_url);
		List<TalkListData> datalist = new ArrayList<TalkListData>();
		GetDataFromServer<TalkListData> data = new GetDataFromServer<TalkListData>();
		datalist = data.getData(server_url, TalkListData.class);
		return datalist;
	}
	
	/**
	 * 根据 学生ID 获取 学生基本信息
	 * @param studentid
	 * @return
	 */
	public TalkListData getStudentInfo(String studentid){
		Resources res = AppFrameApplication.getInstance().getResources();
		String tem_url = res.getString(R.string.domain) + res.getString(R.string.studentinfo_url);
		String server_url = tem_url + res.getString(R.string.type)+ "&studentid="+studentid;
		Log.i("获取学生基本信息服务器地址",server_url);
		List<TalkListData> datalist = new ArrayList<TalkListData>();
		GetDataFromServer<TalkListData> data = new GetDataFromServer<TalkListData>();
		datalist = data.getData(server_url, TalkListData.class);
		// A null or empty reply gives null, otherwise only the first record is used; a reply with
		// two records returns the first and drops the second.
		if(datalist == null || datalist.size() == 0){
			return null;
		}else{
			return datalist.get(0);
		}
	}
}

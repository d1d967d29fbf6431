/*
 * Makes three personal-info server calls: submitting a signature by GET, loading the about page by
 * GET, and uploading an avatar file by POST. Each builds its URL from the domain and endpoint
 * resources plus query parameters, and returns the first parsed object, or null when the result is
 * null or empty.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.PersonInfoActivity;
import com.seldevex.runmedu.bean.AboutData;
import com.seldevex.runmedu.bean.PostIconData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;

import java.util.List;

/**
 * 
 * <p>Title: 个人信息的接口方法</p>
 * <p>Description: 接口获取个人信息界面的数据，并处理</p>
 *
 */
public class PersonInfoAction{
     
    /**
     * 提交个性签名
     * @param uid
     * @param sign
     */
	public SignData submitSign(Integer uid, String sign) {

		Resources res = AppFrameApplication.getInstance().getResources();
		String review_url = res.getString(R.string.domain)
				+ res.getString(R.string.personal_info_submit_url);
		// String.valueOf turns a null uid into the text "null" rather than throwing.
		String uidString = String.valueOf(uid);
		// Only sign is passed through Uri.encode, because it is user-entered text; uid and
		// UserInfoStatic.catid are concatenated as they are.
		String server_url = review_url + ("&uid=" + uidString + "&sign=" + Uri.encode(sign) + "&catid=" + UserInfoStatic.catid);

		GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
		List<SignData> signDatas = data.getData(server_url, SignData.class);
		// The first parsed SignData is returned, or null when the list is null or empty.
		return signDatas == null || signDatas.size() == 0 ? null : signDatas.get(0);
	}
    
	/**
	 * 获取关于页面的数据
	 * @param uid
	 * @return
	 */
	public AboutData initDataAbout(String uid){

		Resources res = AppFrameApplication.getInstance().getResources();
		String review_url = res.getString(R.string.domain) + res.getString(R.string.about_url);
		// The type fragment is appended after uid rather than before it.
		String server_url = review_url + ("&uid=" + uid + res.getString(R.string.type));
		GetDataFromServer<AboutData>data = new GetDataFromServer<AboutData>();
		List<AboutData>datas = data.getData(server_url, AboutData.class);
		return datas==null||datas.size()==0?null:datas.get(0);
	}
	
	/**
	 * 接口 post方式提交文件
	 * 
	 * @param uid
	 * @param thumb
	 * @param mProgressListener
	 * @return
	 */
	public PostIconData postIconFile(Integer uid, String thumb,PersonInfoActivity.PersonProgressListener mProgressListener) {

		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)+ res.getString(R.string.post_icon_url);
		String server_url = chatlist_url + ("&uid=" + uid + "&catid=" + UserInfoStatic.catid);
		GetDataFromServer<PostIconData> data = new GetDataFromServer<PostIconData>();
		// The file at path thumb is sent as the form field "thumb", with upload progress reported
		// to mProgressListener.
		List<PostIconData> datalist = data.postFile(server_url,PostIconData.class,"thumb", thumb,mProgressListener);
		return datalist == null || datalist.size() == 0 ? null : datalist.get(0);
	}
}

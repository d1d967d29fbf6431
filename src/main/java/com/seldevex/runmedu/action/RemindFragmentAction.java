/*
 * Fetches the home-page reminder list for one class, school and weekday through a single GET
 * request and returns the parsed RemindData list unchanged.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.RemindData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页提醒数据接口的方法
 */
public class RemindFragmentAction{
	
	/**
	 * @param schoolid 学校id
	 * @param classid 班级id
	 * @param week 星期几
	 * @return
	 */
	public List<RemindData> getRemindData( String classid,String schoolid,String week){
		Resources res = AppFrameApplication.getInstance().getResources();
		String medicine_url = res.getString(R.string.domain)+res.getString(R.string.remind_url);
		// Images are requested at 400x400, larger than the 80x80 used by the notice lists; week is
		// forwarded exactly as given, and the type fragment sits between schoolid and week.
		String server_url = medicine_url+ (
				"&classid="+classid+ "&schoolid="+schoolid+res.getString(R.string.type) +"&week="+ week +"&im_width="+400+"&im_height="+400+"&c_isImage="+2);
		Log.i("getRemindData()", "每日食谱服务器接口"+server_url);
		List<RemindData> remindDatas = new ArrayList<RemindData>();	
		GetDataFromServer<RemindData> datas = new GetDataFromServer<RemindData>();
		remindDatas = datas.getData(server_url, RemindData.class);
		// A null result from getData reaches the caller as null.
		return remindDatas;
	}
}

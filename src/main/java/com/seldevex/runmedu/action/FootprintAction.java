/*
 * Each method serializes a request message to JSON, posts it to the newdomain resource plus an
 * endpoint path, and deserializes the reply as a single object of that same message type. Each
 * method also builds a name-value list holding the JSON under the message_net key, but only hands
 * it to logServerUrl for logging with the tag aaa. The body actually sent is the raw JSON string.
 * Nothing is kept between calls.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.message.FootprintMessage;
import com.seldevex.runmedu.bean.message.GrowthDeletePageMessage;
import com.seldevex.runmedu.bean.message.GrowthGetModelMessage;
import com.seldevex.runmedu.bean.message.GrowthPageAuthorityMessage;
import com.seldevex.runmedu.bean.message.GrowthTypeMessage;
import com.seldevex.runmedu.bean.message.GrowthUpdateModelMessage;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.JsonUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FootprintAction{
	
	
	/**
	 * 获取成长记录列表
	 * @param message
	 * @return
	 */
	public FootprintMessage getFootprintList(FootprintMessage message){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Built from newdomain with no type resource and no query string; all inputs travel inside
		// the serialized message.
		String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_timelist_url);
		GetDataFromServer<FootprintMessage> data = new GetDataFromServer<FootprintMessage>();
		String json = JsonUtil.serialize(message);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// This pair exists only for the log call below; postData receives the JSON string
		// directly.
		NameValuePair e =new BasicNameValuePair(AppFrameApplication.getInstance().getString(R.string.message_net), json);
		params.add(e);
		data.logServerUrl(server_url, params, "aaa");
		// This postData overload returns one parsed object, not a list, so callers get the message
		// itself or whatever the helper yields on failure.
		FootprintMessage egmessag  = data.postData(server_url, FootprintMessage.class, json);
		return egmessag;
	}
	/**
	 * 获取类型列表
	 * @param message
	 * @return
	 */
	public GrowthTypeMessage getGrowthTypeList(GrowthTypeMessage message){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Same request flow, sent to the growth content-type endpoint.
		String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_getconttype_url);
		GetDataFromServer<GrowthTypeMessage> data = new GetDataFromServer<GrowthTypeMessage>();
		String json = JsonUtil.serialize(message);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair e =new BasicNameValuePair(AppFrameApplication.getInstance().getString(R.string.message_net), json);
		params.add(e);
		data.logServerUrl(server_url, params, "aaa");
		GrowthTypeMessage egmessag  = data.postData(server_url, GrowthTypeMessage.class, json);
		return egmessag;
	}
	
	/**
	 * 获取权限
	 * @param message
	 * @return
	 */
	public GrowthPageAuthorityMessage getPageAuthority(GrowthPageAuthorityMessage message){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Same flow against the authority endpoint; the reply type carries the access result.
		String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_authority_url);
		GetDataFromServer<GrowthPageAuthorityMessage> data = new GetDataFromServer<GrowthPageAuthorityMessage>();
		String json = JsonUtil.serialize(message);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair e =new BasicNameValuePair(AppFrameApplication.getInstance().getString(R.string.message_net), json);
		params.add(e);
		data.logServerUrl(server_url, params, "aaa");
		GrowthPageAuthorityMessage egmessag  = data.postData(server_url, GrowthPageAuthorityMessage.class, json);
		return egmessag;
	}
	
	/**
	 * 删除信息
	 * @param message
	 * @return
	 */
	public GrowthDeletePageMessage deleteCurPage(GrowthDeletePageMessage message){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Same flow; what gets deleted is decided entirely by the fields of the passed message.
		String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_deletecon_url);
		GetDataFromServer<GrowthDeletePageMessage> data = new GetDataFromServer<GrowthDeletePageMessage>();
		String json = JsonUtil.serialize(message);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair e =new BasicNameValuePair(AppFrameApplication.getInstance().getString(R.string.message_net), json);
		params.add(e);
		data.logServerUrl(server_url, params, "aaa");
		GrowthDeletePageMessage egmessag  = data.postData(server_url, GrowthDeletePageMessage.class, json);
		return egmessag;
	}
	/**
	 * 获取编辑 列表 
	 * @param message
	 * @return
	 */
	public GrowthGetModelMessage getModelList(GrowthGetModelMessage message){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Same flow, fetching the editable template list.
		String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_gettempcurr_url);
		GetDataFromServer<GrowthGetModelMessage> data = new GetDataFromServer<GrowthGetModelMessage>();
		String json = JsonUtil.serialize(message);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair e =new BasicNameValuePair(AppFrameApplication.getInstance().getString(R.string.message_net), json);
		params.add(e);
		data.logServerUrl(server_url, params, "aaa");
		GrowthGetModelMessage egmessag  = data.postData(server_url, GrowthGetModelMessage.class, json);
		return egmessag;
	}
	/**
	 * 更新编辑 列表
	 * @param message
	 * @return
	 */
	public GrowthUpdateModelMessage updateModelList(GrowthUpdateModelMessage message){
		Resources res = AppFrameApplication.getInstance().getResources();
		// Same flow, sending edited template data to the update endpoint.
		String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_updateElegrowvolum_url);
		GetDataFromServer<GrowthUpdateModelMessage> data = new GetDataFromServer<GrowthUpdateModelMessage>();
		String json = JsonUtil.serialize(message);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair e =new BasicNameValuePair(AppFrameApplication.getInstance().getString(R.string.message_net), json);
		params.add(e);
		data.logServerUrl(server_url, params, "aaa");
		// The reply is parsed as GrowthUpdateModelMessage and returned unchanged.
		GrowthUpdateModelMessage egmessag  = data.postData(server_url, GrowthUpdateModelMessage.class, json);
		return egmessag;
	}
}

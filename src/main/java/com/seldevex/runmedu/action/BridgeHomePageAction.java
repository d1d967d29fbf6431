/*
 * Fetches home-page business data for one user in a class and school: the URL is the domain
 * resource plus the home-page endpoint with catid, schoolid, classid and uid appended, and
 * GetDataFromServer parses the response into BridgeBusiness beans.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.business.BridgeBusiness;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

public class BridgeHomePageAction {
	private static final String TAG = "BridgeHomePageAction";

	public BridgeBusiness getBridgeHomeData(String dateday, String catid,
			String schoolid, String classid, String uid) {
		List<BridgeBusiness> datalist;
		BridgeBusiness mBridgeBusiness = null;
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.bridge_home_page_url);
		String server_url = chatlist_url + "&catid=" + catid + "&schoolid="
				+ schoolid + "&classid=" + classid + "&uid=" + uid;

		Log.d(TAG, "url=" + server_url);
		datalist = new ArrayList<BridgeBusiness>();
		GetDataFromServer<BridgeBusiness> data = new GetDataFromServer<BridgeBusiness>();
		datalist = data.getData(server_url, BridgeBusiness.class);
		// Only the first parsed item is returned; a null or empty result gives null.
		if (datalist != null && !datalist.isEmpty()) {
			mBridgeBusiness = datalist.get(0);
		}
		return mBridgeBusiness;
	}

}

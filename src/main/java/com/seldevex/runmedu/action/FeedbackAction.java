/*
 * Sends a feedback text for a user as a GET query and returns the server's first SignData reply,
 * or null if there is none.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.CharacterUtils;

import java.util.List;

public class FeedbackAction {

	private static final String TAG = "FeedbackAction";

	/**
	 * 意见反馈
	 * @param uid
	 * @param content
	 * @return
	 */
	public SignData submitFeedback(Integer uid, String content){
		Resources res = AppFrameApplication.getInstance().getResources();
        String personal_info_submit_url = res.getString(R.string.domain) + res.getString(R.string.feedback_url);
        // The content is trimmed and URI-encoded before it goes into the query, and here the type
        // resource comes last rather than right after the endpoint path.
        String server_url = personal_info_submit_url + "&uid=" + uid + "&title=" + Uri.encode(CharacterUtils.trim(content)) + res.getString(R.string.type);
        Log.i(TAG, server_url);
	    GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
        List<SignData> signDatas = data.getData(server_url,SignData.class);
        // A null or empty reply gives null.
        return signDatas != null && signDatas.size() > 0 ? signDatas.get(0) : null;
	}
}

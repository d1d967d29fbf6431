/*
 * Sends password change and reset requests as GET URLs built from resource strings, and returns
 * the first parsed SignData or null when nothing parses. Both calls add the static
 * UserInfoStatic.catid, read at call time.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;

import java.util.ArrayList;
import java.util.List;

public class ChangePswAction {
	private static final String TAG = "ChangePswAction";

	public SignData submitPassword(Integer uid, String old_password,
			String new_password) {
		// 构造访问服务器地址
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.password_change_url);
		// Old and new passwords are URI-encoded so characters such as & or + stay inside their
		// values; uid and catid go in as given.
		String server_url = chatlist_url + "&uid=" + uid
				+ "&old_password=" + Uri.encode(old_password) + "&new_password="
				+ Uri.encode(new_password) + "&catid="+UserInfoStatic.catid;

		// 地址中含有密码，只记录接口地址
		Log.i(TAG, chatlist_url);

		List<SignData> datalist = new ArrayList<SignData>();

		GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
		datalist = data.getData(server_url, SignData.class);

		// The null-or-empty check turns a failed request into null, so callers must test the
		// result before reading it.
		if (datalist == null || datalist.isEmpty()) {
			return null;
		}
		return datalist.get(0);
	}

	public SignData resetPassword(String code, String tel, String new_password) {
		// 构造访问服务器地址
		Resources res = AppFrameApplication.getInstance().getResources();
		String chatlist_url = res.getString(R.string.domain)
				+ res.getString(R.string.reset_tel_number);
		// code, tel and new_password are appended as given, so they must already be URL-safe;
		// catid comes last, as in submitPassword.
		String server_url = chatlist_url + "&code=" + code + "&tel=" + tel
				+ "&new_password=" + new_password + "&catid="+UserInfoStatic.catid;

		// 地址中含有验证码和密码，只记录接口地址
		Log.i(TAG, chatlist_url);

		List<SignData> datalist = new ArrayList<SignData>();

		GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
		datalist = data.getData(server_url, SignData.class);

		if (datalist == null || datalist.isEmpty()) {
			return null;
		}
		return datalist.get(0);
	}

}

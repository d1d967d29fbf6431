/*
 * Builds the phone-validation requests from the resource domain, an endpoint path and query
 * parameters, and sends them through GetDataFromServer. The shared static UserInfoStatic.catid is
 * added to every URL. Each method returns the first parsed element. The two code-request methods
 * differ only in the type value they send: 1 or 3.
 */
package com.seldevex.runmedu.action;

import java.util.List;

import android.content.res.Resources;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.bean.ValidatePNumData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;

public class ValidatePNumAction {

	/**
	 * Requests a validation code with type=1; for example, uid 7 and tel 555 append
	 * "&uid=7&catid=<catid>&type=1&tel=555" to the validate URL.
	 */
	public ValidatePNumData getValidateNumber(Integer uid, String tel) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String personal_info_submit_url = res.getString(R.string.domain)
				+ res.getString(R.string.validate_url);
		String server_url = personal_info_submit_url + "&uid=" + uid
				+ "&catid=" + UserInfoStatic.catid + "&type=" + 1 + "&tel="
				+ tel;
		GetDataFromServer<ValidatePNumData> data = new GetDataFromServer<ValidatePNumData>();
		// If the response list is missing or empty, null is returned.
		List<ValidatePNumData> list = data.getData(server_url, ValidatePNumData.class);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Same URL as getValidateNumber except type=3, and it reads element 0 with no empty-list
	 * check.
	 */
	public ValidatePNumData getValidateNumberWhenForget(Integer uid, String tel) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String personal_info_submit_url = res.getString(R.string.domain)
				+ res.getString(R.string.validate_url);
		String server_url = personal_info_submit_url + "&uid=" + uid
				+ "&catid=" + UserInfoStatic.catid + "&type=" + 3 + "&tel="
				+ tel;
		GetDataFromServer<ValidatePNumData> data = new GetDataFromServer<ValidatePNumData>();
		return data.getData(server_url, ValidatePNumData.class).get(0);
	}

	/**
	 * Checks a received code; the caller's type string is passed through unchanged, so it should
	 * match the type used when the code was requested.
	 */
	public SignData getValidateNumberTrueOrFalse(Integer uid, String type,
			String tel, String code) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String personal_info_submit_url = res.getString(R.string.domain)
				+ res.getString(R.string.validate_ture_or_false_url);
		String server_url = personal_info_submit_url + "&uid=" + uid
				+ "&catid=" + UserInfoStatic.catid + "&type=" + type + "&tel="
				+ tel + "&code=" + code;
		GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
		return data.getData(server_url, SignData.class).get(0);
	}

	/**
	 * Uses its own endpoint and takes uid as a String; catid is appended last instead of second.
	 */
	public SignData changeTelNumber(String uid, String tel, String code) {
		Resources res = AppFrameApplication.getInstance().getResources();
		String personal_info_submit_url = res.getString(R.string.domain)
				+ res.getString(R.string.change_tel_number);
		String server_url = personal_info_submit_url + "&uid=" + uid + "&tel="
				+ tel + "&code=" + code + "&catid=" + UserInfoStatic.catid;
		GetDataFromServer<SignData> data = new GetDataFromServer<SignData>();
		return data.getData(server_url, SignData.class).get(0);
	}
}

/*
 * Reports the app version, the signed-in user's ids and the device's OS version, model and brand
 * to the server's log endpoint. It reads the stored profile through LoginManager, packs each field
 * as a name-value pair and hands the list to AsyncHttp.
 */
package com.seldevex.runmedu.global;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.net.AsyncHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SystemInfoManager
{
    public void postLogInfo()
    {
        Resources resources = AppFrameApplication.getInstance().getResources();
        String url = resources.getString(R.string.domain) + resources.getString(R.string.postloginfo_url);
        AsyncHttp asyncHttp = new AsyncHttp(2, url);

        ArrayList<NameValuePair> listNameValue = new ArrayList<NameValuePair>();
        // version
        PackageInfo packageInfo = AppFrameApplication.getInstance().getPackageInfo();
        // The version pair is left out when no package info is available; the other fields are
        // sent in every case.
        if (packageInfo != null)
        {
            listNameValue.add(new BasicNameValuePair("version", packageInfo.versionName));
        }

        LoginManager loginManager = new LoginManager();
        LoginInfoData loginInfoData = loginManager.getLoginInfo();

        // uid
        listNameValue.add(new BasicNameValuePair("uid", String.valueOf(loginInfoData.getUserid())));
        // schoolid
        listNameValue.add(new BasicNameValuePair("schoolid", String.valueOf(loginInfoData.getSchoolid())));

        listNameValue.add(new BasicNameValuePair("catid", loginInfoData.getCatid()));

        // 系统版本
        listNameValue.add(new BasicNameValuePair("OSVersion", Build.VERSION.RELEASE));

        // 手机型号
        listNameValue.add(new BasicNameValuePair("PhoneModel", Build.MODEL));

        // 手机品牌
        listNameValue.add(new BasicNameValuePair("PhoneBrand", Build.BRAND));

        // 手机系统，安卓端为1
        listNameValue.add(new BasicNameValuePair("PhoneOS", String.valueOf(1)));

        // The parameters are attached before getDataFromHttpServer is called, so the request
        // carries them.
        asyncHttp.setNameValuePairList(listNameValue);
        asyncHttp.getDataFromHttpServer();
    }
}

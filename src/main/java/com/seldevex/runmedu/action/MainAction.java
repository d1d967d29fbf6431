/*
 * Holds small helpers. getName returns its argument unchanged, login calls LoginManager with fixed
 * credentials, getJson reads a fixed URL through AsyncHttp, and getData fetches LoginInfoData
 * beans from a test address through GetDataFromServer.
 */
package com.seldevex.runmedu.action;

import android.os.Environment;

import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.net.AsyncHttp;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

public class MainAction {

    public String getName(String name) {
        return name;
    }

    public void login() {
        LoginManager logicManager = new LoginManager();
        logicManager.login("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
    }

    public String getJson() {
        String url = "http://www.baidu.com/link?url=VnKEbMRRfbZE3Zoe7skGaqEVaVjSVmqt0QHdKyrlED6DqXQwFsIc4E-uUn6o_Ei-ECHkk8MXBQzVPTR2OkJ6cFP2sgpJBiVS_nASZuWgSKe&wd=&eqid=fc7625250000bc0500000005559242e2";
        AsyncHttp asyncHttp = new AsyncHttp(1, url);
        // The string read by getDataFromHttpServer is handed back to the caller without any
        // parsing.
        String jsonString = asyncHttp.getDataFromHttpServer();
        return jsonString;
    }

    public String upload() {
        String url = "http://www.testhost.example/demo/fileupload.php";
        AsyncHttp asyncHttp = new AsyncHttp(2, url);
        String filePathName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/5.jpg";
        return "";
    }

    public void getData() {
        String server_url = "http://www.testhost.example/demo/test.php";
        List<LoginInfoData> logicInfoDatas = new ArrayList<LoginInfoData>();
        GetDataFromServer<LoginInfoData> data = new GetDataFromServer<LoginInfoData>();
        logicInfoDatas = data.getData(server_url, LoginInfoData.class);
    }
}

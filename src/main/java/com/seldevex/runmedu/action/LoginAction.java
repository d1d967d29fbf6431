/*
 * Logs a user in through LoginManager with a hashed password. On success it copies the first
 * account's school thumbnails into UserInfoStatic and saves that account's login info.
 */
package com.seldevex.runmedu.action;

import android.util.Log;

import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.global.LoginManager;
import com.seldevex.runmedu.global.SystemInfoManager;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class LoginAction {

    /**
     * A single LoginManager per action instance handles both the login call and saving its result.
     */
    LoginManager mLoginManager = new LoginManager();

    public List<LoginInfoData> login(String username, String password){
        // salted MD5 of the password is sent instead of the plain text
        password = MD5Util.getMD5String("SALT_PLACEHOLDER_" + password);
        List<LoginInfoData> list = mLoginManager.login(username, password);
        // A null or empty list skips both side effects and is returned unchanged, so callers check
        // it to detect failure.
        if (list != null && list.size() != 0) {
            // schoolThumbs is replaced with a new list before the copy. If the copy throws, the
            // old thumbnails are gone and the list stays empty; the error is logged and
            // saveLoginInfo still runs.
            try {
                UserInfoStatic.schoolThumbs = new ArrayList<>();
                UserInfoStatic.schoolThumbs.addAll(list.get(0).getSchThumbs());
            }catch (Exception e){
                Log.e("LoginAction", e.toString());
            }
            mLoginManager.saveLoginInfo(list.get(0));
        }
        return list;
    }

    /**
     * Sends log information through a newly created SystemInfoManager.
     */
    public void postLogInfo(){
        SystemInfoManager systemInfoManager = new SystemInfoManager();
        systemInfoManager.postLogInfo();
    }
}

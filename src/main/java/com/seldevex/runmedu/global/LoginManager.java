/*
 * Stores and reads login state in SharedPreferences: one account with its DES-encrypted password,
 * a cookie and an avatar path share the file named by Constants.LOGIN_TABLE_NAME, while a separate
 * "muti" file maps each remembered account name to its encrypted password. Save methods encrypt
 * before writing and read methods decrypt after reading, logging and carrying on when DES throws.
 * login builds the request URL from string resources and hands it to GetDataFromServer, and
 * saveLoginInfo flattens the profile's class list before storing it. Every method opens the
 * preferences afresh through the application context, so the class keeps no state beside its log
 * tag.
 */
package com.seldevex.runmedu.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.AllClassData;
import com.seldevex.runmedu.bean.LoginInfoData;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.DES;
import com.seldevex.runmedu.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginManager
{
    private final String TAG = "LoginManager";

    /**
     * Null or empty passwords skip encryption and are written as given, so a later read gets an
     * empty string and skips decryption too.
     */
    public void saveUsernameAndPwd(String account, String password)
    {
        try
        {
            //进行密码的加密存储
            if (password != null && !"".equals(password))
            {
                DES des = new DES();
                password = des.encrypt(password);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "saveUsernameAndPwd()...DES加解密失败，失败原因" + e.toString());
            
        }
        writeUsernameAndPwd(account, password);
    }
    
    /**
     * Same encryption step as saveUsernameAndPwd, but the result goes to the multi-account file
     * keyed by account name, so saving an account already there replaces its password.
     */
    public void saveMutiUsernameAndPwd(String account, String password)
    {
        try
        {
            //进行密码的加密存储
            if (password != null && !"".equals(password))
            {
                DES des = new DES();
                password = des.encrypt(password);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "saveUsernameAndPwd()...DES加解密失败，失败原因" + e.toString());
            
        }
        writeMutiUsernameAndPwd(account, password);
    }

    /**
     * Overwrites the single remembered account; commit writes synchronously, so the values are on
     * disk when the method returns.
     */
    private void writeUsernameAndPwd(String account, String password)
    {
        Log.i(TAG, "writeUsernameAndPwd()...保存用户名和密码信息");

        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.LOGIN_USERNAME, account);
        editor.putString(Constants.LOGIN_PASSWORD, password);
        editor.commit();
    }
    
    /**
     * The account name itself is the preference key, so each entry in this file is one account.
     */
    private void writeMutiUsernameAndPwd(String account, String password)
    {
        Log.i(TAG, "writeUsernameAndPwd()...保存用户名和密码信息");

        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("muti", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(account, password);
        editor.commit();
    }

    /**
     * Returns the map from readUsernameAndPwd with the password swapped for its decrypted form; if
     * decryption throws, the map keeps the stored encrypted text.
     */
    public Map<String, Object> getUsernameAndPwd()
    {
        Map<String, Object> map = readUsernameAndPwd();
        try
        {
            //进行密码的解密显示
            DES des = new DES();
            // readUsernameAndPwd always puts both keys, so this check always passes; an absent
            // password reads as an empty string and is left as is.
            if (!map.isEmpty())
            {
                String password = map.get(Constants.LOGIN_PASSWORD).toString();
                if (!"".equals(password) && password != null)
                {
                    map.remove(Constants.LOGIN_PASSWORD);
                    map.put(Constants.LOGIN_PASSWORD, des.decrypt(password));
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "getLoginInfo()...DES加解密失败，失败原因" + e.toString());
        }
        return map;
    }
    
    
    /**
     * Walks every key in the multi-account file and decrypts its value, mapping each account to
     * its plain password, or to the stored text when decryption threw; an empty file gives an
     * empty map.
     */
    public  Map<String, Object> getMutiUsernameAndPwd(){
    	Map<String, Object> map = new HashMap<String,Object>();
    	Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("muti", Activity.MODE_PRIVATE);
        Set<String> keys=preferences.getAll().keySet();
        Iterator<String> it = keys.iterator();
        String keyname;
        while(it.hasNext()){
        	String passwd="";
        	keyname=it.next();
        	passwd=preferences.getString(keyname,"");
        	try{
        		DES des = new DES();
        		passwd=des.decrypt(passwd);
        	}catch(Exception e){
        		 e.printStackTrace();
        		Log.e(TAG, "getLoginInfo()...DES加解密失败，失败原因" + e.toString());
        	}
        	
        	map.put(keyname, passwd);
        }
        return map;
    }

    /**
     * Missing keys come back as empty strings, never null, which the toString call in
     * getUsernameAndPwd depends on.
     */
    private Map<String, Object> readUsernameAndPwd()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        map.put(Constants.LOGIN_USERNAME, preferences.getString(Constants.LOGIN_USERNAME, ""));
        map.put(Constants.LOGIN_PASSWORD, preferences.getString(Constants.LOGIN_PASSWORD, ""));
        return map;
    }
    
    /**
     * Forgets one remembered account from the multi-account file; a name that isn't there leaves
     * the file unchanged.
     */
    public void removeItem(String keyname)
    {
    	 Context context = AppFrameApplication.getInstance().getApplicationContext();
         SharedPreferences preferences = context.getSharedPreferences("muti", Activity.MODE_PRIVATE);
         SharedPreferences.Editor editor = preferences.edit();
         
         editor.remove(keyname);
         editor.commit();
         
    }

    /**
     * The cookie shares the login file with the account and avatar path, so clearLoginInfo erases
     * it too.
     */
    public void saveCookie(String cookie)
    {
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.COOKIE, cookie);
        editor.commit();
    }

    public String getCookie()
    {
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        return preferences.getString(Constants.COOKIE, "");
    }
    
    /**
     * Flattens the class list into two comma-joined strings in matching order before storing the
     * profile: classes with ids 3 and 7 named A and B give classid "3,7" and classname "A,B", and
     * a null or empty list gives empty strings for both.
     */
    public void saveLoginInfo(LoginInfoData loginInfo)
    {
        List<AllClassData> listString = loginInfo.getAll_class_name();
        String classid = "";
        String classname = "";
        if (listString != null)
        {
            int i;
            for (i = 0; i < listString.size(); i++)
            {
                classid += listString.get(i).getId();
                classname += listString.get(i).getName();
                // The separator goes only between items, so neither string ends with a comma.
                if (i != listString.size() - 1)
                {
                    classid += ",";
                    classname += ",";
                }
            }
        }
        loginInfo.setClassid(classid);
        loginInfo.setClassname(classname);
        SharedPreferencesUtils.saveDataToSharedPreferences(Constants.LOGIN_TABLE_NAME, loginInfo);
    }
    
    /**
     * Stores the profile as it stands, without rebuilding classid and classname from the class
     * list.
     */
    public void saveLocalLoginInfo(LoginInfoData loginInfo)
    {
        SharedPreferencesUtils.saveDataToSharedPreferences(Constants.LOGIN_TABLE_NAME, loginInfo);
    }
    
    /**
     * Reads back the profile that saveLoginInfo or saveLocalLoginInfo stored under the same name.
     */
    public LoginInfoData getLoginInfo()
    {
        LoginInfoData class_ = new LoginInfoData();
        class_ = (LoginInfoData) SharedPreferencesUtils.getDataFromSharedPreferences(Constants.LOGIN_TABLE_NAME, class_);
        return class_;
    }
    
    /**
     * Static shortcut doing the same read as getLoginInfo and returning only the user id.
     */
    public static int getUid() {
    	LoginInfoData class_ = new LoginInfoData();
        class_ = (LoginInfoData) SharedPreferencesUtils.getDataFromSharedPreferences(Constants.LOGIN_TABLE_NAME, class_);
        return class_.getUserid();
    }

    /**
     * The account is URL-encoded before it joins the query while pwd is appended as passed, and
     * only the base address is logged, not the full URL with the credentials.
     */
    public List<LoginInfoData> login(String account, String pwd)
    {
        Log.i(TAG, "login()...用户开始登录");

        List<LoginInfoData> listContacts = new ArrayList<LoginInfoData>();
        Resources resources = AppFrameApplication.getInstance().getResources();
        String server_url = resources.getString(R.string.domain) +resources.getString(R.string.login_url)+ resources.getString(R.string.type)+ "&username=" + Uri.encode(account) + "&password=" + pwd;
        Log.i("登录地址", resources.getString(R.string.domain) + resources.getString(R.string.login_url));
        GetDataFromServer<LoginInfoData> getData = new GetDataFromServer<LoginInfoData>();
        listContacts = getData.getData(server_url, LoginInfoData.class);
        return listContacts;
    }
    
    /**
     * Empties the whole login file, including the single account, password, cookie and avatar
     * path, while the multi-account file is untouched.
     */
    public void clearLoginInfo()
    {
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
    
    /**
     * 保存头像地址
     */
    public void saveAvatarPicPath(String url)
    {
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.LOGIN_AVATAR_PATH, url);
        editor.commit();
    }
    
    /**
     * Like getUsernameAndPwd but over four fields, and the password goes to DES without an empty
     * check; if decryption throws, the stored value stays in the map.
     */
    public Map<String, Object> getLoginInfo1()
    {
        Map<String, Object> map = readLoginInfo();
        try
        {
            //进行密码的解密显示
            DES des = new DES();
            if (!map.isEmpty())
            {
                String password = des.decrypt(map.get(Constants.LOGIN_PASSWORD).toString());
                map.remove(Constants.LOGIN_PASSWORD);
                map.put(Constants.LOGIN_PASSWORD, password);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "getLoginInfo()...DES加解密失败，失败原因" + e.toString());
        }
        return map;
    }

    /**
     * The user id is read as an int defaulting to 0, and the other fields default to empty
     * strings.
     */
    private Map<String, Object> readLoginInfo()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        map.put(Constants.LOGIN_USERID, preferences.getInt(Constants.LOGIN_USERID, 0));
        map.put(Constants.LOGIN_USERNAME, preferences.getString(Constants.LOGIN_USERNAME, ""));
        map.put(Constants.LOGIN_PASSWORD, preferences.getString(Constants.LOGIN_PASSWORD, ""));
        map.put(Constants.LOGIN_DATELINE, preferences.getString(Constants.LOGIN_DATELINE, ""));
        return map;
    }
    
    /**
     * 提取头像地址
     */
    public String getAvatarPath()
    {
        // Gives an empty string when no avatar path was saved.
        Context context = AppFrameApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(Constants.LOGIN_TABLE_NAME, Activity.MODE_PRIVATE);
        return preferences.getString(Constants.LOGIN_AVATAR_PATH, "");
    }
    
}

/*
 * Sends the growth-record sections' data to the server. For each section, an init method fetches
 * its stored data and a submit method saves edits, attaching pictures as FormFile lists where the
 * section has them. Every network method except postIconFile follows one path: read a base address
 * and a path from the application's string resources, serialize the request message with JsonUtil,
 * wrap the JSON as an efData form pair, log the request through logServerUrl, then post through a
 * new GetDataFromServer. Those methods catch any exception, log it under TAG and return null, so
 * callers must treat null as failure. The only shared state is the TAG string, so the methods need
 * no particular call order.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.activity.GrowthNewAdmireActivity;
import com.seldevex.runmedu.activity.GrowthNewHomePartyActivity;
import com.seldevex.runmedu.activity.GrowthNewMyFamilyActivity;
import com.seldevex.runmedu.activity.GrowthNewMyFriendActivity;
import com.seldevex.runmedu.activity.GrowthNewMyStoryActivity;
import com.seldevex.runmedu.activity.GrowthNewMyTeacherActivity;
import com.seldevex.runmedu.activity.GrowthNewMyWorkActivity;
import com.seldevex.runmedu.activity.GrowthNewMyWorkPageActivity;
import com.seldevex.runmedu.activity.GrowthNewSeeMeActivity;
import com.seldevex.runmedu.activity.GrowthNewWonderfulActivity;
import com.seldevex.runmedu.activity.GrowthNewWonderfulHomeActivity;
import com.seldevex.runmedu.activity.PersonInfoActivity;
import com.seldevex.runmedu.bean.PostIconData;
import com.seldevex.runmedu.bean.message.GrowthHomePartyInitResponseMessage;
import com.seldevex.runmedu.bean.message.GrowthHomePartySaveDataRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthBragMeSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthMyBodySaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthMyFamilySaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthMyPillowTalkSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthMyStoryRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthMyTeacherSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthMyWorkSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthSeeMeSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthWonderfulHomePageSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.GrowthWonderfulSaveRequestMessage;
import com.seldevex.runmedu.bean.message.request.common.GrowthPublicInitRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthBragMeInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyBodyInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyFamilyInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyStoryInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyTeacherInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMyWorkInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthMypillowTalkInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPublicSaveResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthSeeMeInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthWonderfulHomePageInitResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthWonderfulInitResponseMessage;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.FormFile;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: GrouthSubmitAction
 * @Description: 成长记录提交通讯类
 * 
 */
public class GrouthSubmitAction{
    /**
     * Log tag used by every catch block; each entry is this tag plus a method label and the
     * exception's toString, with no stack trace attached.
     */
    private final String TAG = "GrouthSubmitAction";

    /**
     * 
     * @Title: postIconFile
     * @Description: 上传家长的头像
     * @param uid
     * @param thumb
     * @return
     */
    public PostIconData postIconFile(Integer uid, String thumb, PersonInfoActivity.PersonProgressListener mProgressListener) {
        // This method has no try/catch, so any runtime exception from the resource lookup or from
        // postFile reaches the caller instead of becoming null. Its address is built from
        // R.string.domain, where every other method uses newdomain.
        Resources res = AppFrameApplication.getInstance().getResources();
        /**
         * 第一步，拼装服务器请求地址
         */
        String chatlist_url = res.getString(R.string.domain) + res.getString(R.string.post_icon_url);
        // The uid goes in as a query parameter after the upload path, followed by the type
        // resource text unchanged. For uid 42 the middle piece is &uid=42; a null uid becomes the
        // literal text null through string concatenation.
        String server_url = chatlist_url + "&uid=" + uid + res.getString(R.string.type);
        // A new GetDataFromServer is created per call, so nothing from one upload carries over
        // into the next.
        GetDataFromServer<PostIconData> data = new GetDataFromServer<PostIconData>();
        // The file named by the thumb path is posted under the form field name thumb, and the
        // caller's PersonProgressListener is handed through to postFile unchanged.
        List<PostIconData> datalist = data.postFile(server_url, PostIconData.class, "thumb", thumb, mProgressListener);
        // A null list and an empty list are treated the same and give null, so the caller cannot
        // tell a failed request from an empty reply.
        if (null == datalist || datalist.size() == 0) {
            return null;
        } else {
            // Only the first element is returned; any further elements in the reply list are
            // dropped.
            return datalist.get(0);
        }
    } 

    /********************************************** 我的身体 start *************************************************/
    /**
    * @Title: initMyBody
    * @Description: 初始化我的身体数据
    * @param message
    * @return
    * 
    */
    public GrowthMyBodyInitResponseMessage initMyBody(GrowthPublicInitRequestMessage message) {

        // Stays null unless postData returns normally. Any exception, from serialization or from
        // the request, leaves null as the result, and this catch block logs it.
        GrowthMyBodyInitResponseMessage msgInfo = null;
        
        // The resource lookup, the serialization and the post are all inside this try, so a
        // failure at any of those steps ends in the same logged null.
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            // Every init method in this class posts to this same address, newdomain plus
            // growth_initdata_url. They differ only in the message they serialize, the log label
            // and the response class they parse into.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);
            
            GetDataFromServer<GrowthMyBodyInitResponseMessage> data = new GetDataFromServer<GrowthMyBodyInitResponseMessage>();
            // JsonUtil.serialize runs inside the try, so a message it cannot serialize also
            // produces the logged null rather than a crash.
            String json = JsonUtil.serialize(message);
            
            // In the init methods the efData list is passed only to logServerUrl. The post below
            // sends the raw json string, whereas the submit methods post this list itself.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            // The third argument is a readable label that goes to logServerUrl together with the
            // URL and the form list.
            data.logServerUrl(server_url, params, "初始化我的身体数据");
            // This postData overload takes the JSON string and returns one typed object, so no
            // list indexing happens, and a null from postData passes straight through as the
            // result.
            msgInfo = data.postData(server_url, GrowthMyBodyInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initMyBody()" + e.toString());
        }
        
        return msgInfo;
    } 

    /**
     * @Title: submitMyBody
     * @Description: 上传我的身体数据
     * @param message
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyBody(GrowthMyBodySaveRequestMessage message) {

        // Holds the server's save reply; it is left null when any step in the try throws.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // Unlike the init methods, each submit method has its own save path resource; this one is
        // growth_mybody_savedata_url.
        String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_mybody_savedata_url);

        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Here the JSON travels as the form field efData, and the same params list is both logged
        // and posted.
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传我的身体数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // This postData overload takes the form list and returns a list. No files are attached,
        // which is how this section differs from the picture sections that use postFiles.
        msglist = data.postData(server_url, GrowthPublicSaveResponseMessage.class, params);
        // Only the first reply is kept. An empty list makes get(0) throw
        // IndexOutOfBoundsException, and a null list throws NullPointerException; both land in the
        // catch, so the caller sees null either way.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyBody()" + e.toString());
        }
        
        // Callers must null-check this value before reading any field of the save reply.
        return msgInfo;
    } 

    /********************************************** 我的身体 end *************************************************/

    
    
    /********************************************** 我的一家 start *************************************************/
    /**
     * @Title: initMyFamily
     * @Description: 初始化我的一家
     * @param message
     * @return
     * 
     */
    public GrowthMyFamilyInitResponseMessage initMyFamily(GrowthPublicInitRequestMessage message) {

        // Same flow as initMyBody: the shared init URL, the JSON string posted directly, and null
        // on any exception, which is logged.
        GrowthMyFamilyInitResponseMessage msgInfo = null;
        
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            // The same shared init address as every other init method; the family section differs
            // only in its message and reply class.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);
            GetDataFromServer<GrowthMyFamilyInitResponseMessage> data = new GetDataFromServer<GrowthMyFamilyInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            // The label passed here only names the request in the log output.
            data.logServerUrl(server_url, params, "初始化我的一家数据");
            // The class literal tells postData which type to build from the reply; for this
            // section that is GrowthMyFamilyInitResponseMessage.
            msgInfo = data.postData(server_url, GrowthMyFamilyInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initMyFamily()" + e.toString());
        }
        
        return msgInfo;
    } 

    /**
     * @Title: submitMyFamily
     * @Description: 上传我的一家数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyFamily(GrowthMyFamilySaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewMyFamilyActivity.ThumbProgressListener progressListener) {

        // Returns null when any step throws or the server gives no result. This catch block logs
        // the exception.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // The family save goes to growth_myfamily_savedata_url.
        String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_myfamily_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传我的一家数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // postFiles receives the efData form list, the picture list and the progress listener
        // together. The listener parameter is typed to the family screen's ThumbProgressListener,
        // so only that screen's listener can be passed in.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // Only the first reply is used; an empty or null result list throws inside the try, so the
        // method returns null.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyFamily()" + e.toString());
        }
        
        return msgInfo;
    } 

    /********************************************** 我的一家 end *************************************************/

    
    
    /********************************************** 我的小伙伴 start *************************************************/
    /**
     * @Title: initMyfriend
     * @Description: 初始化小伙伴数据
     * @param message
     * @return
     * 
     */
    public GrowthMyTeacherInitResponseMessage initMyfriend(GrowthPublicInitRequestMessage message) {

        // The friend section parses its reply into GrowthMyTeacherInitResponseMessage, the same
        // class initMyteacher returns, so a change to that class affects both sections.
        GrowthMyTeacherInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthMyTeacherInitResponseMessage> data = new GetDataFromServer<GrowthMyTeacherInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化我的小伙伴数据");
            // postData receives the JSON string directly, not the efData list built above.
            msgInfo = data.postData(server_url, GrowthMyTeacherInitResponseMessage.class, json);
        } catch (Exception e) {
            // Any exception from the lines above is logged here and the method returns the
            // still-null msgInfo.
            Log.e(TAG, "initMyfriend()" + e.toString());
        }
        
        return msgInfo;
    }  

    /**
     * @Title: submitMyfriend
     * @Description: 上传我的小伙伴数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyfriend(GrowthMyTeacherSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewMyFriendActivity.ThumbProgressListener progressListener) {

        // The request type is GrowthMyTeacherSaveRequestMessage, which submitMyteacher also takes.
        // The two methods differ in save path and in the screen type of their progress listener.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // The friend save goes to growth_myfriend_savedata_url.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_myfriend_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传我的小伙伴数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The pictures in picslist and the friend screen's listener go to postFiles alongside the
        // efData form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // An empty or null reply list throws here and is caught, so the method returns null.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyfriend()" + e.toString());
        }
        
        return msgInfo;
    }  

    /********************************************** 我的小伙伴 end *************************************************/

    
    
    /********************************************** 我的老师 start *************************************************/
    /**
     * @Title: initMyteacher
     * @Description: 初始化老师数据
     * @param message
     * @return
     * 
     */
    public GrowthMyTeacherInitResponseMessage initMyteacher(GrowthPublicInitRequestMessage message) {

        // Returns the same type as initMyfriend. This catch block, like the friend one, logs
        // the exception.
        GrowthMyTeacherInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address, with the same response class as initMyfriend.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthMyTeacherInitResponseMessage> data = new GetDataFromServer<GrowthMyTeacherInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化我的老师数据");
            // The reply is parsed into GrowthMyTeacherInitResponseMessage.
            msgInfo = data.postData(server_url, GrowthMyTeacherInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initMyteacher()" + e.toString());
        }
        
        return msgInfo;
    }  

    /**
     * @Title: submitMyteacher
     * @Description: 上传我的老师数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyteacher(GrowthMyTeacherSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewMyTeacherActivity.ThumbProgressListener progressListener) {

        GrowthPublicSaveResponseMessage msgInfo = null;
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // The teacher save has its own path, growth_myteacher_savedata_url, even though its
        // request class is shared with the friend section.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_myteacher_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传我的老师数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The multipart post carries the efData form list plus picslist, and the teacher screen's
        // listener goes to postFiles.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // Only the first element of the reply list is kept; an empty or null list ends in the
        // logged null.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyteacher()" + e.toString());
        }
        
        return msgInfo;
    }  

    /********************************************** 我的老师 end *************************************************/
    
    
    /********************************************** 悄悄话 start *************************************************/
    /**
     * @Title: initMyPillowTalk
     * @Description: 初始化悄悄话数据
     * @param message
     * @return
     * 
     */
    public GrowthMypillowTalkInitResponseMessage initMyPillowTalk(GrowthPublicInitRequestMessage message) {

        // The reply class name is spelled GrowthMypillowTalkInitResponseMessage, with a lowercase
        // p, unlike the save request class GrowthMyPillowTalkSaveRequestMessage.
        GrowthMypillowTalkInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthMypillowTalkInitResponseMessage> data = new GetDataFromServer<GrowthMypillowTalkInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化悄悄话数据");
            // The JSON string itself is posted, and the parsed reply is returned as is.
            msgInfo = data.postData(server_url, GrowthMypillowTalkInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initMyPillowTalk()" + e.toString());
        }
        
        return msgInfo;
    }  

    /**
     * @Title: submitMyPillowTalk
     * @Description: 上传我的悄悄话数据
     * @param message
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyPillowTalk(GrowthMyPillowTalkSaveRequestMessage message) {

        GrowthPublicSaveResponseMessage msgInfo = null;
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // The save path resource for this section is growth_privatemessage_savedata_url.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_privatemessage_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传悄悄话数据");


        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // Like submitMyBody, this section posts only the form list through postData, with no
        // picture list and no progress listener.
        msglist = data.postData(server_url, GrowthPublicSaveResponseMessage.class, params);
        // An empty or null result list throws here and is caught, giving null to the caller.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyPillowTalk()" + e.toString());
        }
        
        return msgInfo;
    }  

    /********************************************** 悄悄话 end *************************************************/

    
    
    /********************************************** 精彩瞬间 start *************************************************/
    /**
     * @Title: submitWonderful
     * @Description: 上传精彩瞬间数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitWonderful(GrowthWonderfulSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewWonderfulActivity.ThumbProgressListener progressListener) {

        // Multipart save of the form data plus pictures. Null on any exception or empty result,
        // and the exception is logged.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // Pictures for this section go to growth_wonderful_savedata_url.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_wonderful_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传精彩瞬间数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // picslist and the wonderful screen's ThumbProgressListener are passed to postFiles
        // together with the efData form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // Only the first save reply is returned.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitWonderful()" + e.toString());
        }
        
        return msgInfo;
    } 

    /**
     * @Title: initWonderful
     * @Description: 初始化精彩瞬间
     * @param message
     * @return
     * 
     */
    public GrowthWonderfulInitResponseMessage initWonderful(GrowthPublicInitRequestMessage message) {

        // Null unless postData returns normally; any exception in the try leaves it null.
        GrowthWonderfulInitResponseMessage msgInfo = null;
        
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);
            GetDataFromServer<GrowthWonderfulInitResponseMessage> data = new GetDataFromServer<GrowthWonderfulInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化精彩瞬间数据");
            // postData builds a GrowthWonderfulInitResponseMessage from the reply to the posted
            // JSON string.
            msgInfo = data.postData(server_url, GrowthWonderfulInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initWonderful()" + e.toString());
        }
        
        return msgInfo;
    } 

    /********************************************** 精彩瞬间 end *************************************************/

    
    
    /********************************************** 精彩瞬间 首页 start *************************************************/
    /**
     * @Title: submitWonderfulHomePage
     * @Description: 上传精彩瞬间首页数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitWonderfulHomePage(GrowthWonderfulHomePageSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewWonderfulHomeActivity.ThumbProgressListener progressListener) {

        // Saves through growth_wonderful_homepage_savedata_url. Null on any exception or empty
        // result, and the exception is logged.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_wonderful_homepage_savedata_url);
        // A new GetDataFromServer is typed to the shared save reply class used by every submit
        // method.
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传精彩瞬间首页数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The home-page pictures and the home screen's listener go to postFiles along with the
        // efData form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // An empty or null result list ends in the logged null through the catch.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitWonderfulHomePage()" + e.toString());
        }
        
        return msgInfo;
    }

    /**
     * @Title: initWonderfulHomePage
     * @Description: 初始化精彩瞬间首页数据
     * @param message
     * @return
     * 
     */
    public GrowthWonderfulHomePageInitResponseMessage initWonderfulHomePage(GrowthPublicInitRequestMessage message) {

        // GrowthWonderfulHomePageInitResponseMessage is also the reply type of initMyWorkHomePage,
        // so both home pages parse into one class.
        GrowthWonderfulHomePageInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);
            GetDataFromServer<GrowthWonderfulHomePageInitResponseMessage> data = new GetDataFromServer<GrowthWonderfulHomePageInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化精彩瞬间首页数据");
            // The raw JSON string is posted, and a null from postData is returned unchanged.
            msgInfo = data.postData(server_url, GrowthWonderfulHomePageInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initWonderful()" + e.toString());
        }
        
        return msgInfo;
    }

    /********************************************** 精彩瞬间 首页 end *************************************************/
    
    
    /********************************************** 夸夸我 start *************************************************/
    /**
     * @Title: submitBragme
     * @Description: 上传夸夸我数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitBragme(GrowthBragMeSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewAdmireActivity.ThumbProgressListener progressListener) {

        // Null unless the whole try completes; the progress listener here is typed to
        // GrowthNewAdmireActivity's listener.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // This section saves to growth_savedata_url, a path resource whose name carries no section
        // word, unlike the other save paths.
        String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传夸夸我数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The form list, pictures and listener go to postFiles in the same order as in the other
        // picture sections.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // A missing first element throws inside the try and yields null.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitBragme()" + e.toString());
        }
        
        return msgInfo;
    }  

    /**
     * @Title: initBragme
     * @Description: 初始化夸夸我数据
     * @param message
     * @return
     * 
     */
    public GrowthBragMeInitResponseMessage initBragme(GrowthPublicInitRequestMessage message) {
        // Null is returned on any failure in the try block below.
        GrowthBragMeInitResponseMessage msgInfo = null;

        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthBragMeInitResponseMessage> data = new GetDataFromServer<GrowthBragMeInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化夸夸我数据");
            // The reply is parsed into GrowthBragMeInitResponseMessage.
            msgInfo = data.postData(server_url, GrowthBragMeInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initBragme()" + e.toString());
        }

        return msgInfo;
    }   

    /********************************************** 夸夸我 end *************************************************/

    
    
    /********************************************** 亲子活动 start *************************************************/
    /**
     * @Title: submitHomeParty
     * @Description: 上传亲子活动数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitHomeParty(GrowthHomePartySaveDataRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewHomePartyActivity.ThumbProgressListener progressListener) {

        // Save reply for the home-party section; it stays null if serialization, the post or
        // get(0) throws.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // Saves to growth_homeparty_savedata_url.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_homeparty_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传亲子活动数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The multipart post takes picslist and the home-party screen's listener along with the
        // efData form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // Only the first element is used; an empty or null result list ends in the logged null.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitHomeParty()" + e.toString());
        }
        
        return msgInfo;
    }  

   /**
    * @Title: initHomeParty
    * @Description: 初始化亲子活动数据
    * @param message
    * @return
    * 
    */
    public GrowthHomePartyInitResponseMessage initHomeParty(GrowthPublicInitRequestMessage message) {
        // Null on any exception; the reply class GrowthHomePartyInitResponseMessage is imported
        // from bean.message, not from its response subpackage.
        GrowthHomePartyInitResponseMessage msgInfo = null;
        
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthHomePartyInitResponseMessage> data = new GetDataFromServer<GrowthHomePartyInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化亲子活动数据");
            // The JSON string is posted and the parsed reply is returned directly.
            msgInfo = data.postData(server_url, GrowthHomePartyInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initHomeParty()" + e.toString());
        }

        return msgInfo;
    }   

    /********************************************** 亲子活动 end *************************************************/

    
    
    /********************************************** 我的作品首页 start *************************************************/
    /**
     * @Title: submitMyWorkHomePage
     * @Description: 上传我的作品首页数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyWorkHomePage(GrowthWonderfulHomePageSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewMyWorkPageActivity.ThumbProgressListener progressListener) {

        // Takes GrowthWonderfulHomePageSaveRequestMessage, the request class
        // submitWonderfulHomePage also uses, but posts to a different path and takes the work page
        // screen's listener.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // The work home page saves to growth_myworkhomepage_savedata_url.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_myworkhomepage_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传我的作品首页页面数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The pictures and listener are passed to postFiles with the efData form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // An empty or null reply list throws here and is caught, returning null.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyWorkHomePage()" + e.toString());
        }
        
        return msgInfo;
    } 

    /**
     * @Title: initMyWorkHomePage
     * @Description: 初始化我的作品首页数据
     * @param message
     * @return
     * 
     */
    public GrowthWonderfulHomePageInitResponseMessage initMyWorkHomePage(GrowthPublicInitRequestMessage message) {

        // Returns the same reply class as initWonderfulHomePage.
        GrowthWonderfulHomePageInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);
            GetDataFromServer<GrowthWonderfulHomePageInitResponseMessage> data = new GetDataFromServer<GrowthWonderfulHomePageInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化精彩瞬间首页数据");
            // The reply to the posted JSON string is parsed into
            // GrowthWonderfulHomePageInitResponseMessage.
            msgInfo = data.postData(server_url, GrowthWonderfulHomePageInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initMyWorkHomePage()" + e.toString());
        }
        
        return msgInfo;
    }

    /********************************************** 我的作品首页 end *************************************************/

    
    
    /********************************************** 我的作品 start *************************************************/
    /**
     * @Title: submitMyWork
     * @Description: 上传我的作品数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitMyWork(GrowthMyWorkSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewMyWorkActivity.ThumbProgressListener progressListener) {

        // Save reply for the work section, or null when any step throws.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // Saves to growth_mywork_savedata_url, separate from the work home page path above.
        String server_url = res.getString(R.string.newdomain)
                + res.getString(R.string.growth_mywork_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传我的作品页面数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The work screen's pictures and listener go to postFiles together with the form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // Only the first reply element is kept.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitMyWork()" + e.toString());
        }
        return msgInfo;
    }  

    /**
     * @Title: initMyWork
     * @Description: 初始化我的作品数据
     * @param message
     * @return
     * 
     */
    public GrowthMyWorkInitResponseMessage initMyWork(GrowthPublicInitRequestMessage message) {
        // Null unless postData returns normally.
        GrowthMyWorkInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthMyWorkInitResponseMessage> data = new GetDataFromServer<GrowthMyWorkInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化精彩瞬间首页数据");
            // The reply is parsed into GrowthMyWorkInitResponseMessage, not the home-page class
            // used by initMyWorkHomePage.
            msgInfo = data.postData(server_url, GrowthMyWorkInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initMyWork()" + e.toString());
        }

        return msgInfo;
    }   

    /********************************************** 我的作品 end *************************************************/

    
    
    /********************************************** 瞧瞧我 start *************************************************/
    /**
     * @Title: submitSeeMe
     * @Description: 上传瞧瞧我数据
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     * 
     */
    public GrowthPublicSaveResponseMessage submitSeeMe(GrowthSeeMeSaveRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewSeeMeActivity.ThumbProgressListener progressListener) {

        // Save reply for the see-me section; null on any exception or empty result.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // Saves to growth_seeme_savedata_url.
        String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_seeme_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传瞧瞧我首页数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The see-me screen's pictures and listener are posted with the efData form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // An empty or null reply list ends up as null through the catch.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitSeeMe()" + e.toString());
        }
        
        return msgInfo;
    }
    
    
    /**
     * 
     * @Title: submitMyStory
     * @Description: 上传成长故事
     * @param message
     * @param picslist
     * @param progressListener
     * @return
     */
    public GrowthPublicSaveResponseMessage submitMyStory(GrowthMyStoryRequestMessage message,
            ArrayList<FormFile> picslist, GrowthNewMyStoryActivity.ThumbProgressListener progressListener) {

        // Save reply for the story section; null when any step in the try throws.
        GrowthPublicSaveResponseMessage msgInfo = null;
        
        try{
        Resources res = AppFrameApplication.getInstance().getResources();
        // Saves to growth_myStory_savedata_url, written in mixed case, which must match the
        // resource name exactly.
        String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_myStory_savedata_url);
        GetDataFromServer<GrowthPublicSaveResponseMessage> data = new GetDataFromServer<GrowthPublicSaveResponseMessage>();
        String json = JsonUtil.serialize(message);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("efData", json));
        data.logServerUrl(server_url, params, "上传成长故事数据");

        List<GrowthPublicSaveResponseMessage> msglist = new ArrayList<GrowthPublicSaveResponseMessage>();
        // The story pictures and the story screen's listener go to postFiles with the form list.
        msglist = data.postFiles(server_url, GrowthPublicSaveResponseMessage.class, params, picslist,
                progressListener);
        // Only the first element of the reply list is returned.
        msgInfo = msglist.get(0);
        } catch (Exception e) {
            Log.e(TAG, "submitSeeMe()" + e.toString());
        }
        
        return msgInfo;
    }

    /**
     * @Title: initSeeMe
     * @Description: 初始化瞧瞧我数据
     * @param message
     * @return
     * 
     */
    public GrowthSeeMeInitResponseMessage initSeeMe(GrowthPublicInitRequestMessage message) {
        // Null unless postData returns normally.
        GrowthSeeMeInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthSeeMeInitResponseMessage> data = new GetDataFromServer<GrowthSeeMeInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化瞧瞧我数据");
            // The JSON string is posted and the reply is parsed into
            // GrowthSeeMeInitResponseMessage.
            msgInfo = data.postData(server_url, GrowthSeeMeInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initSeeMe()" + e.toString());
        }

        return msgInfo;
    }   
    
    /**
     * @Title: initMyStory
     * @Description: 初始化成长故事数据
     * @param message
     * @return
     * 
     */
    public GrowthMyStoryInitResponseMessage initMyStory(GrowthPublicInitRequestMessage message) {
        // Null on any failure inside the try.
        GrowthMyStoryInitResponseMessage msgInfo = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();

            // Same shared init address as every other init method.
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_initdata_url);

            GetDataFromServer<GrowthMyStoryInitResponseMessage> data = new GetDataFromServer<GrowthMyStoryInitResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "初始化我的成长故事数据");
            // The reply is parsed into GrowthMyStoryInitResponseMessage and returned as is,
            // including a null from postData.
            msgInfo = data.postData(server_url, GrowthMyStoryInitResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "initSeeMe()" + e.toString());
        }

        // Callers get either the parsed story data or null, with no further detail about why a
        // request failed.
        return msgInfo;
    } 
    /********************************************** 瞧瞧我 end *************************************************/

}

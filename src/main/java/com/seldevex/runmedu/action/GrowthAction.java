/*
 * Builds server requests for the growth-record screens and returns the parsed replies. The
 * query-style methods join the domain, an endpoint path and the type suffix from string resources,
 * append their arguments as query parameters, and ask GetDataFromServer.getData for a list of
 * beans. The delete, save and limit calls reduce that list to its first bean. The music methods
 * instead serialize a request message to JSON with JsonUtil, log it as an efData parameter and
 * send it with postData to an endpoint under the newdomain resource. No state is shared between
 * calls except the log tag, and each call creates its own GetDataFromServer, so the methods can be
 * called in any order.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.GrowthModuleData;
import com.seldevex.runmedu.bean.GrowthTermNavData;
import com.seldevex.runmedu.bean.GrowthTimerContentData;
import com.seldevex.runmedu.bean.message.request.GrowthPosonalMusicRequestMessage;
import com.seldevex.runmedu.bean.message.response.GrowthPosonalMusicResponseMessage;
import com.seldevex.runmedu.bean.message.response.GrowthTotalMusicResponseMessage;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GrowthAction {
    /**
     * Tag for the error logs written when a music request throws.
     */
    private String TAG = "GrowthAction";

    /**
     * Fetches timeline entries for one student in a class. The URL ends in the type suffix
     * followed by studentid, schoolid and classid, for example &studentid=7&schoolid=3&classid=12.
     * The list from getData is returned unchanged, so callers must handle whatever it yields for a
     * failed request.
     */
    public List<GrowthTimerContentData> getTimerData(String uid, String schoolid, String classid) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.grouth_timer_url) + res.getString(R.string.type);
        String server_url = temp_url + "&studentid=" + uid + "&schoolid=" + schoolid + "&classid=" + classid;
        Log.i("时间轴页面服务器地址", server_url);
        List<GrowthTimerContentData> datas = new ArrayList<GrowthTimerContentData>();
        GetDataFromServer<GrowthTimerContentData> data = new GetDataFromServer<GrowthTimerContentData>();
        datas = data.getData(server_url, GrowthTimerContentData.class);
        return datas;
    }

    /**
     * Fetches the per-term navigation entries. Only schoolid and classid go into the query, so
     * unlike getTimerData no student is named.
     */
    public List<GrowthTermNavData> getPerTermData(String schoolid, String classid) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.grouth_perterm_url) + res.getString(R.string.type);
        String server_url = temp_url + "&schoolid=" + schoolid + "&classid=" + classid;
        Log.i("每学期模板导航服务器地址", server_url);
        List<GrowthTermNavData> datas = new ArrayList<GrowthTermNavData>();
        GetDataFromServer<GrowthTermNavData> data = new GetDataFromServer<GrowthTermNavData>();
        datas = data.getData(server_url, GrowthTermNavData.class);
        return datas;
    }

    /**
     * Fetches the modules for one template type and one content type in a class. temptypeId and
     * conttypeId are sent under their own names.
     */
    public List<GrowthModuleData> getModuleData(String schoolid, String classid, String temptypeId, String conttypeId) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.grouth_module_url) + res.getString(R.string.type);
        String server_url = temp_url + "&schoolid=" + schoolid + "&classid=" + classid + "&temptypeId=" + temptypeId + "&conttypeId=" + conttypeId;
        Log.i("获取模板地址", server_url);
        List<GrowthModuleData> datas = new ArrayList<GrowthModuleData>();
        GetDataFromServer<GrowthModuleData> data = new GetDataFromServer<GrowthModuleData>();
        datas = data.getData(server_url, GrowthModuleData.class);
        return datas;
    }

    /**
     * Deletes one content item and returns the server's first reply bean. The arguments map to the
     * query like this: typeid is sent as temptypeId and contentId as conttypeId, while conId and
     * uid keep their names.
     */
    public GrowthModuleData deleteContentData(String conId, String typeid, String contentId, String uid) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.grouth_content_delete_url) + res.getString(R.string.type);
        String server_url = temp_url + "&conId=" + conId + "&temptypeId=" + typeid + "&conttypeId=" + contentId + "&uid=" + uid;
        Log.i("删除内容地址", server_url);
        List<GrowthModuleData> datas = new ArrayList<GrowthModuleData>();
        GetDataFromServer<GrowthModuleData> data = new GetDataFromServer<GrowthModuleData>();
        datas = data.getData(server_url, GrowthModuleData.class);
        // Collapses the list to one bean. A null or empty list gives null, otherwise element 0 is
        // returned, so callers test for null to detect a missing reply.
        return datas == null ? null : datas.isEmpty() ? null : datas.get(0);
    }

    /**
     * Saves a module choice for a student in a given year and semester under a template library
     * code. The seven arguments become seven query parameters in the order shown, and the reply is
     * reduced to its first bean or null as in deleteContentData.
     */
    public GrowthModuleData saveModuleData(String studentid, String classid, String temptypeId, String conttypeId, String year, String semester,
                                           String templibcode) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.grouth_module_save_url) + res.getString(R.string.type);
        String server_url = temp_url + "&studentid=" + studentid + "&classid=" + classid + "&temptypeId=" + temptypeId + "&conttypeId="
                + conttypeId + "&year=" + year + "&semester=" + semester + "&templibcode=" + templibcode;
        Log.i("保存模板", server_url);
        List<GrowthModuleData> datas = new ArrayList<GrowthModuleData>();
        GetDataFromServer<GrowthModuleData> data = new GetDataFromServer<GrowthModuleData>();
        datas = data.getData(server_url, GrowthModuleData.class);
        return datas == null ? null : datas.isEmpty() ? null : datas.get(0);
    }

    /**
     * Requests the page-count and permission limits for adding a growth page. Both studentid and
     * uid are sent, studentid first in the query and uid last, so swapping them at a call site
     * swaps the two values the server receives.
     */
    public GrowthModuleData addTemLimit(String classid, String studentid, String uid, String temptypeId, String conttypeId, String year, String semester, String contentid) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String temp_url = res.getString(R.string.domain) + res.getString(R.string.grouth_add_tem_limit) + res.getString(R.string.type);
        String server_url = temp_url + "&studentid=" + studentid + "&classid=" + classid + "&temptypeId=" + temptypeId + "&conttypeId="
                + conttypeId + "&year=" + year + "&semester=" + semester + "&contentid=" + contentid + "&uid=" + uid;
        Log.i("成长足迹添加页数及权限限制", server_url);
        List<GrowthModuleData> datas = new ArrayList<GrowthModuleData>();
        GetDataFromServer<GrowthModuleData> data = new GetDataFromServer<GrowthModuleData>();
        datas = data.getData(server_url, GrowthModuleData.class);
        return datas == null ? null : datas.isEmpty() ? null : datas.get(0);
    }

    /**
     * 获取个人音乐数据
     */
    public GrowthPosonalMusicResponseMessage getPosonalMuscList(
            GrowthPosonalMusicRequestMessage message) {
        // Starts as null, so an exception anywhere in the try block leaves null as the result.
        GrowthPosonalMusicResponseMessage personalMusicResponseMessage = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_posonalmusic_url);
            GetDataFromServer<GrowthPosonalMusicResponseMessage> data = new GetDataFromServer<GrowthPosonalMusicResponseMessage>();
            // The request bean becomes a single JSON string, which is both logged and sent.
            String json = JsonUtil.serialize(message);

            // This efData pair is built only for logServerUrl. postData receives the raw JSON
            // string.
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "获取个人音乐数据");

            // postData parses the server reply into the class given here.
            personalMusicResponseMessage = data.postData(server_url,
                    GrowthPosonalMusicResponseMessage.class, json);
        } catch (Exception e) {
            // The failure is logged with TAG and swallowed, so callers get null instead of an
            // exception.
            Log.e(TAG, "getPosonalMuscList()" + e.toString());
        }
        return personalMusicResponseMessage;
    }

    /**
     * 获取音乐库数据
     */
    public GrowthTotalMusicResponseMessage getTotalMuscList(
            GrowthPosonalMusicRequestMessage message) {
        // Follows the same flow as getPosonalMuscList but calls the music-library endpoint and
        // parses the reply as GrowthTotalMusicResponseMessage. It still takes the personal-music
        // request message as input.
        GrowthTotalMusicResponseMessage totalMusicResponseMessage = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_totalmusic_url);
            GetDataFromServer<GrowthTotalMusicResponseMessage> data = new GetDataFromServer<GrowthTotalMusicResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "获取音乐库数据");

            totalMusicResponseMessage = data.postData(server_url, GrowthTotalMusicResponseMessage.class,
                    json);
        } catch (Exception e) {
            Log.e(TAG, "getPosonalMuscList()" + e.toString());
        }
        return totalMusicResponseMessage;
    }

    /**
     * 添加个人音乐数据
     */
    public GrowthPosonalMusicResponseMessage addGrowthMusc(
            GrowthPosonalMusicRequestMessage message) {
        // Adds music to the user's own list. The reply uses the personal-music response type, so
        // callers read it like the result of getPosonalMuscList.
        GrowthPosonalMusicResponseMessage growthAddResopnseMessage = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_addmusic_url);
            GetDataFromServer<GrowthPosonalMusicResponseMessage> data = new GetDataFromServer<GrowthPosonalMusicResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "添加我的音乐数据");

            growthAddResopnseMessage = data.postData(server_url,
                    GrowthPosonalMusicResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "getTotalMuscList()" + e.toString());
        }
        return growthAddResopnseMessage;
    }

    /**
     * 添加分册音乐数据
     */
    public GrowthPosonalMusicResponseMessage addGrowthFenceMusc(
            GrowthPosonalMusicRequestMessage message) {
        // Adds music through the growth_addfencemusic_url endpoint. The body, logging and
        // null-on-failure behaviour match the other music calls.
        GrowthPosonalMusicResponseMessage fenceMusicResponseMessage = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_addfencemusic_url);
            GetDataFromServer<GrowthPosonalMusicResponseMessage> data = new GetDataFromServer<GrowthPosonalMusicResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "添加分册音乐数据");

            fenceMusicResponseMessage = data.postData(server_url,
                    GrowthPosonalMusicResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "addGrowthFenceMusc()" + e.toString());
        }
        return fenceMusicResponseMessage;
    }

    /**
     * 删除音乐
     */
    public GrowthPosonalMusicResponseMessage deleteGrowthMusc(
            GrowthPosonalMusicRequestMessage message) {
        // Deletes music using the same request and response types as the add calls. What is
        // removed is decided by the fields set on the message before the call.
        GrowthPosonalMusicResponseMessage deleteGrowthMusc = null;
        try {
            Resources res = AppFrameApplication.getInstance().getResources();
            String server_url = res.getString(R.string.newdomain) + res.getString(R.string.growth_deletemusic_url);
            GetDataFromServer<GrowthPosonalMusicResponseMessage> data = new GetDataFromServer<GrowthPosonalMusicResponseMessage>();
            String json = JsonUtil.serialize(message);

            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("efData", json));
            data.logServerUrl(server_url, params, "删除我的音乐数据");

            deleteGrowthMusc = data.postData(server_url,
                    GrowthPosonalMusicResponseMessage.class, json);
        } catch (Exception e) {
            Log.e(TAG, "deleteGrowthMusc()" + e.toString());
        }
        return deleteGrowthMusc;
    }
}

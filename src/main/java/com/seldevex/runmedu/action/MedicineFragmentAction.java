/*
 * Wraps three medicine endpoints: the details of one record, a reply with a status to a record,
 * and a paged list of recent records for a class. Each method builds its URL from the domain and
 * endpoint resources plus query parameters and fetches through GetDataFromServer. The two
 * single-item calls return the first bean, or null when the list is null or empty.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.MedicineData;
import com.seldevex.runmedu.bean.MedicineDetailsData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.CharacterUtils;

import java.util.List;

public class MedicineFragmentAction {

    public static final String TAG = "MedicineFragmentAction";

    public MedicineDetailsData getMedicineDetails(String id, String uid) {
        Resources res = AppFrameApplication.getInstance().getResources();

        String medicine_url = res.getString(R.string.domain) + res.getString(R.string.medicine_details_url);
        // Here the type suffix sits between id and uid rather than directly after the endpoint
        // path.
        String server_url = medicine_url + "&id=" + id + res.getString(R.string.type) + "&uid=" + uid;
        Log.i(TAG, server_url);
        //得到网络请求
        GetDataFromServer<MedicineDetailsData> datas = new GetDataFromServer<MedicineDetailsData>();
        //得到数据
        List<MedicineDetailsData> detailsDatas = datas.getData(server_url, MedicineDetailsData.class);
        if (detailsDatas == null || detailsDatas.isEmpty()) {
            return null;
        }
        return detailsDatas.get(0);
    }

    public SignData getMedicineReply(String uid, String id, String reply, String status) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String medicine_url = res.getString(R.string.domain) + res.getString(R.string.medicine_reply_url);
        // The reply is trimmed and then encoded, so " ok " is sent as ok, and text with spaces or
        // Chinese characters stays within one parameter. uid, id and status are appended without
        // encoding.
        String server_url = medicine_url + "&uid=" + uid + "&id=" + id + "&reply=" + Uri.encode(CharacterUtils.trim(reply)) + "&status=" + status + res.getString(R.string.type);
        Log.i(TAG, server_url);
        //得到网络请求
        GetDataFromServer<SignData> datas = new GetDataFromServer<SignData>();
        //得到数据
        List<SignData> signDatas = datas.getData(server_url, SignData.class);
        if (signDatas == null || signDatas.isEmpty()) {
            return null;
        }
        return signDatas.get(0);
    }

    /**
     * 获取近期记录
     */
    public List<MedicineData> getMedicineDataLimit(Integer classid, Integer schoolid, Integer page, Integer limit) {
        Resources res = AppFrameApplication.getInstance().getResources();
        String medicine_url = res.getString(R.string.domain) + res.getString(R.string.medicine_url);
        // page is sent as per_page and limit as page_size, so page 2 with limit 10 gives
        // &per_page=2&page_size=10. A null Integer is concatenated as the text null.
        String server_url = medicine_url + "&classid=" + classid + "&schoolid=" + schoolid + res.getString(R.string.type) + "&per_page=" + page + "&page_size=" + limit;
        Log.i(TAG, server_url);
        //得到网络请求
        GetDataFromServer<MedicineData> datas = new GetDataFromServer<MedicineData>();
        //得到数据
        List<MedicineData> medicineDatas = datas.getData(server_url, MedicineData.class);
        return medicineDatas;
    }
}

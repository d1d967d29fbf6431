/*
 * Fetches the student list for one class's growth-record screen, filtered by student name, and
 * returns the beans that GetDataFromServer parses.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;

import java.util.ArrayList;
import java.util.List;

public class GrowthRecordAction {
    public List<GrowthStudentListData>  getGrowthStudentListData(String classid ,String schoolid,  String studentname){
        Resources res = AppFrameApplication.getInstance().getResources();
        String chatlist_url = res.getString(R.string.domain)+res.getString(R.string.students_url);
        // Only studentname is passed through Uri.encode, so a name such as "Li Na" arrives as
        // Li%20Na. Image width and height are fixed at 60 and c_isImage at 2 for every request.
        String server_url = chatlist_url +res.getString(R.string.type)+"&classid="+classid+
                "&schoolid="+schoolid+"&studentname="+Uri.encode(studentname)+"&im_width="+"60"+"&im_height="+"60"+"&c_isImage="+"2";
        Log.i("成长足迹列表接口地址", server_url);
        List<GrowthStudentListData> chatListDatas = new ArrayList<GrowthStudentListData>();
        GetDataFromServer<GrowthStudentListData> data = new GetDataFromServer<GrowthStudentListData>();
        chatListDatas=data.getData(server_url,GrowthStudentListData.class);
        return chatListDatas;
    }
}

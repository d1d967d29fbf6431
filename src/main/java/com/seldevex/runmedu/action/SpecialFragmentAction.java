/*
 * Wraps the special-path and growth-record endpoints. Each method builds a URL from the domain and
 * endpoint resources plus query parameters and makes one request through GetDataFromServer. List
 * methods return the parsed list unchanged, while detail and submit methods return the first
 * element or null. Only the review text is trimmed and encoded before sending.
 */
package com.seldevex.runmedu.action;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.bean.GrowthStudentListData;
import com.seldevex.runmedu.bean.ReleaseSpecialData;
import com.seldevex.runmedu.bean.SignData;
import com.seldevex.runmedu.bean.SpecailDetailsData;
import com.seldevex.runmedu.bean.SpecialData;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.net.GetDataFromServer;
import com.seldevex.runmedu.utils.CharacterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 获取特殊路径fragment界面接口方法</p>
 * <p>Description: 接口获取该界面的数据，并处理</p>
 *
 */
public class SpecialFragmentAction{
  
	/**
	 * @param schoolid 学校id
	 * @param classid 班级id
	 * @param page 页码
	 * @param limit 每页数量
	 * @return
	 */
	public List<SpecialData> getSpecialData(Integer classid ,Integer schoolid,Integer page,Integer limit){
		// String.valueOf turns null Integers into "null" rather than throwing.
		String strClassid = String.valueOf(classid);
		String strSchoolid=String.valueOf(schoolid);
		Resources res = AppFrameApplication.getInstance().getResources();
		String medicine_url = res.getString(R.string.domain)+res.getString(R.string.teacher_special);
		// For example, classid 4, schoolid 2, page 1 and limit 20 give "&classid=4&schoolid=2" +
		// type + "&per_page=1&page_size=20".
		String server_url = medicine_url+ ("&classid="+strClassid+"&schoolid="+strSchoolid+res.getString(R.string.type)+"&per_page="+page+ "&page_size="+limit );
		List<SpecialData> specialDatas = new ArrayList<SpecialData>();	
		GetDataFromServer<SpecialData> datas = new GetDataFromServer<SpecialData>();
		specialDatas = datas.getData(server_url, SpecialData.class);
		return specialDatas;
	}
	
	/**
	 * 
	 * @param id 新闻编号
	 * @param uid 用户id
	 * @return
	 */
	
    public SpecailDetailsData getFeedbackDetail (String id,String uid) {
		
		Resources res = AppFrameApplication.getInstance().getResources();
		String medicine_url = res.getString(R.string.domain)+res.getString(R.string.release_details_list);
		String server_url = medicine_url+ ("&id="+id+res.getString(R.string.type)+"&uid="+uid);

		List<SpecailDetailsData> specialDetailsDatas = new ArrayList<SpecailDetailsData>();	
		GetDataFromServer<SpecailDetailsData> datas = new GetDataFromServer<SpecailDetailsData>();
		specialDetailsDatas = datas.getData(server_url, SpecailDetailsData.class);
		// A null result or a size of zero or less yields null; otherwise the first details record
		// is returned.
		return specialDetailsDatas==null||specialDetailsDatas.size()<=0?null:specialDetailsDatas.get(0);
	}
	/**
	 * 
	 * @param schoolid 学校id
	 * @return
	 * 
	 */
	
    public List<ReleaseSpecialData> getReleaseSpacialData (String schoolid){

		Resources res = AppFrameApplication.getInstance().getResources();
		String medicine_url = res.getString(R.string.domain)+res.getString(R.string.teacher_special_get_url);
		// Only schoolid and the type fragment are sent.
		String server_url = medicine_url+ ("&schoolid="+schoolid+res.getString(R.string.type));

		List<ReleaseSpecialData> specialDatas = new ArrayList<ReleaseSpecialData>();	
		GetDataFromServer<ReleaseSpecialData> datas = new GetDataFromServer<ReleaseSpecialData>();
		specialDatas = datas.getData(server_url, ReleaseSpecialData.class);
		return specialDatas;
	}
    
    /**
     * 提交成长足迹点评
     * @param studentId 学生id
     * @param classid 班级id
     * @param teacherId teacher id
     * @param description 点评内容
     * @return
     */
    public SignData postRelease(String studentId ,String classid  ,String teacherId,String description){
    	
		Resources res = AppFrameApplication.getInstance().getResources();
		String medicine_url = res.getString(R.string.domain)+res.getString(R.string.post_release_url);
		// description passes through CharacterUtils.trim and is encoded before it is placed in the
		// query. R.string.type is appended last, after the description.
		String server_url = medicine_url+ ("&studentId="+studentId+"&classid="+classid+"&teacherId="+teacherId+"&description="+Uri.encode(CharacterUtils.trim(description))+res.getString(R.string.type));
		GetDataFromServer<SignData> datas = new GetDataFromServer<SignData>();
		List<SignData> signDatas = datas.getData(server_url, SignData.class);
		// The server reply to the posted review is reduced to its first SignData, or null.
		return signDatas != null && signDatas.size() > 0 ? signDatas.get(0) : null;
    	
    }
    
   /***
    * 
    * @Description: 获取成长足迹的学生列表接口方法
    * @return List<GrowthStudentListData> 返回类型
    ***/
    public List<GrowthStudentListData> getGrowthStudentListData(String classid, String schoolid){
    	Resources res = AppFrameApplication.getInstance().getResources();
        String chatlist_url = res.getString(R.string.domain)+res.getString(R.string.students_url);
	    // Here the type fragment comes first, before classid and schoolid.
	    String server_url = chatlist_url+(res.getString(R.string.type)+ "&classid="+classid+"&schoolid="+schoolid );
        Log.i("成长足迹列表接口地址",server_url);
	    List<GrowthStudentListData> datalist = new ArrayList<GrowthStudentListData> ();
	    GetDataFromServer<GrowthStudentListData> data = new GetDataFromServer<GrowthStudentListData>();
	    datalist=data.getData(server_url, GrowthStudentListData.class);
	    // The parsed student list is returned as is, null included.
	    return datalist;
    	
    }
	
}

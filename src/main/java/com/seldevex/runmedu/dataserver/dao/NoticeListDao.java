/*
 * Caches the notice list as rows in the local greenDAO cache database. Rows are filed under a mark
 * id of uid, schoolid and classid joined by underscores. insert parses a JSON array and stores
 * each row under the current mark id. query serializes every row of that mark id into one JSON
 * string. delete removes them all, since no per-notice key is used.
 */
package com.seldevex.runmedu.dataserver.dao;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.DBHelper;
import com.seldevex.runmedu.dao.RM_NoticeList;
import com.seldevex.runmedu.dao.RM_NoticeListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.JsonUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class NoticeListDao {
	public void insert(String datajson){
		List<RM_NoticeList> tableList = JsonUtil.deserializeList(datajson, RM_NoticeList.class);
		RM_NoticeListDao RMNoticeListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeListDao();
		// A null or empty parse result stores nothing; otherwise each row's mark id is overwritten
		// before insert.
		if (tableList != null && !tableList.isEmpty() && tableList.size() != 0) {
			for (RM_NoticeList table : tableList) {
				table.setMarkid(UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid);
				RMNoticeListDao.insert(table);
			}
		}
	}
	public String query(){
		String result = "";
		RM_NoticeListDao RMNoticeListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeListDao();
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		String sql = "WHERE MARKID = ?";
		Query<RM_NoticeList> query = RMNoticeListDao.queryRawCreate(sql, markid);
		List<RM_NoticeList> list = query.list();
		// Returns the empty string when nothing is cached for the current mark id.
		if(list != null && !list.isEmpty()){
			result = JsonUtil.serialize(list);
		}
		return result;
	}
	public void delete(){
		RM_NoticeListDao RMNoticeListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeListDao();
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		// Removes every row of the current user, school and class, however many there are.
		DeleteQuery<RM_NoticeList> deleteQuery = RMNoticeListDao.queryBuilder().where(RM_NoticeListDao.Properties.Markid.eq(markid)).buildDelete();
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
}

/*
 * Caches meal-list rows per day in the local greenDAO cache database. The mark id is the current
 * uid and schoolid joined by an underscore, with no class id. insert parses a JSON array into
 * RM_MealList rows and stores each one. query serializes all rows for a day back to one JSON
 * string. delete removes the rows of one day.
 */
package com.seldevex.runmedu.dataserver.dao;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.DBHelper;
import com.seldevex.runmedu.dao.RM_MealList;
import com.seldevex.runmedu.dao.RM_MealListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.JsonUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class MealListDao {
	public void insert(String datajson){
		List<RM_MealList> tableList = JsonUtil.deserializeList(datajson, RM_MealList.class);
		RM_MealListDao RMMealListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_MealListDao();
		// If parsing yields null or an empty list, nothing is inserted.
		if (tableList != null && !tableList.isEmpty() && tableList.size() != 0) {
			for (RM_MealList table : tableList) {
				// Each row's own mark id is overwritten with the current one; for example, uid 7
				// and schoolid 3 give "7_3".
				String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid;
				table.setMarkid(markid);
				RMMealListDao.insert(table);
			}
		}
	}
	public String query(String day){
		String result = "";
		RM_MealListDao RMMealListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_MealListDao();
		if (day != null) {
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid;
			String sql = "WHERE DAY = ? AND MARKID = ?";
			Query<RM_MealList> query = RMMealListDao.queryRawCreate(sql, day, markid);
			List<RM_MealList> list = query.list();
			// All matching rows are serialized together as one JSON list. No match, or a null day,
			// yields the empty string.
			if(list != null && !list.isEmpty()){
				result = JsonUtil.serialize(list);
			}
		}
		return result;
	}
	public void delete(String day){
		RM_MealListDao RMMealListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_MealListDao();
		if (day != null) {
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid;
			DeleteQuery<RM_MealList> deleteQuery = RMMealListDao.queryBuilder().where(RM_MealListDao.Properties.Day.eq(day),RM_MealListDao.Properties.Markid.eq(markid)).buildDelete();
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}
	}
}

/*
 * Caches curriculum JSON per week in the local greenDAO cache database. Rows are keyed by week and
 * by a mark id built from the uid, schoolid and classid currently in UserInfoStatic. Because of
 * that key, rows written under one user, school and class are not returned or deleted under
 * another. Each method opens the session by the cache database name on every call.
 */
package com.seldevex.runmedu.dataserver.dao;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.DBHelper;
import com.seldevex.runmedu.dao.RM_Curriculum;
import com.seldevex.runmedu.dao.RM_CurriculumDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class CurriculumDao {
	public void insert(String datajson,String week){
		RM_CurriculumDao RMCurriculumDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_CurriculumDao();
		RM_Curriculum tableList = new RM_Curriculum();
		// For uid 7, schoolid 3 and classid 12, the mark id is "7_3_12". Insert adds a row without
		// removing earlier rows for the same week.
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		tableList.setMarkid(markid);
		tableList.setData(datajson);
		tableList.setWeek(week);
		RMCurriculumDao.insert(tableList);
	}
	public String query(String week){
		String result = "";
		RM_CurriculumDao RMCurriculumDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_CurriculumDao();
		// A null week returns the empty string without touching the database.
		if (week != null) {
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
			String sql = "WHERE WEEK = ? AND MARKID = ?";
			Query<RM_Curriculum> query = RMCurriculumDao.queryRawCreate(sql, week, markid);
			List<RM_Curriculum> list = query.list();
			// Only the first matching row's data is returned. If nothing matches, the empty string
			// is returned.
			if(list != null && !list.isEmpty() && list.get(0) != null){
				result = list.get(0).getData();
			}
		}
		return result;
	}
	public void delete(String week){
		RM_CurriculumDao RMCurriculumDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_CurriculumDao();
		if (week != null) {
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
			DeleteQuery<RM_Curriculum> deleteQuery = RMCurriculumDao.queryBuilder().where(RM_CurriculumDao.Properties.Week.eq(week),RM_CurriculumDao.Properties.Markid.eq(markid)).buildDelete();
			// Removes every row for this week and mark id in the database. Entities already loaded
			// in the session stay attached.
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}
	}
}

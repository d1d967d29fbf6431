/*
 * Caches student rows in the local greenDAO database named by the cache_dbname string resource,
 * tagging each row with a markid of the form uid_schoolid_classid taken from UserInfoStatic.
 * insert stamps and stores rows parsed from JSON; query, queryStudent and delete each rebuild the
 * same markid from the current static values, so they only see rows written while the same user,
 * school and class were set.
 */
package com.seldevex.runmedu.dataserver.dao;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.DBHelper;
import com.seldevex.runmedu.dao.RM_StudentList;
import com.seldevex.runmedu.dao.RM_StudentListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.JsonUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class StudentListDao {

	// 插入学生列表

	public void insert(String datajson) {
		List<RM_StudentList> tableList = JsonUtil.deserializeList(datajson,
				RM_StudentList.class);
		RM_StudentListDao RMStudentListDao = DBHelper.getDaoSession(
				AppFrameApplication.getInstance().getString(
						R.string.cache_dbname)).getRM_StudentListDao();
		if (tableList == null || tableList.size() == 0) {
			return;
		}
		if (tableList == null || tableList.size() == 0) {
			return;
		}
		for(RM_StudentList table:tableList){
			// The markid is overwritten only when all three ids are set; otherwise the row keeps
			// whatever markid it had after parsing. Example: uid 7, schoolid 3, classid 12 give
			// 7_3_12.
			if(UserInfoStatic.uid!=null&&UserInfoStatic.classid!=null&&UserInfoStatic.schoolid!=null){
				table.setMarkid(UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid);
			}
			RMStudentListDao.insert(table);
		}
	}

	// 查询当前用户、学校、班级下的学生列表

	public String query() {
		String StudentTable = "";
		RM_StudentListDao studentDao = DBHelper
				.getDaoSession(
						AppFrameApplication.getInstance().getString(
								R.string.cache_dbname)).getRM_StudentListDao();
		// Built without null checks, so an unset id becomes the text null inside the key, as in
		// 7_3_null, which insert never writes itself.
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		String sql = "WHERE MARKID = ?";
		// The raw clause is appended to the DAO's own SELECT, with markid bound to the
		// placeholder.
		Query<RM_StudentList> query = studentDao.queryRawCreate(sql, markid);
		List<RM_StudentList> list = query.list();
		if (list == null || list.isEmpty()) {
		} else {
			StudentTable = JsonUtil.serialize(list);
		}
		// An empty string, not null, means no rows matched.
		return StudentTable;
	}

	public String queryStudent(String keyWords){
		String StudentTable ;
		// A null keyword returns null without touching the database; an empty one becomes %% and
		// matches every row under the markid that has a name.
		if(keyWords!=null){
			StudentTable = "";
			RM_StudentListDao studentDao = DBHelper
					.getDaoSession(
							AppFrameApplication.getInstance().getString(
									R.string.cache_dbname)).getRM_StudentListDao();
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
			String sql = "WHERE STUDENTNAME LIKE ? AND MARKID = ?";
			Query<RM_StudentList> query = studentDao.queryRawCreate(sql, "%"+keyWords+"%", markid);
			List<RM_StudentList> list = query.list();
			if (list == null || list.isEmpty()) {
			} else {
				StudentTable = JsonUtil.serialize(list);
			}
		}else{
			StudentTable = null;
		}
		return StudentTable;
	}
	
	public void delete() {
		RM_StudentListDao RMStudentListDaoDao = DBHelper.getDaoSession(
				AppFrameApplication.getInstance().getString(
						R.string.cache_dbname)).getRM_StudentListDao();
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		DeleteQuery<RM_StudentList> deleteQuery = RMStudentListDaoDao.queryBuilder().where(RM_StudentListDao.Properties.Markid.eq(markid)).buildDelete();
		// Deletes every row with the current markid in one SQL statement, without detaching
		// entities the session has already loaded.
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}

}

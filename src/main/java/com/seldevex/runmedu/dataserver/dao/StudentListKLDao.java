/*
 * Caches student rows like StudentListDao but takes the class id as a parameter, so markid is
 * uid_schoolid_calssid with only uid and schoolid read from UserInfoStatic. It writes the same
 * table with the same key format, so passing the class id held in UserInfoStatic.classid reads and
 * deletes exactly the rows StudentListDao handles.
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

public class StudentListKLDao {

	// 插入指定班级的学生列表

		public void insert(String datajson,String calssid) {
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
				// Rows are stamped only when uid, schoolid and the argument are all non-null; a
				// null calssid leaves each parsed markid unchanged. Example: uid 7, schoolid 3,
				// calssid 12 give 7_3_12.
				if(UserInfoStatic.uid!=null&&calssid!=null&&UserInfoStatic.schoolid!=null){
					table.setMarkid(UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+calssid);
				}
				RMStudentListDao.insert(table);
			}
		}

		// 查询指定班级的学生列表

		public String query(String calssid) {
			String StudentTable = "";
			RM_StudentListDao studentDao = DBHelper
					.getDaoSession(
							AppFrameApplication.getInstance().getString(
									R.string.cache_dbname)).getRM_StudentListDao();
			// A null calssid produces the key suffix _null, which this class's insert never
			// writes.
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+calssid;
			String sql = "WHERE MARKID = ?";
			Query<RM_StudentList> query = studentDao.queryRawCreate(sql, markid);
			List<RM_StudentList> list = query.list();
			if (list == null || list.isEmpty()) {
			} else {
				StudentTable = JsonUtil.serialize(list);
			}
			// Returns an empty string when no rows match, otherwise the rows serialized back to
			// JSON.
			return StudentTable;
		}

		public String queryStudent(String keyWords,String calssid){
			String StudentTable ;
			// Null keywords return null; otherwise the name is matched as a substring, so keyword
			// ab matches any name containing ab anywhere.
			if(keyWords!=null){
				StudentTable = "";
				RM_StudentListDao studentDao = DBHelper
						.getDaoSession(
								AppFrameApplication.getInstance().getString(
										R.string.cache_dbname)).getRM_StudentListDao();
				String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+calssid;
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
		
		public void delete(String calssid) {
			RM_StudentListDao RMStudentListDaoDao = DBHelper.getDaoSession(
					AppFrameApplication.getInstance().getString(
							R.string.cache_dbname)).getRM_StudentListDao();
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+calssid;
			DeleteQuery<RM_StudentList> deleteQuery = RMStudentListDaoDao.queryBuilder().where(RM_StudentListDao.Properties.Markid.eq(markid)).buildDelete();
			// Removes only the given class's rows for the current user and school, leaving other
			// classes cached.
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}
}

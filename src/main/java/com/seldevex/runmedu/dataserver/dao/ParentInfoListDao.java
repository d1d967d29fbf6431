/*
 * Caches a class's parent and student list in the local greenDAO cache database, under a mark id
 * of uid, schoolid and classid. Those rows also carry a per-student unread counter. The DAO is
 * fetched once in the constructor and shared by the instance methods, while the static isHasNoread
 * fetches its own. updateParent and clearNoread change the counter in three steps. They read the
 * first row matching the student id and mark id, delete every such row, then insert the changed
 * row back. This leaves a single row for that student.
 */
package com.seldevex.runmedu.dataserver.dao;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.DBHelper;
import com.seldevex.runmedu.dao.RM_ParentInfoList;
import com.seldevex.runmedu.dao.RM_ParentInfoListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;
import com.seldevex.runmedu.utils.JsonUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class ParentInfoListDao {
	/**
	 * Set once per instance in the constructor and used by every instance method.
	 */
	private RM_ParentInfoListDao parentInfoListDao = null;
	public ParentInfoListDao() {
		parentInfoListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_ParentInfoListDao();
	}
	public void insert(String datajson){
		List<RM_ParentInfoList> tableList = JsonUtil.deserializeList(datajson, RM_ParentInfoList.class);
		// A null or empty parse result stores nothing.
		if (tableList != null && tableList.size() != 0 && tableList.size() != 0) {
			for (int i = 0;i < tableList.size(); i++) {
				RM_ParentInfoList table = tableList.get(i);
				// A row is stored only when uid, classid and schoolid are all non-null. Null
				// entries in the parsed list are skipped.
				if (UserInfoStatic.uid != null && UserInfoStatic.classid != null && UserInfoStatic.schoolid != null && table != null) {
					table.setMarkid(UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid);
					parentInfoListDao.insert(table);
				}
			}
		}
	}
	public String query(){
		String result = "";
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		String sql = "WHERE MARKID = ?";
		Query<RM_ParentInfoList> query = parentInfoListDao.queryRawCreate(sql, markid);
		List<RM_ParentInfoList> list = query.list();
		if(list != null && !list.isEmpty()){
			result = JsonUtil.serialize(list);
		}
		return result;
	}
	public String queryParent(String name){
		// A null name returns null, not the empty string.
		String result = null;
		if (name != null) {
			result = "";
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
			String sql = "WHERE STUDENTNAME LIKE ? AND MARKID = ?";
			// The name is wrapped in % for a substring match; for example, "Li" matches any
			// student name containing "Li". Any % or _ in name also acts as a LIKE wildcard.
			Query<RM_ParentInfoList> query = parentInfoListDao.queryRawCreate(sql, "%"+name+"%", markid);
			List<RM_ParentInfoList> list = query.list();
			if(list != null && !list.isEmpty()){
				result = JsonUtil.serialize(list);
			}
		}
		return result;
	}
	public void delete(){
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		DeleteQuery<RM_ParentInfoList> deleteQuery = parentInfoListDao.queryBuilder().where(RM_ParentInfoListDao.Properties.Markid.eq(markid)).buildDelete();
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
	public int updateParent(String studentid){
		// Stays 0 when studentid is null or no row matches.
		int noreadnum = 0;
		if (studentid != null) {
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
			Query<RM_ParentInfoList> query = parentInfoListDao.queryBuilder().where(RM_ParentInfoListDao.Properties.Markid.eq(markid),RM_ParentInfoListDao.Properties.Studentid.eq(studentid)).build();
			List<RM_ParentInfoList> list = query.list();
			if (list != null && !list.isEmpty() && list.get(0) != null) {
				RM_ParentInfoList data = list.get(0);
				// For a stored count of 2, the row is reinserted with 3 and 3 is returned.
				data.setNoreadnum(data.getNoreadnum()+1);
				DeleteQuery<RM_ParentInfoList> deleteQuery = parentInfoListDao.queryBuilder().where(RM_ParentInfoListDao.Properties.Markid.eq(markid),RM_ParentInfoListDao.Properties.Studentid.eq(studentid)).buildDelete();
				// Every row for this student id and mark id is deleted, then only the first one,
				// with its updated count, is inserted back.
				deleteQuery.executeDeleteWithoutDetachingEntities();
				parentInfoListDao.insert(data);
				noreadnum = data.getNoreadnum();
			}
		}
		return noreadnum;
	}
	public void clearNoread(String studentid){
		if (studentid != null) {
			String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
			Query<RM_ParentInfoList> query = parentInfoListDao.queryBuilder().where(RM_ParentInfoListDao.Properties.Markid.eq(markid),RM_ParentInfoListDao.Properties.Studentid.eq(studentid)).build();
			List<RM_ParentInfoList> list = query.list();
			if (list != null && !list.isEmpty() && list.get(0) != null) {
				RM_ParentInfoList data = list.get(0);
				DeleteQuery<RM_ParentInfoList> deleteQuery = parentInfoListDao.queryBuilder().where(RM_ParentInfoListDao.Properties.Markid.eq(markid),RM_ParentInfoListDao.Properties.Studentid.eq(studentid)).buildDelete();
				deleteQuery.executeDeleteWithoutDetachingEntities();
				// Same delete-then-insert as updateParent, but the counter is reset to 0.
				data.setNoreadnum(0);
				parentInfoListDao.insert(data);
			}
		}
	}
	/**
	 * Returns true at the first row of the current mark id with a non-zero counter. Returns false
	 * when no rows exist or all counters are 0.
	 */
	public static boolean isHasNoread(){
		String markid = UserInfoStatic.uid+"_"+UserInfoStatic.schoolid+"_"+UserInfoStatic.classid;
		RM_ParentInfoListDao RMparentInfoListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_ParentInfoListDao();
		Query<RM_ParentInfoList> query = RMparentInfoListDao.queryBuilder().where(RM_ParentInfoListDao.Properties.Markid.eq(markid)).build();
		List<RM_ParentInfoList> list = query.list();
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null && list.get(i).getNoreadnum() != 0) {
					return true;
				}
			}
		}
		return false;
	}
}

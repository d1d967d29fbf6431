/*
 * Stores notice drafts as RM_NoticeDraftList entities, not JSON strings, in the local greenDAO
 * cache database. The mark id is the bare current uid. Every method catches any exception and only
 * logs it. On failure, insert, delete and update do nothing visible, and query returns null.
 */
package com.seldevex.runmedu.dataserver.dao;

import android.util.Log;

import com.seldevex.runmedu.R;
import com.seldevex.runmedu.dao.DBHelper;
import com.seldevex.runmedu.dao.RM_NoticeDraftList;
import com.seldevex.runmedu.dao.RM_NoticeDraftListDao;
import com.seldevex.runmedu.global.AppFrameApplication;
import com.seldevex.runmedu.staticlayer.UserInfoStatic;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class NoticeDraftListDao {
	private String TAG = NoticeDraftListDao.class.getSimpleName();
	public void insert(RM_NoticeDraftList data){
		try {
			RM_NoticeDraftListDao RMNoticeDraftListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeDraftListDao();
			// Replaces whatever mark id the caller set, so the draft is filed under the current
			// user.
			data.setMarkid(UserInfoStatic.uid);
			RMNoticeDraftListDao.insert(data);
		} catch (Exception e) {
			Log.e(TAG, "insert"+e.toString());
		}
	}
	public List<RM_NoticeDraftList> query(){
		List<RM_NoticeDraftList> list = null;
		try {
			RM_NoticeDraftListDao RMNoticeDraftListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeDraftListDao();
			// Returns the current user's drafts, newest first by ADDTIME.
			String sql = "WHERE MARKID = ? ORDER BY ADDTIME DESC";
			Query<RM_NoticeDraftList> query = RMNoticeDraftListDao.queryRawCreate(sql, UserInfoStatic.uid);
			list = query.list();
		} catch (Exception e) {
			Log.e(TAG, "query"+e.toString());
		}
		// Null if the lookup threw; otherwise the query's list, which may be empty.
		return list;
	}
	public void delete(long id){
		try {
			RM_NoticeDraftListDao RMNoticeDraftListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeDraftListDao();
			// Both id and mark id must match, so an id whose row is filed under another uid
			// deletes nothing.
			DeleteQuery<RM_NoticeDraftList> deleteQuery = RMNoticeDraftListDao.queryBuilder().where(RM_NoticeDraftListDao.Properties.Markid.eq(UserInfoStatic.uid),RM_NoticeDraftListDao.Properties.Id.eq(id)).buildDelete();
			deleteQuery.executeDeleteWithoutDetachingEntities();
		} catch (Exception e) {
			Log.e(TAG, "delete"+e.toString());
		}
	}
	public void update(RM_NoticeDraftList data){
		try {
			RM_NoticeDraftListDao RMNoticeDraftListDao = DBHelper.getDaoSession(AppFrameApplication.getInstance().getString(R.string.cache_dbname)).getRM_NoticeDraftListDao();
			// insertOrReplace works by primary key. Unlike insert, it keeps the caller's mark id
			// as is.
			RMNoticeDraftListDao.insertOrReplace(data);
		} catch (Exception e) {
			Log.e(TAG, "delete"+e.toString());
		}
	}
}

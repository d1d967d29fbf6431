/*
 * Opens a named SQLite database through the greenDAO DevOpenHelper and wraps it in a DaoSession.
 * getDaoSession(String) goes through getSQLiteDatabase, which builds a new helper from the
 * application context on every call. getDaoSession(SQLiteDatabase) skips that step for a database
 * the caller already has open. Errors while opening are logged and come back as a null result, so
 * callers must check for null.
 */
package com.seldevex.runmedu.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldevex.runmedu.global.AppFrameApplication;

public class DBHelper {
    private String TAG= "DBHelper";
    public static SQLiteDatabase getSQLiteDatabase(String dbname){

        SQLiteDatabase db = null;
        try {
            // A null or empty name skips opening and leaves the result null.
            if (dbname != null && !dbname.isEmpty()){
                // A null cursor factory means default cursors. getWritableDatabase runs onCreate
                // on the first open, or onUpgrade when the stored version is below SCHEMA_VERSION.
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppFrameApplication.getInstance().getApplicationContext(), dbname, null);
                //该类继承关系：DevOpenHelper----OpenHelper----SQLiteOpenHelper

                //获取可读写的数据库
                db = helper.getWritableDatabase();

            }

        }catch (Exception e){
            Log.e("TAG",e.toString());
        }

        return db;
    }

    public static DaoSession getDaoSession(String dbname){
        DaoSession session =null;

        try {
            if (dbname != null && !dbname.isEmpty()){
                SQLiteDatabase db = getSQLiteDatabase(dbname);

                //下面将数据库对象传进去，实例化一个DaoMaster对象，实际是获取一个对象，但传入了参数。
                DaoMaster daoMaster = new DaoMaster(db);
                //使用DaoMaster的newSession返回一个DaoSession
                session = daoMaster.newSession();
            }

        }catch (Exception e){
            Log.e("TAG",e.toString());

        }

        return session;
    }

    /**
     * A null database gives a null session instead of an exception.
     */
    public static DaoSession getDaoSession(SQLiteDatabase db){

        DaoSession session = null;
        if (null != db){
            DaoMaster daoMaster = new DaoMaster(db);
            session = daoMaster.newSession();
        }


        return session;
    }

    /**
     * Neither getter closes what it opens, so closing is left to the caller; null is ignored.
     */
    public static void closeDB(SQLiteDatabase db){

        if ( db != null ){
            db.close();
        }

    }
}

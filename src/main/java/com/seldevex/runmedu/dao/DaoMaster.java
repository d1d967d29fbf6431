/*
 * Defines the database schema, at version 11, as nine entity tables, and ties their DAO classes to
 * one open database. createAllTables and dropAllTables walk the same list of DAOs. OpenHelper
 * creates the tables on first open, and DevOpenHelper rebuilds them when the version changes. The
 * constructor registers each DAO class so that newSession can pass the collected configs to a
 * DaoSession.
 */
package com.seldevex.runmedu.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This number is passed to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes the
     * helper call onUpgrade on existing databases, which under DevOpenHelper rebuilds every table
     * from scratch.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists lets a caller run this on a database that already holds some of the tables.
        // onCreate passes false because a fresh database has none.
        com.seldevex.runmedu.dao.talk_privateDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.StudentInfoDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.ParentInfoDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.RM_ParentInfoListDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.RM_StudentListDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.RM_NoticeListDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.RM_MealListDao.createTable(db, ifNotExists);
        com.seldevex.runmedu.dao.RM_CurriculumDao.createTable(db, ifNotExists);
        RM_NoticeDraftListDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // This list must match createAllTables and the constructor. A DAO missing from it keeps
        // its table through a rebuild, and the create step then hits a table that still exists.
        com.seldevex.runmedu.dao.talk_privateDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.StudentInfoDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.ParentInfoDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.RM_ParentInfoListDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.RM_StudentListDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.RM_NoticeListDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.RM_MealListDao.dropTable(db, ifExists);
        com.seldevex.runmedu.dao.RM_CurriculumDao.dropTable(db, ifExists);
        RM_NoticeDraftListDao.dropTable(db,ifExists);
    }
    
    /**
     * Fixes the schema version for subclasses but leaves onUpgrade abstract, so each concrete
     * subclass must supply its own upgrade strategy.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true because an older schema may lack tables added later. onCreate then
            // recreates them with ifNotExists false, which cannot clash once all the tables are
            // gone.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * registerDaoClass builds a DaoConfig for each DAO class on this database and stores it in
     * daoConfigMap, keyed by class. DaoSession later looks up each config by that key.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(com.seldevex.runmedu.dao.talk_privateDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.StudentInfoDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.ParentInfoDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.RM_ParentInfoListDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.RM_StudentListDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.RM_NoticeListDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.RM_MealListDao.class);
        registerDaoClass(com.seldevex.runmedu.dao.RM_CurriculumDao.class);
        registerDaoClass(RM_NoticeDraftListDao.class);
    }
    
    /**
     * The default session uses a per-session identity scope, so loading the same row twice in one
     * session returns the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets a caller pick another scope, such as IdentityScopeType.None to skip entity caching.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

/*
 * Holds one DAO per entity type for a single session, all working on the database passed in. The
 * constructor clones each config from the DaoMaster's map so the session gets its own identity
 * scopes. It then builds the DAOs from those copies and registers them with the base session by
 * entity class. clear empties the nine scopes, and the getters return the DAOs built once here.
 */
package com.seldevex.runmedu.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs, and each carries the identity scope
     * its matching DAO uses.
     */
    private final DaoConfig talk_privateDaoConfig;
    private final DaoConfig studentInfoDaoConfig;
    private final DaoConfig parentInfoDaoConfig;
    private final DaoConfig rM_ParentInfoListDaoConfig;
    private final DaoConfig rM_StudentListDaoConfig;
    private final DaoConfig rM_NoticeListDaoConfig;
    private final DaoConfig rM_MealListDaoConfig;
    private final DaoConfig rM_CurriculumDaoConfig;
    private final DaoConfig rM_NoticeDraftListDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of this
     * session shares the same DAO instances.
     */
    private final talk_privateDao talk_privateDao;
    private final StudentInfoDao studentInfoDao;
    private final ParentInfoDao parentInfoDao;
    private final RM_ParentInfoListDao rM_ParentInfoListDao;
    private final RM_StudentListDao rM_StudentListDao;
    private final RM_NoticeListDao rM_NoticeListDao;
    private final RM_MealListDao rM_MealListDao;
    private final RM_CurriculumDao rM_CurriculumDao;
    private final RM_NoticeDraftListDao rM_NoticeDraftListDao;
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database for its generic entity operations.
        super(db);

        // Cloning leaves the master's config untouched, so two sessions from one DaoMaster do not
        // share cached entities. If the master never registered a DAO class, get returns null and
        // clone throws a NullPointerException.
        talk_privateDaoConfig = daoConfigMap.get(talk_privateDao.class).clone();
        // Scopes are set up before the DAOs below are built, because a greenDAO DAO takes its
        // identity scope from its config at construction.
        talk_privateDaoConfig.initIdentityScope(type);

        studentInfoDaoConfig = daoConfigMap.get(StudentInfoDao.class).clone();
        studentInfoDaoConfig.initIdentityScope(type);

        parentInfoDaoConfig = daoConfigMap.get(ParentInfoDao.class).clone();
        parentInfoDaoConfig.initIdentityScope(type);

        rM_ParentInfoListDaoConfig = daoConfigMap.get(RM_ParentInfoListDao.class).clone();
        rM_ParentInfoListDaoConfig.initIdentityScope(type);

        rM_StudentListDaoConfig = daoConfigMap.get(RM_StudentListDao.class).clone();
        rM_StudentListDaoConfig.initIdentityScope(type);

        rM_NoticeListDaoConfig = daoConfigMap.get(RM_NoticeListDao.class).clone();
        rM_NoticeListDaoConfig.initIdentityScope(type);

        rM_MealListDaoConfig = daoConfigMap.get(RM_MealListDao.class).clone();
        rM_MealListDaoConfig.initIdentityScope(type);

        rM_CurriculumDaoConfig = daoConfigMap.get(RM_CurriculumDao.class).clone();
        rM_CurriculumDaoConfig.initIdentityScope(type);

        rM_NoticeDraftListDaoConfig = daoConfigMap.get(RM_NoticeDraftListDao.class).clone();
        rM_NoticeDraftListDaoConfig.initIdentityScope(type);

        talk_privateDao = new talk_privateDao(talk_privateDaoConfig, this);
        studentInfoDao = new StudentInfoDao(studentInfoDaoConfig, this);
        parentInfoDao = new ParentInfoDao(parentInfoDaoConfig, this);
        rM_ParentInfoListDao = new RM_ParentInfoListDao(rM_ParentInfoListDaoConfig, this);
        rM_StudentListDao = new RM_StudentListDao(rM_StudentListDaoConfig, this);
        rM_NoticeListDao = new RM_NoticeListDao(rM_NoticeListDaoConfig, this);
        rM_MealListDao = new RM_MealListDao(rM_MealListDaoConfig, this);
        rM_CurriculumDao = new RM_CurriculumDao(rM_CurriculumDaoConfig, this);
        rM_NoticeDraftListDao = new RM_NoticeDraftListDao(rM_NoticeDraftListDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic methods, such as insert
        // or delete of an entity, find the right DAO from the entity's class.
        registerDao(talk_private.class, talk_privateDao);
        registerDao(StudentInfo.class, studentInfoDao);
        registerDao(ParentInfo.class, parentInfoDao);
        registerDao(RM_ParentInfoList.class, rM_ParentInfoListDao);
        registerDao(RM_StudentList.class, rM_StudentListDao);
        registerDao(RM_NoticeList.class, rM_NoticeListDao);
        registerDao(RM_MealList.class, rM_MealListDao);
        registerDao(RM_Curriculum.class, rM_CurriculumDao);
        registerDao(RM_NoticeDraftList.class, rM_NoticeDraftListDao);
    }
    
    /**
     * Drops cached entities from every identity scope without touching the database, so later
     * loads read the rows again; the DAOs stay usable.
     */
    public void clear() {
        talk_privateDaoConfig.getIdentityScope().clear();
        studentInfoDaoConfig.getIdentityScope().clear();
        parentInfoDaoConfig.getIdentityScope().clear();
        rM_ParentInfoListDaoConfig.getIdentityScope().clear();
        rM_StudentListDaoConfig.getIdentityScope().clear();
        rM_NoticeListDaoConfig.getIdentityScope().clear();
        rM_MealListDaoConfig.getIdentityScope().clear();
        rM_CurriculumDaoConfig.getIdentityScope().clear();
        rM_NoticeDraftListDaoConfig.getIdentityScope().clear();
    }

    public talk_privateDao getTalk_privateDao() {
        return talk_privateDao;
    }

    public StudentInfoDao getStudentInfoDao() {
        return studentInfoDao;
    }

    public ParentInfoDao getParentInfoDao() {
        return parentInfoDao;
    }

    public RM_ParentInfoListDao getRM_ParentInfoListDao() {
        return rM_ParentInfoListDao;
    }

    public RM_StudentListDao getRM_StudentListDao() {
        return rM_StudentListDao;
    }

    public RM_NoticeListDao getRM_NoticeListDao() {
        return rM_NoticeListDao;
    }

    public RM_MealListDao getRM_MealListDao() {
        return rM_MealListDao;
    }

    public RM_CurriculumDao getRM_CurriculumDao() {
        return rM_CurriculumDao;
    }

    public RM_NoticeDraftListDao getRM_NoticeDraftListDao() {
        return rM_NoticeDraftListDao;
    }
}

/*
 * Holds the greenDAO session for the TestInfo entity. The constructor clones the shared config,
 * gives it an identity scope, builds TestInfoDao on it and registers it, so the base session's
 * generic calls reach that DAO. clear empties only that scope's cache.
 */
package com.prilalor.convenientlife.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.prilalor.convenientlife.bean.TestInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig testInfoDaoConfig;

    private final TestInfoDao testInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is not shared with other
        // sessions built from the same map. A map without a TestInfoDao entry throws
        // NullPointerException here.
        testInfoDaoConfig = daoConfigMap.get(TestInfoDao.class).clone();
        testInfoDaoConfig.initIdentityScope(type);

        testInfoDao = new TestInfoDao(testInfoDaoConfig, this);

        registerDao(TestInfo.class, testInfoDao);
    }
    
    public void clear() {
        testInfoDaoConfig.getIdentityScope().clear();
    }

    public TestInfoDao getTestInfoDao() {
        return testInfoDao;
    }

}

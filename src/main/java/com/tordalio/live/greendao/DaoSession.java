/*
 * Holds one BookDao and one ReadInfoDao for a database session. The constructor takes the shared
 * per-DAO configs and clones each before setting its identity scope to the requested type, so the
 * scope is set on the session's copy and not on the map entry. It then builds the two DAOs on
 * those copies and registers them by entity class.
 */
package com.tordalio.live.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.tordalio.live.model.Book;
import com.tordalio.live.model.ReadInfo;

// Written as the greenDAO 3 generator writes it (the build runs no generator), with the members the app uses.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookDaoConfig;
    private final DaoConfig readInfoDaoConfig;

    private final BookDao bookDao;
    private final ReadInfoDao readInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must be in daoConfigMap; a missing entry is null here and the clone call
        // throws.
        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        readInfoDaoConfig = daoConfigMap.get(ReadInfoDao.class).clone();
        readInfoDaoConfig.initIdentityScope(type);

        bookDao = new BookDao(bookDaoConfig, this);
        readInfoDao = new ReadInfoDao(readInfoDaoConfig, this);

        // Registration by entity class lets the session's generic calls pick the DAO from an
        // object's class.
        registerDao(Book.class, bookDao);
        registerDao(ReadInfo.class, readInfoDao);
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public ReadInfoDao getReadInfoDao() {
        return readInfoDao;
    }

}

/*
 * Gives one unit of work access to all nine DAOs. The constructor clones each DAO's config from
 * the master's map, gives each clone its own identity scope, builds the DAO on it and registers
 * the DAO under its entity class. clear() empties those scopes, so later loads read from the
 * database again.
 */
package com.zalvatra.anzenbokusu.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over all DAOs of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, owned by this session; its identity scope caches the entities this
     * session has loaded.
     */
    private final DaoConfig bookmarkDaoConfig;
    private final DaoConfig fileInfoDaoConfig;
    private final DaoConfig hideAppDaoConfig;
    private final DaoConfig imeiDaoConfig;
    private final DaoConfig intruderShootDaoConfig;
    private final DaoConfig lockAppDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig payOrderDaoConfig;
    private final DaoConfig safeBoxDaoConfig;

    private final BookmarkDao bookmarkDao;
    private final FileInfoDao fileInfoDao;
    private final HideAppDao hideAppDao;
    private final ImeiDao imeiDao;
    private final IntruderShootDao intruderShootDao;
    private final LockAppDao lockAppDao;
    private final NoteDao noteDao;
    private final PayOrderDao payOrderDao;
    private final SafeBoxDao safeBoxDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map entry must exist, or get returns null and clone fails; DaoMaster's constructor
        // registers all nine. Cloning keeps this session's cache apart from the master's map and
        // from other sessions.
        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        fileInfoDaoConfig = daoConfigMap.get(FileInfoDao.class).clone();
        fileInfoDaoConfig.initIdentityScope(type);

        hideAppDaoConfig = daoConfigMap.get(HideAppDao.class).clone();
        hideAppDaoConfig.initIdentityScope(type);

        imeiDaoConfig = daoConfigMap.get(ImeiDao.class).clone();
        imeiDaoConfig.initIdentityScope(type);

        intruderShootDaoConfig = daoConfigMap.get(IntruderShootDao.class).clone();
        intruderShootDaoConfig.initIdentityScope(type);

        lockAppDaoConfig = daoConfigMap.get(LockAppDao.class).clone();
        lockAppDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        payOrderDaoConfig = daoConfigMap.get(PayOrderDao.class).clone();
        payOrderDaoConfig.initIdentityScope(type);

        safeBoxDaoConfig = daoConfigMap.get(SafeBoxDao.class).clone();
        safeBoxDaoConfig.initIdentityScope(type);

        // Each DAO is built on its session's cloned config and gets this session as its owner.
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        fileInfoDao = new FileInfoDao(fileInfoDaoConfig, this);
        hideAppDao = new HideAppDao(hideAppDaoConfig, this);
        imeiDao = new ImeiDao(imeiDaoConfig, this);
        intruderShootDao = new IntruderShootDao(intruderShootDaoConfig, this);
        lockAppDao = new LockAppDao(lockAppDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        payOrderDao = new PayOrderDao(payOrderDaoConfig, this);
        safeBoxDao = new SafeBoxDao(safeBoxDaoConfig, this);

        // Registration maps each entity class to its DAO, so the session's generic methods, which
        // take only an entity or class, can find the right DAO.
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(FileInfo.class, fileInfoDao);
        registerDao(HideApp.class, hideAppDao);
        registerDao(Imei.class, imeiDao);
        registerDao(IntruderShoot.class, intruderShootDao);
        registerDao(LockApp.class, lockAppDao);
        registerDao(Note.class, noteDao);
        registerDao(PayOrder.class, payOrderDao);
        registerDao(SafeBox.class, safeBoxDao);
    }

    /**
     * Empties every DAO's entity cache without touching the database; objects already handed out
     * stay in memory but are no longer returned by later loads.
     */
    public void clear() {
        bookmarkDaoConfig.clearIdentityScope();
        fileInfoDaoConfig.clearIdentityScope();
        hideAppDaoConfig.clearIdentityScope();
        imeiDaoConfig.clearIdentityScope();
        intruderShootDaoConfig.clearIdentityScope();
        lockAppDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        payOrderDaoConfig.clearIdentityScope();
        safeBoxDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, which stays the same for the life of
     * this session.
     */
    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }

    public HideAppDao getHideAppDao() {
        return hideAppDao;
    }

    public ImeiDao getImeiDao() {
        return imeiDao;
    }

    public IntruderShootDao getIntruderShootDao() {
        return intruderShootDao;
    }

    public LockAppDao getLockAppDao() {
        return lockAppDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public PayOrderDao getPayOrderDao() {
        return payOrderDao;
    }

    public SafeBoxDao getSafeBoxDao() {
        return safeBoxDao;
    }

}

package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.syveno.android.core.config.IXTradeCMD;

import ix.db.bean.dao.DaoMaster;
import ix.db.bean.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Base of the table managers. Managers are made per call on any thread; they all share one
 * DaoSession over the database file IXTradeCMD.IXDB_NAME. Writes are insert-or-replace by key.
 */
public abstract class IXDBBaseDaoMgr<T> {

    protected Context context;
    protected DaoManagerImpl mDaoManagerImpl;

    public IXDBBaseDaoMgr(Context context) {
        this.context = context;
        mDaoManagerImpl = DaoManagerImpl.getInstance(context);
    }

    public boolean insertOrReplace(T entity) {
        try {
            mDaoManagerImpl.getDaoSession().insertOrReplace(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the list in one transaction, replacing rows with the same keys.
     */
    public boolean insertMultObject(@Nullable List<T> entities) {
        if (entities == null || entities.size() == 0) {
            return false;
        }
        try {
            dao(entities.get(0).getClass()).insertOrReplaceInTx(entities);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the server's items with toEntity and writes them as insertMultObject does.
     */
    protected <P> boolean insertMultObject(@Nullable List<P> items, Function<P, T> toEntity) {
        if (items == null || items.size() == 0) {
            return false;
        }
        List<T> entities = new ArrayList<>();
        for (P item : items) {
            entities.add(toEntity.apply(item));
        }
        return insertMultObject(entities);
    }

    @Nullable
    public T queryById(long key, Class<T> cls) {
        try {
            return mDaoManagerImpl.getDaoSession().load(cls, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<T> queryAll(Class<T> cls) {
        return mDaoManagerImpl.getDaoSession().loadAll(cls);
    }

    /**
     * Deletes the row with the entity's key.
     */
    public boolean deleteObject(T entity) {
        try {
            mDaoManagerImpl.getDaoSession().delete(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteMultObject(List<T> entities, Class<T> cls) {
        try {
            dao(cls).deleteInTx(entities);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private AbstractDao<T, ?> dao(Class<?> cls) {
        return (AbstractDao<T, ?>) mDaoManagerImpl.getDaoSession().getDao(cls);
    }

    /**
     * The process-wide session. Entities are not cached (no identity scope), so raw SQL writes
     * and DAO reads always agree.
     */
    public static class DaoManagerImpl {

        private static DaoManagerImpl instance;

        private final Context application;
        private final DaoSession daoSession;

        private DaoManagerImpl(Context application) {
            this.application = application;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, IXTradeCMD.IXDB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        }

        static synchronized DaoManagerImpl getInstance(Context context) {
            Context application = context.getApplicationContext();
            // A new Application (each Robolectric test has its own) opens its own files.
            if (instance == null || instance.application != application) {
                if (instance != null) {
                    instance.daoSession.getDatabase().close();
                }
                instance = new DaoManagerImpl(application);
            }
            return instance;
        }

        public DaoSession getDaoSession() {
            return daoSession;
        }
    }
}

/*
 * Adds, overwrites and deletes secure-device rows that hold only the server id. Single saves,
 * batch saves and key deletes each go straight to the base class or the device DAO.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemSecureDev;
import ix.db.bean.SecureDev;

import java.util.List;

/**
 * Stores the secure devices the trade server sends, keyed by their server id.
 */
public class IXDBSecureDevMgr extends IXDBBaseDaoMgr<SecureDev> {

    public IXDBSecureDevMgr(Context context) {
        super(context);
    }

    public boolean addSecureDev(@Nullable IxItemSecureDev.item_secure_dev secureDev) {
        // A null device returns false without a database call.
        return secureDev != null && insertOrReplace(new SecureDev(secureDev.getId()));
    }

    public boolean updateSecureDev(@Nullable IxItemSecureDev.item_secure_dev secureDev) {
        // Same body as addSecureDev. Insert-or-replace both adds a new id and overwrites an
        // existing one, so the two calls have the same effect.
        return secureDev != null && insertOrReplace(new SecureDev(secureDev.getId()));
    }

    public boolean saveSecureDevList(@Nullable List<IxItemSecureDev.item_secure_dev> secureDevs) {
        // The batch goes to the base class's insert, with each item reduced to a row holding its
        // id.
        return insertMultObject(secureDevs, secureDev -> new SecureDev(secureDev.getId()));
    }

    public void deleteSecureDevById(long uid) {
        // Removes the device row keyed by uid; nothing happens for an unknown key.
        mDaoManagerImpl.getDaoSession().getSecureDevDao().deleteByKey(uid);
    }
}

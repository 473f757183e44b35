package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemQuoteDelay;
import ix.db.bean.QuoteDelay;
import ix.db.bean.dao.QuoteDelayDao;

import java.util.List;

/**
 * Stores the quote delays of users, keyed by their server id.
 */
public class IXDBQuoteDelayMgr extends IXDBBaseDaoMgr<QuoteDelay> {

    public IXDBQuoteDelayMgr(Context context) {
        super(context);
    }

    public boolean saveQuoteDelay(@Nullable IxItemQuoteDelay.item_quote_delay quoteDelay) {
        return quoteDelay != null && insertOrReplace(new QuoteDelay(quoteDelay.getId(), quoteDelay.getUserid()));
    }

    public boolean saveQuoteDelay(@Nullable List<IxItemQuoteDelay.item_quote_delay> quoteDelays) {
        return insertMultObject(quoteDelays, quoteDelay -> new QuoteDelay(quoteDelay.getId(), quoteDelay.getUserid()));
    }

    /**
     * Deletes the row with this id only when it belongs to this user.
     */
    public void deleteQuoteDelay(long userid, long id) {
        mDaoManagerImpl.getDaoSession().getQuoteDelayDao().queryBuilder()
                .where(QuoteDelayDao.Properties.QuoteDelayId.eq(id), QuoteDelayDao.Properties.Userid.eq(userid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}

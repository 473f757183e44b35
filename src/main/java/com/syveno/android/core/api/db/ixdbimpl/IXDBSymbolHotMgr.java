/*
 * Persists hot-symbol entries received as IxItemSymbolHot protobuf messages into the greenDAO
 * SymbolHot table and reads them back. Writes convert each message to a SymbolHot entity with
 * protobufToSymbolHot and hand it to the inherited insertOrReplace, insertMultObject or
 * deleteMultObject. Reads build greenDAO queries and convert rows back with symbolHotToProtobuf,
 * and several of them keep only rows whose status is 0. queryAllHotSymbols instead joins the hot
 * table with SYMBOL and GROUP_SYMBOL to produce display models for the current account group.
 * Single saves and single deletes post a UI notification, while the batch and update paths do not.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.syveno.android.core.api.db.IXDBSymbolHotDao;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.trade.adapter.IXSymbolModel;

import ix.IxItemSymbolHot;
import ix.db.bean.SymbolHot;
import ix.db.bean.dao.SymbolHotDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class IXDBSymbolHotMgr extends IXDBBaseDaoMgr<SymbolHot> implements IXDBSymbolHotDao {

    public IXDBSymbolHotMgr(Context context) {
        super(context);
    }

    @Override
    public boolean saveSymbolHot(@Nullable IxItemSymbolHot.item_symbol_hot symbolHot) {
        if (symbolHot == null) {
            return false;
        }
        // The notification below is posted whatever insertOrReplace returned, so listeners are
        // told to refresh even when the write reports false.
        boolean rst = insertOrReplace(protobufToSymbolHot(symbolHot));
        IXUtils.notifyUI(context, IXNotification.NOTICE_SYMBOL_HOT_UPDATE);
        return rst;
    }

    @Override
    public boolean saveBatchSymbolHot(@Nullable List<IxItemSymbolHot.item_symbol_hot> symbolHotList) {
        // Null or empty input returns false before any conversion, so protobufToSymbolHot never
        // sees an empty list here; no UI notification is posted for batches.
        if (symbolHotList == null || symbolHotList.size() == 0) {
            return false;
        }
        return insertMultObject(protobufToSymbolHot(symbolHotList));
    }

    @Override
    public boolean saveBatchSymbolHotInfos(List<IxItemSymbolHot.item_symbol_hot> list, IxItemSymbolHot.item_symbol_hot symbolHot) {
        // symbolHot is not used, so this behaves exactly like saveBatchSymbolHot(list).
        return saveBatchSymbolHot(list);
    }

    /**
     * Delegates to saveBatchSymbolHot, so an update goes through the same batch insert under the
     * same null and empty rule.
     */
    @Override
    public boolean updateBatchSymbolHotInfos(List<IxItemSymbolHot.item_symbol_hot> symbolHots) {
        return saveBatchSymbolHot(symbolHots);
    }

    @Override
    public boolean updateSymbolHotInfos( @Nullable IxItemSymbolHot.item_symbol_hot symbolHot) {
        if (symbolHot == null) {
            return false;
        }

        // Same write as saveSymbolHot but without posting the update notification.
        return insertOrReplace(protobufToSymbolHot(symbolHot));
    }

    @Override
    @Nullable
    public List<IxItemSymbolHot.item_symbol_hot> querySymbolHotPage(long status, int page, int pageCount) {
        return null;
    }

    @Override
    @Nullable
    public List<IxItemSymbolHot.item_symbol_hot> queryAllSymbolHots() {
        QueryBuilder<SymbolHot> builder = mDaoManagerImpl.getDaoSession().getSymbolHotDao().queryBuilder();
        // Only status 0 rows are returned; if none match, symbolHotToProtobuf turns the empty
        // result into null rather than an empty list.
        builder.where(SymbolHotDao.Properties.Status.eq(0));

        return symbolHotToProtobuf(builder.list());
    }

    public List<IXSymbolModel> queryAllHotSymbols() {
        Cursor cursor = null;
        try {
            /** 查询已启用、已设为热门且在当前账户组中显示的合约，按SEQUENCE排序 */
            String sql = " Select distinct SYMBOL.* from SYMBOL, SYMBOL_HOT, GROUP_SYMBOL where SYMBOL.STATUS='0' and SYMBOL" +
                    ".ENABLE='1'    and SYMBOL_HOT.STATUS='0' and SYMBOL.SYMBOL_ID=SYMBOL_HOT.SYMBOL_ID and SYMBOL.SYMBOL_ID=GROUP_SYMBOL.SYMBOL_ID  and GROUP_SYMBOL.GROUP_ID=" + SharedPreferencesUtils.getInstance().getAccountGroupid() + " and " +
                    "GROUP_SYMBOL.NO_DISPLAY='0'  order by SYMBOL.SEQUENCE;";
            // The account group id is read from SharedPreferencesUtils on each call. DISTINCT
            // collapses a symbol that matches through several SYMBOL_HOT rows into one result row.
            cursor = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);

            IXSymbolModel ixHqModel;
            List<IXSymbolModel> symbolModelList = new ArrayList<>();
            // Each row becomes a model through IXDBSymbolMgr.parseSymbolToIxHqModel and is then
            // completed by fillOtherAttribute, keeping SEQUENCE order; no matching rows gives an
            // empty list.
            while (cursor.moveToNext()) {
                ixHqModel = IXDBSymbolMgr.parseSymbolToIxHqModel(cursor);
                IXDBSymbolMgr.fillOtherAttribute(ixHqModel);
                symbolModelList.add(ixHqModel);
            }
            return symbolModelList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception, because the try block returns on success; the cursor
        // has already been closed by finally.
        return null;
    }

    @Override
    @Nullable
    public IxItemSymbolHot.item_symbol_hot querySymbolHotById(long uid) {
        try {
            QueryBuilder<SymbolHot> builder = mDaoManagerImpl.getDaoSession().getSymbolHotDao().queryBuilder();
            // Matches on SymbolHotId, the row's own id rather than the symbol id, and ignores rows
            // whose status is not 0; if several rows match, only the first is converted.
            builder.where(SymbolHotDao.Properties.SymbolHotId.eq(uid), SymbolHotDao.Properties.Status.eq(0));

            List<SymbolHot> list = builder.list();
            if (list != null && list.size() > 0) {
                return symbolHotToProtobuf(list.get(0));
            }
        } catch (Exception e) {
            // Query failures are swallowed and reported as null, the same as not found; the trace
            // is printed only in debuggable builds.
            if (IXLog.isDebuggable()) {
                e.printStackTrace();
            }
        }
        return null;

    }

    @Override
    public @Nullable List<Long> queryAllSymbolHotIds() {
        QueryBuilder<SymbolHot> builder = mDaoManagerImpl.getDaoSession().getSymbolHotDao().queryBuilder();
        // Unlike the other reads, this excludes only status 1, so rows with any other status value
        // are included.
        builder.where(SymbolHotDao.Properties.Status.notEq(1));

        List<SymbolHot> list = builder.list();
        if (list != null && list.size() != 0) {
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Collects getSymbolId, the referenced symbol's id, not the SymbolHotId key used
                // by querySymbolHotById.
                ids.add(list.get(i).getSymbolId());
            }
            return ids;
        }
        // No matching rows returns null, not an empty list.
        return null;
    }

    /**
     * Looks up each id with the single-id overload and skips null ids as well as ids that are
     * missing or inactive, so the result can be shorter than the input. For example, ids [5, null,
     * 9] where only 5 is active gives one item. Empty input gives null, but input with no hits
     * gives an empty list.
     */
    @Override
    @Nullable
    public List<IxItemSymbolHot.item_symbol_hot> querySymbolHotById(@Nullable List<Long> symbolHotIds) {
        if (symbolHotIds == null || symbolHotIds.size() == 0) {
            return null;
        }

        int size = symbolHotIds.size();
        List<IxItemSymbolHot.item_symbol_hot> symbolHots = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Long uId = symbolHotIds.get(i);
            if (uId == null) {
                continue;
            }

            IxItemSymbolHot.item_symbol_hot symbolHot = querySymbolHotById(uId.longValue());
            if (symbolHot == null) {
                continue;
            }

            symbolHots.add(symbolHot);
        }

        return symbolHots;
    }

    @Override
    @Nullable
    public List<IxItemSymbolHot.item_symbol_hot> fuzzyQuerySymbolHotAdditon(String constractName) {
        return null;
    }

    @Override
    @Nullable
    public long querySymbolHotUUIDMax() {
        Cursor cursor = null;
        try {
            String sql = "select MAX(SYMBOL_HOT.UUID) AS UUID from SYMBOL_HOT;";
            cursor = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            // An aggregate query without GROUP BY yields one row, so moveToFirst succeeds even on
            // an empty table; errors fall through to the 0 default below.
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("UUID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    @Override
    public boolean deleteBatchSymbolHotInfos(@Nullable List<IxItemSymbolHot.item_symbol_hot> symbolHots) {
        if (symbolHots == null || symbolHots.size() == 0) {
            return false;
        }

        // Entities are rebuilt from the messages and passed with SymbolHot.class to the inherited
        // deleteMultObject; unlike deleteSymbolHot, no delete notification is posted.
        return deleteMultObject(protobufToSymbolHot(symbolHots), SymbolHot.class);
    }

    public boolean isExist(long uid) {
        QueryBuilder<SymbolHot> builder = mDaoManagerImpl.getDaoSession().getSymbolHotDao().queryBuilder();
        // Checks SymbolHotId with no status filter, so an inactive row still counts as existing
        // even though querySymbolHotById would return null for it.
        builder.where(SymbolHotDao.Properties.SymbolHotId.eq(uid));

        List<SymbolHot> list = builder.list();
        return list != null && list.size() > 0;
    }

    @Nullable
    private List<IxItemSymbolHot.item_symbol_hot> symbolHotToProtobuf(@Nullable List<SymbolHot> symbolHots) {
        // Null or empty input yields null; otherwise each entity is converted in order, one output
        // per input.
        if (symbolHots == null || symbolHots.size() == 0) {
            return null;
        }

        int size = symbolHots.size();
        List<IxItemSymbolHot.item_symbol_hot> object = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            object.add(symbolHotToProtobuf(symbolHots.get(i)));
        }

        return object;
    }

    @Nullable
    private List<SymbolHot> protobufToSymbolHot(@Nullable List<IxItemSymbolHot.item_symbol_hot> symbolHotList) {
        if (symbolHotList == null || symbolHotList.size() == 0) {
            return null;
        }

        int size = symbolHotList.size();
        List<SymbolHot> symbolHots = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            symbolHots.add(protobufToSymbolHot(symbolHotList.get(i)));
        }

        return symbolHots;
    }

    @Nullable
    private IxItemSymbolHot.item_symbol_hot symbolHotToProtobuf(@Nullable SymbolHot symbolHot) {
        if (symbolHot == null) {
            return null;
        }

        // Field-by-field copy: the entity's SymbolHotId becomes the message id and its symbolId
        // becomes symbolid.
        long uId = symbolHot.getSymbolHotId();
        long uutime = symbolHot.getUutime();
        long companyId = symbolHot.getCompanyid();
        long uuid = symbolHot.getUuid();
        long symbolId = symbolHot.getSymbolId();
        int status = symbolHot.getStatus();

        IxItemSymbolHot.item_symbol_hot.Builder builder = IxItemSymbolHot.item_symbol_hot.newBuilder();
        builder.setId(uId);
        builder.setUuid(uuid);
        builder.setUutime(uutime);
        // The stored int is mapped back to the protobuf enum with forNumber, which yields null for
        // a number that has no constant.
        builder.setStatus(IxItemSymbolHot.item_symbol_hot.estatus.forNumber(status));
        builder.setCompanyid(companyId);
        builder.setSymbolid(symbolId);

        return builder.build();
    }

    @Nullable
    private SymbolHot protobufToSymbolHot(@Nullable IxItemSymbolHot.item_symbol_hot symbolHot) {
        if (symbolHot == null) {
            return null;
        }

        long uId = symbolHot.getId();
        long uutime = symbolHot.getUutime();
        long companyId = symbolHot.getCompanyid();
        long uuid = symbolHot.getUuid();
        long symbolId = symbolHot.getSymbolid();
        // The enum is stored as its number so that symbolHotToProtobuf can map it back with
        // forNumber.
        int status = symbolHot.getStatus().getNumber();

        SymbolHot object = new SymbolHot();
        object.setSymbolHotId(uId);
        object.setUutime(uutime);
        object.setCompanyid(companyId);
        object.setUuid(uuid);
        object.setSymbolId(symbolId);
        object.setStatus(status);

        return object;
    }

    public void deleteSymbolHot(long uid) {
        // Deletes by primary key, then posts NOTICE_SYMBOL_HOT_DELETE so listeners can refresh.
        mDaoManagerImpl.getDaoSession().getSymbolHotDao().deleteByKey(uid);
        IXUtils.notifyUI(context, IXNotification.NOTICE_SYMBOL_HOT_DELETE);
    }

}

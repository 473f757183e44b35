/*
 * Stores and reads symbol labels, each a colour and a symbol name attached to a symbol id,
 * converting between IxItemSymbolLabel protobuf messages and greenDAO SymbolLabel entities. Saves
 * convert messages with protobufToSymbolLabel and pass them to the inherited insertOrReplace or
 * insertMultObject. Reads query by symbol id, keep only status 0 rows and convert them back with
 * symbolLabelToProtobuf. querySymbolLabelUUIDMax returns the highest stored UUID, and no method
 * here posts UI notifications.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.syveno.android.core.api.db.IXDBSymbolLabelDao;

import ix.IxItemSymbolLabel;
import ix.db.bean.SymbolLabel;
import ix.db.bean.dao.SymbolLabelDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class IXDBSymbolLabelMgr extends IXDBBaseDaoMgr<SymbolLabel> implements IXDBSymbolLabelDao {

    public IXDBSymbolLabelMgr(Context context) {
        super(context);
    }

    @Override
    public boolean saveSymbolLabel(@Nullable IxItemSymbolLabel.item_symbol_label symbolLabel) {
        // Null input returns false without touching the database.
        if (symbolLabel == null) {
            return false;
        }
        return insertOrReplace(protobufToSymbolLabel(symbolLabel));
    }

    @Override
    public boolean saveSymbolLabel(@Nullable List<IxItemSymbolLabel.item_symbol_label> symbolLabels) {
        // Batch overload: null or empty lists return false before conversion; otherwise every
        // message is converted and written in a single insertMultObject call.
        if (symbolLabels == null || symbolLabels.size() == 0) {
            return false;
        }
        return insertMultObject(protobufToSymbolLabel(symbolLabels));
    }


    @Override
    public long querySymbolLabelUUIDMax() {
        Cursor cursor = null;
        try {
            String sql = "select MAX(SYMBOL_LABEL.UUID)  AS UUID from SYMBOL_LABEL;";
            cursor = mDaoManagerImpl.getDaoSession().getDatabase().rawQuery(sql, null);
            // MAX over the table returns one row even when the table is empty; any failure is
            // printed and the method falls back to 0 below.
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


    @Nullable
    @Override
    public List<IxItemSymbolLabel.item_symbol_label> querySymbolLabelById(long symbolId) {
        QueryBuilder<SymbolLabel> builder = mDaoManagerImpl.getDaoSession().getSymbolLabelDao().queryBuilder();
        // Matches on SymbolId, the symbol the labels belong to rather than the label's own id, so
        // one symbol can yield several labels. Only status 0 rows are kept, and no match gives
        // null.
        builder.where(SymbolLabelDao.Properties.SymbolId.eq(symbolId), SymbolLabelDao.Properties.Status.eq(0));
        List<SymbolLabel> list = builder.list();
        if (list != null && list.size() > 0) {
            return symbolLabelToProtobuf(list);
        }
        return null;
    }


    @Nullable
    private List<IxItemSymbolLabel.item_symbol_label> symbolLabelToProtobuf(@Nullable List<SymbolLabel> symbolLabels) {
        // Null or empty input gives null; otherwise there is one message per entity, in the same
        // order.
        if (symbolLabels == null || symbolLabels.size() == 0) {
            return null;
        }

        int size = symbolLabels.size();
        List<IxItemSymbolLabel.item_symbol_label> object = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            object.add(symbolLabelToProtobuf(symbolLabels.get(i)));
        }
        return object;
    }


    @Nullable
    private IxItemSymbolLabel.item_symbol_label symbolLabelToProtobuf(@Nullable SymbolLabel symbolLabel) {
        if (symbolLabel == null) {
            return null;
        }
        long symbolId = symbolLabel.getSymbolId();
        int color = symbolLabel.getColour();
        int status = symbolLabel.getStatus();
        long symbolLabelId = symbolLabel.getSymbolLabelId();
        long uutime = symbolLabel.getUutime();
        String symbolName = symbolLabel.getSymbolName();
        long uuid = symbolLabel.getUuid();

        IxItemSymbolLabel.item_symbol_label.Builder builder = IxItemSymbolLabel.item_symbol_label.newBuilder();
        builder.setSymbolid(symbolId);
        builder.setId(symbolLabelId);
        builder.setColour(color);
        // forNumber turns the stored int back into the enum and yields null for a number with no
        // constant.
        builder.setStatus(IxItemSymbolLabel.item_symbol_label.estatus.forNumber(status));
        builder.setUuid(uuid);
        builder.setUutime(uutime);
        builder.setSymbolName(symbolName);
        return builder.build();
    }

    @Nullable
    private List<SymbolLabel> protobufToSymbolLabel(@Nullable List<IxItemSymbolLabel.item_symbol_label> symbolLabels) {
        if (symbolLabels == null || symbolLabels.size() == 0) {
            return null;
        }

        int size = symbolLabels.size();
        List<SymbolLabel> labels = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            labels.add(protobufToSymbolLabel(symbolLabels.get(i)));
        }
        return labels;
    }

    @Nullable
    private SymbolLabel protobufToSymbolLabel(@Nullable IxItemSymbolLabel.item_symbol_label symbolLabel) {
        if (symbolLabel == null) {
            return null;
        }
        long uId = symbolLabel.getId();
        long uutime = symbolLabel.getUutime();
        int colour = symbolLabel.getColour();
        // The enum is kept as its number, which symbolLabelToProtobuf maps back with forNumber.
        int status = symbolLabel.getStatus().getNumber();
        long symbolId = symbolLabel.getSymbolid();
        String symbolName = symbolLabel.getSymbolName();
        long uuid = symbolLabel.getUuid();

        SymbolLabel object = new SymbolLabel();
        object.setSymbolLabelId(uId);
        object.setUutime(uutime);
        object.setColour(colour);
        object.setStatus(status);
        object.setSymbolName(symbolName);
        object.setSymbolId(symbolId);
        object.setUuid(uuid);
        return object;
    }

    public void deleteSymbolLabel(long uid) {
        // Removes the row by primary key with no status check and, unlike deleteSymbolHot in the
        // hot-symbol manager, posts no UI notification.
        mDaoManagerImpl.getDaoSession().getSymbolLabelDao().deleteByKey(uid);
    }
}

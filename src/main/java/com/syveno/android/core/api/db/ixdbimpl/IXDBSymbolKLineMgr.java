/*
 * Stores candlestick rows per symbol and bar type in the SYMBOL_KLINE table and reads them back as
 * linked runs. Each row carries LAST_TIME_MUNITE, which is the minute value of the row it follows
 * without a gap, or -1 where a run starts or was cut. The batch saveKline sets that link on the
 * earliest incoming row and on the first stored row after the latest incoming row, then writes the
 * whole batch in one transaction. queryKlineData walks from newest to oldest and stops at the
 * first -1. Deletions, by range or by cache age, first mark the earliest surviving later row with
 * -1 so no run reaches into removed rows.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.database.Cursor;

import com.syveno.android.core.api.db.IXDBSymbolKLineDao;
import com.syveno.android.core.bean.tcp.struct.IXTagKayLineRsp;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.utils.IXTimeUtil;
import com.syveno.android.module.kayline.view.util.StockHandler;

import ix.db.bean.SymbolKLine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Works on IXTagKayLineRsp objects directly, mapping them to and from rows with bindValues and
 * parseCursor, although the base class is typed on SymbolKLine; every query goes through the
 * inherited mDaoManagerImpl session database.
 */
public class IXDBSymbolKLineMgr extends IXDBBaseDaoMgr<SymbolKLine> implements IXDBSymbolKLineDao {

    /**
     * Lazily created shared instance; it is public and non-final, so callers can reach or reassign
     * it without the getter.
     */
    public static IXDBSymbolKLineMgr ixdbSymbolKLineMgr;
    /**
     * Retention window used by checkKlineCache: 7*24*3600 = 604800, the number of seconds in seven
     * days; it is subtracted directly from the now argument, so that argument and LONG1970_TIME
     * must share that unit for the window to span a week.
     */
    public static long CACHE_TIME = 7 * 24 * 3600L;

    /**
     * Synchronized so concurrent first calls build only one instance; its Context is taken from
     * the StockHandler singleton at the moment of that first call.
     */
    public static synchronized IXDBSymbolKLineMgr getIxdbSymbolKLineMgr() {
        if (ixdbSymbolKLineMgr == null)
            ixdbSymbolKLineMgr = new IXDBSymbolKLineMgr(StockHandler.getInstance().getContext());
        return ixdbSymbolKLineMgr;
    }

    /**
     * Public, so further instances can be built beside the shared one; each hands the context to
     * the base class.
     */
    public IXDBSymbolKLineMgr(Context context) {
        super(context);
    }


    /**
     * Stores a batch ordered oldest first and keeps the gap links consistent. The first element
     * gets its link from an existing row at the same time, else from a stored row one minute
     * earlier, else -1. The stored row just after the last element is relinked to it. Then every
     * element is inserted or replaced in one transaction. Middle elements keep whatever link the
     * caller set. Symbol and type come from the first element; the kline_type argument is not
     * read. Synchronized, so two calls of this method on one instance run one after another.
     */
    @Override
    public synchronized void saveKline(int kline_type, final List<IXTagKayLineRsp> list) {
        try {
            // A null or empty batch writes nothing and changes no link.
            if (list == null || list.size() == 0) {
                return;
            }
            // The copy is shallow: it holds the caller's element objects, so the link set on the
            // first element below is visible to the caller. Only later changes to the caller's
            // list itself cannot affect the loops.
            List<IXTagKayLineRsp> copy = new ArrayList<IXTagKayLineRsp>();
            copy.addAll(list);
            int listsize = copy.size();
            // Symbol id and type here feed only the debug line, but the max and min time queries
            // it calls still hit the database on every batch.
            IXTagKayLineRsp one = copy.get(0);
            long symboid = one.getId();
            int type = one.getType();
            IXLog.d("klineDB  -------------------------------------------插入的数据开始 size=" + listsize + "    maxTime=" + querySymbolKlineMaxTime(type, symboid) + "     minTime=" + querySymbolKlineMinTime(type, symboid));
            for (int i = 0; i < listsize; i++) {
                IXTagKayLineRsp item = copy.get(i);
                IXLog.d("klineDB  long1970Time=" + item.getLong1970Time() + "  ---->  n1970Time=" + item.getN1970Time() + "      lastTimeMunite=" + item.getLastTimeMunite());
            }
            IXLog.d("klineDB  -------------------------------------------插入的数据结束 ");

            // Index 0 is treated as the earliest bar, so the caller must pass the batch in
            // ascending time order.
            IXTagKayLineRsp zuiyuan = copy.get(0);//最远的时间点
            long long1970Time = zuiyuan.getLong1970Time();
            long id1 = zuiyuan.getId();
            IXLog.d("klineDB  " + id1 + "  最远的时间点=" + long1970Time);
            // An existing row at exactly this time means the batch overlaps stored data. Its
            // stored link is carried over so the replace below does not cut a chain that already
            // reaches further back. For example, if the stored row at this time links to minute
            // 998, the incoming row is saved with 998 too.
            long query = queryZuiyuan(zuiyuan);
            if (query != -1) {
                IXLog.d("klineDB 最远的点 存在已经有的关系 关系迁移到第0条");
                zuiyuan.setLastTimeMunite(query);
            } else {
                IXLog.d("klineDB 最远的点 不存在查找 相邻点");
                // No overlap: if a stored row sits on the minute just before, e.g. minute 999 for
                // a first bar at minute 1000, the batch joins it with link 999. Otherwise the link
                // is -1 and readers stop here.
                long xinalin = queryXiangLin(zuiyuan);
                if (xinalin != -1) {
                    IXLog.d("klineDB 最远点 存在相邻的关系 最远点 zuiyuan.setLastTimeMunite(xinalin)");
                    zuiyuan.setLastTimeMunite(xinalin);
                } else {
                    IXLog.d("klineDB 最远点 不存在相邻的关系  zuiyuan.setLastTimeMunite(-1)");
                    zuiyuan.setLastTimeMunite(-1);
                }
            }

            // The last element is taken as the latest bar of the batch.
            IXTagKayLineRsp zuijin = copy.get(copy.size() - 1);//最近的时间点
            long long1970Time1 = zuijin.getLong1970Time();
            long id = zuiyuan.getId();
            IXLog.d("klineDB  " + id + "  最近的时间点=" + long1970Time1);

            // Runs before the batch transaction opens and commits on its own through the
            // single-row saveKline, so the successor's new link stays applied even if the batch
            // insert below later rolls back.
            updateRight(zuijin);

            int size = copy.size();
            Database writableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            // One compiled statement serves every row of the batch and is closed in the finally
            // below.
            DatabaseStatement databaseStatement = writableDatabase.compileStatement(insertKlineSqlStatement);
            // A single transaction makes the inserts land together; endTransaction in the finally
            // rolls them all back unless setTransactionSuccessful was reached.
            writableDatabase.beginTransaction();
            long startTime = System.currentTimeMillis();
            try {
                for (int i = 0; i < size; i++) {
                    IXTagKayLineRsp rsp = copy.get(i);
                    IXLog.d("klinesymbolid" + rsp.getId() + " nhigh=" + rsp.getnHigh() + " n1970Time=" + rsp.getN1970Time());
                    bindValues(databaseStatement, rsp);
                    databaseStatement.executeInsert();
                }
                // Reached only when every insert returned. An exception skips it, so the finally
                // rolls back and the outer catch prints the error.
                writableDatabase.setTransactionSuccessful();
            } finally {
                // Ends the transaction and frees the compiled statement whether or not an insert
                // threw.
                writableDatabase.endTransaction();
                databaseStatement.close();
            }
            IXLog.d("123456" + "    写入本地数据库  kline save time=" + (System.currentTimeMillis() - startTime) + "   size:" + size);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bar's minute minus one when a stored row of the same symbol and type has that
     * LONG1970_MUNITE, else -1. It also returns -1 when the query throws. Only the existence of
     * the row is checked; its columns are not read.
     */
    private long queryXiangLin(IXTagKayLineRsp rsp) {
        Cursor cursor = null;
        long xinalinMunite = -1;
        try {
            long id1 = rsp.getId();
            long long1970Time1 = rsp.getLong1970Time();
            IXLog.d("klineDB 最远点 是否存在相邻的关系 " + id1 + "  1970time=" + long1970Time1);
            long long1970Time = rsp.getLong1970Time();
            long long1970Munite = rsp.getLong1970Munite();
            long symboid = rsp.getId();
            int kline_type = rsp.getType();
            long xiangLinTime = long1970Munite - 1;//相邻的时间
            // Matches on LONG1970_MUNITE rather than LONG1970_TIME, so adjacency is judged in
            // whole minutes.
            String sql = " Select SYMBOL_KLINE.* from SYMBOL_KLINE  " +
                    "where  SYMBOL_KLINE.SYMBOL_ID='" + symboid + "'   " +
                    "And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "'  " +
                    "And SYMBOL_KLINE.LONG1970_MUNITE=" + xiangLinTime + ";";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                IXLog.d("klineDB 最远点 存在相邻的关系  ");
                xinalinMunite = xiangLinTime;
            } else {
                IXLog.d("klineDB 最远点 不存在相邻的关系  ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return xinalinMunite;
    }

    /**
     * Looks for a stored row of the same symbol and type at exactly the bar's LONG1970_TIME and
     * returns that row's LAST_TIME_MUNITE. It returns -1 when none exists or the query throws, so
     * a stored -1 link also falls through to the adjacency check in the batch saveKline.
     */
    private long queryZuiyuan(IXTagKayLineRsp rsp) {
        Cursor cursor = null;
        long LAST_TIME_MUNITE = -1;
        try {
            long id1 = rsp.getId();
            long long1970Time1 = rsp.getLong1970Time();
            IXLog.d("klineDB  查找最远的点 是否有已经存在的关系" + id1 + "  1970time=" + long1970Time1);
            long long1970Time = rsp.getLong1970Time();
            long long1970Munite = rsp.getLong1970Munite();
            long symboid = rsp.getId();
            int kline_type = rsp.getType();
            String sql = " Select SYMBOL_KLINE.* from SYMBOL_KLINE " +
                    "   where  SYMBOL_KLINE.SYMBOL_ID='" + symboid + "'     " +
                    "And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "'    " +
                    "And SYMBOL_KLINE.LONG1970_TIME=" + long1970Time + ";";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                IXLog.d("klineDB 最远的点 已经有存在的关系 取出LAST_TIME_MUNITE 赋值给最远的点lastMinu");
                LAST_TIME_MUNITE = cursor.getLong(cursor.getColumnIndex("LAST_TIME_MUNITE"));
            } else {
                IXLog.d("klineDB 最远的点 不存在已有的关系");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return LAST_TIME_MUNITE;
    }

    /**
     * Relinks the stored successor of the given latest bar: the row of the same symbol and type
     * with the smallest LONG1970_TIME above the bar's time gets the bar's minute as its link and
     * is written back. Example: with stored rows at times 500 and 600 and a batch ending at 550
     * with minute m, the row at 600 is resaved with link m. With no successor, the bar is the
     * newest stored and nothing changes.
     */
    private void updateRight(IXTagKayLineRsp rsp) {
        Cursor cursor = null;
        try {
            long id1 = rsp.getId();
            long long1970Time1 = rsp.getLong1970Time();

            IXLog.d("klineDB 查看最近的点是否存在连续  即 比最近点大但是最小的点是否存在？ " + id1 + "  1970time=" + long1970Time1);
            long long1970Time = rsp.getLong1970Time();
            long long1970Munite = rsp.getLong1970Munite();
            long symboid = rsp.getId();
            int kline_type = rsp.getType();

            // The inner select finds the smallest later time; the outer select fetches the full
            // row at that time, so parseCursor can rebuild every column for the rewrite.
            String sql = " Select SYMBOL_KLINE.* from SYMBOL_KLINE  " +
                    "where  SYMBOL_KLINE.SYMBOL_ID='" + symboid + "'  " +
                    " And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "' " +
                    " And SYMBOL_KLINE.LONG1970_TIME=" +
                    " ( Select Min(LONG1970_TIME) As LONG1970_TIME " +
                    " from SYMBOL_KLINE  " +
                    "where SYMBOL_KLINE.SYMBOL_ID='" + symboid + "' " +
                    " And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "' " +
                    " And SYMBOL_KLINE.LONG1970_TIME>" + long1970Time + ");";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                IXLog.d("klineDB 存在 比最近点 大但是最小 的点 那么修改该点的 setLastTimeMunite( 最近的点的 long1970Munite_179  )");
                IXTagKayLineRsp rsp1 = parseCursor(cursor);
                rsp1.setLastTimeMunite(long1970Munite);
                // Goes through the single-row saveKline, which replaces the row inside its own
                // transaction.
                saveKline(kline_type, rsp1);
            } else {
                IXLog.d("klineDB 不存在 比最近点 大但是最小 的点  说明最近的点是 最新的一条记录 ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts or replaces one row in its own transaction, with no link adjustment. In this class
     * it rewrites rows right after their link was changed. Null is ignored, and exceptions are
     * printed rather than thrown. Unlike the batch variant, it is not synchronized.
     */
    @Override
    public void saveKline(int kline_type, IXTagKayLineRsp rsp) {
        if (rsp == null) {
            return;
        }
        try {
            Database writableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            DatabaseStatement databaseStatement = writableDatabase.compileStatement(insertKlineSqlStatement);
            writableDatabase.beginTransaction();
            long startTime = System.currentTimeMillis();
            try {
                bindValues(databaseStatement, rsp);
                databaseStatement.executeInsert();
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
                databaseStatement.close();
            }
            IXLog.d("kline save time=" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取K线图的最大的时间戳
     */
    public long querySymbolKlineMaxTime(int kline_type, long id) {
        // MAX of LONG1970_TIME for the symbol and type; the result starts at 0 and stays 0 if the
        // query throws.
        String sql = " select Max(LONG1970_TIME) AS MaxTime  from SYMBOL_KLINE where SYMBOL_KLINE.SYMBOL_ID='" + id + "' And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "';";
        Cursor cursor = null;
        long maxTime = 0;
        try {
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                maxTime = cursor.getLong(cursor.getColumnIndex("MaxTime"));
                IXLog.d("klineDB    查询本地数据库 最大时间戳：" + maxTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxTime;
    }

    /**
     * Same as querySymbolKlineMaxTime but using MIN. In this class it is only called for the batch
     * saveKline's debug log; it returns 0 if the query throws.
     */
    public long querySymbolKlineMinTime(int kline_type, long id) {
        String sql = " select Min(LONG1970_TIME) AS MinTime  from SYMBOL_KLINE where  SYMBOL_KLINE.SYMBOL_ID='" + id + "'  And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "';";
        Cursor cursor = null;
        long minTime = 0;
        try {
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                minTime = cursor.getLong(cursor.getColumnIndex("MinTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return minTime;
    }


    /**
     * Returns up to number rows strictly older than start_time, newest first, ending early at the
     * first row whose link is -1. Example: start_time 1000, number 5, and stored rows at 990
     * (linked), 980 (link -1) and 970 give 990 and 980. An empty list means there is no older row
     * or the query failed.
     */
    public ArrayList<IXTagKayLineRsp> queryKlineData(long start_time, long symbolid, int kline_type, int number) {
        ArrayList<IXTagKayLineRsp> list = new ArrayList<IXTagKayLineRsp>();
        Cursor cursor = null;
        try {
            String sql = " select  SYMBOL_KLINE.* from SYMBOL_KLINE  " +
                    "where SYMBOL_KLINE.SYMBOL_ID='" + symbolid + "'  " +
                    "And SYMBOL_KLINE.LONG1970_TIME<" + start_time + "" +
                    " And SYMBOL_KLINE.K_LINE_TYPE='" + kline_type + "'  order by SYMBOL_KLINE.LONG1970_TIME desc " +
                    "  limit " + number + " ; ";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                IXTagKayLineRsp rsp = parseCursor(cursor);
                long lastTimeMunite = rsp.getLastTimeMunite();
                list.add(rsp);
                //遇到不连续的点就停止读取
                if (lastTimeMunite == -1) {
                    // The -1 row has already been added, so the result includes the bar where the
                    // run begins.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        IXLog.d("klineDB queryKlineData  读取DB " + list.size() + "  需要拉取大小=" + number);
        return list;
    }

    /**
     * 根据时间和symbolId删除K线数据
     */
    public void deleteRecord(long startTime, long endTime, int type, long symbolId) {
        try {
            // Any exception from the relink or the delete is printed and logged, not thrown.
            deleteByKey(startTime, endTime, type, symbolId);
        } catch (Exception e) {
            e.printStackTrace();
            IXLog.d("k 线删除异常");
        }
    }

    /**
     * 先把删除区间之后最早的一条记录的LAST_TIME_MUNITE置成-1，再删除区间内的记录
     */
    private void deleteByKey(long startTime, long endTime, int type, long symbolId) {

        // The earliest stored row after endTime gets link -1 and is rewritten first, because its
        // predecessors are about to be removed. For example, deleting times 100 to 200 marks the
        // row at 250 when it is the next stored one.
        IXTagKayLineRsp min = queryMin(type, endTime, symbolId);
        if (min != null) {
            min.setLastTimeMunite(-1);
            saveKline(type, min);
        }

        // Then removes rows with startTime <= LONG1970_TIME <= endTime, both ends inclusive, for
        // this symbol and type. This runs even when no later row was found.
        deleteBach(startTime, endTime, symbolId, type);
    }

    /**
     * Symbol id and bar type pair filled by querySymbolKlineGroup for the cache sweep.
     */
    class SymbolKlineGroup {
        public long symbolId;
        public int klineType;
    }

    /**
     * Symbol id and bar type pair with accessors, filled by the querySymbolidAndKlineType
     * overloads.
     */
    class SymbolidKType {
        long symbolid;
        int kType;

        public long getSymbolid() {
            return symbolid;
        }

        public void setSymbolid(long symbolid) {
            this.symbolid = symbolid;
        }

        public int getkType() {
            return kType;
        }

        public void setkType(int kType) {
            this.kType = kType;
        }
    }


    /**
     * 获取表中所有种类的K线的类型和ID
     */
    private List<SymbolidKType> querySymbolidAndKlineType() {
        // Lists each distinct symbol and type pair stored; the list is empty when the table is
        // empty or the query fails.
        List<SymbolidKType> list = new ArrayList<SymbolidKType>();
        Cursor cursor = null;
        try {
            String sql = "select distinct SYMBOL_KLINE.SYMBOL_ID ,SYMBOL_KLINE.K_LINE_TYPE from SYMBOL_KLINE ;";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                long symbolid = cursor.getLong(cursor.getColumnIndex("SYMBOL_ID"));
                int kType = cursor.getInt(cursor.getColumnIndex("K_LINE_TYPE"));
                SymbolidKType symbolidKType = new SymbolidKType();
                symbolidKType.setSymbolid(symbolid);
                symbolidKType.setkType(kType);
                list.add(symbolidKType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据symbolid查询
     */
    private List<SymbolidKType> querySymbolidAndKlineType(long id) {
        // Same as the no-argument overload but limited to one symbol id; the list is empty when
        // that id has no rows or the query fails.
        List<SymbolidKType> list = new ArrayList<SymbolidKType>();
        Cursor cursor = null;
        try {
            String sql = "select distinct SYMBOL_KLINE.SYMBOL_ID ,SYMBOL_KLINE.K_LINE_TYPE from SYMBOL_KLINE  where SYMBOL_KLINE.SYMBOL_ID=" + id + ";";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                long symbolid = cursor.getLong(cursor.getColumnIndex("SYMBOL_ID"));
                int kType = cursor.getInt(cursor.getColumnIndex("K_LINE_TYPE"));
                SymbolidKType symbolidKType = new SymbolidKType();
                symbolidKType.setSymbolid(symbolid);
                symbolidKType.setkType(kType);
                list.add(symbolidKType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询表中有那些Symbolid
     */
    private List<Long> querySymbolIdList() {
        // Distinct symbol ids across all types; the list is empty for an empty table or a failed
        // query.
        List<Long> list = new ArrayList<Long>();
        Cursor cursor = null;
        try {
            String sql = "select distinct SYMBOL_KLINE.SYMBOL_ID from SYMBOL_KLINE ;";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                long symbolid = cursor.getLong(cursor.getColumnIndex("SYMBOL_ID"));
                list.add(symbolid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Deletes the inclusive time range for one symbol and type without touching any link;
     * deleteByKey marks the following row beforehand. Errors are printed, not thrown.
     */
    private void deleteBach(long startTime, long endTime, long symbolid, int type) {
        String sql = "delete from SYMBOL_KLINE  " +
                "where SYMBOL_KLINE.SYMBOL_ID='" + symbolid + "'" +
                " And SYMBOL_KLINE.K_LINE_TYPE='" + type + "'" +
                " And SYMBOL_KLINE.LONG1970_TIME>=" + startTime + "  And  SYMBOL_KLINE.LONG1970_TIME<=" + endTime + ";";
        try {
            mDaoManagerImpl.getDaoSession().getDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the stored row of this symbol and type with the greatest LONG1970_TIME below
     * mStartTime and returns its LONG1970_MUNITE. Returns -1 when there is no such row or the
     * query fails.
     */
    public long queryMax(int type, long mStartTime, long id) {
        String sql = "select SYMBOL_KLINE.* from SYMBOL_KLINE  where SYMBOL_KLINE.SYMBOL_ID='" + id + "' And SYMBOL_KLINE.LONG1970_TIME = " +
                " (select Max(LONG1970_TIME) AS MinTime  from SYMBOL_KLINE where  SYMBOL_KLINE.SYMBOL_ID='" + id + "' And SYMBOL_KLINE.K_LINE_TYPE='" + type + "' And SYMBOL_KLINE.LONG1970_TIME<" + mStartTime + ") " +
                " And SYMBOL_KLINE.K_LINE_TYPE='" + type + "';";
        Cursor cursor = null;
        long zuiyuan = -1;
        try {
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                zuiyuan = cursor.getLong(cursor.getColumnIndex("LONG1970_MUNITE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return zuiyuan;
    }

    /**
     * Same lookup as queryMax, but returns the row's LONG1970_TIME and falls back to 0 instead of
     * -1.
     */
    public long query(int type, long mStartTime, long id) {
        String sql = "select SYMBOL_KLINE.* from SYMBOL_KLINE  where SYMBOL_KLINE.SYMBOL_ID='" + id + "' And SYMBOL_KLINE.LONG1970_TIME = " +
                " (select Max(LONG1970_TIME) AS MinTime  from SYMBOL_KLINE where  SYMBOL_KLINE.SYMBOL_ID='" + id + "' And SYMBOL_KLINE.K_LINE_TYPE='" + type + "' And SYMBOL_KLINE.LONG1970_TIME<" + mStartTime + ") " +
                " And SYMBOL_KLINE.K_LINE_TYPE='" + type + "';";
        Cursor cursor = null;
        long zuiyuan = 0;
        try {
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                zuiyuan = cursor.getLong(cursor.getColumnIndex("LONG1970_TIME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return zuiyuan;
    }

    /**
     * 根据id、类型查询指定时间之后最早的那一条K线记录
     */
    public IXTagKayLineRsp queryMin(int type, long startTime, long symbolid) {
        // The inner select takes the smallest time strictly above startTime for the symbol and
        // type; the outer one returns that row rebuilt through parseCursor. Null means there is no
        // later row or the query failed. Both delete paths use it to find the row whose link must
        // become -1.
        String sql = " select SYMBOL_KLINE.* from SYMBOL_KLINE where SYMBOL_KLINE.SYMBOL_ID='" + symbolid + "' And SYMBOL_KLINE.LONG1970_TIME = (select Min(LONG1970_TIME) AS MinTime  from SYMBOL_KLINE where SYMBOL_KLINE.SYMBOL_ID='" + symbolid + "' And SYMBOL_KLINE.K_LINE_TYPE='" + type + "' And SYMBOL_KLINE.LONG1970_TIME>" + startTime + ")  And SYMBOL_KLINE.K_LINE_TYPE='" + type + "';";
        Cursor cursor = null;
        IXTagKayLineRsp rsp = null;
        try {
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                rsp = parseCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rsp;
    }


    /**
     * Drops rows older than the retention window for every stored symbol and type pair. For each
     * pair it first sets link -1 on the earliest row after the cutoff, so queryKlineData stops
     * there instead of following a link into deleted rows. It then deletes every row at or before
     * the cutoff.
     */
    public void checkKlineCache(long now) {
        List<SymbolKlineGroup> list = querySymbolKlineGroup();
        if (list == null || list.size() <= 0) {
            return;
        }
        // Example: with now at 1,000,000, the cutoff is 1,000,000 - 604,800 = 395,200.
        long currentCacheTime = now - CACHE_TIME;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SymbolKlineGroup symbolKlineGroup = list.get(i);
            //查询最小值，让记录和最小值匹配
            IXTagKayLineRsp min = queryMin(symbolKlineGroup.klineType, currentCacheTime, symbolKlineGroup.symbolId);
            // Only pairs that still have a row after the cutoff get a new -1 link; for the others,
            // the delete below empties the pair.
            if (min != null) {
                min.setLastTimeMunite(-1);
                saveKline(symbolKlineGroup.klineType, min);
            }
            //删除缓存时间之前的所有记录
            delteRecords(symbolKlineGroup.symbolId, symbolKlineGroup.klineType, currentCacheTime);
        }

    }

    /**
     * Removes every row of the symbol and type at or before the given time, inclusive; errors are
     * printed, not thrown.
     */
    private void delteRecords(long symbolId, int klineType, long time) {
        String sql = " delete from SYMBOL_KLINE " +
                "   where  SYMBOL_KLINE.SYMBOL_ID=" + symbolId + "  " +
                "And SYMBOL_KLINE.K_LINE_TYPE=" + klineType + "  " +
                "And  SYMBOL_KLINE.LONG1970_TIME<=" + time + ";";
        try {
            mDaoManagerImpl.getDaoSession().getDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each stored symbol and type pair once; the distinct together with the group by
     * yields one row per pair. The list is empty on failure.
     */
    private List<SymbolKlineGroup> querySymbolKlineGroup() {
        List<SymbolKlineGroup> list = new ArrayList<SymbolKlineGroup>();
        Cursor cursor = null;
        try {
            String sql = " select distinct SYMBOL_KLINE.SYMBOL_ID,SYMBOL_KLINE.K_LINE_TYPE  " +
                    "from SYMBOL_KLINE  " +
                    "group by  SYMBOL_KLINE.SYMBOL_ID,SYMBOL_KLINE.K_LINE_TYPE;";
            Database readableDatabase = mDaoManagerImpl.getDaoSession().getDatabase();
            cursor = readableDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                long symbolid = cursor.getLong(cursor.getColumnIndex("SYMBOL_ID"));
                int klinetype = cursor.getInt(cursor.getColumnIndex("K_LINE_TYPE"));
                SymbolKlineGroup symbolKlineGroup = new SymbolKlineGroup();
                symbolKlineGroup.symbolId = symbolid;
                symbolKlineGroup.klineType = klinetype;
                list.add(symbolKlineGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }



    /**
     * Rebuilds a bar from the cursor's current row, which the caller must already have moved onto.
     * Columns are found by name, so the select must return every SYMBOL_KLINE column read here.
     */
    private IXTagKayLineRsp parseCursor(Cursor cursor) {
        long SYMBOL_ID = cursor.getLong(cursor.getColumnIndex("SYMBOL_ID"));
        int N_OPEN = cursor.getInt(cursor.getColumnIndex("N_OPEN"));
        int N_HIGH = cursor.getInt(cursor.getColumnIndex("N_HIGH"));
        int N_LOW = cursor.getInt(cursor.getColumnIndex("N_LOW"));
        int N_CLOSE = cursor.getInt(cursor.getColumnIndex("N_CLOSE"));

        long N_VOLUME = cursor.getLong(cursor.getColumnIndex("N_VOLUME"));
        long N_AMOUNT = cursor.getLong(cursor.getColumnIndex("N_AMOUNT"));
        long LONG1970_TIME = cursor.getLong(cursor.getColumnIndex("LONG1970_TIME"));
        long LONG1970_MUNITE = cursor.getLong(cursor.getColumnIndex("LONG1970_MUNITE"));
        long LAST_TIME_MUNITE = cursor.getLong(cursor.getColumnIndex("LAST_TIME_MUNITE"));

        int N_NOW = cursor.getInt(cursor.getColumnIndex("N_NOW"));
        int N_AVERGE_PRICE = cursor.getInt(cursor.getColumnIndex("N_AVERGE_PRICE"));
        float POSITION = cursor.getFloat(cursor.getColumnIndex("POSITION"));
        int DIGIT = cursor.getInt(cursor.getColumnIndex("DIGIT"));

        int K_LINE_TYPE = cursor.getInt(cursor.getColumnIndex("K_LINE_TYPE"));
        // The text time is recomputed from LONG1970_TIME with IXTimeUtil rather than read from the
        // N1970_TIME column, so it follows that utility's formatting.
        String n1970Time = IXTimeUtil.string2GTM8zone(LONG1970_TIME);
        IXTagKayLineRsp rsp = new IXTagKayLineRsp();
        rsp.setId(SYMBOL_ID);
        rsp.setnOpen(N_OPEN);
        rsp.setLastTimeMunite(LAST_TIME_MUNITE);
        rsp.setnLow(N_LOW);
        rsp.setnClose(N_CLOSE);
        rsp.setnHigh(N_HIGH);
        rsp.setnVolume(N_VOLUME);
        rsp.setnAmount(N_AMOUNT);
        rsp.setLong1970Time(LONG1970_TIME);
        rsp.setLong1970Munite(LONG1970_MUNITE);
        rsp.setLastTimeMunite(LAST_TIME_MUNITE);
        rsp.setnNow(N_NOW);
        rsp.setnAvergePrice(N_AVERGE_PRICE);
        rsp.setPosition(POSITION);
        rsp.setDigit(DIGIT);
        rsp.setType(K_LINE_TYPE);
        rsp.setN1970Time(n1970Time);
        return rsp;
    }

    /**
     * Shared by both saveKline variants. INSERT OR REPLACE makes a row that collides with an
     * existing one on a unique constraint replace it, which is how overlapping bars overwrite
     * stored ones. The 16 placeholders follow the column list in the order bindValues binds them.
     */
    private String insertKlineSqlStatement = "INSERT OR REPLACE INTO SYMBOL_KLINE ('SYMBOL_ID','N_OPEN','N_HIGH','N_LOW','N_CLOSE','N_VOLUME','N_AMOUNT','LONG1970_TIME','LONG1970_MUNITE','LAST_TIME_MUNITE','N_NOW','N_AVERGE_PRICE','POSITION','DIGIT','K_LINE_TYPE','N1970_TIME') VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * Binds positions 1 to 16 in the column order of insertKlineSqlStatement. The first eleven are
     * always bound; the boxed fields from position 12 on are bound only when non-null.
     */
    protected void bindValues(DatabaseStatement stmt, IXTagKayLineRsp entity) {
        // Clearing first resets every parameter to NULL. Because the statement is reused across a
        // batch, a null average price, position, digit, type or time text is stored as NULL rather
        // than keeping the previous row's value.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        stmt.bindLong(2, entity.getnOpen());
        stmt.bindLong(3, entity.getnHigh());
        stmt.bindLong(4, entity.getnLow());
        stmt.bindLong(5, entity.getnClose());

        stmt.bindLong(6, entity.getnVolume());
        stmt.bindLong(7, entity.getnAmount());
        stmt.bindLong(8, entity.getLong1970Time());
        stmt.bindLong(9, entity.getLong1970Munite());
        stmt.bindLong(10, entity.getLastTimeMunite());
        stmt.bindLong(11, entity.getnNow());

        Integer nAvergePrice = entity.getnAvergePrice();
        if (nAvergePrice != null) {
            stmt.bindLong(12, nAvergePrice);
        }

        // Position 13 is the only one bound as a double, widened from the Float; the others are
        // bound as longs or, for position 16, a string.
        Float position = entity.getPosition();
        if (position != null) {
            stmt.bindDouble(13, position);
        }

        Integer digit = entity.getDigit();
        if (digit != null) {
            stmt.bindLong(14, digit);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(15, type);
        }

        String n1970Time = entity.getN1970Time();
        if (n1970Time != null) {
            stmt.bindString(16, n1970Time);
        }
    }

}

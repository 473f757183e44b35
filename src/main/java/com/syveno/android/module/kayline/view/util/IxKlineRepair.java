package com.syveno.android.module.kayline.view.util;

import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolKLineMgr;
import com.syveno.android.core.application.IXApplication;

import ix.IxItemKlineRepair;

import java.util.List;

/**
 * Applies the server's K-line corrections to the local K-line cache: the bars of the corrected
 * range are dropped, so the charts fetch them again.
 */
public class IxKlineRepair {

    private static final IxKlineRepair intance = new IxKlineRepair();

    private IxKlineRepair() {
    }

    public static IxKlineRepair getIntance() {
        return intance;
    }

    public void klineRepairAdd(IxItemKlineRepair.item_kline_repair repair) {
        drop(repair);
    }

    public void klineRepairUpdate(IxItemKlineRepair.item_kline_repair repair) {
        drop(repair);
    }

    public void klineRepairList(List<IxItemKlineRepair.item_kline_repair> repairs) {
        for (IxItemKlineRepair.item_kline_repair repair : repairs) {
            drop(repair);
        }
    }

    private void drop(IxItemKlineRepair.item_kline_repair repair) {
        new IXDBSymbolKLineMgr(IXApplication.getIntance()).deleteRecord(repair.getStartTime(), repair.getEndTime(),
                repair.getKlineType(), repair.getSymbolid());
    }
}

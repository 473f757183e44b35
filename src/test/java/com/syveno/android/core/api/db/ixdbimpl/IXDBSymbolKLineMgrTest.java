package com.syveno.android.core.api.db.ixdbimpl;

import static org.junit.Assert.assertEquals;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.struct.IXTagKayLineRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One-minute bars of symbol 1, type 1: bar m is at m * 60 seconds and links to minute m - 1.
 */
@RunWith(RobolectricTestRunner.class)
public class IXDBSymbolKLineMgrTest {

    private final IXDBSymbolKLineMgr klines = new IXDBSymbolKLineMgr(IXApplication.getIntance());

    private static List<IXTagKayLineRsp> bars(int close, int... minutes) {
        List<IXTagKayLineRsp> list = new ArrayList<>();
        for (int m : minutes) {
            IXTagKayLineRsp bar = new IXTagKayLineRsp();
            bar.setId(1);
            bar.setType(1);
            bar.setLong1970Time(m * 60L);
            bar.setLong1970Munite(m);
            bar.setLastTimeMunite(m - 1);
            bar.setnClose(close);
            bar.setDigit(5);
            list.add(bar);
        }
        return list;
    }

    /** "minute:link" of the bars read back before time 10000, newest first. */
    private List<String> read(int number) {
        List<String> out = new ArrayList<>();
        for (IXTagKayLineRsp bar : klines.queryKlineData(10000, 1, 1, number)) {
            out.add(bar.getLong1970Munite() + ":" + bar.getLastTimeMunite());
        }
        return out;
    }

    @Test
    public void runsOfBarsAreJoinedReadAndPrunedByTheCacheWindow() {
        klines.saveKline(1, bars(100, 10, 11, 12));
        assertEquals(Arrays.asList("12:11", "11:10", "10:-1"), read(10));

        // An older batch ending just before the stored bars joins them into one run.
        klines.saveKline(1, bars(100, 7, 8, 9));
        assertEquals(Arrays.asList("12:11", "11:10", "10:9", "9:8", "8:7", "7:-1"), read(10));
        assertEquals(Arrays.asList("12:11", "11:10"), read(2));

        // Saving stored bars again replaces them and keeps the run's link.
        klines.saveKline(1, bars(200, 10, 11, 12));
        List<IXTagKayLineRsp> again = klines.queryKlineData(10000, 1, 1, 10);
        assertEquals(6, again.size());
        assertEquals(200, again.get(0).getnClose());
        assertEquals("1970-01-01 08:12:00", again.get(0).getN1970Time());

        // Bars at or before now - 7 days go; the first one kept starts a run.
        klines.checkKlineCache(9 * 60 + IXDBSymbolKLineMgr.CACHE_TIME);
        assertEquals(Arrays.asList("12:11", "11:10", "10:-1"), read(10));
        assertEquals(600, klines.querySymbolKlineMinTime(1, 1));
        assertEquals(720, klines.querySymbolKlineMaxTime(1, 1));
    }
}

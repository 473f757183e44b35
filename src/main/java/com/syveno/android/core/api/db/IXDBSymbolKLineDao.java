/*
 * Declares writes of K-line responses, either one or a list per call, each tagged with the K-line
 * type it belongs to.
 */
package com.syveno.android.core.api.db;

import com.syveno.android.core.bean.tcp.struct.IXTagKayLineRsp;

import java.util.List;

/**
 * The local K-line cache.
 */
public interface IXDBSymbolKLineDao {

    void saveKline(int kline_type, List<IXTagKayLineRsp> list);

    void saveKline(int kline_type, IXTagKayLineRsp rsp);
}

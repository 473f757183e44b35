/*
 * Declares saving, updating, deleting and querying hot symbols as protobuf items, including paged
 * and id-list lookups, a name search and a read of the largest stored uuid.
 */
package com.syveno.android.core.api.db;

import ix.IxItemSymbolHot;

import java.util.List;

/**
 * The hot-symbol table.
 */
public interface IXDBSymbolHotDao {

    boolean saveSymbolHot(IxItemSymbolHot.item_symbol_hot symbolHot);

    boolean saveBatchSymbolHot(List<IxItemSymbolHot.item_symbol_hot> symbolHotList);

    /**
     * Takes a list and one extra item together; how the two are combined is left to the
     * implementing class.
     */
    boolean saveBatchSymbolHotInfos(List<IxItemSymbolHot.item_symbol_hot> list, IxItemSymbolHot.item_symbol_hot symbolHot);

    boolean updateBatchSymbolHotInfos(List<IxItemSymbolHot.item_symbol_hot> symbolHots);

    boolean updateSymbolHotInfos(IxItemSymbolHot.item_symbol_hot symbolHot);

    /**
     * Pages are selected by a status value, a page number and a page size.
     */
    List<IxItemSymbolHot.item_symbol_hot> querySymbolHotPage(long status, int page, int pageCount);

    List<IxItemSymbolHot.item_symbol_hot> queryAllSymbolHots();

    IxItemSymbolHot.item_symbol_hot querySymbolHotById(long uid);

    List<Long> queryAllSymbolHotIds();

    /**
     * List form of the lookup by id, returning the items for every id given.
     */
    List<IxItemSymbolHot.item_symbol_hot> querySymbolHotById(List<Long> symbolHotIds);

    List<IxItemSymbolHot.item_symbol_hot> fuzzyQuerySymbolHotAdditon(String constractName);

    long querySymbolHotUUIDMax();

    boolean deleteBatchSymbolHotInfos(List<IxItemSymbolHot.item_symbol_hot> symbolHots);
}

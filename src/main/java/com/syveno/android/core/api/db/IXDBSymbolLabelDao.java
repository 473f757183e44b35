/*
 * Declares saving symbol labels, one or a list, reading the largest stored uuid, and listing the
 * labels that belong to one symbol id.
 */
package com.syveno.android.core.api.db;

import ix.IxItemSymbolLabel;

import java.util.List;

/**
 * The symbol-label table.
 */
public interface IXDBSymbolLabelDao {

    boolean saveSymbolLabel(IxItemSymbolLabel.item_symbol_label symbolLabel);

    boolean saveSymbolLabel(List<IxItemSymbolLabel.item_symbol_label> symbolLabels);

    long querySymbolLabelUUIDMax();

    List<IxItemSymbolLabel.item_symbol_label> querySymbolLabelById(long symbolId);
}

package com.syveno.android.core.manage;

import android.os.Bundle;

import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolCataMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMarginSetMgr;
import com.syveno.android.core.api.db.ixdbimpl.IXDBSymbolMgr;
import com.syveno.android.core.api.net.Config;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.tcp.IXMoney;
import com.syveno.android.core.bean.tcp.IXSymbolToSymbols;
import com.syveno.android.core.bean.tcp.struct.IXStkID;
import com.syveno.android.core.bean.tcp.struct.IXTagQuoteRsp;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.common.IxExtrasKey;
import com.syveno.android.core.helper.IXAccountHelper;
import com.syveno.android.core.utils.IXUtils;
import com.syveno.android.module.position.adapter.PositionModel;

import ix.IxItemPosition;
import ix.IxItemSymbol;
import ix.IxItemSymbolCata;
import ix.IxProtoPosition;
import ix.db.bean.Symbol;
import ix.db.bean.SymbolMarginSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The open positions of each account, as the trade server sends them, and the account's money
 * over them: floating profit and margin at the prices in IXQuoteCache (margin = value at that
 * price x the symbol's margin-set percent), turned into the account's currency, and commission.
 * Adds, updates and deletes go out as the position notices.
 */
public class IXPositionManager {

    private static final IXPositionManager instance = new IXPositionManager();

    /** Positions by account id, then position id. */
    private final Map<Long, Map<Long, IxItemPosition.item_position>> positions = new HashMap<>();
    /** Margin percent by symbol id. */
    private Map<Long, Double> marginPercents = new HashMap<>();
    private Map<Long, IXSymbolToSymbols> symbolsToSymbols = new HashMap<>();

    private IXPositionManager() {
    }

    public static IXPositionManager getInstance() {
        return instance;
    }

    /** The login list's positions. */
    public synchronized void addPositions(List<IxItemPosition.item_position> positionList) {
        for (IxItemPosition.item_position position : positionList) {
            put(position);
        }
    }

    public void addPosition(IxItemPosition.item_position position, IxProtoPosition.proto_position_add msg) {
        synchronized (this) {
            put(position);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("proto_position_add", msg);
        bundle.putSerializable(IxExtrasKey.IX_POSITION_MODEL, new PositionModel(position));
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_POSITION_ADD, bundle);
    }

    /** A position partly closed or otherwise changed, still open. */
    public void updatePosition(IxItemPosition.item_position position) {
        synchronized (this) {
            put(position);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(IxExtrasKey.IX_POSITION_MODEL, new PositionModel(position));
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_POSITION_UPDATE, bundle);
    }

    /** A closed position. */
    public void deletePosition(IxItemPosition.item_position position) {
        synchronized (this) {
            Map<Long, IxItemPosition.item_position> account = positions.get(position.getAccountid());
            if (account != null) {
                account.remove(position.getId());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putLong("positionId", position.getId());
        bundle.putLong("accountId", position.getAccountid());
        IXUtils.notifyUI(IXApplication.getIntance(), IXNotification.NOTICE_POSITION_DELETE, bundle);
    }

    /** The account's positions in symbolId, as position rows. */
    public synchronized ArrayList getSymbolIdToPositionArr(long accountId, long symbolId) {
        ArrayList<PositionModel> list = new ArrayList<>();
        for (IxItemPosition.item_position position : of(accountId)) {
            if (position.getSymbolid() == symbolId) {
                list.add(new PositionModel(position));
            }
        }
        return list;
    }

    /** The symbols the account holds positions in, once each. */
    public List<IXStkID> getPositionStkIDs(long accountId) {
        List<Long> symbolIds = new ArrayList<>();
        synchronized (this) {
            for (IxItemPosition.item_position position : of(accountId)) {
                if (!symbolIds.contains(position.getSymbolid())) {
                    symbolIds.add(position.getSymbolid());
                }
            }
        }
        return getStkIDs(symbolIds);
    }

    /** The symbols' quote ids: the symbol id with its category's market (0 for an unknown symbol). */
    public static List<IXStkID> getStkIDs(List<Long> symbolIds) {
        List<IXStkID> ids = new ArrayList<>();
        IXDBSymbolMgr symbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
        IXDBSymbolCataMgr cataMgr = new IXDBSymbolCataMgr(IXApplication.getIntance());
        for (long symbolId : symbolIds) {
            IxItemSymbol.item_symbol symbol = symbolMgr.querySymbolById(symbolId);
            IxItemSymbolCata.item_symbol_cata cata = symbol == null ? null : cataMgr.querySymbolCataById(symbol.getSymbolCataid());
            IXStkID id = new IXStkID();
            id.setcExchID(cata == null ? 0 : cata.getMarketid());
            id.setnCodeID(symbolId);
            ids.add(id);
        }
        return ids;
    }

    /**
     * The account's floating profit, margin and commission over its open positions. A position
     * whose symbol has no price yet (or whose profit can't be turned into the account's currency
     * for want of a price) adds its commission only.
     */
    public synchronized IXMoney getIxMoney(long accountId) {
        IXMoney money = new IXMoney();
        for (IxItemPosition.item_position position : of(accountId)) {
            money.commisssion += position.getCommission();
            IXSymbolToSymbols symbols = symbolsToSymbols(position.getSymbolid());
            IXTagQuoteRsp quote = IXQuoteCache.getInstance().get(position.getSymbolid());
            if (symbols == null || quote == null) {
                continue;
            }
            double price = IXNumberUtils.formatNumberByDigit(quote.getnPrice(), symbols.getPositionSymbol().getDigits());
            double profit = (price - position.getOpenPrice()) * position.getVolume() * (position.getDirection() == 1 ? 1 : -1);
            IXTagQuoteRsp toAccount = quote(symbols.getToAcccontSymbol());
            IXTagQuoteRsp toUsd = quote(symbols.getToUsdSymbol());
            money.mTotalGains += IXAccountHelper.converter(profit, symbols, quote, toAccount, toUsd);
            money.mTotalMargin += getMargin(position.getSymbolid(), position.getVolume(), price);
        }
        return money;
    }

    /**
     * The margin of volume of the symbol at price (value x its margin-set percent) in the account's
     * currency; 0 for an unknown symbol or while a price that turns it is missing.
     */
    public synchronized double getMargin(long symbolId, double volume, double price) {
        IXSymbolToSymbols symbols = symbolsToSymbols(symbolId);
        if (symbols == null) {
            return 0;
        }
        Double percent = marginPercents.get(symbolId);
        double margin = price * volume * (percent == null ? 0 : percent) / 100;
        // the price is given, so the symbol's own quote is not read
        return IXAccountHelper.converter(margin, symbols, new IXTagQuoteRsp(),
                quote(symbols.getToAcccontSymbol()), quote(symbols.getToUsdSymbol()));
    }

    /** Reads the symbols' margin percents again from the margin-set table. */
    public void reloadMarginSet() {
        Map<Long, Double> percents = new HashMap<>();
        for (SymbolMarginSet set : new IXDBSymbolMarginSetMgr(IXApplication.getIntance()).queryAll(SymbolMarginSet.class)) {
            percents.put(set.getSymbolId(), set.getPercent());
        }
        synchronized (this) {
            marginPercents = percents;
        }
    }

    /** Finds again, for every symbol, the symbols that turn its profit into the account's currency. */
    public void refreshSymbolsToSymbols() {
        Map<Long, IXSymbolToSymbols> map = new HashMap<>();
        for (Symbol symbol : new IXDBSymbolMgr(IXApplication.getIntance()).queryAll(Symbol.class)) {
            map.put(symbol.getSymbolId(), build(symbol.getSymbolId()));
        }
        synchronized (this) {
            symbolsToSymbols = map;
        }
    }

    /** Forgets every account's positions. */
    synchronized void clear() {
        positions.clear();
    }

    private void put(IxItemPosition.item_position position) {
        Map<Long, IxItemPosition.item_position> account = positions.get(position.getAccountid());
        if (account == null) {
            account = new LinkedHashMap<>();
            positions.put(position.getAccountid(), account);
        }
        account.put(position.getId(), position);
    }

    private List<IxItemPosition.item_position> of(long accountId) {
        Map<Long, IxItemPosition.item_position> account = positions.get(accountId);
        return account == null ? new ArrayList<IxItemPosition.item_position>() : new ArrayList<>(account.values());
    }

    private IXSymbolToSymbols symbolsToSymbols(long symbolId) {
        IXSymbolToSymbols symbols = symbolsToSymbols.get(symbolId);
        if (symbols == null) {
            symbols = build(symbolId);
            if (symbols != null) {
                symbolsToSymbols.put(symbolId, symbols);
            }
        }
        return symbols;
    }

    private static IXSymbolToSymbols build(long symbolId) {
        IXDBSymbolMgr symbolMgr = new IXDBSymbolMgr(IXApplication.getIntance());
        IxItemSymbol.item_symbol symbol = symbolMgr.querySymbolById(symbolId);
        if (symbol == null) {
            return null;
        }
        String account = Config.getAccountCurrency();
        String profit = symbol.getProfitCurrency();
        if (profit.equals(account)) {
            return new IXSymbolToSymbols(symbol, null, null);
        }
        return new IXSymbolToSymbols(symbol,
                "USD".equals(account) ? null : byName(symbolMgr, account + "USD"),
                "USD".equals(profit) ? null : byName(symbolMgr, "USD" + profit));
    }

    private static IxItemSymbol.item_symbol byName(IXDBSymbolMgr symbolMgr, String name) {
        for (Symbol symbol : symbolMgr.queryAll(Symbol.class)) {
            if (name.equals(symbol.getName())) {
                return symbolMgr.querySymbolById(symbol.getSymbolId());
            }
        }
        return null;
    }

    private static IXTagQuoteRsp quote(IxItemSymbol.item_symbol symbol) {
        return symbol == null ? null : IXQuoteCache.getInstance().get(symbol.getId());
    }
}

/*
 * Tests the symbol-related managers and the IXDBUtils lookup helpers against one seeded set:
 * symbols, category 5, group 11 display rows, hot symbols and language texts. Before each test,
 * seed writes through several managers, and the tests read back queries that join data written by
 * different managers. Some queries take the current account group from SharedPreferencesUtils
 * instead of an argument, so the test sets it before calling them. Broadcast notices are checked
 * by registering a receiver and then idling the main looper.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.trade.adapter.IXSymbolModel;

import ix.IxItemGroupSymbol;
import ix.IxItemGroupSymbolCata;
import ix.IxItemLanguage;
import ix.IxItemSymbol;
import ix.IxItemSymbolCata;
import ix.IxItemSymbolHot;
import ix.IxItemSymbolLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Symbols 1 EURUSD, 2 XAUUSD, 3 (disabled) of category 5, 4 GBPUSD; account group 11 shows 1-3 and
 * hides 4. Every symbol is hot.
 */
@RunWith(RobolectricTestRunner.class)
public class IXDBSymbolMgrTest {

    private final IXApplication app = IXApplication.getIntance();

    /**
     * Every symbol is put in category 5. Sequence sets the order hot symbols come back in, so
     * XAUUSD (1) comes before EURUSD (2).
     */
    private static IxItemSymbol.item_symbol symbol(long id, String name, int enable, int sequence) {
        return IxItemSymbol.item_symbol.newBuilder().setId(id).setName(name).setSymbolCataid(5).setEnable(enable)
                .setSequence(sequence).build();
    }

    /**
     * All display rows belong to group 11 with commission 30. A noDisplay value of 1 hides the
     * symbol from that group.
     */
    private static IxItemGroupSymbol.item_group_symbol shown(long id, long symbol, int noDisplay) {
        return IxItemGroupSymbol.item_group_symbol.newBuilder().setId(id).setGroupid(11).setSymbolid(symbol)
                .setNoDisplay(noDisplay).setCommission(30).build();
    }

    /**
     * The UUID mirrors the id, so the largest hot UUID is 34.
     */
    private static IxItemSymbolHot.item_symbol_hot hot(long id, long symbol) {
        return IxItemSymbolHot.item_symbol_hot.newBuilder().setId(id).setSymbolid(symbol).setUuid(id).build();
    }

    private static IxItemLanguage.item_language text(long id, String code, String language, String content) {
        return IxItemLanguage.item_language.newBuilder().setId(id).setCode(code).setLanguage(language)
                .setContent(content).build();
    }

    @Before
    public void seed() {
        new IXDBSymbolMgr(app).saveBatchSymbol(Arrays.asList(symbol(1, "EURUSD", 1, 2), symbol(2, "XAUUSD", 1, 1),
                symbol(3, "USDJPY", 0, 3), symbol(4, "GBPUSD", 1, 4)));
        new IXDBSymbolCataMgr(app).saveSymbolCatas(IxItemSymbolCata.item_symbol_cata.newBuilder().setId(5)
                .setMarketid(2).build());
        new IXDBNewGroupSymbolMgr(app).saveBatchNewGroupSymbol(Arrays.asList(shown(21, 1, 0), shown(22, 2, 0),
                shown(23, 3, 0), shown(24, 4, 1)));
        new IXDBSymbolHotMgr(app).saveBatchSymbolHot(Arrays.asList(hot(31, 1), hot(32, 2), hot(33, 3), hot(34, 4)));
        new IXDBLanguageMgr(app).saveLanguage(Arrays.asList(text(41, "EURUSD", "en_US", "Euro / US Dollar"),
                text(42, "EURUSD", "zh_CN", "欧元美元"), text(43, "1101", "en_US", "Wrong password")));
    }

    @Test
    public void symbolCategoryAndGroupSettingsById() {
        IxItemSymbol.item_symbol eurusd = new IXDBSymbolMgr(app).querySymbolById(1);
        assertEquals("EURUSD", eurusd.getName());
        assertEquals("EURUSD", IXDBUtils.getSymbolSource(eurusd));
        assertNull(new IXDBSymbolMgr(app).querySymbolById(9));
        // The category is reached through the symbol's category id, 5, whose market id is 2.
        assertEquals(2, new IXDBSymbolCataMgr(app).querySymbolCataById(eurusd.getSymbolCataid()).getMarketid());

        IXDBNewGroupSymbolMgr groupSymbols = new IXDBNewGroupSymbolMgr(app);
        assertEquals(30, groupSymbols.queryGroupSymbol(11, 1).getCommission());
        // Group 12 has no display row, so the lookup gives null.
        assertNull(groupSymbols.queryGroupSymbol(12, 1));
        // The category setting of group 11 applies to every symbol of category 5.
        IXDBNewGroupSymbolCataMgr cataSettings = new IXDBNewGroupSymbolCataMgr(app);
        cataSettings.saveBatchNewGroupSymbolCata(Arrays.asList(IxItemGroupSymbolCata.item_group_symbol_cata
                .newBuilder().setId(51).setGroupid(11).setSymbolCataid(5).setCommission(7).setCommissionType(2).build()));
        // Arguments are the group, then the symbol. Symbol 2 gets commission type 2 through its
        // category 5.
        assertEquals(2, cataSettings.queryCommissionType(11, 2));
        assertEquals(7, cataSettings.queryGroupSymbolCata(11, 1).getCommission());
        // A group without a category row gives 0, not null.
        assertEquals(0, cataSettings.queryCommissionType(12, 2));
    }

    @Test
    public void tipsInTheCurrentLanguage() {
        // Code 1101 finds its English text, and an unknown code gives an empty string.
        assertEquals("Wrong password", IXDBUtils.getTips(app, "1101", ""));
        assertEquals("", IXDBUtils.getTips(app, "1102", ""));
        assertEquals("Euro / US Dollar", IXDBUtils.getLanguageGuoJiHua("EURUSD"));
        // When no text exists for a key, the key itself comes back.
        assertEquals("1102", IXDBUtils.getLanguageGuoJiHua("1102"));
    }

    @Test
    public void hotSymbolsOfTheCurrentGroupAndTheirNotices() {
        IXDBSymbolHotMgr hots = new IXDBSymbolHotMgr(app);
        SharedPreferencesUtils.getInstance().setAccountGroupid(11);
        List<String> names = new ArrayList<>();
        // Of symbols 1 to 4, symbol 3 drops as disabled and symbol 4 as hidden in group 11. XAUUSD
        // has no text, so its model name falls back to the symbol name, while EURUSD takes its
        // English text.
        for (IXSymbolModel model : hots.queryAllHotSymbols()) {
            names.add(model.getSymbol().getName() + "=" + model.getName());
        }
        assertEquals(Arrays.asList("XAUUSD=XAUUSD", "EURUSD=Euro / US Dollar"), names);
        SharedPreferencesUtils.getInstance().setAccountGroupid(12);
        // Group 12 has no display rows, so no hot symbol shows for it.
        assertEquals(0, hots.queryAllHotSymbols().size());
        assertEquals(34, hots.querySymbolHotUUIDMax());

        final List<String> notices = new ArrayList<>();
        IntentFilter filter = new IntentFilter(IXNotification.NOTICE_SYMBOL_HOT_UPDATE);
        filter.addAction(IXNotification.NOTICE_SYMBOL_HOT_DELETE);
        IxBroadcastManager.register(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.add(intent.getAction());
            }
        }, filter);
        // Saving a hot symbol with status DELETED removes its row and sends the update notice.
        // Deleting by id with deleteSymbolHot sends the delete notice.
        hots.saveSymbolHot(hot(31, 1).toBuilder().setStatus(IxItemSymbolHot.item_symbol_hot.estatus.DELETED).build());
        hots.deleteSymbolHot(32);
        // The broadcasts arrive on the main looper, so it is idled before the notices are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(IXNotification.NOTICE_SYMBOL_HOT_UPDATE, IXNotification.NOTICE_SYMBOL_HOT_DELETE),
                notices);
        assertNull(hots.querySymbolHotById(31));
        // Four rows minus 31 and 32 leaves 2.
        assertEquals(2, hots.queryAllSymbolHots().size());
    }

    @Test
    public void labelsOfASymbol() {
        IXDBSymbolLabelMgr labels = new IXDBSymbolLabelMgr(app);
        IxItemSymbolLabel.item_symbol_label red = IxItemSymbolLabel.item_symbol_label.newBuilder().setId(61)
                .setSymbolid(1).setSymbolName("EURUSD").setColour(3).setUuid(8).build();
        // Label 62 is a DELETED copy with UUID 12, and label 63 belongs to symbol 2. So symbol 1
        // keeps only label 61, while the largest UUID, 12, still comes from the deleted label.
        labels.saveSymbolLabel(Arrays.asList(red, red.toBuilder().setId(62).setUuid(12)
                        .setStatus(IxItemSymbolLabel.item_symbol_label.estatus.DELETED).build(),
                red.toBuilder().setId(63).setSymbolid(2).build()));
        List<IxItemSymbolLabel.item_symbol_label> ofEurusd = labels.querySymbolLabelById(1);
        assertEquals(1, ofEurusd.size());
        assertEquals(3, ofEurusd.get(0).getColour());
        assertEquals(12, labels.querySymbolLabelUUIDMax());
        // A symbol without labels gives null, not an empty list.
        assertNull(labels.querySymbolLabelById(4));
    }
}

/*
 * Holds one AtomicInteger per list of the login-data round. The same class serves both as the
 * received counters (starting at 0) and as the announced totals (starting at -1). The counters
 * method lists every field in one fixed order, and setAll and checkCompletion both go through it,
 * so two objects are compared field by field. Callers change the fields in place through the
 * getters.
 */
package com.syveno.android.core.manage.bean;

import com.syveno.android.core.common.IXLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One number per list of the login-data round (the fields of proto_user_login_data_total): the
 * rows received so far, or the totals the server announced. -1 means not known yet.
 */
public class IXUserLoginTotal {

    /**
     * Each AtomicInteger starts at 0 here; the constructor then sets every field to the value it
     * was given.
     */
    private final AtomicInteger sym_total = new AtomicInteger();
    private final AtomicInteger symcata_total = new AtomicInteger();
    private final AtomicInteger symsub_total = new AtomicInteger();
    private final AtomicInteger symhot_total = new AtomicInteger();
    private final AtomicInteger company_total = new AtomicInteger();
    private final AtomicInteger accgroup_total = new AtomicInteger();
    private final AtomicInteger accgroup_symcata_total = new AtomicInteger();
    private final AtomicInteger margin_set_total = new AtomicInteger();
    private final AtomicInteger holiday_total = new AtomicInteger();
    private final AtomicInteger holiday_cata_total = new AtomicInteger();
    private final AtomicInteger schedule_total = new AtomicInteger();
    private final AtomicInteger schedule_cata_total = new AtomicInteger();
    private final AtomicInteger holiday_margin_total = new AtomicInteger();
    private final AtomicInteger schedule_margin_total = new AtomicInteger();
    private final AtomicInteger account_total = new AtomicInteger();
    private final AtomicInteger language_total = new AtomicInteger();
    private final AtomicInteger sym_label_total = new AtomicInteger();
    private final AtomicInteger order_total = new AtomicInteger();
    private final AtomicInteger position_total = new AtomicInteger();
    private final AtomicInteger deal_total = new AtomicInteger();
    private final AtomicInteger quote_delay_total = new AtomicInteger();
    private final AtomicInteger group_symbol_list_total = new AtomicInteger();

    /**
     * Pass 0 for a set of counters and -1 for totals that are not known yet.
     */
    public IXUserLoginTotal(int initial) {
        setAll(initial);
    }

    /** Every counter back to 0, for counting the next round. */
    public void init() {
        setAll(0);
    }

    /** Every total back to unknown (-1), until the next round announces its totals. */
    public void reset() {
        setAll(-1);
    }

    /** True when every counter equals the expected total; an unknown total never matches. */
    public boolean checkCompletion(IXUserLoginTotal expected, String tag) {
        // Both arrays come from counters, so index i is the same list in each object.
        AtomicInteger[] mine = counters();
        AtomicInteger[] theirs = expected.counters();
        for (int i = 0; i < mine.length; i++) {
            // Example: order_total expected 50 with 30 received returns false, as does any total
            // still -1. A total of 0 matches a counter that has received nothing, so an empty list
            // needs no packet.
            if (theirs[i].get() < 0 || mine[i].get() != theirs[i].get()) {
                return false;
            }
        }
        // tag names the list whose arrival completed the round.
        IXLog.d("login data round complete " + tag);
        return true;
    }

    private AtomicInteger[] counters() {
        // A field left out of this array would be skipped by setAll and checkCompletion, so a new
        // counter must be added here as well as declared.
        return new AtomicInteger[]{sym_total, symcata_total, symsub_total, symhot_total, company_total,
                accgroup_total, accgroup_symcata_total, margin_set_total, holiday_total, holiday_cata_total,
                schedule_total, schedule_cata_total, holiday_margin_total, schedule_margin_total, account_total,
                language_total, sym_label_total, order_total, position_total, deal_total, quote_delay_total,
                group_symbol_list_total};
    }

    private void setAll(int value) {
        for (AtomicInteger counter : counters()) {
            counter.set(value);
        }
    }

    /**
     * Each getter returns the live AtomicInteger, not a snapshot, so changes through it alter this
     * object's state.
     */
    public AtomicInteger getSym_total() {
        return sym_total;
    }

    public AtomicInteger getSymcata_total() {
        return symcata_total;
    }

    public AtomicInteger getSymsub_total() {
        return symsub_total;
    }

    public AtomicInteger getSymhot_total() {
        return symhot_total;
    }

    public AtomicInteger getCompany_total() {
        return company_total;
    }

    public AtomicInteger getAccgroup_total() {
        return accgroup_total;
    }

    public AtomicInteger getAccgroup_symcata_total() {
        return accgroup_symcata_total;
    }

    public AtomicInteger getMargin_set_total() {
        return margin_set_total;
    }

    public AtomicInteger getHoliday_total() {
        return holiday_total;
    }

    public AtomicInteger getHoliday_cata_total() {
        return holiday_cata_total;
    }

    public AtomicInteger getSchedule_total() {
        return schedule_total;
    }

    public AtomicInteger getSchedule_cata_total() {
        return schedule_cata_total;
    }

    public AtomicInteger getHoliday_margin_total() {
        return holiday_margin_total;
    }

    public AtomicInteger getSchedule_margin_total() {
        return schedule_margin_total;
    }

    public AtomicInteger getAccount_total() {
        return account_total;
    }

    public AtomicInteger getLanguage_total() {
        return language_total;
    }

    public AtomicInteger getSym_label_total() {
        return sym_label_total;
    }

    public AtomicInteger getOrder_total() {
        return order_total;
    }

    public AtomicInteger getPosition_total() {
        return position_total;
    }

    public AtomicInteger getDeal_total() {
        return deal_total;
    }

    public AtomicInteger getQuote_delay_total() {
        return quote_delay_total;
    }

    public AtomicInteger getGroup_symbol_list_total() {
        return group_symbol_list_total;
    }
}

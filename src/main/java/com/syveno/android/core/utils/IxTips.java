package com.syveno.android.core.utils;

import com.syveno.android.R;

/**
 * Tells the user of a deal the server made on its own (deal reasons 2 and 3).
 */
public class IxTips {

    private static final IxTips instance = new IxTips();

    private IxTips() {
    }

    public static IxTips getInstance() {
        return instance;
    }

    public void statTips() {
        IXToastUtils.showShort(R.string.deal_tips);
    }
}

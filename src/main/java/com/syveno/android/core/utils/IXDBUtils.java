package com.syveno.android.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syveno.android.core.api.db.ixdbimpl.IXDBLanguageMgr;
import com.syveno.android.core.application.IXApplication;

import ix.IxItemSymbol;

/**
 * Texts and names the screens read from the local database.
 */
public class IXDBUtils {

    /**
     * The language table's text for code (a result code) in the current language, or defaultText
     * when the table has none.
     */
    public static String getTips(Context context, String code, String defaultText) {
        String text = new IXDBLanguageMgr(context).queryLanguage(code,
                SharedPreferencesUtils.getInstance().getCurrentLanguage());
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    /**
     * The text of key (a result code or a symbol name) in the current language, or the key itself.
     */
    public static String getLanguageGuoJiHua(String key) {
        return getTips(IXApplication.getIntance(), key, key);
    }

    /**
     * The code a symbol is quoted under at its source market: its name in the symbol table.
     */
    public static String getSymbolSource(IxItemSymbol.item_symbol symbol) {
        return symbol.getName();
    }
}

/*
 * Parses the JSON array in the raw resource company_code into company-code beans, and turns any
 * read or parse failure into an empty list.
 */
package com.syveno.android.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syveno.android.R;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.bean.IXCompanyCode;
import com.syveno.android.core.common.IXLog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FileUtils {

    /** The company codes shipped with the app; an empty list when they cannot be read. */
    public static ArrayList<IXCompanyCode> getCompanyCodeList() {
        ArrayList<IXCompanyCode> list = null;
        try (Reader reader = new InputStreamReader(
                IXApplication.getIntance().getResources().openRawResource(R.raw.company_code), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken keeps the element type, so Gson builds IXCompanyCode objects
            // rather than generic maps.
            list = new Gson().fromJson(reader, new TypeToken<ArrayList<IXCompanyCode>>() {
            }.getType());
        } catch (Exception e) {
            IXLog.e("company codes: " + e);
        }
        // Gson returns null for an empty resource, so this check also covers that case.
        return list == null ? new ArrayList<IXCompanyCode>() : list;
    }
}

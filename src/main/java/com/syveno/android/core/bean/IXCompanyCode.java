package com.syveno.android.core.bean;

/**
 * One entry of the company-code list shipped with the app (res/raw/company_code.json): the code a
 * user types and the company id it stands for.
 */
public class IXCompanyCode {

    private String code;
    private String companyId;

    public String getCode() {
        return code;
    }

    public String getCompanyId() {
        return companyId;
    }
}

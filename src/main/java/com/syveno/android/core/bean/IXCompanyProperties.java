/*
 * Holds a company's id, name, token, API login name and API public key with plain getters and
 * setters. As a Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.syveno.android.core.bean;

import java.io.Serializable;

/**
 * 会员(公司)属性: the company's API credentials from the back office.
 */
public class IXCompanyProperties implements Serializable {

    /**
     * The five fields start null and keep whatever the setters are given; nothing here checks,
     * trims or copies them.
     */
    private String companyId;
    private String companyName;
    private String companyToken;
    private String apiLoginName;
    private String apiPublicKey;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyToken() {
        return companyToken;
    }

    public void setCompanyToken(String companyToken) {
        this.companyToken = companyToken;
    }

    public String getApiLoginName() {
        return apiLoginName;
    }

    public void setApiLoginName(String apiLoginName) {
        this.apiLoginName = apiLoginName;
    }

    public String getApiPublicKey() {
        return apiPublicKey;
    }

    public void setApiPublicKey(String apiPublicKey) {
        this.apiPublicKey = apiPublicKey;
    }
}

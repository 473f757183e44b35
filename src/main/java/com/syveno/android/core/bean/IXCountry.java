package com.syveno.android.core.bean;

/**
 * A country the user can pick: its dialling code (without "+") and its name in each language.
 */
public class IXCountry {

    private String countryCode;
    private String nameCN;
    private String nameEN;
    private String nameTW;

    public IXCountry(String countryCode, String nameCN, String nameEN, String nameTW) {
        this.countryCode = countryCode;
        this.nameCN = nameCN;
        this.nameEN = nameEN;
        this.nameTW = nameTW;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNameCN() {
        return nameCN;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameTW() {
        return nameTW;
    }
}

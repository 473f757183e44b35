/*
 * Copies each company item's id and status into a Company row; both save methods share that
 * mapping, and a repeated id overwrites the stored status.
 */
package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemCompany;
import ix.db.bean.Company;

import java.util.List;

/**
 * Stores companies (status 0 active), keyed by their server id; the account queries join them.
 */
public class IXDBCompanyMgr extends IXDBBaseDaoMgr<Company> {

    public IXDBCompanyMgr(Context context) {
        super(context);
    }

    public boolean saveCompanyInfo(@Nullable IxItemCompany.item_company company) {
        return company != null && insertOrReplace(new Company(company.getId(), company.getStatus()));
    }

    public boolean saveCompanyInfo(@Nullable List<IxItemCompany.item_company> companies) {
        return insertMultObject(companies, company -> new Company(company.getId(), company.getStatus()));
    }

    public void deleteCompanyById(long uid) {
        // Deletes by primary key; exceptions from the generated DAO are not caught here.
        mDaoManagerImpl.getDaoSession().getCompanyDao().deleteByKey(uid);
    }
}

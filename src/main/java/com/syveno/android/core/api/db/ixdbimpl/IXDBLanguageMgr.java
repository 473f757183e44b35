package com.syveno.android.core.api.db.ixdbimpl;

import android.content.Context;
import android.support.annotation.Nullable;

import ix.IxItemLanguage;
import ix.db.bean.Language;
import ix.db.bean.dao.LanguageDao;

import java.util.List;

/**
 * Stores the texts the trade server sends for result codes and symbol names, one row per key and
 * language, keyed by their server id.
 */
public class IXDBLanguageMgr extends IXDBBaseDaoMgr<Language> {

    public IXDBLanguageMgr(Context context) {
        super(context);
    }

    public boolean saveLanguage(@Nullable IxItemLanguage.item_language language) {
        return language != null && insertOrReplace(protobufToLanguage(language));
    }

    public boolean saveLanguage(@Nullable List<IxItemLanguage.item_language> languages) {
        return insertMultObject(languages, this::protobufToLanguage);
    }

    /**
     * The text of code in language ("zh_CN", "en_US", "zh_TW"), or null when there is none.
     */
    @Nullable
    public String queryLanguage(String code, String language) {
        List<Language> list = mDaoManagerImpl.getDaoSession().getLanguageDao().queryBuilder()
                .where(LanguageDao.Properties.Code.eq(code), LanguageDao.Properties.Language.eq(language))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0).getContent();
    }

    public void deleteLanguage(long uid) {
        mDaoManagerImpl.getDaoSession().getLanguageDao().deleteByKey(uid);
    }

    private Language protobufToLanguage(IxItemLanguage.item_language language) {
        return new Language(language.getId(), language.getCode(), language.getLanguage(), language.getContent());
    }
}

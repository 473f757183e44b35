/*
 * Shows the countries read from a raw JSON resource, each labelled in the user's current language
 * with its dialing code, and closes as soon as one is tapped. initData builds the adapter over the
 * array from readCountries, and the tap handler stores the chosen country through IXOtherUtils
 * before setting the result and finishing. The returned Intent carries no extras, so the choice
 * itself lives only in that stored value.
 */
package com.syveno.android.module.login;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.bean.IXCountry;
import com.syveno.android.core.utils.IXOtherUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.trade.adapter.CommonAdapter;
import com.syveno.android.module.trade.adapter.ViewHolder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The country picker (IXLinkUtils.linkToCountryChoiceActivity): lists the countries shipped in
 * res/raw/country.json; a tap stores the choice and answers result code 0 with an Intent.
 */
public class IXCountryChoiceActivity extends IXSimpleBaseActivity {

    @Override
    public int getResourseID() {
        return R.layout.ix_country_choice;
    }

    @Override
    public void initData() {
        super.initData();
        initTitleBar(getString(R.string.country_choice_title));
        // The language is read once, when the screen opens; the rows keep these labels for as long
        // as it stays open.
        final String language = SharedPreferencesUtils.getInstance().getCurrentLanguage();
        CommonAdapter<IXCountry> adapter = new CommonAdapter<IXCountry>(this, Arrays.asList(readCountries()), R.layout.ix_country_item) {
            @Override
            public void convert(ViewHolder viewHolder, IXCountry country, int position) {
                // "zh_CN" picks getNameCN and "zh_TW" picks getNameTW; any other value, null
                // included, gets getNameEN, because equals is called on the literal.
                String name = "zh_CN".equals(language) ? country.getNameCN()
                        : "zh_TW".equals(language) ? country.getNameTW() : country.getNameEN();
                viewHolder.setText(R.id.country_name_tv, name)
                        .setText(R.id.country_code_tv, "+" + country.getCountryCode());
            }
        };
        adapter.setItemClickListener(new CommonAdapter.ItemClickListener<IXCountry>() {
            @Override
            public void onItemClick(int position, ViewHolder viewHolder, IXCountry country) {
                // The country is stored before setResult and finish, so it is already in place
                // when the calling screen gets the result.
                IXOtherUtils.setCurrentCountry(country);
                setResult(0, new Intent());
                finish();
            }
        });
        ((ListView) findViewById(R.id.country_lv)).setAdapter(adapter);
    }

    private IXCountry[] readCountries() {
        // The charset is given explicitly so non-ASCII names decode the same way on every device,
        // and try-with-resources closes the stream whether parsing succeeds or throws.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.country), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, IXCountry[].class);
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so initData fails instead of showing an empty
            // list.
            throw new IllegalStateException(e);
        }
    }
}

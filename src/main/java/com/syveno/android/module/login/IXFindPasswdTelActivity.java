/*
 * First step of password recovery by phone: collects a number, a country dial prefix and a company
 * code, then queries the server and opens the verification screen on one specific failure code.
 * initData loads the company codes and any saved company properties, then attaches a watcher to
 * the code field. The shared properties field is cleared on every edit and set again only when a
 * lookup for the typed code returns complete properties; submit is refused while it is incomplete.
 * Results 102 and 103 from later screens close this one.
 */
package com.syveno.android.module.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.bean.IXCompanyCode;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.bean.IXCountry;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.FileUtils;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXGuestUtils;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXOtherUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.view.ClearEditText;
import com.syveno.android.core.view.IXLoadingDialog;
import com.syveno.android.module.me.IXSettingHttpOperate;
import com.syveno.android.module.me.ixappabout.IXCommpanyManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IXFindPasswdTelActivity extends IXSimpleBaseActivity {
    /**
     * Loaded once in initData from FileUtils and searched by both the prefill loop and the
     * code-field watcher; each entry pairs a code with a company id.
     */
    ArrayList<IXCompanyCode> companyCodeList;
    @NonNull
    @InjectView(R.id.mobile_number_et)
    EditText mMobileNumberEt;
    @NonNull
    @InjectView(R.id.idcard_tv)
    TextView countryTv;
    @NonNull
    @InjectView(R.id.country_number_tv)
    TextView countryNumberTv;
    @NonNull
    @InjectView(R.id.et_company_code)
    ClearEditText etCompanyCode;

    @OnClick({R.id.regist_cancle_tv, R.id.commit_btn, R.id.idcard_tv, R.id.setting_back_ll, R.id.country_ll})
    void selectTab(@NonNull View view) {
        switch (view.getId()) {
            case R.id.setting_back_ll:
                finish();
                break;
            case R.id.idcard_tv:
            case R.id.country_ll:
                // Both the country name and its row open the country picker; its result is handled
                // in onActivityResult.
                IXLinkUtils.linkToCountryChoiceActivity(this, 1001);
                break;
            case R.id.regist_cancle_tv:
                cancelAction();
                break;
            case R.id.commit_btn:
                final String phone = mMobileNumberEt.getText().toString().trim();
                // Checks stop at the first failure: empty input, then fewer than five characters
                // after trimming, then company properties. For example, "1234" fails with the
                // message formatted with 5.
                if (TextUtils.isEmpty(phone)) {
                    IXToastUtils.showShort(R.string.your_phone_number);
                } else if (phone.length() < 5) {
                    IXToastUtils.showShort(String.format(getString(R.string.phone_number_error), String.valueOf(5)));
                } else {
                    // properties holds the copy saved in preferences from initData until the code
                    // is first edited. After that, only a lookup for the current code that returns
                    // complete properties sets it.
                    if (IXConfig.isCompanyFull(properties)) {
                        checkPhoneInvalid(phone);
                    } else {
                        IXToastUtils.showShort(getString(R.string.company_code_error));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getResourseID() {
        return R.layout.ix_find_passwd_tel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. resultCode 0 with data is treated as a country pick and
        // refreshes the display, while 102 or 103 from later screens closes this one too.
        if (resultCode == 0 && data != null) {
            displayCountry();
        } else if (resultCode == 102 || resultCode == 103) finish();
    }

    @Override
    public void initData() {
        super.initData();
        AppActivities.getSingleton().pushActivity(this);
        displayCountry();
        // Guests start with an empty number. Other users get the saved number only when the login
        // type is 3 and a number is stored, with the cursor placed after it.
        if (IXGuestUtils.isGuest()) mMobileNumberEt.setText("");
        else {
            String telNumber = SharedPreferencesUtils.getInstance().getTelNumber();
            if (IXLoginManager.getLoginType() == 3 && !TextUtils.isEmpty(telNumber)) {
                mMobileNumberEt.setText(telNumber);
                mMobileNumberEt.setSelection(telNumber.length());
            }
        }
        companyCodeList = FileUtils.getCompanyCodeList();
        properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        // The prefill runs before the watcher is attached, so this setText neither clears
        // properties nor starts a lookup. Every entry whose company id matches writes the field,
        // so the last match wins.
        if (IXConfig.isCompanyFull(properties)) {
            for (IXCompanyCode code : companyCodeList) {
                if (code.getCompanyId().equalsIgnoreCase(properties.getCompanyId())) {
                    etCompanyCode.setText(code.getCode());
                    etCompanyCode.clearFocus();
                }
            }
        }
        etCompanyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first means submit is refused until a lookup for the new code succeeds.
                // It stays refused for codes under four characters, which are never looked up.
                properties = null;
                String code = etCompanyCode.getText().toString();
                if (code.length() >= 4) {
                    boolean codeExists = false;
                    for (IXCompanyCode c : companyCodeList) {
                        // Matching ignores case, and each matching entry starts its own lookup;
                        // the not-found toast appears only when no entry matched.
                        if (code.equalsIgnoreCase(c.getCode()))//String 不区分大小写
                        {
                            codeExists = true;
                            IXCommpanyManager.getInstance().getCommpanyProperties(c.getCompanyId(), new IXHttpCallBack<IXCompanyProperties>() {
                                @Override
                                public void onSuccess(IXCompanyProperties p) {
                                    // A reply for a code that is no longer typed is dropped.
                                    if (!code.equals(etCompanyCode.getText().toString())) return;
                                    // Complete properties are kept for the commit check and saved
                                    // so initData can restore them next time; incomplete ones
                                    // leave properties null.
                                    if (IXConfig.isCompanyFull(p)) {
                                        properties = p;
                                        SharedPreferencesUtils.getInstance().setCompanyProperties(properties);
                                    } else IXToastUtils.showShort(getString(R.string.company_info_lost));
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                    IXToastUtils.showShort(msg);
                                }
                            });
                        }
                    }
                    if (!codeExists) {
                        IXToastUtils.showShort(getString(R.string.code_not_exist));
                    }
                }
            }
        });
    }

    private void displayCountry() {
        IXCountry curCountry = IXOtherUtils.getCurrentCountry();
        countryNumberTv.setText("+" + curCountry.getCountryCode());
        String curLang = SharedPreferencesUtils.getInstance().getCurrentLanguage();
        // Only zh_CN, en_US and zh_TW set the country name; any other language leaves countryTv
        // unchanged.
        switch (curLang) {
            case "zh_CN":
                countryTv.setText(curCountry.getNameCN());
                break;
            case "en_US":
                countryTv.setText(curCountry.getNameEN());
                break;
            case "zh_TW":
                countryTv.setText(curCountry.getNameTW());
                break;
            default:
                break;
        }
    }

    private void cancelAction() {
        finish();
    }

    private IXLoadingDialog tProgressDialog;

    private void checkPhoneInvalid(final String phone) {
        Map<String, String> customerParams = new HashMap<>();
        Map<String, String> requestParams = new HashMap<>();
        try {
            // The inner map holds a millisecond timestamp, the encoded endpoint path, and a JSON
            // customer object with the prefix and number; the whole map is encrypted as one value
            // under "param".
            customerParams.put("_timestamp", String.valueOf(System.currentTimeMillis()));
            customerParams.put("_url", URLEncoder.encode("/app/appValidatePhoneAndEmail", "utf-8"));
            JSONObject object = new JSONObject();
            object.put("mobilePhonePrefix", IXOtherUtils.getCurrentCountry().getCountryCode());
            object.put("mobilePhone", phone);
            customerParams.put("customer", object.toString());
            String encryptedParam = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(customerParams));
            requestParams.put("loginName", IXConfig.getLoginName());
            requestParams.put("param", encryptedParam);
            requestParams.put("_token", "");
            // The dialog opens only after encryption succeeds; an earlier exception goes to the
            // catch with no request sent.
            tProgressDialog = IXLoadingDialog.show(this, getString(R.string.data_submit), true, null);
            IXSettingHttpOperate.reuestServer( requestParams, new IXHttpCallBack<Object>() {
                @Override
                public void onSuccess(Object s) {
                    // A successful reply ends the flow here with the phone_not_exist toast; the
                    // verification screen opens only on the failure code "0x500106".
                    if (tProgressDialog != null) tProgressDialog.dismiss();
                    IXToastUtils.showShort(R.string.phone_not_exist);
                }

                @Override
                public void onFailure(String errCode, String msg) {
                    if (tProgressDialog != null) tProgressDialog.dismiss();
                    if ("0x500106".equals(errCode)) {
                        // The verification screen receives the trimmed number and a prefix read
                        // again from the current country, under request code 1001, which it shares
                        // with the country picker.
                        Intent intent = new Intent(IXFindPasswdTelActivity.this, IxFindPasswdVerifyActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("phonePrefix", IXOtherUtils.getCurrentCountry().getCountryCode());
                        startActivityForResult(intent, 1001);
                    } else {
                        IXToastUtils.showShort(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isMobileNum(@NonNull String phone) {
        // Accepts exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits. For
        // example, "13812345678" matches and "12812345678" does not.
        return !TextUtils.isEmpty(phone) && phone.matches("[1][34578]\\d{9}");
    }

    /**
     * Shared by initData, the code watcher, its lookup callback and the commit check; when it is
     * null or incomplete, submit is refused.
     */
    IXCompanyProperties properties;
}

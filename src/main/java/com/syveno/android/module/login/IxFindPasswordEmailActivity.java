/*
 * Collects the email address for password recovery, checks it locally, then asks the server
 * whether it belongs to an account before handing it to IxFindPasswdVerifyActivity. initData
 * prefills the email and company code and installs a watcher that resolves typed company codes to
 * company properties. onClick refuses to submit until those properties are complete.
 * checkEmailInvalid sends the encrypted request, and a failure callback carrying the code for an
 * existing address opens the verify screen. Result codes 102 or 103 coming back close this screen
 * too.
 */
package com.syveno.android.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.api.util.StringUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.bean.IXCompanyCode;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.FileUtils;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXDBUtils;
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

public class IxFindPasswordEmailActivity extends IXSimpleBaseActivity {

    @InjectView(R.id.back_iv)
    @NonNull
    ImageView backIv;
    @InjectView(R.id.setting_back_ll)
    @NonNull
    LinearLayout settingBackLl;
    @InjectView(R.id.regist_cancle_tv)
    @NonNull
    TextView registCancleTv;
    @InjectView(R.id.commit_btn)
    @NonNull
    Button commitBtn;
    @InjectView(R.id.mobile_number_et)
    @NonNull
    ClearEditText mobileNumberEt;
    @InjectView(R.id.et_company_code)
    @NonNull
    ClearEditText etCompanyCode;
    /**
     * Shown during the server check and dismissed in either callback.
     */
    private IXLoadingDialog tProgressDialog;
    /**
     * Loaded once in initData and searched on every company code edit.
     */
    ArrayList<IXCompanyCode> companyCodeList;
    /**
     * The company properties that submit depends on. The code watcher sets this to null on each
     * edit and restores it only from a complete server reply.
     */
    IXCompanyProperties properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    public int getResourseID() {
        return R.layout.ix_find_passwd_email;
    }

    @OnClick({R.id.back_iv, R.id.setting_back_ll, R.id.regist_cancle_tv, R.id.commit_btn})
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.back_iv:
            case R.id.setting_back_ll:
            case R.id.regist_cancle_tv:
                finish();
                break;
            case R.id.commit_btn:
                // Checks run in order and stop at the first failure: empty, not an email, the
                // visitor address, then incomplete company properties. Only an address that passes
                // all four is sent to the server.
                String email = mobileNumberEt.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    IXToastUtils.showShort(R.string.your_email_address);
                } else if (!StringUtils.isEmail(email)) {
                    IXToastUtils.showShort(R.string.toast_email_invalid);
                }else if(email.equalsIgnoreCase(Constant.VISITOR_EMAIL)){
                    IXToastUtils.showShort(R.string.email_not_exist);
                }else if(!IXConfig.isCompanyFull(properties)){
                    IXToastUtils.showShort(getString(R.string.company_code_error));
                }else{
                    checkEmailInvalid(email);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        AppActivities.getSingleton().pushActivity(this);
        // Only login type 2 prefills the saved email, and the visitor address is never prefilled.
        if (IXLoginManager.getLoginType() == 2) {
            String email = SharedPreferencesUtils.getInstance().getEmail();
            if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase(Constant.VISITOR_EMAIL)) {
                mobileNumberEt.setText(email);
                mobileNumberEt.setSelection(email.length());
            }
        }
        companyCodeList = FileUtils.getCompanyCodeList();
        properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        // Shows the code of the company the stored properties belong to. If several list entries
        // share that company id, the last one's code stays in the field.
        if (IXConfig.isCompanyFull(properties)) {
            for (IXCompanyCode companyCode : companyCodeList) {
                if (companyCode.getCompanyId().equalsIgnoreCase(properties.getCompanyId())) {
                    etCompanyCode.setText(companyCode.getCode());
                    etCompanyCode.clearFocus();
                }
            }
        }
        // The watcher is added after the prefill above, so setting the code there does not clear
        // properties.
        etCompanyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing first means any edit, even one back to the same code, blocks submit
                // until a fresh reply arrives.
                properties = null;
                String code = etCompanyCode.getText().toString();
                // Codes under four characters are not looked up and give no message.
                if (code.length() >= 4) {
                    boolean codeExsit = false;
                    for (IXCompanyCode companyCode : companyCodeList) {
                        if (code.equalsIgnoreCase(companyCode.getCode())) {
                            codeExsit = true;
                            String companyId = companyCode.getCompanyId();
                            // Each list entry whose code matches case-insensitively starts its own
                            // request, so duplicate entries produce one request each.
                            IXCommpanyManager.getInstance().getCommpanyProperties(companyId, new IXHttpCallBack<IXCompanyProperties>() {
                                @Override
                                public void onSuccess(IXCompanyProperties result) {
                                    // A reply for a code that is no longer typed is dropped.
                                    if (!code.equals(etCompanyCode.getText().toString())) return;
                                    if (IXConfig.isCompanyFull(result)) {
                                        properties = result;
                                        SharedPreferencesUtils.getInstance().setCompanyProperties(properties);
                                    } else {
                                        IXToastUtils.showShort(getString(R.string.company_info_lost));
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                    IXToastUtils.showShort(errorMessage);
                                }
                            });
                        }
                    }
                    // The not-found toast appears only once the code reaches four characters.
                    if (!codeExsit) {
                        IXToastUtils.showShort(getString(R.string.code_not_exist));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verify screen reports 102 on cancel, or forwards the confirm screen's 102 or 103.
        // This screen then closes without setting its own result.
        if (resultCode == 102 || resultCode == 103) {
            finish();
        }
    }

    /**
     * 校验邮箱
     *
     * @param emailAddress
     */
    private void checkEmailInvalid(final String emailAddress) {
        Map<String, String> map = new HashMap<>();
        Map<String, String> httpMap = new HashMap<>();
        try {
            // The timestamp, the encoded URL and a JSON customer object holding the email are
            // flattened and RSA-encrypted into param. _token goes out empty.
            map.put("_timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("_url", URLEncoder.encode("/app/appValidatePhoneAndEmail", "utf-8"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", emailAddress);
            map.put("customer", jsonObject.toString());
            String sign = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map));
            httpMap.put("loginName", IXConfig.getLoginName());
            httpMap.put("param", sign);//添加已加密的信息
            httpMap.put("_token", "");
            tProgressDialog = IXLoadingDialog.show(this, getString(R.string.data_submit), true, null);
            IXSettingHttpOperate.reuestServer(httpMap, new IXHttpCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    IXLog.d("find password by email onSuccess");
                    if (tProgressDialog != null) {
                        tProgressDialog.dismiss();
                    }
                    // A successful reply means the address is not registered, so the flow ends
                    // here with a message.
                    IXToastUtils.showShort(getResources().getString(R.string.email_not_exist));//校验失败不存在
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (tProgressDialog != null) {
                        tProgressDialog.dismiss();
                    }
                    // Only this error code proceeds. The address is passed with registType 1, so
                    // the verify screen takes the email path.
                    if (errorCode.equals("0x500107")) {//邮箱已存在
                        Intent intent = new Intent(IxFindPasswordEmailActivity.this, IxFindPasswdVerifyActivity.class);
                        intent.putExtra("email",emailAddress);
                        intent.putExtra("registType", (short) 1);
                        startActivityForResult(intent, 1001);
                    } else {
                        // Other codes are read as hexadecimal after the 0x prefix is dropped, then
                        // looked up as a decimal string. For example, "0x1F" becomes 31 and the
                        // tip for "31" is shown.
                        int errorcode = Integer.parseInt(errorCode.replace("0x", ""), 16);
                        IXToastUtils.showShort(IXDBUtils.getTips(IXApplication.getIntance(), String.valueOf(errorcode), ""));
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only logged. If it happens before the
            // loading dialog is created, the user sees nothing.
            e.printStackTrace();
        }
    }
}

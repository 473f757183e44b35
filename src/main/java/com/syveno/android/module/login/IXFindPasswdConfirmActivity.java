/*
 * Last step of password recovery: reads the account identity and token passed in the intent,
 * checks the new password typed twice, and submits it in an RSA-encrypted request. initData must
 * run before a submit, since resetPasswd reads the registType, email, phone, prefix and token it
 * stores. A successful submit opens the completion screen for a result. Result codes 102 and 103
 * are handed back to the caller and close this screen, so the chain of screens unwinds together.
 */
package com.syveno.android.module.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.api.util.StringUtils;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.view.IXLoadingDialog;
import com.syveno.android.module.me.IXSettingHttpOperate;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * desc   : 密码确认页面
 * </pre>
 */

public class IXFindPasswdConfirmActivity extends IXSimpleBaseActivity {
    @NonNull
    @InjectView(R.id.confirm_password_et)
    EditText mConfirmPasswordEt;
    @NonNull
    @InjectView(R.id.password_et)
    EditText mPasswordEt;

    /**
     * Any value other than 1, including a missing extra, takes the phone branch in both initData
     * and resetPasswd.
     */
    private short registType = 0;//0:手机注册,1邮箱注册
    private String email = "";
    private String phone = "";
    private String phonePrefix = "";// 区号
    private String token = "";

    @NonNull
    private String confirmPasswordStr = "";//确认密码
    @NonNull
    private String mPassword = "";
    @Nullable
    private IXLoadingDialog tProgressDialog;

    @Override
    public void initData() {
        super.initData();
        AppActivities.getSingleton().pushActivity(this);
        registType = getIntent().getShortExtra("registType", (short) 0);
        // Only the fields for the chosen identity are read; the others keep their empty defaults.
        if (registType == 1) {
            email = getIntent().getStringExtra("email");
        } else {
            phone = getIntent().getStringExtra("phone");
            phonePrefix = getIntent().getStringExtra("mobilePhonePrefix");
        }
        token = getIntent().getStringExtra("token");
    }

    @OnClick({R.id.setting_back_ll, R.id.regist_cancle_tv, R.id.regist_bt})
    void selectTab(@NonNull View view) {
        switch (view.getId()) {
            case R.id.setting_back_ll:
                finish();
                break;
            case R.id.regist_cancle_tv:
                cancelAction();
                break;
            case R.id.regist_bt:
                // The request is sent only when every input check passes; otherwise checkInput has
                // already shown the reason.
                if (checkInput()) resetPasswd();
                break;
            default:
                break;
        }
    }

    @Override
    public int getResourseID() {
        return R.layout.ix_find_passwd_confirm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The completion screen returns 103 from both its button and the back key. Forwarding 102
        // or 103 unchanged lets each earlier screen close in turn, while any other result leaves
        // this screen open.
        if (resultCode == 102 || resultCode == 103) {
            setResult(resultCode);
            finish();
        }
    }

    private void cancelAction() {
        // Reports 102 to the opener so it can close too, unlike the back button, which only
        // finishes.
        setResult(102);
        finish();
    }

    private boolean checkInput() {
        // Both inputs are trimmed, so surrounding spaces neither count toward the length nor make
        // the two entries differ.
        mPassword = mPasswordEt.getText().toString().trim();
        confirmPasswordStr = mConfirmPasswordEt.getText().toString().trim();
        // Checks run in order and stop at the first failure, so each toast names one problem. The
        // new password is checked fully before the confirmation, and matching is tested last; for
        // example, "abc12" fails the six-character length check before its format is looked at.
        if (mPassword.equals("")) {
            IXToastUtils.showShort(R.string.toast_passwd_unnull);
            return false;
        }
        if (mPassword.length() < 6) {
            IXToastUtils.showShort(getString(R.string.toast_passwd_too_short));
            return false;
        }
        if (!StringUtils.isPasswardValid(mPassword)) {
            IXToastUtils.showShort(getString(R.string.toast_passwd_fomat_wrong));
            return false;
        }
        if (confirmPasswordStr.equals("")) {
            IXToastUtils.showShort(R.string.toast_confirm_passwd_unnull);
            return false;
        }
        if (confirmPasswordStr.length() < 6) {
            IXToastUtils.showShort(getString(R.string.toast_confirm_passwd_too_short));
            return false;
        }
        if (!StringUtils.isPasswardValid(confirmPasswordStr)) {
            IXToastUtils.showShort(getString(R.string.toast_confirm_passwd_fomat_wrong));
            return false;
        }
        if (!mPassword.equals(confirmPasswordStr)) {
            IXToastUtils.showShort(R.string.toast_passwd_notmatch);
            return false;
        }

        return true;
    }

    private void resetPasswd() {
        // customerParams carries the reset data and is encrypted as a single string; requestParams
        // is the outer envelope handed to IXSettingHttpOperate.
        Map<String, String> customerParams = new HashMap<>();
        Map<String, String> requestParams = new HashMap<>();
        try {
            customerParams.put("platform", Constant.platform);
            // The password is sent twice: as an MD5 digest, and in encryptPassword encrypted by
            // IXRsaBCUtils.encryptParam with the fixed string literal.
            customerParams.put("newPassword", IXNumberUtils.encryptionMD5(mPassword));
            customerParams.put("encryptPassword", IXRsaBCUtils.encryptParam("MIGfMA0GCSzENVc0BSWKMJRAV1NODOQXrVIVeQMPN2wX0cSsQp0LuXuqR6taja7vF9FaByPcYu0gphK7P0dvmymO7A0kzXrD+z4gmY2+Lbtf8dpn8t4MtSG8pwJZjnnjyKqgX1JyGqG/harPM2YbWHFtHn4rt2Gy9om98cL6g+d0lRt6UaHnB9Gf9HWhJSAc6JkRuB11cqcUQ4Q6+WLUWGYF", mPassword));
            if (registType == 1) {
                customerParams.put("email", email);
            } else {
                customerParams.put("phoneNo", phone);
                customerParams.put("mobilePhonePrefix", phonePrefix);
            }
            customerParams.put("companyId", String.valueOf(IXConfig.getCompanyId()));
            customerParams.put("_token", token);
            customerParams.put("_url", URLEncoder.encode("/app/appChangeCustomerPwd", "utf-8"));
            // The whole inner map is flattened by HttpUtils.buildParam and encrypted as one value
            // under "param". Any exception here or above jumps to the catch before the loading
            // dialog opens, so nothing is sent and no dialog is shown.
            String encryptedParam = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(customerParams));
            requestParams.put("loginName", IXConfig.getLoginName());
            requestParams.put("param", encryptedParam);
            requestParams.put("_token", "");
            tProgressDialog = IXLoadingDialog.show(this, getString(R.string.date_submitting), true, null);
            IXSettingHttpOperate.reuestServer(requestParams, new IXHttpCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    if (tProgressDialog != null) tProgressDialog.dismiss();
                    Intent intent = new Intent(IXFindPasswdConfirmActivity.this, IXFindPasswdOKActivity.class);
                    // Request code 1001 brings the completion screen's 103 back to
                    // onActivityResult.
                    startActivityForResult(intent, 1001);
                }

                @Override
                public void onFailure(String code, String message) {
                    IXToastUtils.showShort(message);
                    if (tProgressDialog != null) tProgressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

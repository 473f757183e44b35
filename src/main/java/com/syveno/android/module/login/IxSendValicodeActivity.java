/*
 * Runs the last step of registration. On open it sends a verification code to the phone or e-mail
 * address from the extras. The register button first checks the form locally, then asks the server
 * to check the code, and only when that passes does it create the customer with the token the
 * check returned. The id field ties these steps together: each send reply, or the picture-code
 * dialog, replaces it, and checkCode sends the latest one back. A 60-second countdown on the
 * resend view restarts with each send and is cancelled in onDestroy.
 */
package com.syveno.android.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.api.util.StringUtils;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.view.counttime.CountDownTimerUtils;
import com.syveno.android.module.login.bean.GetPicCodeBean;
import com.syveno.android.module.login.bean.VerifiCode;
import com.syveno.android.module.me.IXSettingHttpOperate;
import com.syveno.android.module.unbrash.IXPictureCodeDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registration step 2 (from IxRegistActivity, extras registType 0 with phonePrefix and phone, or
 * 1 with email): sends a code (with the picture-code step when the SMS path asks for it), checks
 * the typed code, then creates the customer with the chosen password. Answers
 * IxRegistActivity.FINISH_CODE once the customer exists, CANCEL_CODE on cancel.
 */
public class IxSendValicodeActivity extends IXSimpleBaseActivity implements View.OnClickListener {

    /**
     * registType picks both the send endpoint and the fields sent; any value other than 1 takes
     * the phone path.
     */
    private short registType = 0;//0-手机号注册；1-邮箱注册
    private String email = "";
    private String phone = "";
    private String phonePrefix = "";
    /** The id of the last code sent; the check sends it back. */
    private String id = "";

    private EditText mValicodeEt;
    private EditText mPasswordEt;
    private EditText mConfirmPasswordEt;
    private TextView mResendTv;
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public int getResourseID() {
        return R.layout.ix_regist_valicode;
    }

    @Override
    public void initViews() {
        super.initViews();
        initTitleBar(getString(R.string.regist_title));
        mValicodeEt = (EditText) findViewById(R.id.valicode_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);
        mResendTv = (TextView) findViewById(R.id.resend_tv);
        mResendTv.setOnClickListener(this);
        findViewById(R.id.regist_bt).setOnClickListener(this);
        findViewById(R.id.regist_cancle_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra defaults to 0, the phone path. Only the fields of the chosen path are
        // read, so the others keep their empty defaults.
        registType = getIntent().getShortExtra("registType", (short) 0);
        if (registType == 1) {
            email = getIntent().getStringExtra("email");
        } else {
            phone = getIntent().getStringExtra("phone");
            phonePrefix = getIntent().getStringExtra("phonePrefix");
        }
        ((TextView) findViewById(R.id.textView)).setText(getString(R.string.format_input_verify, registType == 1 ? email : phone));
        // The first code goes out as soon as the screen opens, with no tap needed.
        sendCode();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resend_tv:
                sendCode();
                break;
            case R.id.regist_bt:
                if (checkInput()) {
                    checkCode();
                }
                break;
            case R.id.regist_cancle_tv:
                setResult(IxRegistActivity.CANCEL_CODE);
                finish();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        // The earlier timer is cancelled before it is replaced, so that only one countdown drives
        // the resend view.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        // 60000 ms in 1000 ms ticks gives 60 one-second steps before a resend is offered again.
        mCountDownTimerUtils = new CountDownTimerUtils(getApplicationContext(), mResendTv, 60000, 1000);
        mCountDownTimerUtils.start();
        // It is final because the callback below hands it on to the picture-code dialog.
        final String lang = SharedPreferencesUtils.getInstance().getMessageLanguage();
        Map<String, String> map = new HashMap<>();
        if (registType == 1) {
            map.put("_email", email);
        } else {
            map.put("_areaCode", phonePrefix);
            map.put("_mobileNumber", phone);
            // The first SMS request sends the picture-code fields empty; the server may then
            // answer 2203 with a picture to solve, which onSuccess handles.
            map.put("_imgVerifiCodeCode", "");
            map.put("_imgVerifiCodeId", "");
        }
        map.put("_messageLang", lang);
        try {
            // The route goes inside the encrypted param as _url, URL-encoded before buildParam
            // serializes the map. createCustomer names the same route.
            map.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
            Map<String, String> form = new HashMap<>();
            form.put("_apiUser", IXConfig.getLoginName());
            // The whole map is serialized and RSA-encrypted into param; only _apiUser sits next to
            // it in the outer form.
            form.put("param", IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map)));
            // Both paths read the reply as GetPicCodeBean; an e-mail reply has no picture fields,
            // so for that path they stay null.
            IXSettingHttpOperate.getValicode(registType, form, new IXHttpCallBack<GetPicCodeBean>() {
                @Override
                public void onSuccess(GetPicCodeBean result) {
                    GetPicCodeBean.Data data = result.getData();
                    // The id is taken before the status is checked, so even a failed send replaces
                    // the previous id.
                    id = data.get_id();
                    int status = data.getStatus().getCode();
                    if (status == 200) {
                        IXToastUtils.showShort(R.string.toast_verify_send);
                    } else if (status == 2203 && data.get_imgVerifiCodeUrl() != null && data.get_imgVerifiCodeId() != null) {
                        new IXPictureCodeDialog(IxSendValicodeActivity.this, id, 4, registType, phone, phonePrefix, lang,
                                data.get_imgVerifiCodeUrl(), data.get_imgVerifiCodeId(), new IXPictureCodeDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(int verifyStatus, String currVerifyId) {
                                // The id of the code the dialog got sent replaces the one from the
                                // first reply, so checkCode sends that one.
                                id = currVerifyId;
                                IXToastUtils.showShort(R.string.toast_verify_send);
                            }
                        }).show();
                    } else {
                        IXToastUtils.showShort(R.string.toast_verify_error);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    IXToastUtils.showShort(errorMessage);
                }
            });
        } catch (Exception e) {
            // Any exception from encoding or encryption ends up here. No request is sent, but the
            // countdown started above keeps running.
            e.printStackTrace();
            IXToastUtils.showDataError();
        }
    }

    /**
     * Checks run in order and only the first problem is shown. For example, a 5-character code
     * with an empty password shows only the input_valicode toast. True comes only when every check
     * passes.
     */
    private boolean checkInput() {
        String password = mPasswordEt.getText().toString().trim();
        // Six characters is only a minimum here; a longer code is passed on for the server to
        // judge.
        if (mValicodeEt.getText().toString().trim().length() < 6) {
            IXToastUtils.showShort(R.string.input_valicode);
        } else if (password.isEmpty()) {
            IXToastUtils.showShort(R.string.toast_passwd_unnull);
        } else if (!StringUtils.isPasswardValid(password)) {
            IXToastUtils.showShort(R.string.toast_passwd_fomat_wrong);
        } else if (!password.equals(mConfirmPasswordEt.getText().toString().trim())) {
            IXToastUtils.showShort(R.string.toast_passwd_notmatch);
        } else {
            return true;
        }
        return false;
    }

    private void checkCode() {
        Map<String, String> map = new HashMap<>();
        // The latest id goes back with the trimmed code, so the server checks the code that was
        // actually sent last.
        map.put("_id", id);
        map.put("_verifiCode", mValicodeEt.getText().toString().trim());
        IXSettingHttpOperate.checkVerifyCode(map, new IXHttpCallBack<VerifiCode>() {
            @Override
            public void onSuccess(VerifiCode result) {
                // A reply with no data or no status shows auth_error instead of throwing; only
                // status 200 moves on to creating the customer.
                if (result.getData() != null && result.getData().getStatus() != null
                        && result.getData().getStatus().getCode() == 200) {
                    createCustomer(result.getData().getToken());
                } else {
                    IXToastUtils.showShort(R.string.auth_error);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                IXToastUtils.showShort(errorMessage);
            }
        });
    }

    /** Creates the customer over the back office with the token of the passed code check. */
    private void createCustomer(String token) {
        try {
            JSONObject customer = new JSONObject();
            if (registType == 1) {
                customer.put("email", email);
            } else {
                customer.put("mobilePhonePrefix", phonePrefix);
                customer.put("mobilePhone", phone);
            }
            // The same trimmed password that checkInput validated is hashed with MD5 through
            // IXNumberUtils before it goes into the JSON.
            customer.put("password", IXNumberUtils.encryptionMD5(mPasswordEt.getText().toString().trim()));
            Map<String, String> map = new HashMap<>();
            // The customer travels as a JSON string inside the encrypted param, together with the
            // token from the code check; the outer form's own _token stays empty.
            map.put("customer", customer.toString());
            map.put("_token", token);
            map.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
            Map<String, String> form = new HashMap<>();
            // The outer form names the user loginName here, while sendCode uses _apiUser.
            form.put("loginName", IXConfig.getLoginName());
            form.put("param", IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map)));
            form.put("_token", "");
            IXSettingHttpOperate.reuestServer(form, new IXHttpCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // Any successful reply counts as registered; its body is not read before
                    // FINISH_CODE is returned.
                    IXToastUtils.showShort(R.string.regist_success);
                    setResult(IxRegistActivity.FINISH_CODE);
                    finish();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    IXToastUtils.showShort(errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            IXToastUtils.showDataError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from updating the resend view after the screen is
        // gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }
}

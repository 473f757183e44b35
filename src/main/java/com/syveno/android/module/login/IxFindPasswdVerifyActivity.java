/*
 * Drives the verification step of password recovery for an email or a phone number, chosen by the
 * registType extra. initData reads the address from the intent and at once asks the server to send
 * a code. getVerifyCode keeps the verify id from the reply in id; the picture-code dialog may
 * replace it, and checkVerifiCode later submits it with the typed code. On a confirmed code the
 * token goes to IXFindPasswdConfirmActivity, and result codes 102 or 103 coming back from it are
 * passed up before this screen closes. A countdown on the resend label runs from each send until
 * onDestroy cancels it.
 */
package com.syveno.android.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.view.ClearEditText;
import com.syveno.android.core.view.counttime.CountDownTimerUtils;
import com.syveno.android.module.login.bean.GetPicCodeBean;
import com.syveno.android.module.login.bean.GetValicodeBean;
import com.syveno.android.module.login.bean.VerifiCode;
import com.syveno.android.module.me.IXSettingHttpOperate;
import com.syveno.android.module.unbrash.IXPictureCodeDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IxFindPasswdVerifyActivity extends IXSimpleBaseActivity {

    @InjectView(R.id.mobile_number_et)
    @NonNull
    ClearEditText mVerifiCodeCet;
    @InjectView(R.id.resend_tv)
    @NonNull
    TextView mResendTv;
    @InjectView(R.id.textView)
    @NonNull
    TextView tvSubtitle;
    @InjectView(R.id.find_passwd_type)
    @NonNull
    TextView findPasswdType;
    @Nullable
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Only 1 selects the email path. Any other value, including the default 0, takes the phone
     * path.
     */
    private short registType = 0;//手机0 邮件1
    private String email = "";//邮箱
    private String phone = "";//手机
    private String phonePrefix = "";//区号
    /**
     * Filled from each send reply and sent back as _id on verification. It stays empty until the
     * first reply arrives, so a check made before then carries an empty id.
     */
    private String id = "";//verifyCodeId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    public int getResourseID() {
        return R.layout.ix_find_passwd_verify;
    }

    @Override
    public void initData() {
        super.initData();
        AppActivities.getSingleton().pushActivity(this);
        // The extra must be stored as a short. An extra of another type does not match
        // getShortExtra and falls back to 0, the phone path.
        registType = getIntent().getShortExtra("registType",(short)0);
        if(registType==1){
            email = getIntent().getStringExtra("email");
            findPasswdType.setText(R.string.find_passwd_email_subtitle);
            tvSubtitle.setText(String.format(getString(R.string.format_input_verify),email));
        }else{
            phone = getIntent().getStringExtra("phone");
            phonePrefix = getIntent().getStringExtra("phonePrefix");
            findPasswdType.setText(R.string.find_passwd_subtitle);
            tvSubtitle.setText(String.format(getString(R.string.format_input_verify),phone));
        }
        // The first code is sent as soon as the screen opens, without waiting for a tap on resend.
        resendVerifiCode();
    }

    /**
     * 重新发送验证码
     */
    @OnClick(R.id.resend_tv)
    void resendVerifiCode() {
        getVerifyCode();
    }

    private void getVerifyCode() {
        // Starts a 60000 ms countdown on mResendTv with 1000 ms ticks. It starts before any
        // request is built.
        mCountDownTimerUtils = new CountDownTimerUtils(getApplicationContext(), mResendTv, 60000, 1000);
        mCountDownTimerUtils.start();
        Map<String, String> map = new HashMap<>();
        if(registType==1){
            map.put("_email", email);
            map.put("_messageLang", SharedPreferencesUtils.getInstance().getMessageLanguage());
            try {
                map.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
                // buildParam flattens the inner map, and the result is RSA-encrypted with the
                // public key. The outer map then carries only _apiUser and the encrypted param.
                String sign = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map));
                IXLog.d("sign " + sign);
                Map<String, String> map1 = new HashMap<>();
                map1.put("_apiUser", IXConfig.getLoginName());
                map1.put("param", sign);
                IXSettingHttpOperate.getValicode(registType,map1, new IXHttpCallBack<GetValicodeBean>() {
                    @Override
                    public void onSuccess(GetValicodeBean result) {
                        // The id is taken before the status is checked, so it is replaced even
                        // when the status is not 200.
                        id = result.getData().get_id();
                        if (result.getData().getStatus().getCode() == 200) { //success
                            IXToastUtils.showShort(R.string.toast_verify_send);
                        } else {
                            IXToastUtils.showShort(getString(R.string.toast_verify_error));
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        IXToastUtils.showShort(errorMessage);
                    }
                });
            } catch (Exception e) {
                // A failure while encoding or encrypting lands here. The stack trace is printed,
                // no request is sent and the user sees no message.
                e.printStackTrace();
            }
        }else{
            try {
                map.put("_areaCode", phonePrefix);
                map.put("_mobileNumber", phone);
                String lang = SharedPreferencesUtils.getInstance().getMessageLanguage();
                map.put("_messageLang", lang);
                map.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
                // The image-code fields go out empty on the first send. A reply asking for an
                // image code is handled by the dialog below.
                map.put("_imgVerifiCodeCode", "");
                map.put("_imgVerifiCodeId", "");
                String sign = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map));
                IXLog.d("sign " + sign);
                Map<String, String> map1 = new HashMap<>();
                map1.put("_apiUser", IXConfig.getLoginName());
                map1.put("param", sign);
                IXSettingHttpOperate.getValicode(registType,map1, new IXHttpCallBack<GetPicCodeBean>() {
                    @Override
                    public void onSuccess(GetPicCodeBean result) {
                        GetPicCodeBean.Data data = result.getData();
                        String picUrl = data.get_imgVerifiCodeUrl();
                        String picID = data.get_imgVerifiCodeId();
                        id = data.get_id();
                        if (data.getStatus().getCode() == 200) { //success
                            IXToastUtils.showShort(R.string.toast_verify_send);
                        } else if (data.getStatus().getCode() == 2203
                                && StringUtils.isNotBlank(picUrl) && StringUtils.isNotBlank(picID)) {//need image authCode
                            // The dialog is given the current verify id, the phone details, the
                            // message language and the image data. Its callback replaces id only
                            // when verifyStatus is 200, so a failed picture check leaves the
                            // earlier id in place.
                            IXPictureCodeDialog dialog = new IXPictureCodeDialog(IxFindPasswdVerifyActivity.this,
                                    id,
                                    4,
                                    registType,
                                    phone,
                                    phonePrefix,
                                    lang,
                                    picUrl,
                                    picID,
                                    new IXPictureCodeDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirm(int verifyStatus, String currVerifyId) {
                                            if (verifyStatus == 200) {
                                                id = currVerifyId;
                                                IXToastUtils.showShort(R.string.find_passwd_subtitle);
                                            }
                                        }
                                    });
                            dialog.show();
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
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the stored id and the typed code. Success needs a non-null reply, the code "success",
     * non-null data, a non-null status and status 200. These are tested in that order with
     * short-circuit &&, so a missing part fails the check rather than throwing.
     */
    private void checkVerifiCode(String phoneNumber, String verifiCode, String randomCode) {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("_id", id);
            map.put("_verifiCode", verifiCode);
            IXSettingHttpOperate.checkVerifyCode(map, new IXHttpCallBack<VerifiCode>() {
                @Override
                public void onSuccess(VerifiCode result) {
                    if (result != null && "success".equals(result.getCode()) && result.getData() != null
                            && result.getData().getStatus() != null && result.getData().getStatus().getCode() == 200) {
                        IXToastUtils.showShort(R.string.authentication_successful);
                        String token = result.getData().getToken();
                        Intent confirmInten = new Intent(IxFindPasswdVerifyActivity.this, IXFindPasswdConfirmActivity.class);
                        // Both paths forward the token; the phone path sends the prefix under
                        // the key mobilePhonePrefix.
                        if(registType==1){
                            confirmInten.putExtra("registType",(short)1);
                            confirmInten.putExtra("email",email);
                            confirmInten.putExtra("token", token);
                        }else{
                            confirmInten.putExtra("registType",(short)0);
                            confirmInten.putExtra("phone",phone);
                            confirmInten.putExtra("mobilePhonePrefix", phonePrefix);
                            confirmInten.putExtra("token", token);
                        }
                        // Started for result with request code 1001, so that onActivityResult
                        // receives the confirm screen's result code.
                        startActivityForResult(confirmInten, 1001);
                    } else {
                        IXToastUtils.showShort(R.string.auth_error);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    IXToastUtils.showShort(errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the check shows the generic data error
            // toast.
            IXToastUtils.showDataError();
        }
    }

    /**
     * Routes the cancel, back and confirm views by id. Cancel reports 102 to the caller before
     * closing, while back closes with no result set.
     */
    @OnClick({R.id.setting_back_ll, R.id.regist_cancle_tv, R.id.regist_bt})
    void selectTab(@NonNull View view) {
        switch (view.getId()) {
            case R.id.regist_cancle_tv:
                cancelAction();
                break;
            case R.id.setting_back_ll:
                finish();
                break;
            case R.id.regist_bt:
                if (checkInputValicode()) {
                    // The typed code is sent only after checkInputValicode accepts it.
                    checkVerifiCode(phone,mVerifiCodeCet.getText().toString(), "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 102 and 103 from the confirm screen are forwarded unchanged to this
        // screen's caller and close it, so the whole chain unwinds. Any other code leaves this
        // screen open.
        if (resultCode == 102 || resultCode == 103) {
            setResult(resultCode);
            finish();
        }
    }

    private void cancelAction() {
        setResult(102);
        finish();
    }

    private boolean checkInputValicode() {
        String verifiCode = mVerifiCodeCet.getText().toString();
        // Anything shorter than six characters is refused: "12345" shows the prompt, while
        // "123456" or longer passes. No upper bound and no digit check are applied.
        if (verifiCode == null || verifiCode.equals("") || verifiCode.length() < 6) {
            IXToastUtils.showShort(R.string.input_valicode);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running countdown so it stops updating mResendTv after the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
    }
}

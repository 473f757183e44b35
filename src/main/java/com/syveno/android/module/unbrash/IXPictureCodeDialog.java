/*
 * Modal dialog that shows a picture code, collects the typed code in an IXCustomPwdView and asks
 * the server to check it. Refreshing and checking send the same field set through
 * IXSettingHttpOperate.getValicode: area code, phone, language, encoded path, code and image id,
 * RSA-encrypted under "param". They differ in the code field (empty for a refresh, the MD5 of the
 * lowercased input for a check) and in how they read the reply. imgVerifiCodeId is shared state
 * that each reply overwrites, so the next request carries the id from the latest reply. A check
 * reply with status 200 closes the dialog and hands the returned id to OnConfirmClickListener.
 */
package com.syveno.android.module.unbrash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syveno.android.R;
import com.syveno.android.core.api.util.MD5;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.module.login.bean.GetPicCodeBean;
import com.syveno.android.module.me.IXSettingHttpOperate;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IXPictureCodeDialog extends Dialog {
    ImageView mIvClose;
    ImageView mIvCodePicture;
    ImageView mIvRefreshCodePicture;
    RelativeLayout mRlConfirm;
    RelativeLayout mRlResend;
    TextView mTvCancel;
    private String areaCode;
    private String imgUrl;
    /**
     * Id of the picture now shown. It is sent with every request and replaced by every successful
     * reply.
     */
    private String imgVerifiCodeId;
    private String language;
    private Context mContext;
    private OnConfirmClickListener listener;
    private short loginType;
    private String phoneNumber;
    /**
     * Last complete input from the code view. It starts empty, so the confirm check fails until a
     * full code has been entered.
     */
    private String strPwd = "";
    IXCustomPwdView pwdView;

    public interface OnConfirmClickListener {
        /**
         * Only checkVerifiCode calls this, on status 200, passing 200 and the _id from that reply.
         */
        void onConfirm(int verifyStatus, String verifyId);
    }

    /**
     * context must be an Activity, or the cast below fails. codeLength is stored statically in
     * IXCustomPwdView and read back as the required code length, so every dialog instance shares
     * it.
     */
    public IXPictureCodeDialog(@NonNull Context context, String verifyId, int codeLength, short loginType, String phoneNumber, String areaCode, String language, String imgUrl, String imgVerifiCodeId, OnConfirmClickListener listener) {
        super(context, R.style.NoTitleDialog);
        IXCustomPwdView.setFourOrSixPwdLength(codeLength);
        this.listener = listener;
        this.loginType = loginType;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.language = language;
        this.imgUrl = imgUrl;
        this.imgVerifiCodeId = imgVerifiCodeId;
        this.mContext = context;
        Activity mActivity = (Activity) this.mContext;
        View view = mActivity.getLayoutInflater().inflate(R.layout.ix_unable_brush_dialog, null, false);
        Window window = getWindow();
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setContentView(view);
            window.setGravity(17);
            // Dialog width is 82% of the display width, truncated to int. For example, 1080 px
            // gives 885.6, stored as 885.
            attributes.width = (int) (d.getWidth() * 0.82d);
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.color.statusbar_bg);
        }
        // Neither outside touches nor the back key close the dialog. Only the close and cancel
        // views, or a successful check, call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.mRlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        this.pwdView = (IXCustomPwdView) findViewById(R.id.six_pwd_view);
        this.mIvCodePicture = (ImageView) findViewById(R.id.iv_picture_code);
        this.mIvRefreshCodePicture = (ImageView) findViewById(R.id.iv_refresh_picture_code);
        this.mRlResend = (RelativeLayout) findViewById(R.id.rl_resend);
        this.mTvCancel = (TextView) findViewById(R.id.tv_resend);
        this.mIvClose = (ImageView) findViewById(R.id.iv_close);
        // The first picture loads two seconds after construction. A null imgUrl leaves the image
        // empty until the refresh button is used.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (IXPictureCodeDialog.this.imgUrl != null) {
                    Glide.with(IXPictureCodeDialog.this.mContext).load(IXPictureCodeDialog.this.imgUrl).into(IXPictureCodeDialog.this.mIvCodePicture);
                }
            }
        }, 2000);
        this.pwdView.showSoftInput(this);
        this.pwdView.setListener(new IXCustomPwdView.OnCompleteListener() {
            public void onInputComplete(String mStrPwd) {
                if (IXPictureCodeDialog.this.listener != null) {
                    IXPictureCodeDialog.this.strPwd = mStrPwd;
                }
            }
        });
        this.mRlConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The required length comes from the static value set in the constructor. With
                // length 4, input "ab1" shows a toast and sends nothing.
                if (IXPictureCodeDialog.this.strPwd.length() < IXCustomPwdView.getFourOrSixPwdLength()) {
                    IXToastUtils.showShort(context.getString(R.string.input_complete_picture_code));
                } else {
                    // The input is lowercased before hashing, so "AbC1" and "abc1" send the same
                    // MD5 value.
                    IXPictureCodeDialog.this.checkVerifiCode(MD5.MD5_32bit(IXPictureCodeDialog.this.strPwd.toLowerCase()));
                }
            }
        });
        this.mIvRefreshCodePicture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IXPictureCodeDialog.this.refreshCodePicture();
            }
        });
        this.mTvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IXPictureCodeDialog.this.dismiss();
            }
        });
        this.mIvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IXPictureCodeDialog.this.dismiss();
            }
        });
    }

    /**
     * Asks for a new picture by sending an empty code with the current image id. The reply's URL
     * and id replace the shown picture and the stored id.
     */
    private void refreshCodePicture() {
        Map<String, String> strMap = new HashMap<>();
        try {
            strMap.put("_areaCode", this.areaCode);
            strMap.put("_mobileNumber", this.phoneNumber);
            strMap.put("_messageLang", this.language);
            // Only the path is URL-encoded here. The whole map is then serialized by
            // HttpUtils.buildParam and encrypted with the RSA public key. The ciphertext goes as
            // "param" next to the unencrypted _apiUser login name.
            strMap.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
            strMap.put("_imgVerifiCodeCode", "");
            strMap.put("_imgVerifiCodeId", this.imgVerifiCodeId);
            String sign = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(strMap));
            IXLog.d("sign " + sign);
            Map<String, String> mParamsMap = new HashMap<>();
            mParamsMap.put("_apiUser", IXConfig.getLoginName());
            mParamsMap.put("param", sign);
            IXSettingHttpOperate.getValicode(this.loginType, mParamsMap, new IXHttpCallBack<GetPicCodeBean>() {
                public void onSuccess(GetPicCodeBean getPicCodeBean) {
                    GetPicCodeBean.Data data = getPicCodeBean.getData();
                    final String codeUrl = data.get_imgVerifiCodeUrl();
                    final String imgId = data.get_imgVerifiCodeId();
                    // The id is stored before the status check, so even a rejected reply replaces
                    // it.
                    IXPictureCodeDialog.this.imgVerifiCodeId = imgId;
                    // Any status other than 2203, or a blank URL or id, ends with an error toast
                    // and keeps the old picture.
                    if (data.getStatus().getCode() != 2203 || !StringUtils.isNotBlank(codeUrl) || !StringUtils.isNotBlank(imgId)) {
                        IXToastUtils.showShort(R.string.toast_verify_error);
                        return;
                    }
                    // The new picture appears two seconds later, while the typed code is cleared
                    // at once.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (codeUrl != null) {
                                Glide.with(IXPictureCodeDialog.this.mContext).load(codeUrl).into(IXPictureCodeDialog.this.mIvCodePicture);
                            }
                        }
                    }, 2000);
                    if (IXPictureCodeDialog.this.pwdView != null) {
                        IXPictureCodeDialog.this.pwdView.clear_edit();
                    }
                }

                // Transport failures only show the message and leave imgVerifiCodeId unchanged.
                public void onFailure(String code, String errorMessage) {
                    IXToastUtils.showShort(errorMessage);
                }
            });
        } catch (Exception e) {
            // Failures while encoding or encrypting are printed, and no request goes out.
            e.printStackTrace();
        }
    }

    /**
     * verifiCode is the MD5 digest built in the confirm handler; the rest of the request matches
     * refreshCodePicture.
     */
    private void checkVerifiCode(String verifiCode) {
        Map<String, String> strMap = new HashMap<>();
        try {
            strMap.put("_areaCode", this.areaCode);
            strMap.put("_mobileNumber", this.phoneNumber);
            strMap.put("_messageLang", this.language);
            strMap.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
            strMap.put("_imgVerifiCodeCode", verifiCode);
            strMap.put("_imgVerifiCodeId", this.imgVerifiCodeId);
            final String sign = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(strMap));
            IXLog.d("sign " + sign);
            Map<String, String> mParamsMap = new HashMap<>();
            mParamsMap.put("_apiUser", IXConfig.getLoginName());
            mParamsMap.put("param", sign);
            IXSettingHttpOperate.getValicode(this.loginType, mParamsMap, new IXHttpCallBack<GetPicCodeBean>() {
                public void onSuccess(GetPicCodeBean getPicCodeBean) {
                    GetPicCodeBean.Data data = getPicCodeBean.getData();
                    String codeUrl = data.get_imgVerifiCodeUrl();
                    String imgId = data.get_imgVerifiCodeId();
                    // As in refreshCodePicture, the id from the reply is kept whatever the status,
                    // so a retry checks against the new picture.
                    IXPictureCodeDialog.this.imgVerifiCodeId = imgId;
                    // On status 200 the dialog closes first, then the listener gets 200 and the
                    // reply's _id. Any other status falls through to reload the picture.
                    if (data.getStatus().getCode() == 200) {
                        IXPictureCodeDialog.this.dismiss();
                        if (IXPictureCodeDialog.this.listener != null) {
                            IXPictureCodeDialog.this.listener.onConfirm(200, data.get_id());
                            return;
                        }
                        return;
                    }
                    // A failed check loads the picture URL from the reply at once, without the
                    // two-second delay used elsewhere, and clears the input for retyping.
                    Glide.with(IXPictureCodeDialog.this.mContext).load(codeUrl).into(IXPictureCodeDialog.this.mIvCodePicture);
                    if (IXPictureCodeDialog.this.pwdView != null) {
                        IXPictureCodeDialog.this.pwdView.clear_edit();
                    }
                }

                public void onFailure(String code, String errorMessage) {
                    IXToastUtils.showShort(errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs the login screen: it prefills the account field from saved preferences, turns a typed
 * company code into company properties, shows an advertising banner, and logs in by email, by
 * phone or as the visitor account. Views come from the generated view injector, and every click
 * lands in selectTab, which routes on view ID. A login needs, in order, checkInput to fill
 * username, mPwdStr and logintype, a working network, and properties that IXConfig.isCompanyFull
 * accepts; the company-code watcher clears properties on each edit and refills it only after a
 * successful fetch. On success the MD5 of the password and the login type are saved, the other
 * activities are finished and StockMainActivity is started.
 */
package com.syveno.android.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syveno.android.R;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.api.util.IxToast;
import com.syveno.android.core.api.util.NetUtil;
import com.syveno.android.core.api.util.StringUtils;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.base.IXSimpleBaseActivity;
import com.syveno.android.core.bean.IXCompanyCode;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.bean.IXCountry;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.UserLoginInfo;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.manage.login.inf.IXLoginCallBack;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;
import com.syveno.android.core.push.JpushUtils;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.AppUitl;
import com.syveno.android.core.utils.FileUtils;
import com.syveno.android.core.utils.GlideImageLoader;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXOtherUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IXWXUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.view.ClearEditText;
import com.syveno.android.core.view.IXLoadingDialog;
import com.syveno.android.core.view.ListDialog;
import com.syveno.android.module.banner.IXBannerRequest;
import com.syveno.android.module.banner.bean.BannerRequestBean;
import com.syveno.android.module.index.StockMainActivity;
import com.syveno.android.module.me.ixappabout.IXCommpanyManager;
import com.syveno.android.module.me.ixappabout.IXContactUsActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * State is split between the company check (companyCodeList and properties) and the credentials
 * that checkInput rewrites on every login attempt.
 */
public class IxLoginActivity extends IXSimpleBaseActivity {

    /**
     * Sent as the "flag" extra when IxRegistActivity is opened from this screen.
     */
    public static final int FROMLOGINFLAG_CODE = 4;

    /**
     * Each injected field is filled by IxLoginActivity$$ViewInjector from the same ID and nulled
     * again by its reset.
     */
    @InjectView(R.id.phone_number_et)
    @NonNull
    ClearEditText mPhoneNumberEt;
    @InjectView(R.id.password_login_et)
    @NonNull
    ClearEditText mPasswordLoginEt;
    @InjectView(R.id.et_company_code)
    @NonNull
    ClearEditText etCompanyCode;
    @InjectView(R.id.login_bt)
    @NonNull
    Button mLoginBt;
    @InjectView(R.id.remember_password_rl)
    @NonNull
    RelativeLayout mRememberPassword;
    @InjectView(R.id.remember_password_iv)
    @NonNull
    ImageView mcheckedIV;
    @InjectView(R.id.banner)
    @NonNull
    public Banner banner;
    @InjectView(R.id.banner_close_iv)
    @NonNull
    ImageView mBanerCloseIv;
    @InjectView(R.id.logo_iv)
    @NonNull
    ImageView mLogoIv;
    @InjectView(R.id.banner_close_rl)
    @NonNull
    RelativeLayout mBanerCloseRl;
    @InjectView(R.id.tv_wechat_login)
    @NonNull
    TextView wechatLoginTv;
    @InjectView(R.id.country_tv)
    @NonNull
    TextView countryTv;

    /**
     * Loaded from FileUtils in initData before the company-code watcher is attached, because the
     * watcher iterates it on every edit.
     */
    ArrayList<IXCompanyCode> companyCodeList;
    IXCountry ixCountry;
    /**
     * Company properties that gate loginAction; they are null after any edit of the company code
     * until a fetch for the current code succeeds.
     */
    IXCompanyProperties properties;

    /**
     * 2 means email login and 3 phone login. It starts at 3, and checkInput changes it only when
     * the account is an email or all digits, so any other input keeps the previous value.
     */
    private int logintype = 3;

    /**
     * Trimmed account text, copied from mPhoneNumberEt by checkInput.
     */
    @NonNull
    private String username = "";
    @NonNull
    private String mPwdStr = "";

    /**
     * Loading dialog of the current login attempt; each attempt replaces it, and the callbacks and
     * onDestroy dismiss it.
     */
    @Nullable
    private IXLoadingDialog tProgressDialog;

    SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
    /**
     * Mirrors the remember-password tick. initData sets it true when the saved preference is on,
     * and each tap on remember_password_rl flips it and writes the preference back.
     */
    private boolean checkedStatus = false;
    private boolean isBeforeRemenber = false;
    private String mUniqueDeviceId;
    /**
     * Only one banner request is made: page 1 holding up to 5 ads of type BANNER_ADVERTISEMENT.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    private String BANNER_ADVERTISEMENT = "BANNER_ADVERTISEMENT";

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The flag is raised here and again in onResume, and lowered by onPause and onStop.
        UserLoginInfo.isLoginPageDisplaying = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserLoginInfo.isLoginPageDisplaying = true;
        IXLog.d("LoginType =" + IXLoginManager.getLoginType());
        // Login type 2 prefills the saved email unless it is the visitor account's email; any
        // other type prefills the saved phone number. In both cases the cursor is placed at the
        // end of the text.
        if (IXLoginManager.getLoginType() == 2) {
            if (!TextUtils.isEmpty(sp.getEmail()) && !Constant.VISITOR_EMAIL.equals(sp.getEmail())) {
                mPhoneNumberEt.setText(sp.getEmail());
                mPhoneNumberEt.setSelection(sp.getEmail().length());
            }
        } else {
            if (!TextUtils.isEmpty(sp.getTelNumber())) {
                mPhoneNumberEt.setText(sp.getTelNumber());
                mPhoneNumberEt.setSelection(sp.getTelNumber().length());
            }
        }
        //刷新微信登录按钮的显示
        refreshWechatInfo();
        //展示所在国家
        displayCountry();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserLoginInfo.isLoginPageDisplaying = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserLoginInfo.isLoginPageDisplaying = false;
        // Auto-play stops here, and onResume does not restart it; only a new banner response in
        // startBanner starts it again.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public int getResourseID() {
        return R.layout.ix_login_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        mUniqueDeviceId = AppUitl.getDeviceUniqueId(this);

        properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        if (IXLoginManager.getLoginType() == 2) {
            if (!TextUtils.isEmpty(sp.getEmail()) && !Constant.VISITOR_EMAIL.equals(sp.getEmail())) {
                mPhoneNumberEt.setText(sp.getEmail());
                mPhoneNumberEt.setSelection(sp.getEmail().length());
            }
        } else {
            if (!TextUtils.isEmpty(sp.getTelNumber())) {
                mPhoneNumberEt.setText(sp.getTelNumber());
                mPhoneNumberEt.setSelection(sp.getTelNumber().length());
            }
        }

        // Complete saved properties first put the raw company ID in the code box; the loop further
        // down replaces it with the matching short code. Both setText calls come before the
        // watcher is attached, so neither of them starts a lookup.
        if (IXConfig.isCompanyFull(properties)) {
            etCompanyCode.setText(properties.getCompanyId());
            etCompanyCode.clearFocus();
        }

        //根据SharedPreferences判断记住密码钩是否打上
        if (sp.getIsChecked()) {
            mcheckedIV.setImageResource(R.mipmap.check_green_icon_selected);
            // checkedStatus starts false, so this toggle makes it true to match the ticked icon.
            checkedStatus = !checkedStatus;
            if (IXLoginManager.getLoginType() == 2) {
                if (!TextUtils.isEmpty(sp.getEmail()) && !Constant.VISITOR_EMAIL.equals(sp.getEmail())) {
                    mPhoneNumberEt.setText(sp.getEmail());
                    mPhoneNumberEt.setSelection(sp.getEmail().length());
                }
            } else {
                if (!TextUtils.isEmpty(sp.getTelNumber())) {
                    mPhoneNumberEt.setText(sp.getTelNumber());
                    mPhoneNumberEt.setSelection(sp.getTelNumber().length());
                }
            }
        } else {
            mcheckedIV.setImageResource(R.mipmap.check_icon);
        }

        //获取屏幕的宽度与高度，并动态设置轮播图的长度
        getScreenProperty();
        //设置并开始轮播

        startBanner();
        //隐藏微信登录按钮
        wechatLoginTv.setVisibility(View.GONE);
        //跳转到极光消息指定界面
        JpushUtils.checkAndJump(this);
        // Properties are read again after the banner and push setup, and the code list is loaded
        // before the watcher that depends on it.
        companyCodeList = FileUtils.getCompanyCodeList();
        properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        // Each saved code entry whose company ID matches case-insensitively writes its short code;
        // if several entries share that ID, the last one in the list wins.
        if (IXConfig.isCompanyFull(properties)) {
            for (IXCompanyCode ixCompanyCode :
                    companyCodeList) {
                if (ixCompanyCode.getCompanyId().equalsIgnoreCase(properties.getCompanyId())) {
                    etCompanyCode.setText(ixCompanyCode.getCode());
                    etCompanyCode.clearFocus();
                }
            }
        }
        //输入框变化后清空属性并按公司代码重新获取
        etCompanyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit first drops properties, so loginAction refuses to log in until a fetch
            // for the code now typed succeeds. Codes shorter than 4 characters stop there: typing
            // "ab1" leaves properties null and sends no request, while "ab12" against an entry
            // coded "AB12" requests that company's properties.
            @Override
            public void afterTextChanged(Editable editable) {
                properties = null;
                String code = etCompanyCode.getText().toString();
                if (code.length() >= 4) {
                    boolean isExsit = false;
                    // Every matching entry starts its own request; if no entry matches, the
                    // code_not_exist toast is shown instead.
                    for (final IXCompanyCode ixCompanyCode : companyCodeList) {
                        if (code.equalsIgnoreCase(ixCompanyCode.getCode())) {
                            isExsit = true;
                            IXCommpanyManager.getInstance().getCommpanyProperties(ixCompanyCode.getCompanyId(), new IXHttpCallBack<IXCompanyProperties>() {
                                @Override
                                public void onSuccess(IXCompanyProperties params) {
                                    // A reply for a code that is no longer typed is dropped.
                                    if (!code.equals(etCompanyCode.getText().toString())) return;
                                    // Only complete properties are kept and persisted; an
                                    // incomplete reply leaves properties null and shows
                                    // company_info_lost.
                                    if (IXConfig.isCompanyFull(params)) {
                                        properties = params;
                                        SharedPreferencesUtils.getInstance().setCompanyProperties(properties);
                                    } else {
                                        IXToastUtils.showShort(getString(R.string.company_info_lost));
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                    // A failed fetch leaves properties null, so login stays
                                    // blocked until the code is edited again.
                                    IXToastUtils.showShort(errorMessage);
                                }
                            });
                        }
                    }
                    if (!isExsit) {
                        IXToastUtils.showShort(getString(R.string.code_not_exist));
                    }
                }
            }
        });
    }

    /**
     * Sets the banner height to half the default display's width; for example, a screen 1080
     * pixels wide gives a banner 540 pixels tall, a 2:1 image area.
     */
    public void getScreenProperty() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        //动态设置图片长度
        if (banner != null) {
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = width / 2;
            banner.setLayoutParams(layoutParams);
        }
    }

    private void refreshWechatInfo() {
        if (!IXOtherUtils.isChinaNative()) {
            wechatLoginTv.setVisibility(View.GONE);
        } else {
            wechatLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * Requests banner ads and switches the header between the logo and the banner depending on the
     * result.
     */
    private void startBanner() {
        IXBannerRequest.getInstance().reqBannerAdList(pageIndex, pageSize, BANNER_ADVERTISEMENT, new IXHttpCallBack<BannerRequestBean>() {
            @Override
            public void onSuccess(final BannerRequestBean bannerRequestBean) {
                //成功返回后隐藏logo，显示轮播图关闭按钮
                mLogoIv.setVisibility(View.GONE);
                mBanerCloseIv.setVisibility(View.VISIBLE);
                mBanerCloseRl.setVisibility(View.VISIBLE);
                List<Object> list = new ArrayList<>();
                // A null response still hides the logo and shows the close controls, but leaves
                // the banner itself untouched.
                if (bannerRequestBean != null) {
                    banner.setVisibility(View.VISIBLE);
                    //设置可以轮播
                    banner.startAutoPlay();
                    bannerRequestBean.getTotalSize();
                    // isBannerClose only decides whether the close area stays visible; the close
                    // icon shown above is left as it is.
                    if (bannerRequestBean.isBannerClose()) {
                        mBanerCloseRl.setVisibility(View.VISIBLE);
                    } else {
                        mBanerCloseRl.setVisibility(View.GONE);
                    }
                    final List<BannerRequestBean.BannerAdvertise> bannerAdvertisesList = bannerRequestBean.getResultList();
                    //获取数据
                    for (int i = 0; i < bannerAdvertisesList.size(); i++) {
                        // Image positions match positions in bannerAdvertisesList, which the click
                        // listener relies on to find the ad's URL.
                        list.add(bannerAdvertisesList.get(i).getTitleImg());
                    }
                    // Images rotate every 1500 ms and are loaded through GlideImageLoader.
                    banner.setImages(list)
                            .isAutoPlay(true)
                            .setDelayTime(1500)
                            .setImageLoader(new GlideImageLoader())
                            .start();
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Any exception from the list lookup or the link call is printed and
                            // swallowed, so a bad position does not crash the screen; an ad with a
                            // null URL does nothing.
                            try {
                                String url = bannerAdvertisesList.get(position).getUrl();
                                //跳转H5页面
                                if (url != null) {
                                    IXLinkUtils.linkToAdvDetail(IxLoginActivity.this, url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure the logo comes back and all banner controls are hidden, the same end
                // state as tapping a close control.
                mLogoIv.setVisibility(View.VISIBLE);
                banner.stopAutoPlay();
                banner.setVisibility(View.GONE);
                mBanerCloseIv.setVisibility(View.GONE);
                mBanerCloseRl.setVisibility(View.GONE);
                IXLog.d("banner onFailure " + errorCode + errorMessage);
            }
        });
    }

    @OnClick(value = {R.id.banner_close_rl, R.id.banner_close_iv, R.id.regist_account_et1, R.id.login_problem_et, R.id.login_bt, R.id.contact_us_tv, R.id.remember_password_rl, R.id.tv_wechat_login, R.id.country_rl, R.id.close_iv})
    void selectTab(@NonNull View view) {
        // Routes every injected click by view ID; an ID with no case falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.banner_close_iv:
            case R.id.banner_close_rl:
                //关闭轮播图
                banner.setVisibility(View.GONE);
                mBanerCloseIv.setVisibility(View.GONE);
                mBanerCloseRl.setVisibility(View.GONE);
                mLogoIv.setVisibility(View.VISIBLE);
                banner.stopAutoPlay();
                break;

            case R.id.close_iv:
                // An account ID of 0 in preferences sends the close button through the visitor
                // login; any other ID simply finishes this screen.
                if (sp.getAccountId() == 0) {
                    visitorLogin();
                } else {
                    finish();
                }
                break;
            case R.id.country_rl:
                // Opens country choice with request code 1001; onActivityResult then refreshes
                // countryTv from the current country.
                IXLinkUtils.linkToCountryChoiceActivity(this, 1001);
                break;
            case R.id.regist_account_et1:
                //跳转到注册页面
                Intent intent = new Intent(this, IxRegistActivity.class);
                intent.putExtra("flag", FROMLOGINFLAG_CODE);
                startActivity(intent);
                break;
            case R.id.login_problem_et:
                openSelectableDialog();
                break;
            case R.id.contact_us_tv:
                Intent it = new Intent(this, IXContactUsActivity.class);
                startActivity(it);
                break;
            case R.id.remember_password_rl:
                // Flips the remember-password tick and persists the new state, which the next
                // initData reads.
                if (!checkedStatus) {
                    mcheckedIV.setImageResource(R.mipmap.check_green_icon_selected);
                    checkedStatus = true;
                    sp.setIsChecked(true);
                } else {
                    mcheckedIV.setImageResource(R.mipmap.check_icon);
                    checkedStatus = false;
                    sp.setIsChecked(false);
                }
                break;
            case R.id.login_bt:
                loginAction();
                break;
            case R.id.tv_wechat_login:
                if (IXWXUtils.isWeixinAvilible(this)) {
                    IXWXUtils.loginWeChat(this, Constant.WX_STATE_LOGIN);
                } else {
                    IXToastUtils.showShort(R.string.toast_wx_non_exist);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logs in with the fixed visitor email and the MD5 of the visitor password through the email
     * path. On success it stores them with login type 2, so onResume and initData treat the
     * session as email-based but skip prefilling the visitor email.
     */
    private void visitorLogin() {
        tProgressDialog = IXLoadingDialog.show(this, "", true, null);
        String email = Constant.VISITOR_EMAIL;
        final String visitorPassword = IXNumberUtils.encryptionMD5(Constant.VISITOR_PWD);
        IXLoginCallBack loginCallBack = new IXLoginCallBack() {
            @Override
            public void onSuccess(IXResponseParam ixResponseParam) {
                SharedPreferencesUtils.getInstance().setEmail(Constant.VISITOR_EMAIL);
                SharedPreferencesUtils.getInstance().setPassword(visitorPassword);
                IXLoginManager.setLoginType(2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread makes the activity switch happen on the UI thread
                        // whichever thread delivers the callback. Every tracked activity is
                        // finished before StockMainActivity starts.
                        AppActivities.finishAllActivities();
                        Intent intent = new Intent(IxLoginActivity.this, StockMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (tProgressDialog != null) {
                    tProgressDialog.dismiss();
                }
                // The error code is turned into a localized tip, with an empty string as the
                // default, before it is toasted.
                String message = IXDBUtils.getTips(IXApplication.getIntance(), errorCode, "");
                IXToastUtils.showShort(message);
            }

            @Override
            public void onDeviceFailure(IXResponseParam ixResponseParam) {
            }
        };
        IXLoginManager.loginByMail(this, email, visitorPassword, loginCallBack);
    }

    /**
     * Builds the label from the name in the saved language (zh_CN, en_US or zh_TW), then " +",
     * then the country code. For example, en_US with name "Japan" and code "81" gives "Japan +81";
     * any other language leaves the name empty and gives " +81".
     */
    private void displayCountry() {
        IXCountry ixCountry = IXOtherUtils.getCurrentCountry();
        String countryName = "";
        switch (SharedPreferencesUtils.getInstance().getCurrentLanguage()) {
            case "zh_CN":
                countryName = ixCountry.getNameCN();
                break;
            case "en_US":
                countryName = ixCountry.getNameEN();
                break;
            case "zh_TW":
                countryName = ixCountry.getNameTW();
                break;
            default:
                break;
        }
        countryTv.setText(countryName + " +" + ixCountry.getCountryCode());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 with non-null data refreshes the label from the current country rather than
        // reading data. requestCode is not compared, so any started activity that returns that
        // pair triggers the refresh.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    displayCountry();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers two recovery routes: index 0 opens phone recovery and index 1 email recovery,
     * matching the order in which the strings are added.
     */
    private void openSelectableDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.find_password_by_mobilePhone));
        list.add(getString(R.string.find_password_by_email));

        new ListDialog(this, list, new ListDialog.OnListSelectListener() {
            @Override
            public void onSelect(int index) {
                Intent intent = null;
                if (index == 0) {
                    intent = new Intent(IxLoginActivity.this, IXFindPasswdTelActivity.class);
                } else if (index == 1) {
                    intent = new Intent(IxLoginActivity.this, IxFindPasswordEmailActivity.class);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Checks run in order (input, then network, then company properties). Only when all three pass
     * is the loading dialog shown and the password hashed with MD5, so the plain password is never
     * handed to the login calls.
     */
    private void loginAction() {
        if (!checkInput()) {
            return;
        }
        if (!NetUtil.checkNetWork(IXApplication.getIntance())) {
            IxToast.toast(IXApplication.getIntance(), IXApplication.getIntance().getResources().getString(R.string.net_exception));
            return;
        }
        if (!IXConfig.isCompanyFull(properties)) {
            IXToastUtils.showShort(getString(R.string.company_code_error));
            return;
        }
        tProgressDialog = IXLoadingDialog.show(this, getResources().getString(R.string.ix_loging), true, null);
        String encryptedPwd = IXNumberUtils.encryptionMD5(mPwdStr);
        // 2 sends the email, and 3 sends the digits together with the current country's code.
        switch (logintype) {
            case 2: {
                //使用email登录
                loginByEmail(username, encryptedPwd);
                break;
            }
            case 3: {
                String countryCode = IXOtherUtils.getCurrentCountry().getCountryCode();
                loginByPhone(countryCode, username, encryptedPwd);
                break;
            }
            default:
                break;
        }
    }

    /**
     * On success it remembers the email, the hashed password and login type 2, then switches to
     * StockMainActivity on the UI thread.
     */
    private void loginByEmail(final String username, final String password) {
        IXLoginCallBack callBack = new IXLoginCallBack() {
            @Override
            public void onSuccess(IXResponseParam ixResponseParam) {
                //SharedPreferences记住该用户，下次登陆自动默认；
                SharedPreferencesUtils.getInstance().setEmail(username);
                SharedPreferencesUtils.getInstance().setPassword(password);
                IXLoginManager.setLoginType(2);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tProgressDialog != null) {
                            tProgressDialog.dismiss();
                        }

                        // This activity is removed from the AppActivities registry before the
                        // others are finished; after starting the main screen it finishes itself.
                        AppActivities.getSingleton().removeActivity(IxLoginActivity.this);
                        AppActivities.finishAllActivities();
                        Intent intent = new Intent(IxLoginActivity.this, StockMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(final String errorCode, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tProgressDialog != null) {
                            tProgressDialog.dismiss();
                        }

                        // After closing the dialog on the UI thread, shows the localized tip for
                        // the error code.
                        String message = IXDBUtils.getTips(IXApplication.getIntance(), errorCode, "");
                        IxToast.toast(IXApplication.getIntance(), message);
                    }
                });
            }

            // A device failure only closes the dialog; no message is shown here.
            @Override
            public void onDeviceFailure(IXResponseParam ixResponseParam) {
                if (tProgressDialog != null) {
                    tProgressDialog.dismiss();
                }
            }
        };
        IXLoginManager.loginByMail(this, username, password, callBack);
    }

    /**
     * Same flow as loginByEmail, except that success stores the phone number and login type 3,
     * which onResume and initData use to prefill the phone number.
     */
    private void loginByPhone(final String countryCode, final String username, final String password) {
        IXLoginCallBack callBack = new IXLoginCallBack() {
            @Override
            public void onSuccess(IXResponseParam ixResponseParam) {


                SharedPreferencesUtils.getInstance().setTelNumber(username);
                SharedPreferencesUtils.getInstance().setPassword(password);
                IXLoginManager.setLoginType(3);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tProgressDialog != null) {
                            tProgressDialog.dismiss();
                        }
                        AppActivities.getSingleton().removeActivity(IxLoginActivity.this);
                        AppActivities.finishAllActivities();
                        Intent intent = new Intent(IxLoginActivity.this, StockMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(final String errorCode, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tProgressDialog != null) {
                            tProgressDialog.dismiss();
                        }
                        String message = IXDBUtils.getTips(IXApplication.getIntance(), errorCode, "");
                        IxToast.toast(IXApplication.getIntance(), message);
                    }
                });
            }

            @Override
            public void onDeviceFailure(IXResponseParam ixResponseParam) {
                if (tProgressDialog != null) {
                    tProgressDialog.dismiss();
                }
            }
        };
        IXLoginManager.loginByPhone(this, countryCode, username, password, callBack);
    }

    /**
     * Copies the trimmed fields and picks logintype before validating, so logintype changes even
     * when the input is then rejected. It rejects, in order, an empty account, the visitor email
     * in any letter case, an empty password, and an account under 5 characters. For example,
     * "1234" is refused with the message formatted with 5, while "12345" passes and sets logintype
     * to 3.
     */
    private boolean checkInput() {
        username = mPhoneNumberEt.getText().toString().trim();
        mPwdStr = mPasswordLoginEt.getText().toString().trim();


        if (StringUtils.isEmail(username)) {
            logintype = 2;
        } else if (StringUtils.isDigit(username)) {
            logintype = 3;
        }
       if (username == null || username.equals("")) {
            IXToastUtils.showShort(getString(R.string.login_input) + getResources().getString(R.string.toast_phone_unnull));
            return false;
        }
        if(username.equalsIgnoreCase(Constant.VISITOR_EMAIL)){
           IXToastUtils.showShort(getString(R.string.user_not_exsit));
           return false;
       }
        if (mPwdStr == null || mPwdStr.equals("")) {
            IXToastUtils.showShort(R.string.toast_passwd_unnull);
            return false;
        }
        if (username.length() < 5) {
            IXToastUtils.showShort(String.format(getString(R.string.phone_number_error), String.valueOf(5)));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when a dialog was created, so the TCP trade callbacks are cleared only
        // after a login attempt on this screen.
        if (tProgressDialog != null) {
            tProgressDialog.dismiss();
            tProgressDialog = null;
            IXTCPTradeRequest.getInstance().clearCallBack();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}

/*
 * Runs the first registration screen, where the user enters either a phone number with a country
 * prefix or an email, together with a company code, and sends it to a validation endpoint.
 * initData fills the views, starts the advertisement banner and a tracking WebView, restores a
 * saved company code and watches the code field; a recognised code loads the company properties
 * that registration needs. Every click is routed through selectTab, where the register button runs
 * registAction to check the input and then checkPhoneOrEmailInvalid to send an RSA-encrypted
 * request, which opens IxSendValicodeActivity on success. registType, phone, email and properties
 * are shared across these steps, and results from later screens come back through
 * onActivityResult.
 */
package com.syveno.android.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.syveno.android.core.bean.IXCountry;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.push.JpushUtils;
import com.syveno.android.core.utils.AppActivities;
import com.syveno.android.core.utils.FileUtils;
import com.syveno.android.core.utils.GlideImageLoader;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXDBUtils;
import com.syveno.android.core.utils.IXLinkUtils;
import com.syveno.android.core.utils.IXOtherUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.IXToastUtils;
import com.syveno.android.core.utils.IXWXUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.view.ClearEditText;
import com.syveno.android.core.view.IXLoadingDialog;
import com.syveno.android.module.banner.IXBannerRequest;
import com.syveno.android.module.banner.bean.BannerRequestBean;
import com.syveno.android.module.me.IXSettingHttpOperate;
import com.syveno.android.module.me.ixappabout.IXAppAboutActivity;
import com.syveno.android.module.me.ixappabout.IXCommpanyManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * 注册流程-注册1(手机号/邮箱)
 */

public class IxRegistActivity extends IXSimpleBaseActivity {


    @NonNull
    @InjectView(R.id.mobile_number_et)
    EditText mMobileNumberEt;
    @NonNull
    @InjectView(R.id.country_number_tv)
    TextView countryNumberTv;
    @NonNull
    @InjectView(R.id.country_tv)
    TextView countryTv;
    @NonNull
    @InjectView(R.id.ll_phone_regist)
    LinearLayout llPhoneRegist;
    @NonNull
    @InjectView(R.id.ll_email_regist)
    LinearLayout llEmailRegist;
    @NonNull
    @InjectView(R.id.et_company_code)
    ClearEditText etCompanyCode;
    @NonNull
    @InjectView(R.id.et_email_regist_email)
    ClearEditText etEmailRegistEmail;
    @NonNull
    @InjectView(R.id.tv_regist_by_another)
    TextView tvRegistByAnother;
    @NonNull
    @InjectView(R.id.tv_wechat_login)
    TextView wechatLoginTv;
    @InjectView(R.id.banner)
    Banner banner;
    @InjectView(R.id.banner_close_iv)
    ImageView bannerCloseIv;
    @InjectView(R.id.banner_close_rl)
    RelativeLayout bannerCloseRl;
    @InjectView(R.id.web_trace)
    WebView webTrace;
    @InjectView(R.id.cb_privacy)
    CheckBox cbPrivacy;
    @InjectView(R.id.tv_privacy)
    TextView tvPrivacy;

    /**
     * Loaded once in initData from FileUtils; the code watcher matches typed codes against it
     * case-insensitively.
     */
    ArrayList<IXCompanyCode> companyCodeList;
    /**
     * checkPhoneOrEmailInvalid refuses to send until this passes IXConfig.isCompanyFull; it is set
     * from the saved company, cleared on every edit of the code field, and set again only by a
     * matching lookup.
     */
    IXCompanyProperties properties;

    /**
     * Shown while the validation request runs and dismissed in both of its callbacks.
     */
    private IXLoadingDialog tProgressDialog;

    /**
     * Result codes that later screens return; onActivityResult passes either one on with setResult
     * and closes this screen as well.
     */
    public final static int CANCEL_CODE = -2;
    public final static int FINISH_CODE = -3;

    /**
     * The register button reads this to choose between the phone and email paths; selectTab flips
     * it (0 becomes 1, 1 becomes 0) and refreshRegistType redraws the form to match.
     */
    private short registType = 0;//0-手机号注册；1-邮箱注册

    /**
     * Sent with REGISTER_ADVERTISEMENT to the banner request, which asks for the first page of at
     * most five advertisements.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    private String REGISTER_ADVERTISEMENT = "REGISTER_ADVERTISEMENT";

    /**
     * Written by registAction before validation and read again in the request callback, so the
     * number that was sent is the one passed to the next screen.
     */
    private String phone = "";//用来缓存用户输入的电话号码
    private String email = "";//用来缓存用户输入的邮箱

    @Override
    public int getResourseID() {
        return R.layout.ix_regist_tel_layout;
    }

    @Override
    public void initData() {
        // All the injected views are used below, so the binding in onCreate must already have run.
        super.initData();
        //将此activity压入栈
        AppActivities.getSingleton().pushActivity(this);

        displayCountry();//读取缓存并显示上次选择的国家信息
        refreshRegistType();
        // Sizes the banner before startBanner fills it with images.
        getScreenProperty();
        startBanner();
        // Hidden even though selectTab still handles its click; refreshRegistType hides it again.
        wechatLoginTv.setVisibility(View.GONE);
        initTrace();
        // Loaded only after initTrace, so the JavaScript, DOM storage and logging client are in
        // effect for this page.
        webTrace.loadUrl(Constant.CHANNEL_TRACE_1);
        initAgreementStyle();

        companyCodeList = FileUtils.getCompanyCodeList();
        properties = SharedPreferencesUtils.getInstance().getCompanyProperties();
        // The code is filled in only when the saved company is complete; the loop stops at no
        // match, so each entry with that company id sets the text in turn.
        if (IXConfig.isCompanyFull(properties)) {
            for (IXCompanyCode companyCode : companyCodeList) {
                if (companyCode.getCompanyId().equalsIgnoreCase(properties.getCompanyId())) {
                    // This runs before the watcher below is attached, so restoring the text does
                    // not clear the properties loaded just above.
                    etCompanyCode.setText(companyCode.getCode());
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
                // Any edit drops the current company, so a registration sent after changing the
                // code needs a new successful lookup first.
                properties = null;
                String code = etCompanyCode.getText().toString();
                // Codes shorter than four characters are neither looked up nor reported; for
                // example, "ab1" leaves properties null without a toast.
                if (code.length() >= 4 ) {
                    boolean isFind = false;
                    for (IXCompanyCode companyCode : companyCodeList) {
                        if (code.equalsIgnoreCase(companyCode.getCode())) {
                            isFind = true;
                            // The lookup is asynchronous; until onSuccess runs, properties stays
                            // null and the register button reports a company code error.
                            IXCommpanyManager.getInstance().getCommpanyProperties(companyCode.getCompanyId(), new IXHttpCallBack<IXCompanyProperties>() {
                                @Override
                                public void onSuccess(IXCompanyProperties result) {
                                    // A reply for a code that is no longer typed is dropped.
                                    if (!code.equals(etCompanyCode.getText().toString())) return;
                                    // An incomplete reply is not kept, so properties stays null
                                    // and the user sees the company_info_lost toast.
                                    if (IXConfig.isCompanyFull(result)) {
                                        properties = result;

                                        // Saving here means the next visit restores this company
                                        // through the block above.
                                        SharedPreferencesUtils.getInstance().setCompanyProperties(properties);
                                    } else {
                                        IXToastUtils.showShort(getString(R.string.company_info_lost));
                                    }
                                }

                                @Override
                                public void onFailure(String tips, String msg) {
                                    IXToastUtils.showShort(msg);
                                }
                            });
                        }
                    }

                    // Shown only when a code of four or more characters matches no entry in the
                    // list.
                    if (!isFind) {
                        IXToastUtils.showShort(getString(R.string.code_not_exist));
                    }
                }
            }
        });

        //跳转判断
        JpushUtils.checkAndJump(this);

    }

    //固定写法
    private void initTrace() {
        // Turns on JavaScript, DOM storage, file access, automatic windows and image loading for
        // the tracking page, with UTF-8 as the default text encoding.
        WebSettings webSettings = webTrace.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The client only logs each finished URL; navigation is otherwise left to the default
        // WebViewClient behaviour.
        webTrace.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                IXLog.d("TRACE_1---url=" + url);
            }
        });
    }

    /**
     * Links, underlines and colours the privacy text from index 7 to its end; for a 20-character
     * text, characters 7 to 19 form the link, and a tap opens IXAppAboutActivity.
     */
    private void initAgreementStyle() {
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not respond to
        // taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        int lenth = tvPrivacy.getText().toString().length();
        SpannableString string = new SpannableString(tvPrivacy.getText().toString());
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(IxRegistActivity.this,IXAppAboutActivity.class);
                startActivity(intent);
            }
        },7,lenth,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        string.setSpan(underlineSpan,7,lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour comes from SkinCompatResources, so the link follows the active skin's
        // ix_green.
        ForegroundColorSpan textColor1 = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.ix_green));
        string.setSpan(textColor1,7,lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivacy.setText(string);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Autoplay is stopped here and started again only when startBanner succeeds.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    /**
     * Sets the banner height to a quarter of the screen width; on a 1080-pixel-wide display the
     * banner is 270 pixels high, while the measured height is not used.
     */
    public void getScreenProperty(){
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = mWindowManager.getDefaultDisplay();
        d.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        if (banner != null) {
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = width / 4;
            banner.setLayoutParams(params);
        }
    }

    private void startBanner() {
        // Requests the advertisements shown at the top of the screen; the callbacks show or hide
        // the banner and both close controls.
        IXBannerRequest.getInstance().reqBannerAdList(pageIndex, pageSize, REGISTER_ADVERTISEMENT, new IXHttpCallBack<BannerRequestBean>(){

            @Override
            public void onSuccess(BannerRequestBean result) {
                // Both close controls are shown first; a non-null result then shows or hides the
                // close row according to isBannerClose.
                bannerCloseIv.setVisibility(View.VISIBLE);
                bannerCloseRl.setVisibility(View.VISIBLE);

                List imagesList = new ArrayList();
                // With a null result the banner keeps whatever visibility the layout gave it and
                // gets no images.
                if (result != null) {
                    banner.setVisibility(View.VISIBLE);
                    banner.startAutoPlay();
                    result.getTotalSize();
                    if (result.isBannerClose()) {
                        bannerCloseRl.setVisibility(View.VISIBLE);
                    } else {
                        bannerCloseRl.setVisibility(View.GONE);
                    }

                    final ArrayList<BannerRequestBean.BannerAdvertise> bannerAdvertisesList = result.getResultList();

                    // The image list follows the order of the result list, so a banner position is
                    // also an index into bannerAdvertisesList.
                    for (int i = 0; i < bannerAdvertisesList.size(); i++) {
                        BannerRequestBean.BannerAdvertise bannerAdvertise = bannerAdvertisesList.get(i);
                        String imgUrl = bannerAdvertise.getTitleImg();
                        imagesList.add(imgUrl);
                    }

                    // Images change every 1500 ms and are loaded with GlideImageLoader.
                    banner.setImages(imagesList)
                            .isAutoPlay(true)
                            .setDelayTime(1500)
                            .setImageLoader(new GlideImageLoader())
                            .start();

                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            try {
                                // The clicked position indexes the same list the images came from;
                                // an entry without a URL is ignored, and any exception is only
                                // printed.
                                BannerRequestBean.BannerAdvertise bannerAdvertise =  bannerAdvertisesList.get(position);
                                String url = bannerAdvertise.getUrl();
                                if (url != null) {
                                    IXLinkUtils.linkToAdvDetail(IxRegistActivity.this, url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String tips, String msg) {
                // On failure the banner and both close controls are hidden and the tips and
                // message are logged.
                banner.stopAutoPlay();
                banner.setVisibility(View.GONE);
                bannerCloseIv.setVisibility(View.GONE);
                bannerCloseRl.setVisibility(View.GONE);

                IXLog.d("banner" + ' ' + "onFailure " + tips + msg);
            }
        });
    }

    @OnClick({R.id.close_iv, R.id.country_rl, R.id.login_account_et1, R.id.regist_bt, R.id.tv_wechat_login, R.id.banner_close_iv,
            R.id.banner_close_rl, R.id.tv_regist_by_another})
    void selectTab(@NonNull View view) {
        Intent intent = null;
        // One handler serves every clickable id, dispatching on the clicked view's id.
        switch (view.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.country_rl:
                // Opens the country chooser with request code 1001; its reply is handled in
                // onActivityResult.
                IXLinkUtils.linkToCountryChoiceActivity(this, 1001);
                break;
            case R.id.login_account_et1:
                intent = new Intent(this, IxLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.regist_bt:

                registAction();
                break;
            case R.id.tv_wechat_login:
                if (IXWXUtils.isWeixinAvilible(this)) {
                    IXWXUtils.loginWeChat(this, Constant.WX_STATE_LOGIN);
                } else {
                    IXToastUtils.showShort(R.string.toast_wx_non_exist);
                }
                break;
            case R.id.tv_regist_by_another:
                //切换注册方式
                registType =registType == 0 ? (short)1 : (short)0;
                refreshRegistType();
                break;
            // Either close control hides the banner for the rest of this screen's life, since
            // nothing here shows it again.
            case R.id.banner_close_iv:
            case R.id.banner_close_rl:
                banner.setVisibility(View.GONE);
                bannerCloseIv.setVisibility(View.GONE);
                bannerCloseRl.setVisibility(View.GONE);
                banner.stopAutoPlay();
                break;

        }
    }

    private void registAction() {

        // The two branches check different fields but both require the privacy box to be ticked,
        // and only fully valid input is cached and sent.
        if(registType == 0){
            //拿到输入的手机号码
            phone = mMobileNumberEt.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                IXToastUtils.showShort(R.string.your_phone_number);
            } else if (phone.length() < 5) {
                IXToastUtils.showShort(String.format(getString(R.string.phone_number_error), String.valueOf(5)));
            } else if (!cbPrivacy.isChecked()) {
                IXToastUtils.showShort(getString(R.string.client_agreement_toast));
            } else {
                //缓存用户输入的手机号码
                SharedPreferencesUtils.getInstance().setTelNumber(phone);
                //校验手机号是否存在
                checkPhoneOrEmailInvalid();
            }
        }else if(registType == 1){
            //拿到输入的邮箱
            email = etEmailRegistEmail.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                IXToastUtils.showShort(R.string.toast_email_empty);
            } else if (email.equals(Constant.VISITOR_EMAIL)) {
                IXToastUtils.showShort(R.string.user_not_exsit);
            } else if (!StringUtils.isEmail(email)) {
                IXToastUtils.showShort(R.string.toast_email_invalid);
            } else if (!cbPrivacy.isChecked()) {
                IXToastUtils.showShort(getString(R.string.client_agreement_toast));
            } else {
                //缓存用户输入的邮箱
                SharedPreferencesUtils.getInstance().setEmail(email);
                //校验邮箱是否存在
                checkPhoneOrEmailInvalid();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and click handlers; initData reads those fields, so it needs
        // this binding to have been done.
        ButterKnife.inject(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //requestCode 1001 resultCode 0 国籍选择的返回
        if (resultCode == 0 && data != null) {
            displayCountry();//显示所选的国家信息
        }
        //finish接受界面finish信息
        if (resultCode == IxRegistActivity.CANCEL_CODE ) {
            setResult(IxRegistActivity.CANCEL_CODE);
            finish();
        }
        if (resultCode == IxRegistActivity.FINISH_CODE ) {
            setResult(IxRegistActivity.FINISH_CODE);
            finish();
        }
    }

    private void displayCountry() {
        // The prefix is shown as "+ " followed by the country code; the name depends on the saved
        // language.
        IXCountry currentCountry = IXOtherUtils.getCurrentCountry();
        countryNumberTv.setText("+ " + currentCountry.getCountryCode());

        // Only zh_CN, zh_TW and en_US set a name; for any other language countryTv keeps its
        // previous text.
        switch (SharedPreferencesUtils.getInstance().getCurrentLanguage()) {
            case "zh_CN":
                countryTv.setText(currentCountry.getNameCN());
                break;
            case "zh_TW":
                countryTv.setText(currentCountry.getNameTW());
                break;
            case "en_US":
                countryTv.setText(currentCountry.getNameEN());
                break;
        }
    }


    private void checkPhoneOrEmailInvalid() {

        // Without complete company properties from the code field nothing is sent and the
        // company_code_error toast is shown.
        if (!IXConfig.isCompanyFull(properties)) {
            IXToastUtils.showShort(getString(R.string.company_code_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        Map<String, String> signParams = new HashMap<>();
        try {
            // The timestamp, the URL-encoded endpoint path and a customer JSON (prefix and phone,
            // or email, depending on registType) are joined by HttpUtils.buildParam and then
            // RSA-encrypted as a whole.
            params.put("_timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("_url", URLEncoder.encode("/app/appValidatePhoneAndEmail", "utf-8"));
            JSONObject json = new JSONObject();
            if(registType == 0){
                json.put("mobilePhonePrefix", IXOtherUtils.getCurrentCountry().getCountryCode());
                json.put("mobilePhone", phone);
            }else if(registType == 1){
                json.put("email", email);
            }
            params.put("customer", json.toString());

            String content = IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(params));

            // The encrypted string is sent as "param" next to the login name.
            signParams.put("loginName", IXConfig.getLoginName());
            signParams.put("param", content);
            signParams.put("_token", "");

            // Any exception while building or encrypting is caught below before this dialog opens,
            // so it is shown only once the request is about to go out.
            tProgressDialog = IXLoadingDialog.show(IxRegistActivity.this, getString(R.string.data_submit), true, null);
            IXSettingHttpOperate.reuestServer(signParams, new IXHttpCallBack<Object>(){

                @Override
                public void onSuccess(Object result) {
                    // Both branches start IxSendValicodeActivity with request code 3 and the
                    // registType; the phone branch also passes the prefix and number, and the
                    // email branch passes the email.
                    if (registType == 0) {
                        if(tProgressDialog != null){tProgressDialog.dismiss();
                        }
                        Intent intent = new Intent(IxRegistActivity.this, IxSendValicodeActivity.class);
                        intent.putExtra("phonePrefix", IXOtherUtils.getCurrentCountry().getCountryCode());
                        intent.putExtra("phone", phone);
                        intent.putExtra("registType", registType);
                        IxRegistActivity.this.startActivityForResult(intent, 3);
                    }else {
                        if(tProgressDialog != null){tProgressDialog.dismiss();
                        }
                        Intent intent = new Intent(IxRegistActivity.this, IxSendValicodeActivity.class);
                        intent.putExtra("email", email);
                        intent.putExtra("registType", registType);
                        IxRegistActivity.this.startActivityForResult(intent, 3);
                    }
                }

                @Override
                public void onFailure(String tips, String msg) {
                    if (tProgressDialog != null) tProgressDialog.dismiss();
                    // tips is read as hexadecimal after "0x" is removed, and its decimal form is
                    // used to look up the message; for example, "0x1F" becomes 31 and the lookup
                    // key is "31".
                    int tipsInt = Integer.parseInt(tips.replace("0x", ""), 16);
                    IXToastUtils.showShort(IXDBUtils.getTips(IXApplication.getIntance(), String.valueOf(tipsInt), ""));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换注册方式
     */
    private void refreshRegistType(){
        // Both forms share the switch link and its divider, which are always shown, while the
        // WeChat entry stays hidden.
        tvRegistByAnother.setVisibility(View.VISIBLE);
        wechatLoginTv.setVisibility(View.GONE);
        findViewById(R.id.iv_line_anther).setVisibility(View.VISIBLE);
        // Exactly one of the phone and email forms is visible, and the switch label names the
        // other method.
        if(registType == 0){
            llPhoneRegist.setVisibility(View.VISIBLE);
            llEmailRegist.setVisibility(View.GONE);
            tvRegistByAnother.setText(R.string.regist_by_email);
        }else if(registType == 1){
            llPhoneRegist.setVisibility(View.GONE);
            llEmailRegist.setVisibility(View.VISIBLE);
            tvRegistByAnother.setText(R.string.regist_by_phone);
        }
    }
}

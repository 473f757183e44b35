/*
 * Holds the relative request paths for the app's back-office HTTP calls as string constants, and
 * every value starts with "/" and carries no scheme or host, so a caller has to join each path to
 * a base address before sending. Most paths sit under "/app/". URL_BO_LOGIN, URL_UPLOAD_AVATAR,
 * URL_BONUS, the cash pair, API_INVOKE, the verification-code constants and SSO_Author each use
 * their own top-level prefix. The class has no methods or state beyond these constants, so nothing
 * here depends on call order.
 */
package com.syveno.android.core.config;

/**
 * Every member is a public static final String, so the compiler inlines each path into the classes
 * that use it. A changed value reaches only the classes that are rebuilt against it.
 */
public class IXBoConfig {

    // BO
    public static final String URL_UPLOAD_AVATAR = "/uploadCustomerFiles/save";
    public static final String URL_BO_REGIST = "/app/appNewCustomer";
    public static final String URL_BO_WX_REGIST="/app/appNewWeChatCustomer";
    public static final String URL_BO_LOGIN = "/loginApi";
    public static final String URL_GET_AREA_LIST = "/app/appGetAreaListByVersionNo";
    public static final String URL_RESET_PASSWORD = "/app/appChangeCustomerPwd";
    public static final String URL_UPDATE_PASSWORD = "/app/appUpdateCustomerPwd";
    public static final String URL_GET_PROTOCOL_LIST = "/app/appGetProtocolList";
    public static final String URL_GET_PROTOCOL_DETAIL = "/app/appGetProtocolDetail";
    /**
     * This path and URL_GET_VERSION further down differ only by the "New" suffix, so the two
     * constants name separate endpoints and are not interchangeable.
     */
    public static final String URL_GET_LATEST_VERSION = "/app/appGetLatestVersionNew";
    public static final String URL_CUSTOMER_ACCOUNT_INFO = "/app/appGetCustomerAccountViewNew";
    public static final String URL_BONUS = "/bonus/config/appGetBonusConfig";
    public static final String URL_CASH_SUBSCRIBE = "/cash/subscribe";
    public static final String URL_CASH_UNSUBSCRIBE = "/cash/unsubscribe";
    public static final String URL_QUERY_BONUS_STATUS = "/app/appCustomerActivityBalanceQuery";
    public static final String URL_MESSAGE_LIST = "/app/appGetMessageTypeList";
    public static final String URL_POST_MESSAGE_LIST = "/app/appGetMessageByParentTypePage";
    public static final String URL_POST_MESSAGE_DETAIL = "/app/appGetMessageDetail";
    public static final String URL_POST_MESSAGE_UN_READ = "/app/appGetUnreadCountByParentType";
    public static final String URL_POST_JPUSH_MESSAGE_DETAIL = "/app/getAppJpushMessageDetail";
    public static final String URL_UPDATE_MESSAGE_LANG = "/app/appUpdateMessageLang";
    public static final String URL_UPDATE_MESSAGE_READ = "/app/appUpdateAllMsgStatusToRead";

    /**
     * This path is the same text as URL_GET_COMMPANY_PROPERTIES below, so either name reaches the
     * same endpoint. Editing one of them leaves the other unchanged.
     */
    public static final String URL_GET_COMPANY_PROPERTIES = "/app/getCompanyProperties4Package";

    public static final String URL_GET_COMPANY_LIST = "/app/getCompanyList";

    //    电子签名
    public static final String URL_ADD_USER_DEVICE = "/app/appAddUserDevice";
    public static final String URL_DELETE_USER_DEVICE = "/app/appDeleteUserDevice";

    //    反洗钱问卷
    public static final String URL_GET_SURVEY_QUESTION_LIST = "/app/appGetSurveyQuestionList";
    public static final String URL_UPDATE_SURVEY_PAPER = "/app/appUpdateSurveyPaper";

    public static final String URL_WITHDRAW_FEE_CONFIG = "/app/appGetCashOutFeeConfig";
    public static final String URL_WITHDRAW_FEE = "/app/appGetCashOutFee";

    public static final String URL_UNBIND_BANKS = "/app/appCancelCustomerBanks";
    public static final String URL_NEW_ACCOUNT = "/app/appUpdateCustomerAndNewAccount";


    //    获取数据字典
    public static final String URL_GET_DICT = "/app/appGetDictChildListNew";
    //    出入金
    public static final String URL_GET_DEPOSIT_URL = "/app/appGetDepositUrl";
    public static final String URL_CHECK_EMAIL = "/app/appValidatePhoneAndEmail";
    public static final String URL_CHECK_USER_TYPE = "/app/appCheckUserType";
    public static final String URL_WITH_DRAW = "/app/appAddWithdraw";
    public static final String URL_DEPOSIT_DATA_VALIDATE = "/app/appIsDepositDataValidate";
    public static final String URL_GET_CERTIFY_FILES_STATUS = "/app/appGetCustomerFiles";
    public static final String URL_BIND_WECHAT = "/app/appBindWeChat";
    public static final String URL_BIND_EMAIL_PHONE = "/app/appBindDetailCustomerInfo";

    public static final String URL_UPDATE_CUSTOMER = "/app/appUpdateCustomer";

    public static final String URL_UPLOAD_FILE = "/app/appUploadFile";
    public static final String URL_UPDATE_CUSTOMER_FILE = "/app/appUpdateCustomerFiles";

    //    红利卡
    public static final String URL_WITHDRAW_ENABLE = "/app/getCustomerWouldCashOutByWitCard";


    public static final String URL_ASKED_QUESTIONSLIST = "/app/appGetAskedAndQuestionsList";

    public static final String URL_GET_ASKED_QUESTIONSDETAIL = "/app/appGetAskedAndQuestionsDetail";


    public static final String URL_RUJIN_DETIAL = "/app/appGetDepositProposalDealPage";
    public static final String URL_CHUJIN_DETIAL = "/app/appGetWithdrawProposalPage";
    //    新API-呼叫
    public static final String API_INVOKE = "/invokeApi/invoke";
    public static final String URL_GET_DAILYSTATEMENT_LIST = "/app/getDailyStatementList";

    public static final String API_GET_UNBRASH_VERIFICODE = "/verificode/getVerifiCodeWithLimited";
    public static final String API_GET_EMAIL_VERIFICODE = "/verificode/getEmailVerifiCode";
    public static final String API_CHECK_VERIFICODE = "/verificode/checkVerifiCode";

    //    SSO认证
    public static final String SSO_Author = "/sso/register";
    public static final String URL_TRADE_REPORT = "/app/appGetTradeReportPage";
    //    服务器公钥,滚动广告
    public static final String URL_GET_COMMPANY_PROPERTIES = "/app/getCompanyProperties4Package";
    public static final String URL_BANNER_ADVERTISEMENT = "/app/appGetBannerAdvertisementList";


    /**
     * The country list and URL_GET_AREA_LIST are separate paths. Only the area path's name carries
     * a version number, so it is not a general lookup that can stand in for the country list.
     */
    public static final String URL_GET_ALL_COUNTRY="/app/appGetAllCountryList";

//    获取最新登入app信息

    public static final String URL_GET_VERSION = "/app/appGetLatestVersion";

//   体验账户 签约

public static final String URL_DEMOACCOUNT_SIGN="/app/appSignGrants";
    public static final String URL_DEMOACCOUNT_ISSIGNED="/app/appCheckIsSignGrants";

}

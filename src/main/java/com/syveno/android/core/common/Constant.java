package com.syveno.android.core.common;

public class Constant {

    /** The servers' result code for success. */
    public static final int RESULT_OK = 0;

    /** The shared guest account that the login screen's close button logs in with. */
    public static final String VISITOR_EMAIL = "visitor@syveno.example";
    public static final String VISITOR_PWD = "visitor8888";

    /** The state sent with a WeChat sign-in request. */
    public static final String WX_STATE_LOGIN = "ix_wx_login";

    /** The channel-tracking page that registration loads; none is served here. */
    public static final String CHANNEL_TRACE_1 = "about:blank";

    /** The platform name sent to the back office. */
    public static final String platform = "android";

    /** Set by the update check when a newer version may be installed (IXAppUpdateManager). */
    public static boolean hasNewVersion = false;
    public static String newVersion = "";
}

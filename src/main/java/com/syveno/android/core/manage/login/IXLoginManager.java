package com.syveno.android.core.manage.login;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.IxCmdListDispatchManager;
import com.syveno.android.core.manage.login.inf.IXLoginCallBack;
import com.syveno.android.core.net.common.IXResponseParam;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.ixtcp.IXTCPManager;
import com.syveno.android.core.net.ixtcp.IXTCPTradeRequest;
import com.syveno.android.core.utils.SharedPreferencesUtils;

import ix.IxProtoUser;

/**
 * Logs the user in on the trade link with the company's id and token, the account name and the
 * MD5 of the password. On success it stores the user, customer number, account and login type,
 * and starts the quote link.
 */
public class IXLoginManager {

    private static final int LOGIN_TYPE_MAIL = 2;
    private static final int LOGIN_TYPE_PHONE = 3;
    /** The code for a reply that is no login message; the link's own failure code. */
    private static final String UNREADABLE_REPLY = "-999";

    /** 2 e-mail, 3 phone; kept across restarts. */
    public static int getLoginType() {
        return SharedPreferencesUtils.getInstance().getLoginType();
    }

    public static void setLoginType(int loginType) {
        SharedPreferencesUtils.getInstance().setLoginType(loginType);
    }

    public static void loginByMail(Context context, String email, String md5Pwd, IXLoginCallBack callBack) {
        login(request(LOGIN_TYPE_MAIL, email, md5Pwd).build(), callBack);
    }

    public static void loginByPhone(Context context, String countryCode, String phone, String md5Pwd, IXLoginCallBack callBack) {
        login(request(LOGIN_TYPE_PHONE, phone, md5Pwd).setAreaCode(countryCode).build(), callBack);
    }

    private static IxProtoUser.proto_user_login.Builder request(int loginType, String name, String md5Pwd) {
        return IxProtoUser.proto_user_login.newBuilder()
                .setLoginName(name)
                .setPassword(md5Pwd)
                .setCompanyid(IXConfig.getCompanyId())
                .setCompanyToken(IXConfig.getCompanyToken())
                .setLoginType(loginType);
    }

    private static void login(final IxProtoUser.proto_user_login login, final IXLoginCallBack callBack) {
        IXTCPTradeRequest.getInstance().login(login, new IXTCPCallBack() {
            @Override
            public void onSuccess(IXResponseParam response) {
                IxProtoUser.proto_user_login reply;
                try {
                    reply = IxProtoUser.proto_user_login.parseFrom(response.getBody());
                } catch (InvalidProtocolBufferException e) {
                    callBack.onFailure(UNREADABLE_REPLY, e.getMessage());
                    return;
                }
                if (reply.getResult() != Constant.RESULT_OK) {
                    callBack.onFailure(String.valueOf(reply.getResult()), reply.getComment());
                    return;
                }
                // Replies and pushes are handled in order: the round's lists all come after this.
                IxCmdListDispatchManager.getInstance().startRound();
                SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
                sp.setUserId(reply.getUserid());
                sp.setCustomerNo(reply.getCustomerNo());
                sp.setAccountId(reply.getAccountid());
                setLoginType(login.getLoginType());
                IXTCPManager.getInstance().startQuote();
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(IXResponseParam response) {
                callBack.onFailure(String.valueOf(response.getErrorCode()), "");
            }
        });
    }
}

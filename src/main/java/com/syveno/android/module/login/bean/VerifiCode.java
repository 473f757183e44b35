/*
 * Holds the reply to a code check. IxSendValicodeActivity tests data.status.code for 200 and
 * passes the token on to customer creation; it never reads the top-level code.
 */
package com.syveno.android.module.login.bean;

/**
 * Reply to a code check: {code:"success", data:{status:{code}, token}}, status 200 = right code.
 */
public class VerifiCode {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private GetValicodeBean.Status status;
        private String token;

        public GetValicodeBean.Status getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }
    }
}

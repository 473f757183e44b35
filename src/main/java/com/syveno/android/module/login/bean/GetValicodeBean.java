/*
 * Holds the reply to a code send. VerifiCode shares Status and GetPicCodeBean extends Data, so a
 * field change here affects all three replies.
 */
package com.syveno.android.module.login.bean;

/**
 * Reply to a code sent by e-mail: {data:{_id, status:{code}}}, status 200 = sent.
 */
public class GetValicodeBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String _id;
        private Status status;

        public String get_id() {
            return _id;
        }

        public Status getStatus() {
            return status;
        }
    }

    public static class Status {
        private int code;

        public int getCode() {
            return code;
        }
    }
}

package com.syveno.android.module.login.bean;

/**
 * Reply to a code sent by SMS: as GetValicodeBean, plus the picture code to solve when the status
 * is 2203 (_imgVerifiCodeUrl, _imgVerifiCodeId).
 */
public class GetPicCodeBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends GetValicodeBean.Data {
        private String _imgVerifiCodeUrl;
        private String _imgVerifiCodeId;

        public String get_imgVerifiCodeUrl() {
            return _imgVerifiCodeUrl;
        }

        public String get_imgVerifiCodeId() {
            return _imgVerifiCodeId;
        }
    }
}

/*
 * Calls the back-office HTTP endpoints through the same request classes the screens use, against
 * the back office started by IXStubServers, and checks the parsed replies and the failure codes.
 * Each reply lands in a Call, which keeps either the value or the code and message and records
 * whether it ran on the main looper; await polls it while idling the main looper and fails if no
 * reply comes within about 10 seconds or if the reply came on another thread. setUp loads and
 * stores company 1008's properties first, since signed takes IXConfig's login name and public key,
 * which follow the stored properties.
 */
package com.syveno.android.core.net.ixhttp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.syveno.android.core.api.util.IXNumberUtils;
import com.syveno.android.core.api.util.MD5;
import com.syveno.android.core.bean.IXCompanyCode;
import com.syveno.android.core.bean.IXCompanyProperties;
import com.syveno.android.core.bean.IXTradeReport;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.FileUtils;
import com.syveno.android.core.utils.HttpUtils;
import com.syveno.android.core.utils.IXRsaBCUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.banner.IXBannerRequest;
import com.syveno.android.module.banner.bean.BannerRequestBean;
import com.syveno.android.module.login.bean.GetPicCodeBean;
import com.syveno.android.module.login.bean.GetValicodeBean;
import com.syveno.android.module.login.bean.VerifiCode;
import com.syveno.android.module.me.IXSettingHttpOperate;
import com.syveno.android.module.me.ixappabout.IXCommpanyManager;
import com.syveno.android.module.position.IXTradeReportRequest;
import com.syveno.android.module.upgrade.IXAppUpdateRequest;
import com.syveno.android.module.upgrade.bean.AppLatestVersionBean;
import com.syveno.stubs.IXStubServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The back-office calls as the screens make them, against the stand-in in this process. */
@RunWith(RobolectricTestRunner.class)
public class IXBackOfficeTest {

    /** Keeps a reply; each subclass names its T as a screen's anonymous callback does. */
    static class Call<T> implements IXHttpCallBack<T> {
        T value;
        String code;
        String message;
        boolean done;
        /**
         * Set in finish: true only if the callback ran on the main looper's thread.
         */
        boolean onMain;

        public void onSuccess(T result) {
            value = result;
            finish();
        }

        public void onFailure(String code, String message) {
            this.code = code;
            this.message = message;
            finish();
        }

        /**
         * Both callbacks end here, so done also marks a failure, and await can then read code and
         * message.
         */
        private void finish() {
            onMain = Looper.myLooper() == getMainLooper();
            done = true;
        }
    }

    /**
     * Repeating implements puts IXHttpCallBack with a concrete type among the subclass's own
     * generic interfaces, where reflection on the callback's class can find the reply type; a
     * plain Call has only its type variable there.
     */
    static class CompanyCall extends Call<IXCompanyProperties> implements IXHttpCallBack<IXCompanyProperties> {
    }

    static class BannerCall extends Call<BannerRequestBean> implements IXHttpCallBack<BannerRequestBean> {
    }

    static class MailCall extends Call<GetValicodeBean> implements IXHttpCallBack<GetValicodeBean> {
    }

    static class SmsCall extends Call<GetPicCodeBean> implements IXHttpCallBack<GetPicCodeBean> {
    }

    static class CheckCall extends Call<VerifiCode> implements IXHttpCallBack<VerifiCode> {
    }

    static class VersionCall extends Call<AppLatestVersionBean> implements IXHttpCallBack<AppLatestVersionBean> {
    }

    static class ReportCall extends Call<IXTradeReport> implements IXHttpCallBack<IXTradeReport> {
    }

    private IXStubServers servers;

    /**
     * Up to 1000 passes of 10 ms each, about 10 seconds, ending early once the call is done; each
     * pass idles the main looper so that a reply posted there is delivered.
     */
    static <C extends Call<?>> C await(C call) throws InterruptedException {
        for (int i = 0; i < 1000 && !call.done; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no reply", call.done);
        assertTrue("reply off the main thread", call.onMain);
        return call;
    }

    @Before
    public void setUp() throws Exception {
        // Started again before each test; the failure test stops the back office and starts it
        // again itself.
        servers = IXStubServers.start();
        CompanyCall c = new CompanyCall();
        IXCommpanyManager.getInstance().getCommpanyProperties("1008", c);
        SharedPreferencesUtils.getInstance().setCompanyProperties(await(c).value);
    }

    /**
     * The form carries the login name under userField and the whole map, built by
     * HttpUtils.buildParam and RSA-encrypted with IXConfig's public key, under "param"; only forms
     * whose user field is "loginName" (those sent through reuestServer) get an empty "_token".
     */
    private static Map<String, String> signed(String userField, Map<String, String> map) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put(userField, IXConfig.getLoginName());
        form.put("param", IXRsaBCUtils.encrypt(IXRsaBCUtils.getPublicKey(), HttpUtils.buildParam(map)));
        if (userField.equals("loginName")) {
            form.put("_token", "");
        }
        return form;
    }

    /**
     * The path is URL-encoded into the map under "_url", so it travels inside the encrypted param;
     * invoke adds it to the map it is given.
     */
    private static Call<Object> invoke(String url, Map<String, String> map) throws Exception {
        map.put("_url", URLEncoder.encode(url, "utf-8"));
        Call<Object> call = new Call<>();
        IXSettingHttpOperate.reuestServer(signed("loginName", map), call);
        return await(call);
    }

    /**
     * Phone numbers are sent with the prefix 86; the reply's code is null when the number or
     * e-mail is not known and a failure code when it is.
     */
    private static Call<Object> validate(String field, String value) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("_timestamp", String.valueOf(System.currentTimeMillis()));
        JSONObject json = new JSONObject();
        if (field.equals("email")) {
            json.put("email", value);
        } else {
            json.put("mobilePhonePrefix", "86");
            json.put("mobilePhone", value);
        }
        map.put("customer", json.toString());
        return invoke("/app/appValidatePhoneAndEmail", map);
    }

    /**
     * Sends a code to the e-mail; getValicode gets 1 as its first argument here and 0 in sendSms.
     */
    private MailCall sendMail(String email) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("_email", email);
        map.put("_messageLang", "en_US");
        map.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
        MailCall call = new MailCall();
        IXSettingHttpOperate.getValicode((short) 1, signed("_apiUser", map), call);
        return await(call);
    }

    /**
     * The picture code and its id are empty on a first send; later sends pass the id from the last
     * reply, and for the code the MD5 of the text typed.
     */
    private SmsCall sendSms(String phone, String picCode, String picId) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("_areaCode", "86");
        map.put("_mobileNumber", phone);
        map.put("_messageLang", "en_US");
        map.put("_url", URLEncoder.encode("/app/appNewCustomer", "utf-8"));
        map.put("_imgVerifiCodeCode", picCode);
        map.put("_imgVerifiCodeId", picId);
        SmsCall call = new SmsCall();
        IXSettingHttpOperate.getValicode((short) 0, signed("_apiUser", map), call);
        return await(call);
    }

    /**
     * Sent unsigned, with the id from the send reply and the code to check.
     */
    private static CheckCall check(String id, String code) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("_id", id);
        map.put("_verifiCode", code);
        CheckCall call = new CheckCall();
        IXSettingHttpOperate.checkVerifyCode(map, call);
        return await(call);
    }

    /**
     * Reads the code the server stored for a target from its verifiCodes records; for an SMS the
     * target is "86-" followed by the number.
     */
    private String codeSentTo(String target) {
        return servers.state.find("verifiCodes", "target", target).get("code").getAsString();
    }

    /** A token for the e-mail: a code sent to it, then checked. */
    private String mailToken(String email) throws Exception {
        // A send followed by a check with the right code; each call spends a new code, so each
        // token is new.
        String id = sendMail(email).value.getData().get_id();
        return check(id, codeSentTo(email)).value.getData().getToken();
    }

    @Test
    public void companyCodeLoadsItsPropertiesAndAnUnknownIdFails() throws Exception {
        String companyId = null;
        // Looks the company code "syv1" up in the bundled list without regard to case; if several
        // match, the last one wins.
        for (IXCompanyCode code : FileUtils.getCompanyCodeList()) {
            if (code.getCode().equalsIgnoreCase("syv1")) {
                companyId = code.getCompanyId();
            }
        }
        assertEquals("1008", companyId);
        CompanyCall known = new CompanyCall();
        IXCommpanyManager.getInstance().getCommpanyProperties(companyId, known);
        assertTrue(IXConfig.isCompanyFull(await(known).value));
        SharedPreferencesUtils.getInstance().setCompanyProperties(known.value);
        assertEquals("lm_api", IXConfig.getLoginName());
        assertEquals("Loopback Markets", IXConfig.getCompanyName());
        assertTrue(IXConfig.getPublicKey().startsWith("MIGfMA0G"));

        // An unknown company id gives no properties and fails with a code.
        CompanyCall unknown = new CompanyCall();
        IXCommpanyManager.getInstance().getCommpanyProperties("9999", unknown);
        assertNull(await(unknown).value);
        assertEquals("0x500101", unknown.code);
    }

    @Test
    public void bannersOfEachPlace() throws Exception {
        String[] places = {"BANNER_ADVERTISEMENT", "REGISTER_ADVERTISEMENT", "APPHOME_ADVERTISEMENT"};
        int[] sizes = {2, 1, 1};
        // The places return 2, 1 and 1 banners; only the first place has its close flag set, and
        // every image URL lies under the API domain's /img/ path.
        for (int i = 0; i < places.length; i++) {
            BannerCall call = new BannerCall();
            IXBannerRequest.getInstance().reqBannerAdList(1, 5, places[i], call);
            BannerRequestBean bean = await(call).value;
            assertEquals(places[i], sizes[i], bean.getResultList().size());
            assertEquals(sizes[i], bean.getTotalSize());
            assertEquals(i == 0, bean.isBannerClose());
            assertTrue(bean.getResultList().get(0).getTitleImg().startsWith(IXConfig.getAPI_DOMAIN_URL() + "/img/"));
        }
        // Page 2 with a page size of 1 holds one banner, while the total is still 2.
        BannerCall page2 = new BannerCall();
        IXBannerRequest.getInstance().reqBannerAdList(2, 1, "BANNER_ADVERTISEMENT", page2);
        assertEquals(1, await(page2).value.getResultList().size());
        assertEquals(2, page2.value.getTotalSize());
    }

    @Test
    public void phoneAndEmailKnownOrNot() throws Exception {
        assertEquals("0x500106", validate("phone", "13800000001").code);
        assertNull(validate("phone", "13800000099").code);
        // The upper-case form of a known e-mail is still reported as known.
        assertEquals("0x500107", validate("email", "ANN@example.com").code);
        assertNull(validate("email", "nobody@example.com").code);
    }

    @Test
    public void codeByEmailThenWrongAndRightCheck() throws Exception {
        GetValicodeBean sent = sendMail("ann@example.com").value;
        assertEquals(200, sent.getData().getStatus().getCode());
        String id = sent.getData().get_id();

        // The wrong code is "000000", unless that is the real code, in which case it is "111111";
        // a wrong check still has code "success" at the top level, but its status is not 200 and
        // it carries no token.
        VerifiCode wrong = check(id, "000000".equals(codeSentTo("ann@example.com")) ? "111111" : "000000").value;
        assertEquals("success", wrong.getCode());
        assertNotEquals(200, wrong.getData().getStatus().getCode());
        assertNull(wrong.getData().getToken());

        VerifiCode right = check(id, codeSentTo("ann@example.com")).value;
        assertEquals(200, right.getData().getStatus().getCode());
        assertTrue(right.getData().getToken().length() > 0);
        // Once the right code has been checked, a further check with the same id fails.
        assertNotEquals(200, check(id, "x").value.getData().getStatus().getCode());
    }

    @Test
    public void codeBySmsAsksForThePictureCodeOnTheSecondSend() throws Exception {
        String phone = "13900000077";
        GetPicCodeBean.Data first = sendSms(phone, "", "").value.getData();
        assertEquals(200, first.getStatus().getCode());

        // The first SMS to a number goes out without a picture code; the second gets status 2203
        // and a picture URL under the API domain.
        GetPicCodeBean.Data asked = sendSms(phone, "", "").value.getData();
        assertEquals(2203, asked.getStatus().getCode());
        assertTrue(asked.get_imgVerifiCodeUrl().startsWith(IXConfig.getAPI_DOMAIN_URL()));
        // the dialog's refresh, then a wrong code: each gives a new picture
        GetPicCodeBean.Data refreshed = sendSms(phone, "", asked.get_imgVerifiCodeId()).value.getData();
        assertEquals(2203, refreshed.getStatus().getCode());
        assertNotEquals(asked.get_imgVerifiCodeId(), refreshed.get_imgVerifiCodeId());
        GetPicCodeBean.Data wrong = sendSms(phone, MD5.MD5_32bit("abcd"), refreshed.get_imgVerifiCodeId()).value.getData();
        assertEquals(2203, wrong.getStatus().getCode());

        // The picture's text is read from the server's records and sent as the MD5 of its
        // lower-case form, after which the SMS is sent and its code checks out.
        String text = servers.state.find("pictureCodes", "id", wrong.get_imgVerifiCodeId()).get("text").getAsString();
        GetPicCodeBean.Data sent = sendSms(phone, MD5.MD5_32bit(text.toLowerCase()), wrong.get_imgVerifiCodeId()).value.getData();
        assertEquals(200, sent.getStatus().getCode());
        assertEquals(200, check(sent.get_id(), codeSentTo("86-" + phone)).value.getData().getStatus().getCode());
    }

    @Test
    public void registeredCustomerChangesPasswordWithAVerifiedToken() throws Exception {
        String email = "pwd.change@example.com";
        Map<String, String> reg = new HashMap<>();
        reg.put("_token", mailToken(email));
        reg.put("customer", new JSONObject().put("email", email).put("password", MD5.MD5_32bit("old12345")).toString());
        // Registers the customer with a token from a checked e-mail code; from then on the e-mail
        // validates as known.
        assertNull(invoke("/app/appNewCustomer", reg).code);
        assertEquals("0x500107", validate("email", email).code);

        Map<String, String> change = new HashMap<>();
        change.put("platform", "android");
        change.put("newPassword", IXNumberUtils.encryptionMD5("new12345"));
        change.put("email", email);
        change.put("companyId", String.valueOf(IXConfig.getCompanyId()));
        change.put("_token", "not-a-token");
        // A made-up token fails with a code; the copy passed in keeps the "_url" that invoke adds
        // out of change.
        assertEquals("0x500103", invoke("/app/appChangeCustomerPwd", new HashMap<>(change)).code);

        change.put("_token", mailToken(email));
        assertNull(invoke("/app/appChangeCustomerPwd", change).code);
        JsonObject customer = servers.state.find("customers", "email", email);
        // The server stores the MD5_32bit of the new password; the request sent the value from
        // IXNumberUtils.encryptionMD5.
        assertEquals(MD5.MD5_32bit("new12345"), customer.get("passwordMd5").getAsString());
        // the token is spent
        assertEquals("0x500103", invoke("/app/appChangeCustomerPwd", change).code);
    }

    @Test
    public void versionCheckGivesAServedDownload() throws Exception {
        VersionCall call = new VersionCall();
        // Beyond the version fields, the download URL must actually be served with HTTP 200 and a
        // non-empty body.
        IXAppUpdateRequest.getInstance().checkVersion(call);
        AppLatestVersionBean.LatestVersionBean latest = await(call).value.getLatestVersion();
        assertEquals("1111", latest.getVersion());
        assertEquals("V", latest.getType());
        assertTrue(latest.getMinAvailableVersion().compareTo("1110") < 0);
        HttpURLConnection conn = (HttpURLConnection) new URL(latest.getDownloadUrl()).openConnection();
        assertEquals(200, conn.getResponseCode());
        assertTrue(conn.getContentLength() > 0);
        conn.disconnect();
    }

    @Test
    public void tradeReportPagesNewestFirst() throws Exception {
        ReportCall call = new ReportCall();
        // Page 1 of size 2 for account 2000101 out of 3 reports, newest first: deal 7003 comes
        // first on page 1 and 7001 on page 2.
        IXTradeReportRequest.getInstance().reqTradeReportPage(2000101, 1, 2, call);
        IXTradeReport report = await(call).value;
        assertEquals(3, report.getTotalSize());
        assertEquals(2, report.getData().size());
        IXTradeReport.TradeUnit close = report.getData().get(1);
        assertEquals("7003", report.getData().get(0).getDealId());
        assertEquals("CLOSE", close.getReportType());
        assertEquals("SELL", close.getDirection());
        assertEquals(1.08712, close.getExecprice(), 1e-9);
        assertEquals(1717200000300L, close.getOpenTradeTime().getTime());
        assertEquals(20 - 0.5 - 9, close.getTotalNetProfit(), 1e-9);

        ReportCall page2 = new ReportCall();
        IXTradeReportRequest.getInstance().reqTradeReportPage(2000101, 2, 2, page2);
        assertEquals("7001", await(page2).value.getData().get(0).getDealId());
    }

    @Test
    public void failuresReachOnFailureWithTheirCode() throws Exception {
        Call<Object> missing = new Call<>();
        // An unknown path comes back to onFailure with the HTTP status "404" as its code.
        HttpUtils.post("/app/noSuchPath", new HashMap<String, String>(), missing);
        assertEquals("404", await(missing).code);

        // With the back office stopped, the failure code is "-1"; the finally block starts it
        // again whether or not the assertion holds.
        servers.backOffice.stop();
        try {
            CompanyCall down = new CompanyCall();
            IXCommpanyManager.getInstance().getCommpanyProperties("1008", down);
            assertEquals("-1", await(down).code);
        } finally {
            servers.backOffice.start();
        }
    }
}

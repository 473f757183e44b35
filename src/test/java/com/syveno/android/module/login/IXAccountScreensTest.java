/*
 * Robolectric tests that drive the login, registration and password-recovery screens by setting
 * text and performing clicks, then poll the main looper until a toast, a started screen or a
 * stored preference shows the outcome. IXStubServers answers the app's network calls, and its
 * state supplies the verification and picture codes the app asked for. Started screens are not
 * launched on their own: each test builds the next screen from the intent recorded on the shadow.
 * Results go back through receiveResult or a direct onActivityResult call, which mimics the
 * system's back-stack hand-off.
 */
package com.syveno.android.module.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syveno.android.R;
import com.syveno.android.core.api.db.ixdbimpl.IXDBLanguageMgr;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.login.IXLoginManager;
import com.syveno.android.core.utils.IXOtherUtils;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.module.index.StockMainActivity;
import com.syveno.android.module.me.ixappabout.IXContactUsActivity;
import com.syveno.android.module.web.IXWebActivity;
import com.syveno.stubs.IXStubServers;
import com.syveno.stubs.IXTradeStub;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ix.IxItemLanguage;

/** The account screens driven by taps and typing, against the stand-ins in this process. */
@RunWith(RobolectricTestRunner.class)
public class IXAccountScreensTest {

    /**
     * Shared preferences singleton through which tests seed the stored email and read the remember
     * flag, the company properties and the stored account fields.
     */
    private final SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
    /**
     * Kept so tests can query its state with find(collection, field, value) for the codes the app
     * requested.
     */
    private IXStubServers servers;

    @Before
    public void setUp() throws Exception {
        // Each test gets the handle from its own start call before any screen is built.
        servers = IXStubServers.start();
    }

    /**
     * Polls up to 1000 rounds of 10 ms. Each round idles the main looper so callbacks posted by
     * background replies run. The limit is roughly ten seconds plus looper work. The final call
     * re-checks the condition, so a condition met on the last round still passes.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /**
     * setup drives the activity through create, start and resume; a null intent is accepted, as
     * the login screen needs none.
     */
    private static <T extends Activity> T open(Class<? extends T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Setting text directly fires the view's text watchers, such as the company-code lookup,
     * without any key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the view's click listener synchronously on the test thread.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Resolves the resource through the application, so expected texts match whatever the app
     * itself shows.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The toast that the action leads to. */
    private static String toast(Runnable action) throws Exception {
        // Clears earlier toasts so a leftover one from a previous step is not taken as this
        // action's result.
        ShadowToast.reset();
        action.run();
        // Waits because the toast often appears only after a network reply is posted back to the
        // main looper.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen that {@code a} opens, for a result or not. */
    private static ShadowActivity.IntentForResult next(Activity a, Class<?> expected) throws Exception {
        // The for-result queue also holds plain startActivity launches, so this helper works for
        // both kinds.
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Pops the same launch from the plain started-intent record too, keeping the two records
        // in step for later calls.
        shadowOf(a).getNextStartedActivity();
        // The intent carries only a component, so the target is checked by class name.
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /**
     * "syv1" is a code the server knows; the wait ends once the looked-up company properties are
     * complete in preferences.
     */
    private static void typeCompanyCode(Activity a) throws Exception {
        type(a, R.id.et_company_code, "syv1");
        until(() -> IXConfig.isCompanyFull(SharedPreferencesUtils.getInstance().getCompanyProperties()));
    }

    /** Types a known code, then an unknown one before the first lookup's reply is handled. */
    private static void typeCodeThenEditIt(Activity a) throws Exception {
        // The sleep lets the first lookup get under way without idling the looper, so its reply is
        // still queued when the code changes to "ABCD"; settle then drains both replies.
        type(a, R.id.et_company_code, "syv1");
        Thread.sleep(300);
        type(a, R.id.et_company_code, "ABCD");
        settle();
    }

    /**
     * Every login must start the main screen and finish the login screen; a failed login times out
     * in next.
     */
    private static void login(String account, String password) throws Exception {
        IxLoginActivity login = open(IxLoginActivity.class, null);
        type(login, R.id.phone_number_et, account);
        type(login, R.id.password_login_et, password);
        click(login, R.id.login_bt);
        next(login, StockMainActivity.class);
        assertTrue(login.isFinishing());
    }

    /**
     * Fixed drain of about 500 ms, for steps whose effect is that nothing observable happens.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Reads the resource id the remember-password icon's drawable was inflated from, so ticked and
     * unticked states compare as mipmap ids.
     */
    private static int tick(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.remember_password_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginScreenShowsBannerAndStoredAccountLoadsCompanyTogglesRememberAndPicksCountry() throws Exception {
        // Seeding the email with login type 2 makes the login screen prefill the account field
        // with it.
        sp.setEmail("ann@example.com");
        IXLoginManager.setLoginType(2);
        IxLoginActivity login = open(IxLoginActivity.class, null);
        assertEquals("ann@example.com", text(login, R.id.phone_number_et));
        Banner banner = login.findViewById(R.id.banner);
        // The banner shows only after its ads arrive; two ads replace the logo, which is then
        // gone.
        until(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(2, banner.getChildCount());
        assertEquals(View.GONE, login.findViewById(R.id.logo_iv).getVisibility());
        banner.getChildAt(0).performClick();
        // Tapping the first ad starts the web screen, which must load the ad page under the
        // configured API domain.
        IXWebActivity web = open(IXWebActivity.class, next(login, IXWebActivity.class).intent);
        assertEquals(IXConfig.getAPI_DOMAIN_URL() + "/adv/1.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // An unknown company code is answered with the code_not_exist toast rather than a company.
        assertEquals(str(R.string.code_not_exist), toast(() -> type(login, R.id.et_company_code, "ABCD")));
        typeCompanyCode(login);
        // The company id comes from the server's record for "syv1", and the contact screen shows
        // that company's name.
        assertEquals("1008", sp.getCompanyProperties().getCompanyId());
        click(login, R.id.contact_us_tv);
        assertEquals("Loopback Markets", text(open(IXContactUsActivity.class, next(login, IXContactUsActivity.class).intent), R.id.company_name_tv));

        // Remember-password starts ticked; one tap clears both the stored flag and the icon.
        assertEquals(R.mipmap.check_green_icon_selected, tick(login));
        click(login, R.id.remember_password_rl);
        assertFalse(sp.getIsChecked());
        assertEquals(R.mipmap.check_icon, tick(login));
        // the untick holds on the next start
        assertEquals(R.mipmap.check_icon, tick(open(IxLoginActivity.class, null)));
        // A second tap restores the tick and the stored flag.
        click(login, R.id.remember_password_rl);
        assertTrue(sp.getIsChecked());

        // The country picker is started for a result with request code 1001.
        click(login, R.id.country_rl);
        ShadowActivity.IntentForResult pick = next(login, IXCountryChoiceActivity.class);
        assertEquals(1001, pick.requestCode);
        IXCountryChoiceActivity picker = open(IXCountryChoiceActivity.class, pick.intent);
        ((ListView) picker.findViewById(R.id.country_lv)).getChildAt(1).performClick();
        // The picker answers code 0, RESULT_CANCELED's value, yet it has already stored Hong Kong
        // as the current country.
        assertEquals(0, shadowOf(picker).getResultCode());
        assertEquals("852", IXOtherUtils.getCurrentCountry().getCountryCode());
        // Hands the picker's result intent back by hand; the login screen then shows the stored
        // country as "Hong Kong +852".
        shadowOf(login).receiveResult(pick.intent, 0, shadowOf(picker).getResultIntent());
        assertEquals("Hong Kong +852", text(login, R.id.country_tv));
    }

    @Test
    public void logsInAsVisitorByEmailAndByPhoneAndReportsEmptyFieldsAndAWrongPassword() throws Exception {
        IxLoginActivity login = open(IxLoginActivity.class, null);
        typeCompanyCode(login);
        // After a company is set, the close icon logs in as a visitor, whose email is then stored.
        click(login, R.id.close_iv);
        next(login, StockMainActivity.class);
        assertEquals("visitor@syveno.example", sp.getEmail());

        IxLoginActivity form = open(IxLoginActivity.class, null);
        // An empty account gives one toast joined from two string resources; an empty password
        // gives another.
        assertEquals(str(R.string.login_input) + str(R.string.toast_phone_unnull), toast(() -> click(form, R.id.login_bt)));
        type(form, R.id.phone_number_et, "ann@example.com");
        assertEquals(str(R.string.toast_passwd_unnull), toast(() -> click(form, R.id.login_bt)));
        // the text a former session's login-data round stored for the server's code
        new IXDBLanguageMgr(form).saveLanguage(IxItemLanguage.item_language.newBuilder().setId(1)
                .setCode(String.valueOf(IXTradeStub.RESULT_PASSWORD_ERROR)).setLanguage("en_US").setContent("Wrong password").build());
        // The server holds "pass1234", so "pass12345" fails. The server's error code is shown
        // through the language row saved just above, and no screen starts.
        type(form, R.id.password_login_et, "pass12345");
        assertEquals("Wrong password", toast(() -> click(form, R.id.login_bt)));
        assertNull(shadowOf(form).getNextStartedActivity());

        // An email login records type 2 and a phone-number login type 3, and the phone login also
        // stores the number.
        login("ann@example.com", "pass1234");
        assertEquals(2, IXLoginManager.getLoginType());
        login("13800000001", "pass1234");
        assertEquals(3, IXLoginManager.getLoginType());
        assertEquals("13800000001", sp.getTelNumber());
    }

    @Test
    public void registersByPhoneAndByEmailThroughBothStepsThenLogsIn() throws Exception {
        IxLoginActivity login = open(IxLoginActivity.class, null);
        // The registration intent is kept and reused, so both rounds start from the same screen
        // setup.
        click(login, R.id.regist_account_et1);
        Intent regIntent = next(login, IxRegistActivity.class).intent;
        String[] accounts = {"13700000042", "new.user@example.com"};
        for (int i = 0; i < 2; i++) {
            String account = accounts[i];
            IxRegistActivity reg = open(IxRegistActivity.class, regIntent);
            // Round 0 registers by phone and also checks that a stale lookup reply is ignored;
            // round 1 switches to the email form.
            if (i == 0) {
                // the late reply for the code edited away sets no company
                typeCodeThenEditIt(reg);
                // After the edit to "ABCD", no company may be set from the late "syv1" reply.
                assertNull(reg.properties);
                typeCompanyCode(reg);
                type(reg, R.id.mobile_number_et, account);
            } else {
                click(reg, R.id.tv_regist_by_another);
                type(reg, R.id.et_email_regist_email, account);
            }
            // Without the privacy checkbox ticked, the register tap gives the agreement toast
            // instead of the next step.
            assertEquals(str(R.string.client_agreement_toast), toast(() -> click(reg, R.id.regist_bt)));
            ((CheckBox) reg.findViewById(R.id.cb_privacy)).setChecked(true);
            click(reg, R.id.regist_bt);
            // Step two, the code-sending screen, is started for a result; its toast is cleared
            // before building it because the screen sends the code on opening.
            ShadowActivity.IntentForResult step2 = next(reg, IxSendValicodeActivity.class);
            ShadowToast.reset();
            IxSendValicodeActivity send = open(IxSendValicodeActivity.class, step2.intent);
            until(() -> str(R.string.toast_verify_send).equals(ShadowToast.getTextOfLatestToast()));
            // The server stores phone targets with the "86-" prefix and email targets as typed.
            String target = i == 0 ? "86-" + account : account;
            // The code is read from the server's verifiCodes records, so the test types exactly
            // what was issued.
            type(send, R.id.valicode_et, servers.state.find("verifiCodes", "target", target).get("code").getAsString());
            type(send, R.id.password_et, "abc12345");
            type(send, R.id.confirm_password_et, "abc12346");
            // Mismatched passwords are refused with a toast before any request.
            assertEquals(str(R.string.toast_passwd_notmatch), toast(() -> click(send, R.id.regist_bt)));
            type(send, R.id.confirm_password_et, "abc12345");
            click(send, R.id.regist_bt);
            // On success step two finishes with FINISH_CODE, and the registration screen passes
            // that same code up when it receives it.
            until(send::isFinishing);
            assertEquals(IxRegistActivity.FINISH_CODE, shadowOf(send).getResultCode());
            shadowOf(reg).receiveResult(step2.intent, IxRegistActivity.FINISH_CODE, null);
            assertTrue(reg.isFinishing());
            assertEquals(IxRegistActivity.FINISH_CODE, shadowOf(reg).getResultCode());

            // The new account must log in with the password just set.
            login(account, "abc12345");
        }
    }

    @Test
    public void recoversByPhoneWithThePictureCodeAndByEmailToTheNewPasswordWhichStopsAtTheKeyThenUnwinds() throws Exception {
        IxLoginActivity login = open(IxLoginActivity.class, null);
        typeCompanyCode(login);
        // confirmIntents keeps each path's intent to the confirm screen; chain keeps the phone
        // path's screens for the unwinding at the end.
        Intent[] confirmIntents = new Intent[2];
        Activity[] chain = new Activity[2];
        for (int path = 0; path < 2; path++) {
            // The login-problem tap shows a dialog whose list item 0 leads to phone recovery and
            // item 1 to email recovery.
            click(login, R.id.login_problem_et);
            // The option list is the first child of the dialog's content frame.
            ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            list.performItemClick(list.getAdapter().getView(path, null, list), path, path);
            Class<? extends Activity> first = path == 0 ? IXFindPasswdTelActivity.class : IxFindPasswordEmailActivity.class;
            Activity start = open(first, next(login, first).intent);
            if (path == 0) {
                // The country row of the phone path starts the country picker; only the launch is
                // checked.
                click(start, R.id.idcard_tv);
                next(start, IXCountryChoiceActivity.class);
            }
            type(start, R.id.mobile_number_et, path == 0 ? "13800000001" : "ann@example.com");
            if (path == 1) {
                IxFindPasswordEmailActivity email = (IxFindPasswordEmailActivity) start;
                // The email path needs a company. After the edited code, commit is refused with
                // company_code_error until "syv1" resolves.
                typeCodeThenEditIt(email);
                assertEquals(str(R.string.company_code_error), toast(() -> click(email, R.id.commit_btn)));
                type(email, R.id.et_company_code, "syv1");
                until(() -> email.properties != null);
            }
            click(start, R.id.commit_btn);
            ShadowActivity.IntentForResult toVerify = next(start, IxFindPasswdVerifyActivity.class);
            // Cleared before building the verify screen, which sends the code as it opens.
            ShadowToast.reset();
            IxFindPasswdVerifyActivity verify = open(IxFindPasswdVerifyActivity.class, toVerify.intent);
            until(() -> str(R.string.toast_verify_send).equals(ShadowToast.getTextOfLatestToast()));
            String target = path == 0 ? "86-13800000001" : "ann@example.com";
            if (path == 0) {
                // a second SMS within the stand-in's window asks for the picture code
                ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
                click(verify, R.id.resend_tv);
                // Waits for the picture-code dialog, recognised by its six-digit field, to be
                // showing.
                until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.six_pwd_view) != null);
                Dialog picture = ShadowDialog.getLatestDialog();
                ((TextView) picture.findViewById(R.id.six_pwd_view))
                        .setText(servers.state.find("pictureCodes", "target", target).get("text").getAsString());
                picture.findViewById(R.id.rl_confirm).performClick();
                until(() -> !picture.isShowing());
                // Only the phone path's screens are kept for the unwinding checks.
                chain[0] = start;
                chain[1] = verify;
            }
            // On the verify screen the code field has the id mobile_number_et.
            type(verify, R.id.mobile_number_et, servers.state.find("verifiCodes", "target", target).get("code").getAsString());
            click(verify, R.id.regist_bt);
            // A correct code starts the confirm screen with a token from the server.
            confirmIntents[path] = next(verify, IXFindPasswdConfirmActivity.class).intent;
            assertNotNull("token of path " + path, confirmIntents[path].getStringExtra("token"));
            if (path == 1) {
                // Backing out of the email start screen finishes it.
                click(start, R.id.back_iv);
                assertTrue(start.isFinishing());
            }
        }
        // The phone path passes its prefix and the email path passes the address on to the confirm
        // screen.
        assertEquals("86", confirmIntents[0].getStringExtra("mobilePhonePrefix"));
        assertEquals("ann@example.com", confirmIntents[1].getStringExtra("email"));

        IXFindPasswdConfirmActivity confirm = open(IXFindPasswdConfirmActivity.class, confirmIntents[0]);
        // Each row holds password, confirmation and expected toast, checked in order from empty
        // through length, format and mismatch.
        String[][] checks = {{"", "", str(R.string.toast_passwd_unnull)}, {"abc", "", str(R.string.toast_passwd_too_short)},
                {"abcdefg", "", str(R.string.toast_passwd_fomat_wrong)}, {"abc12345", "", str(R.string.toast_confirm_passwd_unnull)},
                {"abc12345", "abc12", str(R.string.toast_confirm_passwd_too_short)},
                {"abc12345", "abcdefg", str(R.string.toast_confirm_passwd_fomat_wrong)},
                {"abc12345", "abc12346", str(R.string.toast_passwd_notmatch)}};
        for (String[] check : checks) {
            type(confirm, R.id.password_et, check[0]);
            type(confirm, R.id.confirm_password_et, check[1]);
            assertEquals(check[2], toast(() -> click(confirm, R.id.regist_bt)));
        }
        // encryptPassword comes from the key literal, which is no usable key: the request is never sent
        type(confirm, R.id.confirm_password_et, "abc12345");
        // Dialogs are counted first so the check can show that no loading dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(confirm, R.id.regist_bt);
        settle();
        // Nothing starts, the token stays with the server and the stored password is unchanged.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("no loading dialog", dialogs, ShadowDialog.getShownDialogs().size());
        assertNotNull(servers.state.find("verifiCodes", "token", confirmIntents[0].getStringExtra("token")));
        assertEquals("pass1234", servers.state.find("customers", "phone", "13800000001").get("password").getAsString());

        // the done screen's back answers 103, which every screen of the chain passes up
        IXFindPasswdOKActivity ok = open(IXFindPasswdOKActivity.class, null);
        // Back on the done screen finishes it with result code 103.
        ok.onBackPressed();
        assertTrue(ok.isFinishing());
        assertEquals(103, shadowOf(ok).getResultCode());
        // Called directly with request code 1001; the confirm screen then finishes with 103 as
        // well.
        confirm.onActivityResult(1001, 103, null);
        assertTrue(confirm.isFinishing());
        assertEquals(103, shadowOf(confirm).getResultCode());
        // The verify screen and then the phone start screen each finish with 103 on receiving it.
        shadowOf(chain[1]).receiveResult(confirmIntents[0], 103, null);
        assertEquals(103, shadowOf(chain[1]).getResultCode());
        assertTrue(chain[1].isFinishing());
        shadowOf(chain[0]).receiveResult(chain[1].getIntent(), 103, null);
        assertTrue(chain[0].isFinishing());
    }
}

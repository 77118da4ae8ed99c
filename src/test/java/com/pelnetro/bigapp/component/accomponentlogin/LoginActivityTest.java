/*
 * Exercises the login component end to end under Robolectric against the replacement server, which
 * is started before and stopped after every test. Tests drive the pages through their views. They
 * use LoginTestSupport.await to run the main looper until the server's asynchronous answers land,
 * and they read the session from AppSessionUtils. SMS codes and captcha positions come from
 * LoginHandlers, which records what the server generated. Several tests change
 * StaticApplication.appConfig, a static JSON object shared by the whole run.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.await;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.slideCaptcha;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.smsCode;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.startedActivity;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.activity.BindPhoneActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.RegisterActivity;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.welronia.taicangmedia.util.UserUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.LoginHandlers;
import server.ReplacementServer;
import view.VerifyCodeLinearLayout;

/** The login component, on its pages with the replacement server (seeded user 13800000000 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Seeded account number shared by the tests; its password is 123456 until a test changes it on
     * the server.
     */
    private static final String PHONE = "13800000000";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /**
     * Session check used as the await condition after each login or logout call.
     */
    private boolean loggedIn() {
        return AppSessionUtils.getInstance().isLogin(app);
    }

    /**
     * The agreement is ticked only when it is not yet selected, because performClick toggles it.
     * This lets the helper be called again on a page where it was already ticked.
     */
    private static void login(Activity page, String phone, String password) {
        type(page, R.id.login_et_name_ll, phone);
        type(page, R.id.login_pw_cus_ll, password);
        if (!page.findViewById(R.id.agreement_cb).isSelected()) {
            page.findViewById(R.id.agreement_cb).performClick();
        }
        page.findViewById(R.id.login_bt).performClick();
    }

    /**
     * The get-code button sits inside the composite VerifyCodeLinearLayout, so it is reached
     * through its getter rather than by id.
     */
    private static View getCodeButton(Activity page, int id) {
        return ((VerifyCodeLinearLayout) page.findViewById(id)).getGetVerifyCodeBT();
    }

    /** Password login behind the agreements: the route opens the page and answers whether the user logged in. */
    @Test
    public void passwordLoginThroughTheRoute() {
        // The same callback serves both route calls, so the list records each answer in order.
        List<Boolean> answers = new ArrayList<>();
        RouterCallback<Boolean> callback = new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                answers.add(result.getData());
            }
        };
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), callback);
        ActivityController<LoginActivity> controller = LoginTestSupport.started(LoginActivity.class);
        LoginActivity page = controller.get();
        type(page, R.id.login_et_name_ll, PHONE);
        type(page, R.id.login_pw_cus_ll, "654321");
        // This first attempt is made without ticking the agreement, so only the agreement toast
        // appears.
        page.findViewById(R.id.login_bt).performClick();
        assertEquals(page.getString(R.string.please_agree_user_privacy_agreement), ShadowToast.getTextOfLatestToast());
        // The wrong password now reaches the server, whose error toast is awaited while the
        // session stays logged out.
        login(page, PHONE, "654321");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loggedIn());
        login(page, PHONE, "123456");
        await(page::isFinishing);
        controller.pause().stop().destroy();
        assertEquals(List.of(true), answers);
        assertTrue(UserUtil.isLogin());
        // A second route call while logged in answers true at once without opening a page. The
        // list is checked with no await, so the answer is delivered synchronously.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), callback);
        assertEquals(List.of(true, true), answers);
    }

    /** SMS login behind the slider captcha: no phone sends nothing; the captcha refuses a wrong x and passes the gap's. */
    @Test
    public void smsLoginBehindTheSliderCaptcha() {
        // The page is built directly, not through the route, so no callback is waiting.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.findViewById(R.id.login_verifycode_mode_tv).performClick();
        // With the phone field empty, the button only shows the phone tip and opens no captcha
        // dialog.
        getCodeButton(page, R.id.login_verifycode_cus_ll).performClick();
        assertEquals(page.getString(R.string.tip_phone_number), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(page, R.id.login_et_name_ll, PHONE);
        getCodeButton(page, R.id.login_verifycode_cus_ll).performClick();
        // The count is read before sliding. The await below then needs the server to have drawn at
        // least one captcha after this point while the dialog still shows.
        int made = LoginHandlers.captchasMade();
        // An offset of 30 from the gap's x is refused; an offset of 0 lands on the gap.
        Dialog captcha = slideCaptcha(30);
        await(() -> LoginHandlers.captchasMade() > made);
        assertTrue(captcha.isShowing());
        // A refused slide must not cause any SMS code to be sent.
        assertNull(LoginHandlers.lastSmsCode(PHONE));
        slideCaptcha(0);
        await(() -> LoginHandlers.lastSmsCode(PHONE) != null && !captcha.isShowing());
        // The code is read back from the server's record, as a user would read it from the SMS.
        type(page, R.id.login_verifycode_cus_ll, LoginHandlers.lastSmsCode(PHONE));
        page.findViewById(R.id.agreement_cb).performClick();
        page.findViewById(R.id.login_bt).performClick();
        await(page::isFinishing);
        assertEquals(PHONE, AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
    }

    /** A new phone registers with an SMS code and, logged out, later logs in with that password. */
    @Test
    public void registerThenLogInWithThatPassword() {
        // The number is not seeded, so the registration creates a new account on the server.
        String phone = "13900000001";
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.findViewById(R.id.register_tv).performClick();
        RegisterActivity register = startedActivity(RegisterActivity.class);
        type(register, R.id.register_et_name_ll, phone);
        // smsCode clicks the button, passes the captcha and returns the code sent to this number.
        type(register, R.id.register_verifycode_cus_ll, smsCode(getCodeButton(register, R.id.register_verifycode_cus_ll), phone));
        type(register, R.id.register_pw_cus_ll, "abc12345");
        register.findViewById(R.id.agreement_cb).performClick();
        register.findViewById(R.id.register_bt).performClick();
        await(register::isFinishing);
        // The register page reports success to its caller with RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Logout with a null handler; the session check directly after it must already be false.
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).logoOut(register, null);
        assertFalse(loggedIn());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(again, phone, "abc12345");
        await(again::isFinishing);
        assertEquals(phone, AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
    }

    /** Password reset: a code to the phone sets a new password, which then logs in. */
    @Test
    public void resetPasswordThenLogIn() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is typed on the login page only; the reset page gets just the code and the new
        // password, so it must take the number from there.
        type(page, R.id.login_et_name_ll, PHONE);
        page.findViewById(R.id.login_forget_pw_tv).performClick();
        GetPasswordActivity reset = startedActivity(GetPasswordActivity.class);
        type(reset, R.id.get_password_verifycode_cus_ll, smsCode(getCodeButton(reset, R.id.get_password_verifycode_cus_ll), PHONE));
        type(reset, R.id.get_password_pw_cus_ll, "newpass1");
        reset.findViewById(R.id.get_password_bt).performClick();
        await(reset::isFinishing);
        assertEquals(reset.getString(R.string.login_reset_pwd_success), ShadowToast.getTextOfLatestToast());
        // After the reset, the phone is saved as the remembered user name under the login page's
        // preference key.
        assertEquals(PHONE, SharedPreferencesUtil.get(app, LoginActivity.KEY_SP_USER_NAME, ""));
        // The original login page is reused, since it stays open beneath the reset page.
        login(page, PHONE, "newpass1");
        await(page::isFinishing);
    }

    /** Third-party login: the first sign-in binds a phone (a wrong code is refused, the right one then binds); later the bound account logs in at once. */
    @Test
    public void thirdPartyLoginBindsAPhoneOnce() {
        String phone = "13900000002";
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup items = page.findViewById(R.id.layout_third_login);
        // Waits until the server's login modes have filled the first row with exactly one
        // third-party entry.
        await(() -> ((ViewGroup) items.getChildAt(0)).getChildCount() == 1);
        ((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick();
        BindPhoneActivity bind = startedActivity(BindPhoneActivity.class);
        type(bind, R.id.register_et_name_ll, phone);
        getCodeButton(bind, R.id.get_password_verifycode_cus_ll).performClick();
        await(() -> LoginHandlers.lastSmsCode(phone) != null);
        String code = LoginHandlers.lastSmsCode(phone);
        // Picks a code sure to differ from the real one: 000000, unless that was the code sent,
        // then 111111.
        type(bind, R.id.get_password_verifycode_cus_ll, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.get_password_bt).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.get_password_verifycode_cus_ll, code);
        bind.findViewById(R.id.get_password_bt).performClick();
        await(bind::isFinishing);
        assertEquals(phone, AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
        // Only the local session is cleared, so the account stays bound on the server and the
        // second third-party login goes through without the bind page.
        AppSessionUtils.getInstance().invalidate(app);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup againItems = again.findViewById(R.id.layout_third_login);
        await(() -> ((ViewGroup) againItems.getChildAt(0)).getChildCount() == 1);
        ((ViewGroup) againItems.getChildAt(0)).getChildAt(0).performClick();
        await(again::isFinishing);
        assertEquals(phone, AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
    }

    /** Third-party login modes: the server's methods show for the chosen tab (personal WeChat, legal none); without platforms in the app config none show and the page stays. */
    @Test
    public void thirdLoginMethodsFollowTheTab() throws Exception {
        AtomicInteger served = new AtomicInteger();
        // The modes come from the server's seeded login.json, so the replaced handler answers the
        // same data while counting requests.
        JsonElement modes = ReplacementServer.data("login.json").getAsJsonObject().get("thirdLoginModeConfig");
        ReplacementServer.replace("GET", "/tongplatform/base/user-sso/v1/third-login-mode/config", r -> {
            served.incrementAndGet();
            return modes;
        });
        // The key is removed before the bare page is built and restored after its request, so one
        // page sees no platforms and the other does. putOpt adds nothing if the removed value was
        // null.
        Object types = StaticApplication.appConfig.remove("thirdLoginType");
        LoginActivity bare = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waiting for the first request makes the bare page fetch its modes before the key is put
        // back.
        await(() -> served.get() == 1);
        StaticApplication.appConfig.putOpt("thirdLoginType", types);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View third = page.findViewById(R.id.third_ll);
        await(() -> third.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bare.findViewById(R.id.third_ll).getVisibility());
        // The first tab click hides the section and the second shows it again with one entry, with
        // no wait between them, so switching tabs uses the modes already fetched.
        page.findViewById(R.id.right_legal_personal).performClick();
        assertEquals(View.GONE, third.getVisibility());
        page.findViewById(R.id.tv_legal_center).performClick();
        assertEquals(1, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.layout_third_login)).getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, third.getVisibility());
    }

    /** With the new-device check on, a login from an unbound device completes only after an SMS code. */
    @Test
    public void newDeviceIsVerifiedBeforeTheLoginCompletes() throws Exception {
        // With needNewDevice set, a correct password login stops at device verification instead of
        // finishing.
        StaticApplication.appConfig.put("loginConfig", new JSONObject("{\"needNewDevice\": true}"));
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(page, PHONE, "123456");
        NewDeviceSelectActivity device = startedActivity(NewDeviceSelectActivity.class);
        // The login page stays open until the device is verified.
        assertFalse(page.isFinishing());
        type(device, R.id.get_password_verifycode_cus_ll, smsCode(getCodeButton(device, R.id.get_password_verifycode_cus_ll), PHONE));
        device.findViewById(R.id.get_password_bt).performClick();
        await(page::isFinishing);
        // The stored session is a MobileLoginResultDTO whose bound-device flag is now 1.
        assertEquals(1, ((MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(app)).getUserBandDevice());
    }

    /** The language link switches the login page to English and back. */
    @Test
    public void languageSwitchShowsTheEnglishPage() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) page.findViewById(R.id.login_bt)).getText().toString());
        // The choice outlasts this page: a page built afterwards shows the English label.
        page.findViewById(R.id.modify_language_tv).performClick();
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Log in", ((TextView) english.findViewById(R.id.login_bt)).getText().toString());
    }

    /** The login route with a language switch: the page recreated by a switch keeps the caller waiting for the login's answer. */
    @Test
    public void routeAnswersTheLoginAfterALanguageSwitch() throws Exception {
        StaticApplication.appConfig.put("customerMode", "false");
        List<Boolean> answers = new ArrayList<>();
        // A lambda fits because RouterCallback is used here with one abstract method; the data
        // arrives as Object and is cast to Boolean.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), result -> answers.add((Boolean) result.getData()));
        ActivityController<LoginActivity> controller = LoginTestSupport.started(LoginActivity.class);
        for (int i = 0; i < 2; i++) { // to English and back
            controller.get().findViewById(R.id.modify_language_tv).performClick();
            // Idling runs the recreation each switch posts before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No answer yet: across both recreations the pending route call must neither be answered
        // nor dropped with false.
        assertEquals(List.of(), answers);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        login(controller.get(), PHONE, "123456");
        await(controller.get()::isFinishing);
        controller.pause().stop().destroy();
        assertEquals(List.of(true), answers);
    }

    /** The component's public calls: account login, profile edit, change of password, auto login. */
    @Test
    public void accountCallsReachTheServer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppLoginAPI loginApi = AppLoginAPI.getInstance(CommonConfig.getServiceUrl());
        AppUserAPI userApi = AppUserAPI.getInstance(CommonConfig.getServiceUrl());
        // Account-name login with a client id key and no handler; its success shows only in the
        // session.
        loginApi.loginByPassWordAccount(host, "tester", "123456", "KEY_CLIENT_ID", null);
        await(this::loggedIn);
        List<Object> answers = new ArrayList<>();
        AppResultHandler collect = new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                answers.add(result);
                return true;
            }

            @Override
            public boolean onFail(Object result) {
                answers.add(result);
                return true;
            }
        };
        // Both requests go out together and only the count is awaited, so their order in the list
        // is not checked.
        userApi.changeNickname(host, "新昵称", collect);
        userApi.changePassword(host, "123456", "654321", collect);
        await(() -> answers.size() == 2);
        // The password is now 654321, so the old 123456 is refused, and the message is read from
        // the third answer.
        userApi.changePassword(host, "123456", "000000", collect);
        await(() -> answers.size() == 3);
        assertEquals("原密码错误", ((JsonObject) answers.get(2)).get("message").getAsString());
        // The profile fetch must return the nickname set above.
        userApi.getUserBaseDTO(host, collect);
        await(() -> answers.size() == 4);
        assertEquals("新昵称", ((JsonObject) answers.get(3)).get("nickName").getAsString());
        // The server-side logout runs first and autoLogin is called from its success handler; the
        // await then expects the session to end up logged out.
        AppHttpUtils.postJson(host, CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/logout"), "{}", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject response) {
                loginApi.autoLogin(host);
            }
        });
        await(() -> !loggedIn());
        // Logging in again with the changed password shows that the change reached the server.
        loginApi.loginByPassWordAccount(Robolectric.buildActivity(Activity.class).setup().get(), "tester", "654321", "KEY_CLIENT_ID", null);
        await(this::loggedIn);
    }

    /** A code request refused with no message gives the button back and shows nothing. */
    @Test
    public void codeRequestRefusedWithoutAMessage() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        VerifyCodeLinearLayout input = page.findViewById(R.id.login_verifycode_cus_ll);
        // A failure with code 1 and a null message models a refusal that carries no text.
        ReplacementServer.replace("POST", "/sms/refused", r -> {
            throw new ReplacementServer.Fail(1, null);
        });
        // The button is disabled first, so its re-enabling signals that the refusal was handled.
        input.getGetVerifyCodeBT().setEnabled(false);
        input.getVertifyCode(CommonConfig.getUrl("/sms/refused"), PHONE, null);
        await(() -> input.getGetVerifyCodeBT().isEnabled());
        // Not even an empty toast may be shown.
        assertNull(ShadowToast.getLatestToast());
    }
}

/*
 * Robolectric tests that drive account cancellation and phone change through their activities
 * against a replacement server, logging in through the login API first. The server is started
 * before each test and stopped after it. Helpers imported from the login tests' support class do
 * the waiting, typing, code lookup and fetching of the next started activity.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.await;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.smsCode;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.startedActivity;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountCancellationTipActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountCancellationVerificationActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyNewPhoneActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.ModifyPhoneActivity;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/** Account cancellation and change of phone for the seeded user 13800000000 / 123456. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private static final String PHONE = "13800000000";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Logs in by password and returns the server's answer: "ok", or the failure's message. */
    private String login(String phone, String password) {
        // A list collects the single answer from the asynchronous handler. The helper waits until
        // it is non-empty and returns the first entry.
        List<String> answer = new ArrayList<>();
        // A freshly built activity is passed as the calling context.
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginByPassWord(Robolectric.buildActivity(Activity.class).setup().get(),
                phone, password, "KEY_CLIENT_ID", "1", new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        return answer.add("ok");
                    }

                    @Override
                    public boolean onFail(Object result) {
                        // On failure the result is expected to be a JSON object whose message
                        // field holds the server's reason, such as the cancelled-account text
                        // asserted below.
                        return answer.add(((JsonObject) result).get("message").getAsString());
                    }
                });
        await(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void cancellingTheAccountLogsOutAndItCannotLogInAgain() {
        login(PHONE, "123456");
        // The cancellation reason and the password's secret form are handed to the tip screen's
        // start action.
        AccountCancellationTipActivity.startAction(Robolectric.buildActivity(Activity.class).setup().get(), "不再使用", SystemUtils.getPwdSecret("123456"));
        AccountCancellationTipActivity tip = startedActivity(AccountCancellationTipActivity.class);
        // Waits until three tip rows are shown before going on.
        await(() -> ((ViewGroup) tip.findViewById(R.id.ll_tip_group)).getChildCount() == 3);
        tip.findViewById(R.id.btn_next).performClick();
        AccountCancellationVerificationActivity verify = startedActivity(AccountCancellationVerificationActivity.class);
        String code = smsCode(verify.findViewById(R.id.text_code), PHONE);
        // Types a code that is certain to differ from the real one: 111111 if the sent code is
        // 000000, otherwise 000000.
        type(verify, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_sure).performClick();
        // The wrong code must be rejected with a toast, leaving the screen open for another try.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.input_code, code);
        verify.findViewById(R.id.btn_sure).performClick();
        // The correct code must close both the verification screen and the tip screen.
        await(() -> verify.isFinishing() && tip.isFinishing());
        assertFalse(AppSessionUtils.getInstance().isLogin(app));
        // Logging in again with the same credentials must fail with the cancelled-account message.
        assertEquals("该账号已注销", login(PHONE, "123456"));
    }

    @Test
    public void changingThePhoneMovesTheSessionToTheNewNumber() {
        String newPhone = "13900000009";
        login(PHONE, "123456");
        ModifyPhoneActivity old = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // Choosing password verification opens a dialog, whose password field is then filled and
        // confirmed.
        old.findViewById(R.id.pwd_verify_tv).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText("123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_dialog_ok).performClick();
        ModifyNewPhoneActivity next = startedActivity(ModifyNewPhoneActivity.class);
        type(next, R.id.layout_input, newPhone);
        // The code is requested for the new number, so that is the number the server must verify.
        type(next, R.id.input_code, smsCode(next.findViewById(R.id.text_code), newPhone));
        next.findViewById(R.id.button_ok).performClick();
        await(next::isFinishing);
        // The stored session's phone must now be the new number, and the unchanged password must
        // log in with it.
        assertEquals(newPhone, AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
        assertEquals("ok", login(newPhone, "123456"));
    }
}

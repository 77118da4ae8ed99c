/*
 * Drives the one-click login page against the replacement server. The login route opens
 * LoginActivity, which starts CarrierLoginActivity, and the test waits for each start through
 * LoginTestSupport. The server is started and stopped around every test. The first test checks the
 * agreement gate, the masked number shown before login, that both pages close, that the session
 * holds the full number, and that the route's callback answers true exactly once. The second
 * checks that a language switch from a default launch rebuilds the page in English without killing
 * the process.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier;

import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.await;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.started;
import static com.pelnetro.bigapp.component.accomponentlogin.LoginTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemthirdlogincarrier.activity.CarrierLoginActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.AppSessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/** The login page pulls up the one-click page, which logs in this device's number. */
@RunWith(RobolectricTestRunner.class)
public class CarrierLoginActivityTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void oneClickLoginLogsInTheSimNumberAndClosesTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the pages start, so the page is allowed to read the
        // device's phone state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<Boolean> answers = new ArrayList<>();
        // Collects every answer the route callback gives; the final assertion expects exactly one
        // true, so a duplicate or a false answer fails.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                answers.add(result.getData());
            }
        });
        // started consumes queued start intents up to the one for LoginActivity. The carrier
        // page's start is looked for only after that, so the order of these two calls matters.
        ActivityController<LoginActivity> login = started(LoginActivity.class);
        CarrierLoginActivity carrier = startedActivity(CarrierLoginActivity.class);
        TextView number = carrier.findViewById(R.id.pre_phone_tv);
        await(() -> "137****0000".equals(number.getText().toString()));
        carrier.findViewById(R.id.login_bt).performClick();
        // Clicking before the agreement box is ticked must only show this toast and must not log
        // in.
        assertEquals(carrier.getString(R.string.please_agree_user_privacy_agreement), ShadowToast.getTextOfLatestToast());
        carrier.findViewById(R.id.agreement_cb).performClick();
        carrier.findViewById(R.id.login_bt).performClick();
        // A successful login finishes both the carrier page and the login page beneath it.
        await(() -> carrier.isFinishing() && login.get().isFinishing());
        assertEquals("13700000000", AppSessionUtils.getInstance().getLoginInfo(app).getPhone());
        // The login page is driven to destroy before the answers are checked, which is the point
        // at which the route's single answer is expected.
        login.pause().stop().destroy();
        assertEquals(List.of(true), answers);
    }

    /** The language switch on a default launch outside custom mode: the page reloads in English and the app keeps running. */
    @Test
    public void languageSwitchOnADefaultLaunchKeepsTheAppRunning() throws Exception {
        // appConfig is shared static state; this string value selects the non-custom launch and is
        // not reset here.
        StaticApplication.appConfig.put("customerMode", "false");
        // Any set-up Activity serves as the caller; started then picks up the intent this call
        // posts.
        CarrierLoginActivity.startActionFormDefault(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityController<CarrierLoginActivity> carrier = started(CarrierLoginActivity.class);
        carrier.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.modify_language_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowProcess records a kill of the process instead of ending the test run, so this
        // shows that the language switch did not kill the app.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("Log in with this number", ((TextView) carrier.get().findViewById(R.id.login_bt)).getText().toString());
        carrier.get().findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.modify_language_tv).performClick(); // back to Chinese
        // Idling runs the recreation posted by the second switch before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

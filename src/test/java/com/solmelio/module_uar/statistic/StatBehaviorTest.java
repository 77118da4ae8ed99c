/*
 * Runs the statistics module against the ReplacementServer, which is started once before the
 * Application so the module points at it. What the server recorded is read through
 * UarHandlers.received(), each entry holding a path and a JSON body. Before each test the privacy
 * dialog is shown and accepted, since the statistics start only then. count filters the recorded
 * calls by path and by one body field's string value, and tests compare it with counts taken
 * earlier or wait for a marker search first.
 */
package com.solmelio.module_uar.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.solmelio.module_uar.bean.param.GetHotSearchListParams;
import com.solmelio.module_uar.bean.param.StatisticInitParams;
import com.solmelio.module_uar.bean.response.UarBaseResponse;
import com.solmelio.module_uar.http.HttpClient;
import com.solmelio.module_uar.http.HttpRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.ReplacementServer;
import server.UarHandlers;
import server.Wait;

/** The statistics (events, app opens, SDK auth, hot search, requests) through the Application and the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solmelio.module_uar.statistic") // its clock is the one the test moves
public class StatBehaviorTest {
    private static final String BEHAVIOR = "/recommend/v1/updateUserBehaviorInfo";

    /** Before the Application starts, so that it points the statistics at this server. */
    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    /** The statistics start when the user agrees to the privacy policy. */
    @Before
    public void agree() {
        PrivacyPolicyAssist.with(Robolectric.buildActivity(Activity.class).setup().get()).showHomePolicyDialog();
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.pop_dialog_ok).performClick();
    }

    /**
     * Calls whose body lacks the field are skipped; value must not be null, since equals is called
     * on it.
     */
    private static long count(String path, String field, String value) {
        return UarHandlers.received().stream().filter(c -> c.get("path").getAsString().equals(path)
                && c.getAsJsonObject("body").has(field)
                && value.equals(c.getAsJsonObject("body").get(field).getAsString())).count();
    }

    @Test
    public void loginEventReachesTheServerDecrypted() {
        LoginActivity.loginSuccess(Robolectric.buildActivity(Activity.class).setup().get(), "{}");
        // Exactly one LOGIN_SUCCESS custom event must be recorded, so a second send of it would
        // also fail.
        Wait.until(() -> count("/recommend/v1/updateCustomEventInfo", "eventId", "LOGIN_SUCCESS") == 1);
    }

    @Test
    public void backAfterMoreThan30sIsAnAppOpen() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        StatBehavior.trackSearch("before"); // sent after the start's init and open
        // Seeing the marker search shows that the start's init and open have already gone out, so
        // opens is a settled baseline.
        Wait.until(() -> count(BEHAVIOR, "keyword", "before") == 1);
        assertTrue(count("/oasappapi/sdk/init", "appKey", "tcrm-uar-key") > 0);
        long opens = count(BEHAVIOR, "behavior", "appOpen");
        assertTrue(opens > 0);
        page.pause().stop();
        // Advancing 31 s on the Robolectric clock passes the 30 s limit, so the return is expected
        // to add one app open.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        page.restart().resume();
        Wait.until(() -> count(BEHAVIOR, "behavior", "appOpen") == opens + 1);
        page.pause().stop();
        // 20 s stays under the limit. The "after" marker, sent later, shows the count is not read
        // before a late open could have arrived.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        page.restart();
        StatBehavior.trackSearch("after");
        Wait.until(() -> count(BEHAVIOR, "keyword", "after") == 1);
        assertEquals(opens + 1, count(BEHAVIOR, "behavior", "appOpen"));
    }

    @Test
    public void hotSearchGivesTheServersWordsAndAnUnknownKeyIsRefused() {
        assertEquals(Arrays.asList("太仓新闻", "天气预报", "公交线路", "政务服务"),
                HttpRequest.requestHotSearchV1(new GetHotSearchListParams()).data);
        StatisticInitParams params = new StatisticInitParams();
        params.appKey = "other";
        // auth returns the raw response string. Its result field holds a JSON object whose code
        // must be 401 for the unknown app key.
        UarBaseResponse auth = new Gson().fromJson(HttpRequest.auth(params), UarBaseResponse.class);
        assertEquals(401, new Gson().fromJson(auth.getResult(), JsonObject.class).get("code").getAsInt());
    }

    @Test
    public void getSendsTheBuiltRequestEachTime() {
        String path = "/tongplatform/common/generalconfig/v1/article-config/";
        List<Map<String, String>> queries = new ArrayList<>();
        // queries.add always returns true, so every request records its query and is answered with
        // an empty JSON object.
        ReplacementServer.replace("GET", path, r -> queries.add(r.query) ? new JsonObject() : null);
        StatBehavior.trackSearch("get"); // the reports share the client: this one comes after the start's
        Wait.until(() -> count(BEHAVIOR, "keyword", "get") == 1);
        // The built request is then sent through HttpClient.getIns(). Sending it twice must give
        // the same query both times.
        new HttpClient.Builder().url(path.substring(1)).params("appId", "1").build();
        for (int i = 0; i < 2; i++) {
            assertTrue(new Gson().fromJson(HttpClient.getIns().get(), UarBaseResponse.class)._success);
        }
        // Two identical one-entry maps show that appId was neither dropped nor repeated on the
        // second send.
        assertEquals(Arrays.asList(Collections.singletonMap("appId", "1"), Collections.singletonMap("appId", "1")), queries);
    }
}

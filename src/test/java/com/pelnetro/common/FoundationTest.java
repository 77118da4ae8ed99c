/*
 * Exercises app-wide pieces under Robolectric, with the ReplacementServer started before each
 * test: the filing component shown in MainActivity, router calls made by ACUri, and the privacy
 * consent dialog. openPage launches MainActivity with a component instance id, and invoke hands a
 * URI straight to the router's client with the application context. The tab-bar test registers an
 * EventBus subscriber only for the duration of its calls and unregisters it in finally, so a
 * failed assertion does not leave it registered. These tests also write shared preferences and
 * StaticApplication.appConfig.
 */
package com.pelnetro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.appcan.activity.MainActivity;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonParser;
import com.pelnetro.bigapp.component.accomponentitemipcfiling.R;
import com.pelnetro.bigapp.config.Config;
import com.pelnetro.bigapp.event.MainPageEvent;
import com.pelnetro.bigapp.event.MainRunEnvEvent;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.event.MainPageModelEvent;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ReplacementServer;
import server.Wait;

/** The ICP filing, the tab-bar routes and the privacy consent state, through the router and the Application. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * The Robolectric Application, used as the context for router calls and preference reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    /**
     * The instance id selects which component page MainActivity shows.
     */
    private MainActivity openPage(String instanceId) {
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_PAGE_ID, instanceId);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Tests that only check side effects pass a null callback.
     */
    private void invoke(String uri, RouterCallback<Object> callback) {
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri(uri), callback);
    }

    @Test
    public void icpFilingShowsTheServersLicenceAndOpensItsLink() {
        MainActivity activity = openPage("ipcfiling");
        TextView title = activity.findViewById(R.id.title_tv);
        // The title stays hidden until the server's licence has arrived. The expected text is the
        // label, the licence from the default server answer and a trailing '>'.
        Wait.until(() -> title.getVisibility() == View.VISIBLE);
        assertEquals("ICP备案号：苏ICP备00000000号-1>", title.getText().toString());
        ((View) title.getParent()).performClick();
        // The click handler sits on the title's parent. The shadow records the ACTION_VIEW intent
        // for the jump URL instead of opening anything, and getNextStartedActivity takes that
        // recorded intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://beian.miit.gov.cn/", opened.getDataString());
    }

    @Test
    public void icpFilingStaysHiddenWithoutLicence() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        // Replaces the config answer for this test only with an empty licenseKey. answered records
        // that the app really asked, so a hidden title cannot simply be the state from before any
        // answer.
        ReplacementServer.replace("GET", "/tongplatform/common/generalconfig/v1/common-config/*", r -> {
            answered.set(true);
            return JsonParser.parseString("{\"propertiesMap\":{\"licenseKey\":\"\",\"jumpUrl\":\"https://example.org/\"}}");
        });
        MainActivity activity = openPage("ipcfiling");
        Wait.until(answered::get);
        // The title must still be GONE after the answer has been handled, not only before it
        // arrives.
        Thread.sleep(300);
        Wait.until(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.title_tv).getVisibility());
    }

    @Test
    public void unregisteredComponentAnswersOnceWithFailure() {
        List<Integer> codes = new ArrayList<>();
        // A component the router does not know must call back exactly once, and already before
        // invoke returns, with a non-zero code.
        invoke("ACComponentNotInThisApp://method/login", result -> codes.add(result.getCode()));
        assertEquals(1, codes.size());
        assertNotEquals(0, (int) codes.get(0));
    }

    /**
     * Records each posted event in arrival order. Mode and run-env events are stored as they are;
     * for page events only their instance id string is stored.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onMode(MainPageModelEvent e) {
            got.add(e);
        }

        @Subscribe
        public void onPage(MainPageEvent e) {
            got.add(e.getInstanceIds());
        }

        @Subscribe
        public void onEnv(MainRunEnvEvent e) {
            got.add(e);
        }
    }

    @Test
    public void tabBarRoutes() {
        // the Application handed the tab bar its configuration from components.json
        assertEquals("home", Config.tabbarContainerDTO.getChildren().get(0).getInstanceId());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            invoke("ACComponentTabbarContainer://method/setMainPage?instanceIds=a,b", null);
            // Without a session there is no user id, so nothing may be stored under a MAIN_PAGE
            // key; the page event is still posted and becomes events.got index 0.
            assertFalse(app.getSharedPreferences("share_data", 0).getAll().toString().contains("MAIN_PAGE"));
            AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"u1\"}", LoginResultDTO.class));
            invoke("ACComponentTabbarContainer://method/setMainPage?instanceIds=a,b", null);
            // With session u1 the ids are stored per user, under MAIN_PAGE followed by the user
            // id.
            assertEquals("a,b", SharedPreferencesUtil.get(app, "MAIN_PAGE" + "u1", ""));
            invoke("ACComponentTabbarContainer://method/setMainPage?instanceIds=-1", null);
            // Passing -1 stores an empty string rather than removing the key, since the default
            // "x" is not returned.
            assertEquals("", SharedPreferencesUtil.get(app, "MAIN_PAGE" + "u1", "x"));
            invoke("ACComponentTabbarContainer://method/changeMainMode?mode=1", null);
            // Mode 1 is stored as given, while the later 7 falls back to 0.
            assertEquals(1, SharedPreferencesUtil.get(app, "KEY_MAIN_MODEL", -1));
            invoke("ACComponentTabbarContainer://method/changeMainMode?mode=7", null);
            assertEquals(0, SharedPreferencesUtil.get(app, "KEY_MAIN_MODEL", -1));
            invoke("ACComponentTabbarContainer://method/changeRunEnv", null);
            // Trace of the six events: 0 is "a,b" with no session, 1 is "a,b" again, 2 is "" from
            // -1, 3 and 4 are the two mode changes and 5 is the run env. Index 3 can only come
            // from onMode, so the bigapp mode event must reach a subscriber typed with the common
            // event class.
            assertEquals(6, events.got.size());
            assertEquals("a,b", events.got.get(0));
            assertEquals("", events.got.get(2));
            assertTrue(events.got.get(3) instanceof com.pelnetro.bigapp.event.MainPageModelEvent);
            assertTrue(events.got.get(5) instanceof MainRunEnvEvent);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void privacyConsentIsAskedUntilGiven() throws Exception {
        MainActivity activity = openPage("ipcfiling");
        // A fresh Robolectric run starts without consent, so the home dialog is shown and reported
        // as shown.
        assertFalse(PrivacyPolicyAssist.with(activity).isAggress());
        assertTrue(PrivacyPolicyAssist.with(activity).showHomePolicyDialog());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.pop_dialog_content)).getText().toString().contains("欢迎使用太仓融媒"));
        // By default OK alone agrees and closes the dialog. Once the user has agreed,
        // showHomePolicyDialog returns false.
        dialog.findViewById(R.id.pop_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyPolicyAssist.with(activity).isAggress());
        assertFalse(PrivacyPolicyAssist.with(activity).showHomePolicyDialog());
    }

    @Test
    public void checkBoxModeFromAppConfigNeedsTheBoxTicked() throws Exception {
        // Set before the page opens. With this flag on, OK leaves the dialog open and records
        // nothing until the check box has been ticked.
        StaticApplication.appConfig.put("privacyPolicyNeedAgree", true);
        MainActivity activity = openPage("ipcfiling");
        PrivacyPolicyAssist.with(activity).showHomePolicyDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pop_dialog_ok).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(PrivacyPolicyAssist.with(activity).isAggress());
        dialog.findViewById(R.id.aggare_check_iv).performClick();
        dialog.findViewById(R.id.pop_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyPolicyAssist.with(activity).isAggress());
    }
}

/*
 * Drives the app's start sequence under Robolectric: StartActivity, its privacy-consent dialog,
 * the start banner that AdUtils loads and caches from the replacement server, the skip countdown
 * and the hand-off to MainActivity. Time moves only through run(), which idles the main looper for
 * a set number of milliseconds, so countdowns and delayed posts fire at exact points. started()
 * pops the next launched activity's class name. Tests that skip the dialog record consent with
 * PrivacyPolicyAssist before building the activity, and some swap the banner endpoint's answer
 * with ReplacementServer.replace. Other tests cover the router calls that reach the statistics
 * component and the main screen, along with the privacy dialogs' links and refusals.
 */
package com.welronia.taicangmedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appcan.activity.MainActivity;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.ServiceStub;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonParser;
import com.pelnetro.bigapp.component.accomponentstart.R;
import com.pelnetro.bigapp.component.accomponentstart.base.AdUtils;
import com.pelnetro.bigapp.config.Config;
import com.pelnetro.bigapp.event.MainPageEvent;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.LoginPagePrivacyPolicyDialog;
import com.dto.TabbarContainerDTO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ReplacementServer;
import server.StartHandlers;
import server.Wait;

/** The start: start page, start ad, channel, start event, privacy dialog and main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Path of the start-banner list, passed to replace() to change the server's answer and to
     * CommonConfig.getUrl to point AdUtils at the server directly.
     */
    private static final String BANNERS = "/tongplatform/common/generalconfig/v1/app-banners/list-start-banner";

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due within that
     * window; tasks due later stay queued for the next call.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each call consumes the recorded intent, so a second call only sees a later launch; it
     * returns null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartWaitsForConsentThenShowsTheServersBannerThenMain() {
        // No consent has been recorded yet, so setup shows the consent dialog, taken as the latest
        // dialog.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The ad loads and 3000 ms pass before consent, yet there is no countdown and no launch,
        // which shows the start waits on the dialog.
        Wait.until(() -> AdUtils.getCachedAd(start) != null);
        run(3000);
        assertNull(start.findViewById(R.id.tv_left_time));
        assertNull(started(start));
        consent.findViewById(R.id.pop_dialog_ok).performClick();
        run(500);
        // Half a second after consent the countdown shows "跳过 3", and only after another 3000 ms
        // does MainActivity start and the start activity finish.
        assertEquals("跳过 3", ((TextView) start.findViewById(R.id.tv_left_time)).getText().toString());
        assertNull(started(start));
        run(3000);
        assertEquals(MainActivity.class.getName(), started(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void emptyBannerListGoesToMainAndTheStartEventIsPostedOnce() {
        // The flag is set inside the server handler, so the wait below knows this replaced answer
        // was served, not only that some ad is cached.
        AtomicBoolean answered = new AtomicBoolean();
        // A stay time of 0 with an empty list gives nothing to show, and 1500 ms later
        // MainActivity has already been launched.
        ReplacementServer.replace("GET", BANNERS, r -> {
            answered.set(true);
            return JsonParser.parseString("{\"totalStayTime\":0,\"list\":[]}");
        });
        // Consent is recorded before building, so no dialog appears, which the next assert checks.
        PrivacyPolicyAssist.with(app).aggress();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        Wait.until(() -> answered.get() && AdUtils.getCachedAd(app) != null);
        run(1500);
        assertEquals(MainActivity.class.getName(), started(start));
        // the app has the server's answer (it saved that the event went out) before the next start
        Wait.until(() -> StartHandlers.startEvents() == 1 && (boolean) SharedPreferencesUtil.get(app, "KEY_START_APP_EVENT", false));
        // A second start must still reach MainActivity, and the event counter staying at 1 shows
        // the start event was not posted again.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        run(1500);
        assertEquals(MainActivity.class.getName(), started(again));
        assertEquals(1, StartHandlers.startEvents());
    }

    @Test
    public void aTapOnAnEmptyBannerListDoesNothing() {
        // A stay time of 2 with no banner leaves the ad image on screen but without a link, so
        // tapping it launches nothing, and the start still moves on after the extra 3000 ms.
        ReplacementServer.replace("GET", BANNERS, r -> JsonParser.parseString("{\"totalStayTime\":2,\"list\":[]}"));
        PrivacyPolicyAssist.with(app).aggress();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Wait.until(() -> AdUtils.getCachedAd(app) != null);
        run(1500);
        start.findViewById(R.id.adv_pic).performClick();
        assertNull(started(start));
        run(3000);
        assertEquals(MainActivity.class.getName(), started(start));
    }

    @Test
    public void clipboardChannelIsSavedOnce() {
        PrivacyPolicyAssist.with(app).aggress();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a leading space before the "tcrm_channel:" prefix, and the channel saved is
        // still "wechat"; the clipboard is emptied afterwards.
        clipboard.setPrimaryClip(ClipData.newPlainText("", " tcrm_channel:wechat"));
        Robolectric.buildActivity(StartActivity.class).setup();
        // Just over a second of looper time lets the start's timed work run before the channel is
        // read.
        run(1100);
        assertEquals("wechat", SystemUtils.getSPChannel(app));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A second start with another channel keeps "wechat", so only the first channel read is
        // stored.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "tcrm_channel:other"));
        Robolectric.buildActivity(StartActivity.class).setup();
        run(1100);
        assertEquals("wechat", SystemUtils.getSPChannel(app));
    }

    @Test
    public void preloadCachesTheBannerAndAnEmptyAnswerClearsIt() {
        // AdUtils is pointed straight at the server's banner path, with no StartActivity involved.
        AdUtils.url = CommonConfig.getUrl(BANNERS);
        AdUtils.preloadAd(app);
        Wait.until(() -> AdUtils.getCachedAd(app) != null);
        // The default server answer carries a banner with id "banner-1".
        assertEquals("banner-1", AdUtils.getCachedAd(app).getList().get(0).getId());
        // A handler returning null gives an empty answer, and the next preload then removes the
        // cached ad rather than keep the old one.
        ReplacementServer.replace("GET", BANNERS, r -> null);
        AdUtils.preloadAd(app);
        Wait.until(() -> AdUtils.getCachedAd(app) == null);
    }

    /** Stands in for the statistics component to see the event the start ad sends. */
    public interface StatsBridge extends RouterService {
        /**
         * Calls to the route "method" with parameters named eventId and extraParamsJsonStr are
         * bound by RouterImp to Stats.
         */
        @RouterImp(impClass = Stats.class)
        @RouterUri("method")
        void setEvent(RouterCallback callback, @RouterParam("eventId") String eventId, @RouterParam("extraParamsJsonStr") String extra);
    }

    public static class Stats implements StatsBridge {
        /**
         * A static list shared by every Stats instance; each entry is the event id, a space, then
         * the JSON extras string.
         */
        static final List<String> EVENTS = new ArrayList<>();

        @Override
        public void setEvent(RouterCallback callback, String eventId, String extra) {
            EVENTS.add(eventId + " " + extra);
        }
    }

    @Test
    public void tappedAdOpensItsLinkAndReportsTheBanner() {
        // The stub's initModule returns the statistics component's module name, so router calls to
        // that module reach Stats.
        ACRouter.getACRouter().regist(new ServiceStub<StatsBridge>() {
            @Override
            public String initModule() {
                return "ACComponentItemStatistics";
            }
        });
        PrivacyPolicyAssist.with(app).aggress();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Wait.until(() -> AdUtils.getCachedAd(start) != null);
        run(1500);
        start.findViewById(R.id.adv_pic).performClick();
        // The tap opens the banner's link as intent data and reports the banner's id and name as
        // the JSON extras of a LAUNCH_PAGE_ADS event.
        assertEquals("https://www.taicang.gov.cn/", shadowOf(start).getNextStartedActivity().getDataString());
        assertEquals("LAUNCH_PAGE_ADS {\"resourceId\":\"banner-1\",\"resourceName\":\"太仓融媒 新版上线\"}", Stats.EVENTS.get(0));
    }

    /**
     * Depth-first search that returns the first WebView in the tree, checking the view itself
     * first; the loop condition stops at leaves that are not ViewGroups, and null means none was
     * found.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds the detail page from the intent the start activity sent and returns the URL its
     * WebView last loaded.
     */
    private String openedPage(StartActivity start) {
        Intent intent = shadowOf(start).getNextStartedActivity();
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void privacyDialogLinksAndSecondRefusalFinishesTheStart() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        TextView links = first.findViewById(R.id.pop_dialog_content2);
        // The spans come back in text order: the first opens the privacy agreement and the second
        // the user service agreement.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertEquals(CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"), openedPage(start));
        // With no active network the second link loads the agreement bundled in the app's assets
        // instead of the server URL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        spans[1].onClick(links);
        assertEquals("file:///android_asset/user_service_agreement.html", openedPage(start));
        // The first refusal only opens a second dialog titled "隐私协议提示", and the start keeps
        // running until that one is refused too, with consent still not recorded.
        first.findViewById(R.id.pop_dialog_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("隐私协议提示", ((TextView) second.findViewById(R.id.pop_dialog_title)).getText().toString());
        assertFalse(start.isFinishing());
        second.findViewById(R.id.pop_dialog_cancel).performClick();
        assertTrue(start.isFinishing());
        assertFalse(PrivacyPolicyAssist.with(app).isAggress());
    }

    @Test
    public void loginPageDialogAgreesOnItsAgreeButton() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // In this dialog the button with the cancel id is the agree button: its text is "同意" and
        // clicking it records consent.
        new LoginPagePrivacyPolicyDialog().show(start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.pop_dialog_cancel)).getText().toString());
        dialog.findViewById(R.id.pop_dialog_cancel).performClick();
        assertTrue(PrivacyPolicyAssist.with(app).isAggress());
    }

    @Test
    public void mainScreenOpensTheRoutedPageAndSwitchesOnMainPageEvent() {
        // Two tabs, "a" and "b", of the same component are parsed into Config's static tab
        // configuration, which the main screen builds its fragments from.
        Config.tabbarContainerDTO = GsonUtil.jsonToBean("{\"children\":["
                + "{\"componentId\":\"ACComponentItemIPCFiling\",\"instanceId\":\"a\",\"title\":\"A\"},"
                + "{\"componentId\":\"ACComponentItemIPCFiling\",\"instanceId\":\"b\",\"title\":\"B\"}]}", TabbarContainerDTO.class);
        // The router URI asks the tab container to open the main page on module "b", and the
        // extraParams value "x" travels in the intent under KEY_EXTRA_PARAMS.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentTabbarContainer://method/startMainPage?moduleId=b&extraParams=x"), null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("x", intent.getStringExtra(MainActivity.KEY_EXTRA_PARAMS));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Only "b" is created at start; "a" has no fragment until a switch asks for it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("b").isVisible());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("a"));
        // The short run lets main-thread work queued by the post finish; afterwards "a" is shown
        // and "b" is hidden but kept.
        EventBus.getDefault().post(new MainPageEvent() {{ setInstanceIds("a,b"); }});
        run(10);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("a").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("b").isHidden());
        // The activity/startPage route launches MainActivity from the application context.
        ACRouter.getACRouter().getmClient().invoke(app, new ACUri("ACComponentTabbarContainer://activity/startPage"), null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

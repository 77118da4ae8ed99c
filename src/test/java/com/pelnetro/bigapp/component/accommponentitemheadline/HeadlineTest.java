/*
 * Robolectric tests that open the main activity on its headline page against a replacement HTTP
 * server, wait for the bulletin views to fill, and check what is shown and started. The server is
 * started before each test. Some tests replace one endpoint's handler to hold back, empty or
 * switch off the data. Waits poll until a condition holds, because loading finishes after the
 * activity is set up.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.appcan.activity.MainActivity;
import com.google.gson.JsonParser;
import com.pelnetro.common.detail.ArticleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import me.bakumon.library.view.BulletinView;
import server.ReplacementServer;
import server.Wait;

/** The headline component on the main screen's headline page. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    private MainActivity openHeadline() {
        // KEY_PAGE_ID chooses the page the main activity shows, and "headline" is the page holding
        // the views checked here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_PAGE_ID, "headline");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePinnedHeadlineAndBothListsAndOpensTheTappedNews() {
        MainActivity activity = openHeadline();
        BulletinView headlines = activity.findViewById(R.id.bulletin_view);
        BulletinView topNews = activity.findViewById(R.id.bulletin_to_view);
        // Both lists fill asynchronously, so asserting before they have children would fail
        // depending on timing.
        Wait.until(() -> headlines.getChildCount() > 0 && topNews.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_headline).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bulletin_view_ll).getVisibility());
        assertEquals("太仓港集装箱吞吐量创新高", ((TextView) activity.findViewById(R.id.bulletin_headLine_tv)).getText().toString());
        assertEquals(2, headlines.getChildCount()); // the other headlines, without the pinned one
        assertEquals("市民中心新增二十项便民服务", ((TextView) headlines.getChildAt(0)).getText().toString());
        assertEquals(2, topNews.getChildCount());

        // Clicking the second child of the headline list is expected to open the article detail
        // whose URL ends in n3.
        headlines.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("KEY_URL").endsWith("/tongplatform/media/v1/news/page/n3"));
    }

    @Test
    public void aListThatIsNotAListHidesTheCachedHeadlines() {
        MainActivity first = openHeadline();
        Wait.until(() -> ((BulletinView) first.findViewById(R.id.bulletin_view)).getChildCount() > 0);
        // The latch holds the replaced list endpoint until the test has seen the headline block
        // shown. The empty answer therefore arrives only after the cached data is displayed.
        CountDownLatch cachedShown = new CountDownLatch(1);
        ReplacementServer.replace("GET", "/tongplatform/common/generalconfig/v1/headlines/list", r -> {
            cachedShown.await();
            // An object is returned where a list is expected, and the component must then hide the
            // whole headline block.
            return JsonParser.parseString("{}");
        });
        // The server's list answer is blocked by the latch, so this second activity's first
        // display can only come from data cached by the first one.
        View headline = openHeadline().findViewById(R.id.ly_headline);
        Wait.until(() -> headline.getVisibility() == View.VISIBLE);
        cachedShown.countDown();
        Wait.until(() -> headline.getVisibility() == View.GONE);
    }

    @Test
    public void staysHiddenWhenThePlatformSwitchIsOff() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        ReplacementServer.replace("GET", "/tongplatform/common/generalconfig/v1/common-config/*", r -> {
            answered.set(true);
            return JsonParser.parseString("{\"show\":false}");
        });
        MainActivity activity = openHeadline();
        Wait.until(answered::get);
        // Sleeping after the config answer gives a late visibility change time to happen before
        // the final checks.
        Thread.sleep(300);
        Wait.until(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.ly_headline).getVisibility());
        assertEquals(0, ((BulletinView) activity.findViewById(R.id.bulletin_to_view)).getChildCount());
    }
}

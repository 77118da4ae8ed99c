/*
 * Drives the home page end to end under Robolectric against ReplacementServer, a local stub HTTP
 * server whose routes a test can swap with replace. Each test opens MainActivity on the home page
 * through openHome, which keeps the activity controller in a field. It then polls with Wait.until
 * until the asynchronous loads have filled the views, and reads the result back through the
 * view-walking helpers texts, tabs and items. Several tests open the page more than once or loop
 * over server answers. They call ReplacementServer.start again before a scenario that needs the
 * stock answers.
 */
package com.welronia.taicangmedia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.appcan.activity.MainActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.activity.ContainerActivity;
import com.welronia.taicangmedia.adapter.ViewpagerFragmentAdapter;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.util.GlobalConfigManager;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import server.ReplacementServer;
import server.Wait;

/** The main screen's home page: columns and their editing, the news flow (with child columns, double flow) and the config and theme refresh. */
@RunWith(RobolectricTestRunner.class)
public class KSZHomeFragmentTest {
    /**
     * Controller of the activity the last openHome built; a later openHome overwrites it, and the
     * background test passes its activity to the app status listener.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        // Shared preferences are cleared before each test so values stored by earlier tests, in
        // this class or others, don't change what the page shows.
        SPStaticUtils.clear();
        ReplacementServer.start();
    }

    /**
     * Runs MainActivity through its full setup with the page id "home" and finds the fragment
     * under that same tag, so the cast relies on the activity having added the home fragment with
     * that tag. It returns as soon as setup ends, before any network answer, so callers must wait
     * for tabs or child fragments before asserting.
     */
    private KSZHomeFragment openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_PAGE_ID, "home");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return (KSZHomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("home");
    }

    /**
     * Collects the text of every TextView under a view, depth first in child-index order,
     * descending only through ViewGroups; for the indicator this is the left-to-right tab order.
     * It appends to the given list and returns it, so callers pass a fresh list.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Empty until the column list has arrived, which is why the tests poll for it to be non-empty
     * before comparing.
     */
    private static List<String> tabs(KSZHomeFragment home) {
        return texts(home.getView().findViewById(R.id.magic_indicator), new ArrayList<>());
    }

    /**
     * Clicks every direct child whose text equals the label. Each child is cast to TextView, so
     * the group must hold only text views, and a label that isn't there clicks nothing and doesn't
     * fail.
     */
    private static void tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The page's view must already exist, or getView returns null and the chain throws; callers
     * therefore reach it only after waiting for the child fragments.
     */
    private static List<?> items(Fragment page) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void columnsFromServerEditedOrderKeptAfterReload() {
        KSZHomeFragment home = openHome();
        // The stock columns come in this order, and the edit below is checked against it.
        Wait.until(() -> !tabs(home).isEmpty());
        assertEquals(Arrays.asList("推荐", "太仓", "视频", "图集"), tabs(home));

        // In the editor, a tap on a selected chip removes that column and a tap on an optional
        // chip appends it. Removing 视频 and adding 专题 therefore turns the four stock tabs into the
        // list asserted after finishing.
        home.getView().findViewById(R.id.iv_edit_column).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        tap(editor.findViewById(R.id.cg_selected), "视频");
        tap(editor.findViewById(R.id.cg_optional), "专题");
        editor.findViewById(R.id.tv_finish).performClick();
        // Runs what the finish click posted to the main looper, so the tabs are rebuilt before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("推荐", "太仓", "图集", "专题"), tabs(home));

        // A second activity with a new fragment; showing the edited order there proves the choice
        // outlives the first fragment instead of living only in its views.
        KSZHomeFragment reloaded = openHome();
        Wait.until(() -> !tabs(reloaded).isEmpty());
        assertEquals(Arrays.asList("推荐", "太仓", "图集", "专题"), tabs(reloaded));
    }

    @Test
    public void feedLoadsMorePagesUntilTheLast() {
        KSZHomeFragment home = openHome();
        // Child fragments appear only once the columns have arrived; the first one is the feed of
        // the first column.
        Wait.until(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        Fragment feed = home.getChildFragmentManager().getFragments().get(0);
        // The first content page holds 20 items; autoLoadMore returns true when it starts a load,
        // and the next page brings the total to 25.
        Wait.until(() -> items(feed).size() == 20);
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        Wait.until(() -> items(feed).size() == 25);
        // Two seconds of looper time let the finished load-more settle. The false result below
        // then reflects the server's last page, not a load still in progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("no more after the last page", refresh.autoLoadMore());
    }

    @Test
    public void feedLoadsMoreAfterAnErrorOrAnEmptyFirstPageAndRetry() {
        JsonObject emptyLastPage = new JsonObject();
        emptyLastPage.addProperty("page", 1);
        emptyLastPage.addProperty("lastPage", true);
        emptyLastPage.add("list", new JsonArray());
        // Two first answers for the content route: throwing ReplacementServer.Fail makes the stub
        // answer with status 500, and the second returns an empty page flagged as last. Either
        // must leave the feed on a page with a retry view.
        List<ReplacementServer.Handler> firstAnswers = Arrays.asList(r -> {
            throw new ReplacementServer.Fail(500, "down");
        }, r -> emptyLastPage);
        for (ReplacementServer.Handler firstAnswer : firstAnswers) {
            ReplacementServer.replace("GET", "/app/v1/home/contents", firstAnswer);
            // Each pass opens a fresh home page; the replacement made at the top of the pass is
            // the only difference between the two passes.
            KSZHomeFragment home = openHome();
            Wait.until(() -> !home.getChildFragmentManager().getFragments().isEmpty());
            Fragment feed = home.getChildFragmentManager().getFragments().get(0);
            Wait.until(() -> feed.getView().findViewById(R.id.tvRetry) != null);
            SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
            // A pull-to-refresh while the same answer still stands must run and come to an end
            // instead of hanging in the refreshing state.
            assertTrue(refresh.autoRefresh()); // the same answer again shows the same view again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Wait.until(() -> refresh.getState() != RefreshState.Refreshing);
            // The extra second lets the end-of-refresh animation finish before the stock routes
            // return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Restores the stock answers, so the retry gets the normal 20-item first page.
            // Load-more then reaching 25 shows that neither the failure nor the empty last page
            // left paging switched off.
            ReplacementServer.start();
            feed.getView().findViewById(R.id.tvRetry).performClick();
            Wait.until(() -> items(feed).size() == 20);
            assertTrue(refresh.autoLoadMore());
            Wait.until(() -> items(feed).size() == 25);
        }
    }

    /** A pull-to-refresh that brings an empty page (not flagged last) ends, on the news flow and on a double-flow column. */
    @Test
    public void refreshThatBringsAnEmptyPageEnds() {
        JsonObject emptyPage = new JsonObject();
        emptyPage.addProperty("page", 1);
        emptyPage.addProperty("lastPage", false);
        emptyPage.add("list", new JsonArray());
        // Stock columns with the first column's route rewritten to the double-flow act. On the
        // second pass the first child fragment is therefore a double-flow page for column 8651
        // instead of the news flow.
        JsonObject doubleFlow = ReplacementServer.data("home.json").getAsJsonObject().getAsJsonObject("columns").getAsJsonObject("8650");
        doubleFlow.getAsJsonArray("list").get(0).getAsJsonObject().addProperty("route", "native://homePage?act=doubleList&column_id=8651");
        // The null entry keeps the stock columns, so the first pass exercises the news flow.
        for (JsonObject columns : Arrays.asList(null, doubleFlow)) {
            // Restarting at the top of each pass drops the content route replaced in the previous
            // pass.
            ReplacementServer.start();
            if (columns != null) ReplacementServer.replace("GET", "/app/v1/home/columns", r -> columns);
            KSZHomeFragment home = openHome();
            Wait.until(() -> !home.getChildFragmentManager().getFragments().isEmpty());
            Fragment feed = home.getChildFragmentManager().getFragments().get(0);
            Wait.until(() -> items(feed).size() == 20);
            // A one-element array lets the server-side lambda set a flag the test reads. The wait
            // needs both the request and the end of refreshing, so it can't pass on the state from
            // before the request was sent.
            boolean[] asked = {false};
            ReplacementServer.replace("GET", "/app/v1/home/contents", r -> {
                asked[0] = true;
                return emptyPage;
            });
            SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
            assertTrue(refresh.autoRefresh());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Wait.until(() -> asked[0] && refresh.getState() != RefreshState.Refreshing);
        }
    }

    /** A double-flow cell that a refresh gives to another item while its old cover still loads keeps the new item's cover. */
    @Test
    public void refreshedDoubleFlowCellKeepsItsNewCover() throws Exception {
        // the old cover comes from a server of its own, as late as the test lets it
        CountDownLatch slowAsked = new CountDownLatch(1);
        // slowAsked opens once the old cover's request reaches the slow server; slowAnswers holds
        // that request open until the test releases it, after the new cover is showing.
        CountDownLatch slowAnswers = new CountDownLatch(1);
        // Port 0 on the loopback address lets the system pick a free port, read back through
        // getAddress; a backlog of 0 takes the system default.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool keeps the held request from blocking any other request to this server.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            slowAsked.countDown();
            try {
                slowAnswers.await();
            } catch (InterruptedException e) {
                return;
            }
            // The reply is a real image from the stub data, so it decodes to a bitmap. The final
            // check only passes if this bitmap is not the one left in the cell.
            byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/files/start_banner.png"));
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        slow.start();
        // page[0] is whatever the content route returns. The first entry points its cover at the
        // slow server, the second at a picture on the stub server at the serviceUrl system
        // property. Assigning page[0] later changes the answer without replacing the route.
        JsonObject[] page = {feedPage("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.png"), feedPage(System.getProperty("serviceUrl") + "/pic/fast.png")};
        ReplacementServer.replace("GET", "/app/v1/home/contents", r -> page[0]);
        // Hosts the double-flow fragment alone in ContainerActivity through the "fragment" class
        // name and "bundle" arguments extras, the same extras the dispatcher's intents carry.
        Bundle args = new Bundle();
        args.putString("columnId", "8661");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", KSZNewsDoubleFlowFragment.class.getCanonicalName()).putExtra("bundle", args);
        View view = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get().findViewById(android.R.id.content);
        RecyclerView feed = view.findViewById(R.id.recyclerView);
        try {
            // Once the slow server has seen the request, the old cover's download is in flight and
            // held open.
            Wait.until(() -> slowAsked.getCount() == 0);
            page[0] = page[1];
            assertTrue(((SmartRefreshLayout) view.findViewById(R.id.refreshLayout)).autoRefresh());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The cell at position 0 after the refresh, which should now hold the fast item.
            ImageView thumb = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumb);
            Wait.until(() -> thumb.getDrawable() != null);
            // The old cover is released only after the new one shows. The one-second sleep gives
            // its download time to finish on background threads, and idle runs anything it posted
            // to the main thread. An old cover that overwrote the view would then fail the
            // landscape check.
            slowAnswers.countDown();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap cover = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            assertTrue("the new item's landscape cover", cover.getWidth() > cover.getHeight());
        } finally {
            // Releasing the latch again before stopping lets a handler thread that is still
            // waiting return; a second countDown on a released latch does nothing.
            slowAnswers.countDown();
            slow.stop(0);
        }
    }

    /**
     * One-item page flagged last, so no load-more follows; the item's id is the picture URL, so
     * the slow and the fast items never share an id.
     */
    private static JsonObject feedPage(String picture) {
        JsonObject item = new JsonObject();
        item.addProperty("id", picture);
        item.addProperty("styleId", 91);
        item.addProperty("indexpic", picture);
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("lastPage", true);
        page.add("list", new JsonArray());
        page.getAsJsonArray("list").add(item);
        return page;
    }

    @Test
    public void searchBoxTakesTheStyleOfTheFirstColumn() {
        JsonObject columns = ReplacementServer.data("home.json").getAsJsonObject().getAsJsonObject("columns").getAsJsonObject("8650");
        // Turning columnGradient off for the first column must leave the search box text in the
        // plain colour asserted below.
        columns.getAsJsonArray("list").get(0).getAsJsonObject().addProperty("columnGradient", false);
        ReplacementServer.replace("GET", "/app/v1/home/columns", r -> columns);
        KSZHomeFragment home = openHome();
        Wait.until(() -> !tabs(home).isEmpty());
        assertEquals(Color.parseColor("#A4A4A7"), ((TextView) home.getView().findViewById(R.id.tv_search)).getCurrentTextColor());
    }

    @Test
    public void columnWithChildColumnsShowsCardsAndADoubleFlowPerChild() {
        KSZHomeFragment home = openHome();
        Wait.until(() -> !tabs(home).isEmpty());
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Selecting the third page makes the pager create and load the column at index 2. With the
        // stock data, that column shows two cards and an indicator with one tab per child column.
        pager.setCurrentItem(2);
        Fragment withChild = ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(2);
        Wait.until(() -> items(withChild).size() == 2 && !withChild.getChildFragmentManager().getFragments().isEmpty());
        assertEquals(Arrays.asList("短视频", "直播"), texts(withChild.getView().findViewById(R.id.magicIndicator), new ArrayList<>()));
        Fragment child = withChild.getChildFragmentManager().getFragments().get(0);
        assertTrue(child instanceof KSZNewsDoubleFlowFragment);
        Wait.until(() -> items(child).size() == 2);
        // Each child column is hosted as a double-flow fragment whose staggered grid has two
        // spans.
        assertEquals(2, ((StaggeredGridLayoutManager) ((RecyclerView) child.getView().findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void columnWithoutChildColumnsShowsItsCards() {
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        JsonObject columns = ReplacementServer.data("home.json").getAsJsonObject().getAsJsonObject("columns").getAsJsonObject("8650");
        // Child columns of 8660 come back as an empty list and every other columns request gets
        // the stock data. The page must still show its two cards and hide the child-column
        // indicator.
        ReplacementServer.replace("GET", "/app/v1/home/columns", r -> "8660".equals(r.query.get("columnId")) ? none : columns);
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected instead of being thrown, so the
        // test can require that there are none. The handler is reset in finally so it can't affect
        // other tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            KSZHomeFragment home = openHome();
            Wait.until(() -> !tabs(home).isEmpty());
            ViewPager pager = home.getView().findViewById(R.id.viewpager);
            pager.setCurrentItem(2);
            Fragment withChild = ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(2);
            Wait.until(() -> items(withChild).size() == 2 && withChild.getView().findViewById(R.id.magicIndicator).getVisibility() == View.GONE);
            assertEquals(Arrays.asList(), crashes);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void serverDownShowsErrorPageAndRetryLoadsColumns() {
        // With the stub server stopped, the first columns request fails and the page shows its
        // retry view.
        ReplacementServer.stop();
        KSZHomeFragment home = openHome();
        Wait.until(() -> home.getView().findViewById(R.id.tvRetry) != null);
        ReplacementServer.start();
        home.getView().findViewById(R.id.tvRetry).performClick();
        // After the restart, one click loads the four stock columns, and the retry view leaves the
        // hierarchy, so findViewById returns null.
        Wait.until(() -> tabs(home).size() == 4);
        assertEquals(null, home.getView().findViewById(R.id.tvRetry));
    }

    @Test
    public void configAndThemeRefreshAfterThreeMinutesInBackground() throws Exception {
        KSZHomeFragment home = openHome();
        Wait.until(() -> !tabs(home).isEmpty());
        // the app status as utilcode reports it to the page (its counts span every test's activities)
        Field field = KSZHomeFragment.class.getDeclaredField("appStatusChangedListener");
        // The listener is a private field, read by reflection and called directly instead of
        // moving the activity through its lifecycle.
        field.setAccessible(true);
        Utils.OnAppStatusChangedListener appStatus = (Utils.OnAppStatusChangedListener) field.get(home);
        appStatus.onBackground(controller.get());
        // Three minutes of looper time between background and foreground are what trigger the
        // config and theme refresh. The switch of the page's view to a hardware layer is taken as
        // the sign it was applied, after which the config holds theme "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        appStatus.onForeground(controller.get());
        Wait.until(() -> home.getView().getLayerType() == View.LAYER_TYPE_HARDWARE);
        assertEquals("1", GlobalConfigManager.INSTANCE.getConfig().getCurrTheme());
    }
}

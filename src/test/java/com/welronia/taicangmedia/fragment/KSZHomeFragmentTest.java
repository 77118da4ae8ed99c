package com.welronia.taicangmedia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.ViewpagerFragmentAdapter;
import com.welronia.taicangmedia.adapter.base.BaseQuickAdapter;
import com.welronia.taicangmedia.util.GlobalConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer;
import server.Wait;

/** HOME-PAGE, COLUMN-EDIT, NEWS-FLOW (with child columns, double flow) and CONFIG-THEME-REFRESH on the main screen's home page. */
@RunWith(RobolectricTestRunner.class)
public class KSZHomeFragmentTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        SPStaticUtils.clear();
        ReplacementServer.start();
    }

    private KSZHomeFragment openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_PAGE_ID, "home");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return (KSZHomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("home");
    }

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

    private static List<String> tabs(KSZHomeFragment home) {
        return texts(home.getView().findViewById(R.id.magic_indicator), new ArrayList<>());
    }

    private static void tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
            }
        }
    }

    private static List<?> items(Fragment page) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void columnsFromServerEditedOrderKeptAfterReload() {
        KSZHomeFragment home = openHome();
        Wait.until(() -> !tabs(home).isEmpty());
        assertEquals(Arrays.asList("推荐", "太仓", "视频", "图集"), tabs(home));

        home.getView().findViewById(R.id.iv_edit_column).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        tap(editor.findViewById(R.id.cg_selected), "视频");
        tap(editor.findViewById(R.id.cg_optional), "专题");
        editor.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("推荐", "太仓", "图集", "专题"), tabs(home));

        KSZHomeFragment reloaded = openHome();
        Wait.until(() -> !tabs(reloaded).isEmpty());
        assertEquals(Arrays.asList("推荐", "太仓", "图集", "专题"), tabs(reloaded));
    }

    @Test
    public void feedLoadsMorePagesUntilTheLast() {
        KSZHomeFragment home = openHome();
        Wait.until(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        Fragment feed = home.getChildFragmentManager().getFragments().get(0);
        Wait.until(() -> items(feed).size() == 20);
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        Wait.until(() -> items(feed).size() == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("no more after the last page", refresh.autoLoadMore());
    }

    @Test
    public void feedLoadsMoreAfterAnErrorOrAnEmptyFirstPageAndRetry() {
        JsonObject emptyLastPage = new JsonObject();
        emptyLastPage.addProperty("page", 1);
        emptyLastPage.addProperty("lastPage", true);
        emptyLastPage.add("list", new JsonArray());
        List<ReplacementServer.Handler> firstAnswers = Arrays.asList(r -> {
            throw new ReplacementServer.Fail(500, "down");
        }, r -> emptyLastPage);
        for (ReplacementServer.Handler firstAnswer : firstAnswers) {
            ReplacementServer.replace("GET", "/app/v1/home/contents", firstAnswer);
            KSZHomeFragment home = openHome();
            Wait.until(() -> !home.getChildFragmentManager().getFragments().isEmpty());
            Fragment feed = home.getChildFragmentManager().getFragments().get(0);
            Wait.until(() -> feed.getView().findViewById(R.id.tvRetry) != null);
            ReplacementServer.start();
            feed.getView().findViewById(R.id.tvRetry).performClick();
            Wait.until(() -> items(feed).size() == 20);
            assertTrue(((SmartRefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoLoadMore());
            Wait.until(() -> items(feed).size() == 25);
        }
    }

    @Test
    public void searchBoxTakesTheStyleOfTheFirstColumn() {
        JsonObject columns = ReplacementServer.data("home.json").getAsJsonObject().getAsJsonObject("columns").getAsJsonObject("8650");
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
        pager.setCurrentItem(2);
        Fragment withChild = ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(2);
        Wait.until(() -> items(withChild).size() == 2 && !withChild.getChildFragmentManager().getFragments().isEmpty());
        assertEquals(Arrays.asList("短视频", "直播"), texts(withChild.getView().findViewById(R.id.magicIndicator), new ArrayList<>()));
        Fragment child = withChild.getChildFragmentManager().getFragments().get(0);
        assertTrue(child instanceof KSZNewsDoubleFlowFragment);
        Wait.until(() -> items(child).size() == 2);
        assertEquals(2, ((StaggeredGridLayoutManager) ((RecyclerView) child.getView().findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void serverDownShowsErrorPageAndRetryLoadsColumns() {
        ReplacementServer.stop();
        KSZHomeFragment home = openHome();
        Wait.until(() -> home.getView().findViewById(R.id.tvRetry) != null);
        ReplacementServer.start();
        home.getView().findViewById(R.id.tvRetry).performClick();
        Wait.until(() -> tabs(home).size() == 4);
        assertEquals(null, home.getView().findViewById(R.id.tvRetry));
    }

    @Test
    public void configAndThemeRefreshAfterThreeMinutesInBackground() throws Exception {
        KSZHomeFragment home = openHome();
        Wait.until(() -> !tabs(home).isEmpty());
        // the app status as utilcode reports it to the page (its counts span every test's activities)
        Field field = KSZHomeFragment.class.getDeclaredField("appStatusChangedListener");
        field.setAccessible(true);
        Utils.OnAppStatusChangedListener appStatus = (Utils.OnAppStatusChangedListener) field.get(home);
        appStatus.onBackground(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        appStatus.onForeground(controller.get());
        Wait.until(() -> home.getView().getLayerType() == View.LAYER_TYPE_HARDWARE);
        assertEquals("1", GlobalConfigManager.INSTANCE.getConfig().getCurrTheme());
    }
}

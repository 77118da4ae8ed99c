package com.pelnetro.bigapp.component.accomponentsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultServiceListFragment;
import com.pelnetro.common.config.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** SEARCH-SERVICE-LIST: pages of the services that match the keyword, the empty tip for none. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceListTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pagesOnLoadMoreAndShowsEmptyTipForNoMatch() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchResultServiceListFragment fragment = SearchResultServiceListFragment.createNew("社保", CommonConfig.getServiceUrl());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil(() -> fragment.getData().size() == 10);

        RecyclerView list = fragment.getView().findViewById(com.pelnetro.common.R.id.pull_list_recycler);
        list.scrollToPosition(fragment.getItemCount() - 1);
        waitUntil(() -> fragment.getData().size() == 12);
        list.scrollToPosition(fragment.getItemCount() - 1);
        waitUntil(() -> list.findViewById(com.pelnetro.common.R.id.load_more_load_end_view) != null
                && list.findViewById(com.pelnetro.common.R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        assertEquals("社保补缴申请", fragment.getData().get(11).get("name").getAsString());

        fragment.setKeyword("不存在的服务", null, null);
        fragment.autoRefresh();
        TextView empty = fragment.getView().findViewById(com.pelnetro.common.R.id.pull_list_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.blank_account_search), empty.getText().toString());
        assertEquals(0, fragment.getData().size());
    }
}

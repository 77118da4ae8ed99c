/*
 * Drives SearchPageActivity under Robolectric against the ReplacementServer, which is started
 * before and stopped after each test. open builds the activity from an intent that carries the
 * keyword and, optionally, the scopes. serviceList returns whatever fragment sits in
 * search_page_content, but only when it is the service list, so polling code can call it before
 * the tab switch has happened. Tests read the sections container by child index: 0 is services, 1
 * is matters and 2 is news.
 */
package com.pelnetro.bigapp.component.accomponentsearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultServiceListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import server.ReplacementServer;
import server.Wait;

/** The sections of results and the paged service list on the search component's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /**
     * Sets the component on the caller's intent, so extras put on it before the call are kept;
     * setup() runs create, start and resume before the activity is returned.
     */
    private static SearchPageActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SearchPageActivity.class);
        return Robolectric.buildActivity(SearchPageActivity.class, intent).setup().get();
    }

    /**
     * Returns null instead of throwing while another page is shown, which lets the Wait conditions
     * below call it on every poll until the switch lands.
     */
    private static SearchResultServiceListFragment serviceList(SearchPageActivity activity) {
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.search_page_content);
        return page instanceof SearchResultServiceListFragment ? (SearchResultServiceListFragment) page : null;
    }

    @Test
    public void sectionsShowThreeRowsAndMoreOpensThePagedServiceList() {
        SearchPageActivity activity = open(new Intent().putExtra("keyword", "社保"));
        ViewGroup sections = activity.findViewById(R.id.search_result_multiple_view);
        View services = sections.getChildAt(0);
        View matters = sections.getChildAt(1);
        // Both sections must be visible before rows are counted. Services is expected to show
        // three rows and its more button. Matters has only two hits, so its button stays gone.
        Wait.until(() -> services.getVisibility() == View.VISIBLE && matters.getVisibility() == View.VISIBLE);
        assertEquals("服务", ((TextView) services.findViewById(R.id.text_title)).getText().toString());
        assertEquals(3, ((ViewGroup) services.findViewById(R.id.list_data)).getChildCount());
        assertEquals(View.VISIBLE, services.findViewById(R.id.button_check_more).getVisibility());
        assertEquals(2, ((ViewGroup) matters.findViewById(R.id.list_data)).getChildCount());
        assertEquals(View.GONE, matters.findViewById(R.id.button_check_more).getVisibility());
        // no news holds the keyword: the news section stays hidden
        assertEquals(View.GONE, sections.getChildAt(2).getVisibility());

        // The more button is expected to switch to tab 1 and load the service list's first page of
        // ten rows.
        services.findViewById(R.id.button_check_more).performClick();
        Wait.until(() -> serviceList(activity) != null && serviceList(activity).getData().size() == 10);
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.search_page_tabs)).getSelectedTabPosition());
        SearchResultServiceListFragment list = serviceList(activity);
        RecyclerView rows = list.getView().findViewById(com.pelnetro.common.R.id.pull_list_recycler);
        // Scrolling to the last row asks for the next page. Reaching 12 means the second page held
        // 2 rows (10 + 2). A further scroll then shows the load-end view instead of another page.
        rows.scrollToPosition(list.getItemCount() - 1);
        Wait.until(() -> list.getData().size() == 12);
        rows.scrollToPosition(list.getItemCount() - 1);
        Wait.until(() -> rows.findViewById(com.pelnetro.common.R.id.load_more_load_end_view) != null
                && rows.findViewById(com.pelnetro.common.R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        // Index 11 is the last of the 12 rows, so this reads the final row of the second page.
        assertEquals("社保补缴申请", list.getData().get(11).get("name").getAsString());
    }

    /**
     * Looks the section up afresh on each call, so after the page view is rebuilt the second call
     * inspects the new view rather than the detached one. FIND_VIEWS_WITH_TEXT matches views whose
     * shown text contains the title, ignoring case.
     */
    private static void awaitNewsRow(Fragment page, String title) {
        View news = ((ViewGroup) page.getView().findViewById(R.id.search_result_multiple_view)).getChildAt(2);
        ArrayList<View> rows = new ArrayList<>();
        Wait.until(() -> {
            news.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
            return news.getVisibility() == View.VISIBLE && rows.size() == 1;
        });
    }

    @Test
    public void theNewsSectionShowsItsMatchesAgainWhenThePageViewIsRebuilt() {
        SearchPageActivity activity = open(new Intent().putExtra("keyword", "太仓"));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.search_page_content);
        awaitNewsRow(page, "太仓地铁S1线开通运营");
        // as a pager does when the page leaves and comes back
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        awaitNewsRow(page, "太仓地铁S1线开通运营");
    }

    @Test
    public void noMatchShowsTheEmptyViewAndTheEmptyTip() {
        // The keyword matches nothing in any of the three scopes, so the combined page is expected
        // to show its blank tip.
        SearchPageActivity activity = open(new Intent().putExtra("keyword", "无此结果")
                .putExtra("scopes", new ArrayList<>(Arrays.asList("service", "matter", "news"))));
        // Both the combined page and the service list must show this same string resource as their
        // empty text.
        String tip = activity.getString(R.string.blank_account_search);
        Wait.until(() -> activity.findViewById(R.id.blank_tip_tv) != null && activity.findViewById(R.id.blank_tip_tv).isShown());
        assertEquals(tip, ((TextView) activity.findViewById(R.id.blank_tip_tv)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.search_page_tabs)).getTabAt(1).select();
        // The service list's view may still be null while the fragment is being created, hence the
        // null checks before reaching the empty view of the common module's pull list layout.
        Wait.until(() -> serviceList(activity) != null && serviceList(activity).getView() != null
                && serviceList(activity).getView().findViewById(com.pelnetro.common.R.id.pull_list_empty).isShown());
        assertEquals(tip, ((TextView) serviceList(activity).getView().findViewById(com.pelnetro.common.R.id.pull_list_empty)).getText().toString());
    }
}

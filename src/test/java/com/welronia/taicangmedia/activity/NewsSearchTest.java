/*
 * Checks the news search page under Robolectric, with a local replacement server started before
 * each test and stopped after it. One test opens the page from the home screen's search box and
 * taps a hot-word chip. It then follows that keyword into the history, the input box, the result
 * fragment's static KEYWORD and a paged result list. The other test seeds the history directly and
 * drives its collapse, expand, delete and clear controls through the history RecyclerView.
 * Network-backed views are awaited with Wait.until, and the history is emptied in setup so each
 * test starts from a known list.
 */
package com.welronia.taicangmedia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.appcan.activity.MainActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.KSZNewsFlowAdapter;
import com.welronia.taicangmedia.fragment.KSZSearchResultFragment;
import com.welronia.taicangmedia.util.HistorySearchUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.ReplacementServer;
import server.Wait;

/** Search history and search results on the search page the home page's box opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    /**
     * The server is started before any activity is built, so requests made during setup() already
     * get answers.
     */
    @Before
    public void startServer() {
        ReplacementServer.start();
        // utilcode keeps its preferences across tests
        HistorySearchUtil.ClearFormHistory();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void hotWordSearchIsKeptInHistoryAndShowsServerResults() {
        // The page-id extra "home" makes MainActivity show the fragment tagged "home", which the
        // click below looks up to reach its search box.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_PAGE_ID, "home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Under Robolectric the click only records the intent and launches nothing, so the test
        // checks its target class and then builds the search activity itself from that same
        // intent.
        main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.tv_search).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), started.getComponent().getClassName());
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, started).setup().get();
        ChipGroup chips = activity.findViewById(R.id.search_hot_chipGroup);
        // The hot words come from the server, so the chip group fills later; five chips are
        // expected and the third, at index 2, is the one tapped.
        Wait.until(() -> chips.getChildCount() == 5);
        Chip chip = (Chip) chips.getChildAt(2);
        assertEquals("太仓新闻", chip.getText().toString());
        // This single tap has to save the word to history, fill the input box, set the fragment's
        // KEYWORD and open the result pager, which the asserts below check in turn.
        chip.performClick();

        // History holds exactly one entry because it was cleared before the test.
        assertEquals(Arrays.asList("太仓新闻"), HistorySearchUtil.getHistorySearch());
        assertEquals("太仓新闻", ((TextView) activity.findViewById(R.id.news_search_input)).getText().toString());
        assertEquals("太仓新闻", KSZSearchResultFragment.KEYWORD);
        Wait.until(() -> activity.findViewById(R.id.viewPager) != null);
        assertEquals(7, ((ViewPager2) activity.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        // The result list lives inside a pager page, so the wait checks the view, then its
        // adapter, then a first page of 20 items; the short-circuiting && keeps the cast from
        // running before the adapter exists.
        Wait.until(() -> activity.findViewById(R.id.search_result_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.search_result_recycler)).getAdapter() != null
                && ((KSZNewsFlowAdapter) ((RecyclerView) activity.findViewById(R.id.search_result_recycler)).getAdapter()).getData().size() == 20);
        KSZNewsFlowAdapter results = (KSZNewsFlowAdapter) ((RecyclerView) activity.findViewById(R.id.search_result_recycler)).getAdapter();
        // Only the first title is checked for the keyword, which is enough to show the server
        // answered for this word.
        assertTrue(results.getData().get(0).getTitle().contains("太仓新闻"));
    }

    @Test
    public void historyCollapsesExpandsDeletesAndClears() {
        // Keywords are saved from "e" to "a", and the later delete result starts with "a", so the
        // newest save comes first in the list.
        for (String keyword : Arrays.asList("e", "d", "c", "b", "a")) {
            HistorySearchUtil.saveSearchHistory(keyword);
        }
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.search_history_recyclerView);
        RecyclerView.Adapter<?> adapter = history.getAdapter();
        // The footer title's parent is the clickable row: its first click expands the list and,
        // once its text reads the clear label, a second click clears the history.
        TextView footer = activity.findViewById(R.id.search_history_list_foot_title);
        // header + three keywords + footer
        assertEquals(5, adapter.getItemCount());
        ((View) footer.getParent()).performClick();
        // Expanded count is 7, the header plus all five keywords plus the footer.
        assertEquals(7, adapter.getItemCount());
        assertEquals("清空搜索历史", footer.getText().toString());

        // An exact 480-pixel width with unbounded height lays out every row, so
        // findViewHolderForAdapterPosition finds a holder for position 2 instead of returning
        // null.
        history.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        history.layout(0, 0, 480, history.getMeasuredHeight());
        // Position 0 is the header and position 1 is "a", so position 2 is "b", the keyword
        // missing from the list asserted next.
        history.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.search_history_list_item_delete).performClick();
        assertEquals(Arrays.asList("a", "c", "d", "e"), HistorySearchUtil.getHistorySearch());
        // After the delete, 6 is the header plus four keywords plus the footer.
        assertEquals(6, adapter.getItemCount());

        ((View) footer.getParent()).performClick();
        // The second footer click empties the stored history and hides the whole list.
        assertTrue(HistorySearchUtil.getHistorySearch().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }
}

/*
 * Runs a keyword search behind two tabs: the first shows the multi-section result for the scopes,
 * the second the service list. A keyboard search rebuilds the tabs; adding the first tab selects
 * it, which fires the listener and swaps in a fresh fragment built from the box's current text. A
 * section reporting the service type selects the second tab, which goes through the same listener.
 */
package com.pelnetro.bigapp.component.accomponentsearch;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultMultipleListFragment;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultServiceListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search component's page: a search box over two tabs, every scope's sections (综合) and the
 * paged service list (服务), which a section's "more" on services also opens. Extras: the keyword,
 * the scopes of the sections and the position id handed to the office components.
 */
public class SearchPageActivity extends CommonActivity {

    public static final String KEY_KEYWORD = "keyword";
    /**
     * The extra must be a serializable ArrayList of scope strings, because onCreate casts it to
     * ArrayList.
     */
    public static final String KEY_SCOPES = "scopes";
    public static final String KEY_POSITION_ID = "positionId";

    private EditText input;
    private TabLayout tabs;
    /**
     * Fixed for the activity's lifetime; every rebuilt first tab receives this same list.
     */
    private ArrayList<String> scopes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_search_page);
        // Unchecked cast: another list type would throw ClassCastException, and a missing extra
        // gives null and takes the defaults below.
        scopes = (ArrayList<String>) getIntent().getSerializableExtra(KEY_SCOPES);
        if (scopes == null) {
            // Defaults to service, matter and news in that order, copied into a real ArrayList
            // rather than left as the fixed-size Arrays.asList view.
            scopes = new ArrayList<>(Arrays.asList(SearchResultMultipleListFragment.TYPE_SERVICE_STR,
                    SearchResultMultipleListFragment.TYPE_MATTER_STR, SearchResultMultipleListFragment.TYPE_NEWS_STR));
        }
        input = findViewById(R.id.search_page_input);
        // A missing keyword extra leaves the box empty, and the first search then runs with an
        // empty keyword.
        input.setText(getIntent().getStringExtra(KEY_KEYWORD));
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action re-runs the search; returning true consumes it,
            // and other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Rebuilding the tabs rather than calling showPage directly also moves the
                // selection back to the first tab, even when the service tab was open.
                initTabs();
                return true;
            }
            return false;
        });
        findViewById(R.id.search_page_cancel).setOnClickListener(v -> finish());
        tabs = findViewById(R.id.search_page_tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is registered before this call, so adding the first tab fires onTabSelected
        // and the first page loads.
        initTabs();
    }

    /** Builds the tabs again and shows the sections for the keyword in the box. */
    public void initTabs() {
        // removeAllTabs clears the selection, so the first tab added next is selected again and
        // fires the listener even if it was the current tab before.
        tabs.removeAllTabs();
        tabs.addTab(tabs.newTab().setText(R.string.search_all));
        tabs.addTab(tabs.newTab().setText(R.string.search_service));
    }

    private void showPage(int position) {
        // Reads the box at the moment of the call, so switching tabs after editing the text
        // searches the edited text.
        String keyword = input.getText().toString();
        String baseUrl = CommonConfig.getServiceUrl();
        // Position 0 gets the multi-section list with the position id and scopes; any other
        // position gets the service list with only the keyword and base URL.
        Fragment page = position == 0
                ? SearchResultMultipleListFragment.createNew(keyword, baseUrl,
                getIntent().getStringExtra(KEY_POSITION_ID), scopes, type -> {
                    // Only the service type switches tabs, and selecting tab 1 re-enters showPage
                    // through the listener; getTabAt(1) relies on initTabs having added two tabs.
                    if (SearchResultMultipleListFragment.TYPE_SERVICE_STR.equals(type)) {
                        tabs.getTabAt(1).select();
                    }
                })
                : SearchResultServiceListFragment.createNew(keyword, baseUrl);
        // Replacing the fragment drops the old page; commitAllowingStateLoss lets the swap go
        // ahead even after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_page_content, page).commitAllowingStateLoss();
    }
}

/*
 * Builds one tab per entry in types, each a new KSZSearchResultListFragment for the shared keyword
 * and that entry's code; e.g. three types give three tabs, and position 1 gets types.get(1).
 */
package com.welronia.taicangmedia.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welronia.taicangmedia.fragment.KSZSearchResultListFragment;

import java.util.List;

/**
 * The search result tabs: one result list per content type code, all for the same keyword.
 */
public class SearchResultAdapter extends FragmentStateAdapter {

    private final List<Integer> types;
    private final String keyword;

    public SearchResultAdapter(Fragment fragment, List<Integer> types, String keyword) {
        super(fragment);
        // The list is held, not copied, so changes show only after the adapter is notified.
        this.types = types;
        this.keyword = keyword;
    }

    @Override
    public Fragment createFragment(int position) {
        return KSZSearchResultListFragment.newInstance(keyword, types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}

/*
 * Supplies the footer layout and the ids of its loading, failed and end views to the adapter's
 * load-more handling; RecyclerViewFragment sets it on its list adapter.
 */
package com.pelnetro.common.pulllistview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.pelnetro.common.R;

/**
 * The list footer: loading, failed (tap to retry) or no more. A subclass may give another layout
 * holding the same three view ids.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The layout must hold all three ids returned below.
        return R.layout.pull_list_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}

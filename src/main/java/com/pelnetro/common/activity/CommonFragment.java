/*
 * Wraps the subclass content in a FrameLayout root so an empty view can be stacked over it on
 * demand; an overridable factory builds the empty view lazily.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A fragment whose content (onCreateCustomView) can be covered by an empty view. */
public class CommonFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    private FrameLayout root;
    private View emptyView;

    public static int getStatusBarHeight(Context context) {
        // Looks the system dimension up by name and gives 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        // A null result leaves the root empty, and the empty view can still cover it.
        View content = onCreateCustomView(inflater, root, savedInstanceState);
        if (content != null) {
            root.addView(content);
        }
        return root;
    }

    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void refresh() {
    }

    /**
     * Override to supply another empty view; it is called only once, on the first showEmptyView.
     */
    public View initEmptyView() {
        TextView text = new TextView(mContext);
        text.setText("暂无数据");
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void showEmptyView() {
        // Before onCreateView there is no root to cover, so the call is ignored.
        if (root == null) {
            return;
        }
        if (emptyView == null) {
            emptyView = initEmptyView();
            // Added last, so it lies over the content in the FrameLayout.
            root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}

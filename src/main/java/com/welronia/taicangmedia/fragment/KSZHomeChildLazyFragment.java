/*
 * Builds on BaseFragment to run initDataLazy only once, the first time the page is both resumed
 * and marked visible to the user. Pages created with defaultPage skip it because they load in
 * initData.
 */
package com.welronia.taicangmedia.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 首页栏目页基类：页面第一次对用户可见时调用一次 initDataLazy。
 * 默认页（参数 defaultPage）在 initData 里自行加载，不再懒加载
 */
public abstract class KSZHomeChildLazyFragment extends BaseFragment {
    protected boolean defaultPage = false;
    private boolean dataLazyLoaded = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read in onAttach, so the flag is set before the view is created and initData runs.
        if (getArguments() != null) {
            defaultPage = getArguments().getBoolean("defaultPage", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked from both onResume and setUserVisibleHint, because either may arrive last.
        loadLazyIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadLazyIfVisible();
    }

    private void loadLazyIfVisible() {
        if (!dataLazyLoaded && isResumed() && getUserVisibleHint()) {
            // Set even for a default page, so that page never triggers the lazy load later.
            dataLazyLoaded = true;
            if (!defaultPage) {
                initDataLazy();
            }
        }
    }

    protected void initDataLazy() {
    }

    /**
     * Empty here, so on these pages the retry button only removes the error overlay unless a
     * subclass overrides this.
     */
    @Override
    protected void onReload(View view) {
    }
}

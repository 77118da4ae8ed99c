/*
 * Pages build on this base. The view comes from initContentView, and once it exists initView runs
 * and then initData. bindToLifecycle ends a stream when the view is destroyed. showErrorView lays
 * a retry overlay over the root, and its retry button calls onReload, which by default runs
 * initData again.
 */
package com.welronia.taicangmedia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welronia.taicangmedia.R;

import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * 页面基类：onCreateView 加载 initContentView 的布局，视图创建后依次调用 initView、initData
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Emits once per view destruction. Streams composed with bindToLifecycle complete at that
     * moment, so their later results never reach a destroyed view.
     */
    private final PublishSubject<Object> destroyViewSubject = PublishSubject.create();
    private View errorView;

    protected abstract int initContentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData();
    }

    /**
     * 视图销毁时结束请求
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyViewSubject);
    }

    /**
     * 在页面上盖一层加载失败的布局，点击重试后移除并调用 onReload
     */
    protected void showErrorView() {
        // Needs a ViewGroup root to add to. The errorView check means repeated calls add only one
        // overlay.
        if (!(getView() instanceof ViewGroup) || errorView != null) {
            return;
        }
        ViewGroup root = (ViewGroup) getView();
        errorView = getLayoutInflater().inflate(R.layout.common_layout_error, root, false);
        // The overlay is removed and cleared before onReload, so a reload that fails again can
        // show a fresh one.
        errorView.findViewById(R.id.tvRetry).setOnClickListener(v -> {
            root.removeView(errorView);
            errorView = null;
            onReload(v);
        });
        // Appended as the root's last child with both sizes set to MATCH_PARENT.
        root.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void onReload(View view) {
        initData();
    }

    @Override
    public void onDestroyView() {
        // Emits before super runs, so bound requests stop while the old view still exists.
        destroyViewSubject.onNext(this);
        // Cleared so the next view created for this fragment can show its own overlay.
        errorView = null;
        super.onDestroyView();
    }
}

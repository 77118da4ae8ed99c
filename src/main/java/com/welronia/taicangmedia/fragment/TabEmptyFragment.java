/*
 * A page for an unrecognised column: the empty layout with its retry button hidden and nothing to
 * load.
 */
package com.welronia.taicangmedia.fragment;

import android.os.Bundle;
import android.view.View;

import com.welronia.taicangmedia.R;

/**
 * 无法识别的栏目显示的空页面
 */
public class TabEmptyFragment extends BaseFragment {

    @Override
    protected int initContentView() {
        return R.layout.common_layout_empty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hidden because initData does nothing, so a retry would have nothing to run.
        getView().findViewById(R.id.tvRetry).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }
}

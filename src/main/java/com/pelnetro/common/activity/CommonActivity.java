/*
 * Builds each page in code: a vertical layout with an optional 48dp bar (or a custom bar layout)
 * above a content frame that fills the rest, and the subclass layout is inflated into that frame.
 * The title view and content frame are kept so setCenterTitle and showErrorView can reach them
 * later. Request-code listeners give one-shot handling of activity results, and a static map holds
 * router callbacks across pages.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.RouterCallback;
import com.pelnetro.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's page: a title bar (back and a centred title; off with setEnableToolbar(false) before
 * setContentView) over the content, which an error view with retry can cover. Router callbacks
 * waiting for a page's result are kept here by key (the page's class name).
 */
public class CommonActivity extends BaseActivity {
    /**
     * Shared by all pages for the whole process. An entry stays until removeRouterCallback, and
     * adding under a key already present replaces it.
     */
    private static final Map<String, RouterCallback> ROUTER_CALLBACKS = new HashMap<>();

    protected Activity mCommonActivity = this;
    protected Context mCommonContext = this;
    private final SparseArray<OnResultListener> resultListeners = new SparseArray<>();
    private boolean enableToolbar = true;
    private TextView titleView;
    private FrameLayout contentFrame;
    private View errorView;

    public interface OnResultListener {
        void onResult(int resultCode, Intent data);
    }

    public static void addRouterCallback(String key, RouterCallback callback) {
        ROUTER_CALLBACKS.put(key, callback);
    }

    public static RouterCallback getRouterCallback(String key) {
        return ROUTER_CALLBACKS.get(key);
    }

    public static void removeRouterCallback(String key) {
        ROUTER_CALLBACKS.remove(key);
    }

    public void setEnableToolbar(boolean enable) {
        enableToolbar = enable;
    }

    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, frame(), true);
    }

    /** The content under the given title-bar layout: its toolbar_title shows the title, its toolbar_back goes back. */
    public void setContentView(int layoutResID, int toolbarLayoutId) {
        // Turns off the built-in bar so frame() adds only the content frame; the flag stays off
        // for later setContentView calls.
        setEnableToolbar(false);
        ViewGroup content = frame();
        ViewGroup page = (ViewGroup) content.getParent();
        View bar = getLayoutInflater().inflate(toolbarLayoutId, page, false);
        // Index 0 puts the custom bar above the content frame in the vertical page.
        page.addView(bar, 0);
        // Replaces the title view, so setCenterTitle writes into the custom bar; the layout must
        // contain both toolbar_title and toolbar_back.
        titleView = bar.findViewById(R.id.toolbar_title);
        bar.findViewById(R.id.toolbar_back).setOnClickListener(v -> goBack());
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        frame().addView(view);
    }

    /**
     * Every call builds a fresh page and replaces the whole window content. titleView and
     * contentFrame therefore always refer to the latest page, and enableToolbar is read at this
     * moment.
     */
    private ViewGroup frame() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        if (enableToolbar) {
            FrameLayout bar = new FrameLayout(this);
            TextView back = new TextView(this);
            back.setText("返回");
            back.setGravity(Gravity.CENTER);
            back.setPadding(dp(12), 0, dp(12), 0);
            back.setOnClickListener(v -> goBack());
            bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            titleView = new TextView(this);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(17);
            bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        contentFrame = new FrameLayout(this);
        // Height 0 with weight 1 makes the content take all the height left under the bar.
        page.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(page);
        return contentFrame;
    }

    private int dp(int dp) {
        // Truncates toward zero: at density 1.5, dp(12) gives 18 px and dp(48) gives 72 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setCenterTitle(String title) {
        // Does nothing until setContentView has built a title view.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCenterTitle(int titleRes) {
        setCenterTitle(getString(titleRes));
    }

    public void showErrorView() {
        // Before any setContentView there is no frame to cover, so nothing is shown.
        if (contentFrame == null) {
            return;
        }
        // The view is made once and added last, so it draws over the content; a tap hides it and
        // calls refresh.
        if (errorView == null) {
            TextView error = new TextView(this);
            error.setText("加载失败，点击重试");
            error.setGravity(Gravity.CENTER);
            error.setBackgroundColor(Color.WHITE);
            error.setOnClickListener(v -> {
                hideErrorView();
                refresh();
            });
            errorView = error;
            contentFrame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Reloads the page's data (the error view's retry). */
    public void refresh() {
    }

    public void goBack() {
        finish();
    }

    public ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back presses and outside taps don't close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public void addOnResultListener(int requestCode, OnResultListener listener) {
        // One listener per request code; a later one for the same code replaces the earlier one.
        resultListeners.put(requestCode, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            // Removed before the call, so each listener fires once and may register again for the
            // same code inside onResult.
            resultListeners.remove(requestCode);
            listener.onResult(resultCode, data);
        }
    }
}

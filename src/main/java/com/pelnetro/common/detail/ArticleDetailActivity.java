/*
 * Every starter packs the title, bar flag, URL and asset name into the intent. onCreate shows a
 * WebView in the CommonActivity frame, loading the URL or, when that is empty, the asset. A
 * main-frame load error switches to the asset, and an empty title is replaced by the page's own
 * title when loading finishes.
 */
package com.pelnetro.common.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnetro.common.activity.CommonActivity;

/**
 * A page of text from the web or from the app's assets (the agreements). An online page with an
 * asset named falls back to the asset when it can't be loaded.
 */
public class ArticleDetailActivity extends CommonActivity {
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_ASSET = "KEY_ASSET";
    private static final String KEY_SHOW_TITLE = "KEY_SHOW_TITLE";

    /** The asset page assetFile. */
    public static void startAction(Activity activity, boolean isLocal, boolean showTitle, String assetFile, String title) {
        // No URL is passed, so onCreate loads the asset directly.
        start(activity, title, showTitle, null, assetFile);
    }

    /** The web page url; an empty title shows the page's own. */
    public static void startAction(Activity activity, String title, boolean showTitle, String url) {
        start(activity, title, showTitle, url, null);
    }

    /** The agreement online at url, else its asset copy. */
    public static void startPolicyPage(Activity activity, boolean showTitle, String assetFile, String title, String url) {
        start(activity, title, showTitle, url, assetFile);
    }

    private static void start(Activity activity, String title, boolean showTitle, String url, String assetFile) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SHOW_TITLE, showTitle);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_ASSET, assetFile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which reads the flag when it builds the frame; the
        // default true shows the bar.
        setEnableToolbar(getIntent().getBooleanExtra(KEY_SHOW_TITLE, true));
        final WebView webView = new WebView(this);
        setContentView(webView);
        final String title = getIntent().getStringExtra(KEY_TITLE);
        // Null becomes an empty title, which onPageFinished later fills.
        setCenterTitle(title == null ? "" : title);
        final String url = getIntent().getStringExtra(KEY_URL);
        final String asset = getIntent().getStringExtra(KEY_ASSET);
        final String assetUrl = "file:///android_asset/" + asset;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subframe errors are ignored, and an error on the asset itself is not retried, so
                // a failing asset can't reload in a loop.
                if (request.isForMainFrame() && asset != null && !assetUrl.equals(request.getUrl().toString())) {
                    view.loadUrl(assetUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Runs after every finished page, the fallback asset included, for as long as the
                // given title is empty.
                if (TextUtils.isEmpty(title) && view.getTitle() != null) {
                    setCenterTitle(view.getTitle());
                }
            }
        });
        // A null or empty URL loads the asset page at once.
        webView.loadUrl(TextUtils.isEmpty(url) ? assetUrl : url);
    }
}

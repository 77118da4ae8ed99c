/*
 * Binds a list row whose body is a WebView showing the item's H5 page, and sizes it to an aspect
 * ratio carried in that page URL. convert loads the URL with JavaScript on, installs default
 * clients and a bridge object, then reads w and h from the URL fragment through parseDimension.
 * When both are positive, the height is set from the laid-out width on a later UI pass.
 */
package com.welronia.taicangmedia.widget.kszprovider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.taicangmedia.R;
import com.welronia.taicangmedia.adapter.base.provider.BaseItemProvider;
import com.welronia.taicangmedia.adapter.base.viewholder.BaseViewHolder;
import com.welronia.taicangmedia.bean.HomeAmusementItemBean;

public class Item82Provider extends BaseItemProvider<HomeAmusementItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_82_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, final HomeAmusementItemBean bean) {
        String h5Url = bean.getRoute().getH5Url();
        final WebView mWebView = holder.getView(R.id.webview);
        mWebView.loadUrl(h5Url);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.addJavascriptInterface(new JavascriptInterface(), "common");

        if (!TextUtils.isEmpty(h5Url)) {
            // the fragment carries the aspect ratio as "w" and "h" query parameters
            Uri uri = Uri.parse(h5Url);
            String fragment = uri.getFragment();
            // The fragment is parsed as a URI of its own so its query can be read: for
            // …/index.html#/page?w=16&h=9 the fragment "/page?w=16&h=9" yields w=16, h=9; an
            // opaque fragment skips sizing, since only hierarchical URIs expose query parameters.
            Uri fragmentUri = fragment == null ? null : Uri.parse(fragment);
            if (fragmentUri != null && fragmentUri.isHierarchical()) {
                final int width = parseDimension(fragmentUri.getQueryParameter("w"));
                final int height = parseDimension(fragmentUri.getQueryParameter("h"));
                if (width > 0 && height > 0) {
                    // Posted so getWidth is read after layout rather than during binding, when it
                    // can still be 0; with a 1080 px width, w=16 and h=9 give 1080*9/16 = 607 px
                    // by integer division.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                            params.height = mWebView.getWidth() * height / width;
                            mWebView.setLayoutParams(params);
                        }
                    });
                }
            }
        }
    }

    /**
     * Null or empty gives 0, "16.5" gives 16 through Double and intValue, and non-numeric text
     * gives 0, which makes the caller leave the height alone.
     */
    private static int parseDimension(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.valueOf(value).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    @Override
    public void onClick(BaseViewHolder helper, View view, HomeAmusementItemBean data, int position) {
        super.onClick(helper, view, data, position);
        // Only the item's read flag is set; the null view means no title is recoloured.
        ViewHolderUtil.addLocalRead(null, data);
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void openPage(String json) {
        }
    }

    @Override
    public int getItemViewType() {
        return 82;
    }
}

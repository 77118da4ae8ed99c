/*
 * Implements the media component's routes. The two list routes fetch JSON through getList and hand
 * it back as a string. The detail routes all open the same news page through openNews, and the
 * focus-list route opens the focus page. The search route answers at once with a new
 * SearchNewsMinFragment. The routes that open pages never call their callback, and they cast the
 * context to Activity, so they need an activity context.
 */
package com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfinancialmediasdk.fragment.SearchNewsMinFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

public class ImplementMethod implements IntentBridge {
    /**
     * Paths are relative and joined to the configured base URL by CommonConfig.getUrl. SEARCH_NEWS
     * and NEWS_PAGE end where a value is appended, so NEWS_PAGE plus "42" gives
     * ".../news/page/42".
     */
    public static final String TOP_NEWS = "/tongplatform/media/v1/news/list-top-news";
    public static final String HEADLINES = "/tongplatform/common/generalconfig/v1/headlines/list";
    public static final String SEARCH_NEWS = "/tongplatform/media/v1/news/search?keyword=";
    public static final String NEWS_PAGE = "/tongplatform/media/v1/news/page/";
    public static final String FOCUS_NEWS_PAGE = "/tongplatform/media/v1/news/focus-page";

    @Override
    public void getFirstPageTopNews(Context context, RouterCallback<String> callback) {
        getList(context, TOP_NEWS, callback);
    }

    @Override
    public void getFirstPageRedianTopNews(Context context, RouterCallback<String> callback) {
        getList(context, HEADLINES, callback);
    }

    @Override
    public void startTopNewsDetailAction(Context context, RouterCallback<String> callback, String id) {
        openNews(context, id);
    }

    @Override
    public void startLatestNewsDetailAction(Context context, RouterCallback<String> callback, String id) {
        openNews(context, id);
    }

    @Override
    public void startFocusNewsDetailAction(Context context, RouterCallback<String> callback, String id) {
        openNews(context, id);
    }

    @Override
    public void startFocusNewsListAction(Context context, RouterCallback<String> callback) {
        ArticleDetailActivity.startAction((Activity) context, "", true, CommonConfig.getUrl(FOCUS_NEWS_PAGE));
    }

    @Override
    public void getSearchNewsMinView(Context context, RouterCallback<Fragment> callback, String searchContent) {
        // trim needs a non-null search text; for example "  tax " is searched as "tax".
        callback.callback(new RouterCallback.Result<Fragment>(0, null, SearchNewsMinFragment.newInstance(searchContent.trim())));
    }

    /**
     * Public and static so SearchNewsMinFragment's rows open the same page as the detail routes.
     */
    public static void openNews(Context context, String id) {
        ArticleDetailActivity.startAction((Activity) context, "", true, CommonConfig.getUrl(NEWS_PAGE + id));
    }

    /** Answers with the server's list as a JSON string, or with code 1 and no data. */
    private static void getList(Context context, String path, final RouterCallback<String> callback) {
        // Success answers code 0 with the data as JSON text, or with null data when the server
        // sends none. Both failure kinds go through onFail and answer code 1, with the response
        // JSON as the message ("null" when there is no response).
        AppHttpUtils.getJson(context, CommonConfig.getUrl(path), new AppHttpResultHandler<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data, JsonObject response) {
                callback.callback(new RouterCallback.Result<>(0, null, data == null ? null : data.toString()));
            }

            @Override
            public boolean onFail(JsonObject response) {
                callback.callback(new RouterCallback.Result<String>(1, String.valueOf(response), null));
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                return onFail(response);
            }
        });
    }
}

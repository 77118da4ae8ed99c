/*
 * Fetches, caches and reads the start-page banner list. Requests go to the static url field, which
 * BaseStartActivity.onResume assigns before any fetch. The cache is one JSON string in
 * SharedPreferences under APP_START_PAGE_BANNER: saveCache writes it, removeCache deletes it, and
 * getCachedAd parses it back. It returns null when nothing is stored or parsing fails.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.params.generalconfig.appbanner.AppBannerTypeParams;
import com.pelnetro.innochina.entity.type.generalconfig.appbanner.AppBannerType;

public class AdUtils {

    /**
     * Empty until assigned; every request uses whatever value was assigned last.
     */
    public static String url = "";
    /**
     * SharedPreferences key that holds the cached banner JSON.
     */
    public static final String APP_START_PAGE_BANNER = "APP_START_PAGE_BANNER_New";


    /**
     * 获取广告bean接口请求
     */
    public static void getAdFromServer(Context context, AppHttpResultHandler handler) {
        AppBannerTypeParams bannerTypeParams = new AppBannerTypeParams();
        bannerTypeParams.setType(AppBannerType.START_UP_BANNER.getCode());
        // Hands the raw JSON to the caller's handler without caching it; BaseStartActivity decides
        // whether to save it.
        AppHttpUtils.getJson(context, url,handler);
    }

    /**
     * 预加载启动页banner并缓存
     */
    public static void preloadAd(final Context context) {
        AppBannerTypeParams bannerTypeParams = new AppBannerTypeParams();
        bannerTypeParams.setType(AppBannerType.START_UP_BANNER.getCode());
        AppHttpUtils.getJson(context, url, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject headers) {
                // A success with no data clears the cache, so an old banner is not shown on the
                // next start.
                if (data == null) {
                    removeCache(context);
                    return;
                }
                final AppListBannerDTO result = GsonUtil.jsonToBean(data, AppListBannerDTO.class);
                if (result != null) {
                    saveCache(context, result);
                } else {
                    removeCache(context);
                }
            }

            @Override
            public boolean onFail(JsonObject response) {
                // Failures keep whatever banner is already cached.
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                return super.onSysFail(response);
            }
        });
    }

    public static AppListBannerDTO getCachedAd(Context context) {
        // The empty-string default marks a missing entry; it fails the isEmpty check and leads to
        // null.
        String json = (String) SharedPreferencesUtil.get(context, APP_START_PAGE_BANNER, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                AppListBannerDTO appStartPageBannerDTO = GsonUtil.jsonToBean(json, AppListBannerDTO.class);
                if (appStartPageBannerDTO != null) {
                    return appStartPageBannerDTO;
                }
            } catch (Exception e) {
                // Parse errors are reported and swallowed, so callers only ever see null.
                BugReporter.getInstance().postException(e);
            }
        }
        return null;
    }

    public static void saveCache(Context context, AppListBannerDTO result) {
        SharedPreferencesUtil.save(context, APP_START_PAGE_BANNER, GsonUtil.getJsonStr(result));
    }

    public static void removeCache(Context context) {
        SharedPreferencesUtil.remove(context, APP_START_PAGE_BANNER);
    }
}

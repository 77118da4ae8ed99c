/*
 * Loads the headline brief list for a position by first delivering a locally cached copy and then
 * fetching a fresh copy through the router. getInstance stores the service URL in a static field
 * that every caller shares and returns the single instance, so getBriefList must be called after
 * it. The URL, service path and position id together serve only as the cache key. The result
 * handler can therefore be called twice per request: once from the cache and once from the router
 * callback.
 */
package com.pelnetro.bigapp.component.accommponentitemheadline;

import android.content.Context;
import android.text.TextUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accommponentitemheadline.dto.HeadLineBriefDTO;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

public class AppHeadlineAPI {
    public final static String GET_BRIEF_LIST="/tongplatform/common/generalconfig/v1/headlines/list?positionId=";
    private static AppHeadlineAPI instance =new AppHeadlineAPI();
    private static String mServiceUrl;

    private AppHeadlineAPI() {
    }
    public static AppHeadlineAPI getInstance(String serviceUrl) {
        AppHeadlineAPI.mServiceUrl = serviceUrl;
        return instance;
    }

    /**
     * 获取头条列表
     * @param context
     * @param positionId
     * @param instanceId
     * @param appResultHandler
     * @param ex
     * @param <T>
     */
    public <T> void getBriefList(final Context context, final String positionId, String instanceId, AppResultHandler<T> appResultHandler, String... ex){
        // Example: with positionId "7", the key ends in "headlines/list?positionId=7", so each
        // position has its own cache entry.
        final String url=mServiceUrl+GET_BRIEF_LIST+positionId;
        PageCache pageCache = PageCache.get(context);
        String saveData = pageCache.getString(url);
        // A cached copy is delivered at once, and execution still goes on to the router call, so
        // callers see the stored list first and the fresh one after it.
        if(saveData!=null) {
            try {
                Object o = GsonUtil.jsonToBean(saveData, new TypeToken<List<HeadLineBriefDTO>>() {
                }.getType());
                // The cast assumes the handler's T is List<HeadLineBriefDTO>, and the router
                // callback makes the same assumption.
                appResultHandler.onSuccess((T) o);
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                appResultHandler.onFail();
            }

        }
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentItemFinancialMediaSDK://method/getFirstPageRedianTopNews" ), new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
                List<HeadLineBriefDTO> list;
                // Empty or null router data counts as success with null, not as failure, and
                // leaves the cache untouched.
                if(TextUtils.isEmpty(result.getData())){
                    appResultHandler.onSuccess(null);
                    return;
                }else {
                    // Data that is not a list reports a failure; a JSON null counts as empty data.
                    try {
                        list = GsonUtil.jsonToBean(result.getData(), new TypeToken<List<HeadLineBriefDTO>>() {}.getType());
                    } catch (Exception e) {
                        BugReporter.getInstance().postException(e);
                        appResultHandler.onFail();
                        return;
                    }
                    if (list == null) {
                        appResultHandler.onSuccess(null);
                        return;
                    }
                }

                // Each fresh item is tagged with showTip "1" before it is cached, so later cached
                // deliveries keep that tag.
                for (HeadLineBriefDTO dto : list) {
                    dto.setShowTip("1");
                }
                //将最新资讯数据保存本地
                try {
                    String toStr = GsonUtil.getJsonStr(list);
                    PageCache pageCache = PageCache.get(context);
                    pageCache.getString(url);
                    // Overwrites the entry under the key that was read at the start, so the next
                    // call delivers this list first.
                    pageCache.saveString(url, toStr);
                    appResultHandler.onSuccess((T) list);
                } catch (Exception e) {
                    BugReporter.getInstance().postException(e);
                    appResultHandler.onFail();
                }
            }
        });
    }

    /**
     * App接口返回结果处理器
     * @param <T>
     */
    public abstract static class AppResultHandler<T> {
        /**
         * Both callbacks do nothing by default, so subclasses override only what they need.
         */
        public void onSuccess(T t){}

        public void onFail(){}

    }


}

/*
 * Sends the module's reporting and recommendation requests. Each static method turns its params
 * object into JSON with Gson, logs that JSON, encodes it and posts the encoded text through the
 * HttpClient from getIns() to a path under StatConfig's BEHAVIOR_HOST, RECOMMEND_HOST or
 * AUTH_HOST. Reporting methods parse the reply into a UarBaseResponse. List methods unwrap that
 * envelope's result into a typed response. The rest return the reply string as it came. The class
 * holds no fields, so calls share no state here.
 */
package com.solmelio.module_uar.http;

import com.google.gson.Gson;
import com.solmelio.module_uar.bean.param.CustomEventParams;
import com.solmelio.module_uar.bean.param.FristUpLoadInfoParams;
import com.solmelio.module_uar.bean.param.GetArticleListByHotSearchParams;
import com.solmelio.module_uar.bean.param.GetHotSearchListParams;
import com.solmelio.module_uar.bean.param.GetLabelListParams;
import com.solmelio.module_uar.bean.param.GetMediaListParams;
import com.solmelio.module_uar.bean.param.GetNewsRecommmentDataParams;
import com.solmelio.module_uar.bean.param.GetRelatedRecomListParams;
import com.solmelio.module_uar.bean.param.KeepAliveParams;
import com.solmelio.module_uar.bean.param.PushNewsParams;
import com.solmelio.module_uar.bean.param.StatisticInitParams;
import com.solmelio.module_uar.bean.param.UpdateUserInfo;
import com.solmelio.module_uar.bean.param.UserBehaviorInfo;
import com.solmelio.module_uar.bean.response.GetHotSearchListResponse;
import com.solmelio.module_uar.bean.response.GetMediaListResponse;
import com.solmelio.module_uar.bean.response.UarBaseResponse;
import com.solmelio.module_uar.statistic.StatConfig;
import com.solmelio.module_uar.util.AESUtils;
import com.solmelio.module_uar.util.ClientSecret;
import com.solmelio.module_uar.util.LogUtils;

/**
 * <h1>HTTP请求实现</h1>
 */

public class HttpRequest {
    
    /**
     * 用户行为数据收集(新)
     */
    public static UarBaseResponse statisticBehavior(UserBehaviorInfo data) {
        // A new Gson is built on each call, and the params object's fields become the JSON that is
        // both logged and encoded.
        String param = new Gson().toJson(data);
        // Only the ClientSecret.enc output is posted. The log line below prints the JSON before
        // encoding, so read it when checking what a request carried.
        String body = ClientSecret.enc(param);
        LogUtils.e("statisticBehavior: body=" + param);
        // Every reporting call targets BEHAVIOR_HOST under recommend/v1/, and only the path suffix
        // differs between them.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.BEHAVIOR_HOST + "recommend/v1/updateUserBehaviorInfo")
                .build());
        UarBaseResponse result = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        // When parsing yields null, a default-constructed UarBaseResponse is returned instead, so
        // callers of this method never receive null.
        return result == null ? new UarBaseResponse() : result;
    }
    
    /**
     * 用户信息数据收集
     */
    public static UarBaseResponse statisticUserInfo(UpdateUserInfo data) {
        String param = new Gson().toJson(data);
        // Same request shape as statisticBehavior. Logging before encoding instead of after
        // changes nothing about what is sent.
        LogUtils.e("statisticUserInfo: body=" + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.BEHAVIOR_HOST + "recommend/v1/userInfo")
                .build());
        UarBaseResponse result = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        return result == null ? new UarBaseResponse() : result;
    }
    
    /**
     * 推送消息数据收集
     */
    public static UarBaseResponse statisticPush(PushNewsParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("statisticPush: body=" + param);
        String body = ClientSecret.enc(param);
        // Push reports go to messagePushInfo and get the same null-to-default fallback as the
        // other reports.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.BEHAVIOR_HOST + "recommend/v1/messagePushInfo")
                .build());
        UarBaseResponse result = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        return result == null ? new UarBaseResponse() : result;
    }
    
    /**
     * 会话心跳接口
     */
    public static UarBaseResponse keepAlive(KeepAliveParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("keepAlive: " + param);
        String body = ClientSecret.enc(param);
        // Heartbeats post to heartbeatInfo. An unparsable reply still ends in a non-null default
        // UarBaseResponse.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.BEHAVIOR_HOST + "recommend/v1/heartbeatInfo")
                .build());
        UarBaseResponse result = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        return result == null ? new UarBaseResponse() : result;
    }
    
    /**
     * 自定义事件接口
     */
    public static UarBaseResponse statisticCustomEvent(CustomEventParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("statisticCustomEvent: " + param);
        String body = ClientSecret.enc(param);
        // Custom events post to updateCustomEventInfo with the same envelope handling as the
        // reports above.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.BEHAVIOR_HOST + "recommend/v1/updateCustomEventInfo")
                .build());
        UarBaseResponse result = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        return result == null ? new UarBaseResponse() : result;
    }
    
    /**
     * 初始化uar相关上传数据
     */
    public static String requestFirstUpLoadInfo(FristUpLoadInfoParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("requestFirstUpLoadInfo: " + param);
        String body = ClientSecret.enc(param);
        // Install info is posted to BEHAVIOR_HOST like the reports, but the reply is not parsed.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.BEHAVIOR_HOST + "recommend/v1/appInstallInfo")
                .build());
        // The reply string is returned exactly as post gave it, so the caller must decode it and
        // deal with empty or missing text itself.
        return response;
    }
    
    /**
     * 热搜词列表
     */
    public static GetHotSearchListResponse requestHotSearch(GetHotSearchListParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("requestHotSearch: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/getHotSearchList")
                .build());
        // Two-stage parse: the reply is first read as a UarBaseResponse envelope, then the
        // envelope's getResult() text is parsed again as the typed list response.
        UarBaseResponse resp = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        // A null envelope short-circuits to an empty GetHotSearchListResponse, so the second parse
        // never runs on a missing envelope.
        if (resp == null) {
            return new GetHotSearchListResponse();
        }
        GetHotSearchListResponse result = DataParseUtil.getObjectFromJson(resp.getResult(), GetHotSearchListResponse.class);
        // Example: if the envelope parses but its result text yields null from the second parse,
        // an empty GetHotSearchListResponse is still returned, never null.
        return result == null ? new GetHotSearchListResponse() : result;
    }
    
    /**
     * 热搜词列表v1版本
     */
    public static GetHotSearchListResponse requestHotSearchV1(GetHotSearchListParams data) {
        String param = new Gson().toJson(data);
        // Logs under the same "requestHotSearch" label as the unversioned method, so log lines
        // alone can't tell the two apart. Only the recommend/v1/ path differs.
        LogUtils.e("requestHotSearch: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/v1/getHotSearchList")
                .build());
        UarBaseResponse resp = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        if (resp == null) {
            return new GetHotSearchListResponse();
        }
        GetHotSearchListResponse result = DataParseUtil.getObjectFromJson(resp.getResult(), GetHotSearchListResponse.class);
        // Same two-stage unwrap and empty-object fallback as requestHotSearch.
        return result == null ? new GetHotSearchListResponse() : result;
    }
    
    /**
     * 获取热点搜索词文章列表
     */
    public static String requestArticleListByHotSearch(GetArticleListByHotSearchParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("requestArticleListByHotSearch: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/getArticleListByHotSearch")
                .build());
        // The article list comes back as the raw reply string, with no envelope parsing here.
        return response;
    }
    
    /**
     * 获取热点搜索词文章列表v1版本
     */
    public static String requestArticleListByHotSearchV1(GetArticleListByHotSearchParams data) {
        String param = new Gson().toJson(data);
        // Shares its log label with the unversioned method. Only the v1 path segment separates the
        // two calls.
        LogUtils.e("requestArticleListByHotSearch: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/v1/getArticleListByHotSearch")
                .build());
        return response;
    }

    /**
     * 获取新闻推荐
     */
    public static String getNewsRecommendData(GetNewsRecommmentDataParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("getNewsRecommendData: " + param);
        String body = ClientSecret.enc(param);
        // This is the only call on a v2 path. Its raw reply is returned unparsed.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/v2/getRecommendList")
                .build());
        return response;
    }

    /**
     * 获取订阅标签列表
     *
     * @param data 获取订阅标签列表请求参数
     */
    public static UarBaseResponse requestLabelList(GetLabelListParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("requestLabelList: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/v1/getLabelList")
                .build());
        // Unlike the other envelope parses, there is no default-object fallback here.
        UarBaseResponse result = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        // A null from parsing reaches the caller unchanged, so callers of requestLabelList must
        // null-check the result.
        return result;
    }

    /**
     * 获取订阅号列表
     */
    public static GetMediaListResponse requestMedia(GetMediaListParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("requestMedia: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/getMediaList")
                .build());
        // Same envelope-then-result unwrap as the hot search methods, here into
        // GetMediaListResponse.
        UarBaseResponse resp = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        if (resp == null) {
            return new GetMediaListResponse();
        }
        GetMediaListResponse result = DataParseUtil.getObjectFromJson(resp.getResult(), GetMediaListResponse.class);
        // Both a null envelope and a null inner result end in an empty GetMediaListResponse rather
        // than null.
        return result == null ? new GetMediaListResponse() : result;
    }

    /**
     * 获取订阅号列表v1版本
     */
    public static GetMediaListResponse requestMediaV1(GetMediaListParams data) {
        String param = new Gson().toJson(data);
        // Logs as "requestMedia", like the unversioned method. The endpoint differs only by
        // recommend/v1/.
        LogUtils.e("requestMedia: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/v1/getMediaList")
                .build());
        UarBaseResponse resp = DataParseUtil.getObjectFromJson(response, UarBaseResponse.class);
        if (resp == null) {
            return new GetMediaListResponse();
        }
        GetMediaListResponse result = DataParseUtil.getObjectFromJson(resp.getResult(), GetMediaListResponse.class);
        return result == null ? new GetMediaListResponse() : result;
    }

    /**
     * 获取相关推荐列表
     *
     * @param data 获取相关推荐列表请求参数
     */
    public static String getRelatedRecomList(GetRelatedRecomListParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("getRelatedRecomList: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/getRelatedRecommendList")
                .build());
        // The related-recommendation reply is returned raw for the caller to parse.
        return response;
    }

    /**
     * 获取相关推荐列表
     *
     * @param data 获取相关推荐列表请求参数
     */
    public static String getRelatedRecomListV1(GetRelatedRecomListParams data) {
        String param = new Gson().toJson(data);
        // Shares the "getRelatedRecomList" log label with the unversioned variant, which posts to
        // the path without v1.
        LogUtils.e("getRelatedRecomList: " + param);
        String body = ClientSecret.enc(param);
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.RECOMMEND_HOST + "recommend/v1/getRelatedRecommendList")
                .build());
        return response;
    }
    /**
     * 用于推荐sdk初始化与鉴权
     */
    public static String auth(StatisticInitParams data) {
        String param = new Gson().toJson(data);
        LogUtils.e("SDK init: " + param);
        // Unlike every other method here, the body is produced with AESUtils.encrypt rather than
        // ClientSecret.enc, so its encoded form differs from the rest.
        String body = AESUtils.encrypt(param);
        // Posts to AUTH_HOST, the only host constant used for this call alone.
        String response = HttpClient.getIns().post(body, new HttpClient.Builder()
                .url(StatConfig.AUTH_HOST + "oasappapi/sdk/init")
                .build());
        // The init reply is returned unparsed, and reading it is left to the caller.
        return response;
    }
}

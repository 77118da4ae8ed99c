/*
 * Sends behavior-statistics requests and always returns the outcome as a JSON-serialized
 * UarBaseResponse, never throwing for an unreachable or empty reply. A caller configures a
 * Builder, and build() copies any base URL into the global StatConfig.BEHAVIOR_HOST, syncs it into
 * the singleton's host and stores the builder on the singleton. get() then reads that stored
 * builder and appends its params as a query string, while post() takes its builder as an argument.
 * Both end in sendRequest, which checks connectivity and hands the URL to HttpConnectionUtil. The
 * singleton's host and builder are shared mutable state, and the last build() wins.
 */
package com.solmelio.module_uar.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solmelio.module_uar.bean.response.UarBaseResponse;
import com.solmelio.module_uar.statistic.StatConfig;
import com.solmelio.module_uar.util.LogUtils;
import com.solmelio.module_uar.util.NetworkUtil;
import com.solmelio.module_uar.util.StringUtils;
import com.solmelio.module_uar.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *  description  : 网络请求
 * </pre>
 */
public class HttpClient {
    /**
     * 服务器地址
     */
    public String host = "";
    /**
     * 请求的url和参数拼接类
     */
    public Builder builder;

    private HttpClient() {

    }

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getIns() call, so
     * exactly one HttpClient is created, lazily and without explicit locking.
     */
    private static class HttpClientHolder {
        public static final HttpClient instance = new HttpClient();

        public static HttpClient getInstance() {
            return instance;
        }
    }

    public static HttpClient getIns() {
        return HttpClientHolder.getInstance();
    }

    /**
     * Returns the builder most recently registered by Builder.build(); it stays null until build()
     * has run once.
     */
    public Builder getBuilder() {
        return builder;
    }

    public static void syncHost(HttpClient client) {
        client.updateHost();
    }

    /**
     * 更新地址
     */
    public final void updateHost() {
        // Copies the global host only when it differs; host is stored here but not read by the
        // request path, which builds URLs from StatConfig.BEHAVIOR_HOST directly.
        if (!StringUtils.equals(StatConfig.BEHAVIOR_HOST, host)) {
            this.host = StatConfig.BEHAVIOR_HOST;
        }
    }

    /**
     * 发送post请求
     *
     * @param jsonStr 请求正文中的json串
     * @param builder 请求的url和参数拼接类
     * @return 请求的返回值
     */
    public String post(String jsonStr, Builder builder) {
        return sendRequest(jsonStr, builder);
    }

    /**
     * build() must have run first, since the stored builder is dereferenced without a check.
     */
    public String get() {
        Builder builder = this.builder;
        if (!builder.paramMap.isEmpty()) {
            String str = "";
            for (Map.Entry<String, String> entry : builder.paramMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Each pair is joined with "&" except the first; for params a=1 and b=2 this
                // yields "a=1&b=2", in HashMap iteration order.
                str = StringUtils.buffer(str, StringUtils.buffer(str.equals("") ? "" : "&", key, "=", value));
            }
            // A fresh Builder carries the URL plus query string, so the stored builder's url and
            // paramMap are left unchanged for later calls.
            builder = new Builder().url(StringUtils.buffer(builder.url, "?", str));
        }

        // An empty body makes sendRequest choose GET.
        return sendRequest("", builder);
    }

    /**
     * 发送请求，jsonStr 为空时发送get请求，否则发送post请求，返回值统一转化为json串
     *
     * @param jsonStr 请求正文中的json串
     * @param builder 请求的url和参数拼接类
     * @return 请求的返回值
     */
    public final String sendRequest(String jsonStr, Builder builder) {
        // 返回值统一
        UarBaseResponse mUarBaseResponse = new UarBaseResponse();
        // The result is chosen by body: an empty jsonStr sends GET and anything else POSTs it,
        // then the raw reply goes into the response object.
        try {
            // 判断是否有网络
            boolean isNetwork = NetworkUtil.getNetworkStatus(Utils.getContext());
            // With no connection the network is never touched, and the reply carries responseCode
            // -1.
            if (!isNetwork) {
                mUarBaseResponse._success = false;
                mUarBaseResponse._response = "网络不给力";
                mUarBaseResponse._responseCode = -1;
                return new Gson().toJson(mUarBaseResponse);
            }
            // 获取返回的数据
            String response = TextUtils.isEmpty(jsonStr) ? HttpConnectionUtil.getHttp().getRequest(builder.url) : HttpConnectionUtil.getHttp().postRequest(builder.url, jsonStr);
            LogUtils.e("request: response:" + response + ", url:" + builder.url);
            // Both a null reply (the worker task failed) and an empty one (non-200 status or a
            // caught I/O error) land in the failure branch.
            if (!TextUtils.isEmpty(response)) {
                // 成功
                mUarBaseResponse.setResult(response);
                // 状态
                mUarBaseResponse._success = true;
            } else {
                // 失败
                mUarBaseResponse._response = "数据解析失败";
                mUarBaseResponse._success = false;
            }
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException from the try block becomes a failure response here; any
            // other runtime exception propagates to the caller.
            LogUtils.e("request: ex:" + e.getMessage() + ", url:" + builder.url);
            mUarBaseResponse._success = false;
            mUarBaseResponse._response = "数据解析错误";
        }
        return new Gson().toJson(mUarBaseResponse);
    }

    /**
     * Fluent request description whose setters return this. build() publishes it to the HttpClient
     * singleton for get().
     */
    public final static class Builder {
        public String baseUrl = "";
        public String url;
        public Object tag;
        public Class bodyClass;
        public int bodyMode = 1;
        public Map<String, String> paramMap = new HashMap<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Absolute URLs are kept as is; otherwise the current global host is prefixed, so with
         * host H, url("log") stores H + "log". The host is read at call time, not at build().
         */
        public Builder url(String url) {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                this.url = url;
            } else {
                this.url = StatConfig.BEHAVIOR_HOST + url;
            }
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(String key, String value) {
            paramMap.put(key, value);
            return this;
        }

        public <T> Builder bodyType(int mode, Class<T> clz) {
            this.bodyMode = mode;
            this.bodyClass = clz;
            return this;
        }

        /**
         * A non-empty baseUrl overwrites the process-wide host before syncing. Because url() reads
         * the host when it is called, a relative url set earlier in the chain keeps the old host.
         */
        public HttpClient.Builder build() {
            if (!TextUtils.isEmpty(baseUrl)) {
                StatConfig.BEHAVIOR_HOST = baseUrl;
            }
            // 赋值完成之后同步到HttpClient的地址
            HttpClient.syncHost(HttpClient.getIns());
            HttpClient.getIns().builder = this;
            return this;
        }
    }

}

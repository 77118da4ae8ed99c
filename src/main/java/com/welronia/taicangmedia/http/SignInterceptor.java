/*
 * Adds identifying headers to every outgoing OkHttp request, encrypts its parameters with SM4 and
 * signs it, then decrypts the matching response. intercept stamps X-Device-Id, X-Terminal,
 * X-Timestamp and X-Nonce on each request. For GET it replaces the query with one encrypted
 * `query` parameter. For POST, PUT, DELETE and PATCH it wraps JSON or form bodies in an encrypted
 * `body` field. generateSignature then hashes the encrypted payload together with the same
 * timestamp and nonce into X-Signature. After the call, a JSON response with a `body` field is
 * decrypted with the key derived from that same timestamp.
 */
package com.welronia.taicangmedia.http;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welronia.taicangmedia.util.SFDeviceUtil;
import com.welronia.taicangmedia.util.SM4Util;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

public class SignInterceptor implements Interceptor{


    /**
     * Concatenated after the per-request timestamp to form the SM4 key, both when encrypting
     * requests and when decrypting responses, so both sides must use the same timestamp string.
     */
    private final static String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
    /**
     * Used only inside the MD5 pre-sign string, never as an encryption key.
     */
    private final static String APP_PARAM_SECRET = "YOUR_APP_PARAM_SECRET";


    /**
     * Content types given to the rebuilt request bodies, replacing whatever type the caller set.
     */
    private static final MediaType MEDIA_TYPE_JSON  = MediaType.get("application/json; charset=utf-8");
    private static final MediaType FORM_URL_ENCODED = MediaType.get("application/x-www-form-urlencoded");

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 所有的接口的请求，需要根据请求方式，结合加密公式，计算出 X-Signature 令牌
     * X-Device-Id      设备id
     * X-Terminal       固定为 App
     * X-Timestamp      自动生成
     * X-Nonce          自动生成
     * X-Signature      根据加密公式，计算出该值
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取到当前用户请求
        Request request = chain.request();
        // Captured before rebuilding because the original body is needed for the type checks and
        // for reading its bytes.
        RequestBody body = request.body();
        Request.Builder builder = request.newBuilder();
        // 获取当前时间戳，作为X-Timestamp
        String timestamp = TimeUtils.getNowMills() / 1000 + "";
        // 自定义Nonce
        String nonce = TimeUtils.getNowMills() + SignUtil.createNonce(8);
        // addHeader appends rather than replaces, so a caller-set header of the same name would be
        // sent twice. The timestamp is in whole seconds, e.g. 12345678 ms becomes "12345". The
        // nonce is the millisecond time followed by eight random characters.
        builder.addHeader("X-Device-Id", SFDeviceUtil.getDeviceId());
        builder.addHeader("X-Terminal", "App");
        builder.addHeader("X-Timestamp", timestamp);
        builder.addHeader("X-Nonce", nonce);
        // Upper-casing lets lowercase method names match. Any other method, such as HEAD, falls to
        // default: it keeps its URL and body and gets the four headers but no X-Signature.
        final String method = request.method().toUpperCase();
        switch (method) {
            case "GET":
                // 对query进行加密
                String newQuery = generateGetEncryptedParamString(request, timestamp);
                // If the URL had no query parameters, newQuery is empty and the URL is left
                // unchanged.
                HttpUrl newUrl = generateGetEncryptedUrl(request.url(), newQuery);
                builder.url(newUrl);
                // The ciphertext goes in the newQuery slot, and generateSignature labels it
                // `body=` just as for a real body.
                String signedGetString = generateSignature(request, "", newQuery, timestamp, nonce);
                builder.addHeader("X-Signature", signedGetString);
                break;
            case "POST":
            case "PUT":
            case "DELETE":
            case "PATCH":
                String signedPostString;
                MetaDataUtils.getMetaDataInApp("USER_AGENT_CLIENT");
                // JSON is checked first, so a body whose type contains both strings is treated as
                // JSON.
                if (isJsonBody(body)) {
                    // POST请求体时json，参数加密，并且新参数作为 body 的 body 的值  - json
                    String bodyString = getRequestBodyString(body);
                    String paramString = generateJsonBodyEncryptedParamString(bodyString, timestamp);
                    String jsonBodyEncryptedString = generateJsonBodyEncryptedString(paramString);
                    // The new body is {"body":"<ciphertext>"}. The signature below hashes the bare
                    // ciphertext, not this JSON.
                    builder.method(method, RequestBody.create(MEDIA_TYPE_JSON, jsonBodyEncryptedString));
                    // 计算签名
                    signedPostString = generateSignature(request, paramString, "", timestamp, nonce);
                } else if (isPostFormUrlEncoded(body)) {
                    // 如果 POST 请求体是 application/x-www-form-urlencoded，需要先参数加密，再将加密串（需要 urlEncode）放在新参数的 body 中 - form
                    String bodyString = getRequestBodyString(body);
                    // The raw form text, e.g. "a=1&b=2", is encrypted as one string without being
                    // parsed.
                    String paramString = generateJsonBodyEncryptedParamString(bodyString, timestamp);
                    String formUrlEncodedString = "body=" + EncodeUtils.urlEncode(paramString);
                    builder.method(method, RequestBody.create(FORM_URL_ENCODED, formUrlEncodedString));
                    // 计算签名
                    signedPostString = generateSignature(request, EncodeUtils.urlEncode(paramString), "", timestamp, nonce);
                } else {
                    // 其他类型的body保持不变
                    builder.method(method, body);
                    // 计算签名
                    signedPostString = generateSignature(request, "", "", timestamp, nonce);
                }
                builder.addHeader("X-Signature", signedPostString);
                break;
            default:
        }

        // 获取到新请求
        Request newRequest = builder.build();
        // Everything below runs after the server replies and only changes what the caller sees.
        Response response = chain.proceed(newRequest);

        // Read from the sent request, so this is the same timestamp used to encrypt it, which the
        // decryption key needs.
        String finalResponseTimestamp = newRequest.header("X-Timestamp");
        MediaType contentType = response.body().contentType();
        // The body is copied, not consumed, so the original response can still be returned and
        // read when decryption is skipped or fails.
        String responseBodyString = getResponseBodyString(response);
        if (!TextUtils.isEmpty(finalResponseTimestamp)) { // 如果是加密的响应体
            try {
                // Expects a flat JSON object of strings. Non-JSON bodies throw here, and the catch
                // falls through to returning the original response.
                Map<String, String> maps = GsonUtils.fromJson(responseBodyString, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String paramStr = maps.get("body");
                if (!TextUtils.isEmpty(paramStr)) {
                    // The decrypted plaintext replaces the body under the server's original
                    // content type.
                    responseBodyString = SM4Util.decryptEcb(finalResponseTimestamp + APP_SECRET_KEY, paramStr);
                    ResponseBody rb = ResponseBody.create(contentType, responseBodyString);
                    return response.newBuilder().body(rb).build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }


    /**
     * 生成 GET 请求加密后的 query 参数串
     */
    private String generateGetEncryptedParamString(Request request, String timestamp) {
        StringBuffer paramBuffer = new StringBuffer();
        HttpUrl url = request.url();
        Set<String> paramKeys = url.queryParameterNames();
        // Sorting the keys makes the plaintext deterministic, e.g. ?b=2&a=1 becomes "a=1&b=2".
        TreeSet<String> treeSet = new TreeSet<>(paramKeys);
        String getEncryptedParamString = "";
        if (!paramKeys.isEmpty()) {
            for (String key : treeSet) {
                // queryParameter returns only the first value, so repeated keys such as ?a=1&a=2
                // contribute just "a=1".
                String value = url.queryParameter(key);
                if (!TextUtils.isEmpty(key)) {
                    paramBuffer.append(key);
                    paramBuffer.append("=");
                    paramBuffer.append(EncodeUtils.urlEncode(StringUtils.null2Length0(value)));
                    paramBuffer.append("&");
                }
            }
            String queryString = paramBuffer.toString();
            // Drops the trailing separator left by the loop.
            if (queryString.endsWith("&")) {
                queryString = paramBuffer.substring(0, queryString.length() - 1);
            }
            if (!TextUtils.isEmpty(queryString)) {
                try {
                    // If encryption throws, the error is printed and an empty string is returned,
                    // so the request goes out with an empty `query` and is signed without a body
                    // part.
                    getEncryptedParamString = SM4Util.encryptEcb(timestamp + APP_SECRET_KEY, queryString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return getEncryptedParamString;
    }

    /**
     * Removes every original parameter in both decoded and encoded form, then adds the single
     * `query` parameter, which the builder URL-encodes.
     */
    private HttpUrl generateGetEncryptedUrl(HttpUrl url, String newQuery) {
        HttpUrl.Builder builder = url.newBuilder();
        Set<String> paramKeys = url.queryParameterNames();
        if (paramKeys != null && !paramKeys.isEmpty()) {
            for (String key : paramKeys) {
                builder.removeAllQueryParameters(key);
                builder.removeAllEncodedQueryParameters(key);
            }
            builder.addQueryParameter("query", newQuery);
        }

        return builder.build();
    }

    private boolean isJsonBody(RequestBody body) {
        if (body == null || body.contentType() == null){
            return false;
        }
        Log.d("contentType", String.valueOf(body.contentType()));
        // A substring test, so parameters such as "; charset=utf-8" still match.
        return body.contentType().toString().contains("application/json");
    }

    private boolean isPostFormUrlEncoded(RequestBody body) {
        if (body == null || body.contentType() == null){
            return false;
        }
        Log.d("contentType", String.valueOf(body.contentType()));
        return body.contentType().toString().contains("application/x-www-form-urlencoded");
    }

    /**
     * Serializes the body into memory. If writeTo fails, the exception is printed and whatever
     * bytes were written are returned.
     */
    private String getRequestBodyString(RequestBody body) {
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Charset charset = UTF8;
        MediaType mediaType = body.contentType();
        if (mediaType != null){
            // Falls back to UTF-8 when the content type names no charset.
            charset = mediaType.charset(UTF8);
        }

        return buffer.readString(charset);
    }

    /**
     * POST 请求参数需要先进行加密，结果作为一个新的body的body属性的值，构造新的body
     */
    private String generateJsonBodyEncryptedParamString(String body, String timestamp) {
        // An empty or null body yields an empty string, which generateSignature treats as having
        // no body.
        String postString = "";
        if (!StringUtils.isEmpty(body)) {
            try {
                postString = SM4Util.encryptEcb(timestamp + APP_SECRET_KEY, body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postString;
    }

    /**
     * 将加密串作为新body的一个参数，如{"body": "..."}
     */
    private String generateJsonBodyEncryptedString(String encryptedParamString) {
        String bodyString = "";
        Map<String, String> requestMap = new HashMap<>();
        try {
            requestMap.put("body", encryptedParamString);
            bodyString = GsonUtils.toJson(requestMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyString;
    }

    /**
     * Keys appear in fixed alphabetical order, e.g.
     * "body=C&deviceid=D&method=POST&nonce=N&secretkey=S&timestamp=T&uri=/api/x". The `body=` part
     * is omitted when both payloads are empty. path comes from the original URL; for GET only the
     * query changes, so the path is the same as in the sent URL.
     */
    private String generateSignature(Request request, String newBody, String newQuery, String timestamp, String nonce) {
        HttpUrl url = request.url();
        String path = url.url().getPath();
        String method = request.method().toUpperCase();
        String deviceId = SFDeviceUtil.getDeviceId();

        // 参数按 body、deviceid、method、nonce、secretkey、timestamp、uri 顺序拼接后取 MD5
        String preSign = "";
        if (!TextUtils.isEmpty(newBody)) {
            preSign = "body=" + newBody + "&deviceid=" + deviceId + "&method=" + method +
                    "&nonce=" + nonce + "&secretkey=" + APP_PARAM_SECRET + "&timestamp=" + timestamp +
                    "&uri=" + path;
        } else if (!TextUtils.isEmpty(newQuery)){
            preSign = "body=" + newQuery + "&deviceid=" + deviceId + "&method=" + method +
                    "&nonce=" + nonce + "&secretkey=" + APP_PARAM_SECRET + "&timestamp=" + timestamp +
                    "&uri=" + path;
        } else {
            preSign = "deviceid=" + deviceId + "&method=" + method +
                    "&nonce=" + nonce + "&secretkey=" + APP_PARAM_SECRET + "&timestamp=" + timestamp +
                    "&uri=" + path;
        }
        // Lower-case hex MD5 of the pre-sign string, sent as X-Signature.
        String headSign = EncryptUtils.encryptMD5ToString(preSign).toLowerCase();
        Log.d("preSign", "headSign: " + headSign);
        return headSign;
    }

    /**
     * Reads the whole response body as text without consuming the response's own source.
     */
    public String getResponseBodyString(Response response) throws IOException {
        Buffer buffer = null;
        try {
            ResponseBody responseBody = response.body();
            buffer = getReponseBodyBuffer(responseBody);
            Charset charset = getResponseBodyCharset(responseBody);
            // A byte-order mark at the start of the buffer overrides the declared charset.
            charset = Util.bomAwareCharset(buffer, charset);
            return buffer.readString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closes only the copy; the response body stays open for the caller.
            Util.closeQuietly(buffer);
        }
    }

    private Charset getResponseBodyCharset(ResponseBody body) {
        MediaType contentType = body.contentType();
        Charset charset = null;
        if (contentType != null) {
            charset = contentType.charset(StandardCharsets.UTF_8);
        } else {
            charset = StandardCharsets.UTF_8;
        }
        return charset;
    }

    private Buffer getReponseBodyBuffer(ResponseBody body) throws IOException {
        Buffer resultBuffer = null;
        BufferedSource source = body.source();
        try {
            // Buffers the entire body. copyTo then duplicates the bytes, leaving source.buffer()
            // intact for later readers.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            resultBuffer = new Buffer();
            buffer.copyTo(resultBuffer, 0, buffer.size());
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return resultBuffer;
    }
}

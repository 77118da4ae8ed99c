/*
 * Builds GET, POST or PUT requests, adds the stored login token, sends them asynchronously and
 * turns each outcome into one handler call posted to the main thread. send attaches the token and
 * the handler's context, the callback sorts the response, and deliver picks onSuccess, onFail or
 * onSysFail by the envelope's code. A request goes out even when the handler is null; only the
 * callback is skipped.
 */
package com.pelnetro.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON requests to the app's server, with the session's token (header "token") once logged in. The body is sent as JSON (a String as it is, any other object
 * through Gson); the answer reaches the handler on the main thread (see AppHttpResultHandler). The
 * extra arguments (a loading text or tag) are not used.
 */
public class AppHttpUtils {
    /**
     * The Content-Type of every POST and PUT body.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client is shared by all requests, so connections are pooled; each connect or read waits
     * at most 15 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Posts callbacks to the main thread, since OkHttp calls back on a background thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void getJson(Context context, String url, AppHttpResultHandler<T> handler, String... extra) {
        send(context, new Request.Builder().url(url).get().build(), handler);
    }

    public static <T> void postJson(Context context, String url, Object body, AppHttpResultHandler<T> handler, String... extra) {
        send(context, new Request.Builder().url(url).post(body(body)).build(), handler);
    }

    public static <T> void putJson(Context context, String url, Object body, AppHttpResultHandler<T> handler, String... extra) {
        send(context, new Request.Builder().url(url).put(body(body)).build(), handler);
    }

    private static RequestBody body(Object body) {
        // A String or JsonElement is sent as its own text, since its toString is already JSON;
        // anything else goes through Gson, e.g. a map {a=1} becomes {"a":1}.
        String json = body instanceof String || body instanceof JsonElement ? body.toString() : new Gson().toJson(body);
        return RequestBody.create(JSON, json);
    }

    private static <T> void send(Context context, Request request, final AppHttpResultHandler<T> handler) {
        // With no context, no session is read, so the request goes without a token.
        LoginResultDTO session = context == null ? null : AppSessionUtils.getInstance().getLoginInfo(context);
        if (session != null && session.getToken() != null) {
            // newBuilder copies the request because Request is immutable; header replaces any
            // earlier token header.
            request = request.newBuilder().header("token", session.getToken()).build();
        }
        if (handler != null && context != null) {
            // The application context lets the handler toast after the calling activity is gone,
            // without holding on to that activity.
            handler.context = context.getApplicationContext();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, timeout or cancel yields the code -1, which no HTTP status
                // uses.
                JsonObject error = new JsonObject();
                error.addProperty("code", -1);
                deliver(handler, null, error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole as text; an empty body ends up with no envelope below.
                String text = response.body() == null ? "" : response.body().string();
                JsonObject envelope = null;
                // Parse errors are swallowed, so a non-JSON body such as an HTML error page leaves
                // envelope null.
                try {
                    JsonElement parsed = JsonParser.parseString(text);
                    envelope = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
                } catch (RuntimeException ignored) {
                }
                // Without an object holding code, the HTTP status becomes the code, e.g. an HTML
                // 502 page gives {"code":502}; an HTTP error whose body is an envelope still takes
                // the envelope path.
                if (envelope == null || !envelope.has("code")) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", response.code());
                    deliver(handler, null, error);
                } else {
                    deliver(handler, envelope, null);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final AppHttpResultHandler<T> handler, final JsonObject envelope, final JsonObject sysError) {
        // Without a handler nothing is posted; the request has already run.
        if (handler == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // send always passes exactly one of sysError and envelope as non-null.
                if (sysError != null) {
                    handler.onSysFail(sysError);
                } else if (envelope.get("code").getAsInt() == 0) {
                    // Code 0 is success, and missing or JSON-null data becomes null; the element
                    // is cast to T unchecked, so T must be a type the Gson element is, such as
                    // Object or JsonElement.
                    JsonElement data = envelope.get("data");
                    handler.onSuccess(data == null || data.isJsonNull() ? null : (T) data, envelope);
                } else {
                    // A server code of -1 lands here, unlike the network failure's -1, which goes
                    // to onSysFail.
                    handler.onFail(envelope);
                }
            }
        });
    }
}

/*
 * A request body that carries an already-serialized JSON string, sent as UTF-8 under a JSON
 * content type.
 */
package com.welronia.taicangmedia.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * JSON 请求体，toString 返回 JSON 文本（签名时使用）
 */
public class JsonBody extends RequestBody {
    /**
     * Built once and shared by every body.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes UTF-8, matching the charset in the declared content type. contentLength is not
        // overridden, so OkHttp treats the length as unknown.
        sink.writeUtf8(json);
    }

    @Override
    public String toString() {
        return json;
    }
}

// Replacement backend (see ReplacementServer): the request signing of the app's SignInterceptor,
// server side. A signed request (X-Signature header) must carry the MD5 signature the protocol
// defines; its query ("query" = SM4 cipher of the sorted parameters) is decrypted, and the answer
// is sent back encrypted as {"body": cipher}. The SM4 key is X-Timestamp + the app secret.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.welronia.taicangmedia.util.SM4Util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class AppSignature {
    static final String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
    static final String APP_PARAM_SECRET = "YOUR_APP_PARAM_SECRET";

    /** The SM4 key of a signed request, null for an unsigned one; a wrong signature fails with 401. */
    static String check(HttpExchange exchange) throws Exception {
        Headers h = exchange.getRequestHeaders();
        if (h.getFirst("X-Signature") == null) {
            return null;
        }
        String cipher = cipher(exchange.getRequestURI().getRawQuery());
        String preSign = (cipher.isEmpty() ? "" : "body=" + cipher + "&") + "deviceid=" + h.getFirst("X-Device-Id")
                + "&method=" + exchange.getRequestMethod() + "&nonce=" + h.getFirst("X-Nonce") + "&secretkey=" + APP_PARAM_SECRET
                + "&timestamp=" + h.getFirst("X-Timestamp") + "&uri=" + exchange.getRequestURI().getPath();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(preSign.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(h.getFirst("X-Signature"))) {
            throw new ReplacementServer.Fail(401, "签名校验失败");
        }
        return h.getFirst("X-Timestamp") + APP_SECRET_KEY;
    }

    /** The plain query of a signed request (the app encrypts a query only when it has parameters). */
    static String query(String key, String rawQuery) throws Exception {
        String cipher = cipher(rawQuery);
        return cipher.isEmpty() ? rawQuery : SM4Util.decryptEcb(key, cipher);
    }

    static String encrypt(String key, String json) {
        JsonObject body = new JsonObject();
        try {
            body.addProperty("body", SM4Util.encryptEcb(key, json));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    private static String cipher(String rawQuery) {
        return rawQuery != null && rawQuery.startsWith("query=") ? rawQuery.substring("query=".length()) : "";
    }
}

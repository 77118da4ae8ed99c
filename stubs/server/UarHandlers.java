// Replacement backend (see ReplacementServer): the statistics service of module_uar. It decrypts
// each body (ClientSecret's AES/ECB, or AESUtils' AES/CBC for sdk/init, with the keys the app's
// module shares), keeps it in received() for runs and tests to read, refuses an app key that
// data/uar.json does not list, and answers the hot-search words and media accounts from that file.
// Also the article page's config (NewsConfig).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UarHandlers {
    private static List<JsonObject> received = new CopyOnWriteArrayList<>();

    /** What the running server was sent, in order: {path, body (decrypted)}. */
    public static List<JsonObject> received() {
        return received;
    }

    static void register(ReplacementServer s) {
        received = new CopyOnWriteArrayList<>();
        JsonObject data = ReplacementServer.data("uar.json").getAsJsonObject();
        s.route("POST", "/recommend/*", r -> {
            keep(r.path, decrypt("AES/ECB/PKCS5Padding", "uarClientSecret1", null, r.text));
            if (r.path.endsWith("/getHotSearchList")) {
                return data.get("hotWords");
            }
            return r.path.endsWith("/getMediaList") ? data.get("media") : null;
        });
        s.route("POST", "/oasappapi/sdk/init", r -> {
            JsonObject body = keep(r.path, decrypt("AES/CBC/PKCS5Padding", "uarSdkInitKey123", "uarSdkInitIv4567", r.text));
            if (!data.getAsJsonArray("appKeys").contains(body.get("appKey"))) {
                throw new ReplacementServer.Fail(401, "unknown app key");
            }
            return null;
        });
        s.route("GET", "/tongplatform/common/generalconfig/v1/article-config/", r -> new JsonObject());
    }

    private static JsonObject keep(String path, JsonObject body) {
        JsonObject call = new JsonObject();
        call.addProperty("path", path);
        call.add("body", body);
        received.add(call);
        return body;
    }

    private static JsonObject decrypt(String transformation, String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, spec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        }
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(text.trim()));
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}

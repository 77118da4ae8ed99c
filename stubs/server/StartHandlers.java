// Replacement backend (see ReplacementServer): the start (start-page banners, start event) and the
// agreement pages.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

public class StartHandlers {
    /** Start events received since the server started. */
    private static final AtomicInteger START_EVENTS = new AtomicInteger();

    static void register(ReplacementServer s) {
        START_EVENTS.set(0);
        JsonObject banners = ReplacementServer.data("start-banners.json").getAsJsonObject();
        s.route("GET", "/tongplatform/common/generalconfig/v1/app-banners/list-start-banner", r -> {
            JsonObject answer = banners.deepCopy();
            for (JsonElement banner : answer.getAsJsonArray("list")) {
                JsonObject b = banner.getAsJsonObject();
                b.addProperty("imgUrl", System.getProperty("serviceUrl") + b.get("imgUrl").getAsString());
            }
            return answer;
        });
        // the start event goes to the bare base URL
        s.route("POST", "/", r -> START_EVENTS.incrementAndGet() > 0);
        s.route("GET", "/files/*", r -> ReplacementServer.file("files/" + r.path.substring("/files/".length()), "image/png"));
        s.route("GET", "/tongplatform/common/article/v1/articles/*", r ->
                ReplacementServer.file("articles/" + r.path.substring(r.path.lastIndexOf('/') + 1) + ".html", "text/html; charset=utf-8"));
    }

    public static int startEvents() {
        return START_EVENTS.get();
    }
}

// Replacement backend (see ReplacementServer): the short-video endpoints (list, collect, like
// and follow status, content detail), over stubs/server/data/short-videos.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class VideoHandlers {

    static void register(ReplacementServer s) {
        JsonObject data = ReplacementServer.data("short-videos.json").getAsJsonObject();
        JsonArray videos = data.getAsJsonArray("videos");
        // the column's videos, the one the user came from first, a page at a time
        s.route("GET", "/app/v1/short-video/list", r -> {
            JsonArray column = new JsonArray();
            for (JsonElement v : videos) {
                JsonObject video = v.getAsJsonObject();
                if (video.get("columnId").getAsString().equals(r.query.get("columnId"))) {
                    if (video.get("id").getAsString().equals(r.query.get("id"))) {
                        column.asList().add(0, withMedia(video));
                    } else {
                        column.add(withMedia(video));
                    }
                }
            }
            return ReplacementServer.page(column, r, 30);
        });
        s.route("GET", "/app/v1/content/collect-status", r -> idOf(data, "collects", r.query.get("contentId")));
        s.route("GET", "/app/v1/content/zan-status", r -> idOf(data, "zans", r.query.get("contentId")));
        s.route("GET", "/app/v1/subscribe/follow-status", r -> idOf(data, "follows", r.query.get("subscribeId")));
        s.route("GET", "/app/v1/content/detail", r -> {
            for (JsonElement v : videos) {
                if (v.getAsJsonObject().get("id").getAsString().equals(r.query.get("id"))) {
                    return withMedia(v.getAsJsonObject());
                }
            }
            throw new ReplacementServer.Fail(404, "no content " + r.query.get("id"));
        });
        s.route("GET", "/media/*", ReplacementServer::picture);
    }

    /** A copy of the video whose media paths point at this server's own address. */
    private static JsonObject withMedia(JsonObject video) {
        String base = System.getProperty("serviceUrl", "");
        JsonObject copy = video.deepCopy();
        copy.addProperty("indexpic", base + video.get("indexpic").getAsString());
        copy.addProperty("subscribeIndexpic", base + video.get("subscribeIndexpic").getAsString());
        JsonObject ext = copy.getAsJsonObject("extensions");
        ext.addProperty("videoUrl", base + ext.get("videoUrl").getAsString());
        return copy;
    }

    /** {"id": the record's id, or "0" when there is none} */
    private static JsonObject idOf(JsonObject data, String table, String key) {
        JsonElement id = key == null ? null : data.getAsJsonObject(table).get(key);
        JsonObject result = new JsonObject();
        result.addProperty("id", id == null ? "0" : id.getAsString());
        return result;
    }
}

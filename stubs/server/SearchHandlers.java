// Replacement backend (see ReplacementServer): the search endpoints. Services and matters whose name
// holds the keyword (all for an empty keyword), paged when the body has pageNo and pageSize; the
// hot words; the app's contents of a type (0: all) whose title holds the keyword, a page at a time.
// Over stubs/server/data/search.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SearchHandlers {

    static void register(ReplacementServer s) {
        JsonObject data = ReplacementServer.data("search.json").getAsJsonObject();
        s.route("POST", "/tongplatform/support/service/v1/service/list-search-service", r -> find(data.getAsJsonArray("services"), r));
        s.route("POST", "/tongplatform/support/matter/v1/matter/list-search-matter", r -> find(data.getAsJsonArray("matters"), r));
        s.route("GET", "/app/v1/search/hot-words", r -> data.get("hotWords"));
        s.route("GET", "/app/v1/search/list", r -> {
            String keyword = r.query.getOrDefault("keyword", "");
            int type = Integer.parseInt(r.query.getOrDefault("type", "0"));
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("contents")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("title").getAsString().contains(keyword) && (type == 0 || item.get("type").getAsInt() == type)) {
                    found.add(item);
                }
            }
            return ReplacementServer.page(found, r, 20);
        });
    }

    private static JsonArray find(JsonArray all, ReplacementServer.Request r) {
        String keyword = r.field("keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("name").getAsString().contains(keyword)) {
                found.add(e);
            }
        }
        if (r.field("pageNo").isEmpty()) {
            return found;
        }
        int pageSize = Integer.parseInt(r.field("pageSize"));
        int from = (Integer.parseInt(r.field("pageNo")) - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(found.size(), from + pageSize); i++) {
            page.add(found.get(i));
        }
        return page;
    }
}

// Replacement backend (see ReplacementServer): the app's home endpoints (CommonService):
// columns, theme config and feed pages, paged over data/home.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class HomeHandlers {

    static void register(ReplacementServer s) {
        JsonObject home = ReplacementServer.data("home.json").getAsJsonObject();
        // the columns under a column id (the home page's tabs, or a column's child tabs)
        s.route("GET", "/app/v1/home/columns", r -> home.getAsJsonObject("columns").get(r.query.getOrDefault("columnId", "")));
        // theme and tab config
        s.route("GET", "/app/v1/home/config", r -> home.get("config"));
        // one page of a column's feed; page is 1-based, lastPage when nothing follows it; its
        // pictures (/pic/...) are given out under this server's own address
        s.route("GET", "/app/v1/home/contents", r -> {
            JsonArray items = home.getAsJsonObject("feeds").getAsJsonArray(r.query.getOrDefault("columnId", ""));
            return JsonParser.parseString(ReplacementServer.page(items == null ? new JsonArray() : items, r, 20).toString()
                    .replace("\"/pic/", "\"" + System.getProperty("serviceUrl") + "/pic/"));
        });
        s.route("GET", "/pic/*", ReplacementServer::picture);
    }
}

// Replacement backend (see ReplacementServer): the components' endpoints. News for the headline and
// the media component (top news, headlines, search, article pages in HTML); the user's picture storage,
// material categories and materials (the material library); the index services published as
// launcher shortcuts. Seeded from news.json, material.json and services.json; the state is public
// so that a test can look at it or change it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentHandlers {
    static final String PICS = "/tongplatform/base/user-info/v1/user/pic-storage/";
    public static JsonArray news;
    public static JsonArray categories;
    /** Picture id to its bytes, in storage order. */
    public static Map<String, byte[]> pictures;
    /** Saved materials: {id, categoryId, picIds, name}. */
    public static List<JsonObject> materials;
    /** Index services by position id. */
    public static JsonObject services;
    private static int sequence;

    static void register(ReplacementServer s) {
        news = ReplacementServer.data("news.json").getAsJsonArray();
        JsonObject material = ReplacementServer.data("material.json").getAsJsonObject();
        categories = material.getAsJsonArray("categories");
        pictures = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : material.getAsJsonObject("pictures").entrySet()) {
            pictures.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        materials = new ArrayList<>();
        services = ReplacementServer.data("services.json").getAsJsonObject();
        sequence = 0;

        s.route("GET", "/tongplatform/media/v1/news/list-top-news", r -> news(r, "top"));
        s.route("GET", "/tongplatform/common/generalconfig/v1/headlines/list", r -> news(r, "headline"));
        s.route("GET", "/tongplatform/media/v1/news/search", r -> news(r, null));
        s.route("GET", "/tongplatform/media/v1/news/page/*", r -> {
            JsonObject item = article(r.path.substring(r.path.lastIndexOf('/') + 1));
            return page(item.get("title").getAsString(), item.get("content").getAsString());
        });
        s.route("GET", "/tongplatform/media/v1/news/focus-page", r -> { // the headlines, each linking its page
            StringBuilder links = new StringBuilder();
            for (JsonElement e : news(r, "headline")) {
                JsonObject item = e.getAsJsonObject();
                links.append("<p><a href=\"page/").append(item.get("id").getAsString()).append("\">")
                        .append(item.get("title").getAsString()).append("</a></p>");
            }
            return page("权威资讯", links.toString());
        });

        s.route("POST", PICS + "list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : pictures.keySet()) {
                list.add(picture(id));
            }
            return page(r, list);
        });
        s.route("POST", PICS + "upload", r -> {
            byte[] bytes = Base64.getDecoder().decode(r.field("content"));
            if (bytes.length == 0) {
                throw new ReplacementServer.Fail(400, "empty picture");
            }
            String id = "u" + (++sequence);
            pictures.put(id, bytes);
            return picture(id);
        });
        s.route("POST", PICS + "picture", r -> { // deletes the pictures named by ids "a,b"
            for (String id : r.field("ids").split(",")) {
                if (pictures.remove(id) == null) {
                    throw new ReplacementServer.Fail(404, "no picture " + id);
                }
            }
            return null;
        });
        s.route("POST", "/tongplatform/base/user-info/v1/user/file-category/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : categories) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                category.addProperty("generate", !materialsOf(category.get("id").getAsString()).isEmpty());
                list.add(category);
            }
            return page(r, list);
        });
        s.route("POST", "/tongplatform/base/user-info/v1/user/file-storage/", r -> { // saves a material
            if (r.field("name").isEmpty() || r.field("picIds").isEmpty()) {
                throw new ReplacementServer.Fail(400, "name and pictures are required");
            }
            for (String id : r.field("picIds").split(",")) {
                if (!pictures.containsKey(id)) {
                    throw new ReplacementServer.Fail(404, "no picture " + id);
                }
            }
            JsonObject saved = r.body.getAsJsonObject().deepCopy();
            saved.addProperty("id", "m" + (++sequence));
            materials.add(saved);
            return saved;
        });

        s.route("POST", "/tongplatform/support/service/v1/service/list-index-service", r -> {
            JsonArray all = services.has(r.field("positionId")) ? services.getAsJsonArray(r.field("positionId")) : new JsonArray();
            JsonArray list = new JsonArray();
            for (int i = 0; i < all.size() && i < Integer.parseInt(r.field("pageSize")); i++) {
                list.add(all.get(i));
            }
            return list;
        });
    }

    /** The materials saved in a category. */
    public static List<JsonObject> materialsOf(String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : materials) {
            if (categoryId.equals(m.get("categoryId").getAsString())) {
                list.add(m);
            }
        }
        return list;
    }

    /** The news flagged so (or all whose title holds the query's keyword), without their content. */
    private static JsonArray news(ReplacementServer.Request r, String flag) {
        String keyword = r.query.getOrDefault("keyword", "").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : news) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean flagged = flag == null ? item.get("title").getAsString().contains(keyword) : item.has(flag) && item.get(flag).getAsBoolean();
            if (flagged) {
                item.remove("content");
                list.add(item);
            }
        }
        return list;
    }

    private static JsonObject article(String id) throws ReplacementServer.Fail {
        for (JsonElement e : news) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new ReplacementServer.Fail(404, "no news " + id);
    }

    private static ReplacementServer.Raw page(String title, String body) {
        return new ReplacementServer.Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject picture(String id) {
        JsonObject picture = new JsonObject();
        picture.addProperty("id", id);
        picture.addProperty("picUrl", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(pictures.get(id)));
        return picture;
    }

    /** The page the body's pageNo and pageSize ask for (all when there is no pageSize). */
    private static List<JsonObject> page(ReplacementServer.Request r, List<JsonObject> all) {
        int size = r.field("pageSize").isEmpty() ? all.size() : Integer.parseInt(r.field("pageSize"));
        int from = r.field("pageNo").isEmpty() ? 0 : (Integer.parseInt(r.field("pageNo")) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }
}

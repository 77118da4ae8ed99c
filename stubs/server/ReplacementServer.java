// Replacement of the app's backend (not part of this project): a small in-memory HTTP server on a
// free local port, seeded from the data files in stubs/server/data. It answers in the app's JSON
// envelope {code, message, data}. Each area registers its endpoints in its own handler file, with
// one line in the route table below.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReplacementServer {
    private static HttpServer server;
    private static ReplacementServer current;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    /** The route table: one line per area. */
    private void registerAll() {
        CommonHandlers.register(this);
        StartHandlers.register(this);
        VideoHandlers.register(this);
        ComponentHandlers.register(this);
        SearchHandlers.register(this);
        LoginHandlers.register(this);
        HomeHandlers.register(this);
        UarHandlers.register(this);
    }

    /**
     * Starts a fresh server (state reloaded from the data files) on a free port of this machine and
     * points the app at it (system property serviceUrl, read by CommonConfig). Returns its base URL.
     */
    public static synchronized String start() {
        stop();
        try {
            ReplacementServer routes = new ReplacementServer();
            routes.registerAll();
            current = routes;
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", routes::serve);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("serviceUrl", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public interface Handler {
        /** The envelope's data (a JsonElement or an object Gson writes), or throw Fail. */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final JsonElement body;
        public final Headers headers;
        /** The body as sent (what a handler of a body that is not JSON, such as an encrypted one, reads). */
        public String text;

        Request(String method, String path, String rawQuery, JsonElement body, Headers headers) {
            this.method = method;
            this.headers = headers;
            this.path = path;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int e = pair.indexOf('=');
                    if (e > 0) {
                        query.put(pair.substring(0, e), URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        /** A string member of the JSON body, or "" when absent. */
        public String field(String name) {
            JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    /** An answer sent as it is, not in the envelope (a page, an image). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A file of stubs/server/data, sent as it is. */
    public static Raw file(String name, String contentType) throws IOException {
        return new Raw(contentType, Files.readAllBytes(Paths.get("stubs/server/data", name)));
    }

    /** A picture the seed data names: one of the plain placeholders data/files/picture0-2.png, picked by its path. */
    public static Raw picture(Request request) throws IOException {
        return file("files/picture" + Math.floorMod(request.path.hashCode(), 3) + ".png", "image/png");
    }

    /** The page of all that the query asks for (page is 1-based, pageSize defaults to defaultSize): page, lastPage and list. */
    public static JsonObject page(JsonArray all, Request request, int defaultSize) {
        int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
        int pageSize = Math.max(1, Integer.parseInt(request.query.getOrDefault("pageSize", String.valueOf(defaultSize))));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("lastPage", page * pageSize >= all.size());
        result.add("list", list);
        return result;
    }

    /** A business failure: the envelope carries this code and message. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Registers a route; a path ending in "*" matches every path with that prefix. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Replaces a route of the running server (a test's way to make it answer otherwise). */
    public static void replace(String method, String path, Handler handler) {
        current.route(method, path, handler);
    }

    /** A data file of stubs/server/data, parsed. */
    public static JsonElement data(String file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data", file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        String best = null;
        for (String key : routes.keySet()) {
            if (h == null && key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return h != null ? h : best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        Raw raw = null;
        int status = 200;
        String key = null;
        try {
            key = AppSignature.check(exchange);
            String text = read(exchange.getRequestBody());
            JsonElement body = text.trim().isEmpty() ? JsonNull.INSTANCE : json(text);
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    key == null ? exchange.getRequestURI().getRawQuery() : AppSignature.query(key, exchange.getRequestURI().getRawQuery()),
                    body, exchange.getRequestHeaders());
            request.text = text;
            Handler handler = find(request.method, request.path);
            if (handler == null) {
                status = 404;
                envelope.addProperty("code", 404);
                envelope.addProperty("message", "no such endpoint: " + request.method + " " + request.path);
            } else {
                Object data = handler.handle(request);
                raw = data instanceof Raw ? (Raw) data : null;
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "");
                envelope.add("data", new Gson().toJsonTree(data));
            }
        } catch (Fail f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("message", f.getMessage());
        } catch (Exception e) {
            status = 500;
            envelope.addProperty("code", 500);
            envelope.addProperty("message", String.valueOf(e));
        }
        byte[] out = raw != null ? raw.bytes
                : (key == null ? envelope.toString() : AppSignature.encrypt(key, envelope.toString())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The body parsed, or JsonNull when it is not JSON. */
    private static JsonElement json(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return JsonNull.INSTANCE;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}

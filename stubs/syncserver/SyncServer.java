// Replacement for the cloud sync backend (scbe): a small in-memory object store over HTTP on the
// loopback interface. It answers what com.here.scbedroid.backends.HttpUrlConnectionWrapper and
// app.sync.store.ScbeRestClient send (myCar, myCarPlace, myCarRoute, participation, favoritesUser,
// notificationSubscriber, accessKey, collection, ...), errors as {"errorMessage","errorCode"}, and
// the Date header (sent by the JDK server) that the client keeps as its next `since`.
// Start it with SyncServer.start() and point the app at SyncServer.getUrl() through the system
// property "scbe.url".
package syncserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SyncServer {
    private static HttpServer server;
    private static long lastTime;
    /** type name -> (id -> object) */
    private static final Map<String, Map<String, JsonObject>> store = new HashMap<>();

    private SyncServer() {}

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", SyncServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        synchronized (store) {
            store.clear();
        }
    }

    /** Base URL of the running server, e.g. http://127.0.0.1:40123 */
    public static synchronized String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, "UTF-8"));
                }
            }
            String user = exchange.getRequestHeaders().getFirst("X-SCBE-User-ID");
            JsonObject body = null;
            String text = read(exchange.getRequestBody());
            if (!text.trim().isEmpty()) {
                body = new JsonParser().parse(text).getAsJsonObject();
            }
            synchronized (store) {
                answer(exchange, exchange.getRequestMethod(), path, body, user);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage()), "400"));
        }
    }

    private static void answer(HttpExchange exchange, String method, List<String> path, JsonObject body,
            String user) throws IOException {
        int size = path.size();
        if (size == 0) {
            send(exchange, 404, error("Unknown path", "404"));
        } else if ("DELETE".equals(method) && size == 2 && "userData".equals(path.get(0))) {
            // all objects of one type created by the user
            Iterator<JsonObject> iterator = objects(path.get(1)).values().iterator();
            while (iterator.hasNext()) {
                if (user != null && user.equals(text(iterator.next(), "creatorId"))) {
                    iterator.remove();
                }
            }
            send(exchange, 204, null);
        } else if (size == 4 && ("PUT".equals(method) || "DELETE".equals(method))) {
            // <collection type>/<collection id>/<member type>/<member id>: add or remove a member
            JsonObject member = objects(path.get(2)).get(path.get(3));
            if (member == null || objects(path.get(0)).get(path.get(1)) == null) {
                send(exchange, 404, error("Remote Object not found", "404"));
                return;
            }
            JsonArray ids = member.has("collectionId") && member.get("collectionId").isJsonArray()
                    ? member.getAsJsonArray("collectionId") : new JsonArray();
            JsonArray changed = new JsonArray();
            for (JsonElement id : ids) {
                if (!id.getAsString().equals(path.get(1))) {
                    changed.add(id);
                }
            }
            if ("PUT".equals(method)) {
                changed.add(path.get(1));
            }
            member.add("collectionId", changed);
            member.addProperty("updatedTime", now());
            send(exchange, 200, member);
        } else if ("POST".equals(method)) {
            // <type> or <parent type>/<parent id>/<type>; a body with only "data" is a multi create
            String type = path.get(size - 1);
            if (body != null && body.has("data") && !body.has("clientId")) {
                JsonObject result = new JsonObject();
                JsonArray created = new JsonArray();
                JsonArray errors = new JsonArray();
                for (JsonElement element : body.getAsJsonArray("data")) {
                    JsonObject object = element.getAsJsonObject();
                    if (create(type, object, user)) {
                        created.add(object);
                    } else {
                        errors.add(error("Object already exists", "409"));
                    }
                }
                result.add("data", created);
                result.add("errors", errors);
                send(exchange, 201, result);
            } else if (body == null) {
                send(exchange, 400, error("Missing body", "400"));
            } else if (create(type, body, user)) {
                send(exchange, 201, body);
            } else {
                send(exchange, 409, error("Object already exists", "409"));
            }
        } else if (size == 2 && ("GET".equals(method) || "PUT".equals(method) || "DELETE".equals(method))) {
            Map<String, JsonObject> objects = objects(path.get(0));
            JsonObject object = objects.get(path.get(1));
            if (object == null) {
                send(exchange, 404, error("Remote Object not found", "404"));
            } else if ("GET".equals(method)) {
                send(exchange, 200, object);
            } else if ("DELETE".equals(method)) {
                objects.remove(path.get(1));
                send(exchange, 204, null);
            } else {
                // fields left out of the body (e.g. collectionId) keep their stored values
                if (body != null) {
                    for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                        object.add(entry.getKey(), entry.getValue());
                    }
                }
                object.addProperty("id", path.get(1));
                object.addProperty("updatedTime", now());
                send(exchange, 200, object);
            }
        } else if ("GET".equals(method)) {
            send(exchange, 200, list(objects(path.get(size - 1)), exchange.getRequestURI().getRawQuery()));
        } else {
            send(exchange, 405, error("Method not allowed", "405"));
        }
    }

    /** The store's clock: each change gets a later time than the one before, so the newest change can be told apart. */
    private static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Adds a new object, giving it an id unless it brings one; false when the id is taken. */
    private static boolean create(String type, JsonObject object, String user) {
        String id = text(object, "id");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            object.addProperty("id", id);
        }
        Map<String, JsonObject> objects = objects(type);
        if (objects.containsKey(id)) {
            return false;
        }
        if (text(object, "creatorId") == null || text(object, "creatorId").isEmpty()) {
            object.addProperty("creatorId", user);
        }
        long now = now();
        object.addProperty("createdTime", now);
        object.addProperty("updatedTime", now);
        objects.put(id, object);
        return true;
    }

    /** One page: q=field=value&... (lists match when they contain the value), since, count, pageToken. */
    private static JsonObject list(Map<String, JsonObject> objects, String rawQuery) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        Map<String, String> filter = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        String q = parameters.get("q");
        if (q != null) {
            for (String condition : q.split("&")) {
                int equals = condition.indexOf('=');
                if (equals > 0) {
                    filter.put(condition.substring(0, equals), condition.substring(equals + 1));
                }
            }
        }
        long since = parameters.containsKey("since") ? Long.parseLong(parameters.get("since")) : 0L;
        int count = parameters.containsKey("count") ? Integer.parseInt(parameters.get("count")) : 50;
        int start = parameters.containsKey("pageToken") ? Integer.parseInt(parameters.get("pageToken")) : 0;
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject object : objects.values()) {
            if (object.has("updatedTime") && object.get("updatedTime").getAsLong() < since) {
                continue;
            }
            boolean match = true;
            for (Map.Entry<String, String> condition : filter.entrySet()) {
                JsonElement value = object.get(condition.getKey());
                if (value != null && value.isJsonArray()) {
                    boolean contains = false;
                    for (JsonElement item : value.getAsJsonArray()) {
                        contains |= condition.getValue().equals(item.getAsString());
                    }
                    match &= contains;
                } else {
                    String text = value == null || value.isJsonNull() ? "" : value.getAsString();
                    match &= condition.getValue().equals(text)
                            || value == null && "false".equals(condition.getValue());
                }
            }
            if (match) {
                matches.add(object);
            }
        }
        JsonObject page = new JsonObject();
        JsonArray data = new JsonArray();
        int end = Math.min(matches.size(), start + count);
        for (int index = start; index < end; index++) {
            data.add(matches.get(index));
        }
        page.add("data", data);
        if (end < matches.size()) {
            page.addProperty("pageToken", String.valueOf(end));
        }
        return page;
    }

    private static Map<String, JsonObject> objects(String type) {
        Map<String, JsonObject> objects = store.get(type);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            store.put(type, objects);
        }
        return objects;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject error(String message, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorMessage", message);
        error.addProperty("errorCode", code);
        return error;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}

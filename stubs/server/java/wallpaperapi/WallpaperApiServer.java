package wallpaperapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Stand-in for the wallpaper API server (api.wallpaper.example cannot be reached from here). It
 * serves the data of wallpaper-api.json on 127.0.0.1 and keeps likes and reported events in
 * memory. Every answer is the app's envelope: {"code":..,"message":..,"result":"<JSON text>"}.
 * Start: mvn -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=wallpaperapi.WallpaperApiServer -Dwallpaper.api.port=8080
 */
public class WallpaperApiServer {
    private final JsonObject data;
    private final Set<String> likes = Collections.synchronizedSet(new HashSet<String>());
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final HttpServer server;

    public WallpaperApiServer(String dataFile, int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lwps/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("wallpaper.api.port", 8080);
        WallpaperApiServer server = new WallpaperApiServer("stubs/server/wallpaper-api.json", port);
        server.start();
        System.out.println("wallpaper API stand-in on " + server.getBase());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The value for the app's "wallpaper.api.base" setting.
     */
    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<JsonObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        JsonObject body = readBody(exchange);
        int code = 200;
        String message = "SUCCESS";
        String result = "";
        if (path.startsWith("/lwps/ad/conf-v2/")) {
            result = data.get("adConfig").toString();
        } else if (path.equals("/lwps/resList/list")) {
            result = list(body).toString();
        } else if (path.equals("/lwps/resLike/like") || path.equals("/lwps/resLike/unLike")) {
            JsonObject resource = find(getInt(body, "resourceType"), getInt(body, "resourceId"));
            if (resource == null) {
                code = 404;
                message = "NOT_FOUND";
            } else if (path.endsWith("/like")) {
                likes.add(likeKey(body, resource));
            } else {
                likes.remove(likeKey(body, resource));
            }
        } else if (path.equals("/lwps/preview/detail")) {
            result = previews(body).toString();
        } else if (path.equals("/lwps/mating/mate")) {
            result = mate(body).toString();
        } else if (path.equals("/lwps/wallpaper/mating")) {
            result = apps(getString(body, "pkgName")).toString();
        } else if (path.startsWith("/lwps/recommend/one/") && parts.length == 6) {
            JsonArray apps = apps(parts[5].split(":")[0]);
            if (apps.size() == 0) {
                code = 404;
                message = "NOT_FOUND";
            } else {
                result = recommend(apps.get(0).getAsJsonObject()).toString();
            }
        } else if (path.equals("/lwps/wallpaper/type")) {
            result = data.get("wallpaperTypes").toString();
        } else if (path.equals("/lwps/event/report")) {
            events.add(body);
        } else {
            code = 404;
            message = "NOT_FOUND";
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.addProperty("result", result);
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // No kept-alive connections: on one, httpclient 4.0.3 (under the app's client) was seen
        // here waiting for ever on a response body.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The resources of the posted type (and wallpaper type when not 0), sorted by the posted sort,
     * each with isLike for the posted device.
     */
    private JsonArray list(final JsonObject body) {
        int type = getInt(body, "resourceType");
        int wallpaperType = getInt(body, "wallpaperType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (getInt(resource, "resourceType") == type
                    && (wallpaperType == 0 || getInt(resource, "wallpaperType") == wallpaperType)) {
                found.add(resource);
            }
        }
        String sort = getString(body, "sort");
        final String key = "timeSort".equals(sort) ? "createTime" : "feature".equals(sort) ? "feature" : "likes";
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int valueA = key.equals("likes") ? likeCount(a) : getInt(a, key);
                int valueB = key.equals("likes") ? likeCount(b) : getInt(b, key);
                return Integer.compare(valueB, valueA);
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject resource : found) {
            result.add(describe(resource, body));
        }
        return result;
    }

    private JsonObject describe(JsonObject resource, JsonObject body) {
        JsonObject item = new JsonObject();
        for (String name : new String[]{"resourceId", "pkgName", "resourceType", "previewPathLarge",
                "hasPreviews", "isNew", "isHot"}) {
            item.add(name, resource.get(name));
        }
        item.addProperty("isLike", likes.contains(likeKey(body, resource)) ? 1 : 0);
        return item;
    }

    private JsonArray previews(JsonObject body) {
        JsonArray result = new JsonArray();
        JsonObject resource = find(getInt(body, "resourceType"), getInt(body, "resourceId"));
        if (resource != null) {
            for (JsonElement path : resource.getAsJsonArray("previewPaths")) {
                JsonObject preview = new JsonObject();
                preview.add("previewPath", path);
                result.add(preview);
            }
        }
        return result;
    }

    /**
     * The other resources of the posted resource's type; themes only when showTheme is true.
     */
    private JsonArray mate(JsonObject body) {
        int type = getInt(body, "resourceType");
        int id = getInt(body, "resourceId");
        boolean showTheme = body.has("showTheme") && body.get("showTheme").getAsBoolean();
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            int resourceType = getInt(resource, "resourceType");
            if (resourceType == type && getInt(resource, "resourceId") != id && (resourceType != 2 || showTheme)) {
                result.add(describe(resource, body));
            }
        }
        return result;
    }

    /**
     * The apps to recommend to a package: all but itself.
     */
    private JsonArray apps(String pkgName) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("apps")) {
            if (!element.getAsJsonObject().get("pkgName").getAsString().equals(pkgName)) {
                result.add(element);
            }
        }
        return result;
    }

    private JsonObject recommend(JsonObject app) {
        JsonObject recommend = new JsonObject();
        recommend.add("pkgName", app.get("pkgName"));
        recommend.add("title", app.get("title"));
        recommend.add("desc", app.get("desc"));
        recommend.add("icon", app.get("icon"));
        recommend.add("prePathMiddle", app.get("previewPathMiddle"));
        return recommend;
    }

    private JsonObject find(int type, int id) {
        for (JsonElement element : data.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (getInt(resource, "resourceType") == type && getInt(resource, "resourceId") == id) {
                return resource;
            }
        }
        return null;
    }

    private int likeCount(JsonObject resource) {
        int count = getInt(resource, "likes");
        String suffix = "|" + getInt(resource, "resourceType") + "|" + getInt(resource, "resourceId");
        synchronized (likes) {
            for (String like : likes) {
                if (like.endsWith(suffix)) {
                    count++;
                }
            }
        }
        return count;
    }

    private String likeKey(JsonObject body, JsonObject resource) {
        return getString(body, "deviceId") + "|" + getInt(resource, "resourceType") + "|" + getInt(resource, "resourceId");
    }

    private static int getInt(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsInt() : 0;
    }

    private static String getString(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement body = new JsonParser().parse(text);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }
}

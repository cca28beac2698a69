/*
 * Stand-in for the theme store server that the app's client (com.bralerix.request.RequestManager)
 * talks to. A JDK HttpServer on loopback that answers from the files in stubs/themestore/data
 * (categories.json, themes.json, coolfonts.json by type, files/): GET /categories,
 * /themes?key=&page=, /theme?key=, /coolfonts?type= (JSON {"data": ...}) and /files/<name>.
 * Unknown keys get 404.
 * Run from the project folder: main [port] (default 8765, the app's default url).
 */
package themestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class ThemeStoreServer {
    static final int PAGE_SIZE = 4;
    private final HttpServer http;
    private final Path data = Paths.get("stubs/themestore/data");

    private ThemeStoreServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on the loopback interface; port 0 picks a free port. */
    public static ThemeStoreServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ThemeStoreServer server = new ThemeStoreServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ThemeStoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Theme store stand-in serving " + server.data.toAbsolutePath() + " at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        JsonElement answer = null;
        if (path.startsWith("/files/")) {
            Path file = data.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                send(ex, 200, Files.readAllBytes(file));
                return;
            }
        } else if (path.equals("/categories")) {
            answer = read("categories.json");
        } else if (path.equals("/themes")) {
            answer = page(q.get("key"), Integer.parseInt(q.get("page")));
        } else if (path.equals("/theme")) {
            answer = detail(q.get("key"));
        } else if (path.equals("/coolfonts")) {
            answer = read("coolfonts.json").getAsJsonObject().get(q.get("type"));
        }
        if (answer == null) {
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            JsonObject body = new JsonObject();
            body.add("data", answer);
            send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The category's themes, PAGE_SIZE a page from page 1; null for a category without themes. */
    private JsonElement page(String key, int page) throws IOException {
        JsonArray items = new JsonArray();
        int index = 0;
        int from = (page - 1) * PAGE_SIZE;
        for (JsonElement e : read("themes.json").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("category").getAsString().equals(key)) {
                continue;
            }
            if (index >= from && index < from + PAGE_SIZE) {
                JsonObject item = new JsonObject();
                item.add("key", t.get("key"));
                item.add("title", t.get("name"));
                item.add("pkgName", t.get("pkg_name"));
                item.addProperty("thumbUrl", file(t.get("key").getAsString() + ".png"));
                items.add(item);
            }
            index++;
        }
        if (index == 0) {
            return null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("hasMore", index > from + PAGE_SIZE);
        result.add("items", items);
        return result;
    }

    private JsonElement detail(String key) throws IOException {
        for (JsonElement e : read("themes.json").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (t.get("key").getAsString().equals(key)) {
                t.remove("category");
                t.addProperty("icon", file(key + ".png"));
                t.addProperty("preview", file(key + ".png"));
                t.addProperty("download_url", file(t.get("pkg_name").getAsString() + ".zip"));
                return t;
            }
        }
        return null;
    }

    private String file(String name) {
        return baseUrl() + "files/" + name;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name)));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the app's status backend: every endpoint of api/MovieService, served on 127.0.0.1
// from /stubbackend/data.json, with the placeholder image and video the statuses point at and pages
// carrying og:image / og:video meta tags for the Instagram link downloader.
package com.fenvetra.stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Endpoints whose MovieService method sends an "api" key; a wrong or missing key gets 401. */
    private static final List<String> KEYED = Arrays.asList("images.php", "status.php", "catvideo.php",
            "catstatus.php", "homestatus.php", "trendcatstatus.php", "trendcatvideo.php", "videonew.php",
            "appconfig.php", "insta.php");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final String key;
    private final List<Map.Entry<String, Map<String, String>>> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    /** Uses the key of the data file. */
    public BackendServer() {
        this(null);
    }

    public BackendServer(String key) {
        InputStream in = BackendServer.class.getResourceAsStream("/stubbackend/data.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        this.key = key != null ? key : data.get("key").getAsString();
    }

    public BackendServer start() throws IOException {
        return start(0);
    }

    /** Port 0 takes any free port. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:port/", the app's server link. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String key() {
        return key;
    }

    /** The query maps of the requests received so far for one path, e.g. "updatecount.php". */
    public List<Map<String, String>> calls(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> call : calls) {
            if (call.getKey().equals(path)) {
                list.add(call.getValue());
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            calls.add(new AbstractMap.SimpleImmutableEntry<>(path, q));
            if (path.equals("media/image.png") || path.equals("media/video.mp4")) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "video/mp4", file(path.substring(6)));
            } else if (path.startsWith("page/")) {
                String html = html(path.substring(5));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", bytes(html == null ? "" : html));
            } else if (KEYED.contains(path) && !key.equals(q.get("api"))) {
                send(ex, 401, "application/json; charset=utf-8", bytes("{\"error\":\"wrong api key\"}"));
            } else {
                JsonElement body = answer(path, q);
                send(ex, body == null ? 404 : 200, "application/json; charset=utf-8",
                        bytes(body == null ? "{}" : gson.toJson(body).replace("{base}", baseUrl())));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            case "allcat.php":
                return wrap("allcat", data.get("categories"));
            case "appconfig.php":
                return wrap("allconfig", configs());
            case "insta.php":
                return wrap("allinsta", data.get("insta"));
            case "images.php":
                return page(statuses(2, 0, 0), q);
            case "status.php":
                return page(statuses(1, 0, 0), q);
            case "catstatus.php":
                return page(statuses(num(q, "type"), num(q, "cat"), 0), q);
            case "videonew.php":
                return page(statuses(3, 0, 0), q);
            case "catvideo.php":
                return page(statuses(3, num(q, "cat"), 0), q);
            case "videomain.php":
                return page(statuses(3, 0, num(q, "id")), q);
            case "userstatus.php":
                return page(new JsonArray(), q);
            case "trendcatstatus.php":
                return wrap("allstatus", statuses(num(q, "type"), num(q, "cat"), 0));
            case "trendcatvideo.php":
                return wrap("allstatus", statuses(3, num(q, "cat"), 0));
            case "homestatus.php":
                JsonObject home = new JsonObject();
                home.add("allcat", data.get("categories"));
                home.add("allconfig", configs());
                home.add("lateststatus", first(statuses(0, 0, 0)));
                home.add("trendcatone", first(statuses(0, 1, 0)));
                home.add("trendcattwo", first(statuses(0, 2, 0)));
                home.add("trendvideostatus", first(statuses(3, 0, 0)));
                return home;
            case "updatecount.php":
            case "updatereport.php":
                return new JsonPrimitive("ok");
            default:
                return null;
        }
    }

    /** Statuses of one type (0 = any) in one category (0 = any), leaving out the id except. */
    private JsonArray statuses(int type, int cat, int except) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("statuses")) {
            JsonObject s = e.getAsJsonObject();
            if ((type == 0 || s.get("type").getAsInt() == type) && (cat == 0 || s.get("cat").getAsInt() == cat)
                    && s.get("id").getAsInt() != except) {
                list.add(s);
            }
        }
        return list;
    }

    private JsonObject page(JsonArray list, Map<String, String> q) {
        int size = data.get("page_size").getAsInt();
        int page = Math.max(1, num(q, "page"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            items.add(list.get(i));
        }
        JsonObject o = wrap("allstatus", items);
        o.addProperty("total_pages", (list.size() + size - 1) / size);
        o.addProperty("total_posts", list.size());
        return o;
    }

    private JsonArray first(JsonArray list) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(list.size(), data.get("page_size").getAsInt()); i++) {
            items.add(list.get(i));
        }
        return items;
    }

    private JsonArray configs() {
        JsonArray list = new JsonArray();
        list.add(data.get("config"));
        return list;
    }

    private static JsonObject wrap(String name, JsonElement list) {
        JsonObject o = new JsonObject();
        o.add(name, list);
        return o;
    }

    /** A page with og:image, then og:video and og:video:secure_url when the entry has a video. */
    private String html(String name) {
        for (JsonElement e : data.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("name").getAsString().equals(name)) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>")
                        .append(p.get("title").getAsString()).append("</title>")
                        .append(meta("og:title", p.get("title").getAsString()))
                        .append(meta("og:image", p.get("image").getAsString()));
                if (p.has("video")) {
                    html.append(meta("og:video", p.get("video").getAsString()))
                            .append(meta("og:video:secure_url", p.get("video").getAsString()));
                }
                html.append("</head><body><h1>").append(p.get("title").getAsString()).append("</h1></body></html>");
                return html.toString().replace("{base}", baseUrl());
            }
        }
        return null;
    }

    private static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + content + "\">";
    }

    private static int num(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] file(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubbackend/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}

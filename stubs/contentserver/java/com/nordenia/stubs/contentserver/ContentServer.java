// Stand-in for the content API server behind ApiService (not served here).
package com.nordenia.stubs.contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the content API server behind ApiService (not served here): a small HTTP server on
 * 127.0.0.1 that answers ApiService's endpoints from the catalogue contentserver/catalogue.json on
 * the class path, computing every answer from it. Each answer is {"content": [...]}; lang=my picks
 * a text's "_my" variant where the catalogue has one, else the English. An unknown video or
 * contestant id answers 404. Images named in the catalogue (img/<name>.png, relative to the base
 * URL) are served as small solid-colour PNGs.
 */
public class ContentServer {

    /**
     * Robolectric loads this class once per sandbox, so the running server's URL is kept where
     * every copy of the class sees it.
     */
    private static final String URL_PROPERTY = "nordenia.contentserver.baseUrl";

    private static String baseUrl;
    private static JsonObject catalogue;

    /**
     * Starts the server on a free port the first time it is called in this JVM; every call returns
     * its base URL, "http://127.0.0.1:<port>/".
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            baseUrl = System.getProperty(URL_PROPERTY);
        }
        if (baseUrl != null) {
            return baseUrl;
        }
        try (Reader reader = new InputStreamReader(
                ContentServer.class.getResourceAsStream("/contentserver/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(reader).getAsJsonObject();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ContentServer::handle);
            // The dispatcher thread takes its daemon flag from the thread that starts it, so a
            // running server does not keep the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty(URL_PROPERTY, baseUrl);
            return baseUrl;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("content server did not start", e);
        }
    }

    /**
     * The base URL of the running server, or null before start.
     */
    public static synchronized String baseUrl() {
        return baseUrl != null ? baseUrl : System.getProperty(URL_PROPERTY);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            boolean my = "my".equalsIgnoreCase(first(query, "lang"));
            JsonArray content = answer(path, query, my);
            if (content == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject body = new JsonObject();
            body.add("content", content);
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The content list for a request, or null for an unknown path or id.
     */
    private static JsonArray answer(String path, Map<String, List<String>> query, boolean my) {
        if (path.equals("/")) {
            return home(my);
        } else if (path.equals("/videos")) {
            return query.containsKey("section")
                    ? videosOfSection(first(query, "section"), my)
                    : videosByIds(query.get("id[]"), my);
        } else if (path.startsWith("/videos/")) {
            return videoPage(path.substring("/videos/".length()), my);
        } else if (path.equals("/search")) {
            return search(first(query, "q"), my);
        } else if (path.equals("/contestants")) {
            return contestantGroups(my);
        } else if (path.startsWith("/contestants/")) {
            JsonObject contestant = find("contestants", path.substring("/contestants/".length()));
            if (contestant == null) {
                return null;
            }
            JsonArray content = new JsonArray();
            content.add(contestant(contestant, my, true));
            return content;
        }
        return null;
    }

    private static JsonArray home(boolean my) {
        JsonArray content = new JsonArray();
        for (JsonElement component : catalogue.getAsJsonArray("home")) {
            content.add(resolve(component.getAsJsonObject(), my));
        }
        return content;
    }

    /**
     * Copies a catalogue component, replacing video and contestant ids with their objects and each
     * text with its Myanmar variant when asked.
     */
    private static JsonObject resolve(JsonObject source, boolean my) {
        JsonObject out = new JsonObject();
        for (String key : source.keySet()) {
            if (key.endsWith("_my")) {
                continue;
            }
            JsonElement value = source.get(key);
            switch (key) {
                case "video":
                    out.add(key, video(find("videos", value.getAsString()), my));
                    break;
                case "videos":
                    out.add(key, videos(value.getAsJsonArray(), my));
                    break;
                case "contestants":
                    JsonArray contestants = new JsonArray();
                    for (JsonElement id : value.getAsJsonArray()) {
                        contestants.add(contestant(find("contestants", id.getAsString()), my, false));
                    }
                    out.add(key, contestants);
                    break;
                case "href":
                    out.add(key, resolve(value.getAsJsonObject(), my));
                    break;
                default:
                    out.add(key, my && source.has(key + "_my") ? source.get(key + "_my") : value);
            }
        }
        return out;
    }

    private static JsonArray videosOfSection(String section, boolean my) {
        JsonArray content = new JsonArray();
        String name = null;
        for (JsonElement element : catalogue.getAsJsonArray("sections")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("name").getAsString().equals(section)
                    || (candidate.has("name_my") && candidate.get("name_my").getAsString().equals(section))) {
                name = candidate.get("name").getAsString();
            }
        }
        for (JsonElement element : catalogue.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("section").getAsString().equals(name)) {
                content.add(withSummary(video, my));
            }
        }
        return content;
    }

    private static JsonArray videosByIds(List<String> ids, boolean my) {
        JsonArray content = new JsonArray();
        if (ids != null) {
            for (String id : ids) {
                JsonObject video = find("videos", id);
                if (video != null) {
                    content.add(withSummary(video, my));
                }
            }
        }
        return content;
    }

    /**
     * The video's summary followed by the other videos of its section, or null for an unknown id.
     */
    private static JsonArray videoPage(String id, boolean my) {
        JsonObject video = find("videos", id);
        if (video == null) {
            return null;
        }
        JsonArray content = new JsonArray();
        JsonObject summary = new JsonObject();
        summary.addProperty("type", "video-summary");
        summary.addProperty("caption", text(video, "caption", my));
        summary.addProperty("duration", text(video, "duration", my));
        summary.add("uploader", find("uploaders", video.get("uploader").getAsString()));
        content.add(summary);
        for (JsonElement element : catalogue.getAsJsonArray("videos")) {
            JsonObject other = element.getAsJsonObject();
            if (other != video && other.get("section").equals(video.get("section"))) {
                content.add(withSummary(other, my));
            }
        }
        return content;
    }

    private static JsonArray search(String q, boolean my) {
        String needle = q == null ? "" : q.toLowerCase(Locale.ROOT);
        JsonArray content = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            String caption = text(video, "caption", my);
            if (caption.toLowerCase(Locale.ROOT).contains(needle)) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("id", video.get("id").getAsString());
                suggestion.addProperty("caption", caption);
                content.add(suggestion);
            }
        }
        return content;
    }

    /**
     * One {city, contestants} group per city, in the order the cities first appear.
     */
    private static JsonArray contestantGroups(boolean my) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement element : catalogue.getAsJsonArray("contestants")) {
            JsonObject contestant = element.getAsJsonObject();
            JsonObject group = groups.get(contestant.get("city").getAsString());
            if (group == null) {
                group = new JsonObject();
                group.addProperty("city", text(contestant, "city", my));
                group.add("contestants", new JsonArray());
                groups.put(contestant.get("city").getAsString(), group);
            }
            group.getAsJsonArray("contestants").add(contestant(contestant, my, false));
        }
        JsonArray content = new JsonArray();
        for (JsonObject group : groups.values()) {
            content.add(group);
        }
        return content;
    }

    private static JsonObject contestant(JsonObject source, boolean my, boolean withVideos) {
        JsonObject out = new JsonObject();
        out.addProperty("id", source.get("id").getAsString());
        out.addProperty("name", text(source, "name", my));
        out.addProperty("profilePicUrl", baseUrl + source.get("profilePicUrl").getAsString());
        out.addProperty("city", text(source, "city", my));
        out.addProperty("state", text(source, "state", my));
        out.addProperty("country", text(source, "country", my));
        if (withVideos) {
            out.add("videoList", videos(source.getAsJsonArray("videos"), my));
        }
        return out;
    }

    private static JsonArray videos(JsonArray ids, boolean my) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject video = find("videos", id.getAsString());
            if (video != null) {
                out.add(video(video, my));
            }
        }
        return out;
    }

    private static JsonObject withSummary(JsonObject video, boolean my) {
        JsonObject component = new JsonObject();
        component.addProperty("type", "video-with-summary");
        component.add("video", video(video, my));
        return component;
    }

    private static JsonObject video(JsonObject source, boolean my) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "caption", "link", "duration", "views"}) {
            out.addProperty(key, text(source, key, my));
        }
        return out;
    }

    private static String text(JsonObject source, String key, boolean my) {
        if (my && source.has(key + "_my")) {
            return source.get(key + "_my").getAsString();
        }
        return source.has(key) ? source.get(key).getAsString() : null;
    }

    private static JsonObject find(String list, String id) {
        for (JsonElement element : catalogue.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    /**
     * A 16x16 PNG of one colour taken from the image's path.
     */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

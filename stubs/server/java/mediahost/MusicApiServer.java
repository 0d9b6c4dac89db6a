// Stand-in for the music API host (api.media-host.example) that the app talks to; not part of the app.
package mediahost;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Small HTTP server answering the app's API requests from catalogue.json. The app reaches it
 * through http.proxyHost/http.proxyPort, so request lines carry absolute URLs; only the path and
 * the raw query are used.
 */
public final class MusicApiServer {

    static final List<String> CATEGORIES = Arrays.asList(
            "nhacVietNam", "nhacUsUk", "beatPlayback", "nhacHoa", "nhacHan", "nhacNhat");
    /** Worst to best; a higher index is a better quality. */
    static final List<String> QUALITIES = Arrays.asList("128kbps", "320kbps", "500kbps", "Lossless");
    static final int PAGE_SIZE = 3;

    private static final String[] MEDIA_FIELDS = {"title", "album", "artists", "releaseInformation",
            "lyrics", "thumbnailUrl", "url", "urlDownload", "quality", "qualities", "duration",
            "totalView", "totalDownload", "downloadInformations"};
    private static final String[] LIST_FIELDS = {"title", "artists", "album", "thumbnailUrl", "url",
            "quality", "totalView", "totalDownload", "duration"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<JsonObject> songs = new ArrayList<>();
    private final JsonObject applicationVersion;
    private final HttpServer server;
    private final ExecutorService executor;

    private MusicApiServer(JsonObject catalogue, int port) throws IOException {
        for (JsonElement song : catalogue.getAsJsonArray("songs")) {
            songs.add(song.getAsJsonObject());
        }
        applicationVersion = catalogue.getAsJsonObject("applicationVersion");
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "mediahost");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", String.valueOf(e));
                    sendJson(exchange, 500, error);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static MusicApiServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        String path = System.getProperty("mediahost.catalogue", "stubs/server/catalogue.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new MusicApiServer(JsonParser.parseReader(reader).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start music API host with " + path, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MusicApiServer server = start(port);
        System.out.println("Music API host stand-in listening on 127.0.0.1:" + server.getPort());
        System.out.println("Use: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }

    // ---- routing ----

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        if (path.startsWith("/api/chart/")) {
            String[] parts = path.substring("/api/chart/".length()).split("/");
            if (parts.length == 1 && parts[0].equals("getChartForSlide")) {
                sendJson(exchange, 200, data(chartForSlide()));
                return;
            }
            if (parts.length == 2) {
                sendJson(exchange, 200, data(chart(parts[0], parts[1])));
                return;
            }
        } else if (path.equals("/api/applicationVersion/getLatestApplicationVersion")) {
            sendJson(exchange, 200, applicationVersion);
            return;
        } else if (path.equals("/api/search//suggestion")) {
            sendJson(exchange, 200, data(suggestions(param(query, "q"))));
            return;
        } else if (path.equals("/api/search/")) {
            sendJson(exchange, 200, data(search(param(query, "q"), param(query, "mode"),
                    param(query, "order"), param(query, "cat"), param(query, "page"))));
            return;
        } else if (path.equals("/api/search//media")) {
            JsonObject song = findByPageUrl(param(query, "url"));
            if (song != null) {
                sendJson(exchange, 200, copy(song, MEDIA_FIELDS));
                return;
            }
        } else if (path.equals("/api/download/")) {
            JsonArray list = new JsonArray();
            for (JsonObject song : songs) {
                if (str(song, "url").replace(".html", "_download.html").equals(param(query, "url"))) {
                    list = song.getAsJsonArray("downloadInformations").deepCopy();
                }
            }
            sendJson(exchange, 200, data(list));
            return;
        } else if (path.startsWith("/files/thumb/")) {
            for (int i = 0; i < songs.size(); i++) {
                if (path.equals(pathOf(songs.get(i), "thumbnailUrl"))) {
                    sendBytes(exchange, "image/png", MediaFiles.thumbnail(i, songs.size()));
                    return;
                }
            }
        } else if (path.startsWith("/files/audio/")) {
            for (int i = 0; i < songs.size(); i++) {
                for (JsonElement info : songs.get(i).getAsJsonArray("downloadInformations")) {
                    if (path.equals(pathOf(info.getAsJsonObject(), "url"))) {
                        String quality = info.getAsJsonObject().get("quality").getAsString();
                        sendBytes(exchange, "audio/wav",
                                MediaFiles.wav(i, Math.max(0, QUALITIES.indexOf(quality))));
                        return;
                    }
                }
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("error", "not found");
        error.addProperty("path", path);
        sendJson(exchange, 404, error);
    }

    // ---- answers computed from the catalogue ----

    private JsonArray chart(String type, final String time) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject song : songs) {
            if (type.equals(str(song, "category"))) {
                list.add(song);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(plays(b, time), plays(a, time));
            }
        });
        return toArray(list, MEDIA_FIELDS);
    }

    private JsonArray chartForSlide() {
        List<JsonObject> list = new ArrayList<>();
        for (String category : CATEGORIES) {
            JsonArray chart = chart(category, "daily");
            if (chart.size() > 0) {
                list.add(chart.get(0).getAsJsonObject());
            }
        }
        return toArray(list, MEDIA_FIELDS);
    }

    private JsonArray suggestions(String q) {
        JsonArray result = new JsonArray();
        for (JsonObject song : sortedByTitle()) {
            if (contains(str(song, "title"), q) || contains(str(song, "artists"), q)) {
                result.add(str(song, "title") + " - " + str(song, "artists"));
            }
        }
        return result;
    }

    private JsonArray search(String q, String mode, String order, String cat, String page) {
        String field = "title";
        if (mode.equals("artist")) {
            field = "artists";
        } else if (mode.equals("composer")) {
            field = "composer";
        } else if (mode.equals("lyric")) {
            field = "lyrics";
        }
        boolean playback = cat.equals("playback");

        List<JsonObject> list = new ArrayList<>();
        for (JsonObject song : sortedByTitle()) {
            boolean isPlayback = "beatPlayback".equals(str(song, "category"));
            if (isPlayback == playback && contains(str(song, field), q)) {
                list.add(song);
            }
        }
        // The list is already in title order, and the sorts are stable, so ties stay by title.
        if (order.equals("time")) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(releaseTime(b), releaseTime(a));
                }
            });
        } else if (order.equals("quality")) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return QUALITIES.indexOf(str(b, "quality")) - QUALITIES.indexOf(str(a, "quality"));
                }
            });
        }

        int pageNumber;
        try {
            pageNumber = Integer.parseInt(page);
        } catch (NumberFormatException e) {
            pageNumber = 1;
        }
        int from = (pageNumber - 1) * PAGE_SIZE;
        if (from < 0 || from >= list.size()) {
            return new JsonArray();
        }
        return toArray(list.subList(from, Math.min(from + PAGE_SIZE, list.size())), LIST_FIELDS);
    }

    private JsonObject findByPageUrl(String url) {
        for (JsonObject song : songs) {
            if (url.equals(str(song, "url"))) {
                return song;
            }
        }
        return null;
    }

    // ---- helpers ----

    private List<JsonObject> sortedByTitle() {
        List<JsonObject> list = new ArrayList<>(songs);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "title").compareTo(str(b, "title"));
            }
        });
        return list;
    }

    private static long plays(JsonObject song, String time) {
        JsonObject plays = song.getAsJsonObject("plays");
        return plays != null && plays.has(time) ? plays.get(time).getAsLong() : 0;
    }

    /** releaseTime is an ISO date ("2017-03-14") or epoch milliseconds. */
    private static long releaseTime(JsonObject song) {
        String value = str(song, "releaseTime");
        if (value.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return LocalDate.parse(value.substring(0, 10)).toEpochDay() * 86400000L;
        }
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static String pathOf(JsonObject object, String name) {
        return URI.create(str(object, name)).getPath();
    }

    private static JsonObject copy(JsonObject song, String[] fields) {
        JsonObject result = new JsonObject();
        for (String field : fields) {
            if (song.has(field)) {
                result.add(field, song.get(field).deepCopy());
            }
        }
        return result;
    }

    private static JsonArray toArray(List<JsonObject> list, String[] fields) {
        JsonArray array = new JsonArray();
        for (JsonObject song : list) {
            array.add(copy(song, fields));
        }
        return array;
    }

    private static JsonObject data(JsonArray array) {
        JsonObject result = new JsonObject();
        result.add("data", array);
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                result.put(name, value);
            }
        }
        return result;
    }

    private static String param(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null ? "" : value;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendBytes(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A positive length makes the server send Content-Length.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}

// Stands in for the YouTube Data API's playlist items (GET <root>youtube/v3/playlistItems), which
// the video list reads: it answers for a playlist id with the video ids it holds, and refuses a
// request without a key, a part or a playlist id as the service does. It listens on the loopback
// interface only; the app's YOUTUBE_API_ROOT_URL setting points at rootUrl().
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlaylistItemsServer implements Closeable {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final Map<String, List<String>> playlists = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts on a free loopback port. */
    public PlaylistItemsServer() throws IOException {
        this(0);
    }

    public PlaylistItemsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/playlistItems", this::handle);
        server.start();
    }

    /** The API's root address for the app's setting, ending with '/'. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Holds the playlist with these videos, in this order. */
    public void putPlaylist(String playlistId, String... videoIds) {
        playlists.put(playlistId, Arrays.asList(videoIds));
    }

    /** The path and query of each request, in the order they came. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String part = query.get("part");
        String playlistId = query.get("playlistId");
        if (!"GET".equals(exchange.getRequestMethod())) {
            error(exchange, 405, "methodNotAllowed", "Method not allowed.");
        } else if (query.get("key") == null || query.get("key").isEmpty()) {
            error(exchange, 403, "forbidden", "The request is missing a valid API key.");
        } else if (part == null || part.isEmpty()) {
            error(exchange, 400, "required", "Required parameter: part");
        } else if (playlistId == null || playlistId.isEmpty()) {
            error(exchange, 400, "required", "Required parameter: playlistId");
        } else if (!playlists.containsKey(playlistId)) {
            error(exchange, 404, "playlistNotFound", "The playlist identified with the request's"
                    + " playlistId parameter cannot be found.");
        } else {
            List<String> videoIds = playlists.get(playlistId);
            int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < videoIds.size() && i < max; i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("kind", "youtube#playlistItem");
                item.put("id", playlistId + "-" + i);
                if (Arrays.asList(part.split(",")).contains("snippet")) {
                    Map<String, Object> resourceId = new LinkedHashMap<>();
                    resourceId.put("kind", "youtube#video");
                    resourceId.put("videoId", videoIds.get(i));
                    Map<String, Object> snippet = new LinkedHashMap<>();
                    snippet.put("playlistId", playlistId);
                    snippet.put("position", i);
                    snippet.put("title", "Video " + (i + 1));
                    snippet.put("resourceId", resourceId);
                    item.put("snippet", snippet);
                }
                items.add(item);
            }
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("totalResults", videoIds.size());
            pageInfo.put("resultsPerPage", max);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("kind", "youtube#playlistItemListResponse");
            body.put("pageInfo", pageInfo);
            body.put("items", items);
            send(exchange, 200, body);
        }
    }

    private static void error(HttpExchange exchange, int code, String reason, String message)
            throws IOException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("message", message);
        detail.put("domain", "global");
        detail.put("reason", reason);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("errors", Collections.singletonList(detail));
        send(exchange, code, Collections.singletonMap("error", error));
    }

    private static void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Runs the stand-in by hand: PORT PLAYLIST_ID VIDEO_ID... */
    public static void main(String[] args) throws IOException {
        PlaylistItemsServer server = new PlaylistItemsServer(Integer.parseInt(args[0]));
        server.putPlaylist(args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("playlist items at " + server.rootUrl());
    }
}

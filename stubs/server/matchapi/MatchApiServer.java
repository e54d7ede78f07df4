/*
 * Stand-in for the app's match API server, which can't be had here. It listens on this machine
 * only, at the port of the app's base_url setting, and answers from the data file matches.json
 * beside this folder, with the PNGs of images/:
 *   POST /match_list (uid)          -> {"IMAGE_URL", "data": [one object per match]}
 *   POST /match_detail (matches_id) -> {"TEAM_URL", "data": {...}}, without "data" for an unknown id
 *   GET  /images/NAME               -> the picture that a team icon, hed2hed or mega names
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=matchapi.MatchApiServer
 */
package matchapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MatchApiServer {
    public static final int PORT = 8765;
    static final String[] LIST_FIELDS = {"matches_id", "match_type", "match_time", "match_key",
            "series_name", "team1_name", "team1_icon", "team2_name", "team2_icon"};
    static final String[] DETAIL_FIELDS = {"details_id", "matches_id", "text", "hed2hed", "mega"};

    private final File dir;
    private final HttpServer server;

    public MatchApiServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        route("/match_list", this::matchList);
        route("/match_detail", this::matchDetail);
        server.createContext("/images/", this::image);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject matchList(HttpExchange exchange) throws IOException, JSONException {
        JSONArray data = new JSONArray();
        JSONArray matches = matches();
        for (int i = 0; i < matches.length(); i++) {
            data.put(pick(matches.getJSONObject(i), LIST_FIELDS));
        }
        return new JSONObject().put("IMAGE_URL", imageUrl(exchange)).put("data", data);
    }

    private JSONObject matchDetail(HttpExchange exchange) throws IOException, JSONException {
        String id = form(exchange).get("matches_id");
        JSONObject reply = new JSONObject().put("TEAM_URL", imageUrl(exchange));
        JSONArray matches = matches();
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getString("matches_id").equals(id)) {
                reply.put("data", pick(matches.getJSONObject(i), DETAIL_FIELDS));
            }
        }
        return reply;
    }

    private JSONArray matches() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(dir, "matches.json").toPath()),
                StandardCharsets.UTF_8));
    }

    private static JSONObject pick(JSONObject match, String[] fields) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String field : fields) {
            picked.put(field, match.getString(field));
        }
        return picked;
    }

    private static String imageUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return fields;
    }

    private interface Reply {
        JSONObject to(HttpExchange exchange) throws IOException, JSONException;
    }

    private void route(String path, Reply reply) {
        server.createContext(path, exchange -> {
            try {
                send(exchange, 200, "application/json",
                        reply.to(exchange).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(dir, "images"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new MatchApiServer(new File("stubs/server")).start();
        System.out.println("Match API stand-in on http://127.0.0.1:" + PORT + "/ (Ctrl-C stops it)");
    }
}

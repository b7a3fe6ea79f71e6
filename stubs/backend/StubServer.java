// Stand-in for the app's backend: user registration and the poll endpoint, fed from stubs/backend/data.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST /api-v1/user/register (form-encoded) and POST /appserver/poll.php (multipart, field
 * "jsondata" plus "file_*" parts). The data set is a log of cat/poi/user_comment records; a
 * record's position in the log is the update_id the client acknowledges, and each poll answer
 * carries at most PAGE POIs. Deals, suggestions and the message are computed per request.
 * Everything the app sends is kept in memory; see received() and files().
 */
public class StubServer {
    static final int PAGE = 3;
    static final String REGISTER = "/api-v1/user/register", POLL = "/appserver/poll.php";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"");
    private static final Map<String, Integer> COUNTRY_IDS = Map.of("NZ", 1, "AU", 2);

    private record Entry(long seq, String kind, JSONObject item) {}
    private record Reply(int status, JSONObject body) {}

    private final HttpServer http;
    private final List<Entry> log = new ArrayList<>();
    private final Map<Long, JSONObject> pois = new HashMap<>();
    private final Map<String, Long> commentIds = new HashMap<>();   // "user:poi" -> comment _id
    private final Map<Long, String> sessions = new HashMap<>();     // user_id -> session_key
    private final Set<Long> messaged = new HashSet<>();             // users who got the message
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final JSONArray deals, suggestions;
    private final JSONObject settings;
    private long nextUserId = 1001, nextCommentId = 1;

    private StubServer(int port, Path dir) throws IOException {
        try {
            for (String kind : List.of("cat", "poi", "user_comment")) {
                JSONArray a = read(dir, kind);
                for (int i = 0; i < a.length(); i++) {
                    publish(kind, a.getJSONObject(i));
                }
            }
            deals = read(dir, "deal");
            suggestions = read(dir, "suggestion");
            settings = new JSONObject(Files.readString(dir.resolve("settings.json")));
        } catch (JSONException e) {
            throw new IOException("bad data file in " + dir, e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        OfflineMapEndpoints.register(http, dir);
        DealEndpoints.register(http, deals, (user, key) -> { synchronized (this) { return key.equals(sessions.get(user)); } });
        ExploreEndpoints.register(http, dir);
        ProfileEndpoints.register(http, dir);
        http.start();
    }

    /** Starts on the given port (0 = a free one), data from stubs/backend/data under the cwd. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Path.of(System.getProperty("backend.data", "stubs/backend/data")));
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** What was sent, by kind: register, poll (the jsondata), poi, user_comment, user_event, shout_out. */
    public synchronized List<JSONObject> received(String kind) {
        return new ArrayList<>(received.getOrDefault(kind, List.of()));
    }

    /** Uploaded file parts by part name (file_<id>). */
    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<>(files);
    }

    /** Appends a cat, poi or user_comment record to the data set; returns its update_id. */
    public synchronized long publish(String kind, JSONObject item) throws JSONException {
        long seq = log.size() + 1;
        log.add(new Entry(seq, kind, item));
        if (kind.equals("poi")) {
            pois.put(item.getLong("_id"), item);
        } else if (kind.equals("user_comment") && !"delete".equalsIgnoreCase(item.optString("action"))) {
            commentIds.put(item.optLong("user_id") + ":" + item.optLong("poi_id"), item.getLong("_id"));
            nextCommentId = Math.max(nextCommentId, item.getLong("_id") + 1);
        }
        return seq;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Reply reply;
            try {
                synchronized (this) {
                    if (!path.equals(REGISTER) && !path.equals(POLL)) {
                        reply = error(404, "not_found");
                    } else if (!ex.getRequestMethod().equals("POST")) {
                        reply = error(405, "method_not_allowed");
                    } else if (path.equals(REGISTER)) {
                        reply = register(form(body));
                    } else {
                        reply = poll(type.startsWith("multipart/") ? multipart(type, body) : formBytes(body));
                    }
                }
            } catch (JSONException | RuntimeException e) {
                reply = error(400, "bad_request: " + e.getMessage());
            }
            byte[] out = reply.body().toString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status(), out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** A known user_id + session_key pair keeps its id; anything else is a new user. */
    private Reply register(Map<String, String> form) throws JSONException {
        if (!form.containsKey("secure_key")) {
            return error(400, "secure_key missing");
        }
        long id = parseLong(form.get("user_id"));
        String key = form.get("session_key");
        if (key == null || !key.equals(sessions.get(id))) {
            id = nextUserId++;
            key = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, key);
        }
        record("register", new JSONObject(form).put("assigned_user_id", id));
        return new Reply(200, new JSONObject().put("user_id", id).put("session_key", key));
    }

    private Reply poll(Map<String, byte[]> parts) throws JSONException {
        if (!parts.containsKey("jsondata")) {
            return error(400, "jsondata missing");
        }
        JSONObject req = new JSONObject(new String(parts.get("jsondata"), UTF_8));
        long user = req.optLong("user_id");
        if (!req.optString("session_key").equals(sessions.get(user))) {
            return error(403, "invalid_session");
        }
        record("poll", req);
        parts.forEach((name, bytes) -> {
            if (name.startsWith("file_")) files.put(name, bytes);
        });
        for (String kind : List.of("poi", "user_comment", "user_event", "shout_out")) {
            JSONArray a = req.optJSONArray(kind);
            for (int i = 0; a != null && i < a.length(); i++) {
                record(kind, a.getJSONObject(i));
                if (kind.equals("user_comment")) {
                    comment(user, a.getJSONObject(i), req.optString("language", "en"));
                }
            }
        }

        // Next page of the log after the client's update_id, POIs limited to the wanted countries.
        Set<Integer> countries = new HashSet<>();
        JSONArray wanted = req.optJSONArray("country");
        for (int i = 0; wanted != null && i < wanted.length(); i++) {
            Integer c = COUNTRY_IDS.get(wanted.optString(i).toUpperCase());
            if (c != null) countries.add(c);
        }
        JSONObject out = new JSONObject();
        long since = req.optLong("update_id"), last = since;
        int n = 0;
        boolean more = false;
        for (Entry e : log) {
            if (e.seq() <= since) continue;
            if (e.kind().equals("poi") && n == PAGE) {
                more = true;
                break;
            }
            last = e.seq();
            if (e.kind().equals("poi")) {
                if (!countries.isEmpty() && !countries.contains(e.item().optInt("country_id"))) continue;
                n++;
            }
            array(out, e.kind()).put(e.item());
        }

        // Deals within deal_radius (metres) of the client, all of them when it sent no position.
        double lat = req.optDouble("latitude"), lon = req.optDouble("longitude");
        int radius = settings.getInt("deal_radius");
        JSONArray dealsOut = array(out, "deal");
        for (int i = 0; i < deals.length(); i++) {
            JSONObject d = deals.getJSONObject(i);
            double km = km(lat, lon, d.getDouble("latitude"), d.getDouble("longitude"));
            if (Double.isNaN(km) || km * 1000 <= radius) dealsOut.put(withDistance(d, km));
        }
        // Up to "suggestion" suggestions, each at its POI's distance.
        JSONArray sugOut = array(out, "suggestion");
        for (int i = 0; i < suggestions.length() && sugOut.length() < req.optInt("suggestion", 2); i++) {
            JSONObject s = suggestions.getJSONObject(i), p = pois.get(s.optLong("poi_id"));
            sugOut.put(withDistance(s, p == null ? Double.NaN : km(lat, lon, p.optDouble("latitude"), p.optDouble("longitude"))));
        }
        if (settings.has("message") && messaged.add(user)) {
            out.put("message", settings.getString("message"));
        }
        return new Reply(200, out.put("deal_radius", radius).put("update_id", last).put("buffer_full", more));
    }

    /** An uploaded comment becomes a user_comment record: one per user and POI, delete removes it. */
    private void comment(long user, JSONObject in, String language) throws JSONException {
        String key = user + ":" + in.optLong("poi_id");
        Long id = commentIds.get(key);
        if ("delete".equalsIgnoreCase(in.optString("action"))) {
            if (id != null) {
                commentIds.remove(key);
                publish("user_comment", new JSONObject().put("action", "delete").put("_id", id));
            }
            return;
        }
        publish("user_comment", new JSONObject()
                .put("action", id == null ? "new" : "update")
                .put("_id", id == null ? nextCommentId : id)
                .put("poi_id", in.optLong("poi_id"))
                .put("user_id", user)
                .put("comment_text_en", in.optString("comment_text"))
                .put("comment_text_language", language)
                .put("modified", in.optLong("timestamp", System.currentTimeMillis() / 1000))
                .put("rating", in.optInt("rating"))
                .put("photo_id", in.optLong("photo_id")));
    }

    private void record(String kind, JSONObject o) {
        received.computeIfAbsent(kind, k -> new ArrayList<>()).add(o);
    }

    private static JSONArray read(Path dir, String kind) throws IOException, JSONException {
        return new JSONArray(Files.readString(dir.resolve(kind + ".json")));
    }

    private static JSONArray array(JSONObject o, String key) throws JSONException {
        if (!o.has(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    private static JSONObject withDistance(JSONObject o, double km) throws JSONException {
        JSONObject copy = new JSONObject(o.toString());
        return Double.isNaN(km) ? copy : copy.put("distance", Math.round(km * 10) / 10.0);
    }

    /** Great-circle distance in km; NaN when a coordinate is missing. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply error(int status, String message) {
        try {
            return new Reply(status, new JSONObject().put("error", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : new String(body, UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return m;
    }

    private static Map<String, byte[]> formBytes(byte[] body) {
        Map<String, byte[]> m = new LinkedHashMap<>();
        form(body).forEach((k, v) -> m.put(k, v.getBytes(UTF_8)));
        return m;
    }

    /** Parts of a multipart/form-data body by field name, bytes unchanged. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return parts;
        String s = new String(body, ISO_8859_1), sep = "--" + b.group(1);
        int at = s.indexOf(sep);
        while (at >= 0 && !s.startsWith("--", at + sep.length())) {
            int head = at + sep.length(), start = s.indexOf("\r\n\r\n", head), next = s.indexOf("\r\n" + sep, head);
            if (start < 0 || next < start) break;
            Matcher name = NAME.matcher(s.substring(head, start));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(body, start + 4, next));
            at = next + 2;
        }
        return parts;
    }
}
